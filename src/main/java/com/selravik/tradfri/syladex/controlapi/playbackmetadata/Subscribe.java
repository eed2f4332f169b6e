package com.selravik.tradfri.syladex.controlapi.playbackmetadata;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

/**
 * Subscribe the calling client to changes in playback metadata, i.e. currently playing track, track position, etc.
 */
public class Subscribe extends BaseMessage {

    private static final String COMMAND_NAME = "subscribe";

    /**
     * Shares the name "subscribe" with the playback command; the playbackMetadata:1 namespace
     * distinguishes it.
     */
    public Subscribe() {
        super("playbackMetadata:1", COMMAND_NAME);
    }
}
