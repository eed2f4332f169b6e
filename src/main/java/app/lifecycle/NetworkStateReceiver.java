/*
 * Broadcast receiver whose behaviour is fixed by the type given at construction. Type 0 listens
 * for the gateway OTA URL reachability action and turns its response code and status into a
 * production log event with the selected country, skipping the send in the China region. Any other
 * type handles Wi-Fi state changes. When Wi-Fi is enabled it replaces the network callback stored
 * on the application, and when Wi-Fi is disabled it flags the app manager and clears the group
 * manager.
 */
package app.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import com.selravik.tradfri.lighting.shared.model.LogModel;
import com.selravik.tradfri.lighting.shared.model.ProdLogModel;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.layout.LightingUtils;
import app.layout.LocaleUtility;

/**
 * <p>
 * Receiver that logs gateway OTA URL reachability (type 0) and reacts to
 * Wi-Fi state changes (any other type).
 * </p>
 */
public final class NetworkStateReceiver extends BroadcastReceiver {

    public final LSApplication application;
    public final int type;

    /**
     * The second argument is stored as type: 0 selects the OTA branch and any other value selects
     * the Wi-Fi branch.
     */
    public NetworkStateReceiver(LSApplication application, int is_wifi_change) {
        this.type = is_wifi_change;
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0: {
                if (intent.getAction().equalsIgnoreCase("ACTION_GATEWAY_OTA_URL_REACHABLE")) {
                    Bundle bundle = intent.getExtras();

                    ProdLogModel prodLogModel = new LogModel(application);
                    prodLogModel.setEventCode(1276);
                    // Bundle.getInt returns 0 when RESPONSE_CODE is absent, so a missing code is
                    // logged as "0".
                    prodLogModel.setResponseCode(String
                            .valueOf(bundle.getInt("RESPONSE_CODE")));
                    prodLogModel.setResponsePayload(bundle.getString("STATUS"));
                    prodLogModel.setCountrySelected(
                            LightingUtils.resolveSupportedCountry(application,
                                    application.getAppManager().getSelectedCountry()));

                    // The event is built either way but sent only when the selected country is not
                    // in the China region, reusing the event code set above.
                    if (!LocaleUtility.isChinaRegion(application,
                            application.getAppManager().getSelectedCountry())) {
                        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance(application);
                        Logger2.logEvent(analyticsLogger.context, prodLogModel.getEventCode(), 1300,
                                prodLogModel, 0);
                    }
                }
                break;
            }

            default: {
                if (intent.getAction() != null) {
                /*
                 * If the intent action string is not null and the action type
                 * is WIFI_STATE_CHANGED, then reacts to the new Wi-Fi state.
                 */
                    Logger2.logDebug(application.logTag);
                    if (intent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                        // A missing extra defaults to 0, which equals neither WIFI_STATE_ENABLED
                        // nor WIFI_STATE_DISABLED, so neither branch below runs.
                        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                        Logger2.logDebug(application.logTag);
                        //wifi enabled
                        if (state == WifiManager.WIFI_STATE_ENABLED) {
                            Logger2.logDebug(application.logTag);
                            ConnectivityManager cManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);

                            //replace any network binding already in place
                            if (application.networkCallback != null)
                                cManager.unregisterNetworkCallback(application.networkCallback);
                            // The new NetworkBinder is kept in application.networkCallback so the
                            // next enabled event can unregister it first. Without that, each
                            // enable would leave one more registered callback rebinding the
                            // process.
                            cManager.registerNetworkCallback(new NetworkRequest.Builder()
                                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), application.networkCallback = new NetworkBinder(application, cManager));
                        } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                            application.getAppManager().setWifiDisabled(true);
                            ((SyladexGroupManager) application.getSyladexManager()).clearAll();
                        }
                    }
                    Logger2.logInfo(application.logTag);
                }
                break;
            }
        }
    }
}
