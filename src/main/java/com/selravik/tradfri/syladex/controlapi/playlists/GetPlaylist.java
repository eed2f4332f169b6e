/*
 * Request message for the getPlaylists command in namespace playlists:1, sent with the default
 * EmptyBody as its body.
 */
package com.selravik.tradfri.syladex.controlapi.playlists;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;

public class GetPlaylist extends BaseMessage {
    private static final String COMMAND_NAME = "getPlaylists";

    public GetPlaylist() {
        super("playlists:1", COMMAND_NAME);
    }
}
