/*
 * Carries a gateway update's URL, status and priority from JSON, alongside an availability flag
 * and a second status that only code sets. Instances are built through the one constructor, which
 * turns a string into the availability flag. equals and hashCode cover the parent's fields plus
 * the status and URL.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

/**
 * The gateway's update information under the keys of its own details (9056 release notes, 9054 OTA
 * state, 9066 update priority); the other fields are serialized under their Java names.
 */
public class GatewayUpdateDetails extends IPSODevice {

    @SerializedName("9056")
    private String updateDetailsURL;

    @SerializedName("9054")
    private int updateStatus;

    private boolean updateAvailable;

    private int gwUpdateStatus;

    @SerializedName("9066")
    private int otaType;

    /**
     * Only the exact string "1" sets the flag; "0", "true" or " 1" leave it false, and a null
     * first argument throws NullPointerException.
     */
    public GatewayUpdateDetails(String updateAvailable, String updateDetailsUrl) {
        this.updateDetailsURL = updateDetailsUrl;
        if (updateAvailable.equals("1")) {
            this.updateAvailable = true;
        }
    }

    @Override
    public boolean equals(Object gatewayUpdateDetails) {
        if (this == gatewayUpdateDetails)
            return true;
        // Using getClass() instead of instanceof means a subclass instance never equals a plain
        // GatewayUpdateDetails.
        if (null == gatewayUpdateDetails || getClass() != gatewayUpdateDetails.getClass())
            return false;
        if (!super.equals(gatewayUpdateDetails))
            return false;

        GatewayUpdateDetails that = (GatewayUpdateDetails) gatewayUpdateDetails;
        // updateAvailable, gwUpdateStatus and otaType are not compared, so objects differing only
        // there are equal; hashCode skips the same fields.
        return this.updateStatus == that.updateStatus && (updateDetailsURL != null
                ? updateDetailsURL.equals(that.updateDetailsURL) : that.updateDetailsURL == null);
    }

    public int getGwUpdateStatus() {
        return gwUpdateStatus;
    }

    public int getOtaType() {
        return otaType;
    }

    public String getUpdateDetailsURL() {
        return updateDetailsURL;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null URL contributes 0, matching the null-equals-null case in equals.
        result = 31 * result + (updateDetailsURL != null ? updateDetailsURL.hashCode() : 0);
        result = 31 * result + updateStatus;
        return result;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setGwUpdateStatus(int gwUpdateStatus) {
        this.gwUpdateStatus = gwUpdateStatus;
    }

    public void setOtaType(int otaType) {
        this.otaType = otaType;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public void setUpdateDetailsURL(String url) {
        this.updateDetailsURL = url;
    }

    public void setUpdateStatus(int status) {
        this.updateStatus = status;
    }
}
