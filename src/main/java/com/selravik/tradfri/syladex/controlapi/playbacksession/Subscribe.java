package com.selravik.tradfri.syladex.controlapi.playbacksession;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

/**
 * Subscribe the calling client to changes in the session, e.g. playback session state, playback errors, etc.
 */
public class Subscribe extends BaseMessage {

    private static final String COMMAND_NAME = "subscribe";

    public Subscribe(String sessionId) {
        super("playbackSession:1", COMMAND_NAME);
        // Unlike the other subscribe commands, this one carries a session id in its header.
        getHeader().setSessionId(sessionId);
    }
}
