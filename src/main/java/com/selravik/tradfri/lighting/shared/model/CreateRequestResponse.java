/*
 * Maps one JSON response onto Java fields through Gson: @SerializedName fixes each JSON key and
 * @Expose marks the field for a Gson instance built with excludeFieldsWithoutExposeAnnotation.
 * Gson fills the private fields by reflection, and callers then read them through the getters; the
 * setters let the same object be built or altered in code and serialized again. Nothing here
 * validates, converts or links fields, so each value is exactly what the JSON or the last setter
 * supplied.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateRequestResponse {

    @SerializedName("additionalData")
    @Expose
    private String additionalData;

    @SerializedName("approver")
    @Expose
    private String approver;

    @SerializedName("approverEmail")
    @Expose
    private String approverEmail;

    /**
     * Declared as Object, so Gson picks the Java type from the JSON token: a string becomes
     * String, a number Double, an object a map and an array a list, while JSON null stays null;
     * the same holds for every Object-typed field here, and callers must check the runtime type
     * before casting.
     */
    @SerializedName("countryCode")
    @Expose
    private Object countryCode;

    @SerializedName("countryName")
    @Expose
    private Object countryName;

    @SerializedName("dateCompleted")
    @Expose
    private Object dateCompleted;

    /**
     * The blank line does not detach the annotation, and the date stays raw JSON text; nothing in
     * this class parses or orders it.
     */
    @SerializedName("dateCreated")

    @Expose
    private String dateCreated;

    @SerializedName("dateUpdated")
    @Expose
    private String dateUpdated;

    /**
     * Boxed, so a missing or null JSON value leaves null instead of 0; unboxing it without a check
     * throws NullPointerException.
     */
    @SerializedName("daysToRespond")
    @Expose
    private Integer daysToRespond;

    @SerializedName("deadline")
    @Expose
    private Object deadline;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("firstName")
    @Expose
    private String firstName;

    @SerializedName("hoursWorked")
    @Expose
    private Double hoursWorked;

    /**
     * A Boolean has three states here: true, false, or null when the key is missing, so a null
     * check must come before using it in a condition.
     */
    @SerializedName("isExtended")
    @Expose
    private Boolean isExtended;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("lastName")
    @Expose
    private String lastName;

    @SerializedName("maxDeadlineExtensionDate")
    @Expose
    private Object maxDeadlineExtensionDate;

    /**
     * Uses the nested MultiselectFields type of CreateRequest, so any change to that nested class
     * also changes how this field is read from a response.
     */
    @SerializedName("multiselectFields")
    @Expose
    private CreateRequest.MultiselectFields multiselectFields;

    @SerializedName("organization")
    @Expose
    private String organization;

    @SerializedName("remainingDaysForMaxDeadline")
    @Expose
    private Object remainingDaysForMaxDeadline;

    @SerializedName("requestQueueId")
    @Expose
    private String requestQueueId;

    @SerializedName("requestQueueRefId")
    @Expose
    private String requestQueueRefId;

    /**
     * Gson creates this object with the implicit no-argument constructor, so this initializer runs
     * and a response without the key leaves the list null, not empty; iterate only after a null
     * check.
     */
    @SerializedName("requestTypes")
    @Expose
    private List<String> requestTypes = null;

    /**
     * Gson takes the element type from this field's generic signature, so each JSON entry becomes
     * a RequestV2CommentDto object.
     */
    @SerializedName("requestV2CommentDtos")
    @Expose
    private List<RequestV2CommentDto> requestV2CommentDtos = null;

    @SerializedName("resolution")
    @Expose
    private Object resolution;

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Elements are typed by their JSON tokens in the same way as the Object fields, so one list
     * may mix strings, Doubles and maps.
     */
    @SerializedName("subjectTypes")
    @Expose
    private List<Object> subjectTypes = null;

    /**
     * Held as text, so no numeric parsing or rounding happens in this class.
     */
    @SerializedName("totalCost")
    @Expose
    private String totalCost;

    @SerializedName("webform")
    @Expose
    private String webform;

    @SerializedName("workflow")
    @Expose
    private String workflow;

    @SerializedName("workflowID")
    @Expose
    private String workflowID;

    public String getAdditionalData() {
        return additionalData;
    }

    public String getApprover() {
        return approver;
    }

    public String getApproverEmail() {
        return approverEmail;
    }

    public Object getCountryCode() {
        return countryCode;
    }

    public Object getCountryName() {
        return countryName;
    }

    public Object getDateCompleted() {
        return dateCompleted;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public Integer getDaysToRespond() {
        return daysToRespond;
    }

    public Object getDeadline() {
        return deadline;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public Double getHoursWorked() {
        return hoursWorked;
    }

    public Boolean getIsExtended() {
        return isExtended;
    }

    public String getLanguage() {
        return language;
    }

    public String getLastName() {
        return lastName;
    }

    public Object getMaxDeadlineExtensionDate() {
        return maxDeadlineExtensionDate;
    }

    public CreateRequest.MultiselectFields getMultiselectFields() {
        return multiselectFields;
    }

    public String getOrganization() {
        return organization;
    }

    public Object getRemainingDaysForMaxDeadline() {
        return remainingDaysForMaxDeadline;
    }

    public String getRequestQueueId() {
        return requestQueueId;
    }

    public String getRequestQueueRefId() {
        return requestQueueRefId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this
     * response.
     */
    public List<String> getRequestTypes() {
        return requestTypes;
    }

    public List<RequestV2CommentDto> getRequestV2CommentDtos() {
        return requestV2CommentDtos;
    }

    public Object getResolution() {
        return resolution;
    }

    public String getStatus() {
        return status;
    }

    public List<Object> getSubjectTypes() {
        return subjectTypes;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getWebform() {
        return webform;
    }

    public String getWorkflow() {
        return workflow;
    }

    public String getWorkflowID() {
        return workflowID;
    }

    /**
     * Setters assign without checks; when this object is serialized again, Gson by default omits
     * fields left null unless the instance was built with serializeNulls.
     */
    public void setAdditionalData(String additionalData) {
        this.additionalData = additionalData;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public void setApproverEmail(String approverEmail) {
        this.approverEmail = approverEmail;
    }

    public void setCountryCode(Object countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(Object countryName) {
        this.countryName = countryName;
    }

    public void setDateCompleted(Object dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setDaysToRespond(Integer daysToRespond) {
        this.daysToRespond = daysToRespond;
    }

    public void setDeadline(Object deadline) {
        this.deadline = deadline;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHoursWorked(Double hoursWorked) {
        this.hoursWorked = hoursWorked;
    }

    public void setIsExtended(Boolean isExtended) {
        this.isExtended = isExtended;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMaxDeadlineExtensionDate(Object maxDeadlineExtensionDate) {
        this.maxDeadlineExtensionDate = maxDeadlineExtensionDate;
    }

    public void setMultiselectFields(CreateRequest.MultiselectFields multiselectFields) {
        this.multiselectFields = multiselectFields;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setRemainingDaysForMaxDeadline(Object remainingDaysForMaxDeadline) {
        this.remainingDaysForMaxDeadline = remainingDaysForMaxDeadline;
    }

    public void setRequestQueueId(String requestQueueId) {
        this.requestQueueId = requestQueueId;
    }

    public void setRequestQueueRefId(String requestQueueRefId) {
        this.requestQueueRefId = requestQueueRefId;
    }

    public void setRequestTypes(List<String> requestTypes) {
        this.requestTypes = requestTypes;
    }

    public void setRequestV2CommentDtos(List<RequestV2CommentDto> requestV2CommentDtos) {
        this.requestV2CommentDtos = requestV2CommentDtos;
    }

    public void setResolution(Object resolution) {
        this.resolution = resolution;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubjectTypes(List<Object> subjectTypes) {
        this.subjectTypes = subjectTypes;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public void setWebform(String webform) {
        this.webform = webform;
    }

    public void setWorkflow(String workflow) {
        this.workflow = workflow;
    }

    public void setWorkflowID(String workflowID) {
        this.workflowID = workflowID;
    }

}
