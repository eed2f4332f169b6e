/*
 * Gson-mapped blind position for one device instance in a scene, with an extra previousPosition
 * kept alongside it. Only the instance id and current position take part in equality, and hashing
 * uses the id alone.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BlindSetting extends InstanceId implements Serializable {

    /**
     * -1 marks an unset position. getCurrentPosition shows it as 0, while getActualPosition
     * exposes the raw -1.
     */
    @SerializedName("5536")
    private float   currentPosition = -1;
    /**
     * With no SerializedName, Gson still maps this non-transient field, under its Java field name.
     */
    private float   previousPosition = -1;
    

    public BlindSetting() {

    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        BlindSetting blindSetting = (BlindSetting) o;

        if (this.instanceId != blindSetting.instanceId) {
            return false;
        }
        // previousPosition is not compared, so two settings that differ only there are equal.
        if ( this.currentPosition != blindSetting.currentPosition) {
            return false;
        }
        return true;
    }


    public float getCurrentPosition() {
        return this.currentPosition >= 0 ? this.currentPosition : 0;
    }

    @Override
    public int hashCode() {
        // Computes 32 × instanceId from the id alone, which stays consistent with equals.
        int result = this.instanceId;
        result = 31 * result + this.instanceId;
        return result;
    }

    public void setCurrentPosition(final float currentPosition) {
        this.currentPosition = currentPosition;
    }
    
    public void setPreviousPosition(final float previousPosition) {
        this.previousPosition = previousPosition;
    }

    @Override
    public BlindSetting clone() {
        final BlindSetting lightSetting = (BlindSetting) super.clone();
        lightSetting.currentPosition = this.currentPosition;
        return lightSetting;
    }

	public float getActualPosition() {
		return this.currentPosition;
	}

	public float getPreviousPosition() {
		return this.previousPosition;
	}

}
