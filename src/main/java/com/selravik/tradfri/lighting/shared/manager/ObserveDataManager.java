package com.selravik.tradfri.lighting.shared.manager;

import android.content.Intent;

import app.data3.ConnectionCallbacks;

import com.google.gson.Gson;
import com.google.gson.InstanceCreator;
import com.google.gson.reflect.TypeToken;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.ipso.GatewayUpdateDetails;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.IPSODevice;
import com.selravik.tradfri.lighting.ipso.Notification;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.ipso.SmartTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps AppComponents in step with the gateway: each observe notification (routed by its URI in
 * app.ui.DispatchRunnable) replaces the stored object (a device's is read into the stored one), a collection of ids
 * opens the observations of new members and drops the members gone, and a local broadcast tells the screens what changed.
 */
public class ObserveDataManager implements ConnectionCallbacks {
    public final AppComponents store;
    public final Gson gson = new Gson();
    /** Devices that joined while the join window was open, until their details arrive. */
    public final java.util.Set<String> joinedAccessoryIds = java.util.Collections.synchronizedSet(new java.util.HashSet<>());
    private boolean accessoriesListed;
    /** Whether the groups were listed in this connection before its groups' data was told. */
    private boolean groupsAnswered;
    /** The payload each stored device was last read from. */
    private final Map<String, String> accessoryPayloads = new java.util.concurrent.ConcurrentHashMap<>();

    public ObserveDataManager(AppComponents store) {
        this.store = store;
    }

    private List<Integer> ids(String payload) {
        return gson.fromJson(payload, new TypeToken<ArrayList<Integer>>() { }.getType());
    }

    /** Removes the stored members whose id the gateway no longer lists, telling each removal (with its name, which the home screen's notice shows). */
    private <T> void dropMissing(Map<String, T> map, List<Integer> ids, String prefix, String action) {
        for (String key : new ArrayList<>(map.keySet())) {
            String id = prefix == null ? key : key.startsWith(prefix) ? key.substring(prefix.length()) : null;
            if (id != null && !ids.contains(Integer.valueOf(id))) {
                T gone = map.remove(key);
                Intent intent = new Intent(action).putExtra("INSTANCE_ID", id);
                if (gone instanceof IPSODevice) {
                    intent.putExtra("DEVICE_NAME", ((IPSODevice) gone).getName());
                }
                if (gone instanceof HSAccessory && ((HSAccessory) gone).getDevice() != null) {
                    intent.putExtra("MODEL_NUMBER", ((HSAccessory) gone).getDevice().getModelNumber());
                }
                store.broadcastIntent(intent);
            }
        }
    }

    /** /15001: the device ids. */
    @Override
    public void onTokenRemoved(String payload) {
        List<Integer> ids = ids(payload);
        // A device listed for the first time while the join window is open has just joined: the
        // pairing screens hear that it was detected, and that it is paired once its details arrive.
        GatewayDetails details = store.gatewayDetails;
        boolean joinOpen = details != null && (details.getCommissioningMode() > 0 || details.getClassicJoinMode() > 0);
        for (Integer id : ids) {
            if (accessoriesListed && joinOpen && !store.listedAccessoryIds.contains(id) && !store.accessoriesById.containsKey(String.valueOf(id))) {
                joinedAccessoryIds.add(String.valueOf(id));
                store.broadcast("action.new.device.detected", String.valueOf(id));
            }
        }
        accessoriesListed = true;
        store.listedAccessoryIds = ids;
        dropMissing(store.accessoriesById, ids, null, "action.accessory.removed");
        store.sceneObserver.observeDevices(ids);
        groupsDataGot();
    }

    /** /15001/id: one device. */
    @Override
    public void onAccessoryChanged(String payload) {
        HSAccessory accessory = gson.fromJson(payload, HSAccessory.class);
        HSAccessory stored = store.accessoriesById.get(accessory.getInstanceId());
        // The stored device stays in place: screens' rows hold it (the mood editor's), and the scene editor sets its lights
        // on it until Save. A notification that brings nothing new (the observe's renewal each minute) leaves it as it is,
        // a change is read into it.
        if (stored == null) {
            store.accessoriesById.put(accessory.getInstanceId(), accessory);
        } else if (!payload.equals(accessoryPayloads.get(accessory.getInstanceId()))) {
            gson.newBuilder().registerTypeAdapter(HSAccessory.class, (InstanceCreator<HSAccessory>) type -> stored).create().fromJson(payload, HSAccessory.class);
        }
        accessoryPayloads.put(accessory.getInstanceId(), payload);
        store.pendingAccessoryIds.remove(accessory.getInstanceId());
        store.lastUpdateTime = System.currentTimeMillis();
        store.broadcast("action.accessory.updated", accessory.getInstanceId());
        if (joinedAccessoryIds.remove(accessory.getInstanceId())) {
            store.broadcast("action.new.accessory.paired", accessory.getInstanceId());
        }
        groupsDataGot();
    }

    /** /15004: the group ids. */
    @Override
    public void onSceneRemoved(String payload) {
        List<Integer> ids = ids(payload);
        store.listedGroupIds = ids;
        dropMissing(store.groupsById, ids, null, "action.group.removed");
        store.sceneObserver.observeGroups(ids);
        groupsAnswered = !store.groupsListed;
        groupsDataGot();
    }

    /**
     * The groups' data is got once a connection, when the groups are listed, each device listed is stored and the
     * gateway's details are known (the set-up then checks the gateway's consent and routes on the devices, a
     * reconnection ends its wait); later lists tell of rooms added or removed, which their own broadcasts carry.
     */
    private synchronized void groupsDataGot() {
        if (!store.groupsListed && groupsAnswered && accessoriesListed && store.gatewayDetails != null
                && store.listedAccessoryIds.stream().allMatch(id -> store.accessoriesById.containsKey(String.valueOf(id)))) {
            store.groupsListed = true;
            groupsAnswered = false;
            store.broadcast("action.get.groups.data", null);
        }
    }

    /** /15004/id: one group; its scene list is observed from the first notification on. */
    @Override
    public void onTokenSaved(String payload) {
        HSGroup group = gson.fromJson(payload, HSGroup.class);
        List<Integer> before = AppComponents.members(store.groupsById.get(group.getInstanceId()));
        boolean isNew = store.groupsById.put(group.getInstanceId(), group) == null;
        // the cache moved on: a list paused while the room came (the new-room screen on top) reloads on resume
        store.lastUpdateTime = System.currentTimeMillis();
        // Each device that came into the room or left it, for the screens that move devices; the group of every
        // device is no room, and a device's entry into it or exit from it is no move.
        List<Integer> after = store.isDefaultGroup(group) ? before : AppComponents.members(group);
        for (Integer id : after) {
            if (!before.contains(id)) {
                store.broadcast("ACTION_ACCESSORY_ADDED_TO_GROUP", String.valueOf(id));
            }
        }
        for (Integer id : before) {
            if (!after.contains(id)) {
                store.broadcast("ACTION_ACCESSORY_REMOVED_FROM_GROUP", String.valueOf(id));
            }
        }
        if (isNew) {
            store.sceneObserver.observeScene(group.getInstanceId());
            store.broadcast("action.new.group.added", group.getInstanceId());
        }
        store.broadcast("action.group.updated", group.getInstanceId());
    }

    /** /15010: the smart-task ids. */
    @Override
    public void onDeviceAdded(String payload) {
        dropMissing(store.smartTasksById, ids(payload), null, "action.new.smart_task.deleted");
        store.broadcast("action.all.smart_task.received", null);
        // The timer list's manager observes each task it does not hold yet (/15010/id) and drops the others.
        SmartTaskManager.getInstance(store.context).onAllTasksReceived(payload, store.sceneObserver);
    }

    /** /15010/id: one smart task. */
    @Override
    public void onDeviceRemoved(String payload) {
        SmartTask task = gson.fromJson(payload, SmartTask.class);
        store.smartTasksById.put(task.getInstanceId(), task);
        SmartTaskManager.getInstance(store.context).handleReceivedTask(payload);
        store.broadcast("action.smart_task.updated", task.getInstanceId());
    }

    /** /15005/group/scene: one scene. */
    @Override
    public void onPairingResult(String groupId, String payload) {
        Scene scene = gson.fromJson(payload, Scene.class);
        if (store.scenesByKey.put(groupId + "_" + scene.getInstanceId(), scene) == null) {
            store.broadcast("action.scene.created", scene.getInstanceId());
        }
        store.broadcast("action.scene.updated", scene.getInstanceId());
        allScenesReceived(groupId);
    }

    /** /15005/group: the group's scene ids. */
    @Override
    public void onLoginError(String groupId, String payload) {
        List<Integer> ids = ids(payload);
        store.listedSceneIds.put(groupId, ids);
        // Until a screen picks one, the selected group is the one the gateway keeps the scenes
        // under, which the scene screens apply, create and edit scenes in.
        if (store.selectedGroup == null && !ids.isEmpty()) {
            store.selectedGroup = store.getGroupById(groupId);
        }
        dropMissing(store.scenesByKey, ids, groupId + "_", "action.scene.deleted");
        store.sceneObserver.observeGroupScenes(groupId, ids, store.scenesByKey);
        allScenesReceived(groupId);
    }

    /** Tells when every scene the gateway lists for the group is stored. */
    private void allScenesReceived(String groupId) {
        List<Integer> ids = store.listedSceneIds.get(groupId);
        if (ids == null) {
            return;
        }
        for (Integer id : ids) {
            if (!store.scenesByKey.containsKey(groupId + "_" + id)) {
                return;
            }
        }
        store.broadcast("ACTION_ALL_SCENES_RECEIVED", groupId);
    }

    /** /15011/15012: the gateway details. */
    @Override
    public void onGroupChanged(String payload) {
        store.setGatewayDetails(gson.fromJson(payload, GatewayDetails.class));
        store.broadcast("action.update.gateway.detail.status", null);
        groupsDataGot();
    }

    /** /15006: the gateway's notifications. */
    @Override
    public void onUpdateFinished(String payload) {
        List<Notification> notifications = gson.fromJson(payload, new TypeToken<ArrayList<Notification>>() { }.getType());
        store.clearNotifications();
        store.notifications.addAll(notifications);
        store.broadcast("action.notification.received", null);
    }

    /** /15011/9124, which the data layer reads as the gateway's update information: an update is available only when it says so; the firmware screen and home read it as news of a firmware upgrade. */
    @Override
    public void onUpdateAvailable(String payload) {
        GatewayUpdateDetails details = gson.fromJson(payload, GatewayUpdateDetails.class);
        store.gatewayUpdateDetails = details;
        store.setUpdateAvailable(details != null && details.isUpdateAvailable());
        store.broadcast("action.new.notification.firmware.upgrade", null);
    }

    @Override
    public void onGatewayChanged(String payload) {
    }

    @Override
    public void onSceneChanged(String payload) {
    }
}
