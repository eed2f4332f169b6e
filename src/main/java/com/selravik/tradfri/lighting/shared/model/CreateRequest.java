/*
 * Request body assembled through setters from contact fields, lists of request and subject types,
 * file attachments, extra form data and multiselect lists. Every field is marked @Expose with an
 * explicit key, so it is included even when Gson is set to skip fields that lack @Expose. Three
 * nested types supply the structured parts: AdditionalData is static, while Attachment and
 * MultiselectFields are inner classes tied to an enclosing CreateRequest.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateRequest {


	/**
	 * The list setters assign the given list reference without copying it, so later changes the
	 * caller makes to that list also appear in this request.
	 */
	@Expose
	@SerializedName("attachments")
	private List<Attachment> attachments;
	@Expose
	@SerializedName("requestTypes")
	private List<String> requestTypes;
	@Expose
	@SerializedName("subjectTypes")
	private List<String> subjectTypes;
	@Expose
	@SerializedName("additionalData")
	private AdditionalData additionalData;
	@Expose
	@SerializedName("email")
	private String email;
	@Expose
	@SerializedName("firstName")
	private String firstName;
	@Expose
	@SerializedName("language")
	private String language;
	@Expose
	@SerializedName("lastName")
	private String lastName;
	@Expose
	@SerializedName("multiselectFields")
	private MultiselectFields multiselectFields;

	public AdditionalData getAdditionalData() {
		return additionalData;
	}

	/**
	 * 
	 * @param additionalData
	 *     The additionalData
	 */
	public void setAdditionalData(AdditionalData additionalData) {
		this.additionalData = additionalData;
	}

	/**
	 * 
	 * @return
	 *     The attachments
	 */
	public List<Attachment> getAttachments() {
		return attachments;
	}

	/**
	 * 
	 * @param attachments
	 *     The attachments
	 */
	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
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
	 *     The firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * 
	 * @param firstName
	 *     The firstName
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * 
	 * @return
	 *     The language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * 
	 * @param language
	 *     The language
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * 
	 * @return
	 *     The lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * 
	 * @param lastName
	 *     The lastName
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * 
	 * @return
	 *     The multiselectFields
	 */
	public MultiselectFields getMultiselectFields() {
		return multiselectFields;
	}

	/**
	 * 
	 * @param multiselectFields
	 *     The multiselectFields
	 */
	public void setMultiselectFields(MultiselectFields multiselectFields) {
		this.multiselectFields = multiselectFields;
	}

	/**
	 * 
	 * @return
	 *     The requestTypes
	 */
	public List<String> getRequestTypes() {
		return requestTypes;
	}

	/**
	 * 
	 * @param requestTypes
	 *     The requestTypes
	 */
	public void setRequestTypes(List<String> requestTypes) {
		this.requestTypes = requestTypes;
	}

	/**
	 * 
	 * @return
	 *     The subjectTypes
	 */
	public List<String> getSubjectTypes() {
		return subjectTypes;
	}

	/**
	 * 
	 * @param subjectTypes
	 *     The subjectTypes
	 */
	public void setSubjectTypes(List<String> subjectTypes) {
		this.subjectTypes = subjectTypes;
	}

	/**
	 * Static nested, so it can be created on its own and then attached with setAdditionalData.
	 */
	public static class AdditionalData {

		/**
		 * JSON keys differ from the Java names: gatewayId is written as formField38 and appId as
		 * formField40, so renaming these fields leaves the output unchanged, but editing the keys
		 * changes it.
		 */
		@Expose
		@SerializedName("formField38")
		private String gatewayId;
		@Expose
		@SerializedName("formField40")
		private String appId;

		@Expose
		@SerializedName("requestDetails")
		private String requestDetails;

		public String getAppId() {
			return appId;
		}

		public String getGatewayId() {
			return gatewayId;
		}

		public String getRequestDetails() {
			return requestDetails;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public void setGatewayId(String gatewayId) {
			this.gatewayId = gatewayId;
		}

		public void setRequestDetails(String requestDetails) {
			this.requestDetails = requestDetails;
		}
	}

	/**
	 * A non-static inner class, so every instance holds a reference to a CreateRequest and must be
	 * created through one, as in request.new Attachment().
	 */
	public class Attachment {

		@Expose
		@SerializedName("fileId")
		private String fileId;
		@Expose
		@SerializedName("fileName")
		private String fileName;

		/**
		 * 
		 * @return
		 *     The fileId
		 */
		public String getFileId() {
			return fileId;
		}

		/**
		 * 
		 * @param fileId
		 *     The fileId
		 */
		public void setFileId(String fileId) {
			this.fileId = fileId;
		}

		/**
		 * 
		 * @return
		 *     The fileName
		 */
		public String getFileName() {
			return fileName;
		}

		/**
		 * 
		 * @param fileName
		 *     The fileName
		 */
		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

	}

	/**
	 * Also a non-static inner class needing an enclosing CreateRequest, and its two lists are
	 * written under the keys property1 and property2 exactly as named.
	 */
	public class MultiselectFields {

		@Expose
		@SerializedName("property1")
		private List<String> property1;
		@Expose
		@SerializedName("property2")
		private List<String> property2;

		/**
		 * 
		 * @return
		 *     The property1
		 */
		public List<String> getProperty1() {
			return property1;
		}

		/**
		 * 
		 * @param property1
		 *     The property1
		 */
		public void setProperty1(List<String> property1) {
			this.property1 = property1;
		}

		/**
		 * 
		 * @return
		 *     The property2
		 */
		public List<String> getProperty2() {
			return property2;
		}

		/**
		 * 
		 * @param property2
		 *     The property2
		 */
		public void setProperty2(List<String> property2) {
			this.property2 = property2;
		}

	}

}
