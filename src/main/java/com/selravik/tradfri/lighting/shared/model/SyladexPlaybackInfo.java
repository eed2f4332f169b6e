/*
 * Keeps one speaker's current playback state: track metadata, play flags, volume, mute, fixed
 * state and the last error. A PlaybackInterface and up to two VolumeInterface sources push updates
 * through callbacks, and each change except the fixed state is announced as a broadcast Intent
 * through GatewayBroadcaster. Only the error broadcast carries data, so receivers read the rest
 * through the getters. The set*Listener methods register and subscribe, and removeListener
 * unregisters whatever was set. Group and player volume updates write the same volume, muted and
 * fixed fields, so the last report from either source wins and only the broadcast action shows
 * which one it was.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Intent;
import android.text.TextUtils;

import com.selravik.tradfri.lighting.shared.manager.GatewayBroadcaster;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.PlaybackInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.VolumeInterface;

public class SyladexPlaybackInfo implements PlaybackInterface.Listener {

    /**
     * May be null; every send method checks it first and then silently drops the broadcast.
     */
    private GatewayBroadcaster broadcastManager;

    private String albumArt;
    private String title;
    private String artist;
    private String album;
    private String containerName;
    private String serviceName;
    private String errorCode;
    private String errorReason;
    private int volume;
    private boolean muted;
    private boolean fixed;
    private boolean playing;
    private boolean canSkip;
    private boolean canSkipBack;

    private PlaybackInterface playbackInterface;

    private VolumeInterface groupVolumeInterface;
    private VolumeInterface.Listener groupVolumeInterfaceListener;
    private VolumeInterface playerVolumeInterface;
    private VolumeInterface.Listener playerVolumeInterfaceListener;

    public SyladexPlaybackInfo(GatewayBroadcaster broadcastManager) {
        this.broadcastManager = broadcastManager;
    }

    /**
     * The static apply helpers write a field and broadcast nothing; the anonymous volume listeners
     * pair them with a notify helper.
     */
    public static void applyFixedState(SyladexPlaybackInfo playbackInfo, boolean fixed) {
        playbackInfo.fixed = fixed;
    }

    public static void applyMuteState(SyladexPlaybackInfo playbackInfo, boolean muted) {
        playbackInfo.muted = muted;
    }

    public static void applyVolume(SyladexPlaybackInfo playbackInfo, int volume) {
        playbackInfo.volume = volume;
    }

    public static void notifyGroupMuteChanged(SyladexPlaybackInfo playbackInfo) {
        playbackInfo.sendBroadcastGroupMuteChanged();
    }

    public static void notifyGroupVolumeChanged(SyladexPlaybackInfo playbackInfo) {
        playbackInfo.sendBroadcastGroupVolumeChanged();
    }

    public static void notifyPlayerMuteChanged(SyladexPlaybackInfo playbackInfo) {
        playbackInfo.sendBroadcastPlayerMuteChanged();
    }

    public static void notifyPlayerVolumeChanged(SyladexPlaybackInfo playbackInfo) {
        playbackInfo.sendBroadcastPlayerVolumeChanged();
    }

    /**
     * Only the code goes into the extra "SYLADEX_ERROR_CODE"; errorReason is stored but never
     * broadcast.
     */
    private void sendBroadcastError(String errorCode) {
        if (broadcastManager != null) {
            Intent broadcastErrorIntent = new Intent("action.syladex.playback.error.received");
            broadcastErrorIntent.putExtra("SYLADEX_ERROR_CODE", errorCode);
            broadcastManager.sendIntent(broadcastErrorIntent);
        }
    }

    private void sendBroadcastGroupMuteChanged() {
        if (broadcastManager != null) {
            Intent groupMuteIntent = new Intent("action.syladex.group.mute.update");
            broadcastManager.sendIntent(groupMuteIntent);
        }
    }

    private void sendBroadcastGroupVolumeChanged() {
        if (broadcastManager != null) {
            Intent groupVolumeIntent = new Intent("action.syladex.group.volume.update");
            broadcastManager.sendIntent(groupVolumeIntent);
        }
    }

    /**
     * Sends no extras, so a receiver must call the getters to see the new title, artist and so on.
     */
    private void sendBroadcastMetadataChanged() {
        if (broadcastManager != null) {
            Intent metadataIntent = new Intent("action.syladex.metadata.update");
            broadcastManager.sendIntent(metadataIntent);
        }
    }

    private void sendBroadcastPlayState() {
        if (broadcastManager != null) {
            Intent playbackIntent = new Intent("action.syladex.playback.update");
            broadcastManager.sendIntent(playbackIntent);
        }
    }

    private void sendBroadcastPlayerMuteChanged() {
        if (broadcastManager != null) {
            Intent playerMuteIntent = new Intent("action.syladex.player.mute.update");
            broadcastManager.sendIntent(playerMuteIntent);
        }
    }

    private void sendBroadcastPlayerVolumeChanged() {
        if (broadcastManager != null) {
            Intent playerVolumeIntent = new Intent("action.syladex.player.volume.update");
            broadcastManager.sendIntent(playerVolumeIntent);
        }
    }

    public String getAlbum() {
        return album;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public String getArtist() {
        return artist;
    }

    public String getContainerName() {
        return containerName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public VolumeInterface getGroupVolumeInterface() {
        return groupVolumeInterface;
    }

    public PlaybackInterface getPlaybackInterface() {
        return playbackInterface;
    }

    public VolumeInterface getPlayerVolumeInterface() {
        return playerVolumeInterface;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTitle() {
        return title;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isCanSkip() {
        return canSkip;
    }

    public boolean isCanSkipBack() {
        return canSkipBack;
    }

    public boolean isFixed() {
        return fixed;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so this stays false until metadata arrives
     * with a non-empty title.
     */
    public boolean isMusicAvailable() {
        return !TextUtils.isEmpty(getTitle());
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * A stored play flag alone is not enough: with playing true but title "" or null, this returns
     * false.
     */
    public boolean isPlaying() {
        return playing && isMusicAvailable();
    }

    /**
     * Stores and broadcasts only the code; any errorReason from an earlier playback error is kept.
     */
    @Override
    public void onGlobalError(String errorCode) {
        this.errorCode = errorCode;
        sendBroadcastError(errorCode);
    }

    @Override
    public void onMetadataChanged(String albumArt, String title, String artist, String album, String containerName, String serviceName) {
        // Every metadata field is replaced, nulls included, so a missing value clears the old one.
        this.albumArt = albumArt;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.containerName = containerName;
        this.serviceName = serviceName;

        sendBroadcastMetadataChanged();
    }

    /**
     * All three flags come in one callback and are sent out as a single play-state broadcast.
     */
    @Override
    public void onPlayStateChanged(boolean playing, boolean canSkip, boolean canSkipBack) {
        this.playing = playing;
        this.canSkip = canSkip;
        this.canSkipBack = canSkipBack;
        sendBroadcastPlayState();
    }

    @Override
    public void onPlaybackError(String errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
        sendBroadcastError(errorCode);
    }

    /**
     * Each interface is null-checked, so calling this before the matching set method does nothing
     * for it. Each listener field is assigned in the same method as its interface, so a non-null
     * interface always has its listener. The fields are not cleared afterwards.
     */
    public void removeListener() {
        if (playbackInterface != null) {
            playbackInterface.unListen(this);
        }

        if (groupVolumeInterface != null) {
            groupVolumeInterface.unListen(groupVolumeInterfaceListener);
        }

        if (playerVolumeInterface != null) {
            playerVolumeInterface.unListen(playerVolumeInterfaceListener);
        }
    }

    /**
     * The plain setters change state without broadcasting, unlike the listener callbacks.
     */
    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /**
     * The field is assigned before listen is called, so a null argument is stored and then throws
     * at the listen call.
     */
    public void setGroupVolumeListener(VolumeInterface groupVolumeInterface) {
        this.groupVolumeInterface = groupVolumeInterface;

        groupVolumeInterfaceListener = new VolumeInterface.Listener() {
            @Override
            public void onFixedStateReceived(boolean fixed) {
                SyladexPlaybackInfo.applyFixedState(SyladexPlaybackInfo.this, fixed);
            }

            @Override
            public void onMuteStateReceived(boolean muteState) {
                SyladexPlaybackInfo.applyMuteState(SyladexPlaybackInfo.this, muteState);
                SyladexPlaybackInfo.notifyGroupMuteChanged(SyladexPlaybackInfo.this);
            }

            @Override
            public void onVolumeChanged(int volume) {
                SyladexPlaybackInfo.applyVolume(SyladexPlaybackInfo.this, volume);
                SyladexPlaybackInfo.notifyGroupVolumeChanged(SyladexPlaybackInfo.this);
            }
        };

        // The listener is registered before subscribing, so callbacks caused by the subscription
        // can reach it. The group source passes true to subscribeVolume, while the player source
        // passes false.
        groupVolumeInterface.listen(groupVolumeInterfaceListener);
        groupVolumeInterface.subscribeVolume(true);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Registers this object before the two subscriptions so their first callbacks are received; a
     * null argument throws at listen.
     */
    public void setPlaybackListener(PlaybackInterface playbackInterface) {
        this.playbackInterface = playbackInterface;
        playbackInterface.listen(this);
        playbackInterface.subscribePlayback();
        playbackInterface.subscribeMetaData();
    }

    /**
     * Same steps as the group variant, but its mute and volume changes go out under the player
     * broadcast actions.
     */
    public void setPlayerVolumeListener(VolumeInterface playerVolumeInterface) {
        this.playerVolumeInterface = playerVolumeInterface;

        playerVolumeInterfaceListener = new VolumeInterface.Listener() {
            @Override
            public void onFixedStateReceived(boolean fixed) {
                SyladexPlaybackInfo.applyFixedState(SyladexPlaybackInfo.this, fixed);
            }

            @Override
            public void onMuteStateReceived(boolean muteState) {
                SyladexPlaybackInfo.applyMuteState(SyladexPlaybackInfo.this, muteState);
                SyladexPlaybackInfo.notifyPlayerMuteChanged(SyladexPlaybackInfo.this);
            }

            @Override
            public void onVolumeChanged(int volume) {
                SyladexPlaybackInfo.applyVolume(SyladexPlaybackInfo.this, volume);
                SyladexPlaybackInfo.notifyPlayerVolumeChanged(SyladexPlaybackInfo.this);
            }
        };

        playerVolumeInterface.listen(playerVolumeInterfaceListener);
        playerVolumeInterface.subscribeVolume(false);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

}
