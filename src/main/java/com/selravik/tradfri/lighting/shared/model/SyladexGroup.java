/*
 * Tracks one group of SyladexSpeaker objects and keeps its connection to the group's player alive.
 * Setters must first fill the group id, household key and web address, because connect fetches the
 * player from Dependencies with those values and registers this object as its listener. Once the
 * player reports connected, playback, volume and group-management interfaces for the same values
 * are attached and the manager rebroadcasts the group. A coordinator move or a failed connection
 * tears the player down and calls connect again, while power-off removes the group from the
 * manager. Failed commands are retried by resubscribing, and removeListener detaches from playback
 * info, speakers, group management and player.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Intent;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.data3.GroupUpdateListener;

import com.selravik.tradfri.lighting.shared.manager.GatewayBroadcaster;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import com.selravik.tradfri.lighting.shared.syladex.Dependencies;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.GroupManagementInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.PlaybackInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.SyladexPlayerInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.VolumeInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One speaker group: its identifiers, speakers and playback state, driven by player connection
 * events. groupUpdateListener must be a SyladexGroupManager, since several callbacks cast it.
 */
public class SyladexGroup implements GroupManagementInterface.Listener, SyladexPlayerInterface.Listener {

    private static final String TAG = SyladexGroup.class.getName();

    /**
     * Concurrent map, so removeListener and getSyladexSpeakerList can iterate while other threads
     * change it without a ConcurrentModificationException; it rejects null keys and values.
     */
    private Map<String, SyladexSpeaker> syladexSpeakerMap = new ConcurrentHashMap<>();
    private SyladexPlaybackInfo playbackInfo;
    /**
     * groupId, householdKey and webAddress select the player and interfaces from Dependencies, and
     * each lookup reads their current values.
     */
    private String webAddress, uuid, householdKey, groupName, groupId, groupCoordinator;
    private boolean isSelected;
    private GroupUpdateListener groupUpdateListener;
    private GatewayBroadcaster broadcastManager;
    private AnalyticsLogger mLogUtility;
    /**
     * Null until connect runs; isSyladexPlayerConnected and removeListener check for that.
     */
    private SyladexPlayerInterface syladexPlayerInterface;
    /**
     * Assigned only once the player reports connected, so removeListener must allow null.
     */
    private GroupManagementInterface groupManagementInterface;


    /**
     * Identifiers start null and no connection is made here; playbackInfo shares the given
     * broadcaster.
     */
    public SyladexGroup(GatewayBroadcaster broadcastManager, GroupUpdateListener groupUpdateListener, AnalyticsLogger logEngine) {
        this.playbackInfo = new SyladexPlaybackInfo(broadcastManager);
        this.broadcastManager = broadcastManager;
        this.groupUpdateListener = groupUpdateListener;
        mLogUtility = logEngine;
    }

    /**
     * Picks a retry by substring, checked in order. A string containing "subscribe" resubscribes
     * volume, metadata or playback, with groupVolume tested first, so "subscribe playback" calls
     * subscribePlayback. Otherwise a string containing "groups" rebroadcasts the manager's entry
     * for this group. Any other string does nothing, and a null argument throws from contains.
     */
    private void retryAPIFailure(String typeOfSubscription) {
        Logger2.logDebug(TAG);
        if (typeOfSubscription.contains("subscribe")) {
            if (typeOfSubscription.contains("groupVolume")) {
                playbackInfo.getGroupVolumeInterface().subscribeVolume(true);
            } else if (typeOfSubscription.contains("metadataStatus")) {
                playbackInfo.getPlaybackInterface().subscribeMetaData();
            } else if (typeOfSubscription.contains("playback")) {
                playbackInfo.getPlaybackInterface().subscribePlayback();
            }
        } else if (typeOfSubscription.contains("groups")) {
            SyladexGroupManager syladexGroupManager = (SyladexGroupManager) groupUpdateListener;
            Logger2.logDebug(syladexGroupManager.logTag);
            syladexGroupManager.sendBroadcastForSyladexGroupRename(syladexGroupManager.getGroupById(groupId));
        }
    }


    /**
     * Replaces the held player without releasing the old one, so callers that reconnect unlisten
     * and disconnect first; the three identifiers must already be set.
     */
    public void connect() {
        syladexPlayerInterface = Dependencies.getInstance().getSyladexPlayer(groupId, householdKey, webAddress);
        syladexPlayerInterface.listen(this);

    }

    public String getGroupCoordinator() {
        return groupCoordinator;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Joins the fields with separators, the first being a double dash: for example
     * "addr--hh-Kitchen-g1-c1-false-" followed by playbackInfo's text; unset fields appear as
     * "null".
     */
    public String getGroupValues() {
        return webAddress + "--" + householdKey + "-" + groupName + "-" + groupId + "-" + groupCoordinator + "-" + isSelected + "-" + String.valueOf(playbackInfo);
    }

    public String getHouseholdKey() {
        return householdKey;
    }

    public SyladexPlaybackInfo getPlaybackInfo() {
        return playbackInfo;
    }

    public List<SyladexSpeaker> getSyladexSpeakerList() {
        // Snapshot copy; getSyladexSpeakers returns the live map instead.
        return new ArrayList<>(syladexSpeakerMap.values());
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter this group's speakers.
     */
    public Map<String, SyladexSpeaker> getSyladexSpeakers() {
        return syladexSpeakerMap;
    }

    /**
     * Cuts at the first dot, so "ab.cd.ef" gives "ab"; a key without a dot is returned whole, and
     * a null key throws.
     */
    public String getTruncatedHouseholdKey() {
        return householdKey.contains(".") ? householdKey.substring(0, householdKey.indexOf(".")) : householdKey;
    }

    public String getUuid() {
        return uuid;
    }

    public String getWebAddress() {
        return webAddress;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * False before the first connect; after that it defers to the player's own state.
     */
    public boolean isSyladexPlayerConnected() {
        return syladexPlayerInterface != null && syladexPlayerInterface.isConnected();
    }

    /**
     * Only logs; the group keeps its current player.
     */
    @Override
    public void onGroupCoordinatorGone() {
        Logger2.logDebug(TAG);
    }

    /**
     * The old player is released before the new address is stored, because connect reads
     * webAddress to fetch the replacement.
     */
    @Override
    public void onGroupCoordinatorMoved(String webAddress) {
        syladexPlayerInterface.unListen(this);
        syladexPlayerInterface.disconnect();
        setWebAddress(webAddress);
        connect();
    }

    /**
     * Stores the name first so that both the generic name-update intent and the manager's rename
     * broadcast see it; the intent carries no extras.
     */
    @Override
    public void onGroupCoordinatorUpdated(String newGroupName) {
        setGroupName(newGroupName);
        if (broadcastManager != null) {
            Intent updateName = new Intent("action.syladex.group.name.update");
            broadcastManager.sendIntent(updateName);
        }
        SyladexGroupManager syladexGroupManager = (SyladexGroupManager) groupUpdateListener;
        // Broadcasts for this group, only while the manager holds any groups.
        ConcurrentHashMap syladexGroups = syladexGroupManager.syladexGroups;
        if (syladexGroups.size() > 0) {
            syladexGroupManager.sendBroadcastForSyladexGroupRename(this);
        }
    }


    @Override
    public void onSyladexCommandFailed(String typeOfCommand) {
        retryAPIFailure(typeOfCommand);
    }

    /**
     * Group-management events are subscribed only here, so coordinator callbacks start after a
     * connection; the rename broadcast uses the manager's stored entry for groupId, not this
     * object.
     */
    @Override
    public void onSyladexPlayerConnected() {
        Logger2.logDebug(TAG);
        PlaybackInterface playbackInterface = Dependencies.getInstance().getPlayback(groupId, householdKey, webAddress);
        playbackInfo.setPlaybackListener(playbackInterface);
        VolumeInterface volumeInterface = Dependencies.getInstance().getVolume(groupId, householdKey, webAddress);
        playbackInfo.setGroupVolumeListener(volumeInterface);
        groupManagementInterface = Dependencies.getInstance().getGroupManagement(groupId, householdKey, webAddress);
        groupManagementInterface.listen(this);
        SyladexGroupManager syladexGroupManager = (SyladexGroupManager) groupUpdateListener;
        Logger2.logDebug(syladexGroupManager.logTag);
        syladexGroupManager.sendBroadcastForSyladexGroupRename(syladexGroupManager.getGroupById(groupId));
    }

    /**
     * After releasing the player, removes the group that the manager stores under groupId.
     */
    @Override
    public void onSyladexPlayerPoweredOff() {
        Logger2.logDebug(TAG);
        syladexPlayerInterface.unListen(this);
        syladexPlayerInterface.disconnect();
        SyladexGroupManager syladexGroupManager = (SyladexGroupManager) groupUpdateListener;
        Logger2.logDebug(syladexGroupManager.logTag);
        syladexGroupManager.removeGroup((SyladexGroup) syladexGroupManager.syladexGroups.get(groupId));
    }

    /**
     * Logs fixed analytics codes, then releases the player and calls connect at once with the same
     * address, so each failure starts another attempt.
     */
    @Override
    public void onSyladexPlayerUnableToConnected() {
        Logger2.logDebug(TAG);
        mLogUtility.logModel(1312, null, 13125);
        syladexPlayerInterface.unListen(this);
        syladexPlayerInterface.disconnect();
        connect();
    }

    /**
     * Releases playback info, each speaker, group management and the player, in that order,
     * null-checking the two that are set late; the fields and the speaker map are left as they
     * are.
     */
    public void removeListener() {
        playbackInfo.removeListener();
        for (SyladexSpeaker syladexSpeaker : syladexSpeakerMap.values()) {
            syladexSpeaker.removeListener();
        }
        if (groupManagementInterface != null) {
            groupManagementInterface.unListen(this);
        }
        if (syladexPlayerInterface != null) {
            syladexPlayerInterface.unListen(this);
            syladexPlayerInterface.disconnect();
        }
    }

    public void setGroupCoordinator(String groupCoordinator) {
        this.groupCoordinator = groupCoordinator;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHouseholdKey(String householdKey) {
        this.householdKey = householdKey;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Only affects the next connect; an existing player keeps its address.
     */
    public void setWebAddress(String webAddress) {
        this.webAddress = webAddress;
    }
}
