/*
 * Receives broadcasts for the QR scanner activity. The kind fixed at construction picks the
 * handler. Kind 0 watches connectivity and switches the activity between its Wi-Fi and no-Wi-Fi
 * views. Any other kind follows the pairing steps with a scanned gateway: a key status result,
 * then gateway details, then a notification. Each step calls the activity's scanController to
 * start the next one, and it finishes the activity with the scanned text on success. Failures log
 * analytics, show the gateway-not-found view and re-broadcast action.error.occurred. The
 * gatewayVerifying flag is set when a key expires and cleared on a failed key status, and it
 * decides which failure log is sent.
 */
package app.gateway;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.ipso.GatewayUpdateDetails;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.model.LogModel;
import com.selravik.tradfri.lighting.shared.model.ProdLogModel;
import com.selravik.tradfri.lighting.startup.activity.QRCodeScannerActivity;

import app.analytics.AnalyticsLogger;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.layout.LightingUtils;
import app.util.AppUtils;

public final class QrEventReceiver extends BroadcastReceiver {
    public final QRCodeScannerActivity activity;
    public final int kind;

    public QrEventReceiver(QRCodeScannerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0: {
                String logTag = this.activity.logTag;
                if (intent.getAction() != null) {
                    intent.getAction();
                    Logger2.logDebug(logTag);
                    if (intent.getAction().equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
                        // The system service is fetched by its platform name and passed to
                        // AppUtils to decide whether Wi-Fi is the active connection.
                        if (AppUtils.isWifiConnected((ConnectivityManager) this.activity.getSystemService("connectivity"))) {
                            this.activity.showViewForState(1010);
                        } else {
                            // Pending callbacks are cancelled before the no-Wi-Fi view is shown,
                            // so queued work cannot run against the lost connection.
                            this.activity.cancelPendingCallbacks();
                            this.activity.showViewForState(1011);
                        }
                    }
                }
                Logger2.logDebug(logTag);
                break;
            }
            default: {
                String action = intent.getAction();
                String logTag = this.activity.logTag;
                Logger2.logDebug(logTag);
                if (action != null) {
                    if (action.equalsIgnoreCase("action.notification.received")) {
                        Logger2.logDebug(logTag);
                        GatewayDetails details = this.activity.gatewayManager.getGatewayDetails();
                        GatewayUpdateDetails updateDetails = this.activity.gatewayManager.getGatewayUpdateDetails();
                        // Success is the default. Only an update of OTA type 5 with current state
                        // 1 leads to not-found. details is read only when updateDetails is
                        // non-null with type 5, so it must be non-null in that case.
                        if (updateDetails == null || updateDetails.getOtaType() != 5 || details.getCurrentOtaUpdateState() != 1) {
                            LightingUtils.setStatusCode(this.activity.sessionManager, 33004);
                            // The status code is set before the app state is saved, so the saved
                            // state includes it.
                            this.activity.sessionManager.saveAppState(this.activity.sessionManager.getAppState());
                            LogModel model = new LogModel(this.activity);
                            model.setEventCode(1201);
                            model.setEventTypeCode(2);
                            model.setEventSubTypeCode(0);
                            AnalyticsLogger.getInstance(this.activity).sendLog(model);
                            Logger2.logDebug(logTag);
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("QR_TEXT", this.activity.scannedText);
                            // setResult is called before finish so the caller receives RESULT_OK
                            // with the scanned text under QR_TEXT.
                            this.activity.setResult(Activity.RESULT_OK, resultIntent);
                            this.activity.finish();
                            Logger2.logDebug(logTag);
                        } else {
                            this.activity.showGatewayNotFound();
                        }
                        Logger2.logDebug(logTag);
                    } else if (action.equalsIgnoreCase("action.gw.details.received")) {
                        // Next the gateway's notifications (GET /15006)
                        this.activity.scanController.clearPairing();
                    } else if (action.equalsIgnoreCase("action.get.new.psk.status")) {
                        boolean authSucceeded = intent.getBooleanExtra("AUTH_STATUS", false);
                        boolean apiResponseReceived = intent
                                .getBooleanExtra("IS_API_RESPONSE_RECEIVED", false);
                        int state = this.activity.sessionManager.getAppState().appState;
                        Logger2.logDebug(logTag);
                        // A missing AUTH_STATUS extra counts as failure.
                        if (authSucceeded) {
                            AppDataManager appData = FragmentNavigator.getPreferences(this.activity);
                            // The current time becomes the auth success timestamp, which later
                            // key-expiry logs read back.
                            appData.putLong(System.currentTimeMillis(), "AUTH_SUCCESS_TIMESTAMP");
                            AnalyticsLogger.getInstance(this.activity).logScreenEvent(1125, null, logTag);
                            // Next the gateway's details (GET /15011/15012)
                            this.activity.scanController.clearGroups();
                        } else {
                            LogModel model = new LogModel(this.activity);
                            model.setEventCode(1201);
                            model.setEventTypeCode(3);
                            model.setEventSubTypeCode(2);
                            AnalyticsLogger.getInstance(this.activity).sendLog(model);
                            // A failure with an API response logs its code and payload. Without
                            // one, the 13033 log is sent only when no verification is running, so
                            // a failure just after a key expiry, which set gatewayVerifying, skips
                            // it.
                            if (apiResponseReceived) {
                                LogModel model1 = new LogModel(this.activity);
                                model1.setResponseCode(intent.getStringExtra("RESPONSE_CODE"));
                                model1.setResponsePayload(intent.getStringExtra("RESPONSE_PAYLOAD"));
                                AnalyticsLogger.getInstance(this.activity).logModel(1303, model1, 13034);
                            } else if (!this.activity.gatewayVerifying) {
                                AnalyticsLogger.getInstance(this.activity).logModel(1303, null, 13033);
                            }
                            this.activity.showGatewayNotFound();
                            // gatewayVerifying is cleared after the not-found view, ready for the
                            // next attempt.
                            this.activity.gatewayVerifying = false;
                            Intent errorIntent = new Intent("action.error.occurred");
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.activity.getApplicationContext()).sendBroadcast(errorIntent);
                        }
                    } else if (action.equalsIgnoreCase("action.gateway.error.received")) {
                        ProdLogModel model = new LogModel(this.activity);
                        model.setResponseCode(intent.getStringExtra("RESPONSE_CODE"));
                        String requestUri = intent.getStringExtra("requestUri");
                        model.setRequestURI(requestUri);
                        // The request log is built from the URI and response code taken straight
                        // from the intent, with an empty string and zero for its last two
                        // arguments.
                        AnalyticsLogger.getInstance(this.activity).createRequestLog(requestUri, 1308, intent.getStringExtra("RESPONSE_CODE"), "", 0);
                        this.activity.showGatewayNotFound();
                        Intent errorIntent = new Intent("action.error.occurred");
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.activity.getApplicationContext()).sendBroadcast(errorIntent);
                    } else if (action.equalsIgnoreCase("action.psk.expired")) {
                        // Pending callbacks are cancelled and gatewayVerifying is set before
                        // logging, so a later failed key status skips the 13033 log.
                        this.activity.cancelPendingCallbacks();
                        this.activity.gatewayVerifying = true;
                        AppDataManager appData = FragmentNavigator.getPreferences(this.activity);
                        LogModel model = new LogModel(this.activity);
                        model.setAuthSuccessTimeStamp(appData.getLongPref("AUTH_SUCCESS_TIMESTAMP"));
                        model.setLastActiveTimeStamp(appData.getLongPref("LAST_ACTIVE_TIMESTAMP"));
                        AnalyticsLogger.getInstance(this.activity).logModel(1303, model, 13032);
                    } else if (action.equalsIgnoreCase("action.gateway.resolved")) {
                        // A missing RESOLVED extra reads as 0 and only logs. Only 4 fails and only
                        // 5 connects.
                        int resolvedState = intent.getIntExtra("RESOLVED", 0);
                        switch (resolvedState) {
                            case 4:
                                AnalyticsLogger.getInstance(this.activity).logModel(1302, null, 13021);
                                this.activity.showGatewayNotFound();
                                Intent errorIntent = new Intent("action.error.occurred");
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.activity.getApplicationContext()).sendBroadcast(errorIntent);
                                break;
                            case 5:
                                this.activity.connectToScannedGateway();
                                break;
                            default:
                                Logger2.logDebug(logTag);
                        }
                    }
                }
                Logger2.logDebug(logTag);
                break;
            }
        }
    }
}
