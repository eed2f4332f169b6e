package com.selravik.tradfri.syladex.controlapi.playback;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

/**
 * Subscribe the calling client to any changes to the playback status, i.e. the player's state, selected queue, active playlist, currently playing track, etc.
 */
public class Subscribe extends BaseMessage {

    private static final String COMMAND_NAME = "subscribe";

    /**
     * Other namespaces use the same "subscribe" name; only playback:1 sets this one apart.
     */
    public Subscribe() {
        super("playback:1", COMMAND_NAME);
    }
}
