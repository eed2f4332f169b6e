/*
 * A device record extending IPSODevice that adds an integer event code, a state string and a list
 * of strings, each bound to a numeric JSON key. equals first requires the same class and the
 * inherited ID and creation time, then compares the three added fields. hashCode mixes the same
 * values into the parent hash, so equal objects hash alike.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Notification extends IPSODevice {
    @SerializedName("9015")
    private int notificationEvent;

    @SerializedName("9014")
    private String notificationState;

    @SerializedName("9017")
    private ArrayList<String> nvpair;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        final Notification that = (Notification) o;

        if (notificationEvent != that.notificationEvent) {
            return false;
        }
        // Two null states match, and a null against a non-null does not.
        if (notificationState != null ? !notificationState.equals(that.notificationState) : that.notificationState != null) {
            return false;
        }
        // ArrayList.equals compares element by element in order, so the same strings in another
        // order make two notifications unequal.
        return nvpair != null ? nvpair.equals(that.nvpair) : that.nvpair == null;

    }

    public int getNotificationEvent() {
        return notificationEvent;
    }

    public String getNotificationState() {
        return notificationState;
    }

    public ArrayList<String> getNvpairs() {
        return nvpair;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (notificationState != null ? notificationState.hashCode() : 0);
        result = 31 * result + (notificationEvent);
        result = 31 * result + (nvpair != null ? nvpair.hashCode() : 0);
        return result;
    }

    public void setNotificationEvent(int notificationEvent) {
        this.notificationEvent = notificationEvent;
    }

    public void setNotificationState(String notificationState) {
        this.notificationState = notificationState;
    }

    public void setNvpairs(ArrayList<String> nvpair) {
        this.nvpair = nvpair;
    }
}
