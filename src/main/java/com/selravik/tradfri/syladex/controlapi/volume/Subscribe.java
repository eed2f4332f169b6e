package com.selravik.tradfri.syladex.controlapi.volume;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

/**
 * The subscribe command of the volume namespace given: groupVolume for the whole group, playerVolume
 * for one speaker.
 */
public class Subscribe extends BaseMessage {

    private static final String COMMAND_NAME = "subscribe";

    public Subscribe(String namespace) {
        super(namespace + ":1", COMMAND_NAME);
    }
}
