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
        // Uses the namespace "groups" with no ":1" suffix, unlike CreateGroup.
        super("groups", COMMAND_NAME);

    }

}
