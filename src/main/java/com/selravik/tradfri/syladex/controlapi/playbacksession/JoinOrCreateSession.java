package com.selravik.tradfri.syladex.controlapi.playbacksession;

/**
 * Attempts to join an existing playback session if there is one or
 * creates a new playback session.
 */
public class JoinOrCreateSession extends Session {

    private static final String COMMAND_NAME = "joinOrCreateSession";

    /**
     * Same arguments and layout as CreateSession; only the command name differs.
     */
    public JoinOrCreateSession(String sessionId, String appId, String appContext, String customData) {
        super(COMMAND_NAME, sessionId, appId, appContext, customData);
    }
}
