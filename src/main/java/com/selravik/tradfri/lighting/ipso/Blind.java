/*
 * Gson-mapped blind state holding a position value and a trigger command value, with a clone that
 * copies both. getCurrentPosition clamps negative positions to 0 for display, while
 * getActualPosition returns the raw stored value.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.SneakyThrows;

public class Blind implements Serializable, Cloneable {

	// Actual position of blind
    @SerializedName("5536")
    private float currentPosition;
    
    // Command for blind operation
    @SerializedName("5523")
    private float trigger;
    
    public float getActualPosition() {
		return this.currentPosition;
	}
    
	public float getCurrentPosition() {
        // A stored -1 reads as 0 here but as -1 from getActualPosition.
        return this.currentPosition >= 0 ? this.currentPosition : 0;
    }
	
	public float getTrigger() {
		return this.trigger;
	}
	
	public void setCurrentPosition(final float currentPosition) {
        this.currentPosition = currentPosition;
    }
	
	public void setTrigger(final float trigger) {
		this.trigger = trigger;
	}

	/**
	 * Object.clone declares a checked exception. SneakyThrows lets this override drop it, and
	 * because the class implements Cloneable, super.clone does not throw it.
	 */
	@Override
	@SneakyThrows
	public Blind clone() {
		final Blind blindSetting = (Blind) super.clone();

		blindSetting.currentPosition = this.currentPosition;
		blindSetting.trigger = this.trigger ;
		return blindSetting;
	}

}
