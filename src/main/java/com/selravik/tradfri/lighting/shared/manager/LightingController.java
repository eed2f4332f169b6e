/*
 * Turns the app's gateway commands into work on a shared background executor. Most methods wrap
 * their arguments in a task object whose trailing integer code picks the action, and a few build
 * payloads inline and send them synchronously through one of the requester services. A single
 * instance is made lazily by getInstance, and its constructor fetches the AppComponents store and
 * the requester services, all tied to the one GatewayResponseReceiver. Light, plug and
 * air-purifier changes are built as an HSAccessory paired with a list of attribute ids and handed
 * to sendAttributes; the attributeIds field carries that list from the builders to their callers,
 * so each build must be followed by its send on the same thread. A main-looper handler holds a
 * timeout task that restartTimeout re-arms and some pairing methods cancel, and the methods near
 * the end forward to those above under other interface names.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.analytics.ThreadPools;
import app.coap.CoapManager;
import app.data3.GatewayController;
import app.layout.LocaleUtility;
import app.util4.AccessoryUtils;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.Light;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.ipso.Plug;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.ipso.SnoozeSettings;
import com.selravik.tradfri.lighting.ipso.Stv;
import com.selravik.tradfri.lighting.ipso.SyladexCertificate;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selravik.tradfri.lighting.shared.model.SyladexOAuthInfo;

import network.requests.AccessoryUpdater;
import network.requests.CommissioningRequester;
import network.requests.ConfigFetcher;
import network.requests.GroupRequester;
import network.requests.IntegrationRequester;
import network.requests.RuleRequester;
import network.requests.SceneShortcutRequests;
import network.requests.SettingsRequester;
import network.requests.SyladexPairingRequests;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.eclipse.californium.core.coap.CoAP;

/**
 * Each task object built here is given this controller as its first argument, except
 * ApiRequestTask, which gets the cloud requester instead.
 */
public class LightingController implements GatewayController {
    public final String className = LightingController.class.getCanonicalName();

    /**
     * Every task and inline lambda in this class is queued here, so the public methods return
     * before any network call; the order in which queued work runs is set by
     * ThreadPools.backgroundExecutor, not by this class.
     */
    public final ExecutorService executor = ThreadPools.backgroundExecutor;
    /**
     * Null until the first getInstance call; it is assigned only inside the synchronized
     * getInstance while the write lock of instanceLock is held.
     */
    public static LightingController instance;
    public static final ReentrantReadWriteLock instanceLock = new ReentrantReadWriteLock();
    /**
     * Shared response receiver: the constructor creates GatewayResponseReceiver.instance if none
     * exists, and every requester service is built around it. Its softReset flag backs isConnected
     * and is cleared by stopScan.
     */
    public final GatewayResponseReceiver bridge;
    public final AppComponents store;
    /**
     * Main-looper handler for the 177-second timeout. It is null until the first restartTimeout
     * and replaced on each one, so the methods that cancel it check for null first.
     */
    public Handler timeoutHandler;

    public final androidx.localbroadcastmanager.content.LocalBroadcastManager settings;

    /**
     * Attribute ids of the most recent build: buildLightList, buildPlugList and moveAccessory each
     * assign a new list here, and their callers read it straight after to pass to sendAttributes.
     * Because a new list is assigned rather than the old one cleared, a send already queued keeps
     * its own list.
     */
    public ArrayList attributeIds;
    public String name;
    public final GatewayBroadcaster preferences;
    public static final int guardCode = 9905;
    public final AnalyticsLogger syncManager;

    public final AccessoryUpdater accessoryStore;
    public final GroupRequester groupService;
    public final SceneShortcutRequests sceneService;
    public final CommissioningRequester deviceService;
    public final RuleRequester stvService;
    public final SettingsRequester lightService;
    public final IntegrationRequester plugService;
    public final ConfigFetcher remoteService;
    public final SyladexPairingRequests cloudService;

    /**
     * Constructor
     *
     * @param context the context used to obtain the shared components.
     */
    public LightingController(Context context) {
        store = AppComponents.getInstance(context);
        // The receiver is made at most once, by whichever controller is constructed first; later
        // constructions reuse it, so every service below shares the same one.
        if (GatewayResponseReceiver.instance == null) {
            GatewayResponseReceiver.instance = new GatewayResponseReceiver(context);
        }
        bridge = GatewayResponseReceiver.instance;
        settings = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
        preferences = GatewayBroadcaster.getInstance(context);
        syncManager = AnalyticsLogger.getInstance(context);

        // Each service is looked up by an index passed to LocaleUtility.getSingleton together with
        // the shared receiver. The cast must match the type that index yields, or construction
        // fails with ClassCastException.
        accessoryStore = (AccessoryUpdater) LocaleUtility.getSingleton(1, bridge);
        groupService = (GroupRequester) LocaleUtility.getSingleton(0, bridge);
        sceneService = (SceneShortcutRequests) LocaleUtility.getSingleton(2, bridge);
        deviceService = (CommissioningRequester) LocaleUtility.getSingleton(4, bridge);
        stvService = (RuleRequester) LocaleUtility.getSingleton(3, bridge);
        lightService = (SettingsRequester) LocaleUtility.getSingleton(5, bridge);
        plugService = (IntegrationRequester) LocaleUtility.getSingleton(7, bridge);
        remoteService = (ConfigFetcher) LocaleUtility.getSingleton(8, bridge);
        cloudService = (SyladexPairingRequests) LocaleUtility.getSingleton(9, bridge);
    }

    public static LightingController getGatewayController(Context context) {
        return getInstance(context);
    }

    /**
     * Maintained singleton pattern for this class.
     *
     * @param context the context of the activity.
     * @return the instance of this class.
     */
    public static synchronized LightingController getInstance(Context context) {
        // Guard branch that is never taken with the fixed guard code
        if (guardCode == 9904) {
            AccessoryUtils.unusedCollectionsStub();
            throw null;
        }
        // Lazy creation: the context of the first call is the one used, and later calls ignore
        // their context and return the same object. The write lock is held while the constructor
        // runs, so any holder of the read lock is kept out until the instance is fully built.
        if (instance == null) {
            instanceLock.writeLock().lock();
            instance = new LightingController(context);
            instanceLock.writeLock().unlock();
        }
        return instance;
    }

    @Override
    public void setGatewayName(String menuOption) {
        // GatewayOrCloudRequestTask serves many methods in this class. Only the trailing code tells them apart,
        // so changing that code changes which action runs.
        Runnable runnable = new GatewayOrCloudRequestTask(this, menuOption, 3);
        // Codes this class uses for GatewayOrCloudRequestTask: 0 selectGroup, 1 setGatewayUrl, 2
        // clearScenes, 3 here, 4 setGatewayIp, 6 selectSunsetSetting, 7 selectLightSetting, 8
        // selectScene, 9 setDeviceEnabled(false), 10 removeScene, 11 setToken.
        executor.execute(runnable);
    }

    @Override
    public void setSceneName(int deviceId, String deviceName) {
        // ManagerTask codes: 0 here, 1 setDeviceName, 2 setAccessoryLabel, 3 setDeviceLabel; the
        // id and string go in the same order in each.
        Runnable runnable = new ManagerTask(this, deviceId, deviceName, 0);
        executor.execute(runnable);
    }

    @Override
    public void deleteDevice(String deviceName) {
        // Runs the same task as selectSunsetSetting, GatewayOrCloudRequestTask with code 6.
        selectSunsetSetting(deviceName);
    }

    @Override
    public void renameAccessory(HSAccessory accessory) {
        // AccessoryTask codes: 0 removeAccessory, 1 pairAccessory, 2 selectAccessory, 3
        // blinkAccessory, 4 here.
        Runnable runnable = new AccessoryTask(this, accessory, 4);
        executor.execute(runnable);
    }

    @Override
    public void saveSyladexAuth(SyladexOAuthInfo syladexInfo) {
        // The speakers' sign-in goes to the gateway, which keeps the speaker account's keys.
        Runnable runnable = () -> {
            // Copies the four OAuth fields into the certificate model, which is serialized by a
            // Gson instance with no exclusion strategy.
            SyladexCertificate certificate = new SyladexCertificate();
            certificate.setAuthCode(syladexInfo.getAuthCode());
            certificate.setRedirectUrl(syladexInfo.getRedirectUri());
            certificate.setClientId(syladexInfo.getClientId());
            certificate.setClientSecretKey(syladexInfo.getSecretKey());
            String payload = new Gson().toJson(certificate);
            NetworkRequest request = new NetworkRequest();
            request.setRequestUrl("/15011/9110");
            // The request is sent synchronously inside the background task with a 5000 ms timeout;
            // request type 1 is the type this class labels POST in its logs.
            request.setTimeout(5000L);
            request.setPayload(payload.getBytes(Charset.defaultCharset()));
            request.setRequestType(1);
            // The response is only logged: no callback tells the caller whether the gateway
            // accepted the sign-in.
            cloudService.logResponse("saveSyladexAuth POST", payload, cloudService.getClient().sendSync(request));
        };
        executor.execute(runnable);
    }

    @Override
    public void applyScene(Scene scene, String sceneId) {
        // UiRunnable codes: 0 here, 1 renameScene, both taking the scene and then a string.
        Runnable runnable = new UiRunnable(this, scene, sceneId, 0);
        executor.execute(runnable);
    }

    @Override
    public void disconnect() {
        // GatewayCommandTask codes: 0 checkUpdates, 1 cancelUpdate, 2 stopPairing, 3 startPairing,
        // 4 reboot, 5 startScan, 6 here, 7 loadGateway, 8 clearGroups, 9 the timeout posted by
        // restartTimeout, 10 clearPairing, 12 requestRefresh, 13 syncGateway, 14 resetGateway, 15
        // resetSettings.
        Runnable runnable = new GatewayCommandTask(this, 6);
        executor.execute(runnable);
    }

    @Override
    public void clearPairing() {
        Runnable runnable = new GatewayCommandTask(this, 10);
        executor.execute(runnable);
    }

    @Override
    public void setGatewayIp(String deviceName) {
        Runnable runnable = new GatewayOrCloudRequestTask(this, deviceName, 4);
        executor.execute(runnable);

    }

    @Override
    public void resetGateway() {
        Runnable runnable = new GatewayCommandTask(this, 14);
        executor.execute(runnable);

    }

    @Override
    public void selectGroup(String name) {
        Runnable runnable = new GatewayOrCloudRequestTask(this, name, 0);
        executor.execute(runnable);

    }

    @Override
    public void createGroup(String groupName, String inputHint, boolean isCreate) {
        // ActionBroadcastReceiver has two constructors: this one takes the boolean first, while
        // updateSceneSettings passes the scene name first and the boolean last.
        Runnable runnable = new ActionBroadcastReceiver(this, isCreate, groupName, inputHint);
        executor.execute(runnable);
    }

    @Override
    public void removeAccessory(HSAccessory hsAccessory) {
        // A null accessory queues nothing.
        if (hsAccessory != null) {
            hsAccessory.toString();
            Logger2.release();
            Runnable runnable = new AccessoryTask(this, hsAccessory, 0);
            executor.execute(runnable);
        }
    }

    @Override
    public void updateGroupName(String groupName, String sceneIconID) {
        // SceneTask gets sceneIconID before groupName here, the reverse of this method's
        // parameters. Other codes: 1 setAccessoryCredentials, 2 requestScene, 3 setGroupSettings,
        // 4 setGatewayCredentials, 5 login, 6 setSceneIcon.
        Runnable runnable = new SceneTask(this, sceneIconID, groupName, 0);
        executor.execute(runnable);
    }

    /**
     * Set default name for an accessory.
     *
     * @param accessory the accessory to name
     */
    public void nameAccessory(HSAccessory accessory) {
        // Only an accessory with no name yet but with a model number is named; otherwise nothing
        // is sent. The whole method runs on the caller's thread, not on the executor.
        if (TextUtils.isEmpty(accessory.getName()) && !TextUtils.isEmpty(accessory.getDevice().getModelNumber())) {
            AppComponents componentStore = store;
            String modelNumber = accessory.getDevice().getModelNumber();
            ArrayList<HSAccessory> accessories = new ArrayList<>();
            String modelName = AccessoryUtils.getModelName(accessory.getDevice().getModelNumber());
            // Gathers every stored accessory whose model name matches, ignoring case; the
            // accessory being named is among them if the store already holds it.
            for (HSAccessory other : componentStore.accessoryMap.values()) {
                if (modelName.equalsIgnoreCase(AccessoryUtils.getModelName(other.getDevice().getModelNumber()))) {
                    accessories.add(other);
                }
            }
            // The count starts at 1 and rises by one for each matching accessory that already has
            // a name. For example, two named lamps of this model give 3, and uniqueAccessoryName
            // gets that count with the matching list.
            int count = 1;
            for (HSAccessory other : accessories) {
                if (!TextUtils.isEmpty(other.getName())) {
                    count++;
                }
            }
            String accessoryName = AppComponents.uniqueAccessoryName(accessories,
                    AccessoryUtils.getModelName(modelNumber), count);
            accessory.setName(accessoryName);
            // The new name goes to accessoryStore.updateAccessory directly, with the flag true.
            accessoryStore.updateAccessory(accessory, true);
        }
    }

    /**
     * Send a group of light settings.
     *
     * @param groupList the list of light settings
     */
    @Override
    public void setGroupList(List groupList) {
        // An empty list does nothing. The first setting alone picks the mode for the whole list: a
        // nonzero colour temperature sends every entry through applyColorTemperature, else a
        // nonzero hue sends them all through applyHue, else all go as RGB. For example, a first
        // entry with temperature 0 and hue 120 makes every entry a hue change, even one that only
        // carries a temperature.
        if (groupList.size() > 0) {
            if (((LightSetting) groupList.get(0)).getColorTemperature() != 0) {
                for (LightSetting setting : (List<LightSetting>) groupList) {
                    applyColorTemperature(setting);
                }
            } else if (((LightSetting) groupList.get(0)).getHue() != 0) {
                for (LightSetting settings1 : (List<LightSetting>) groupList) {
                    applyHue(settings1);
                }
            } else {
                for (LightSetting settings : (List<LightSetting>) groupList) {
                    applyRgb(settings);
                }

            }
        }
    }

    /**
     * Set default name for a group.
     *
     * @param group the group to name
     */
    public void nameGroup(HSGroup group) {
        // Only an empty or null name is replaced, by the store's gateway name; the single-id list
        // limits the update to 9001, and the call runs on the caller's thread.
        if (TextUtils.isEmpty(group.getName())) {
            group.setName(store.getGatewayName());
            List<String> attributes = new ArrayList<>();
            attributes.add("9001");
            groupService.updateGroup(group, attributes, true);
        }
    }

    @Override
    public void addAccessoryToGroup(int groupId, HSAccessory hsAccessoryList) {
        // An air purifier's filter snooze: the filter's new life in months.
        Runnable runnable = () -> {
            CommissioningRequester deviceService = this.deviceService;
            SnoozeSettings snoozeSettings = new SnoozeSettings();
            // These three keys configure the exclusion strategy of the Gson instance that
            // serializes the snooze settings below.
            ArrayList<String> list = new ArrayList<>(Arrays.asList("9134", "9133", "9135"));
            snoozeSettings.setEventType(1);
            // The groupId argument becomes the filter's new life, and the accessory's instance id
            // becomes the Stv instance id.
            snoozeSettings.setFilterNewLife(groupId);
            snoozeSettings.setStvInstanceId(hsAccessoryList.getInstanceIdInt());
            String snoozeJson = new GsonBuilder().setExclusionStrategies(new FrevkensExclusionStrategy(list)).create().toJson(snoozeSettings);
            Logger2.logTrace(deviceService.tag);
            NetworkRequest networkRequest = new NetworkRequest();
            networkRequest.setRequestUrl("/15011/9132");
            // The timeout is 20000 ms, longer than the 5000 ms of the other inline requests in
            // this class.
            networkRequest.setTimeout(20000L);
            networkRequest.setPayload(snoozeJson.getBytes(Charset.defaultCharset()));
            networkRequest.setRequestType(1);
            NetworkResponse response = deviceService.executeRequest(networkRequest);
            // A null response ends the task silently: no callback fires and nothing is logged.
            if (response != null) {
                Bundle bundle = new Bundle();
                // Success is read from the CoAP response code and reported to the requester's
                // callback with result 29, under IS_SUCCESS.
                bundle.putBoolean("IS_SUCCESS", CoAP.ResponseCode.isSuccess(response.getCode()));
                deviceService.callback.onResult(deviceService, 29, bundle);
                deviceService.logResponse("Snooze Filter POST", snoozeJson, response);
            }
        };
        executor.execute(runnable);
    }

    /**
     * Reset the timeout for the next 177 seconds.
     */
    public final void restartTimeout() {
        // Drops any timeout still pending on the old handler before a new handler takes its place.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler = new Handler(Looper.getMainLooper());
        // GatewayCommandTask code 9 runs on the main thread 177000 ms, that is 177 s, after the
        // last restart, not on the executor.
        timeoutHandler.postDelayed(new GatewayCommandTask(this, 9), 177000L);
    }

    @Override
    public void setDeviceName(int deviceId, String deviceName) {
        Runnable runnable = new ManagerTask(this, deviceId, deviceName, 1);
        executor.execute(runnable);
    }

    public final void sendAttributes(final HSAccessory hsAccessory, final ArrayList attributes) {
        // The lambda captures the list passed in, so a caller may later assign a new list to
        // attributeIds without changing this send.
        Runnable runnable = () -> accessoryStore.sendAccessory(hsAccessory, attributes, false);
        executor.execute(runnable);
    }

    @Override
    public void setDeviceLabel(int deviceId, String deviceLabel) {
        // The timeout is re-armed before the label task is queued.
        restartTimeout();
        Runnable runnable = new ManagerTask(this, deviceId, deviceLabel, 3);
        executor.execute(runnable);
    }

    public final void applyHue(LightSetting settings) {
        // Builds an accessory holding only the instance id and one Light with hue and saturation;
        // the five ids below go with it to sendAttributes.
        Light lightSetting = new Light();
        ArrayList attributes = new ArrayList();
        lightSetting.setCurrentHue(settings.getHue());
        lightSetting.setCurrentSaturation(settings.getSaturation());
        attributes.add("5707");
        attributes.add("5708");
        attributes.add("3311");
        attributes.add("15009");
        attributes.add("3300");
        HSAccessory hsAccessory = new HSAccessory();
        hsAccessory.setInstanceId(settings.getInstanceId());
        ArrayList<Light> lightSettingList = new ArrayList<>();
        lightSettingList.add(lightSetting);
        hsAccessory.setLightList(lightSettingList);

        sendAttributes(hsAccessory, attributes);
        // Called on the caller's thread right after queuing, so it does not wait for the send to
        // finish.
        store.startPairing(settings.getInstanceId());
    }

    @Override
    public void startScan() {
        // Re-arms the 177 s timeout before the scan task is queued.
        restartTimeout();
        Runnable runnable = new GatewayCommandTask(this, 5);
        executor.execute(runnable);
    }

    public final void applyRgb(LightSetting settings) {
        // Same shape as applyHue, but the Light carries only the RGB colour and the list has four
        // ids.
        Light lightSetting = new Light();
        ArrayList attributes = new ArrayList();
        lightSetting.setCurrentRGB(settings.getColor());
        attributes.add("5706");
        attributes.add("3311");
        attributes.add("15009");
        attributes.add("3300");
        HSAccessory hsAccessory = new HSAccessory();
        hsAccessory.setInstanceId(settings.getInstanceId());
        ArrayList<Light> lightSettingList = new ArrayList<>();
        lightSettingList.add(lightSetting);
        hsAccessory.setLightList(lightSettingList);

        sendAttributes(hsAccessory, attributes);
        // Called on the caller's thread straight after the send is queued.
        store.startPairing(settings.getInstanceId());
    }

    @Override
    public void stopScan() {
        // Only clears the flag that isConnected reads; no request is sent.
        bridge.softReset = false;
    }

    public final void applyColorTemperature(LightSetting settings) {
        // Same shape as applyHue, but the Light carries only the colour temperature and the list
        // has four ids.
        Light lightSetting = new Light();
        ArrayList attributes = new ArrayList();
        lightSetting.setColorTemperature(settings.getColorTemperature());
        attributes.add("5711");
        attributes.add("3311");
        attributes.add("15009");
        attributes.add("3300");
        HSAccessory hsAccessory = new HSAccessory();
        hsAccessory.setInstanceId(settings.getInstanceId());
        ArrayList<Light> lightSettingList = new ArrayList<>();
        lightSettingList.add(lightSetting);
        hsAccessory.setLightList(lightSettingList);

        sendAttributes(hsAccessory, attributes);
        store.startPairing(settings.getInstanceId());
    }

    @Override
    public void setLocale(boolean remote, Locale activatedLocale) {
        // A null locale queues nothing.
        if (activatedLocale != null) {
            Runnable runnable = new PrivacyPolicyTask(this, remote, activatedLocale);
            executor.execute(runnable);
        }
    }

    public void requestRefresh() {
        Runnable runnable = new GatewayCommandTask(this, 12);
        executor.execute(runnable);
    }

    @Override
    public void registerGateway(String info, String token, String region, String gatewayId) {
        // IntegrationRequestTask codes: 0 here, 1 updateCredentials; each passes four strings in
        // its own order.
        Runnable runnable = new IntegrationRequestTask(this, info, token, region, gatewayId, 0);
        executor.execute(runnable);
    }

    @Override
    public void requestScene(String groupName, String sceneIconID) {
        // Unlike updateGroupName, SceneTask gets the arguments here in the method's own order.
        Runnable runnable = new SceneTask(this, groupName, sceneIconID, 2);
        executor.execute(runnable);
    }

    /**
     * @param group    the group to rename
     * @param oldGroup the old group name
     */
    @Override
    public void renameGroup(HSGroup group, String oldGroup) {
        // Nothing happens unless the group and its name are non-null; a null group with an old
        // name passes this test but fails the next.
        if (group != null || oldGroup != null) {
            if (group != null && group.getName() != null) {
                String groupName = group.getName().trim();
                // The trimmed name must be 1 to 50 characters; for example "  Hall  " passes as 4
                // characters, yet the untrimmed name is the one sent or stored.
                if (!TextUtils.isEmpty(groupName) && groupName.length() <= 50) {
                    // An id of "-1" takes the local branch; any other id sends only attribute 9001
                    // through groupService on the executor.
                    if (!group.getInstanceId().equalsIgnoreCase("-1")) {
                        List<String> attributes = new ArrayList<>();
                        attributes.add("9001");
                        Runnable runnable = () -> groupService.updateGroup(group, attributes, false);
                        executor.execute(runnable);
                    } else {
                        // Group not yet created on the gateway: rename it locally
                        List<HSGroup> groups = store.getAccessoryNames();
                        if (groups != null) {
                            for (HSGroup group1 : groups) {
                                // Only the first case-insensitive match of oldGroup is renamed; a
                                // null oldGroup matches nothing.
                                if (group1 != null && group1.getName().equalsIgnoreCase(oldGroup)) {
                                    group1.setName(group.getName());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setSceneIcon(String sceneIconID, String groupName) {
        Runnable runnable = new SceneTask(this, sceneIconID, groupName, 6);
        executor.execute(runnable);
    }

    @Override
    public void selectScene(String oldScene) {
        Runnable runnable = new GatewayOrCloudRequestTask(this, oldScene, 8);
        executor.execute(runnable);
    }

    @Override
    public void updateSceneSettings(String gatewayID, String sceneName, boolean value) {
        // The task is queued only when the store holds that scene for the gateway id.
        if (store.getSceneForGroup(gatewayID, sceneName) != null) {
            Runnable runnable = new ActionBroadcastReceiver(this, sceneName, gatewayID, value);
            executor.execute(runnable);
        }
    }

    @Override
    public void setSceneAccessories(int sceneId, ArrayList accessoryList) {
        // A null list does nothing. Each element must be an HSAccessory, and sceneId is passed as
        // the mode k of moveAccessory for every one.
        if (accessoryList != null) {
            for (Object o : accessoryList) {
                moveAccessory(sceneId, (HSAccessory) o);
            }
        }
    }

    @Override
    public void selectAccessory(HSAccessory hsAccessory) {
        Runnable runnable = new AccessoryTask(this, hsAccessory, 2);
        executor.execute(runnable);
    }

    @Override
    public void setAccessoryList(int groupId, List accessories) {
        // The devices leave the group; on failure the store is read again from the gateway.
        Runnable runnable = () -> {
            Objects.toString(accessories);
            // Map.of rejects null values, so a null list throws inside the task before anything is
            // sent.
            String mfncsJson = new Gson().toJson(new HashMap<>(Map.of("9038", groupId, "9003", accessories)));
            Logger2.release();
            NetworkRequest request = new NetworkRequest();
            request.setPayload(mfncsJson.getBytes(Charset.defaultCharset()));
            request.setRequestUrl("/15004/remove");
            request.setTimeout(5000L);
            // Request type 2 is the type the log line below labels PUT.
            request.setRequestType(2);
            NetworkResponse networkResponse = groupService.getClient().sendSync(request);
            groupService.logResponse("moveChandelier remove Accessory  PUT", mfncsJson, networkResponse);
            // No success callback is sent; the reload is the only reaction to a missing or failed
            // response.
            if (networkResponse == null || !networkResponse.isSuccess()) {
                store.reload();
            }
        };
        executor.execute(runnable);
    }

    @Override
    public void setGatewayCredentials(String id, String secret) {
        // SceneTask code 4 gets id then secret, in the method's order.
        Runnable runnable = new SceneTask(this, id, secret, 4);
        executor.execute(runnable);
    }

    @Override
    public void login(String id, String secret) {
        // Here SceneTask gets secret before id, the reverse of setGatewayCredentials; code 5 picks
        // the action.
        Runnable runnable = new SceneTask(this, secret, id, 5);
        executor.execute(runnable);
    }

    @Override
    public void setAccessoryLabel(int deviceId, String deviceLabel) {
        Logger2.release();
        Runnable runnable = new ManagerTask(this, deviceId, deviceLabel, 2);
        executor.execute(runnable);
    }

    @Override
    public void sendCommand(String gatewayID, String sceneName, String step) {
        // CertificateTask codes: 0 sendGroupCommand, 1 here, 2 setSceneTimes; the step goes second
        // and the scene name third, the reverse of the parameters.
        Runnable runnable = new CertificateTask(this, gatewayID, step, sceneName, 1);
        executor.execute(runnable);
    }

    @Override
    public void sendGroupCommand(String gatewayID, String sceneName, String frequency) {
        Runnable runnable = new CertificateTask(this, gatewayID, frequency, sceneName, 0);
        executor.execute(runnable);
    }

    @Override
    public void pairAccessory(HSAccessory hsAccessory) {
        Runnable runnable = new AccessoryTask(this, hsAccessory, 1);
        executor.execute(runnable);
    }

    @Override
    public void setSceneOption(Integer sceneID, int optionCode, String optionValue) {
        // The device leaves the group it is in.
        Runnable runnable = () -> {
            // sceneID is the accessory's id here. The lookup runs on the executor and then queues
            // setAccessoryList's own task, so the removal is two hops from the caller; nothing is
            // queued when no group holds the accessory.
            HSGroup group = store.getGroupForAccessory(String.valueOf(sceneID));
            if (group != null) {
                setAccessoryList(group.getInstanceIdInt(), new ArrayList<>(Collections.singletonList(sceneID)));
            }
        };
        executor.execute(runnable);
    }

    @Override
    public void setNotifications(boolean value) {
        // GatewayResetOrJoinTask codes: 0 here, 1 setAutoUpdate.
        Runnable runnable = new GatewayResetOrJoinTask(this, value, 0);
        executor.execute(runnable);
    }

    @Override
    public void setGroupOption(Integer groupID, int optionCode, String optionValue) {
        // GroupMembershipTask codes: 0 updateGroupMembers, 1 here, 2 createScene and
        // setGroupMembers.
        Runnable runnable = new GroupMembershipTask(this, groupID, optionCode, optionValue, 1);
        executor.execute(runnable);
    }

    @Override
    public void setAutoUpdate(boolean value) {
        // true re-arms the 177 s timeout and false cancels a pending one; in both cases the task
        // carrying the value is queued.
        if (value) {
            restartTimeout();
        } else {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
        }
        Runnable runnable = new GatewayResetOrJoinTask(this, value, 1);
        executor.execute(runnable);
    }

    /**
     * Applies the given mode to the accessory's first Stv and sends the changed attributes.
     *
     * @param k           the mode
     * @param hsAccessory the accessory
     */
    @Override
    public void moveAccessory(int k, HSAccessory hsAccessory) {
        // A null accessory or a null or empty Stv list sends nothing, and only the first Stv is
        // changed.
        if (hsAccessory != null && hsAccessory.getStvList() != null && !hsAccessory.getStvList().isEmpty()) {
            Stv stv = hsAccessory.getStvList().get(0);
            // Replaces the shared attributeIds list, which sendAttributes reads below.
            attributeIds = new ArrayList();
            stv.setMode(k);
            // Mode k picks one attribute id and the value written to the Stv. For example, k = 4
            // sets child lock to 1 or 0 from its on/off flag and sends ids 5905 and 15025. A k
            // outside 1 to 9 adds no mode-specific id, so only 15025 is sent with the new mode.
            if (k == 1 || k == 6) {
                attributeIds.add("5900");
                stv.setFanSetting(stv.isFanSettingOnOff() ? 1 : 0);
            } else if (k == 2 || k == 7) {
                attributeIds.add("5900");
                stv.setFanSettingProgress(stv.getFanSettingProgress());
            } else if (k == 3) {
                attributeIds.add("5900");
                stv.setFanSetting(1);
            } else if (k == 5) {
                attributeIds.add("5906");
                stv.setStatusLight(stv.isStatusLightOnOff() ? 1 : 0);
            } else if (k == 4) {
                attributeIds.add("5905");
                stv.setChildLock(stv.isChildLockOnOff() ? 1 : 0);
            } else if (k == 8) {
                attributeIds.add("5904");
                stv.setTotalFilterLifetime(stv.getTotalFilterLifetime());
            } else if (k == 9) {
                attributeIds.add("5903");
                stv.setFilterStatus(0);
            } else {
                Logger2.flush();
            }
            attributeIds.add("15025");
            boolean mode = hsAccessory.getStvList().get(0).isFanSettingOnOff();
            Logger2.release();
            sendAttributes(hsAccessory, attributeIds);
            // Called on the caller's thread after the send is queued, as in the light builders.
            store.startPairing(hsAccessory.getInstanceId());
        }
    }

    @Override
    public void setBrightness(int value) {
        // GatewayLoggingOrRemoveTask codes: 0 removeGroup, 1 here, 2 deleteAccessory.
        Runnable runnable = new GatewayLoggingOrRemoveTask(this, value, 1);
        executor.execute(runnable);
    }

    @Override
    public void toggleAccessory(HSAccessory hsAccessory) {
        // The caller's own accessory object is queued with ids 15015 and 5536, not a fresh one
        // holding only the id.
        ArrayList attributes = new ArrayList();
        attributes.add("15015");
        attributes.add("5536");
        sendAttributes(hsAccessory, attributes);
        store.startPairing(hsAccessory.getInstanceId());
    }

    @Override
    public void refreshGateway() {
        // Throws NullPointerException at once, before anything is queued, if the cloud requester
        // was not obtained. ApiRequestTask codes: 0 clearCache, 1 here.
        Objects.requireNonNull(cloudService);
        Runnable runnable = new ApiRequestTask(cloudService, 1);
        executor.execute(runnable);
    }

    @Override
    public void deleteAccessory(int accessoryId) {
        executor.execute(new GatewayLoggingOrRemoveTask(this, accessoryId, 2));
    }

    @Override
    public void removeGroup(int value) {
        Logger2.release();
        Runnable runnable = new GatewayLoggingOrRemoveTask(this, value, 0);
        executor.execute(runnable);
    }

    @Override
    public void loadGateway() {
        Runnable runnable = new GatewayCommandTask(this, 7);
        executor.execute(runnable);
    }

    @Override
    public void updateCredentials(String region, String userInput, String email, String secretInput) {
        Runnable runnable = new IntegrationRequestTask(this, region, userInput, email, secretInput, 1);
        executor.execute(runnable);
    }

    @Override
    public void setToken(String secretKey) {
        Logger2.release();
        Runnable runnable = new GatewayOrCloudRequestTask(this, secretKey, 11);
        executor.execute(runnable);
    }

    @Override
    public boolean isConnected() {
        // Reads the receiver's softReset flag; in this class only stopScan writes it.
        return bridge.softReset;
    }

    @Override
    public void applyLightSetting(LightSetting lightSetting) {
        Objects.toString(lightSetting);
        Logger2.release();
        // Same precedence as setGroupList, for one setting: colour temperature, then hue, then
        // RGB. With temperature 0 and hue 0, the colour is sent as RGB.
        if (lightSetting.getColorTemperature() != 0) {
            applyColorTemperature(lightSetting);
        } else if (lightSetting.getHue() != 0) {
            applyHue(lightSetting);
        } else {
            applyRgb(lightSetting);
        }
    }


    /**
     * z true builds an on/off change only; false builds a dimmer change with transition time 5.
     * Three ids follow in both cases, and the ids are left in attributeIds rather than returned,
     * so the caller must read them before another build.
     */
    public final ArrayList buildLightList(LightSetting lightSetting, boolean z) {
        ArrayList<Light> rankedList = new ArrayList<>();
        Light setting = new Light();
        attributeIds = new ArrayList<>();
        if (z) {
            attributeIds.add("5850");
            setting.setOnOff(lightSetting.isOnOff() ? 1 : 0);
        } else {
            attributeIds.add("5851");
            attributeIds.add("5712");
            setting.setDimmer(lightSetting.getDimmer());
            setting.setTransitionTime(5);
        }
        attributeIds.add("3311");
        attributeIds.add("15009");
        attributeIds.add("3300");
        rankedList.add(setting);
        return rankedList;
    }

    /**
     * A plug gets only an on/off change, whatever flag its caller holds, and 3312 takes the place
     * of the lights' 3311. The ids are left in attributeIds, as in buildLightList.
     */
    public final ArrayList buildPlugList(LightSetting lightSetting) {
        ArrayList<Plug> rankedList = new ArrayList<>();
        Plug ruleModel = new Plug();
        attributeIds = new ArrayList<>();
        attributeIds.add("5850");
        ruleModel.setOnOff(lightSetting.isOnOff() ? 1 : 0);
        attributeIds.add("3312");
        attributeIds.add("15009");
        attributeIds.add("3300");
        rankedList.add(ruleModel);
        return rankedList;
    }

    @Override
    public void clearCache() {
        Objects.requireNonNull(cloudService);
        Runnable runnable = new ApiRequestTask(cloudService, 0);
        executor.execute(runnable);
    }

    @Override
    public void syncGateway() {
        Runnable runnable = new GatewayCommandTask(this, 13);
        executor.execute(runnable);
    }

    @Override
    public void updateGroupMembers(int value, List toRemove, List toAdd) {
        // GroupMembershipTask gets toRemove, then toAdd, then the group value.
        Runnable runnable = new GroupMembershipTask(this, toRemove, toAdd, value, 0);
        executor.execute(runnable);
    }

    @Override
    public void setDeviceEnabled(String name, boolean value) {
        // true removes a pending group from store.newGroups by name; false queues
        // GatewayOrCloudRequestTask code 9 instead.
        if (value) {
            AppComponents store = this.store;
            String newDeviceName = name;
            for (Object o : store.newGroups) {
                String deviceName = ((HSGroup) o).getName();
                // The match ignores case, and the index is found again through indexOfGroupName.
                // The loop stops right after the removal, so the iterator never moves on over the
                // changed list.
                if (deviceName.equalsIgnoreCase(newDeviceName)) {
                    int index = store.indexOfGroupName(deviceName);
                    store.newGroups.remove(index);
                    break;
                }
            }
        } else {
            Runnable runnable = new GatewayOrCloudRequestTask(this, name, 9);
            executor.execute(runnable);
        }
    }

    @Override
    public void removeScene(String name) {
        Runnable runnable = new GatewayOrCloudRequestTask(this, name, 10);
        executor.execute(runnable);
    }

    @Override
    public void reboot() {
        Runnable runnable = new GatewayCommandTask(this, 4);
        executor.execute(runnable);
    }

    @Override
    public void createScene(String i, int mName, int selectedDevice, List groupID) {
        Runnable runnable = new GroupMembershipTask(this, groupID, selectedDevice, i, 2);
        executor.execute(runnable);
    }

    @Override
    public void saveGatewayInfo(String gatewayID, String authCode, String username, String region, String userId) {
        // AuthCodeRequestTask gets the five values in the method's own order.
        Runnable runnable = new AuthCodeRequestTask(this, gatewayID, authCode, username, region, userId);
        executor.execute(runnable);
    }

    @Override
    public void cancelUpdate() {
        Runnable runnable = new GatewayCommandTask(this, 1);
        executor.execute(runnable);
    }

    @Override
    public void selectGateway(String gatewayID) {
        Objects.requireNonNull(remoteService);
        // The task of this command is not in the app's code; only its start is logged.
        Runnable runnable = () -> Logger2.logDebug(remoteService.getClass().getCanonicalName());
        executor.execute(runnable);
    }

    @Override
    public void updateDevice(String gatewayName, String scene, String newName, boolean optionValue) {
        // SceneUpdateTask gets the scene before the gateway name, the reverse of the parameters.
        Runnable runnable = new SceneUpdateTask(this, scene, gatewayName, newName, optionValue);
        executor.execute(runnable);
    }

    @Override
    public void startPairing() {
        // Cancels a pending timeout without re-arming it, unlike startScan.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        Runnable runnable = new GatewayCommandTask(this, 3);
        executor.execute(runnable);
    }

    @Override
    public void stopPairing() {
        Runnable runnable = new GatewayCommandTask(this, 2);
        executor.execute(runnable);
    }

    @Override
    public void selectLightSetting(String menuOption) {
        Logger2.release();
        Runnable runnable = new GatewayOrCloudRequestTask(this, menuOption, 7);
        executor.execute(runnable);
    }

    @Override
    public void resetSettings() {
        Runnable runnable = new GatewayCommandTask(this, 15);
        executor.execute(runnable);
    }

    @Override
    public void applyGroups(ArrayList accessories, boolean z) {
        // Every element must be a LightSetting. Each accessory gets a plug list or a light list
        // depending on isValneRia, and the attribute ids just built are sent with it.
        for (Object settings : accessories) {
            LightSetting hsLightSetting = (LightSetting) settings;
            HSAccessory hsAccessory = new HSAccessory();
            hsAccessory.setInstanceId(hsLightSetting.getInstanceId());
            // The stored accessory for the id decides plug or light, while a new accessory holding
            // only that id carries the list that is sent.
            if (AccessoryUtils.isValneRia(store.getAccessoryById(hsLightSetting.getInstanceId()))) {
                hsAccessory.setPlugList(buildPlugList(hsLightSetting));
                hsAccessory.getPlugList().get(0).isOnOff();
                Logger2.release();
            } else {
                hsAccessory.setLightList(buildLightList(hsLightSetting, z));
                hsAccessory.getLightList().get(0).isOnOff();
                Logger2.release();
            }
            // attributeIds here is the list the build just above assigned, so build and send must
            // stay together in each pass.
            sendAttributes(hsAccessory, attributeIds);
            store.startPairing(hsLightSetting.getInstanceId());
        }
    }

    @Override
    public void clearGroups() {
        Runnable runnable = new GatewayCommandTask(this, 8);
        executor.execute(runnable);
    }

    @Override
    public void setGroupBrightness(int groupId, int value) {
        Runnable runnable = new SuperGroupTask(this, groupId, value, 1);
        executor.execute(runnable);
    }

    @Override
    public void setGatewayUrl(String menuOption) {
        Runnable runnable = new GatewayOrCloudRequestTask(this, menuOption, 1);
        executor.execute(runnable);
    }

    @Override
    public void setGroupAccessories(HSGroup jsonObject, List facebookToken) {
        if (jsonObject != null) {
            Runnable runnable = () -> groupService.updateGroup(jsonObject, facebookToken, true);
            executor.execute(runnable);
        }
    }

    @Override
    public void setSceneTimes(String scene, String gatewayID, String selectedGroupsName) {
        Runnable runnable = new CertificateTask(this, scene, selectedGroupsName, gatewayID, 2);
        executor.execute(runnable);
    }

    @Override
    public void checkUpdates() {
        Runnable runnable = new GatewayCommandTask(this, 0);
        executor.execute(runnable);
    }

    @Override
    public void clearScenes() {
        // Nothing is queued while the store has no gateway details; the string given to the task
        // comes from the details' IoT endpoint.
        if (store.getGatewayDetails() != null) {
            String stringValue = store.getSceneLabel(store.getGatewayDetails().getIotEndpoint());
            Runnable runnable = new GatewayOrCloudRequestTask(this, stringValue, 2);
            executor.execute(runnable);
        }
    }

    @Override
    public void setSceneList(List accessories) {
        Runnable runnable = () -> {
            // Each element must be an HSAccessory; all are updated one after another inside one
            // task, with the flag false.
            for (Object accessory : accessories) {
                accessoryStore.updateAccessory((HSAccessory) accessory, false);
            }
        };
        executor.execute(runnable);
    }

    @Override
    public void selectSunsetSetting(String name) {
        Logger2.release();
        Runnable runnable = new GatewayOrCloudRequestTask(this, name, 6);
        executor.execute(runnable);
    }

    @Override
    public void applyLightSettingToAll(LightSetting lightSetting, boolean z) {
        Objects.toString(lightSetting);
        Logger2.release();
        HSAccessory hsAccessory = new HSAccessory();
        hsAccessory.setInstanceId(lightSetting.getInstanceId());
        // Same plug-or-light choice as one pass of applyGroups, for a single setting.
        if (AccessoryUtils.isValneRia(store.getAccessoryById(lightSetting.getInstanceId()))) {
            hsAccessory.setPlugList(buildPlugList(lightSetting));
            hsAccessory.getPlugList().get(0).isOnOff();
            Logger2.release();
        } else {
            hsAccessory.setLightList(buildLightList(lightSetting, z));
            hsAccessory.getLightList().get(0).isOnOff();
            Logger2.release();
        }
        sendAttributes(hsAccessory, attributeIds);
        store.startPairing(lightSetting.getInstanceId());
    }

    @Override
    public void setAccessoryCredentials(String id, String secret) {
        Runnable runnable = new SceneTask(this, id, secret, 1);
        executor.execute(runnable);
    }

    @Override
    public void setColorTemp(int groupId, int colorTemp) {
        // SuperGroupTask codes: 0 here, 1 setGroupBrightness; both take the group id and then the
        // value.
        Runnable runnable = new SuperGroupTask(this, groupId, colorTemp, 0);
        executor.execute(runnable);
    }

    @Override
    public void renameScene(Scene scene, String title) {
        Runnable runnable = new UiRunnable(this, scene, title, 1);
        executor.execute(runnable);
    }

    @Override
    public void blinkAccessory(HSAccessory accessory) {
        Runnable runnable = new AccessoryTask(this, accessory, 3);
        executor.execute(runnable);
    }

    @Override
    public void identifyAccessory(HSAccessory accessory) {
        // Like toggleAccessory: the caller's accessory is sent as it is, here with ids 15015 and
        // 5523.
        ArrayList attributes = new ArrayList();
        attributes.add("15015");
        attributes.add("5523");
        sendAttributes(accessory, attributes);
        store.startPairing(accessory.getInstanceId());
    }

    @Override
    public void setGroupMembers(String id, List groupName) {
        // The devices join the group.
        Runnable runnable = new GroupMembershipTask(this, groupName, Integer.parseInt(id), null, 2);
        // Integer.parseInt runs on the caller's thread, so a non-numeric id throws
        // NumberFormatException before anything is queued; the null takes the string slot that
        // createScene fills.
        executor.execute(runnable);
    }

    @Override
    public void setGroupSettings(String gatewayName, String groupName) {
        Runnable runnable = new SceneTask(this, gatewayName, groupName, 3);
        executor.execute(runnable);
    }

    // The GatewayController names of commands above: each runs the command its callers ask for.

    @Override
    public boolean isGatewayReady() {
        return isConnected();
    }

    @Override
    public void reloadGateway() {
        loadGateway();
    }

    @Override
    public void resetScenes() {
        resetGateway();
    }

    @Override
    public void clearSelected() {
        stopPairing();
    }

    @Override
    public void updateAccessory(HSAccessory accessory) {
        // The accessory's name goes to the gateway (AccessoryTask 3).
        blinkAccessory(accessory);
    }

    @Override
    public void resetAccessory(HSAccessory accessory) {
        selectAccessory(accessory);
    }

    @Override
    public void updateGroup(HSGroup group, String name) {
        renameGroup(group, name);
    }

    @Override
    public void setLightSetting(LightSetting lightSetting, boolean enabled) {
        applyLightSettingToAll(lightSetting, enabled);
    }

    @Override
    public void updateScene(Scene scene, String name) {
        applyScene(scene, name);
    }

    @Override
    public void setGroupScenes(String groupId, List list) {
        setGroupMembers(groupId, list);
    }

    @Override
    public void sendAccessoryCommand(String accessoryId, String first, String second) {
        // The accessory id is passed on in the scene slot, and the two strings keep their order.
        setSceneTimes(accessoryId, first, second);
    }

    @Override
    public void setGroupColor(int groupId, int color) {
        // The colour value reaches SuperGroupTask code 0 as a colour temperature.
        setColorTemp(groupId, color);
    }

    @Override
    public void updateGatewayName(String name) {
        setGatewayName(name);
    }

    @Override
    public void removeDevice(String deviceId) {
        deleteDevice(deviceId);
    }

    @Override
    public void setGatewayVersion(String version) {
        // Runs on the caller's thread: reads the saved app state, changes only gatewayVersion and
        // saves it back.
        AppDataManager settings = FragmentNavigator.getInstance(store.context);
        AppDataModel state = settings.getAppState();
        state.gatewayVersion = version;
        settings.saveAppState(state);
    }

    @Override
    public void identifyDevice(String deviceId) {
        // The device shows itself ({"5713":5}, AccessoryTask 0).
        removeAccessory(store.getAccessoryById(deviceId));
    }

    @Override
    public void setAuthToken(String token) {
        setToken(token);
    }

    @Override
    public void setGatewayState(String state) {
        selectGroup(state);
    }

    @Override
    public void setRandomEnabled(String value) {
        setGatewayIp(value);
    }

    @Override
    public void setDstEnabled(String value) {
        setGatewayUrl(value);
    }

    @Override
    public void setGroupName(int groupId, String groupName) {
        setSceneName(groupId, groupName);
    }

    @Override
    public void renameGroup(int groupId, String name) {
        // Goes to setDeviceName, which queues ManagerTask code 1.
        setDeviceName(groupId, name);
    }

    @Override
    public void setColorTemp(int deviceId, String value) {
        // Goes to setAccessoryLabel, which queues ManagerTask code 2.
        setAccessoryLabel(deviceId, value);
    }

    @Override
    public void applyScene(String groupId, String sceneId) {
        // The scene's delete (SceneTask 0): both callers are the Delete buttons of the scene dialogs.
        updateGroupName(groupId, sceneId);
    }

    @Override
    public void updateGroup(HSGroup group, List attributes) {
        // The group's settings that the list names go to the gateway.
        setGroupAccessories(group, attributes);
    }

    @Override
    public void setAccessoryName(String accessoryId, String name) {
        requestScene(accessoryId, name);
    }

    @Override
    public void setSceneTimes(String start, String end) {
        setSceneIcon(start, end);
    }

    @Override
    public void setGatewaySettings(String key, String value) {
        setAccessoryCredentials(key, value);
    }

    @Override
    public void setAccessoryOn(String accessoryId, String value) {
        setGroupSettings(accessoryId, value);
    }

    /**
     * Connects to the gateway sendRemoteCommand pointed at: with only the security code (9902) it
     * first exchanges it for the app's own key, otherwise it observes the gateway's data.
     */
    @Override
    public void start() {
        // The mode is read from CoapManager at each call; 9902 queues GatewayCommandTask 7 through
        // loadGateway, and any other value runs store.init() on the caller's thread.
        if (CoapManager.securityMode == 9902) {
            loadGateway();
        } else {
            store.init();
        }
    }

    @Override
    public void connect() {
        start();
    }
}
