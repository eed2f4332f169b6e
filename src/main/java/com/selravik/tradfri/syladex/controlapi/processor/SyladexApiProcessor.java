/*
 * Converts between Java messages and two-element JSON arrays. genJsonCommand writes a header and a
 * body as [header, body]. parseJSONEvent reads such an array, turns the first element into an
 * EventHeader and looks up its type in a static map filled once when the class loads. It then
 * converts the second element into the mapped class and hands the result to a Listener, dropping
 * types that are missing from the map without any call.
 */
package com.selravik.tradfri.syladex.controlapi.processor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selravik.tradfri.syladex.controlapi.favorites.FavoritesList;
import com.selravik.tradfri.syladex.controlapi.global.GlobalError;
import com.selravik.tradfri.syladex.controlapi.global.GroupCoordinatorChanged;
import com.selravik.tradfri.syladex.controlapi.groups.GetGroupsData;
import com.selravik.tradfri.syladex.controlapi.groups.GroupInfo;
import com.selravik.tradfri.syladex.controlapi.playback.PlaybackError;
import com.selravik.tradfri.syladex.controlapi.playback.PlaybackStatus;
import com.selravik.tradfri.syladex.controlapi.playbackmetadata.MetadataStatus;
import com.selravik.tradfri.syladex.controlapi.playbacksession.SessionError;
import com.selravik.tradfri.syladex.controlapi.playbacksession.SessionStatusResponse;
import com.selravik.tradfri.syladex.controlapi.playlists.PlaylistsList;
import com.selravik.tradfri.syladex.controlapi.volume.Volume;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SyladexApiProcessor {
    public static final String BUFFERING = "PLAYBACK_STATE_BUFFERING";
    public static final String FAVORITES_NS = "favorites";
    public static final String FAVORITE_EVENT = "favoritesList";
    public static final String GLOBAL_ERROR_EVENT = "globalError";
    public static final String GONE = "GROUP_STATUS_GONE";
    public static final String GROUP_COORDINATOR_CHANGED_EVENT = "groupCoordinatorChanged";
    public static final String GROUP_INFO_EVENT = "groupInfo";
    public static final String GROUPS_EVENT = "groups";
    public static final String GROUPS_NS = "groups";
    public static final String GROUP_VOLUME_EVENT = "groupVolume";
    public static final String GROUP_VOLUME_NS = "groupVolume";
    private static final String LOG_TAG = "SyladexApiProcessor";
    public static final String MOVED = "GROUP_STATUS_MOVED";
    private static final String NONE_EVENT = "none";
    public static final String PLAYBACK_ERROR_EVENT = "playbackError";
    public static final String PLAYBACK_METADATA_NS = "playbackMetadata";
    public static final String PLAYBACK_NS = "playback";
    public static final String PLAYBACK_SESSION_NS = "playbackSession";
    public static final String PLAYBACK_STATUS_EVENT = "playbackStatus";
    public static final String PLAYER_VOLUME_EVENT = "playerVolume";
    public static final String PLAYER_VOLUME_NS = "playerVolume";
    public static final String PLAYING = "PLAYBACK_STATE_PLAYING";
    public static final String PLAYLIST_EVENT = "playlistsList";
    public static final String PLAYLIST_NS = "playlists";
    public static final String RESPONSE_EVENT_ERROR = "response_error";
    public static final String RESPONSE_EVENT_SUCCESS = "response_success";
    public static final String SESSION_ERROR_EVENT = "sessionError";
    public static final String SESSION_EVICTED = "ERROR_SESSION_EVICTED";
    public static final String SESSION_IN_PROGRESS = "ERROR_SESSION_IN_PROGRESS";
    public static final String SESSION_STATUS = "sessionStatus";
    public static final String METADATA_STATUS_EVENT = "metadataStatus";
    public static final String SESSION_STATE_CONNECTED = "SESSION_STATE_CONNECTED";
    public static final String UPDATED = "GROUP_STATUS_UPDATED";


    /**
     * Maps each event type to its body class. It is written only in the static block below and
     * read by parseJSONEvent; both volume events share Volume.
     */
    private static final HashMap<String, Class<?>> typeToClassMap = new HashMap<>();

    static {
        typeToClassMap.put(GROUP_VOLUME_EVENT, Volume.class);
        typeToClassMap.put(PLAYER_VOLUME_EVENT, Volume.class);
        typeToClassMap.put(PLAYBACK_STATUS_EVENT, PlaybackStatus.class);
        typeToClassMap.put(PLAYBACK_ERROR_EVENT, PlaybackError.class);
        typeToClassMap.put(METADATA_STATUS_EVENT, MetadataStatus.class);
        typeToClassMap.put(GROUP_COORDINATOR_CHANGED_EVENT, GroupCoordinatorChanged.class);
        typeToClassMap.put(SESSION_STATUS, SessionStatusResponse.class);
        typeToClassMap.put(SESSION_ERROR_EVENT, SessionError.class);
        // none maps to EmptyBody only as a marker: parseJSONEvent never converts the body for this
        // type and uses null instead.
        typeToClassMap.put(NONE_EVENT, EmptyBody.class);
        typeToClassMap.put(GLOBAL_ERROR_EVENT, GlobalError.class);
        typeToClassMap.put(FAVORITE_EVENT, FavoritesList.class);
        typeToClassMap.put(PLAYLIST_EVENT, PlaylistsList.class);
        typeToClassMap.put(GROUP_INFO_EVENT, GroupInfo.class);
        typeToClassMap.put(GROUPS_EVENT, GetGroupsData.class);
    }

    /**
     * Serializes header and body as a two-element JSON array, header first; through
     * getAuthorization, the header element carries Bearer plus the token. On a Jackson failure the
     * stack trace is printed and an empty string is returned, so callers must check for it.
     */
    public static String genJsonCommand(CommandHeader commandHeader, CommandBody commandBody) {
        // A new mapper is made on each call, so no mapper state is shared between calls.
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            ArrayList<Object> jsonList = new ArrayList<>();
            jsonList.add(commandHeader);
            jsonList.add(commandBody);
            return objectMapper.writeValueAsString(jsonList);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Throws IOException when the text is not valid JSON or a node cannot be converted to its
     * class.
     */
    public static void parseJSONEvent(String json, Listener eventListener) throws IOException {
        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode readValue = objectMapper.readTree(json);
        // Positions 0 and 1 hold the header and the body; any extra array elements are ignored.
        JsonNode eventHeader = readValue.get(0);
        JsonNode eventBody = readValue.get(1);

        EventHeader header = objectMapper.treeToValue(eventHeader, EventHeader.class);
        // A null type or an unknown type has no map entry, and the event is dropped.
        if (header != null && typeToClassMap.get(header.getType()) != null) {
            // Every mapped class except EmptyBody must extend EventBody, or the cast below throws
            // ClassCastException.
            Class<?> eventBodyClass = typeToClassMap.get(header.getType());

            // A "none" type gives a null body. It is still delivered once renamed to
            // response_success.
            EventBody body = eventBodyClass != EmptyBody.class ? (EventBody) objectMapper.treeToValue(eventBody, eventBodyClass) : null;

            String event = header.getType();
            // Successful none, globalError and sessionStatus events are renamed response_success.
            // For example, type sessionStatus with success true is delivered as response_success
            // and carries its SessionStatusResponse body, while success false or absent keeps the
            // name sessionStatus.
            if ((event.equals(NONE_EVENT) || event.equals(GLOBAL_ERROR_EVENT) || event.equals(SESSION_STATUS)) &&
                    (header.getSuccess() != null && header.getSuccess())) {
                event = RESPONSE_EVENT_SUCCESS;
            }

            // The listener is called with a parsed body, or with a null body for response_success.
            // cmdId is passed as given and may be null.
            if ((eventListener != null) && (body != null || event.equals(RESPONSE_EVENT_SUCCESS))) {
                // Reached only when a listener is given. A none event whose success is false or
                // absent fails the test above and is never delivered.
                eventListener.onJsonEvent(event, body, header.getCmdId());
            }
        }
    }

    /**
     * Receives the event name (the header type, or response_success), the converted body (null for
     * a successful none) and the header's cmdId.
     */
    public interface Listener {
        void onJsonEvent(String event, EventBody body, String cmdId);
    }
}
