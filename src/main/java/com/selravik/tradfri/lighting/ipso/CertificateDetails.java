package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds the certificate PEM, key pair, gateway id and endpoint from keys 9096, 9097, 9100 and
 * 9103. Each stays null when its key is absent. Java serialization of this object also requires
 * KeyPair to be Serializable.
 */
public class CertificateDetails implements Serializable {

	@SerializedName("9096")
	private String certificatePem;

	@SerializedName("9097")
	private KeyPair keyPair;

	@SerializedName("9100")
	private String gatewayId;

	@SerializedName("9103")
	private String iotEndpoint;

	/**
	 * @return the certificatePem
	 */
	public String getCertificatePem() {
		return this.certificatePem;
	}

	/**
	 * @return the gatewayId
	 */
	public String getGatewayId() {
		return this.gatewayId;
	}

	/**
	 * @return the iotEndpoint
	 */
	public String getIotEndpoint() {
		return this.iotEndpoint;
	}

	/**
	 * @return the keyPair
	 */
	public KeyPair getKeyPair() {
		return this.keyPair;
	}

	/**
	 * @param certificatePem
	 *            the certificatePem to set
	 */
	public void setCertificatePem(final String certificatePem) {
		this.certificatePem = certificatePem;
	}

	/**
	 * @param gatewayId
	 *            the gatewayId to set
	 */
	public void setGatewayId(final String gatewayId) {
		this.gatewayId = gatewayId;
	}

	/**
	 * @param iotEndpoint
	 *            the iotEndpoint to set
	 */
	public void setIotEndpoint(final String iotEndpoint) {
		this.iotEndpoint = iotEndpoint;
	}

	/**
	 * @param keyPair
	 *            the keyPair to set
	 */
	public void setKeyPair(final KeyPair keyPair) {
		this.keyPair = keyPair;
	}

}
