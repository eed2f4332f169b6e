/*
 * Message naming the subscribe command under "favorites:1", the same first argument GetFavorites
 * passes; it sets no body.
 */
package com.selravik.tradfri.syladex.controlapi.favorites;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

/**
 * Class to subscribe for favorites event
 */
public class Subscribe extends BaseMessage {

    private static final String COMMAND_NAME = "subscribe";

    public Subscribe() {
        super("favorites:1", COMMAND_NAME);
    }

}
