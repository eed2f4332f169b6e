package com.selravik.tradfri.syladex.controlapi.playback;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

/**
 * Skips to the start of the next track in the same container as the current track.
 */
public class SkipToNextTrack extends BaseMessage {

    private static final String COMMAND_NAME = "skipToNextTrack";

    /**
     * Carries no body; the namespace and command name alone select the action.
     */
    public SkipToNextTrack() {
        super("playback:1", COMMAND_NAME);
    }
}
