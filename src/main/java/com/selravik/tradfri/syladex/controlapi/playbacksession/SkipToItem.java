/*
 * Command that moves a playback session to a given item in a queue, at a position in milliseconds.
 * The constructor sets the "playbackSession:1" namespace, writes the session id into the header,
 * and attaches a Body holding queue version, item id, position, play-on-completion flag and track
 * metadata.
 */
package com.selravik.tradfri.syladex.controlapi.playbacksession;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;
import com.selravik.tradfri.syladex.controlapi.processor.BaseTrack;
import com.selravik.tradfri.syladex.controlapi.processor.CommandBody;

public class SkipToItem extends BaseMessage {

    private static final String COMMAND_NAME = "skipToItem";

    public SkipToItem(String sessionId, String queueVersion, String itemId, int positionMillis, Boolean playOnCompletion, BaseTrack trackMetadata) {

        super("playbackSession:1", COMMAND_NAME);
        getHeader().setSessionId(sessionId);

        // Body is an inner class, created with this message as its enclosing instance.
        Body body = new Body();

        body.queueVersion = queueVersion;
        body.itemId = itemId;
        body.positionMillis = positionMillis;
        // A Boolean wrapper, so null is passed through as is, unlike the primitive flag in
        // LoadCloudQueue.
        body.playOnCompletion = playOnCompletion;
        body.trackMetadata = trackMetadata;

        setBody(body);
    }

    /**
     * Getters and setters let callers read or change the payload after construction; the fields
     * themselves are package-private.
     */
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    public class Body extends CommandBody {

        String queueVersion;
        String itemId;
        int positionMillis;
        Boolean playOnCompletion;
        BaseTrack trackMetadata;

        public String getItemId() {
            return itemId;
        }

        public Boolean getPlayOnCompletion() {
            return playOnCompletion;
        }

        public int getPositionMillis() {
            return positionMillis;
        }

        public String getQueueVersion() {
            return queueVersion;
        }

        public BaseTrack getTrackMetadata() {
            return trackMetadata;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setPlayOnCompletion(Boolean playOnCompletion) {
            this.playOnCompletion = playOnCompletion;
        }

        public void setPositionMillis(int positionMillis) {
            this.positionMillis = positionMillis;
        }

        public void setQueueVersion(String queueVersion) {
            this.queueVersion = queueVersion;
        }

        public void setTrackMetadata(BaseTrack trackMetadata) {
            this.trackMetadata = trackMetadata;
        }
    }
}
