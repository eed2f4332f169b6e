/*
 * Parses one JSON string under key 9091 and exposes it read-only.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

public class GetNewPskResponse {
	@SerializedName("9091")
	private String newPsk;

	public String getNewPsk() {
		return newPsk;
	}

}
