/*
 * Gson-mapped fan setting for one air purifier instance, stored as a single integer fanLevel.
 * Levels below 1 mean off, 1 means auto, and higher values map to a 0–1 progress by dividing by
 * 10. Equality uses the instance id and the level.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * Class that represents the IPSO Control Settings for Air Purifiers. The class
 * provides functionality to set/reset the fan levels of an Air Purifier.
 * 
 */
public class AirSetting extends InstanceId implements Serializable {

	/**
	 * Starts at -1, which counts as off until a level is set or parsed.
	 */
	@SerializedName("5900")
	private int fanLevel = -1;

	public void enableAutoMode() {
		this.fanLevel = 1;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		AirSetting lightSetting = (AirSetting) o;

		if (this.instanceId != lightSetting.instanceId) {
			return false;
		}
		if (this.fanLevel != lightSetting.fanLevel) {
			return false;
		}
		return true;
	}

	public int getFanLevel() {
		return this.fanLevel;
	}

	/**
	 * Level 5 gives 0.5, and 0 or -1 gives 0. Auto mode (1) yields 0.1.
	 */
	public float getFanSettingProgress() {

		if (this.fanLevel > 0) {
			return this.fanLevel / 10f;
		}
		return 0f;
	}

	public boolean isAutoModeEnabled() {
		return this.fanLevel == 1;
	}

	public boolean isFanOff() {
		// Covers both the unset -1 and an explicit 0.
		return this.fanLevel < 1;
	}

	@Override
	public int hashCode() {
		// Uses only instanceId (32 × id), so objects that differ only in fan level share a hash.
		// That still agrees with equals.
		int result = this.instanceId;
		result = 31 * result + this.instanceId;
		return result;
	}

	public void setFanLevel(final int fanLevel) {
		this.fanLevel = fanLevel;
	}

	public void setFanOff() {
		this.fanLevel = 0;
	}

	public void setFanSettingProgress(final float progress) {
		// Truncates toward zero: 0.55 gives 5, and 0.1 gives 1, which isAutoModeEnabled then
		// reports as auto.
		this.fanLevel = (int) (progress * 10f);
	}

	@Override
	public AirSetting clone() {
		final AirSetting airSetting = (AirSetting) super.clone();

		airSetting.fanLevel = this.fanLevel;
		return airSetting;
	}

}
