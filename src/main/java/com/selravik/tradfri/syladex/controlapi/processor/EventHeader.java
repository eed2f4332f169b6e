/*
 * Holds the first element of an incoming event array, which parseJSONEvent reads through the
 * no-argument constructor and setters. type selects the body class, success decides the
 * response_success renaming, and cmdId is passed to the listener. Unknown JSON fields are ignored
 * and null fields are omitted on write. equals and hashCode both cover namespace, type, groupId,
 * householdId and sessionId.
 */
package com.selravik.tradfri.syladex.controlapi.processor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventHeader extends EventBody {
    private String namespace;
    private String type;
    /**
     * Boxed so an absent success stays null; parseJSONEvent treats null the same as false.
     */
    private Boolean success;
    private String response;
    private String householdId;
    private String groupId;
    private String sessionId;
    private String cmdId;

    public EventHeader() {
    }

    public EventHeader(String namespace, String type, String householdId, String groupId) {
        this.namespace = namespace;
        this.type = type;
        this.householdId = householdId;
        this.groupId = groupId;
    }

    @Override
    public boolean equals(Object obj) {
        // A header without a type equals nothing, itself included.
        if (type == null) {
            return false;
        }

        boolean pass_namespace = false;
        boolean pass_type = false;
        boolean pass_groupId = false;
        boolean pass_householdId = false;
        boolean pass_sessionId = false;

        // A null argument leaves every flag false, so the result is false.
        if (obj != null) {
            if (getClass() != obj.getClass()) {
                return false;
            }

            EventHeader eventHeader = (EventHeader) obj;
            // Each field must be non-null on both sides and equal, so two headers that both lack a
            // sessionId are not equal.
            pass_namespace = ((namespace != null && eventHeader.namespace != null) && namespace.equals(eventHeader.namespace));
            // type is already known to be non-null here, so only the other side needs the null
            // check.
            pass_type = ((eventHeader.type != null) && type.equals(eventHeader.type));
            pass_groupId = ((groupId != null && eventHeader.groupId != null) && groupId.equals(eventHeader.groupId));
            pass_householdId = ((householdId != null && eventHeader.householdId != null) && householdId.equals(eventHeader.householdId));
            pass_sessionId = ((sessionId != null && eventHeader.sessionId != null) && sessionId.equals(eventHeader.sessionId));
        }

        return (pass_namespace && pass_type && pass_groupId && pass_householdId && pass_sessionId);
    }

    public String getCmdId() {
        return cmdId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHouseholdId() {
        return householdId;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getResponse() {
        return response;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals; success, response and cmdId affect neither method.
        return Objects.hash(namespace, type, groupId, householdId, sessionId);
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHouseholdId(String householdId) {
        this.householdId = householdId;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setType(String type) {
        this.type = type;
    }
}
