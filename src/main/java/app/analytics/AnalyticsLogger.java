/*
 * Builds analytics log models from app and gateway state and passes them to Logger2.logEvent,
 * mostly with 1300 as the third argument. One shared instance, created from the first context
 * given to getInstance, supplies the context for every model and lookup. The static enabled flag
 * gates most sends, but the models are still built while it is false. Gateway-connection logging
 * reads and writes counters in FragmentNavigator preferences, so its daily and change events
 * depend on values saved by the previous connection. The scene, request and timer helpers derive
 * counts from AppComponents and SmartTaskManager before logging.
 */
package app.analytics;

import android.content.Context;

import com.google.gson.Gson;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.ipso.SmartTask;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager;
import com.selravik.tradfri.lighting.shared.model.CommercializationBaseLogModel;
import com.selravik.tradfri.lighting.shared.model.DeviceLogModel;
import com.selravik.tradfri.lighting.shared.model.FilterChangeModel;
import com.selravik.tradfri.lighting.shared.model.GenericOnboardFlowModel;
import com.selravik.tradfri.lighting.shared.model.GroupAndDeviceDetailLogModel;
import com.selravik.tradfri.lighting.shared.model.LogModel;
import com.selravik.tradfri.lighting.shared.model.OldGatewayConnectionLogModel;
import com.selravik.tradfri.lighting.shared.model.ProdLogModel;
import com.selravik.tradfri.lighting.shared.model.PushNotificationRegistrationModel;
import com.selravik.tradfri.lighting.shared.model.ReachableDeviceLogModel;
import com.selravik.tradfri.lighting.shared.model.SceneLogModel;
import com.selravik.tradfri.lighting.shared.model.SelectedColorLogModel;
import com.selravik.tradfri.lighting.shared.model.StvLogModel;
import com.selravik.tradfri.lighting.shared.model.TimerLogModel;
import com.selravik.tradfri.lighting.shared.model.WhatsNewLogModel;

import app.data3.GatewayRepository;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsLogger {

    /**
     * Every log model in this class is constructed with this context, and every AppComponents,
     * SmartTaskManager and FragmentNavigator lookup is keyed by it.
     */
    public final Context context;
    /** The context, under the name the crash and network receivers read it by. */
    public final Context target;
    /**
     * Set on the first getInstance call and returned unchanged after that, so a context passed to
     * any later call is ignored.
     */
    public static AnalyticsLogger instance;
    /**
     * Static gate read by most send paths. As a Java static boolean it starts false, so nothing
     * goes out through those paths until some code sets it true.
     */
    public static boolean enabled;

    public AnalyticsLogger(Context context) {
        this.context = context;
        this.target = context;
    }

    public static AnalyticsLogger getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsLogger(context);
        }
        return instance;
    }

    public static AnalyticsLogger getLogger(Context context) {
        return getInstance(context);
    }


    /**
     * Sends the fixed logging event 1282 with the argument as its event type code. It goes through
     * logEventCodes, so the enabled check applies.
     */
    public void logEventTypeCode(int logEvent) {
        logEventCodes(1282, logEvent);
    }

    /**
     * Delegates unchanged to logScreenEvent, as trackEvent does.
     */
    public void logEvent(int event, String instanceId, String screenName) {
        logScreenEvent(event, instanceId, screenName);
    }

    public void trackEvent(int event, String instanceId, String screenName) {
        logScreenEvent(event, instanceId, screenName);
    }

    /**
     * Stores the event code on the model, and sendLog later reads it back as the logged event.
     * Only event 1138 gets device statistics attached.
     */
    public void logScreenEvent(int event, String instanceId, String screenName) {
        LogModel logger = new LogModel(context);
        logger.setInstanceId(instanceId);
        logger.setScreenName(screenName);
        logger.setEventCode(event);
        if (event == 1138) {
            // The group list is treated as the device list: its size is the total, and its JSON
            // array is sent as all devices in the system. A null or empty list leaves these fields
            // unset.
            List<String> groupIds = AppComponents.getInstance(context).getGroupList();
            if (groupIds != null && groupIds.size() > 0) {
                int outputCount = AppComponents.getInstance(context).getOutputDeviceCount();
                // Input is whatever is not output. With 10 ids and an output count of 4, 6 input
                // devices are reported. An output count larger than the list would give a negative
                // number.
                int inputCount = groupIds.size() - outputCount;
                String allDevices = new Gson().toJson(groupIds);
                logger.setNumberOfDevices(groupIds.size());
                logger.setNumberOfOutputDevices(outputCount);
                logger.setNumberOfInputDevices(inputCount);
                logger.setAllDevicesInSystem(allDevices);
            }
        }
        sendLog(logger);
    }

    /**
     * actionType is the logged event, and reachableStatus becomes the event type code.
     */
    public void logWhatsNew(int actionType, int reachableStatus, int productStatusType, String productId) {
        WhatsNewLogModel logger = new WhatsNewLogModel(context);
        logger.setProductKey(productId);
        logger.setEventTypeCode(reachableStatus);

        // A product status of 0 leaves the sub type code unset instead of sending 0.
        if (productStatusType != 0) {
            logger.setEventSubTypeCode(productStatusType);
        }
        if (enabled) Logger2.logEvent(context, actionType, 1300, logger, 0);
    }

    /**
     * Logs event 1269. flow must not be null because equals is called on it, and an empty string
     * leaves the flow field unset.
     */
    public void logFlowState(String deviceType, int state, String onboardingType, String flow) {
        GenericOnboardFlowModel logger = new GenericOnboardFlowModel(context);
        logger.setGenericDeviceType(deviceType);
        logger.setOnboardingType(onboardingType);
        logger.setState(state);
        if (!flow.equals("")) logger.setFlow(flow);
        if (enabled) Logger2.logEvent(context, 1269, 1300, logger, 0);
    }

    /**
     * Logs event 1271 with the same device and onboarding fields as logFlowState, plus the help
     * type.
     */
    public void logOnboardingGetHelp(String deviceType, String onboardingType, String helpType) {
        GenericOnboardFlowModel logger = new GenericOnboardFlowModel(context);
        logger.setGenericDeviceType(deviceType);
        logger.setOnboardingType(onboardingType);
        logger.setGetHelpType(helpType);
        if (enabled) Logger2.logEvent(context, 1271, 1300, logger, 0);
    }

    /**
     * The detail case logs 1210 with no type code. Otherwise it logs 1203 with type code 3. Both
     * cases attach the AppComponents counts and the comma-joined lists.
     */
    public void logGroupDeviceDetail(boolean isDetail) {
        GroupAndDeviceDetailLogModel logger = new GroupAndDeviceDetailLogModel(context);

        int loggingEvent;
        if (isDetail) loggingEvent = 1210;
        else {
            loggingEvent = 1203;
            logger.setEventTypeCode(3);
        }

        int groupCount = AppComponents.getInstance(context).getGroupTotal();
        int deviceCount = AppComponents.getInstance(context).getSelectedCount();
        String failedGroups = AppUtils.joinWithComma(AppComponents.getInstance(context).getGroupOrder());
        String failedDevices = AppUtils.joinWithComma(AppComponents.getInstance(context).getGroupNames());

        logger.setDataLoadingGroupCount(groupCount);
        logger.setDataLoadingAccessoryCount(deviceCount);
        logger.setDataLoadingFailedGroups(failedGroups);
        logger.setDataLoadingFailedAccessory(failedDevices);
        if (enabled) Logger2.logEvent(context, loggingEvent, 1300, logger, 0);
    }

    /**
     * All three colour methods build through createColorModel and log event 1268. Only the value
     * fields differ, and the from tag ("temp", "wheel" or "preset") tells which of those fields
     * are filled.
     */
    public void logColorTemp(String feature, int temperature, String assignTo, String pickerType) {
        SelectedColorLogModel logger = createColorModel(feature, assignTo, pickerType);
        logger.setTemp(temperature);
        logger.setFrom("temp");
        if (enabled) Logger2.logEvent(context, 1268, 1300, logger, 0);
    }

    public void logWheelColor(String feature, String assignTo, String pickerType, Number hue, Number saturation) {
        SelectedColorLogModel logger = createColorModel(feature, assignTo, pickerType);
        logger.setHue(hue);
        logger.setSaturation(saturation);
        logger.setFrom("wheel");
        if (enabled) Logger2.logEvent(context, 1268, 1300, logger, 0);
    }

    public void logPresetColor(String colorCode, String feature, String assignTo, String pickerType) {
        SelectedColorLogModel logger = createColorModel(feature, assignTo, pickerType);
        logger.setColorCode(colorCode);
        logger.setFrom("preset");
        if (enabled) Logger2.logEvent(context, 1268, 1300, logger, 0);
    }

    /**
     * Only fills the three fields the colour events share; the caller adds values and sends.
     */
    public final SelectedColorLogModel createColorModel(String feature, String assignTo, String pickerType) {
        SelectedColorLogModel logger = new SelectedColorLogModel(context);
        logger.setFeature(feature);
        logger.setAssignTo(assignTo);
        logger.setPickerType(pickerType);
        return logger;
    }

    /**
     * Same as logSceneWithErrors with both CoAP error values set to 0.
     */
    public void logScene(int eventCode, int sceneState, Scene scene, long sceneDuration, ArrayList deviceList, boolean isCoapRequestRetry, boolean isFailedAccessoryRequest) {
        logSceneWithErrors(eventCode, sceneState, scene, sceneDuration, deviceList, isCoapRequestRetry, isFailedAccessoryRequest, 0, 0);
    }

    /**
     * Passes 0 for the type and sub type codes. eventCode is both stored in the model and used as
     * the logged event.
     */
    public void logSceneWithErrors(int eventCode, int sceneState, Scene scene, long sceneDuration, ArrayList deviceList, boolean isCoapRequestRetry, boolean isFailedAccessoryRequest, int sceneFailureCoapError, int sceneFailureCoapCode) {
        SceneLogModel logger = createSceneModel(eventCode, sceneState, scene, sceneDuration, deviceList, isCoapRequestRetry, isFailedAccessoryRequest, sceneFailureCoapError, sceneFailureCoapCode, 0, 0);
        if (enabled) Logger2.logEvent(context, eventCode, 1300, logger, 0);
    }

    /**
     * Builds the model but does not send it. All device-list and scene fields are written only
     * when scene is non-null, so a null scene yields a model holding just the state and the three
     * codes.
     */
    public final SceneLogModel createSceneModel(int eventCode, int sceneState, Scene scene, long sceneDuration, ArrayList deviceList, boolean isCoapRequestRetry, boolean isFailedAccessoryRequest, int sceneFailureCoapError, int sceneFailureCoapCode, int eventTypeCode, int eventSubTypeCode) {
        SceneLogModel logger = new SceneLogModel(context);
        logger.setSceneState(sceneState);
        logger.setEventCode(eventCode);
        logger.setEventTypeCode(eventTypeCode);
        logger.setEventSubTypeCode(eventSubTypeCode);
        ArrayList<String> validDevice = null;
        ArrayList<String> errorDevice = null;
        // Elements must be Strings, or the casts throw ClassCastException. Ids for which
        // getAccessoryById returns null stay in the reachable list. For example, ["a","b","c"]
        // with b broken gives reachable [a,c], unreachable [b], devices error 3, and counts 2 and
        // 1.
        if (deviceList != null) {
            validDevice = new ArrayList<>(deviceList);
            errorDevice = new ArrayList<>();
            GatewayRepository repository = AppComponents.getInstance(context);
            for (Object aDeviceList : deviceList) {
                HSAccessory accessory = repository.getAccessoryById((String) aDeviceList);
                if (accessory != null && accessory.isBroken()) {
                    errorDevice.add((String) aDeviceList);
                }
            }
            // removeAll drops every occurrence. A duplicated broken id therefore leaves the valid
            // list entirely and appears twice in the error list, and the two sizes still add up to
            // the deviceList size.
            validDevice.removeAll(errorDevice);
        }
        if (scene != null) {
            int lightCount = 0;
            int blindCount = 0;
            int plugCount = 0;
            int airPurifiers = 0;
            // Each category count stays 0 when its settings list is null, and that model field is
            // left unset.
            if (scene.getLightSettings() != null) {
                lightCount = scene.getLightSettings().size();
                logger.setSceneLights(lightCount);
            }
            if (scene.getBlindSetting() != null) {
                blindCount = scene.getBlindSetting().size();
                logger.setSceneBlinds(blindCount);
            }
            if (scene.getPlugSetting() != null) {
                plugCount = scene.getPlugSetting().size();
                logger.setScenePlugs(plugCount);
            }
            if (scene.getAirSettings() != null) {
                airPurifiers = scene.getAirSettings().size();
                logger.setSceneAir(airPurifiers);
            }
            // The speaker flag is set only when the first speaker setting has a group with at
            // least one player id. Each nested check guards the next dereference. Speakers are not
            // counted in totalDevices.
            if (scene.getSpeakerSetting() != null && scene.getSpeakerSetting().size() > 0) {
                if (scene.getSpeakerSetting().get(0).getSpeakerGroup() != null) {
                    if (scene.getSpeakerSetting().get(0).getSpeakerGroup().getPlayerIds() != null) {
                        if (scene.getSpeakerSetting().get(0).getSpeakerGroup().getPlayerIds().size() > 0) {
                            logger.setSceneSyladex(true);
                        }
                    }
                }
            }
            // For example, 3 lights, 1 blind, 0 plugs and null air settings give 4.
            int totalDevices = lightCount + blindCount + plugCount + airPurifiers;
            logger.setSceneDevices(totalDevices);
            logger.setErrorInReachableDevices(validDevice);
            logger.setErrorInUnReachableDevices(errorDevice);
            logger.setSceneDuration(sceneDuration);
            logger.setSceneType(scene.getIkeaMoods());
            if (deviceList != null) {
                logger.setDevicesError(deviceList.size());
            }
            if (validDevice != null) {
                logger.setErrorInReachableDevicesCount(validDevice.size());
            }

            if (errorDevice != null) {
                logger.setErrorInUnReachableDevicesCount(errorDevice.size());
            }
            // The booleans are sent as 1 or 0.
            logger.setRetryAttemptedForSceneActivation(isCoapRequestRetry ? 1 : 0);
            logger.setFailedAccessoryRequestInitiated(isFailedAccessoryRequest ? 1 : 0);
            logger.setCoapAPIError(sceneFailureCoapError);
            logger.setCoapErrorCode(sceneFailureCoapCode);
        }
        return logger;
    }

    /**
     * Order matters here. The daily and change events compare against preferences saved by the
     * previous connection, and those preferences are overwritten only at the end of this method.
     */
    public void logGatewayConnection() {

        // Runs when AppUtils.isTimeoutElapsed reports that 86400000 ms (24 hours) have passed
        // since the stored timestamp. The timestamp is written only when enabled is true, so while
        // disabled the check stays due on every connection.
        if (AppUtils.isTimeoutElapsed(FragmentNavigator.getInstance(context).getLongPref("ONCE_PER_DAY"), 86400000L)) {// daily device and reachability counts
            if (enabled) {
                FragmentNavigator.getInstance(context).putLong(System.currentTimeMillis(), "ONCE_PER_DAY");
                logDeviceCounts(true);
                logReachableDevices(true);
            }
        }

        // Change detection runs on every connection. It must come before the putInt calls below,
        // which replace the saved counts it compares against.
        logDeviceCounts(false);
        logReachableDevices(false);

        long lastConnectionTs = FragmentNavigator.getInstance(context).getLongPref("LAST_GATEWAY_CONNECTION_TIMESTAMP");
        String lastGwVersion = FragmentNavigator.getInstance(context).prefs.getString("LAST_GW_VERSION", "");

        // Built with the stored version and timestamp; the model's own getGatewayVersion supplies
        // the current version for the comparison below.
        OldGatewayConnectionLogModel logger = new OldGatewayConnectionLogModel(context);
        logger.setLastGatewayVersion(lastGwVersion);
        logger.setLastConnectionTimestamp(lastConnectionTs);

        // Event 1209 is sent only when both versions are non-empty and compareVersions returns a
        // positive value for stored against current. An empty stored version never logs.
        if (!lastGwVersion.isEmpty() && !logger.getGatewayVersion().isEmpty()) {
            int compResult = FragmentNavigator.compareVersions(lastGwVersion, logger.getGatewayVersion());
            if (compResult > 0) {
                if (enabled) Logger2.logEvent(context, 1209, 1300, logger, 0);
            }
        }
        // The change events only fire once this flag is true. On the first connection they run
        // before it is set, so they stay silent.
        FragmentNavigator.getInstance(context).putBoolean("APP_INFORMATION_SAVED", true);
        FragmentNavigator.getInstance(context).putLong(System.currentTimeMillis(), "LAST_GATEWAY_CONNECTION_TIMESTAMP");
        FragmentNavigator.getInstance(context).putInt(AppComponents.getInstance(context).getReachableDeviceCount(), "REACHABLE_DEVICE_COUNT");
        FragmentNavigator.getInstance(context).putInt(AppComponents.getInstance(context).getDeviceCount(), "TOTAL_DEVICE_COUNT");
    }

    /**
     * When isTimer is true, 1211 is sent with no enabled check; the only caller passes true inside
     * the enabled block. When it is false, 1215 is sent for zero devices, and 1213 when the count
     * differs from the saved total after a saved connection. Both can fire: saved 5 and now 0
     * sends 1215 and 1213.
     */
    public final void logDeviceCounts(boolean isTimer) {

        int onceDaySumChk = FragmentNavigator.getInstance(context).prefs.getInt("TOTAL_DEVICE_COUNT", 0);

        int deviceCount = AppComponents.getInstance(context).getDeviceCount();
        int groupCount = AppComponents.getInstance(context).getGroupTotal();
        int sceneCount = AppComponents.getInstance(context).getSceneCount();
        SmartTaskManager smartTaskManager = SmartTaskManager.getInstance(context);
        ArrayList instanceIds = smartTaskManager.instanceIds;
        // -1 marks that SmartTaskManager has no instance id list, which is kept distinct from zero
        // tasks.
        int timerCount = instanceIds == null ? -1 : instanceIds.size();
        long lastGwConnTimestamp = FragmentNavigator.getInstance(context).getLongPref("LAST_GATEWAY_CONNECTION_TIMESTAMP");
        boolean isAppInfoSaved = FragmentNavigator.getInstance(context).prefs.getBoolean("APP_INFORMATION_SAVED", false);
        DeviceLogModel logger = new DeviceLogModel(context);
        logger.setDeviceCount(deviceCount);
        logger.setGroupCount(groupCount);
        logger.setSceneCount(sceneCount);
        logger.setTimerCount(timerCount);
        logger.setLastConnectionTimestamp(lastGwConnTimestamp);
        if (isTimer) {
            Logger2.logEvent(context, 1211, 1300, logger, 0);
        } else {
            if (deviceCount == 0) {
                if (enabled) Logger2.logEvent(context, 1215, 1300, logger, 0);
            }
            if (isAppInfoSaved) {
                if (onceDaySumChk != deviceCount) {
                    if (enabled) Logger2.logEvent(context, 1213, 1300, logger, 0);
                }
            }
        }
    }

    /**
     * Both branches are gated on AppUtils.isTimeoutElapsed with the last sync duration and 600000
     * ms. The timer case sends 1212. Otherwise 1214 is sent when a connection was saved and the
     * reachable count changed since then.
     */
    public final void logReachableDevices(boolean isTimer) {
        boolean isAppInfoSaved = FragmentNavigator.getInstance(context).prefs.getBoolean("APP_INFORMATION_SAVED", false);
        int savedReachableCount = FragmentNavigator.getInstance(context).prefs.getInt("REACHABLE_DEVICE_COUNT", 0);
        int newReachableCount = AppComponents.getInstance(context).getReachableDeviceCount();
        long gwSyncDuration = AppComponents.getInstance(context).getLastSyncDuration();
        ReachableDeviceLogModel logger = new ReachableDeviceLogModel(context);
        logger.setReachableDeviceCount(newReachableCount);
        logger.setGwRebootTime(gwSyncDuration);
        if (AppUtils.isTimeoutElapsed(gwSyncDuration, 600000L)) { // 10 minutes measured from the gateway reboot time
            if (isTimer) {
                Logger2.logEvent(context, 1212, 1300, logger, 0);
            } else {
                if (isAppInfoSaved && savedReachableCount != newReachableCount) {
                    if (enabled) Logger2.logEvent(context, 1214, 1300, logger, 0);
                }
            }
        }
    }

    /**
     * logTimerModel sets these fields again, replacing the event type code with the mapped state
     * code.
     */
    public void logTimer(int type, int state, int coapCode) {
        TimerLogModel logger = new TimerLogModel(context);
        logger.setEventCode(type);
        logger.setEventTypeCode(state);
        logger.setState(coapCode);
        logTimerModel(type, state, coapCode, logger);
    }

    /**
     * Maps state 2 to type code 3 and state 4 to 1; any other state gives 2. Active and inactive
     * counts are added onto whatever the model already holds, so a reused model keeps
     * accumulating. The logged event is the model's event code, which is type.
     */
    public void logTimerModel(int type, int state, int coapCode, TimerLogModel timerLogModel) {
        int stateCode = 2;
        if (state == 2) stateCode = 3;
        else if (state == 4) stateCode = 1;

        TimerLogModel logger = timerLogModel;
        logger.setEventCode(type);
        logger.setEventTypeCode(stateCode);
        logger.setState(coapCode);

        SmartTaskManager smartTaskManager = SmartTaskManager.getInstance(context);
        ArrayList<SmartTask> smartTaskArrayList = smartTaskManager.getSortedTasks();
        for (SmartTask smartTask : smartTaskArrayList) {
            if (smartTask.getOnOff()) {
                logger.setActiveTimerCount(logger.getActiveTimerCount() + 1);
            } else {
                logger.setInactiveTimerCount(logger.getInactiveTimerCount() + 1);
            }
        }
        if (enabled) Logger2.logEvent(context, logger.getEventCode(), 1300, logger, 0);
    }

    public void logResponsePayload(String body) {

        // Declared as ProdLogModel but built as a LogModel; logs event 1275 with the payload.
        ProdLogModel logger = new LogModel(context);
        logger.setResponsePayload(body);
        if (enabled) Logger2.logEvent(context, 1275, 1300, logger, 0);
    }

    /**
     * Returns the model even when enabled is false, and sets the gateway version only when details
     * are available. It passes 1100 in the slot where the 1300 sends pass their event code, and
     * the caller's event in the slot where they pass 1300.
     */
    public LogModel createRequestLog(String path, int event, String coapErrorCode, String responsePayload, int eventSubTypeCode) {
        LogModel logger = new LogModel(context);

        logger.setLogType("request");
        logger.setRequestURI(path);
        logger.setResponseCode(coapErrorCode);
        logger.setResponsePayload(responsePayload);
        GatewayDetails gatewayDetails = AppComponents.getInstance(context).getGatewayDetails();
        if (gatewayDetails != null) {
            logger.setGatewayVersion(gatewayDetails.getVersion());
        }

        // resource code by the requested gateway path
        int resourceId = 1400;
        if (path.contains("/15001")) {
            resourceId = 1401;
        } else if (path.contains("/15004")) {
            resourceId = 1402;
        } else if (path.contains("/15005")) {
            resourceId = 1403;
        } else if (path.contains("/15010")) {
            resourceId = 1404;
        } else if (path.contains("/15006")) {
            resourceId = 1409;
        } else if (path.contains("/15011/15012")) {
            resourceId = 1408;
        } else if (path.contains("/15011/9034")) {
            resourceId = 1405;
        } else if (path.contains("/15011/9094") || path.contains("/15011/9095")) {
            resourceId = 1406;
        } else if (path.contains("/15011/9104")) {
            resourceId = 1407;
        } else if (path.contains("/15011/9124")) {
            resourceId = 1410;
        } else if (path.contains("/15011/9132")) {
            resourceId = 1411;
        }
        logger.setRequestResourceCode(resourceId);
        if (enabled) Logger2.logEvent(context, 1100, event, logger, eventSubTypeCode);
        return logger;
    }

    /**
     * Uses the same slot order as createRequestLog, with 1318 as the second argument.
     */
    public void logStackTrace(String stack) {
        ProdLogModel logger = new LogModel(context);
        logger.setStackTrace(stack);
        if (enabled) Logger2.logEvent(context, 1100, 1318, logger, 0);
    }

    /**
     * A null model is replaced by an empty LogModel, so a send still happens when enabled.
     */
    public void logModel(int eventCode, LogModel logModel, int eventSubTypeCode) {
        LogModel logger = logModel != null ? logModel : new LogModel(context);
        if (enabled) Logger2.logEvent(context, 1100, eventCode, logger, eventSubTypeCode);
    }

    /**
     * The user choice is handed to the model's constructor rather than set afterwards.
     */
    public void logCommercialization(int event, String userChoice) {
        if (enabled) Logger2.logEvent(context, event, 1300, new CommercializationBaseLogModel(context, userChoice), 0);
    }

    /**
     * isUpdated is stored as the filter-expired flag.
     */
    public void logFilterChange(int eventCode, int runTime, int lifeTime, int popupSelection, boolean isUpdated, int snoozeMonth) {
        FilterChangeModel logger = new FilterChangeModel(context);
        logger.setRuntime(runTime);
        logger.setLifetime(lifeTime);
        logger.setUserSelectedState(popupSelection);
        logger.setFilterExpired(isUpdated);
        logger.setSnoozeMonth(snoozeMonth);
        if (enabled) Logger2.logEvent(context, eventCode, 1300, logger, 0);
    }

    /**
     * notificationType goes in the event type code and stateCode in the state.
     */
    public void logPushRegistration(int eventCode, int stateCode, int notificationType) {
        PushNotificationRegistrationModel logger = new PushNotificationRegistrationModel(context);
        logger.setState(stateCode);
        logger.setEventTypeCode(notificationType);
        if (enabled) Logger2.logEvent(context, eventCode, 1300, logger, 0);
    }

    /** The context the air purifier's log entries are made with. */
    public Context getEventVersion() {
        return context;
    }

    /**
     * Alias for logStv, which sends the caller's model as given.
     */
    public void logStvEvent(int eventCode, StvLogModel stvLogModel) {
        logStv(eventCode, stvLogModel);
    }

    public void logStv(int eventCode, StvLogModel stvLogModel) {
        if (enabled) {
            Logger2.logEvent(context, eventCode, 1300, stvLogModel, 0);
        }
    }

    /**
     * The event code is used only as the logged event and is not stored in the model.
     */
    public void logEventWithTypeCode(int eventCode, int eventTypeCode) {
        ProdLogModel logger = new LogModel(context);
        logger.setEventTypeCode(eventTypeCode);
        if (enabled) Logger2.logEvent(context, eventCode, 1300, logger, 0);
    }


    /**
     * Checks enabled before building the model, and sendLog checks it again.
     */
    public void logEventCodes(int loggingEvent, int eventCode) {
        if (enabled) {

            LogModel logger = new LogModel(context);
            logger.setEventCode(loggingEvent);
            logger.setEventTypeCode(eventCode);
            sendLog(logger);
        }
    }

    public void logEventSubTypeCodes(int loggingEvent, int eventTypeCode, int eventSubTypeCode) {
        if (enabled) {
            LogModel logger = new LogModel(context);
            logger.setEventCode(loggingEvent);
            logger.setEventTypeCode(eventTypeCode);
            logger.setEventSubTypeCode(eventSubTypeCode);
            sendLog(logger);
        }
    }


    /**
     * The logged event is read from the model, so callers must set the event code first.
     */
    public void sendLog(LogModel logger) {
        if (enabled) {
            int eventCode = logger.getEventCode();
            Logger2.logEvent(context, eventCode, 1300, logger, 0);
        }
    }
}
