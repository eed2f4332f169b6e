/*
 * Command message that starts or resumes playback, with the "playback:1" namespace and no body.
 */
package com.selravik.tradfri.syladex.controlapi.playback;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

/**
 * Starts or resumes playback.
 */
public class Play extends BaseMessage {

    private static final String COMMAND_NAME = "play";

    public Play() {
        super("playback:1", COMMAND_NAME);
    }
}
