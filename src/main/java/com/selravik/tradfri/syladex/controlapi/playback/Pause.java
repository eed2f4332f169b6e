/*
 * Command message that pauses playback, carrying only a namespace and command name.
 */
package com.selravik.tradfri.syladex.controlapi.playback;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

/**
 * Pauses playback.
 */
public class Pause extends BaseMessage {

    private static final String COMMAND_NAME = "pause";

    public Pause() {
        // No session id or body is set here.
        super("playback:1", COMMAND_NAME);
    }
}
