/*
 * authCode is marked @Expose with an explicit JSON key, while errorMessage carries neither
 * annotation and is the only field with a setter.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthCodeApiResponse{

	@Expose
	@SerializedName("authCode")
	private String authCode;
	private String errorMessage;
	public AuthCodeApiResponse() {
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getErrorMessage() { return errorMessage; }

	public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
}
