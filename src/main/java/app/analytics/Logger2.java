/*
 * Central logger and event reporter built around one shared instance. Of the level methods, only
 * logError writes anything: it sends the class-name-prefixed message to the Android log under the
 * LSLogger tag, while the others compute a prefix or touch the instance and produce no output.
 * logEvent turns an action or error code into a ProdLogModel, keeps the last 15 action ids in the
 * instance's trail, and attaches that trail to the next error. It serialises the model with Gson
 * through toJsonModel and passes the JSON to sendLog, which starts the static LogWriter on first
 * use and queues the text in pieces of at most 65536 characters. One error code instead hands the
 * JSON to BetaService and ends the process.
 */
package app.analytics;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selravik.tradfri.lighting.shared.model.CiBaseLogModel;
import com.selravik.tradfri.lighting.shared.model.DeviceLogModel;
import com.selravik.tradfri.lighting.shared.model.FetchCiMarketsLogModel;
import com.selravik.tradfri.lighting.shared.model.FilterChangeModel;
import com.selravik.tradfri.lighting.shared.model.GenericOnboardFlowModel;
import com.selravik.tradfri.lighting.shared.model.GroupAndDeviceDetailLogModel;
import com.selravik.tradfri.lighting.shared.model.IdentifyLogModel;
import com.selravik.tradfri.lighting.shared.model.OldGatewayConnectionLogModel;
import com.selravik.tradfri.lighting.shared.model.PowerOnLightListModel;
import com.selravik.tradfri.lighting.shared.model.PowerOnSettingModel;
import com.selravik.tradfri.lighting.shared.model.ProdLogModel;
import com.selravik.tradfri.lighting.shared.model.PushNotificationRegistrationModel;
import com.selravik.tradfri.lighting.shared.model.PushNotificationTypeModel;
import com.selravik.tradfri.lighting.shared.model.ReachableDeviceLogModel;
import com.selravik.tradfri.lighting.shared.model.SceneLogModel;
import com.selravik.tradfri.lighting.shared.model.SelectedColorLogModel;
import com.selravik.tradfri.lighting.shared.model.StvLogModel;
import com.selravik.tradfri.lighting.shared.model.SuperGroupConfigurationLogModel;
import com.selravik.tradfri.lighting.shared.model.TimerLogModel;
import com.selravik.tradfri.lighting.shared.model.WhatsNewLogModel;
import com.selravik.tradfri.lighting.shared.services.BetaService;

import app.logging.LogConstants;
import app.support.LogTrail;
import app.util.AppUtils;
import app.util2.LogWriter;

import java.util.ArrayList;

public final class Logger2 {
    /**
     * Set from outside; until it is assigned, sendLog drops every log.
     */
    public static LogWriter logWriter;
    /**
     * The single instance that every static method reads its tag, level and trail from.
     */
    public static final Logger2 instance = new Logger2();

    /**
     * Compared with android.util.Log priorities; 2 is Log.VERBOSE, below Log.ERROR, so logError
     * prints at this level.
     */
    public int level;
    public final String tag;
    /**
     * Recent action ids from logEvent, capped at 15, drained into the next error report.
     */
    public final LogTrail trail;

    public Logger2() {
        super();
        level = 2;
        if (TextUtils.isEmpty("LSLogger")) {
            throw new IllegalArgumentException("tag is empty!");
        }
        tag = "LSLogger";
        level = 2;
        LogTrail logTrail = new LogTrail(0);
        // The trail starts with an empty list that logEvent appends to, snapshots and clears.
        logTrail.entries = new ArrayList();
        trail = logTrail;
    }

    public static void flush() {
        Logger2.instance.getClass();
    }

    public static void logDebug(Object classNameAndMessage) {
        // The prefix is computed and discarded; nothing is written.
        AppUtils.classNamePrefix(classNameAndMessage);
        Logger2.instance.getClass();
    }

    public static void debug(Object classNameAndMessage) {
        // debug and log both forward to logDebug with the same argument.
        logDebug(classNameAndMessage);
    }

    public static void log(Object classNameAndMessage) {
        logDebug(classNameAndMessage);
    }

    public static void trace() {
        Logger2.instance.getClass();
    }

    public static void error(String className, String message) {
        logError(className, message);
    }

    public static void logInfo(Object classNameAndMessage) {
        AppUtils.classNamePrefix(classNameAndMessage);
        Logger2.instance.getClass();
    }

    public static void logError(String className, String message) {
        // Example: className Foo and message failed give the prefix that AppUtils.classNamePrefix
        // builds for Foo, followed by failed.
        String prefixedMessage = AppUtils.classNamePrefix(className) + message;
        Logger2 logger2 = Logger2.instance;
        int level = logger2.level;
        // Log.ERROR is 6, so any level from 2 to 6 lets the message through and a level above 6
        // silences it.
        if (level <= Log.ERROR) {
            Log.e(logger2.tag, prefixedMessage);
        }
    }

    public static void logWarning(Object classNameAndMessage) {
        AppUtils.classNamePrefix(classNameAndMessage);
        Logger2.instance.getClass();
    }

    public static void release() {
        Logger2.instance.getClass();
    }

    public static void logTrace(Object classNameAndMessage) {
        AppUtils.classNamePrefix(classNameAndMessage);
        Logger2.instance.getClass();
    }

    /**
     * Each listed subclass goes to Gson as it is. Any other type, including a plain ProdLogModel,
     * is copied by e.copy into a new ProdLogModel built from context, and that copy is serialised
     * instead of e.
     */
    public static String toJsonModel(Context context, ProdLogModel e) {
        Gson gson;

        // A new Gson is built on every call, and toJson serialises the runtime class of the object
        // it gets.
        gson = new Gson();
        if ((e instanceof SceneLogModel)) {
            String sceneLogJson = gson.toJson(e);
            return sceneLogJson;
        } else if ((e instanceof SuperGroupConfigurationLogModel)) {
            String superGroupJson = gson.toJson(e);
            return superGroupJson;
        } else if ((e instanceof TimerLogModel)) {
            String timerJson = gson.toJson(e);
            return timerJson;
        } else if ((e instanceof GroupAndDeviceDetailLogModel)) {
            String detailJson = gson.toJson(e);
            return detailJson;
        } else if ((e instanceof CiBaseLogModel)) {
            String ciBaseJson = gson.toJson(e);
            return ciBaseJson;
        } else if ((e instanceof FetchCiMarketsLogModel)) {
            String marketJson = gson.toJson(e);
            return marketJson;
        } else if ((e instanceof DeviceLogModel)) {
            String deviceJson = gson.toJson(e);
            return deviceJson;
        } else if ((e instanceof ReachableDeviceLogModel)) {
            String reachableJson = gson.toJson(e);
            return reachableJson;
        } else if ((e instanceof OldGatewayConnectionLogModel)) {
            String gatewayConnJson = gson.toJson(e);
            return gatewayConnJson;
        } else if ((e instanceof PowerOnLightListModel)) {
            String powerOnLightListJson = gson.toJson(e);
            return powerOnLightListJson;
        } else if ((e instanceof PowerOnSettingModel)) {
            String powerOnSettingJson = gson.toJson(e);
            return powerOnSettingJson;
        } else if ((e instanceof StvLogModel)) {
            String stvJson = gson.toJson(e);
            return stvJson;
        } else if ((e instanceof IdentifyLogModel)) {
            String identifyLogJson = gson.toJson(e);
            return identifyLogJson;
        } else if ((e instanceof PushNotificationTypeModel)) {
            String pushNotificationTypeJson = gson.toJson(e);
            return pushNotificationTypeJson;
        } else if ((e instanceof FilterChangeModel)) {
            String filterChangeJson = gson.toJson(e);
            return filterChangeJson;
        } else if ((e instanceof PushNotificationRegistrationModel)) {
            String pushNotificationRegistrationJson = gson.toJson(e);
            return pushNotificationRegistrationJson;
        } else if (e instanceof WhatsNewLogModel) {
            String whatsNewLogJson = gson.toJson(e);
            return whatsNewLogJson;
        } else if ((e instanceof SelectedColorLogModel)) {
            String selectedColorJson = gson.toJson(e);
            return selectedColorJson;
        } else if ((e instanceof GenericOnboardFlowModel)) {
            String genericOnboardJson = gson.toJson(e);
            return genericOnboardJson;
        } else {
            ProdLogModel baseLogModel = new ProdLogModel(context);
            e.copy(baseLogModel);
            String baseLogJson = gson.toJson(baseLogModel);
            return baseLogJson;
        }
    }

    public static void sendLog(String log) {
        // A null writer or a null log drops the call without any output.
        if (logWriter != null && log != null) {
            int totalLength = log.length();
            LogWriter qrCodeState = logWriter;
            boolean hasStarted = qrCodeState.initialized;
            // The writer's primary is started only on the first log; the initialized flag keeps
            // later calls from starting it again.
            if (!hasStarted) {
                qrCodeState.primary.start();
                qrCodeState.initialized = true;
            }

            // Logs of up to 65536 characters are queued as one piece.
            if (totalLength <= 65536) {
                qrCodeState.enqueueLog(log);
            } else {
                String jsonModelSubPrefix = LogConstants.MARKER;
                int logLength = log.length();
                // long entries are queued in chunks of at most 65536 characters
                String[] subLogs;
                if (logLength > 65536) {
                    ArrayList subLogList = new ArrayList();
                    // The piece count is the length divided by 65536, rounded up. Example: 150000
                    // characters give 2 full pieces plus a remainder of 18928, so 3 pieces: 0 to
                    // 65536, 65536 to 131072 and 131072 to 150000.
                    int counter = logLength / 65536 + (logLength % 65536 <= 0 ? 0 : 1);
                    int startIndex = 0;
                    while (startIndex < counter) {
                        if (startIndex < counter - 1) {
                            subLogList.add(log.substring(startIndex * 65536, (startIndex + 1) * 65536));
                        } else {
                            // The last piece takes the rest, which is between 1 and 65536
                            // characters long.
                            subLogList.add(log.substring(startIndex * 65536));
                        }
                        startIndex = startIndex + 1;
                    }
                    subLogs = (String[]) subLogList.toArray(new String[subLogList.size()]);
                } else {
                    subLogs = new String[]{log};
                }

                int i = 0;
                int subLogListCount = subLogs.length;
                // Pieces are queued in their original order.
                while (i < subLogListCount) {
                    qrCodeState.enqueueLog(subLogs[i]);
                    i = i + 1;
                }
            }
        }
    }

    /**
     * A null baseLogModel is replaced by a new ProdLogModel for context. lsErrorCode only matters
     * on the error path, and actionId only on the event path.
     */
    public static void logEvent(Context context, int actionId, int errorCode, ProdLogModel baseLogModel, int lsErrorCode) {
        ProdLogModel e;
        if (baseLogModel == null) {
            e = new ProdLogModel(context);
        } else {
            e = baseLogModel;
        }
        Logger2 logger = Logger2.instance;
        // error code 1300 marks a plain event; any other code is sent as an error with the recent event trail
        if (errorCode != 1300) {
            logTrace(logger.tag);
            LogTrail logTrail = logger.trail;
            ArrayList logTrailList = new ArrayList();
            ArrayList eventLogArray = logTrail.entries;
            // The trail is snapshotted, then cleared, so each error carries only the actions since
            // the previous error. Example: actions 5 and 7 recorded and then an error give the
            // trail string [5, 7]; a second error right after gets [].
            ArrayList logTrailArray = (ArrayList) eventLogArray.clone();
            eventLogArray.clear();
            if (logTrailArray.size() > 0) {
                logTrailList.addAll(logTrailArray);
            }
            e.setLogTrail(logTrailList.toString());
            e.setErrorCode(errorCode);
            // Zero leaves the model's error type as it was.
            if (lsErrorCode != 0) {
                e.setErrorType(lsErrorCode);
            }
            String eJsonModel = Logger2.toJsonModel(context, e);
            logTrace(logger.tag);
            if (errorCode != 1301) {
                Logger2.sendLog(eJsonModel);
                return;
            }
            // For 1301 the JSON goes to BetaService as the postjson extra, and System.exit(1) ends
            // the process right after; a null JSON falls through and nothing is sent.
            if (eJsonModel != null) {
                Intent mIntentService = new Intent(context, BetaService.class);
                mIntentService.putExtra("postjson", eJsonModel);
                context.startService(mIntentService);
                System.exit(1);
                return;
            }
        } else if (actionId != 1100) {
            logTrace(logger.tag);
            e.setEventCode(actionId);
            ArrayList logEventList = logger.trail.entries;
            // The trail holds at most 15 ids: when it is full, the oldest is removed before the
            // new one is added, so it stays at 15.
            if (logEventList.size() == 15) {
                logEventList.remove(0);
            }
            logEventList.add(actionId);
            String eJsonModel = Logger2.toJsonModel(context, e);
            logTrace(logger.tag);
            Logger2.sendLog(eJsonModel);
        }
    }
}
