/*
 * Event body reporting a session's state, id, whether a session was created, and any custom data.
 * Fields are set either all at once through the four-argument constructor or one by one through
 * setters after the no-argument constructor.
 */
package com.selravik.tradfri.syladex.controlapi.playbacksession;

import com.selravik.tradfri.syladex.controlapi.processor.EventBody;

/**
 * Contains the current status of the session relevant to the requesting client.
 */
public class SessionStatusResponse extends EventBody {

    private String sessionState;
    private String sessionId;
    /**
     * Boolean wrapper, so null can stand apart from false.
     */
    private Boolean sessionCreated;
    private String customData;

    public String getCustomData() {
        return customData;
    }

    public Boolean getSessionCreated() {
        return sessionCreated;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionState() {
        return sessionState;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setSessionCreated(Boolean sessionCreated) {
        this.sessionCreated = sessionCreated;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionState(String sessionState) {
        this.sessionState = sessionState;
    }

    /**
     * Arguments are stored as given; any of them may be null.
     */
    public SessionStatusResponse(String sessionState, String sessionId, Boolean sessionCreated, String customData) {
        this.sessionState = sessionState;
        this.sessionId = sessionId;
        this.sessionCreated = sessionCreated;
        this.customData = customData;
    }

    public SessionStatusResponse() {
    }
}
