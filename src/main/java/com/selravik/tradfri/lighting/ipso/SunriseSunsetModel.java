/*
 * Groups three parts under JSON keys 9212, 9213 and 9214: one BaseValues, a list of DeltaValues
 * and one PresentValues. Fields are protected so subclasses reach them directly, and
 * getDeltaValues returns the stored list itself, so changes made through it alter this model.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SunriseSunsetModel implements Cloneable, Serializable
{
    @SerializedName(value = "9212")
    protected BaseValues baseValues;

    @SerializedName(value = "9213")
    protected ArrayList<DeltaValues> deltaValues;

    @SerializedName(value = "9214")
    protected PresentValues presentValues;

    public BaseValues getBaseValues()
    {
        return baseValues;
    }

    public ArrayList<DeltaValues> getDeltaValues()
    {
        return deltaValues;
    }

    public PresentValues getPresentValues()
    {
        return presentValues;
    }

    public void setBaseValues(final BaseValues baseValues)
    {
        this.baseValues = baseValues;
    }

    public void setDeltaValues(final ArrayList<DeltaValues> deltaValues)
    {
        this.deltaValues = deltaValues;
    }

    public void setPresentValues(final PresentValues presentValues)
    {
        this.presentValues = presentValues;
    }
}
