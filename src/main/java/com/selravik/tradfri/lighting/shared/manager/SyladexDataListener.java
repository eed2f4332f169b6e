/*
 * Receives favorites, playlists and group data for one household and keeps the latest of each in
 * its fields. Each callback is synchronized on the listener, stores its data and broadcasts an
 * intent when the manager has a broadcaster. onReceiveGroups also reconciles speakers: for each
 * manager group whose truncated household key matches, it resolves the group's player ids to
 * Players, then adds, reconnects or drops SyladexSpeaker objects in that group's map to match.
 * After all groups are processed it asks the manager to rebuild its group data and then
 * broadcasts.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.content.Intent;

import app.analytics.Logger2;

import com.selravik.tradfri.lighting.shared.model.SyladexGroup;
import com.selravik.tradfri.lighting.shared.model.SyladexSpeaker;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.SyladexApiInterface;
import com.selravik.tradfri.syladex.controlapi.favorites.FavoritesList;
import com.selravik.tradfri.syladex.controlapi.groups.GetGroupsData;
import com.selravik.tradfri.syladex.controlapi.groups.Group;
import com.selravik.tradfri.syladex.controlapi.groups.Players;
import com.selravik.tradfri.syladex.controlapi.playlists.PlaylistsList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

public final class SyladexDataListener implements SyladexApiInterface.Listener {
    public final SyladexGroupManager manager;
    /**
     * Only manager groups whose truncated household key equals this value are reconciled; the
     * comparison is case-sensitive.
     */
    public final String truncatedKey;
    /**
     * Replaced wholesale by the latest callback, never merged.
     */
    public ArrayList playlists;
    public ArrayList favorites;
    public GetGroupsData groupsData;

    public SyladexDataListener(SyladexGroupManager manager, String truncatedKey) {
        super();
        this.manager = manager;
        this.truncatedKey = truncatedKey;
    }

    // Disconnects and drops every speaker whose id is not among the group's players.
    public final void removeMissingSpeakers(ArrayList groupPlayers, Map speakerMap) {
        SyladexSpeaker syladexSpeaker;
        // An empty map skips the scan entirely.
        if (speakerMap.size() > 0) {
            for (SyladexSpeaker candidate : (Collection<SyladexSpeaker>) speakerMap.values()) {
                String uuid = candidate.getUuid();
                syladexSpeaker = candidate;
                for (Object groupPlayer : groupPlayers) {
                    // Ids are compared ignoring case, so "ABC" and "abc" count as the same player.
                    if (((Players) groupPlayer).getId().equalsIgnoreCase(uuid)) {
                        // Null marks the candidate as still present, so it is kept.
                        syladexSpeaker = null;
                        break;
                    }
                }

                if (syladexSpeaker != null) {
                    String logTag = manager.logTag;
                    syladexSpeaker.getSpeakerName();
                    Logger2.logDebug(logTag);
                    // The speaker is detached with removeListener and then removed under its own
                    // uuid.
                    syladexSpeaker.removeListener();
                    speakerMap.remove(syladexSpeaker.getUuid());
                }
            }
        }
    }

    @Override
    public final synchronized void onReceiveFavorites(FavoritesList favoritesList) {
        String logTag = manager.logTag;
        Objects.toString(favoritesList);
        Logger2.logDebug(logTag);
        // getItems is called without a null check, so a null argument throws before anything is
        // stored or broadcast.
        this.favorites = favoritesList.getItems();
        Intent intent = new Intent("action.syladex.my.favorite");
        GatewayBroadcaster gatewayBroadcaster = manager.broadcaster;
        if (gatewayBroadcaster != null) {
            gatewayBroadcaster.sendIntent(intent);
        }
    }

    @Override
    public final synchronized void onReceiveGroups(GetGroupsData getGroupsData) {
        String logTag = manager.logTag;
        int groupCount = getGroupsData.getGroups().length;
        Players[] players = getGroupsData.getPlayers();
        int playerCount = players.length;
        Logger2.logDebug(logTag);
        Logger2.logDebug(manager.logTag);
        // Stored before the loop so the group lookup below reads the newly received data.
        this.groupsData = getGroupsData;
        for (SyladexGroup syladexGroup : (Collection<SyladexGroup>) manager.syladexGroups.values()) {
            String groupLogTag = manager.logTag;
            syladexGroup.getGroupName();
            Logger2.logDebug(groupLogTag);
            if (syladexGroup.getTruncatedHouseholdKey().equals(truncatedKey)) {
                Map<String, SyladexSpeaker> syladexSpeakers = syladexGroup.getSyladexSpeakers();
                String groupId = syladexGroup.getGroupId();
                // Stays null when no group in the data has this group's id; an empty or null list
                // both clear the speaker map below.
                ArrayList list = null;
                if (groupsData != null) {
                    Group[] groups = groupsData.getGroups();
                    Group group = null;
                    int i = 0;
                    for (int j = groups.length; i < j; i++) {
                        Group candidate = groups[i];
                        // Group ids also match ignoring case; the first match wins.
                        if (candidate.getId().equalsIgnoreCase(groupId)) {
                            group = candidate;
                            break;
                        }
                    }
                    if (group != null) {
                        String[] playerIds = group.getPlayerIds();
                        list = new ArrayList<Players>();
                        for (String playerId : playerIds) {
                            // Ids with no matching player are left out: a group listing ids a and
                            // b when only a is among the players yields a one-element list.
                            Players foundPlayer = SyladexGroupManager.findPlayerById(playerId, groupsData.getPlayers());
                            if (foundPlayer != null) {
                                list.add(foundPlayer);
                            }
                        }
                    }
                }
                // No resolved players means every speaker in this group's map is detached and
                // removed.
                if (list == null || list.size() <= 0) {
                    if (syladexSpeakers.size() > 0) {
                        for (SyladexSpeaker syladexSpeaker : syladexSpeakers.values()) {
                            String removeLogTag = manager.logTag;
                            syladexSpeaker.getSpeakerName();
                            Logger2.logDebug(removeLogTag);
                            syladexSpeaker.removeListener();
                            syladexSpeakers.remove(syladexSpeaker.getUuid());
                        }
                    }
                } else {
                    for (Object item : list) {
                        Players player = (Players) item;
                        SyladexSpeaker speaker = syladexSpeakers.get(player.getId());
                        // Stays empty for a new speaker; the address comparison only runs for
                        // speakers already in the map.
                        String previousAddress = "";
                        if (speaker == null) {
                            // New speakers share the manager's broadcaster and config store.
                            speaker = new SyladexSpeaker(manager.broadcaster, manager.configStore);
                        } else {
                            previousAddress = speaker.getWebAddress();
                        }
                        String householdKey = syladexGroup.getHouseholdKey();
                        speaker.setUuid(player.getId());
                        speaker.setSpeakerName(player.getName());
                        speaker.setWebAddress(player.getWebsocketUrl());
                        speaker.setHouseholdKey(householdKey);
                        // A new speaker is added and connected; an existing one is reconnected
                        // only when it isn't connected or its websocket URL changed, compared
                        // ignoring case.
                        if (!syladexSpeakers.containsKey(player.getId())) {
                            String addLogTag = manager.logTag;
                            player.getName();
                            Logger2.logDebug(addLogTag);
                            syladexSpeakers.put(player.getId(), speaker);
                            speaker.connect();
                        } else if (!speaker.isSyladexPlayerConnected() || !previousAddress.equalsIgnoreCase(speaker.getWebAddress())) {
                            String reconnectLogTag = manager.logTag;
                            player.getName();
                            Logger2.logDebug(reconnectLogTag);
                            // The existing object is reused: detached, then connected again,
                            // staying in the map under the same id.
                            speaker.removeListener();
                            speaker.connect();
                        }
                    }
                }
                if (list != null) {
                    // Drops speakers left in the map whose ids are absent from the resolved list.
                    removeMissingSpeakers(list, syladexSpeakers);
                }
            }
        }
        // Runs once after every matching group is reconciled, before the groups intent is sent.
        SyladexGroupManager.rebuildGroupsData(manager);
        Intent intent = new Intent("action.syladex.groups.data");
        GatewayBroadcaster gatewayBroadcaster = manager.broadcaster;
        if (gatewayBroadcaster != null) {
            gatewayBroadcaster.sendIntent(intent);
        }
    }

    @Override
    public final synchronized void onReceivePlaylist(PlaylistsList playlistsList) {
        String logTag = manager.logTag;
        Objects.toString(playlistsList);
        Logger2.logDebug(logTag);
        // getPlaylists is called without a null check; the list replaces the previous one before
        // the intent is sent.
        this.playlists = playlistsList.getPlaylists();
        Intent intent = new Intent("action.syladex.my.playlist");
        GatewayBroadcaster gatewayBroadcaster = manager.broadcaster;
        // With no broadcaster the playlists are stored but no intent is sent.
        if (gatewayBroadcaster != null) {
            gatewayBroadcaster.sendIntent(intent);
        }
    }
}
