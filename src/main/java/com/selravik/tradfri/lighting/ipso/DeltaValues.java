package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds the sunrise and sunset delta times under keys 9217 and 9218. Both are 0 until set.
 */
public class DeltaValues implements Serializable {

	@SerializedName("9217")
	private int sunriseDeltaTime;

	@SerializedName("9218")
	private int sunsetDeltaTime;

	public int getSunriseDeltaTime() {
		return sunriseDeltaTime;
	}

	public int getSunsetDeltaTime() {
		return sunsetDeltaTime;
	}

	public void setSunriseDeltaTime(final int sunriseDeltaTime) {
		this.sunriseDeltaTime = sunriseDeltaTime;
	}

	public void setSunsetDeltaTime(final int sunsetDeltaTime) {
		this.sunsetDeltaTime = sunsetDeltaTime;
	}

}
