/*
 * Gson-mapped pair of integer sunrise and sunset base times, read and written through plain
 * accessors under keys 9215 and 9216.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseValues implements Serializable {

	@SerializedName("9215")
	private int sunriseBaseTime;

	@SerializedName("9216")
	private int sunsetBaseTime;

	public int getSunriseBaseTime() {
		return sunriseBaseTime;
	}

	public int getSunsetBaseTime() {
		return sunsetBaseTime;
	}

	public void setSunriseBaseTime(final int sunriseBaseTime) {
		this.sunriseBaseTime = sunriseBaseTime;
	}

	public void setSunsetBaseTime(final int sunsetBaseTime) {
		this.sunsetBaseTime = sunsetBaseTime;
	}
}
