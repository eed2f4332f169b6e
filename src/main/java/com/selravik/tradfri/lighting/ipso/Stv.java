/*
 * Holds a device's fan, motor, filter, air quality, child lock and status light readings as Gson
 * maps them from numeric JSON keys, plus a mode field kept under its Java field name. Derived
 * getters turn the raw integers into tenths-based fractions, booleans and a filter reminder
 * countdown; the filter helpers all compare filterRuntime against totalFilterLifetime, so both
 * must be in the same unit. airQualityIndex and motorLevelStatus have no setters and get values
 * only from deserialization or clone. No equals is defined, so instances compare by identity.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Stv implements Serializable, Cloneable
{
    @SerializedName(value = "9003")
    private String instanceId;

    @SerializedName(value = "5907")
    private int airQualityIndex;

    @SerializedName(value = "5905")
    private int childLock;

    @SerializedName(value = "5908")
    private int motorLevelStatus;

    @SerializedName(value = "5900")
    private int fanSetting;

    @SerializedName(value = "5906")
    private int statusLight;

    @SerializedName(value = "5910")
    private int filterRemainingLifetime;

    @SerializedName(value = "5902")
    private int filterRuntime;

    @SerializedName(value = "5903")
    private int filterStatus;

    @SerializedName(value = "5904")
    private int totalFilterLifetime;

    @SerializedName(value = "5909")
    private int totalMotorRuntime;

    private int mode;

    public int getAirQualityIndex()
    {
        return airQualityIndex;
    }

    public int getFanSetting()
    {
        return fanSetting;
    }

    public float getFanSettingProgress()
    {
        // Scales the stored level by ten, e.g. fanSetting 5 gives 0.5 and 10 gives 1.0; zero or
        // negative values give 0.
        if (fanSetting > 0)
        {
            return fanSetting / 10.f;
        }
        else
        {
            return 0.f;
        }
    }

    public int getFilterRemainingLifetime()
    {
        return filterRemainingLifetime;
    }

    public int getFilterRuntime()
    {
        return filterRuntime;
    }

    public int getFilterStatus()
    {
        return filterStatus;
    }

    public String getInstanceId()
    {
        return instanceId;
    }

    public int getMode()
    {
        return mode;
    }

    public float getMotorLevelStatus()
    {
        // Same tenths scaling as getFanSettingProgress, so a raw 3 reads as 0.3; the raw integer
        // itself has no getter.
        if (motorLevelStatus > 0)
        {
            return motorLevelStatus / 10.f;
        }
        else
        {
            return 0.f;
        }
    }

    public int getTimeLeftForNextReminder()
    {
        // Counts down to the half-life mark first, then to full lifetime, using integer halves.
        // With total 100: runtime 30 gives 50 - 30 = 20, runtime 50 or 60 gives 100 - runtime (50
        // or 40), and runtime 120 gives -20; an odd total of 101 halves to 50.
        if (filterRuntime < totalFilterLifetime / 2)
        {
            return totalFilterLifetime / 2 - filterRuntime;
        }
        else
        {
            return totalFilterLifetime - filterRuntime;
        }
    }

    public int getTotalFilterLifetime()
    {
        return totalFilterLifetime;
    }

    public int getTotalMotorRuntime()
    {
        return totalMotorRuntime;
    }

    public boolean isAutoModeOnOff()
    {
        // Value 1 means auto here, and since isFanSettingOnOff only checks for non-zero, auto also
        // counts as on.
        return fanSetting == 1;
    }

    public boolean isChildLockOnOff()
    {
        return childLock == 1;
    }

    public boolean isFanSettingOff()
    {
        return fanSetting == 0;
    }

    public boolean isFanSettingOnOff()
    {
        return fanSetting != 0;
    }

    public boolean isFilterLifetimeExpired()
    {
        // True once runtime reaches or passes the total, e.g. total 100 with runtime 100 gives
        // true.
        return totalFilterLifetime - filterRuntime <= 0;
    }

    public boolean isFilterRunTimeCompletedHalfUsage()
    {
        // Strictly greater than half: with total 100, runtime 50 gives false and 51 gives true,
        // the same boundary getTimeLeftForNextReminder switches on.
        return filterRuntime > totalFilterLifetime / 2;
    }

    public boolean isStatusLightOnOff()
    {
        return statusLight == 0;
    }

    public void setChildLock(final int childLock)
    {
        this.childLock = childLock;
    }

    public void setFanSetting(final int fanSetting)
    {
        this.fanSetting = fanSetting;
    }

    public void setFanSettingProgress(final float fanSettingProgress)
    {
        // Inverse of getFanSettingProgress but truncated toward zero: 0.57 stores 5, which reads
        // back as 0.5.
        this.fanSetting = (int) (fanSettingProgress * 10);
    }

    public void setFilterRemainingLifetime(final int filterRemainingLifetime)
    {
        this.filterRemainingLifetime = filterRemainingLifetime;
    }

    public void setFilterRuntime(final int filterRuntime)
    {
        this.filterRuntime = filterRuntime;
    }

    public void setFilterStatus(final int filterStatus)
    {
        this.filterStatus = filterStatus;
    }

    public void setInstanceId(final String instanceId)
    {
        this.instanceId = instanceId;
    }

    public void setMode(final int mode)
    {
        this.mode = mode;
    }

    public void setStatusLight(final int statusLight)
    {
        this.statusLight = statusLight;
    }

    public void setTotalFilterLifetime(final int totalFilterLifetime)
    {
        this.totalFilterLifetime = totalFilterLifetime;
    }

    public void setTotalMotorRuntime(final int totalMotorRuntime)
    {
        this.totalMotorRuntime = totalMotorRuntime;
    }

    @Override
    public Stv clone()
    {
        try
        {
            // Every field is a primitive or String, so the shallow super.clone already matches the
            // source; the assignments below repeat that copy.
            final Stv stv = (Stv) super.clone();
            stv.instanceId = instanceId;
            stv.airQualityIndex = airQualityIndex;
            stv.childLock = childLock;
            stv.motorLevelStatus = motorLevelStatus;
            stv.fanSetting = fanSetting;
            stv.statusLight = statusLight;
            stv.filterRemainingLifetime = filterRemainingLifetime;
            stv.filterRuntime = filterRuntime;
            stv.filterStatus = filterStatus;
            stv.totalFilterLifetime = totalFilterLifetime;
            stv.totalMotorRuntime = totalMotorRuntime;
            stv.mode = mode;
            return stv;
        }
        catch (final Throwable thrown)
        {
            // Passes on a CloneNotSupportedException from super.clone without a throws clause on
            // this method.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
