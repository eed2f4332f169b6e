package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthResponse {
	
	@SerializedName("access_token")
	@Expose
	private String accessToken;
	@SerializedName("email")
	@Expose
	private String email;
	/**
	 * This is Integer, not int, so an absent expires_in leaves it null rather than 0. Unboxing it
	 * without a null check throws NullPointerException.
	 */
	@SerializedName("expires_in")
	@Expose
	private Integer expiresIn;
	@SerializedName("guid")
	@Expose
	private String guid;
	@SerializedName("jti")
	@Expose
	private String jti;
	@SerializedName("languageId")
	@Expose
	private Integer languageId;
	@SerializedName("orgGroupGuid")
	@Expose
	private String orgGroupGuid;
	@SerializedName("orgGroupId")
	@Expose
	private String orgGroupId;
	/**
	 * The hyphen in ot-scopes cannot appear in a Java name, so this annotation is the only link
	 * between the key and the field.
	 */
	@SerializedName("ot-scopes")
	@Expose
	private String otScopes;
	@SerializedName("role")
	@Expose
	private String role;
	@SerializedName("scope")
	@Expose
	private String scope;
	@SerializedName("sessionId")
	@Expose
	private String sessionId;
	@SerializedName("tenantGuid")
	@Expose
	private String tenantGuid;
	/**
	 * Like languageId, this is an Integer and is null when its key is missing.
	 */
	@SerializedName("tenantId")
	@Expose
	private Integer tenantId;
	@SerializedName("token_type")
	@Expose
	private String tokenType;
	@SerializedName("user_name")
	@Expose
	private String userName;

	/**
	 * 
	 * @return
	 *     The accessToken
	 */
	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * 
	 * @param accessToken
	 *     The access_token
	 */
	public void setAccessToken(String accessToken) {
		// Stores the value as given, with no null or format check. The same holds for every setter
		// below.
		this.accessToken = accessToken;
	}

	/**
	 * 
	 * @return
	 *     The email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * 
	 * @param email
	 *     The email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 
	 * @return
	 *     The expiresIn
	 */
	public Integer getExpiresIn() {
		return expiresIn;
	}

	/**
	 * 
	 * @param expiresIn
	 *     The expires_in
	 */
	public void setExpiresIn(Integer expiresIn) {
		this.expiresIn = expiresIn;
	}

	/**
	 * 
	 * @return
	 *     The guid
	 */
	public String getGuid() {
		return guid;
	}

	/**
	 * 
	 * @param guid
	 *     The guid
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * 
	 * @return
	 *     The jti
	 */
	public String getJti() {
		return jti;
	}

	/**
	 * 
	 * @param jti
	 *     The jti
	 */
	public void setJti(String jti) {
		this.jti = jti;
	}

	/**
	 * 
	 * @return
	 *     The languageId
	 */
	public Integer getLanguageId() {
		return languageId;
	}

	/**
	 * 
	 * @param languageId
	 *     The languageId
	 */
	public void setLanguageId(Integer languageId) {
		this.languageId = languageId;
	}

	/**
	 * 
	 * @return
	 *     The orgGroupGuid
	 */
	public String getOrgGroupGuid() {
		return orgGroupGuid;
	}

	/**
	 * 
	 * @param orgGroupGuid
	 *     The orgGroupGuid
	 */
	public void setOrgGroupGuid(String orgGroupGuid) {
		this.orgGroupGuid = orgGroupGuid;
	}

	/**
	 * 
	 * @return
	 *     The orgGroupId
	 */
	public String getOrgGroupId() {
		return orgGroupId;
	}

	/**
	 * 
	 * @param orgGroupId
	 *     The orgGroupId
	 */
	public void setOrgGroupId(String orgGroupId) {
		this.orgGroupId = orgGroupId;
	}

	/**
	 * 
	 * @return
	 *     The otScopes
	 */
	public String getOtScopes() {
		return otScopes;
	}

	/**
	 * 
	 * @param otScopes
	 *     The ot-scopes
	 */
	public void setOtScopes(String otScopes) {
		this.otScopes = otScopes;
	}

	/**
	 * 
	 * @return
	 *     The role
	 */
	public String getRole() {
		return role;
	}

	/**
	 * 
	 * @param role
	 *     The role
	 */
	public void setRole(String role) {
		this.role = role;
	}

	/**
	 * 
	 * @return
	 *     The scope
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * 
	 * @param scope
	 *     The scope
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * 
	 * @return
	 *     The sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * 
	 * @param sessionId
	 *     The sessionId
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * 
	 * @return
	 *     The tenantGuid
	 */
	public String getTenantGuid() {
		return tenantGuid;
	}

	/**
	 * 
	 * @param tenantGuid
	 *     The tenantGuid
	 */
	public void setTenantGuid(String tenantGuid) {
		this.tenantGuid = tenantGuid;
	}

	/**
	 * 
	 * @return
	 *     The tenantId
	 */
	public Integer getTenantId() {
		return tenantId;
	}

	/**
	 * 
	 * @param tenantId
	 *     The tenantId
	 */
	public void setTenantId(Integer tenantId) {
		this.tenantId = tenantId;
	}

	/**
	 * 
	 * @return
	 *     The tokenType
	 */
	public String getTokenType() {
		return tokenType;
	}

	/**
	 * 
	 * @param tokenType
	 *     The token_type
	 */
	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	/**
	 * 
	 * @return
	 *     The userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 
	 * @param userName
	 *     The user_name
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
