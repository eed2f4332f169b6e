package com.selravik.tradfri.syladex.controlapi.volume;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

/**
 * The getVolume command of the volume namespace given: groupVolume for the whole group, playerVolume
 * for one speaker.
 */
public class GetVolume extends BaseMessage {

    private static final String COMMAND_NAME = "getVolume";

    public GetVolume(String namespace) {
        super(namespace + ":1", COMMAND_NAME);
    }
}
