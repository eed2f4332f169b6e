package com.selravik.tradfri.syladex.controlapi.volume;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;
import com.selravik.tradfri.syladex.controlapi.processor.CommandBody;

/**
 * Sets the level (0-100) of the group or of one speaker, by the namespace given.
 */
public class SetVolume extends BaseMessage {

    private static final String COMMAND_NAME = "setVolume";

    public SetVolume(int volume, String namespace) {
        super(namespace + ":1", COMMAND_NAME);
        Body body = new Body();
        body.volume = volume;
        setBody(body);
    }

    public class Body extends CommandBody {
        int volume;

        public int getVolume() {
            return volume;
        }
    }
}
