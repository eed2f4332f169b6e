/*
 * Command that loads a cloud-hosted queue into a playback session. The constructor tags the
 * message with the "playbackSession:1" namespace, writes the session id into the header, then
 * copies the remaining arguments into an inner Body and attaches it with setBody.
 */
package com.selravik.tradfri.syladex.controlapi.playbacksession;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;
import com.selravik.tradfri.syladex.controlapi.processor.BaseTrack;
import com.selravik.tradfri.syladex.controlapi.processor.CommandBody;

public class LoadCloudQueue extends BaseMessage {

    private static final String COMMAND_NAME = "loadCloudQueue";

    public LoadCloudQueue(String sessionId, String queueBaseUrl, String httpAuthorization, String itemId, int positionMillis,
                          boolean playOnCompletion, BaseTrack trackMetadata) {

        super("playbackSession:1", COMMAND_NAME);
        getHeader().setSessionId(sessionId);

        // Body is an inner class, so this instance becomes its enclosing object; a Body cannot be
        // created without a LoadCloudQueue.
        Body body = new LoadCloudQueue.Body();

        // Fields are package-private and assigned directly; arguments are stored as given, with no
        // null or range checks.
        body.queueBaseUrl = queueBaseUrl;
        body.httpAuthorization = httpAuthorization;
        body.itemId = itemId;
        body.positionMillis = positionMillis;
        // Primitive here, so it is always true or false, unlike the nullable Boolean in
        // SkipToItem.
        body.playOnCompletion = playOnCompletion;
        body.trackMetadata = trackMetadata;

        setBody(body);
    }

    /**
     * Payload of the command; getters and setters allow reading or changing the fields after
     * construction.
     */
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    public class Body extends CommandBody {

        String queueBaseUrl;
        String httpAuthorization;
        String itemId;
        int positionMillis;
        boolean playOnCompletion;
        BaseTrack trackMetadata;

        public String getHttpAuthorization() {
            return httpAuthorization;
        }

        public String getItemId() {
            return itemId;
        }

        public boolean getPlayOnCompletion() {
            return playOnCompletion;
        }

        public int getPositionMillis() {
            return positionMillis;
        }

        public String getQueueBaseUrl() {
            return queueBaseUrl;
        }

        public BaseTrack getTrackMetadata() {
            return trackMetadata;
        }

        public void setHttpAuthorization(String httpAuthorization) {
            this.httpAuthorization = httpAuthorization;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setPlayOnCompletion(boolean playOnCompletion) {
            this.playOnCompletion = playOnCompletion;
        }

        public void setPositionMillis(int positionMillis) {
            this.positionMillis = positionMillis;
        }

        public void setQueueBaseUrl(String queueBaseUrl) {
            this.queueBaseUrl = queueBaseUrl;
        }

        public void setTrackMetadata(BaseTrack trackMetadata) {
            this.trackMetadata = trackMetadata;
        }

        // Has no members, and its private constructor limits creation to code inside
        // LoadCloudQueue.
        public class HTTPHeaders {

            private HTTPHeaders() {
            }
        }
    }
}
