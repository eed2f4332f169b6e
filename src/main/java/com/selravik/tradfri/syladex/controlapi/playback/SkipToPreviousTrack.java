package com.selravik.tradfri.syladex.controlapi.playback;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

/**
 * Skips to the start of the previous track in the same container as the current track.
 */
public class SkipToPreviousTrack extends BaseMessage {

    private static final String COMMAND_NAME = "skipToPreviousTrack";

    /**
     * Carries no body; the namespace and command name alone select the step back.
     */
    public SkipToPreviousTrack() {
        super("playback:1", COMMAND_NAME);
    }
}
