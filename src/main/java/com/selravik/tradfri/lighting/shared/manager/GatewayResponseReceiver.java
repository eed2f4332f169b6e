/*
 * Routes the results of gateway and backend requests to the rest of the app. onResult first picks
 * a branch by the request's type, then by the result code. Each branch either parses the Bundle
 * payload, writes to the app data store, passes data to the gateway components, or broadcasts an
 * Intent through the broadcaster. Result code 17 sends a success broadcast before any routing.
 * Request types 0, 1 and 2 end in a shared trailing step, while the other handled types return
 * early. softReset is the one field onResult writes between calls.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravik.tradfri.lighting.ipso.CertificateDetails;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.ipso.GetNewPskResponse;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.Notification;
import com.selravik.tradfri.lighting.shared.model.AppVersionInfo;
import com.selravik.tradfri.lighting.shared.model.ConfigDetails;
import com.selravik.tradfri.lighting.shared.model.LegalDataModel;
import com.selravik.tradfri.lighting.shared.model.TncppDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

import app.data3.ActivityResultHandler;
import app.data3.GatewayRepository;
import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import network.requests.RequestBase;
import app.layout.CommonHelpers;

/**
 * Receives request results through the ActivityResultHandler callback. All collaborators are
 * fetched once in the constructor from context-based getters, so each call to onResult works
 * against the same store, broadcaster and logger.
 */
public final class GatewayResponseReceiver implements ActivityResultHandler {
    public final AppComponents gatewayManager;
    /**
     * Passed as the only argument to every Logger2 call below, so log lines name this class and
     * carry no details of the result.
     */
    public final String className = GatewayResponseReceiver.class.getCanonicalName();
    /**
     * Gateway-facing callbacks for notifications, gateway details, group names and certificate
     * data. It is obtained from the same AppComponents getter as gatewayManager.
     */
    public final GatewayRepository callbacks;
    public final AnalyticsLogger errorReporter;
    /**
     * Every outgoing Intent goes through this broadcaster, so screens learn about results only by
     * listening for these actions.
     */
    public final GatewayBroadcaster broadcaster;
    /**
     * Holds persisted app state and in-memory credentials. Credential strings are passed through
     * its encrypt method before putString, and the plain value is kept in a field.
     */
    public final AppDataManager sessionStore;
    /**
     * Last soft reset flag reported by the gateway. It is overwritten on each soft reset response
     * that carries data, and is left untouched by all other results.
     */
    public boolean softReset;

    public static GatewayResponseReceiver instance;

    /**
     * Needs a Context only to look up the shared collaborators; nothing from the context is stored
     * directly.
     */
    public GatewayResponseReceiver(Context context) {
        sessionStore = FragmentNavigator.getAppDataManager(context);
        callbacks = AppComponents.getInstance(context);
        broadcaster = GatewayBroadcaster.getInstance(context);
        gatewayManager = AppComponents.getInstance(context);
        errorReporter = AnalyticsLogger.getInstance(context);
    }

    @Override
    public void onResult(RequestBase requestBase, int resultCode, Bundle data) {
        // Checked before routing, so a result of 17 broadcasts the generic success action and then
        // still goes through the request-type switch below.
        if (resultCode == 17) {
            broadcaster.sendIntent(new Intent("action.api.executed.successfully"));
        }
        // A null request is treated as type 0. That type breaks out of the switch and reaches the
        // trailing block at the end, so with result code 1 and non-null data it still broadcasts a
        // super group response.
        int requestType = (requestBase != null) ? requestBase.getRequestType() : 0;
        switch (requestType) {
            case 0:
                break;
            // Group results. After this inner switch, control falls through into the type 1 code.
            // For example, result 1 with data calls onPairingResult, then onAccessoryChanged with
            // the same payload, and finally the trailing super group broadcast.
            case 2:
                switch (resultCode) {
                    case 1:
                        if (data != null) {
                            String payload = data.getString("RESPONSE_PAYLOAD");
                            String groupModel = data.getString("GROUP_ID");
                            // Both values come from the Bundle and may be null if the keys are
                            // absent. They are passed on as they are.
                            gatewayManager.onPairingResult(groupModel, payload);
                        }
                        break;
                    case 2:
                        broadcaster.sendIntent(new Intent("action.scene.by.id.error.received"));
                        break;
                    case 3:
                        if (data != null) {
                            // Carries the numeric error code from the Bundle. getInt yields 0 when
                            // the key is missing.
                            Intent intent = new Intent("ACTION_SCENES_API_ERROR_RECEIVED");
                            intent.putExtra("ERROR_CODE", data.getInt("ERROR_CODE"));
                            broadcaster.sendIntent(intent);
                        }
                        break;
                }
                // group responses also go through the device handling below
            case 1:
                // Device results. Result 1 forwards the raw payload string. Result 28 rebroadcasts
                // the success flag and accessory object taken from the Bundle.
                if (resultCode == 1) {
                    if (data != null) {
                        String payload = data.getString("RESPONSE_PAYLOAD");
                        gatewayManager.onAccessoryChanged(payload);
                    }
                } else if (resultCode == 28 && data != null) {
                    boolean isSuccess = data.getBoolean("IS_SUCCESS");
                    // The cast assumes the serializable under this key is an HSAccessory. It may
                    // be null, and is then put into the Intent as null.
                    HSAccessory hsAccessory = (HSAccessory) data.getSerializable("HS_ACCESSORY");
                    Intent intent = new Intent("ACTION_STV_ACCESSORY_UPDATED");
                    intent.putExtra("IS_SUCCESS", isSuccess);
                    intent.putExtra("HS_ACCESSORY", hsAccessory);
                    broadcaster.sendIntent(intent);
                }
                break;
            // Notification results. This branch returns, so the trailing super group block never
            // runs for type 3.
            case 3:
                switch (resultCode) {
                    case 0:
                        broadcaster.sendIntent(new Intent("action.notification.received"));
                        break;
                    case 3:
                        // Both the key check and the empty-string check must pass before Gson
                        // parses, so an absent or blank notification is dropped silently.
                        if (data != null && data.containsKey("NOTIFICATION")) {
                            String notification = data.getString("NOTIFICATION", null);
                            if (!TextUtils.isEmpty(notification)) {
                                callbacks.onNotificationReceived(new Gson().fromJson(notification, Notification.class));
                            }
                        }
                        break;
                    // Forwards the gateway response code and the request URI so listeners can tell
                    // which call failed.
                    case 20: {
                        Intent intent = new Intent("action.gateway.error.received");
                        intent.putExtra("RESPONSE_CODE", data.getString("RESPONSE_CODE"));
                        intent.putExtra("requestUri", data.getString("requestUri"));
                        broadcaster.sendIntent(intent);
                        break;
                    }
                    default:
                        Logger2.logDebug(className);
                        break;
                }
                return;
            // Gateway results. Like every type from 3 on, it returns after its inner switch.
            case 4:
                switch (resultCode) {
                    case 1:
                        if (data != null) {
                            String gwDetails = data.getString("GATEWAY_RESPONSE", null);
                            Gson gsonMapper = new Gson();
                            // Gson returns null for a null or empty string, which is why the
                            // result is checked before its unique id is read.
                            GatewayDetails gatewayDetails = gsonMapper.fromJson(gwDetails,
                                    GatewayDetails.class);
                            if (gatewayDetails != null) {
                                // Reads the whole app state, replaces only the gateway id, then
                                // writes the state back. Without saveAppState the change would
                                // stay in the local model object.
                                AppDataModel model = sessionStore.getAppState();
                                model.gwUuid = gatewayDetails.getGwUniqueId();
                                sessionStore.saveAppState(model);
                            }
                            Logger2.logDebug(className);
                            // Called even when parsing gave null, so the stored gateway details
                            // can be cleared by an empty response.
                            callbacks.setGatewayDetails(gatewayDetails);
                            broadcaster.sendIntent(new Intent("action.gw.details.received"));
                        }
                        break;
                    case 4: {
                        if (data != null) {
                            Intent intent;
                            // Stored in the field as well as sent in the Intent, so the latest
                            // flag stays readable on this object after the broadcast.
                            softReset = data.getBoolean("GATEWAY_RESPONSE_SOFT_RESET");
                            boolean isDTLSExtended = data.getBoolean("IS_DTLS_EXTENSION_SOFT_RESET");
                            // The reboot that follows starts now (the screens' 90 s countdown)
                            if (softReset) {
                                // Only a soft reset stamps the gateway manager's sync time. A
                                // response with the flag false leaves the earlier time in place.
                                gatewayManager.lastSyncTime = System.currentTimeMillis();
                            }
                            intent = new Intent();
                            intent.putExtra("GATEWAY_RESPONSE_SOFT_RESET", softReset);
                            // Both actions carry the same extra. The DTLS extension flag only
                            // picks which action listeners receive.
                            if (isDTLSExtended) {
                                intent.setAction("ACTION_DTLS_EXTENSION_GATEWAY_SOFT_RESET");
                            } else {
                                intent.setAction("ACTION_GATEWAY_SOFT_RESET");
                            }
                            broadcaster.sendIntent(intent);
                        }
                    }
                    break;
                    case 19: {
                        // Same error forwarding as in the notification branch, under the gateway
                        // request type.
                        Intent intent = new Intent("action.gateway.error.received");
                        intent.putExtra("RESPONSE_CODE", data.getString("RESPONSE_CODE"));
                        intent.putExtra("requestUri", data.getString("requestUri"));
                        broadcaster.sendIntent(intent);
                        break;
                    }
                    case 24:
                        if (data != null) {
                            Intent intent = new Intent("action.enable.classic.join.received");
                            // Defaults to false when the gateway response omits the flag.
                            intent.putExtra("ENABLE_CLASSIC_JOIN_GATEWAY_RESPONSE", data.getBoolean("ENABLE_CLASSIC_JOIN_GATEWAY_RESPONSE", false));
                            broadcaster.sendIntent(intent);
                        }
                        break;
                    case 29:
                        if (data != null) {
                            // A missing flag is reported as a failed snooze.
                            boolean isSuccess = data.getBoolean("IS_SUCCESS", false);
                            Intent intent = new Intent("action.snooze.filter");
                            intent.putExtra("IS_SUCCESS", isSuccess);
                            broadcaster.sendIntent(intent);
                        }
                        break;
                    default:
                        Logger2.logDebug(className);
                        break;
                }
                return;
            // PSK and authentication result. Only result code 5 is handled; any other code is just
            // logged.
            case 5:
                if (resultCode == 5) {
                    // A missing status counts as failed authentication. In that case none of the
                    // credential writes below happen, but the caches are still cleared and the
                    // status is still broadcast.
                    boolean authStatus = data.getBoolean("AUTH_STATUS", false);
                    boolean apiResponseStatus = data.getBoolean("IS_API_RESPONSE_RECEIVED");
                    String access_key;
                    if (authStatus) {
                        //save gwuid
                        if (!TextUtils.isEmpty(sessionStore.authStateCache)) {
                            String gwUid = sessionStore.authStateCache;
                            sessionStore.putString("gwuid", sessionStore.encrypt(gwUid));
                            sessionStore.gwUid = gwUid;
                        }
                        // With a new PSK in the response, the PSK and client identity are stored
                        // and the registration key is not. Without one, the cached registration
                        // value is stored as the gateway auth key.
                        String new_psk_response = data.getString("NEW_PSK", null);
                        if (!TextUtils.isEmpty(new_psk_response)) {
                            Gson gsonMapper = new Gson();
                            GetNewPskResponse newPskResponse = gsonMapper.fromJson(new_psk_response,
                                    GetNewPskResponse.class);
                            String new_psk = newPskResponse.getNewPsk();
                            if (!TextUtils.isEmpty(new_psk)) {
                                String client_id = data.getString("CLIENT_IDENTITY", null);
                                // Each credential is written twice: encrypted to the store under a
                                // fixed key, and in plain form to the in-memory field.
                                sessionStore.putString("APP_NEW_PSK", sessionStore.encrypt(new_psk));
                                sessionStore.newPsk = new_psk;
                                sessionStore.putString("APP_CLIENT_IDENTITY",
                                        sessionStore.encrypt(client_id));
                                sessionStore.clientIdentity = client_id;
                                // Runs only after a new PSK has been stored, and passes the server
                                // key taken from the current app state.
                                callbacks.setGroupNameAt(9903, sessionStore.getAppState().serverAddKey);
                            } else {
                                // Same write as in the outer else: a response whose PSK JSON has
                                // an empty PSK is treated like one with no PSK at all.
                                access_key = sessionStore.registrationCache;
                                sessionStore.putString("gwauthkey", sessionStore.encrypt(access_key));
                                sessionStore.gwAuthKey = access_key;
                            }
                        } else {
                            access_key = sessionStore.registrationCache;
                            sessionStore.putString("gwauthkey", sessionStore.encrypt(access_key));
                            sessionStore.gwAuthKey = access_key;
                        }
                    }
                    // Both caches are emptied on success and on failure, so one registration
                    // attempt never reuses values cached by an earlier one.
                    sessionStore.registrationCache = "";
                    sessionStore.authStateCache = "";
                    Logger2.logDebug(className);
                    // Listeners receive the raw response code and payload along with both status
                    // flags, whichever path ran above.
                    Intent pskIntent = new Intent("action.get.new.psk.status");
                    pskIntent.putExtra("AUTH_STATUS", authStatus);
                    pskIntent.putExtra("IS_API_RESPONSE_RECEIVED", apiResponseStatus);
                    pskIntent.putExtra("RESPONSE_CODE", data.getString("RESPONSE_CODE"));
                    pskIntent.putExtra("RESPONSE_PAYLOAD", data.getString("RESPONSE_PAYLOAD"));
                    broadcaster.sendIntent(pskIntent);
                } else {
                    Logger2.logDebug(className);
                }
                return;
            // Backend results for version info, integrations, certificates, config and terms.
            case 7:
                switch (resultCode) {
                    case 21:
                        if (data != null && data.containsKey("BE_APP_VERSION_INFO")) {
                            String appVersionInfo = data.getString("BE_APP_VERSION_INFO", null);
                            Gson gsonMapper = new Gson();
                            AppVersionInfo versionInfo = gsonMapper.fromJson(appVersionInfo, AppVersionInfo.class);
                            // putInt takes the value first and the key second. The backend version
                            // code is persisted under BE_APP_VERSION_CODE.
                            sessionStore.putInt(versionInfo.getAppVersionCode(), "BE_APP_VERSION_CODE");
                            int appVerCode = versionInfo.getAppVersionCode();
                            Logger2.logDebug(className);
                        }
                        break;
                    case 22:
                        // The same analytics event is logged for result 22 under type 8 further
                        // below.
                        errorReporter.logModel(1316, null, data.getInt("ERROR_TYPE"));
                        break;
                    case 25: {
                        Intent intent = new Intent("ACTION_GET_INTEGRATION_SUCCESS");
                        // The whole result Bundle is copied into the Intent, so listeners read the
                        // same keys the request produced.
                        intent.putExtras(data);
                        broadcaster.sendIntent(intent);
                        break;
                    }
                    case 26: {
                        Intent intent = new Intent("ACTION_GENERATE_PASSCODE_SUCCESS");
                        intent.putExtras(data);
                        broadcaster.sendIntent(intent);
                        break;
                    }
                    case 33: {
                        Intent intent = new Intent("ACTION_ENABLE_ALEXA_INTEGRATION_SUCCESS");
                        intent.putExtras(data);
                        broadcaster.sendIntent(intent);
                        break;
                    }
                    case 35: {
                        Intent intent = new Intent("ACTION_ENABLE_GOOGLE_INTEGRATION_SUCCESS");
                        intent.putExtras(data);
                        broadcaster.sendIntent(intent);
                        break;
                    }
                    // Certificate result. The configured IoT endpoint is added to the JSON under
                    // key 9103 before parsing into CertificateDetails.
                    case 8:
                        if (data != null && data.containsKey("CERTIFICATE_RESPONSE")) {
                            String certificateResponse = data.getString("CERTIFICATE_RESPONSE", null);
                            Logger2.logDebug(className);
                            AppDataModel model = sessionStore.getAppState();
                            JSONObject json = null;
                            try {
                                // If the response is not valid JSON, the exception is logged, json
                                // stays null, and the original string is kept unchanged.
                                json = new JSONObject(certificateResponse);
                                json.put("9103", model.configDetails.getIotEndpoint());
                            } catch (JSONException exception) {
                                Logger2.logInfo(className);
                            }
                            if (json != null)
                                certificateResponse = json.toString();
                            if (!TextUtils.isEmpty(certificateResponse)) {
                                Gson gsonMapper = new Gson();
                                CertificateDetails certificateDetails = gsonMapper.fromJson(certificateResponse, CertificateDetails.class);
                                // Covers responses whose parsed endpoint is still empty. The
                                // endpoint is filled from the config and the JSON is rebuilt, so
                                // later steps get the completed string.
                                if (TextUtils.isEmpty(certificateDetails.getIotEndpoint())) {
                                    certificateDetails.setIotEndpoint(model.configDetails.getIotEndpoint());
                                    certificateResponse = gsonMapper.toJson(certificateDetails);
                                }
                                certificateDetails.getIotEndpoint();
                                certificateDetails.getGatewayId();
                                Logger2.logDebug(className);
                                // Marks the integration status with 1302 and saves it before the
                                // certificate string goes to the callbacks and the broadcast.
                                model.alexaApisStatus = 1302;
                                sessionStore.saveAppState(model);
                                callbacks.removeGroupByName(certificateResponse);
                                broadcaster.sendIntent(new Intent("ACTION_CERTIFICATE_RECEIVED_SUCCESSFULLY"));
                            }
                        }
                        break;
                    case 9:
                        Logger2.logDebug(className);
                        // Error 1310 is only logged to analytics. Any other error type is
                        // broadcast as a product integration failure with all extras.
                        int errorCode = data.getInt("ERROR_TYPE");
                        if (errorCode == 1310)
                            errorReporter.logModel(1310, null, 0);
                        else {
                            Intent intent = new Intent("action.product.integration.failed");
                            intent.putExtras(data);
                            broadcaster.sendIntent(intent);
                        }
                        break;
                    case 10:
                        if (data != null && data.containsKey("COGNITO_ID_RESPONSE")) {
                            String cognitoIdResponse = data.getString("COGNITO_ID_RESPONSE", null);
                            Logger2.logDebug(className);
                            if (!TextUtils.isEmpty(cognitoIdResponse)) {
                                // Type 1 picks one action and 2 the other. For -1 or any other
                                // value the action string stays empty, and an Intent with that
                                // empty action is still sent.
                                int integrationType = data.getInt("INTEGRATION_TYPE", -1);
                                String intentAction = "";
                                switch (integrationType) {
                                    case 1:
                                        intentAction = "action.gh.cognito_id.received";
                                        break;
                                    case 2:
                                        intentAction = "action.alexa.cognito_id.received";
                                        break;
                                    default:
                                        Logger2.logDebug(className);
                                        break;
                                }
                                Intent intent = new Intent(intentAction);
                                intent.putExtra("COGNITO_ID_RESPONSE", cognitoIdResponse);
                                broadcaster.sendIntent(intent);
                            }
                        }
                        break;
                    case 14:
                        Logger2.logDebug(className);
                        break;
                    // Config result. The API key is run through CommonHelpers.encrypt before the
                    // config is saved, so the stored ConfigDetails holds the encrypted form.
                    case 15:
                        if (data != null && data.containsKey("CONFIG_RESPONSE")) {
                            String configResponse = data.getString("CONFIG_RESPONSE", null);
                            Logger2.logDebug(className);
                            if (!TextUtils.isEmpty(configResponse)) {
                                Gson gsonMapper = new Gson();
                                ConfigDetails configDetails = gsonMapper.fromJson(configResponse, ConfigDetails.class);
                                String encryptedKey = CommonHelpers.encrypt(configDetails.getActualApiKey());
                                // Overwrites the key read from the response with its encrypted
                                // value before the whole config is stored.
                                configDetails.setApiKey(encryptedKey);
                                AppDataModel model = sessionStore.getAppState();
                                model.configDetails = configDetails;
                                sessionStore.saveAppState(model);
                                broadcaster.sendIntent(new Intent("action.config.received"));
                            }
                        }
                        break;
                    // Terms and privacy result. On first use only the two timestamps are saved and
                    // no broadcast is sent. Otherwise the full details replace the stored ones and
                    // listeners are notified.
                    case 16:
                        if (data != null && data.containsKey("CONFIG_RESPONSE")) {
                            String configResponse = data.getString("CONFIG_RESPONSE", null);
                            boolean isOnFirstUsed = data.getBoolean("IS_FIRST_TIME", false);
                            Logger2.logDebug(className);
                            if (!TextUtils.isEmpty(configResponse)) {
                                Gson gsonMapper = new Gson();
                                Intent intent = new Intent("action.updated.tncpp.received");
                                TncppDetails tncppDetails = gsonMapper.fromJson(configResponse, TncppDetails.class);
                                AppDataModel model = sessionStore.getAppState();
                                tncppDetails.getPasscodeDetails();
                                // isOnFirstUsed defaults to false, so a Bundle without the flag
                                // takes the full update path.
                                if (isOnFirstUsed) {
                                    model.tncTimeStamp = tncppDetails.getTnCTimeStamp();
                                    model.ppTimeStamp = tncppDetails.getPpTimeStamp();
                                    sessionStore.saveAppState(model);
                                } else {
                                    model.tncppDetails = tncppDetails;
                                    sessionStore.saveAppState(model);
                                    broadcaster.sendIntent(intent);
                                }
                            }
                        }
                        break;
                    default:
                        Logger2.logDebug(className);
                        break;
                }
                return;
            // Market, legal and support data results from the backend.
            case 8:
                switch (resultCode) {
                    case 18: {
                        Intent intent = new Intent("ACTION_CONTACT_DETAILS_RECEIVED");
                        intent.putExtra("RESPONSE_CODE", data.getInt("RESPONSE_CODE"));
                        intent.putExtra("CONTACT_INFO", data.getString("CONTACT_INFO"));
                        broadcaster.sendIntent(intent);
                        break;
                    }
                    case 27:
                        // The supported-products string is saved as raw JSON under WHATS_NEW_DATA
                        // before completion is announced.
                        sessionStore.putString("WHATS_NEW_DATA", data.getString("WHATS_NEW_SUPPORTED_PRODUCTS"));
                        broadcaster.sendIntent(new Intent("ACTION_WHATS_NEW_CONFIG_COMPLETED"));
                        break;
                    case 34: {
                        String legalResponse = data.getString("PP_CC_DATA", null);
                        Gson gson = new Gson();
                        LegalDataModel legalDataModel = gson.fromJson(legalResponse, LegalDataModel.class);
                        // The second parse uses a TypeToken for the same class, and its result
                        // replaces the first one before it is put into the Intent.
                        Type type = new TypeToken<LegalDataModel>() {
                        }.getType();
                        legalDataModel = gson.fromJson(legalResponse, type);
                        Intent intent = new Intent("ACTION_COMPLETE_PP_CC_DATA");
                        intent.putExtra("PP_CC_DATA", legalDataModel);
                        broadcaster.sendIntent(intent);
                        break;
                    }
                    case 22:
                        errorReporter.logModel(1316, null, data.getInt("ERROR_TYPE"));
                        break;
                    case 23: {
                        Intent intent = new Intent("action.market.info.received");
                        intent.putExtra("MARKET_INFO", data.getString("MARKET_INFO"));
                        intent.putExtra("DETECTED_COUNTRY_CODE", data.getString("DETECTED_COUNTRY_CODE"));
                        broadcaster.sendIntent(intent);
                        break;
                    }
                    case 30: {
                        // The product list is passed on as the raw string from the Bundle, without
                        // parsing.
                        String supportedProducts = data.getString("SUPPORTED_MARKET_PRODUCTS");
                        Intent intent = new Intent("action.filter.view.online");
                        intent.putExtra("SUPPORTED_MARKET_PRODUCTS", supportedProducts);
                        broadcaster.sendIntent(intent);
                        break;
                    }
                    case 31: {
                        String supportedMarketLinkUrl = data.getString("SUPPORTED_MARKET_LINK");
                        Intent intent = new Intent("action.view.online");
                        intent.putExtra("SUPPORTED_MARKET_LINK", supportedMarketLinkUrl);
                        broadcaster.sendIntent(intent);
                        break;
                    }
                    case 32: {
                        Intent intent = new Intent("ACTION_GATEWAY_OTA_URL_REACHABLE");
                        intent.putExtras(data);
                        broadcaster.sendIntent(intent);
                        break;
                    }
                    default:
                        Logger2.logDebug(className);
                }
                return;
            // Unknown request types are logged and return, skipping the trailing block.
            default:
                Logger2.logDebug(className);
                return;
        }
        // Reached only by types 0, 1 and 2, since they break out of the switch. Result 1 with
        // non-null data broadcasts the payload as a super group response, after any group or
        // device handling above.
        if (resultCode == 1) {
            if (data != null) {
                String payload = data.getString("RESPONSE_PAYLOAD");
                Intent intent = new Intent("ACTION_GET_SUPER_GROUP_RESPONSE_RECEIVED");
                intent.putExtra("RESPONSE_PAYLOAD", payload);
                broadcaster.sendIntent(intent);
            }
        }
    }
}
