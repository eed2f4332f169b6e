package com.selravik.tradfri.syladex.controlapi.playback;

import com.selravik.tradfri.syladex.controlapi.processor.EventBody;

/**
 * Body of a playbackError event.
 */
public class PlaybackError extends EventBody {
    private String errorCode;
    private String reason;

    public String getErrorCode() {
        return errorCode;
    }

    public String getReason() {
        return reason;
    }
}
