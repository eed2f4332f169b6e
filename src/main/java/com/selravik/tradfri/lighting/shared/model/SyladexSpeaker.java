/*
 * Wraps one speaker, known by uuid, household key and web address, and keeps its
 * SyladexPlaybackInfo. connect fetches a player from Dependencies using those three values, so
 * they must be set first, and then listens for player events. Once the player reports it is
 * connected, a volume interface for the same speaker is attached to the playback info. A failure
 * to connect logs an analytics event, drops the old player and calls connect again. removeListener
 * unhooks the playback info and the player.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.selravik.tradfri.lighting.shared.manager.GatewayBroadcaster;
import com.selravik.tradfri.lighting.shared.syladex.Dependencies;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.SyladexPlayerInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.VolumeInterface;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;

public class SyladexSpeaker implements SyladexPlayerInterface.Listener {

    private static final String TAG = SyladexSpeaker.class.getName();

    private SyladexPlaybackInfo playbackInfo;
    private SyladexPlayerInterface syladexPlayerInterface;

    private String speakerName;
    private String uuid;
    private String householdKey;
    private String webAddress;
    private AnalyticsLogger mLogUtility;

    public SyladexSpeaker(GatewayBroadcaster broadcastManager, AnalyticsLogger analyticsLogger) {
        // Built at once so getPlaybackInfo never returns null, even before connect.
        this.playbackInfo = new SyladexPlaybackInfo(broadcastManager);
        mLogUtility=analyticsLogger;
    }

    /**
     * Only failed player-volume subscribe commands are retried; other failures are just logged.
     * Matching is by substring. The player volume interface must already be set by
     * onSyladexPlayerConnected, and a null command throws.
     */
    private void retryAPIFailure(String command) {
        Logger2.logDebug(TAG);
        if (command.contains("playerVolume") && command.contains("subscribe")) {
            playbackInfo.getPlayerVolumeInterface().subscribeVolume(false);
        }
    }

    public void connect() {
        // Each call replaces the stored player. It does not unlisten or disconnect the previous
        // one; the connect-failure path does that before calling here.
        syladexPlayerInterface = Dependencies.getInstance().getSyladexPlayer(uuid, householdKey, webAddress);
        syladexPlayerInterface.listen(this);
    }

    public String getHouseholdKey() {
        return householdKey;
    }

    public SyladexPlaybackInfo getPlaybackInfo() {
        return playbackInfo;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWebAddress() {
        return webAddress;
    }

    /**
     * Throws NullPointerException if connect has not run yet.
     */
    public boolean isSyladexPlayerConnected() {
        return syladexPlayerInterface.isConnected();
    }

    @Override
    public void onSyladexCommandFailed(String command) {
        retryAPIFailure(command);
    }

    @Override
    public void onSyladexPlayerConnected() {
        Logger2.logDebug(TAG);
        // Uses the same three identifiers as connect; the player volume source is attached only
        // after the player reports it is connected.
        VolumeInterface volumeInterface = Dependencies.getInstance().getVolume(getUuid(), getHouseholdKey(), getWebAddress());
        playbackInfo.setPlayerVolumeListener(volumeInterface);
    }

    @Override
    public void onSyladexPlayerPoweredOff() {
        Logger2.logDebug(TAG);
    }

    @Override
    public void onSyladexPlayerUnableToConnected() {
        Logger2.logDebug(TAG);
        // Records the failure with a null model before the old player is torn down.
        mLogUtility.logModel(1312,null,13125);
        // Unlisten and disconnect come before connect, so the failed player stops calling back.
        // Every further failure repeats this cycle.
        syladexPlayerInterface.unListen(this);
        syladexPlayerInterface.disconnect();
        connect();
    }

    public void removeListener() {
        // Runs even if connect never ran; the player is then skipped because it is still null.
        playbackInfo.removeListener();
        if (syladexPlayerInterface != null) {
            syladexPlayerInterface.unListen(this);
            syladexPlayerInterface.disconnect();
        }
    }

    public void setHouseholdKey(String householdKey) {
        this.householdKey = householdKey;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWebAddress(String webAddress) {
        this.webAddress = webAddress;
    }


}
