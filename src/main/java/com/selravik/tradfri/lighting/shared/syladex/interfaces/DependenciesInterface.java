package com.selravik.tradfri.lighting.shared.syladex.interfaces;

import android.content.Context;

/**
 * Factory for the Syladex components; the per-player getters all take the same group id, player id
 * and play mode triple.
 */
public interface DependenciesInterface {
    PlaybackInterface getPlayback(String groupId, String playerId, String playMode);

    GroupManagementInterface getGroupManagement(String groupId, String playerId, String playMode);

    VolumeInterface getVolume(String groupId, String playerId, String playMode);

    GroupDiscoveryInterface createGroupDiscovery();

    SyladexPlayerInterface getSyladexPlayer(String groupId, String playerId, String playMode);

    SyladexApiInterface getSyladexAPIManager(String authKey);

    void removeAllPlayers();

    Context getApplicationContext();

    void setApplicationContext(Context context);
}
