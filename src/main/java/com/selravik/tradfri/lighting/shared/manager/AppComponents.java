package com.selravik.tradfri.lighting.shared.manager;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.nsd.NsdServiceInfo;
import android.text.TextUtils;

import app.coap.CoapConnection;
import app.coap.CoapManager;
import app.analytics.ThreadPools;
import app.util.AppUtils;
import app.data3.GatewayRepository;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import app.util4.AccessoryUtils;

import com.selravik.tradfri.lighting.ipso.BaseValues;
import com.selravik.tradfri.lighting.ipso.DeltaValues;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.ipso.GatewayUpdateDetails;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.Notification;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.ipso.SmartTask;
import com.selravik.tradfri.lighting.ipso.SunriseSunsetModel;
import com.selravik.tradfri.lighting.shared.model.DstDateTimeModel;
import com.selravik.tradfri.lighting.shared.model.GroupResponse;
import com.selravik.tradfri.lighting.shared.model.OrderedGroup;
import com.selravik.tradfri.lighting.shared.model.OrderedGroupAndAccessory;
import com.selravik.tradfri.lighting.shared.model.ValneRiaModel;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's copy of the gateway's data: devices, groups (rooms), scenes, smart tasks, notifications
 * and gateway details, as the observe notifications (ObserveDataManager) fill it. It is the
 * GatewayRepository the screens read, and holds the observe relations and the connection mode.
 */
public class AppComponents implements GatewayRepository {
    public static AppComponents instance;

    public final Context context;
    /** Devices by instance id; accessoryMap and accessoriesById are its two names. */
    public final Map<String, HSAccessory> accessoriesById = new ConcurrentHashMap<>();
    public final Map<String, HSAccessory> accessoryMap = accessoriesById;
    public final Map<String, HSGroup> groupsById = new ConcurrentHashMap<>();
    /** Scenes by "group_scene" key. */
    public final Map<String, Scene> scenesByKey = new ConcurrentHashMap<>();
    public final Map<String, SmartTask> smartTasksById = new ConcurrentHashMap<>();
    public final List<Notification> notifications = Collections.synchronizedList(new ArrayList<>());
    /** Groups the user created that the gateway has not reported yet. */
    public final List<HSGroup> newGroups = Collections.synchronizedList(new ArrayList<>());
    public final ArrayList<HSGroup> recentGroups = new ArrayList<>();
    public final ArrayList<Scene> recentScenes = new ArrayList<>();
    public final SceneObserverManager sceneObserver;
    public final ObservationManager relationManager;
    public final SmartTaskStore smartTaskStore = new SmartTaskStore();
    /** Instance ids with a command under way, cleared by the next notification of that device. */
    public final List<String> pendingAccessoryIds = Collections.synchronizedList(new ArrayList<>());
    public GatewayDetails gatewayDetails;
    public GatewayUpdateDetails gatewayUpdateDetails;
    public OrderedGroupAndAccessory ordering;
    public GatewayDiscovery sceneSession;
    public DiscoveryManager discoveryManager;
    public HSGroup selectedGroup;
    public boolean pairing;
    public boolean updateAvailable;
    public boolean dstEnabled;
    public long lastUpdateTime;
    /** When the gateway began to reboot (its soft reset answered), 0 for none: screens resumed within 90 s go on counting down. */
    public long lastSyncTime;
    /** Whether the scenes wait to be observed again once the gateway answers a ping. */
    public boolean pendingSceneRefresh;
    public boolean appInBackground;
    public boolean wifiDisabled;
    /** The ids the gateway last listed, to tell which ones have not arrived. */
    public List<Integer> listedGroupIds = new ArrayList<>();
    /** Whether the groups' data came since the relations were last opened (action.get.groups.data told once). */
    public volatile boolean groupsListed;
    public List<Integer> listedAccessoryIds = new ArrayList<>();
    public final Map<String, List<Integer>> listedSceneIds = new ConcurrentHashMap<>();
    public final ObserveDataManager observeDataManager = new ObserveDataManager(this);

    /** Whether the smart tasks still wait for their first load. */
    public static final class SmartTaskStore {
        public boolean pendingLoad = true;
    }

    public AppComponents(Context context) {
        this.context = context.getApplicationContext();
        sceneObserver = new SceneObserverManager(this);
        relationManager = new ObservationManager(this);
    }

    public static synchronized AppComponents getInstance(Context context) {
        if (instance == null) {
            instance = new AppComponents(context);
        }
        return instance;
    }

    public static GatewayRepository getGatewayRepository(Context context) {
        return getInstance(context);
    }

    /** The controller that sends the commands; created on first use. */
    public LightingController getGatewayClient() {
        return LightingController.getInstance(context);
    }

    /**
     * Points the connection at the gateway: security mode 9901 (plain), 9902 (security code) or
     * 9903 (the app's own identity and key), and the base URL "coap[s]://address:port". The next
     * request connects anew.
     */
    @Override
    public void setGroupNameAt(int securityMode, String baseUrl) {
        CoapManager.appContext = context;
        CoapManager.reset();
        CoapManager.securityMode = securityMode;
        CoapManager.baseUrl = baseUrl;
    }

    /** Opens the observe relations of gateway details, groups and devices, then of notifications and scenes. */
    public void resubscribeRelations() {
        relationManager.cancelAll();
        groupsListed = false;
        new SubscriptionTask(this, 5).run();
        new SubscriptionTask(this, 0).run();
    }

    public void refreshGroupScenes() {
        for (String groupId : groupsById.keySet()) {
            sceneObserver.observeScene(groupId);
        }
    }

    public void refreshGroupObservers() {
        sceneObserver.observeGroups(toIds(groupsById.keySet()));
        sceneObserver.observeDevices(toIds(accessoriesById.keySet()));
    }

    static List<Integer> toIds(java.util.Collection<String> keys) {
        List<Integer> ids = new ArrayList<>();
        for (String key : keys) {
            ids.add(Integer.valueOf(key));
        }
        return ids;
    }

    public void startPairing(String instanceId) {
        pendingAccessoryIds.add(instanceId);
    }

    public void broadcastIntent(Intent intent) {
        GatewayBroadcaster.getInstance(context).sendIntent(intent);
    }

    public void broadcast(String action, String instanceId) {
        Intent intent = new Intent(action);
        if (instanceId != null) {
            intent.putExtra("INSTANCE_ID", instanceId);
        }
        broadcastIntent(intent);
    }

    @Override
    public HSAccessory getAccessoryById(String id) {
        return id == null ? null : accessoriesById.get(id);
    }

    public static String uniqueAccessoryName(List<HSAccessory> accessories, String modelName, int count) {
        String name = count > 1 ? modelName + " " + count : modelName;
        for (HSAccessory accessory : accessories) {
            if (name.equalsIgnoreCase(accessory.getName())) {
                return uniqueAccessoryName(accessories, modelName, count + 1);
            }
        }
        return name;
    }

    /** The groups, for renaming a group that exists only in the app. */
    public List<HSGroup> getAccessoryNames() {
        return newGroups;
    }

    public int indexOfGroupName(String name) {
        for (int i = 0; i < newGroups.size(); i++) {
            if (newGroups.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Scene getSceneForGroup(String groupId, String sceneId) {
        return scenesByKey.get(groupId + "_" + sceneId);
    }

    public String getSceneLabel(String value) {
        return value == null ? "" : value;
    }

    private List<HSAccessory> accessories(java.util.function.Predicate<HSAccessory> test) {
        List<HSAccessory> list = new ArrayList<>();
        for (HSAccessory accessory : accessoriesById.values()) {
            if (test.test(accessory)) {
                list.add(accessory);
            }
        }
        return list;
    }

    static List<Integer> members(HSGroup group) {
        return group == null || group.getAccessoryLink() == null || group.getAccessoryLink().getHsLink() == null
                || group.getAccessoryLink().getHsLink().getInstanceIDs() == null
                ? new ArrayList<>() : group.getAccessoryLink().getHsLink().getInstanceIDs();
    }

    private List<HSAccessory> inGroup(HSGroup group, java.util.function.Predicate<HSAccessory> test) {
        List<Integer> ids = members(group);
        return accessories(a -> ids.contains(a.getInstanceIdInt()) && test.test(a));
    }

    private static boolean isRemote(HSAccessory a) {
        return a.getSwitchList() != null && !a.getSwitchList().isEmpty() && a.getPlayerInfo() == null;
    }

    private static boolean isSoundController(HSAccessory a) {
        return a.getSwitchList() != null && !a.getSwitchList().isEmpty() && a.getPlayerInfo() != null;
    }

    private static boolean isSensor(HSAccessory a) {
        return a.getSensorList() != null && !a.getSensorList().isEmpty();
    }

    private static boolean isPurifier(HSAccessory a) {
        return a.isStvListNonNullOrNotEmpty();
    }

    private static boolean isRepeater(HSAccessory a) {
        return a.getType() == 6;
    }

    private static boolean ofType(HSAccessory a, String type) {
        switch (type) {
            case "light": return a.isLightAccessory();
            case "outlet": return a.isControlOutlet();
            case "blind": return a.isBlind();
            case "remote": return isRemote(a);
            case "sensor": return isSensor(a);
            case "airPurifier": return isPurifier(a);
            case "speaker": return isSoundController(a);
            // Otherwise the product type its callers name ("25" a signal repeater), as AccessoryUtils.getAccessoryType reads it
            default: return type.equals(AccessoryUtils.getAccessoryType(a));
        }
    }

    @Override public boolean isGatewayConnected() { return gatewayDetails != null && CoapManager.client != null; }
    @Override public List getGroupAccessories(HSGroup group) { return inGroup(group, a -> true); }
    @Override public int getAccessoryCount() { return accessoriesById.size(); }
    @Override public ArrayList getAllAccessories() { return new ArrayList<>(accessoriesById.values()); }
    @Override public int getGroupCount() { return groupsById.size(); }
    @Override public List getScenes() { return new com.google.gson.Gson().fromJson(android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString("SCENES_ORDER", "{}"), com.selravik.tradfri.lighting.shared.model.OrderedScenes.class).sort(scenesByKey.values()); }
    @Override public List getScenesForGroup(String groupId) {
        List<Scene> list = new ArrayList<>();
        for (Map.Entry<String, Scene> e : scenesByKey.entrySet()) {
            if (e.getKey().startsWith(groupId + "_")) {
                list.add(e.getValue());
            }
        }
        return list;
    }
    @Override public boolean addAccessorySet(ValneRiaSet accessorySet) { return accessorySet != null; }
    /**
     * Today's sunrise and sunset at the location as base values, and the change on each of the next
     * seven days as delta values: minutes after midnight in local standard time, 1500 where the sun
     * does not rise or set that day.
     */
    @Override public SunriseSunsetModel getSunriseSunset(Location location) {
        Calendar day = Calendar.getInstance();
        BaseValues base = new BaseValues();
        base.setSunriseBaseTime(sunTime(location, day, true));
        base.setSunsetBaseTime(sunTime(location, day, false));
        ArrayList<DeltaValues> deltas = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            day.add(Calendar.DAY_OF_YEAR, 1);
            DeltaValues delta = new DeltaValues();
            delta.setSunriseDeltaTime(sunTime(location, day, true) - base.getSunriseBaseTime());
            delta.setSunsetDeltaTime(sunTime(location, day, false) - base.getSunsetBaseTime());
            deltas.add(delta);
        }
        SunriseSunsetModel model = new SunriseSunsetModel();
        model.setBaseValues(base);
        model.setDeltaValues(deltas);
        return model;
    }

    /** The sunrise equation with the 90.833 degree zenith of the sun's upper limb at the horizon. */
    static int sunTime(Location location, Calendar day, boolean sunrise) {
        double lngHour = location.getLongitude() / 15;
        double t = day.get(Calendar.DAY_OF_YEAR) + ((sunrise ? 6 : 18) - lngHour) / 24;
        double m = 0.9856 * t - 3.289;
        double l = normalize(m + 1.916 * Math.sin(Math.toRadians(m)) + 0.020 * Math.sin(Math.toRadians(2 * m)) + 282.634, 360);
        double ra = normalize(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(l)))), 360);
        ra = (ra + Math.floor(l / 90) * 90 - Math.floor(ra / 90) * 90) / 15;
        double sinDec = 0.39782 * Math.sin(Math.toRadians(l));
        double cosDec = Math.cos(Math.asin(sinDec));
        double lat = Math.toRadians(location.getLatitude());
        double cosH = (Math.cos(Math.toRadians(90.833)) - sinDec * Math.sin(lat)) / (cosDec * Math.cos(lat));
        if (cosH > 1 || cosH < -1) {
            return 1500;
        }
        double h = (sunrise ? 360 - Math.toDegrees(Math.acos(cosH)) : Math.toDegrees(Math.acos(cosH))) / 15;
        double ut = normalize(h + ra - 0.06571 * t - 6.622 - lngHour, 24);
        double local = normalize(ut + day.getTimeZone().getRawOffset() / 3600000.0, 24);
        return (int) Math.round(local * 60) % 1440;
    }

    static double normalize(double value, double range) {
        return ((value % range) + range) % range;
    }
    /** Starts finding gateways (replacing the search under way): each one found is kept by its id and told. */
    @Override public void setGatewayDiscovery(GatewayDiscovery discovery) {
        if (sceneSession != null) {
            sceneSession.stop();
        }
        sceneSession = discovery;
        discovery.start(new ServiceDiscoveryCallback() {
            @Override
            public void onServiceFound(NsdServiceInfo info) {
                String id = GatewayDiscovery.getGatewayId(discovery, info.getServiceName());
                if (id == null) {
                    return;
                }
                discovery.discoveredServices.put(id, info);
                broadcastIntent(new Intent("action.gateway.discovered"));
                if (id.equals(gatewayKey(discovery.settings.getGatewayUid()))) {
                    broadcastIntent(new Intent("action.saved.gateway.discovered"));
                }
            }

            @Override
            public void onServiceLost(NsdServiceInfo info) {
                discovery.discoveredServices.remove(GatewayDiscovery.getGatewayId(discovery, info.getServiceName()));
            }

            @Override
            public void onDiscoveryStarted() {
            }

            @Override
            public void onDiscoveryStopped() {
            }
        });
    }
    @Override public boolean hasAccessories() { return !accessoriesById.isEmpty(); }
    @Override public boolean isGroupsLoaded() { for (HSGroup g : groupsById.values()) if (!isDefaultGroup(g)) return true; return false; }
    @Override public void clearAll() { clearAccessories(); clearGroups(); clearScenes(); smartTasksById.clear(); clearNotifications(); gatewayDetails = null; }
    @Override public boolean hasGroups() { return !groupsById.isEmpty(); }
    @Override public List getSmartTasks() { return new ArrayList<>(smartTasksById.values()); }
    @Override public boolean hasScene(String sceneId) { return isSceneKnown(sceneId); }
    @Override public List findScenes(String groupId, String type) { return getScenesForGroup(groupId); }
    @Override public boolean isRegistered() { return gatewayDetails != null; }
    @Override public List getAccessoriesByType(String type) { return accessories(a -> ofType(a, type)); }
    @Override public List getRemotes() { return accessories(AppComponents::isRemote); }
    @Override public boolean hasGroupWithId(int groupId) { return groupsById.containsKey(String.valueOf(groupId)); }
    @Override public void resetGroups() { groupsById.clear(); newGroups.clear(); }
    @Override public List getLights() { return accessories(HSAccessory::isLightAccessory); }
    @Override public void reloadScenes() { refreshGroupScenes(); }
    @Override public HSGroup getGroupByName(String name) {
        for (HSGroup group : groupsById.values()) {
            if (group.getName() != null && group.getName().equalsIgnoreCase(name)) {
                return group;
            }
        }
        return null;
    }
    /** Starts looking for newer gateways, which the app only tells of. */
    @Override public void setDiscoveryManager(DiscoveryManager manager) {
        if (discoveryManager != null) {
            discoveryManager.stop();
        }
        discoveryManager = manager;
        manager.start(manager.handler);
    }
    @Override public void resetPending() { pendingAccessoryIds.clear(); }
    @Override public HSAccessory getAccessory(String accessoryId) { return getAccessoryById(accessoryId); }
    @Override public int getLightCount(HSGroup group) { return getGroupLights(group).size(); }
    @Override public List getGroupLights(HSGroup group) { return inGroup(group, HSAccessory::isLightAccessory); }
    @Override public long getLastUpdateTime() { return lastUpdateTime; }
    @Override public List getSensors() { return accessories(AppComponents::isSensor); }
    @Override public String getGatewayId() { return gatewayDetails == null ? null : gatewayDetails.getGwUniqueId(); }
    @Override public void loadGroups() { refreshGroupObservers(); }
    @Override public boolean isAccessoryReachable(String accessoryId) {
        HSAccessory accessory = getAccessoryById(accessoryId);
        return accessory != null && !accessory.isBroken();
    }
    @Override public void clearScenes() { scenesByKey.clear(); }
    @Override public boolean isPairing() { return pairing; }
    @Override public void setDstEnabled(boolean enabled) { dstEnabled = enabled; }
    @Override public List getSpeakers() { return accessories(AppComponents::isSoundController); }
    @Override public boolean isGroupOn(HSGroup group) { return group != null && group.isOn(); }
    @Override public void loadScenes() { refreshGroupScenes(); }
    @Override public List getGroupRemotes(HSGroup group) { return inGroup(group, AppComponents::isRemote); }
    @Override public void setPairing(boolean pairing) { this.pairing = pairing; }
    @Override public void clearNotifications() { notifications.clear(); }
    @Override public void loadAccessories() { refreshGroupObservers(); }
    @Override public boolean isGroupNameTaken(String name) { return getGroupByName(name) != null; }
    @Override public boolean isReady() { return gatewayDetails != null && !groupsById.isEmpty(); }
    @Override public List getGroupSensors(HSGroup group) { return inGroup(group, AppComponents::isSensor); }
    @Override public boolean isSceneNameTaken(String name) {
        for (Scene scene : scenesByKey.values()) {
            if (name != null && name.equalsIgnoreCase(scene.getName())) {
                return true;
            }
        }
        return false;
    }
    @Override public HSGroup getGroupById(String groupId) { return groupId == null ? null : groupsById.get(groupId); }
    @Override public int getSceneCount() { return scenesByKey.size(); }
    @Override public List getNotifications() { return new ArrayList<>(notifications); }
    @Override public boolean hasNotifications() { return !notifications.isEmpty(); }
    @Override public boolean hasSpeakers() { return !getSpeakers().isEmpty(); }
    @Override public List getGroupSpeakers(HSGroup group) { return inGroup(group, AppComponents::isSoundController); }
    @Override public List getBlinds() { return accessories(HSAccessory::isBlind); }
    @Override public List getAccessoriesOfType(int type) { return accessories(a -> a.getType() == type); }
    @Override public boolean hasBlinds() { return !getBlinds().isEmpty(); }
    @Override public ArrayList getRecentGroups() { return recentGroups; }
    /**
     * A group by its id; a name no group has is a new room (the new-room screen): the gateway makes it
     * (/15004/add with the name and no devices), and it comes back through observe as the other rooms do.
     */
    @Override public HSGroup findGroup(String groupId, boolean includeDefault) {
        HSGroup group = getGroupById(groupId);
        if (group == null && groupId != null && !groupId.matches("\\d+") && getGroupByName(groupId) == null) {
            getGatewayClient().createGroup(groupId, new ArrayList<>());
            return null;
        }
        return group != null && (includeDefault || !isDefaultGroup(group)) ? group : null;
    }
    @Override public List getGroupBlinds(HSGroup group) { return inGroup(group, HSAccessory::isBlind); }
    @Override public int getRemoteCount() { return getRemotes().size(); }
    @Override public List getOutlets() { return accessories(HSAccessory::isControlOutlet); }
    @Override public HSGroup getGroupForAccessory(String accessoryId) {
        for (HSGroup group : groupsById.values()) {
            if (group.getGroupType() == 0 && members(group).contains(Integer.valueOf(accessoryId))) {
                return group;
            }
        }
        return null;
    }
    @Override public void removeGroup(String groupId) { groupsById.remove(groupId); }
    @Override public List getAirPurifiers() { return accessories(AppComponents::isPurifier); }
    @Override public List getGroupIds() { return toIds(groupsById.keySet()); }
    @Override public List getSceneIds() {
        List<Integer> ids = new ArrayList<>();
        for (Scene scene : scenesByKey.values()) {
            ids.add(scene.getInstanceIdInt());
        }
        return ids;
    }
    @Override public void addNotification(Notification notification) { notifications.add(notification); }
    @Override public long getLastSyncTime() { return lastSyncTime; }
    @Override public boolean isDefaultGroup(HSGroup group) { return group != null && group.getGroupType() != 0 && group.getGroupType() != 1; }
    @Override public boolean hasOutlets() { return !getOutlets().isEmpty(); }
    @Override public ArrayList getRecentScenes() { return recentScenes; }
    @Override public int getSensorCount() { return getSensors().size(); }
    @Override public List getUnassignedAccessories() { return accessories(a -> getGroupForAccessory(a.getInstanceId()) == null); }
    @Override public boolean hasAirPurifiers() { return !getAirPurifiers().isEmpty(); }
    @Override public int getAccessoryIndex(int groupId, HSAccessory accessory) { return getAccessoriesInGroup(groupId).indexOf(accessory); }
    @Override public boolean isAccessoryInGroup(HSAccessory accessory, String groupId) { return members(getGroupById(groupId)).contains(accessory.getInstanceIdInt()); }
    @Override public void removeAccessory(String accessoryId) { accessoriesById.remove(accessoryId); }
    @Override public List getGroupScenes(HSGroup group) { return getScenesForGroup(group.getInstanceId()); }
    @Override public boolean isGroupEmpty(String groupId) { return members(getGroupById(groupId)).isEmpty(); }
    @Override public String getGroupName(String groupId) { HSGroup group = getGroupById(groupId); return group == null ? null : group.getName(); }
    @Override public int getOutletCount() { return getOutlets().size(); }
    @Override public boolean isWithinRange(long start, long end) { long now = getGatewayTime(); return now >= start && now <= end; }
    @Override public void setGatewayDetails(GatewayDetails details) { gatewayDetails = details; }
    @Override public void renameAccessory(String accessoryId, String name) { HSAccessory a = getAccessoryById(accessoryId); if (a != null) a.setName(name); }
    @Override public HSGroup getSelectedGroup() { return selectedGroup; }
    @Override public void selectGroupItem(HSGroup group) { selectedGroup = group; }
    @Override public void clearGroups() { groupsById.clear(); }
    /**
     * What a room holds, as the room picker labels it (AdapterSelectRoomBinding): 1 lights or outlets
     * beside blinds, 2 blinds only, 3 only input devices (remotes, sensors), 0 lights and outlets
     * (or nothing yet).
     */
    @Override public int getGroupIndex(HSGroup group) {
        boolean blinds = !getGroupBlinds(group).isEmpty(), lights = !getGroupLightsAndOutlets(group).isEmpty();
        if (blinds) return lights ? 1 : 2;
        return !lights && !inGroup(group, a -> isRemote(a) || isSensor(a)).isEmpty() ? 3 : 0;
    }
    /** The same for a blind being placed ("24"): a room with an open/close remote ("23") says so (5). */
    public int getGroupPosition(HSGroup group) {
        return inGroup(group, a -> "23".equals(AccessoryUtils.getDeviceType(a))).isEmpty() ? getGroupIndex(group) : 5;
    }
    @Override public void renameScene(int sceneId, String name) { Scene scene = getScene(sceneId); if (scene != null) scene.setName(name); }
    @Override public List getGroupOutlets(HSGroup group) { return inGroup(group, HSAccessory::isControlOutlet); }
    @Override public List getDefaultGroups() { List<HSGroup> list = new ArrayList<>(); for (HSGroup g : groupsById.values()) if (isDefaultGroup(g)) list.add(g); return list; }
    @Override public int getBlindCount() { return getBlinds().size(); }
    @Override public boolean hasSensors() { return !getSensors().isEmpty(); }
    @Override public boolean groupHasType(HSGroup group, int type) { return !getGroupAccessoriesOfType(group, type).isEmpty(); }
    @Override public List getControllers() { return accessories(a -> isRemote(a) || isSoundController(a)); }
    @Override public List getRepeaters() { return accessories(AppComponents::isRepeater); }
    @Override public List getSyladexGroups() { return new ArrayList<>(); }
    @Override public ArrayList getSceneCopy() { ArrayList<Scene> list = new ArrayList<>(); for (Scene s : scenesByKey.values()) list.add(s.clone()); return list; }
    @Override public boolean hasRepeaters() { return !getRepeaters().isEmpty(); }
    @Override public List getGroups() {
        List<HSGroup> list = new ArrayList<>(groupsById.values());
        list.sort((a, b) -> Integer.compare(a.getInstanceIdInt(), b.getInstanceIdInt()));
        return list;
    }
    @Override public List getAccessoryList() {
        List<ValneRiaModel> rooms = new ArrayList<>();
        for (Object group : getGroups()) {
            if (!isDefaultGroup((HSGroup) group)) {
                ValneRiaModel room = new ValneRiaModel();
                room.setHsGroup((HSGroup) group);
                room.setHsAccessoriesList(getGroupAccessories((HSGroup) group));
                rooms.add(room);
            }
        }
        return rooms;
    }
    /**
     * The rooms of the home screen in the user's saved order (rooms missing from it follow by id),
     * each with its devices to control (in the saved order of the room, then by id) and the row type that fits them: lights (1), only outlets
     * (9, or 16 for one), only blinds (5) or blinds beside other devices (8), only air purifiers
     * (17, or 19 for one), nothing to control (2, or 7 beside a blind remote). The default group
     * is no room. With no device on the gateway the list is the one "no devices" row (13).
     */
    @Override public List getVisibleGroups() {
        List<ValneRiaSet> rows = new ArrayList<>();
        if (accessoriesById.isEmpty()) {
            ValneRiaSet empty = new ValneRiaSet();
            empty.setType(ValneRiaSet.HOME_VIEW_WITH_NO_DEVICES);
            empty.setInstanceId("13");
            rows.add(empty);
            return rows;
        }
        List<HSGroup> groups = new ArrayList<>();
        for (Object group : getGroups()) {
            if (!isDefaultGroup((HSGroup) group)) {
                groups.add((HSGroup) group);
            }
        }
        if (ordering != null && ordering.getOrderedGroups() != null) {
            groups.sort(Comparator.comparingInt(group -> {
                int index = ordering.getOrderedGroups().indexOf(ordering.getOrderedGroup(group.getInstanceId()));
                return index < 0 ? Integer.MAX_VALUE : index;
            }));
        }
        for (HSGroup group : groups) {
            List<HSAccessory> outputs = inGroup(group, a -> a.isLightAccessory() || a.isControlOutlet() || a.isBlind() || isPurifier(a));
            OrderedGroup saved = ordering == null ? null : ordering.getOrderedGroup(group.getInstanceId());
            List<String> order = saved == null || saved.getAccessories() == null ? new ArrayList<>() : saved.getAccessories();
            outputs.sort(Comparator.comparingInt((HSAccessory a) -> order.contains(a.getInstanceId()) ? order.indexOf(a.getInstanceId()) : Integer.MAX_VALUE)
                    .thenComparingInt(HSAccessory::getInstanceIdInt));
            int blinds = 0, purifiers = 0, outlets = 0;
            for (HSAccessory accessory : outputs) {
                blinds += accessory.isBlind() ? 1 : 0;
                purifiers += isPurifier(accessory) ? 1 : 0;
                outlets += accessory.isControlOutlet() ? 1 : 0;
            }
            int size = outputs.size();
            int type;
            if (size == 0) {
                type = inGroup(group, a -> AccessoryUtils.isBlindRemoteModel(AccessoryUtils.getAccessoryType(a))).isEmpty() ? 2 : 7;
            } else if (blinds == size) {
                type = 5;
            } else if (blinds > 0) {
                type = 8;
            } else if (purifiers == size) {
                type = size == 1 ? 19 : 17;
            } else if (outlets == size) {
                type = size == 1 ? 16 : 9;
            } else {
                type = 1;
            }
            ValneRiaSet row = new ValneRiaSet();
            row.setHsGroup(group);
            row.setAccessoryList(outputs);
            row.setInstanceId(group.getInstanceId());
            row.setType(type);
            rows.add(row);
        }
        return rows;
    }
    @Override public List getAccessories() { return getAllAccessories(); }
    @Override public GatewayUpdateDetails getGatewayUpdateDetails() { return gatewayUpdateDetails; }
    @Override public String getGatewayName() { return gatewayDetails == null ? null : gatewayDetails.getGatewayName(); }
    @Override public int getTotalLightCount() { return getLights().size(); }
    /** The room of the device with this instance id (as every caller passes), or the group with that id. */
    @Override public HSGroup getGroupAt(int instanceId) { HSGroup group = getGroupForAccessory(String.valueOf(instanceId)); return group != null ? group : getGroupById(String.valueOf(instanceId)); }
    @Override public List getGroupScenesById(int groupId) { return getScenesForGroup(String.valueOf(groupId)); }
    @Override public void init() { resubscribeRelations(); }
    @Override public List getSceneList() { return getScenes(); }
    @Override public HSGroup findGroupById(int groupId, String name) { HSGroup group = getGroupById(String.valueOf(groupId)); return group != null ? group : getGroupByName(name); }
    /**
     * The groups the device list shows under the ungrouped devices when their parent id is -2: the
     * rooms made in the app that the gateway does not hold yet. The gateway's rooms are not among
     * them: it sends no parent id, so each of them keeps -2, the default.
     */
    @Override public List getAllGroups() { return new ArrayList<>(newGroups); }
    @Override public void setOrdering(OrderedGroupAndAccessory ordering) { this.ordering = ordering; }
    @Override public void clearAccessories() { accessoriesById.clear(); }
    @Override public boolean isAccessoryKnown(String accessoryId) { return accessoryId != null && accessoriesById.containsKey(accessoryId); }
    @Override public boolean isUpdateAvailable() { return updateAvailable; }
    @Override public void clearOrdering() { ordering = null; }
    @Override public OrderedGroupAndAccessory getOrdering() { return ordering; }
    /**
     * The rooms and their devices in the user's order (the reorder screen, the device list's drags, the
     * home list), made on first use: the saved order less the rooms gone, then the rooms it lacks, by id;
     * in each room its saved devices, then the ones it lacks.
     */
    @Override public OrderedGroupAndAccessory getOrderedGroups() {
        if (ordering == null) {
            ordering = new OrderedGroupAndAccessory();
        }
        ArrayList<OrderedGroup> list = ordering.getOrderedGroups() == null ? new ArrayList<>() : ordering.getOrderedGroups();
        list.removeIf(saved -> getGroupById(saved.getGroupId()) == null);
        ordering.setOrderedGroups(list);
        for (Object item : getGroups()) {
            HSGroup group = (HSGroup) item;
            OrderedGroup ordered = ordering.getOrderedGroup(group.getInstanceId());
            if (isDefaultGroup(group)) {
                continue;
            }
            if (ordered == null) {
                ordered = new OrderedGroup();
                ordered.setGroupId(group.getInstanceId());
                ordered.setGroupName(group.getName());
                list.add(ordered);
            }
            if (ordered.getAccessories() == null) {
                ordered.setAccessories(new ArrayList<>());
            }
            for (Integer id : members(group)) {
                if (!ordered.getAccessories().contains(String.valueOf(id))) {
                    ordered.getAccessories().add(String.valueOf(id));
                }
            }
        }
        return ordering;
    }
    @Override public boolean hasControllers() { return !getControllers().isEmpty(); }
    @Override public boolean isSceneKnown(String sceneId) { return getScene(Integer.parseInt(sceneId)) != null; }
    @Override public boolean removeAccessorySet(ValneRiaSet accessorySet) { return accessorySet != null; }
    @Override public boolean isAccessoryOn(HSAccessory accessory) { return accessory != null && accessory.isOn(); }
    @Override public List getGroupControllers(HSGroup group) { return inGroup(group, a -> isRemote(a) || isSoundController(a)); }
    /** The store keeps no group response of its own to reset. */
    @Override public void applyGroupResponse(GroupResponse response) { }
    @Override public List getLightsAndOutlets() { return accessories(a -> a.isLightAccessory() || a.isControlOutlet()); }
    /** The scene editor's kinds (1 lights, 2 blinds, 3 outlets, 5 air), by the rule that sorts its rows under their rooms' headers. */
    @Override public List getGroupAccessoriesOfType(HSGroup group, int type) {
        return inGroup(group, a -> type == 1 ? AccessoryUtils.isSupportedAccessory(a) : type == 2 ? AccessoryUtils.isBlind(a)
                : type == 3 ? AccessoryUtils.isGroupModel(AccessoryUtils.getAccessoryType(a)) : type == 5 && AccessoryUtils.isAirPurifier(a));
    }
    @Override public List getGroupRepeaters(HSGroup group) { return inGroup(group, AppComponents::isRepeater); }
    @Override public List getSoundControllers() { return getSpeakers(); }
    @Override public int countAccessories(String... types) {
        int count = 0;
        for (String type : types) {
            count += getAccessoriesByType(type).size();
        }
        return count;
    }
    @Override public List getGroupAirPurifiers(HSGroup group) { return inGroup(group, AppComponents::isPurifier); }
    @Override public GatewayDetails getGatewayDetails() { return gatewayDetails; }
    @Override public void reloadGateway() { resubscribeRelations(); }
    @Override public List getGroupDevices(HSGroup group) { return getGroupAccessories(group); }
    @Override public Scene getScene(int sceneId) {
        for (Scene scene : scenesByKey.values()) {
            if (scene.getInstanceIdInt() == sceneId) {
                return scene;
            }
        }
        return null;
    }
    @Override public void setUpdateAvailable(boolean available) { updateAvailable = available; }
    @Override public List getAccessoriesInGroup(int groupId) { return getGroupAccessories(getGroupById(String.valueOf(groupId))); }
    /** 1: no daylight saving at that date; 2: daylight saving adds an hour. */
    @Override public int computeDstOffset(int minutes, Calendar time, DstDateTimeModel model) {
        return java.util.TimeZone.getDefault().inDaylightTime(time.getTime()) ? 2 : 1;
    }
    @Override public List getNonSyladexGroups() { return getGroups(); }
    @Override public List getGroupSoundControllers(HSGroup group) { return getGroupSpeakers(group); }
    @Override public boolean isFirmwareUpdating() { return gatewayDetails != null && gatewayDetails.getCurrentOtaUpdateState() > 0; }
    @Override public boolean hasSmartTasks() { return !smartTasksById.isEmpty(); }
    @Override public boolean isGroupKnown(String groupId) { return groupId != null && groupsById.containsKey(groupId); }
    @Override public List getGroupLightsAndOutlets(HSGroup group) { return inGroup(group, a -> a.isLightAccessory() || a.isControlOutlet()); }
    @Override public int getControllerCount() { return getControllers().size(); }
    @Override public long getGatewayTime() { return gatewayDetails == null ? System.currentTimeMillis() / 1000 : gatewayDetails.getCurrentTimestamp(); }
    @Override public ArrayList getGroupCopy() { ArrayList<HSGroup> list = new ArrayList<>(); for (Object g : getGroups()) list.add(((HSGroup) g).clone()); return list; }
    @Override public void clearRecent() { recentGroups.clear(); recentScenes.clear(); }
    @Override public boolean isGatewayReady() { return isReady(); }
    @Override public void addRecentGroup(HSGroup group) { recentGroups.remove(group); recentGroups.add(0, group); }
    @Override public HSGroup getDefaultGroup() { List groups = getDefaultGroups(); return groups.isEmpty() ? null : (HSGroup) groups.get(0); }
    @Override public List getGroupAccessoriesSorted(HSGroup group) {
        List<HSAccessory> list = inGroup(group, a -> true);
        list.sort((a, b) -> String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName())));
        return list;
    }

    // The names the logs and the result handling read the store by.

    public List<String> getGroupList() { List list = getAllAccessories(); return list; }
    public int getOutputDeviceCount() { return countAccessories("light", "outlet", "blind", "airPurifier", "speaker"); }
    public int getGroupTotal() { return groupsById.size(); }
    public int getSelectedCount() { return accessoriesById.size(); }
    public int getDeviceCount() { return accessoriesById.size(); }
    public int getReachableDeviceCount() { return accessories(a -> !a.isBroken()).size(); }
    /** The groups the gateway listed that have not arrived. */
    public List<Integer> getGroupOrder() { return missing(listedGroupIds, groupsById); }
    /** The devices the gateway listed that have not arrived. */
    public List<Integer> getGroupNames() { return missing(listedAccessoryIds, accessoriesById); }
    private static List<Integer> missing(List<Integer> listed, Map<String, ?> loaded) {
        List<Integer> ids = new ArrayList<>();
        for (Integer id : listed) {
            if (!loaded.containsKey(String.valueOf(id))) {
                ids.add(id);
            }
        }
        return ids;
    }
    /** When the gateway last started, in milliseconds. */
    public long getLastSyncDuration() { return gatewayDetails == null ? 0 : gatewayDetails.getGwRebootTime() * 1000; }

    /** Whether the gateway at that address answers a ping within the timeout. */
    public boolean pingGateway(long timeout, String baseUrl) {
        NetworkRequest request = new NetworkRequest();
        request.setUri(baseUrl);
        CoapConnection client = CoapManager.getInstance();
        return client != null && client.wrapper != null && client.wrapper.ping(request, timeout);
    }

    public void onAccessoryChanged(String payload) { observeDataManager.onAccessoryChanged(payload); }
    public void onPairingResult(String groupId, String payload) { observeDataManager.onPairingResult(groupId, payload); }

    /** A move between groups failed: the groups and devices are read again from the gateway. */
    public void notifyAccessoryAddedToGroup() { reload(); }
    public void reload() { refreshGroupObservers(); }

    @Override public void onNotificationReceived(Notification notification) { notifications.add(notification); }
    @Override public void removeGroupByName(String certificate) {
        LightingController controller = getGatewayClient();
        controller.executor.execute(new GatewayOrCloudRequestTask(controller, certificate, 5));
    }
    @Override public boolean isDirty() { return gatewayDetails != null && !TextUtils.isEmpty(gatewayDetails.getSyladexCertificateStatus()); }

    // Finding and connecting the gateway, by the names the setup and error screens use.

    /** A gateway's id as discovery names it ("gw-" and its serial without separators, lower case). */
    public static String gatewayKey(String serial) {
        return serial == null ? null : AppUtils.formatIdentifier(serial.replace("-", "").replace(":", ""));
    }

    /** Whether discovery has found the gateway with that serial, or any gateway for null. */
    @Override public boolean hasGateway(String serial) { return sceneSession != null && sceneSession.isDiscovered(gatewayKey(serial)); }
    @Override public boolean isGatewayFound(String serial) { return hasGateway(serial); }
    @Override public boolean hasDiscoveredGateway(String serial) { return hasGateway(serial); }
    @Override public boolean isValidGateway(String serial) { return hasGateway(serial); }
    /** Gateways were found, but not the one the app was set up with. */
    @Override public boolean hasGatewayError(String serial) { return hasGateway(null) && !hasGateway(serial); }
    @Override public boolean hasGateway2() { return discoveryManager != null && discoveryManager.hasDevices(); }
    @Override public boolean isGateway2Found() { return hasGateway2(); }
    @Override public boolean isGateway2(String serial) { return discoveryManager != null && serial != null && discoveryManager.devices.containsKey(gatewayKey(serial)); }
    /** The scanned gateway is one discovery found: it is resolved (action.gateway.resolved), and the scanner connects then. */
    @Override public boolean isValidName(String serial) { return resolveGateway(serial); }
    @Override public boolean isNameTaken(String serial) { return isGateway2(serial); }
    @Override public void setSyncEnabled(boolean enabled) { if (!enabled) lastSyncTime = 0; }
    @Override public void removeDevice(String deviceId) { if (deviceId == null) resetPending(); else pendingAccessoryIds.remove(deviceId); }
    @Override public void startDiscovery(GatewayDiscovery discovery) { setGatewayDiscovery(discovery); }
    @Override public void prepareDiscovery() {
        if (sceneSession != null) {
            sceneSession.stop();
            sceneSession.discoveredServices.clear();
        }
    }
    @Override public void restartDiscovery() {
        GatewayDiscovery discovery = sceneSession;
        if (discovery != null) {
            sceneSession = null;
            setGatewayDiscovery(discovery);
        }
    }

    /** Resolves the found gateway with that serial (the result comes as action.gateway.resolved); false when not found. */
    @Override public boolean resolveGateway(String serial) {
        if (!hasGateway(serial)) {
            return false;
        }
        connectSavedGateway(serial);
        return true;
    }
    @Override public void connectSavedGateway(String serial) {
        ThreadPools.backgroundExecutor.execute(new ConnectionTask(this, gatewayKey(serial), 1));
    }

    @Override public boolean isGatewayConnected(String serial) {
        return gatewayDetails != null && CoapManager.client != null
                && gatewayKey(serial) != null && gatewayKey(serial).equals(gatewayKey(gatewayDetails.getGwUniqueId()));
    }
    /** The next request connects anew. */
    @Override public void resetNetworkClient() { CoapManager.reset(); }
    /** Drops the connection and its observations, as when the gateway no longer knows the app's key. */
    @Override public void resetConnection() {
        relationManager.cancelAll();
        CoapManager.reset();
    }
    /** Back on the network: a gateway that answers gets its observations anew. */
    @Override public void resumeConnection() {
        ThreadPools.backgroundExecutor.execute(new ConnectionTask(this, CoapManager.baseUrl, 0));
    }

    /** Going to the background: the searches for gateways stop (they start again on return). */
    public void prepareForBackground() {
        if (sceneSession != null) {
            sceneSession.stop();
        }
        if (discoveryManager != null) {
            discoveryManager.stop();
        }
    }

    /** The Wi-Fi multicast locks the searches hold are let go. */
    public void releaseResources() {
        if (sceneSession != null) {
            BonjourDiscovery.releaseMulticastLock(sceneSession);
        }
        if (discoveryManager != null) {
            BonjourDiscovery.releaseMulticastLock(discoveryManager);
        }
    }

    public void setAppInBackground(boolean inBackground) { appInBackground = inBackground; }
    public void setWifiDisabled(boolean disabled) { wifiDisabled = disabled; }
    /** The gateway's details, which say the country it is set to. */
    public GatewayDetails getSelectedCountry() { return gatewayDetails; }
}
