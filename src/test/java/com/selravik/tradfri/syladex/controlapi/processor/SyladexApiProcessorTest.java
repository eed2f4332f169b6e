package com.selravik.tradfri.syladex.controlapi.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selravik.tradfri.syladex.controlapi.playback.PlaybackStatus;
import com.selravik.tradfri.syladex.controlapi.playbackmetadata.MetadataStatus;
import com.selravik.tradfri.syladex.controlapi.types.track.AudioBook;
import com.selravik.tradfri.syladex.controlapi.types.track.Podcast;
import com.selravik.tradfri.syladex.controlapi.types.track.Track;
import com.selravik.tradfri.syladex.controlapi.volume.SetMute;
import com.selravik.tradfri.syladex.controlapi.volume.SetRelativeVolume;
import com.selravik.tradfri.syladex.controlapi.volume.Volume;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The wire form of commands and the reading of events. */
public class SyladexApiProcessorTest {
    private final List<Object[]> events = new ArrayList<>();
    private final SyladexApiProcessor.Listener listener = (event, body, cmdId) -> events.add(new Object[]{event, body, cmdId});

    @Test
    public void commandIsHeaderThenBodyWithBearerToken() {
        SetRelativeVolume command = new SetRelativeVolume(-5, "groupVolume");
        command.getHeader().setGroupId("G1");
        command.getHeader().setAccessToken("tok");
        assertEquals("[{\"namespace\":\"groupVolume:1\",\"command\":\"setRelativeVolume\",\"groupId\":\"G1\",\"householdId\":null,"
                        + "\"sessionId\":null,\"playerId\":null,\"authorization\":\"Bearer tok\",\"cmdId\":null},{\"volumeDelta\":-5}]",
                SyladexApiProcessor.genJsonCommand(command.getHeader(), command.getBody()));
        SetMute mute = new SetMute(true, "playerVolume");
        assertEquals("{\"muted\":true}", SyladexApiProcessor.genJsonCommand(mute.getHeader(), mute.getBody()).replaceAll("^.*},", "").replaceAll("]$", ""));
    }

    @Test
    public void eventsAreReadIntoTheirBodies() throws Exception {
        SyladexApiProcessor.parseJSONEvent("[{\"namespace\":\"groupVolume\",\"type\":\"groupVolume\",\"cmdId\":\"7\",\"x\":1},"
                + "{\"volume\":35,\"muted\":true,\"fixed\":false}]", listener);
        SyladexApiProcessor.parseJSONEvent("[{\"type\":\"playbackStatus\"},{\"playbackState\":\"PLAYBACK_STATE_PLAYING\","
                + "\"availablePlaybackActions\":{\"canSkip\":true,\"canSkipBack\":false}}]", listener);
        Volume volume = (Volume) events.get(0)[1];
        assertEquals("groupVolume", events.get(0)[0]);
        assertEquals("7", events.get(0)[2]);
        assertEquals(35, volume.getVolume());
        assertTrue(volume.getMuted());
        assertFalse(volume.getFixed());
        PlaybackStatus status = (PlaybackStatus) events.get(1)[1];
        assertEquals("PLAYBACK_STATE_PLAYING", status.getPlaybackState());
        assertTrue(status.getAvailablePlaybackActions().isCanSkip());
    }

    @Test
    public void trackKindFollowsItsType() throws Exception {
        for (String type : new String[]{"track", "podcast", "audiobook", null}) {
            SyladexApiProcessor.parseJSONEvent("[{\"type\":\"metadataStatus\"},{\"currentItem\":{\"track\":{"
                    + (type == null ? "" : "\"type\":\"" + type + "\",") + "\"name\":\"N\",\"host\":{\"name\":\"H\"}}}}]", listener);
        }
        assertTrue(track(0) instanceof Track);
        assertEquals("H", ((Podcast) track(1)).getHost().getName());
        assertTrue(track(2) instanceof AudioBook);
        assertTrue(track(3) instanceof Track);
        assertEquals("N", track(3).getName());
    }

    @Test
    public void answersAndUnknownTypes() throws Exception {
        SyladexApiProcessor.parseJSONEvent("[{\"type\":\"globalError\",\"success\":true},{\"errorCode\":\"E\"}]", listener);
        SyladexApiProcessor.parseJSONEvent("[{\"type\":\"globalError\"},{\"errorCode\":\"E\"}]", listener);
        SyladexApiProcessor.parseJSONEvent("[{\"type\":\"none\",\"success\":true},{}]", listener);
        SyladexApiProcessor.parseJSONEvent("[{\"type\":\"somethingNew\"},{}]", listener);
        assertEquals(3, events.size());
        assertEquals(SyladexApiProcessor.RESPONSE_EVENT_SUCCESS, events.get(0)[0]);
        assertEquals("globalError", events.get(1)[0]);
        assertNull(events.get(1)[2]);
        assertEquals(SyladexApiProcessor.RESPONSE_EVENT_SUCCESS, events.get(2)[0]);
        assertNull(events.get(2)[1]);
    }

    private BaseTrack track(int index) {
        return ((MetadataStatus) events.get(index)[1]).getCurrentItem().getTrack();
    }
}
