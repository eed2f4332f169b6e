/*
 * Request message naming the getFavorites command under "favorites:1"; unlike CreateGroup, it sets
 * no body.
 */
package com.selravik.tradfri.syladex.controlapi.favorites;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

/**
 * Syladex message for getFavorites command
 */
public class GetFavorites extends BaseMessage {
    private static final String COMMAND_NAME = "getFavorites";

    public GetFavorites() {
        super("favorites:1", COMMAND_NAME);
    }

}
