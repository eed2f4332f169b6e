/*
 * Log payload that adds the last gateway connection time and the last gateway version to the
 * fields ProdLogModel fills in its constructor.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class OldGatewayConnectionLogModel extends ProdLogModel {

    /**
     * The timestamp stays 0 until it is set, and the version stays null, which Gson's default
     * settings leave out of the JSON.
     */
    @SerializedName("lastConnectionTimestamp")
    private long lastConnectionTimestamp;
    @SerializedName("lastGatewayVersion")
    private String lastGatewayVersion;

    public OldGatewayConnectionLogModel(Context context) {
        super(context);
    }

    public long getLastConnectionTimestamp() {
        return lastConnectionTimestamp;
    }

    public String getLastGatewayVersion() {
        return lastGatewayVersion;
    }

    public void setLastConnectionTimestamp(long lastConnectionTimestamp) {
        this.lastConnectionTimestamp = lastConnectionTimestamp;
    }

    public void setLastGatewayVersion(String lastGatewayVersion) {
        this.lastGatewayVersion = lastGatewayVersion;
    }

}
