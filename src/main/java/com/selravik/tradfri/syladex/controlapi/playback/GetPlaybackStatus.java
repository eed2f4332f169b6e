/*
 * Request message that asks the player for its current playback status.
 */
package com.selravik.tradfri.syladex.controlapi.playback;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

/**
 * Returns detailed information about the playback status.
 */
public class GetPlaybackStatus extends BaseMessage {

    private static final String COMMAND_NAME = "getPlaybackStatus";

    public GetPlaybackStatus() {
        // Only the "playback:1" namespace and command name are supplied; no body is set.
        super("playback:1", COMMAND_NAME);
    }
}
