/*
 * Shared base for session-creating commands: it fixes the "playbackSession:1" namespace, takes the
 * command name from the subclass, puts the session id in the header and sends app id, app context
 * and custom data as the body.
 */
package com.selravik.tradfri.syladex.controlapi.playbacksession;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;
import com.selravik.tradfri.syladex.controlapi.processor.CommandBody;

/**
 * Package-private, so only classes in this package can extend it.
 */
class Session extends BaseMessage {

    public Session(String commandName, String sessionId, String appId, String appContext, String customData) {

        super("playbackSession:1", commandName);
        getHeader().setSessionId(sessionId);

        Body body = new Body();

        body.appId = appId;
        body.appContext = appContext;
        body.customData = customData;

        setBody(body);
    }

    /**
     * Inner class; each instance is tied to the Session that created it.
     */
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    public class Body extends CommandBody {

        String appId;
        String appContext;
        String customData;

        public String getAppContext() {
            return appContext;
        }

        public String getAppId() {
            return appId;
        }

        public String getCustomData() {
            return customData;
        }

        public void setAppContext(String appContext) {
            this.appContext = appContext;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setCustomData(String customData) {
            this.customData = customData;
        }
    }
}
