/*
 * Command to leave a playback session, identified only by the session id placed in its header.
 */
package com.selravik.tradfri.syladex.controlapi.playbacksession;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

/**
 * Leaves the current playback session.
 */
public class LeaveSession extends BaseMessage {

    private static final String COMMAND_NAME = "leaveSession";

    public LeaveSession(String sessionId) {

        super("playbackSession:1", COMMAND_NAME);
        // Java requires super to run first, so the session id is set on the header afterwards; no
        // body is attached.
        getHeader().setSessionId(sessionId);
    }
}
