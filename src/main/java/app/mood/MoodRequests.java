package app.mood;

import app.data3.GatewayController;

/**
 * The mood screen's saves on the gateway: a new mood is a scene posted to its room
 * (POST /15005/&lt;room&gt;), an edited one gets its name and the room's current light settings
 * (PUT /15005/&lt;room&gt;/&lt;mood&gt;).
 */
public final class MoodRequests {
    public final GatewayController gateway;

    public MoodRequests(GatewayController gateway) {
        this.gateway = gateway;
    }

    public final void createMood(String name, String groupId) {
        gateway.setSceneIcon(name, groupId);
    }

    public final void updateMood(String moodId, String name, String groupId, boolean useCurrentLightSettings) {
        gateway.updateDevice(groupId, name, moodId, useCurrentLightSettings);
    }
}
