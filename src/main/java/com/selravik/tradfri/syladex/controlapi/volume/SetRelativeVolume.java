package com.selravik.tradfri.syladex.controlapi.volume;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;
import com.selravik.tradfri.syladex.controlapi.processor.CommandBody;

/**
 * Moves the level of the group or of one speaker by a step, up or down.
 */
public class SetRelativeVolume extends BaseMessage {

    private static final String COMMAND_NAME = "setRelativeVolume";

    public SetRelativeVolume(int volumeDelta, String namespace) {
        super(namespace + ":1", COMMAND_NAME);
        Body body = new Body();
        body.volumeDelta = volumeDelta;
        setBody(body);
    }

    public class Body extends CommandBody {
        int volumeDelta;

        public int getVolumeDelta() {
            return volumeDelta;
        }
    }
}
