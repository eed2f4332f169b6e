/*
 * Event body carrying a session error as two strings, an error code and a reason.
 */
package com.selravik.tradfri.syladex.controlapi.playbacksession;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.selravik.tradfri.syladex.controlapi.processor.EventBody;

/**
 * Unknown JSON properties are skipped when reading, so extra fields in an error event do not fail
 * parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionError  extends EventBody {

    private String errorCode;
    private String reason;

    public String getErrorCode() {
        return errorCode;
    }

    public String getReason() {
        return reason;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
