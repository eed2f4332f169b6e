package com.selravik.tradfri.syladex.controlapi.volume;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;
import com.selravik.tradfri.syladex.controlapi.processor.CommandBody;

/**
 * Mutes or unmutes the group or one speaker.
 */
public class SetMute extends BaseMessage {

    private static final String COMMAND_NAME = "setMute";

    public SetMute(boolean muted, String namespace) {
        super(namespace + ":1", COMMAND_NAME);
        Body body = new Body();
        body.muted = muted;
        setBody(body);
    }

    public class Body extends CommandBody {
        boolean muted;

        public boolean getMuted() {
            return muted;
        }
    }
}
