/*
 * Startup screen that resets launch-time state, records the previous app version and forwards to
 * GatewayDiscoveryActivity with a computed application state. onCreate clears the background flags
 * and the shared ToggleState sync and start flags, then stops gateway syncing and resets the
 * groups. onResume chooses the state, starts discovery, asks the gateway controller to check for
 * updates and finishes, so the splash is left after its first resume.
 */
package com.selravik.tradfri.lighting.startup.activity;

import app.util.AppUtils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.splashscreen.SplashScreen;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import androidx.appcompat.app.AppCompatActivity;

import app.layout.LightingUtils;

import app.data3.GatewayRepository;

import app.analytics.Logger2;

import app.data3.GatewayController;

import app.analytics.AppDataModel;

import app.state2.ToggleState;

public class SplashActivity extends AppCompatActivity {
  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    Logger2.logDebug(SplashActivity.class.getCanonicalName());
    // handle the launch screen in case of android version >= 12
    SplashScreen.installSplashScreen(this);

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    final AppDataManager appManager = ((LSApplication) getApplication()).getAppDataManager();
    appManager.putBoolean("IS_APP_IN_BACKGROUND", false);
    appManager.putLong(0L, "APP_BACKGROUND_TIME");

    // Clearing isStarted lets TncppActivity add its first fragment again on this launch.
    ToggleState.getInstance().isSynced = false;
    ToggleState.getInstance().isStarted = false;

    final GatewayRepository manager =
        ((LSApplication) getApplication()).getGatewayRepository();

    manager.setSyncEnabled(false);
    manager.resetGroups();

    Logger2.logDebug(SplashActivity.class.getCanonicalName());
  }

  @Override
  public final void onResume() {
    Logger2.logDebug(SplashActivity.class.getCanonicalName());
    super.onResume();

    try {
      final int prevAppVersion =
          ((LSApplication) getApplication()).getAppDataManager().getAppState().appVersion;
      final int currentAppVersion = AppUtils.getAppVersionCode(this);
      final AppDataManager appManager = ((LSApplication) getApplication()).getAppDataManager();
      // A stored version of 0 records the current one, e.g. 0 with current 57 stores 57. A
      // different stored version, such as 12 with current 14, stores 12. Equal versions write
      // nothing.
      if (prevAppVersion == 0) {
        appManager.putInt(currentAppVersion, "PREV_APP_VERSION");
      } else if (prevAppVersion != currentAppVersion) {
        appManager.putInt(prevAppVersion, "PREV_APP_VERSION");
      }
    } catch (final PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    Logger2.logDebug(SplashActivity.class.getCanonicalName());

    final GatewayController gatewayController =
        ((LSApplication) getApplication()).getGatewayController();
    final AppDataManager appManager = ((LSApplication) getApplication()).getAppDataManager();
    final AppDataModel appDataModel = appManager.getAppState();

    int currentAppState = appDataModel.appState;
    Logger2.logDebug(SplashActivity.class.getCanonicalName());
    final String gatewayId = appManager.getGatewayUid();
    Logger2.logDebug(SplashActivity.class.getCanonicalName());
    // An unaccepted gateway takes priority over the other checks. Otherwise an empty gateway id or
    // a stored state of 0 gives 33003, and any other case keeps the stored state.
    if (!appDataModel.gatewayAccepted) {
      currentAppState = 33002;
    } else if (TextUtils.isEmpty(gatewayId) || currentAppState == 0) {
      currentAppState = 33003;
    }

    LightingUtils.setLightLevel(appManager, currentAppState);
    Intent intent = new Intent(this, GatewayDiscoveryActivity.class);
    intent.putExtra("APPLICATION_STATE", currentAppState);
    startActivity(intent);

    gatewayController.checkUpdates();
    finish();
    Logger2.logDebug(SplashActivity.class.getCanonicalName());
    Logger2.logDebug(SplashActivity.class.getCanonicalName());
  }
}
