/*
 * Discovery pushes a map of records into onGroupDiscoveryUpdate. That method either builds a
 * name-only snapshot from the records or calls refreshGroups, which creates, connects and prunes a
 * SyladexGroup for each coordinator record. attachListener registers a shared listener with a
 * group's API manager and requests that group's data. rebuildGroupsData merges the groups and
 * players of every listener into groupsData. Player, group, favorite and playlist lookups read
 * that snapshot or the listeners' lists. refreshGroups and removeGroup both end with an
 * action.syladex.group.update broadcast.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.shared.model.SyladexGroup;
import com.selravik.tradfri.lighting.shared.syladex.Dependencies;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.GroupDiscoveryInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.SyladexApiInterface;
import com.selravik.tradfri.syladex.controlapi.favorites.Favorite;
import com.selravik.tradfri.syladex.controlapi.groups.GetGroupsData;
import com.selravik.tradfri.syladex.controlapi.groups.Group;
import com.selravik.tradfri.syladex.controlapi.groups.Players;
import com.selravik.tradfri.syladex.controlapi.playlists.Playlist;

import app.analytics.AnalyticsLogger;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.analytics.ThreadPools;
import app.data3.AppComponent;
import app.data3.GroupUpdateListener;
import tasks.DelayedRefreshTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Tracks Syladex groups from discovery, keeps one data listener per truncated household key, and
 * holds a merged GetGroupsData snapshot built either from those listeners or from discovery
 * records alone.
 */
public final class SyladexGroupManager implements AppComponent, GroupDiscoveryInterface.Listener, GroupUpdateListener {

    public static SyladexGroupManager instance;
    public final Context context;
    public final GroupDiscoveryInterface groupDiscovery;
    /**
     * Null-checked before each broadcast.
     */
    public final GatewayBroadcaster broadcaster;
    /**
     * Handed to each new SyladexGroup created in refreshGroups.
     */
    public final AnalyticsLogger configStore;
    public final String logTag = SyladexGroupManager.class.getCanonicalName();
    // Keyed by group id
    public final ConcurrentHashMap syladexGroups = new ConcurrentHashMap<>();
    // Keyed by truncated household key
    public final ConcurrentHashMap householdListeners = new ConcurrentHashMap<>();
    /**
     * Taken inside onGroupDiscoveryUpdate, which is also synchronized on this object.
     */
    public final Object lock = new Object();
    /**
     * Runs the immediate DiscoveryTask in scheduleRefresh.
     */
    public final ExecutorService executor = ThreadPools.backgroundExecutor;
    /**
     * Single-thread scheduler that runs the delayed refresh task.
     */
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Latest map from discovery, replaced on each update. Its values are HashMaps of string fields
     * such as gc, gid, gname and uuid. It stays null until the first update, and both
     * buildGroupsFromDiscovery and refreshGroups iterate it, so an update must have arrived before
     * either is called.
     */
    public Map discoveredGroups;
    /**
     * Merged snapshot read by the player and group lookups. While it is null, those lookups return
     * null.
     */
    public GetGroupsData groupsData = null;

    static {
        new Gson();
    }

    /**
     * The application context is set on Dependencies before createGroupDiscovery is called, and
     * this object then registers as the discovery listener.
     */
    public SyladexGroupManager(Context context) {
        this.context = context;
        Dependencies.getInstance().setApplicationContext(context.getApplicationContext());
        groupDiscovery = Dependencies.getInstance().createGroupDiscovery();
        groupDiscovery.listen(this);
        broadcaster = GatewayBroadcaster.getInstance(context);
        configStore = AnalyticsLogger.getInstance(context);
    }

    /**
     * Concatenates the groups and players of every household listener in map iteration order. With
     * two households holding 2 and 3 groups, the snapshot holds 5, and duplicates across listeners
     * are kept. The new data replaces groupsData in a single assignment.
     */
    public static void rebuildGroupsData(SyladexGroupManager manager) {
        List groupList = new ArrayList();
        List playerList = new ArrayList();
        Iterator iterator = manager.householdListeners.values().iterator();
        while (iterator.hasNext()) {
            SyladexDataListener listener = (SyladexDataListener)iterator.next();
            groupList.addAll(Arrays.asList(listener.groupsData.getGroups()));
            playerList.addAll(Arrays.asList(listener.groupsData.getPlayers()));
        }
        GetGroupsData data = new GetGroupsData();
        Group[] groups = new Group[groupList.size()];
        Players[] players = new Players[playerList.size()];
        data.setGroups((Group[])groupList.toArray(groups));
        data.setPlayers((Players[])playerList.toArray(players));
        manager.groupsData = data;
    }

    /**
     * Cuts the key at its first dot, so "abc.def.ghi" becomes "abc", while a key with no dot comes
     * back unchanged. The listener map keys and all household matching use this form.
     */
    public static String trimHouseholdKey(String key) {
        return key.contains(".") ? key.substring(0, key.indexOf(".")) : key;
    }

    /**
     * Linear search with a case-insensitive id match; returns the first hit, or null when none
     * matches.
     */
    public static Players findPlayerById(String id, Players[] players) {
        Players[] playerArray = players;
        int i = 0;
        while (i < playerArray.length) {
            Players p = playerArray[i];
            if (p.getId().equalsIgnoreCase(id)) return p;
            ++i;
        }
        return null;
    }

    /**
     * For each known group, first unlistens its household listener from the group's API manager,
     * then drops the group's own listener. After that it empties both maps, the snapshot,
     * discovery's records and the Dependencies players. The clears must come after the loop,
     * because the unlisten step reads the groups and listeners still in the maps.
     */
    public final void clearAll() {
        Logger2.logWarning(logTag);
        Iterator iterator = syladexGroups.values().iterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();
            SyladexGroup group = (SyladexGroup) next;
            // If the group has no API manager, only the group's own listener is removed.
            SyladexApiInterface api = Dependencies.getInstance().getSyladexAPIManager(group.getGroupId());
            if (api != null) {
                SyladexDataListener listener = (SyladexDataListener) householdListeners.get((group.getTruncatedHouseholdKey()));
                if (listener != null) {
                    api.unListen(listener);
                }
            }
            group.removeListener();
        }

        syladexGroups.clear();
        householdListeners.clear();
        groupsData = null;
        groupDiscovery.clearAllDiscoveredGroups();
        Dependencies.getInstance().removeAllPlayers();
    }

    /**
     * Builds a snapshot straight from discovery records, with no players. Records that share a gid
     * merge into one Group, and each record adds its uuid to that group's player ids. For example,
     * two records with gid G and uuids A and B give one group G with ids [A, B].
     */
    public final void buildGroupsFromDiscovery() {
        GetGroupsData data = new GetGroupsData();
        List groupList = new ArrayList();
        Iterator iterator = discoveredGroups.values().iterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();
            HashMap map = (HashMap) next;
            String isCoordinator = (String) map.get("gc");
            String groupId = (String) map.get("gid");
            String groupName = (String) map.get("gname");
            String uuid = (String) map.get("uuid");

            // Looks for a group already built for this gid; only the first match is used.
            InstanceIdMatcher matcher = new InstanceIdMatcher(groupId, 2);
            Stream stream = groupList.stream();
            Stream filtered = stream.filter(matcher);

            List matchedList = (List) filtered.collect(Collectors.toList());

            Group group = null;
            if (!matchedList.isEmpty()) {
                group = (Group)matchedList.get(0);
            } else {
                group = new Group();
                group.setId(groupId);
            }

            // Only a record with gc equal to "1" sets the group's name.
            if (isCoordinator.equals("1")) {
                group.setName(groupName);
            }

            List playerList = null;
            String[] playerIds = group.getPlayerIds();
            if (playerIds == null) {
                playerList = new ArrayList();
            } else {
                playerList = new ArrayList(Arrays.asList(playerIds));
            }

            // Every record appends its uuid, so a uuid reported twice appears twice.
            playerList.add(uuid);
            group.setPlayerIds((String[])playerList.toArray(new String[0]));
            // A matched group is the same object that is already in groupList and was changed in
            // place, so only new groups are appended.
            if (matchedList.isEmpty()) {
                groupList.add(group);
            }
        }
        data.setGroups((Group[])groupList.toArray(new Group[groupList.size()]));
        // Players stay empty, so the player-based lookups find nothing in this snapshot.
        data.setPlayers(new Players[0]);
        groupsData = data;
    }

    /**
     * Asks the API manager of the first group in this household to fetch favourites, and returns
     * nothing itself. With no groups, no matching group or no API manager, it only logs.
     */
    public final void fetchFavorites(String householdKey) {
        if (!syladexGroups.isEmpty()) {
            SyladexGroup group = findGroupByHousehold(householdKey);
            if (group != null) {
                group.getGroupId();
                Logger2.logDebug(logTag);
                String groupId = group.getGroupId();
                SyladexApiInterface syladexAPIManager = Dependencies.getInstance().getSyladexAPIManager(groupId);
                if (syladexAPIManager != null) {
                    syladexAPIManager.getFavourites();
                }
            }
            Logger2.logDebug(logTag);
            return;
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Follows the same path as fetchFavorites, but asks for playlists.
     */
    public final void fetchPlaylists(String householdKey) {
        if (!syladexGroups.isEmpty()) {
            SyladexGroup group = findGroupByHousehold(householdKey);
            if (group != null) {
                group.getGroupId();
                Logger2.logDebug(logTag);
                String groupId = group.getGroupId();
                SyladexApiInterface syladexAPIManager = Dependencies.getInstance().getSyladexAPIManager(groupId);
                if (syladexAPIManager != null) {
                    syladexAPIManager.getPlaylist();
                }
            }
            Logger2.logDebug(logTag);
            return;
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Returns a new list of the truncated household keys that have a listener; changing the list
     * does not change the map.
     */
    public final ArrayList getHouseholdKeys() {
        return new ArrayList(this.householdListeners.keySet());
    }

    public final Players[] getPlayers() {
        GetGroupsData data = this.groupsData;
        if (data != null) {
            return data.getPlayers();
        } else {
            return null;
        }
    }

    public final ArrayList getAllGroups() {
        return new ArrayList(this.syladexGroups.values());
    }

    /**
     * Gathers the speakers of every group whose truncated household key matches the trimmed
     * argument, ignoring case. It returns null when no groups are known, but an empty list when
     * groups exist and none match.
     */
    public final ArrayList getAllSyladexSpeakers(String householdKey) {
        Logger2.logDebug("getAllSyladexSpeakers householdKey");
        if (this.syladexGroups.size() > 0) {
            ArrayList arrayList = new ArrayList();
            Iterator iterator2 = this.syladexGroups.values().iterator();
            while (iterator2.hasNext()) {
                SyladexGroup next = (SyladexGroup) iterator2.next();
                if (trimHouseholdKey(householdKey).equalsIgnoreCase(next.getTruncatedHouseholdKey())) {
                    arrayList.addAll(next.getSyladexSpeakers().values());
                }
            }
            arrayList.toString();
            Logger2.flush();
            return arrayList;
        }
        Logger2.flush();
        return null;
    }

    /**
     * Finds the group by id in the snapshot, then maps its player ids to Players in order,
     * skipping ids that have no player entry. It returns null when there is no snapshot or no such
     * group. After buildGroupsFromDiscovery the result is always empty, because that snapshot has
     * no players.
     */
    public final ArrayList getPlayersInGroup(String groupId) {
        if (groupsData != null) {
            Group[] groups = groupsData.getGroups();
            Group selectedGroup = null;
            int i = 0;
            int length = groups.length;

            while (true) {
                if (i >= length) {
                    break;
                }

                Group group = groups[i];
                if (group.getId().equalsIgnoreCase(groupId)) {
                    selectedGroup = group;
                    break;
                }

                ++i;
            }

            if (selectedGroup != null) {
                String[] playerIds = selectedGroup.getPlayerIds();
                ArrayList players = new ArrayList();
                int k = 0;
                for (int j = playerIds.length; k < j; k++) {
                    String playerId = playerIds[k];

                    Players player = null;
                    player = findPlayerById(playerId, groupsData.getPlayers());
                    if (player != null) {
                        players.add(player);
                    }
                }

                return players;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Searches each listener's favorites in listener order and returns the first case-insensitive
     * id match, or null.
     */
    public final Favorite findFavorite(String favoriteId) {
        Favorite favorite = null;
        Iterator iterator = this.householdListeners.values().iterator();
        while (iterator.hasNext()) {
            SyladexDataListener listener = (SyladexDataListener)iterator.next();
            List favorites = listener.favorites;
            if (favorites != null && favorites.size() > 0) {
                Iterator iterator2 = favorites.iterator();
                while (true) {
                    if (!iterator2.hasNext()) {
                        break;
                    }

                    favorite = (Favorite) iterator2.next();
                    if (favorite.getId().equalsIgnoreCase(favoriteId)) {
                        return favorite;
                    }
                }
            }
        }
        return null;
    }

    public final Playlist findPlaylist(String playlistId) {
        Playlist playlist = null;
        for (Iterator iterator = this.householdListeners.values().iterator(); iterator.hasNext(); ) {
            SyladexDataListener listener = (SyladexDataListener) iterator.next();
            List playlists = listener.playlists;
            if (playlists != null && playlists.size() > 0) {
                Iterator iterator2 = playlists.iterator();
                while (iterator2.hasNext()) {
                    playlist = (Playlist)iterator2.next();
                    if (playlist.getId().equalsIgnoreCase(playlistId)) {
                        return playlist;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first snapshot group whose player ids contain the id, ignoring case, or null.
     */
    public final Group findGroupByPlayerId(String playerId) {
        GetGroupsData data = this.groupsData;
        if (data != null) {
            for (Group group : data.getGroups()) {
                String[] playerIds = group.getPlayerIds();
                for (String id : playerIds) {
                    if (id.equalsIgnoreCase(playerId)) {
                        return group;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final synchronized void onGroupDiscoveryUpdate(Map groups) {
        synchronized (lock) {
            discoveredGroups = groups;
            if (!groups.isEmpty()) {
                groups.size();
                Objects.toString(groups.values());
                Logger2.logDebug(logTag);
                // When compareVersions gives a positive result for the fixed version against the
                // gateway's version, groups are refreshed at once. Otherwise the gateway's access
                // token decides what happens.
                int i = FragmentNavigator.compareVersions("1.21.32", FragmentNavigator.getInstance(context).getGatewayInfo().gatewayVersion);
                if (i > 0) {
                    refreshGroups(false);
                } else {
                    GatewayDetails gatewayDetails = AppComponents.getInstance(context).getGatewayDetails();
                    // Without a non-empty token, a name-only snapshot is built from discovery;
                    // with one, groups are refreshed. The two conditions are exact opposites, so
                    // exactly one of the branches runs.
                    if (gatewayDetails == null || gatewayDetails.getSyladexAccessToken() == null || gatewayDetails.getSyladexAccessToken().isEmpty()) {
                        buildGroupsFromDiscovery();
                    }
                    if (gatewayDetails != null && gatewayDetails.getSyladexAccessToken() != null && !gatewayDetails.getSyladexAccessToken().isEmpty()) {
                        refreshGroups(false);
                    }
                }
            }
        }
    }

    /**
     * Returns the first group whose truncated household key equals the trimmed argument, ignoring
     * case. group is reset to null after each miss, so a search with no match returns null.
     */
    public final SyladexGroup findGroupByHousehold(String householdKey) {
        SyladexGroup group = null;
        if (syladexGroups.size() > 0) {
            Collection groups = syladexGroups.values();
            Iterator iterator = groups.iterator();
            while (iterator.hasNext()) {
                group = (SyladexGroup)iterator.next();
                if (group.getTruncatedHouseholdKey().equalsIgnoreCase(trimHouseholdKey(householdKey))) {
                    break;
                }
                group = null;
            }
            return group;
        }
        return null;
    }

    public final SyladexGroup getGroupById(String groupId) {
        return (SyladexGroup) syladexGroups.get(groupId);
    }

    public final Players findPlayer(String playerId) {
        GetGroupsData data = this.groupsData;
        if (data != null) {
            return findPlayerById(playerId, data.getPlayers());
        } else {
            return null;
        }
    }

    /**
     * Creates or updates a SyladexGroup for each coordinator record and reconnects only where
     * needed. It then removes at most one stale group and broadcast an update. A null argument
     * throws on unboxing.
     */
    public final void refreshGroups(Boolean shouldClearAll) {
        if (shouldClearAll) {
            clearAll();
        }

        Iterator iterator = discoveredGroups.values().iterator();
        Object o;
        while (iterator.hasNext()) {
            o = iterator.next();

            HashMap map = (HashMap)o;
            Object tmpObject = map.get("gc");
            String tmpStr = (String) tmpObject;
            // Only records whose gc equals "1", in any letter case, create or update a group.
            boolean isCoordinator = tmpStr.equalsIgnoreCase("1");
            if (isCoordinator) {
                String groupId = (String)map.get("gid");
                SyladexGroup existingGroup = (SyladexGroup) syladexGroups.get(groupId);

                // An empty old address marks a new group. For an existing group, the address from
                // before the setters run is kept so a change can be detected below.
                String oldWebAddress = "";
                SyladexGroup group = null;
                if (existingGroup == null) {
                    group = new SyladexGroup(broadcaster, this, configStore);
                } else {
                    group = existingGroup;
                    oldWebAddress = existingGroup.getWebAddress();
                }

                String groupName = (String) map.get("gname");
                String groupWebAddress = (String) map.get("WEBSOCK.SMARTSPEAKER.AUDIO");
                String groupHouseholdKey = (String) map.get("HOUSEHOLD.SMARTSPEAKER.AUDIO");
                String groupCoordinator = (String) map.get("gc");
                String gid = (String) map.get("gid");
                String uuid = (String) map.get("uuid");

                group.setGroupName(groupName);
                group.setWebAddress(groupWebAddress);
                group.setHouseholdKey(groupHouseholdKey);
                group.setGroupCoordinator(groupCoordinator);
                group.setGroupId(gid);
                group.setUuid(uuid);

                // This check runs after the setters, so a new group is fully filled before it is
                // stored and connected.
                boolean doesExist = syladexGroups.containsKey(groupId);
                if (!doesExist) {
                    String groupName2 = group.getGroupName();
                    Logger2.logDebug(logTag);

                    syladexGroups.put(groupId, group);
                    group.connect();
                } else {
                    boolean isPlayerConnected = group.isSyladexPlayerConnected();
                    Logger2.logDebug(logTag);

                    // An existing group reconnects when its player is not connected or its web
                    // address changed. An address that differs from the old one only in letter
                    // case does not count as a change.
                    if (!group.isSyladexPlayerConnected() || !oldWebAddress.equalsIgnoreCase(group.getWebAddress())) {
                        group.removeListener();
                        group.connect();
                    }
                }
            }
        }

        Map discoveredGroups = this.discoveredGroups;
        ConcurrentHashMap groups = this.syladexGroups;
        int size = groups.size();
        SyladexGroup staleGroup = null;

        // Pick a known group that discovery no longer reports as a coordinator
        if (size > 0) {
            groupLoop:
            for (Object tempObj : groups.values()) {
                SyladexGroup candidate = (SyladexGroup) tempObj;
                String groupId = candidate.getGroupId();
                // A group survives if any coordinator record carries its id. staleGroup is
                // overwritten on each miss, so when several groups are stale, the last one in map
                // order is removed.
                for (Object tmpObj2 : discoveredGroups.values()) {
                    HashMap tmpMap2 = (HashMap) tmpObj2;
                    if (((String) tmpMap2.get("gc")).equalsIgnoreCase("1")
                            && ((String) tmpMap2.get("gid")).equalsIgnoreCase(groupId)) {
                        continue groupLoop;
                    }
                }
                candidate.getGroupValues();
                Logger2.logDebug(logTag);
                staleGroup = candidate;
            }
        }

        if (staleGroup != null) {
            removeGroup(staleGroup);
        }

        Logger2.logDebug(logTag);

        // Sent whether or not anything changed.
        Intent intent = new Intent("action.syladex.group.update");
        if (broadcaster != null) {
            broadcaster.sendIntent(intent);
        }
    }

    public final boolean hasMultipleHouseholds() {
        return this.householdListeners.size() > 1;
    }

    /**
     * Drops the group from discovery and the map, then hands its household's listener to another
     * group of the same household. If none is left, it unlistens and removes that listener. The
     * group leaves syladexGroups before the search so it cannot be picked as its own replacement.
     */
    public final void removeGroup(SyladexGroup groupToRemove) {
        if (groupToRemove != null) {
            String str = groupToRemove.getUuid();
            // Discovery drops the record by uuid before the group leaves the map.
            groupDiscovery.remove(str);

            str = groupToRemove.getGroupId();
            syladexGroups.remove(str);

            groupToRemove.removeListener();
            String householdKey = groupToRemove.getTruncatedHouseholdKey();
            Iterator iterator = syladexGroups.values().iterator();

            SyladexGroup group = null;
            while(true) {
                boolean hasNext2 = iterator.hasNext();

                if(!hasNext2) {
                    break;
                }
                SyladexGroup next = (SyladexGroup)iterator.next();
                boolean b = next.getTruncatedHouseholdKey().equalsIgnoreCase(householdKey);

                if(b) {
                    group = next;
                    break;
                }
            }

            // Another group of the same household reuses the existing listener through
            // attachListener, which also requests that household's groups again.
            if(group != null) {
                attachListener(group);
            } else {
                // For the last group of a household, the listener is unlistened and removed only
                // when the removed group still has an API manager; otherwise the map entry stays.
                SyladexApiInterface apiInterface = Dependencies.getInstance().getSyladexAPIManager(groupToRemove.getGroupId());
                ConcurrentHashMap map = this.householdListeners;

                if(apiInterface != null) {
                    SyladexDataListener listener = (SyladexDataListener)map.get(householdKey);
                    if(listener != null) {
                        apiInterface.unListen(listener);
                        map.remove(householdKey);
                    }
                }

                // Any remaining group, even one from another household, gets attachListener so
                // that fresh groups are requested. With no groups left, the snapshot and the
                // listener map are cleared.
                if(syladexGroups.size() > 0) {
                    Object next = syladexGroups.values().toArray()[0];
                    attachListener((SyladexGroup)next);
                } else {
                    groupsData = null;
                    map.clear();
                }
            }

            Logger2.logDebug(logTag);
            Intent intent = new Intent("action.syladex.group.update");
            GatewayBroadcaster gatewayBroadcaster = this.broadcaster;
            if(gatewayBroadcaster != null) {
                gatewayBroadcaster.sendIntent(intent);
            }
        }
    }

    /**
     * Creates the household's listener on first use, keeping one per truncated key. It then
     * registers the listener with the group's API manager and requests its groups. Nothing happens
     * when the group has no API manager, so no listener is created in that case.
     */
    public final void attachListener(SyladexGroup targetGroup) {
        SyladexApiInterface api = Dependencies.getInstance().getSyladexAPIManager(targetGroup.getGroupId());

        if (api != null) {
            String householdKey = targetGroup.getTruncatedHouseholdKey();
            SyladexDataListener listener = (SyladexDataListener) householdListeners.get(householdKey);

            if (listener == null) {
                Logger2.logDebug(logTag);
                listener = new SyladexDataListener(this, householdKey);
                householdListeners.put(householdKey, listener);
            }

            api.listen(listener);
            api.getGroups();
        }
    }

    /**
     * Asks the group's household for its groups again; the answer is broadcast when it arrives.
     */
    public final void sendBroadcastForSyladexGroupRename(SyladexGroup group) {
        // A null group is ignored.
        if (group != null) {
            attachListener(group);
        }
    }

    /**
     * Optionally clears everything, then runs a DiscoveryTask right away on the background
     * executor. It also schedules a DelayedRefreshTask carrying fetchDiscovery to run 20 seconds
     * later on the single-thread scheduler. The method returns without waiting for either task.
     */
    public final void scheduleRefresh(boolean shouldClearAll, boolean fetchDiscovery) {
        if (shouldClearAll) {
            clearAll();
        }

        DiscoveryTask discoverTask = new DiscoveryTask(this, 0);
        executor.execute(discoverTask);
        Logger2.logDebug(logTag);

        DelayedRefreshTask refreshTask = new DelayedRefreshTask(this, fetchDiscovery);
        long delay = 20L;
        TimeUnit unit = TimeUnit.SECONDS;
        scheduler.schedule(refreshTask, delay, unit);
    }
}
