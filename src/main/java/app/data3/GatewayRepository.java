package app.data3;

import android.location.Location;

import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.ipso.GatewayUpdateDetails;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.Notification;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.ipso.SunriseSunsetModel;
import com.selravik.tradfri.lighting.shared.manager.DiscoveryManager;
import com.selravik.tradfri.lighting.shared.manager.GatewayDiscovery;
import com.selravik.tradfri.lighting.shared.model.DstDateTimeModel;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;
import com.selravik.tradfri.lighting.shared.model.GroupResponse;
import com.selravik.tradfri.lighting.shared.model.OrderedGroupAndAccessory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Read side of the gateway data: groups, accessories, scenes, notifications, smart tasks and
 * ordering. Most collections come back as raw List or ArrayList, so callers must cast elements
 * themselves. Many lookups exist in two forms, keyed by String id and by int id, so pick the one
 * matching the caller's id type.
 */
public interface GatewayRepository {

    boolean isGatewayConnected();

    List getGroupAccessories(HSGroup group);

    int getAccessoryCount();

    ArrayList getAllAccessories();

    int getGroupCount();

    List getScenes();

    List getScenesForGroup(String groupId);

    // The names the scene screens read the same data by.

    /** An accessory or group by its id, else the group a scene of that id is stored under. */
    default com.selravik.tradfri.lighting.ipso.IPSODevice findDevice(String id) {
        com.selravik.tradfri.lighting.ipso.IPSODevice device = getAccessoryById(id);
        if (device == null) device = getGroupById(id);
        return device != null ? device : getGroupForScene(id);
    }

    /** The group a scene is stored under (/15005/group/scene). */
    default HSGroup getGroupForScene(String sceneId) {
        for (Object group : getGroups()) for (Object scene : getGroupScenes((HSGroup) group)) if (((Scene) scene).getInstanceId().equals(sceneId)) return (HSGroup) group;
        return null;
    }

    /** Whether any room holds moods of its own (what the mood migration offers to move to scenes). */
    default boolean hasCustomMoods() {
        for (Object group : getGroups()) if (!getGroupScenes((HSGroup) group).isEmpty()) return true;
        return false;
    }

    /** The shortcut buttons and remotes with a button that applies the scene. */
    default List getScenesByGroup(int sceneId) {
        List<HSAccessory> bound = new ArrayList<>();
        for (Object accessory : getAllAccessories()) {
            com.selravik.tradfri.lighting.ipso.InputAction input = ((HSAccessory) accessory).getInputAction();
            if (input == null || input.getShortcutButtonList() == null) continue;
            for (com.selravik.tradfri.lighting.ipso.ShortcutButton button : input.getShortcutButtonList())
                if (button.getShortcutActionList() != null && button.getShortcutActionList().stream().anyMatch(action -> action.getSceneID() == sceneId) && !bound.contains(accessory)) bound.add((HSAccessory) accessory);
        }
        return bound;
    }

    /** The shortcut buttons (the first and the second model) and the second sound remote, whose (dot) buttons apply scenes. */
    default List<HSAccessory> getShortcutButtonList() {
        List<HSAccessory> buttons = new ArrayList<>();
        for (Object accessory : getAllAccessories()) {
            if (app.util4.AccessoryUtils.isShortcutButton((HSAccessory) accessory) || app.util4.AccessoryUtils.isShortcutButtonV2((HSAccessory) accessory)
                    || app.util4.AccessoryUtils.isModel40Accessory((HSAccessory) accessory)) buttons.add((HSAccessory) accessory);
        }
        return buttons;
    }

    /** Whether the gateway still holds the scene a button points at. */
    default boolean isSceneActive(int sceneId) {
        return getScene(sceneId) != null;
    }

    /** The group holding every device, under which scenes are stored and activated. */
    default HSGroup getSuperGroup() {
        return getDefaultGroup();
    }

    /** The ids of the lights, outlets and blinds, the devices a scene can hold. */
    default ArrayList<Integer> getAttachedDeviceIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Object device : getLightsAndOutlets()) ids.add(((HSAccessory) device).getInstanceIdInt());
        for (Object device : getBlinds()) ids.add(((HSAccessory) device).getInstanceIdInt());
        return ids;
    }

    boolean addAccessorySet(ValneRiaSet accessorySet);

    SunriseSunsetModel getSunriseSunset(Location location);

    void setGatewayDiscovery(GatewayDiscovery discovery);

    boolean hasAccessories();

    void clearAll();

    boolean hasGroups();

    List getSmartTasks();

    boolean hasScene(String sceneId);

    List findScenes(String groupId, String type);

    boolean isRegistered();

    List getAccessoriesByType(String type);

    List getRemotes();

    boolean hasGroupWithId(int groupId);

    /** Whether the gateway holds this room. */
    default boolean hasGroup(HSGroup group) { return group != null && hasGroupWithId(group.getInstanceIdInt()); }

    void resetGroups();

    List getLights();

    /** The ids of the lights, which the All off scene first gathers into the home's group. */
    default ArrayList getLightSettings() {
        ArrayList ids = new ArrayList();
        for (Object light : getLights()) {
            ids.add(((HSAccessory) light).getInstanceIdInt());
        }
        return ids;
    }

    void reloadScenes();

    HSGroup getGroupByName(String name);

    void setDiscoveryManager(DiscoveryManager manager);

    void resetPending();

    HSAccessory getAccessory(String accessoryId);

    int getLightCount(HSGroup group);

    List getGroupLights(HSGroup group);

    long getLastUpdateTime();

    List getSensors();

    String getGatewayId();

    void loadGroups();

    boolean isAccessoryReachable(String accessoryId);

    void clearScenes();

    boolean isPairing();

    void setDstEnabled(boolean enabled);

    List getSpeakers();

    boolean isGroupOn(HSGroup group);

    /** A chandelier's group lit, under the name the mood list reads it. */
    default boolean isGroupEmpty(HSGroup group) { return isGroupOn(group); }

    void loadScenes();

    List getGroupRemotes(HSGroup group);

    void setPairing(boolean pairing);

    void clearNotifications();

    void loadAccessories();

    boolean isGroupNameTaken(String name);

    boolean isReady();

    List getGroupSensors(HSGroup group);

    boolean isSceneNameTaken(String name);

    HSGroup getGroupById(String groupId);

    int getSceneCount();

    List getNotifications();

    boolean hasNotifications();

    boolean hasSpeakers();

    List getGroupSpeakers(HSGroup group);

    List getBlinds();

    List getAccessoriesOfType(int type);

    boolean hasBlinds();

    ArrayList getRecentGroups();

    /**
     * includeDefault decides whether the default group may be returned by this lookup.
     */
    HSGroup findGroup(String groupId, boolean includeDefault);

    List getGroupBlinds(HSGroup group);

    int getRemoteCount();

    /**
     * The pairing error screen's "try again with a remote": true opens the gateway's remotes to
     * pick one (joinFailed), false pairs through a new remote by touch linking (joinDone), the
     * same choice the pairing options screen makes (isLocked: the gateway has remotes).
     */
    default boolean hasJoinFailed() { return getRemoteCount() > 0; }

    List getOutlets();

    HSGroup getGroupForAccessory(String accessoryId);

    /** The room of a device, by its numeric id. */
    default HSGroup findGroupByAccessoryId(int accessoryId) { return getGroupForAccessory(String.valueOf(accessoryId)); }

    void removeGroup(String groupId);

    List getAirPurifiers();

    List getGroupIds();

    List getSceneIds();

    void addNotification(Notification notification);

    long getLastSyncTime();

    boolean isDefaultGroup(HSGroup group);

    boolean hasOutlets();

    ArrayList getRecentScenes();

    int getSensorCount();

    List getUnassignedAccessories();

    boolean hasAirPurifiers();

    Scene getSceneForGroup(String groupId, String type);

    int getAccessoryIndex(int groupId, HSAccessory accessory);

    boolean isAccessoryInGroup(HSAccessory accessory, String groupId);

    void removeAccessory(String accessoryId);

    List getGroupScenes(HSGroup group);

    /** The room's preset moods (9068 = 1) or its own ones: the mood list shows the presets apart. */
    default List getGroupMoods(HSGroup group, boolean preset) {
        List moods = new java.util.ArrayList();
        for (Object scene : getGroupScenes(group)) if ((((Scene) scene).getIkeaMoods() == 1) == preset) moods.add(scene);
        return moods;
    }

    boolean isGroupEmpty(String groupId);

    String getGroupName(String groupId);

    int getOutletCount();

    boolean isWithinRange(long start, long end);

    void setGatewayDetails(GatewayDetails details);

    void renameAccessory(String accessoryId, String name);

    HSGroup getSelectedGroup();

    void selectGroupItem(HSGroup group);

    void clearGroups();

    int getGroupIndex(HSGroup group);

    void renameScene(int sceneId, String name);

    List getGroupOutlets(HSGroup group);

    List getDefaultGroups();

    int getBlindCount();

    boolean hasSensors();

    boolean groupHasType(HSGroup group, int type);

    List getControllers();

    List getRepeaters();

    List getSyladexGroups();

    ArrayList getSceneCopy();

    boolean hasRepeaters();

    List getGroups();

    /** The rooms, each with its devices, as ValneRiaModel rows (the set-up's "your rooms" list). */
    List getAccessoryList();

    /** The rooms of the home screen, as ValneRiaSet rows. */
    List getVisibleGroups();

    /** Whether the gateway holds a room of the user's (the default group is none). */
    boolean isGroupsLoaded();

    /** The data-logging choice the gateway holds (2 agreed, 1 declined, -1 unknown). */
    default int getSelectedIndex() { return getGatewayDetails() == null ? -1 : getGatewayDetails().getLoggingState(); }

    /** Whether the gateway's devices have been read, so that a home without devices is known to be empty. */
    default boolean isDstEnabled() { return isGroupsLoaded(); }

    List getAccessories();

    GatewayUpdateDetails getGatewayUpdateDetails();

    String getGatewayName();

    int getTotalLightCount();

    HSGroup getGroupAt(int index);

    List getGroupScenesById(int groupId);

    void init();

    List getSceneList();

    HSGroup findGroupById(int groupId, String name);

    List getAllGroups();

    void setOrdering(OrderedGroupAndAccessory ordering);

    void clearAccessories();

    boolean isAccessoryKnown(String accessoryId);

    boolean isUpdateAvailable();

    void clearOrdering();

    OrderedGroupAndAccessory getOrdering();

    boolean hasControllers();

    boolean isSceneKnown(String sceneId);

    boolean removeAccessorySet(ValneRiaSet accessorySet);

    boolean isAccessoryOn(HSAccessory accessory);

    List getGroupControllers(HSGroup group);

    void applyGroupResponse(GroupResponse response);

    List getLightsAndOutlets();

    List getGroupAccessoriesOfType(HSGroup group, int type);

    List getGroupRepeaters(HSGroup group);

    List getSoundControllers();

    /**
     * This is a varargs method, so calling it with no types passes an empty array rather than
     * null.
     */
    int countAccessories(String... types);

    List getGroupAirPurifiers(HSGroup group);

    GatewayDetails getGatewayDetails();

    void reloadGateway();

    List getGroupDevices(HSGroup group);

    Scene getScene(int sceneId);

    void setUpdateAvailable(boolean available);

    List getAccessoriesInGroup(int groupId);

    /**
     * SunriseSunsetPicker.adjustForDst reads the result as a code. 1 keeps the minutes unchanged,
     * 2 adds 60, and any other value adds the sun model's DST offset. The minutes passed in are
     * minutes after midnight, and the Calendar supplies the date for the lookup.
     */
    int computeDstOffset(int minutes, Calendar time, DstDateTimeModel model);

    List getNonSyladexGroups();

    List getGroupSoundControllers(HSGroup group);

    boolean isFirmwareUpdating();

    boolean hasSmartTasks();

    boolean isGroupKnown(String groupId);

    List getGroupLightsAndOutlets(HSGroup group);

    int getControllerCount();

    long getGatewayTime();

    ArrayList getGroupCopy();

    void clearRecent();

    boolean isGatewayReady();

    void addRecentGroup(HSGroup group);

    HSGroup getDefaultGroup();

    List getGroupAccessoriesSorted(HSGroup group);

    // The names the result handling (GatewayResponseReceiver) and the screens call the repository by.

    HSAccessory getAccessoryById(String id);

    /** All devices. */
    List getGroupList();

    void onNotificationReceived(Notification notification);

    /** Points the connection at the gateway: security mode 9901, 9902 or 9903 and "coap[s]://address:port". */
    void setGroupNameAt(int securityMode, String baseUrl);

    /** Provisions the voice-assistant certificate (its JSON) on the gateway. */
    void removeGroupByName(String certificate);

    /** Whether the gateway has the speakers' certificate set up. */
    boolean isDirty();

    boolean hasGateway(String serial);

    boolean isGatewayFound(String serial);

    boolean hasDiscoveredGateway(String serial);

    boolean isValidGateway(String serial);

    boolean hasGatewayError(String serial);

    boolean hasGateway2();

    boolean isGateway2Found();

    /** Whether the search for newer-generation gateways found the one with that serial (or address). */
    boolean isGateway2(String serial);

    boolean isValidName(String serial);

    boolean isNameTaken(String serial);

    /** Off: the data held counts as not synced with the gateway. */
    void setSyncEnabled(boolean enabled);

    /** The device is no longer waited on as being paired; null for all of them. */
    void removeDevice(String deviceId);

    void startDiscovery(GatewayDiscovery discovery);

    void prepareDiscovery();

    void restartDiscovery();

    boolean resolveGateway(String serial);

    void connectSavedGateway(String serial);

    boolean isGatewayConnected(String serial);

    void resetNetworkClient();

    void resetConnection();

    void resumeConnection();

    // Other names the screens read the same data by.

    default OrderedGroupAndAccessory getOrderedGroups() { return getOrdering(); }

    default void saveOrderedGroups(OrderedGroupAndAccessory ordering) { setOrdering(ordering); }

    default HSGroup getActiveGroup() { return getDefaultGroup(); }

    default GatewayUpdateDetails getGatewayUpdate() { return getGatewayUpdateDetails(); }

    default GatewayDetails currentGateway() { return getGatewayDetails(); }

    /** The gateway's details, under the name the second assistant's view model uses. */
    default GatewayDetails getWirelessRadioFrequency() { return getGatewayDetails(); }

    /** The group's devices. */
    default List getValneRiaIds(HSGroup group) { return getGroupAccessories(group); }

    default HSGroup getGroupByKey(String groupId) { return getGroupById(groupId); }
    /** A room's devices of one type (AccessoryUtils.getAccessoryType): the lights a combined light may take. */
    default List getAccessoriesByType(String groupId, String type) {
        List result = new java.util.ArrayList();
        HSGroup group = getGroupById(groupId);
        if (group != null && getGroupAccessories(group) != null) {
            for (Object accessory : getGroupAccessories(group)) {
                if (type != null && type.equalsIgnoreCase(app.util4.AccessoryUtils.getAccessoryType((HSAccessory) accessory))) {
                    result.add(accessory);
                }
            }
        }
        return result;
    }

    default List getUngroupedAccessories() { return getUnassignedAccessories(); }

    default List getSelectedItems() { return getGroups(); }

    /** The combined lights (group type 1), whose devices the firmware list shows under them rather than on their own. */
    default List getAccessoryOrder() {
        List groups = new ArrayList();
        for (Object group : getGroups()) if (((HSGroup) group).getGroupType() == 1) groups.add(group);
        return groups;
    }

    default List getGroupOrderList(HSGroup group) { return getGroupAccessories(group); }

    default List getGroupAccessoriesList(HSGroup group) { return getGroupAccessories(group); }

    default List getGroupLightIds(HSGroup group) { return getGroupLights(group); }

    default void saveGroupOrder(OrderedGroupAndAccessory ordering) { setOrdering(ordering); }

    default HSAccessory getDevice(String accessoryId) { return getAccessory(accessoryId); }

    /** The group at a position of the room list the device list shows. */
    default HSGroup findGroupAt(int parentId, int index) { List groups = getGroups(); return index >= 0 && index < groups.size() ? (HSGroup) groups.get(index) : null; }

    /** Rooms being created that the gateway has not confirmed yet. */
    List getAccessoryNames();

    default void clearSelection() { getAccessoryNames().clear(); }
    /** The region an IoT endpoint names (the assistants' presenter compares the gateway's with the config's). */
    String getSceneLabel(String iotEndpoint);

    // The sound-remote picker's names (app.pairing.SyladexSelectFragment).

    /** The speaker player ids a sound remote controls: the second generation keeps them in its input action. */
    static List<String> linkedPlayerIds(HSAccessory remote) {
        com.selravik.tradfri.lighting.ipso.PlayerInfo info = app.util4.AccessoryUtils.isModel40Accessory(remote)
                ? (remote.getInputAction() == null ? null : remote.getInputAction().getPlayerInfo()) : remote.getPlayerInfo();
        return info == null || info.getPlayerIds() == null ? new ArrayList<>() : info.getPlayerIds();
    }

    default boolean isLinkedToPlayer(HSAccessory remote, String playerId) { return linkedPlayerIds(remote).contains(playerId); }

    /** The sound remotes of the gateway. */
    default List getAllSoundRemotes() {
        List remotes = new ArrayList();
        for (Object accessory : getAllAccessories()) if (app.util4.AccessoryUtils.isSoundRemote((HSAccessory) accessory)) remotes.add(accessory);
        return remotes;
    }

    /** The sound remotes a speaker can take: those linked to no speaker or to this one. */
    default List getSoundRemotesForPlayer(String playerId) {
        List remotes = new ArrayList();
        for (Object remote : getAllSoundRemotes()) if (linkedPlayerIds((HSAccessory) remote).isEmpty() || isLinkedToPlayer((HSAccessory) remote, playerId)) remotes.add(remote);
        return remotes;
    }
}
