/*
 * Mirrors EventHeader's fields in a separate hierarchy, with no Jackson annotations, no equals or
 * hashCode and no no-argument constructor. It is built through one of three constructors and
 * adjusted with setters.
 */
package com.selravik.tradfri.syladex.controlapi.processor;

public class ResponseHeader extends ResponseBody {
    private String namespace;
    private String type;
    /**
     * Boxed, so null stays distinct from false; the first constructor leaves it null.
     */
    private Boolean success;
    private String response;
    private String householdId;
    private String groupId;
    private String sessionId;
    /**
     * Set only by the seven-argument constructor or setCmdId.
     */
    private String cmdId;

    /**
     * Leaves success, sessionId and cmdId null.
     */
    public ResponseHeader(String namespace, String type, String response, String householdId, String groupId) {
        this.namespace = namespace;
        this.type = type;
        this.response = response;
        this.householdId = householdId;
        this.groupId = groupId;
    }

    /**
     * Same as the five-argument form plus success; sessionId and cmdId stay null.
     */
    public ResponseHeader(String namespace, String type, String response, String householdId, String groupId,
                          Boolean success) {
        this.namespace = namespace;
        this.type = type;
        this.response = response;
        this.householdId = householdId;
        this.groupId = groupId;
        this.success = success;
    }

    /**
     * The fifth parameter here is sessionId, where the other constructors take groupId, so groupId
     * stays null. For example, passing (ns, type, resp, hh, "s1", true, "7") sets sessionId to s1
     * and cmdId to 7.
     */
    public ResponseHeader(String namespace, String type, String response, String householdId, String sessionId,
                          Boolean success, String cmdId) {
        this.namespace = namespace;
        this.type = type;
        this.success = success;
        this.response = response;
        this.householdId = householdId;
        this.sessionId = sessionId;
        this.cmdId = cmdId;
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
