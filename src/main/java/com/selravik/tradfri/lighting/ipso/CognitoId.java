package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

/**
 * Holds only the identity id under key 9101 and, unlike its siblings, is not Serializable.
 */
public class CognitoId {

	@SerializedName("9101")
	private String identityId;

	/**
	 * @return the identityId
	 */
	public String getIdentityId() {
		return this.identityId;
	}

	/**
	 * @param identityId
	 *            the identityId to set
	 */
	public void setIdentityId(final String identityId) {
		this.identityId = identityId;
	}

}
