package com.selravik.tradfri.syladex.controlapi.global;

import com.selravik.tradfri.syladex.controlapi.processor.EventBody;

/**
 * Body of a globalError event: a command the speaker could not carry out.
 */
public class GlobalError extends EventBody {
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }
}
