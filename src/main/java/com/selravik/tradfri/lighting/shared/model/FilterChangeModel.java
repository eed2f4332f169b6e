/*
 * Extends ProdLogModel with a filter lifetime, runtime, expiry flag, snooze month and
 * user-selected state code, each written by a setter and serialized by Gson under its matching
 * key.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

/**
 * A POJO class to hold the filter change details.
 * <p/>
 */
public class FilterChangeModel extends ProdLogModel {
    /**
     * Lifetime and runtime are plain ints with no unit or comparison applied here; filterExpired
     * is set on its own by the caller and is never derived from them.
     */
    @SerializedName("lifetime")
    private int lifetime;
    @SerializedName("runtime")
    private int runtime;
    @SerializedName("filterExpired")
    private boolean filterExpired;
    @SerializedName("snoozeMonth")
    private int snoozeMonth;
    @SerializedName("userSelectedState")
    private int userSelectedState;

    public FilterChangeModel(Context context) {
        super(context);
    }

    public void setFilterExpired(boolean filterExpired) {
        this.filterExpired = filterExpired;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public void setSnoozeMonth(int snoozeMonth) {
        this.snoozeMonth = snoozeMonth;
    }

    public void setUserSelectedState(int userSelectedState) {
        this.userSelectedState = userSelectedState;
    }
}
