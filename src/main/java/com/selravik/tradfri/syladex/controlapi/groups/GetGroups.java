package com.selravik.tradfri.syladex.controlapi.groups;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

/**
 * Syladex message for getGroups command
 */
public class GetGroups extends BaseMessage {
    private static final String COMMAND_NAME = "getGroups";

    /**
     * Constructor for GetGroups
     */
    public GetGroups() {
        super("groups:1", COMMAND_NAME);

    }

}
