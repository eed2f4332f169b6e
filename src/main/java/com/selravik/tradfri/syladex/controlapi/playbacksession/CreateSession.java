/*
 * Command that asks for a new playback session; Session fills the namespace, session-id header and
 * app body.
 */
package com.selravik.tradfri.syladex.controlapi.playbacksession;

/**
 * Attempts to create a new playback session.
 */
public class CreateSession extends Session {

    private static final String COMMAND_NAME = "createSession";

    public CreateSession(String sessionId, String appId, String appContext, String customData) {
        // Arguments pass straight through with this class's command name.
        super(COMMAND_NAME, sessionId, appId, appContext, customData);
    }
}
