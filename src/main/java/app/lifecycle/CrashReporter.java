/*
 * Uncaught-exception handler that turns a crash into one analytics record and a local broadcast.
 * It reads the sticky battery intent for a charge percentage, checks connectivity for a connected
 * or disconnected string, and takes the gateway version from preferences. These values and the
 * full stack trace go into a LogModel. The record is logged only when analytics is enabled, while
 * the action.error.occurred broadcast is sent either way.
 */
package app.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.shared.model.LogModel;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.layout.LightingUtils;

/**
 * <p>
 * This class defines the behaviour for Uncaught Exception handler.
 * It records the crash together with battery, network and gateway state
 * and broadcasts an error event.
 * </p>
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    public final LSApplication application;

    public CrashReporter(LSApplication application) {
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable cause) {
        Logger2.logTrace(application.logTag);

        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance(
                application.getApplicationContext());
        Context applicationContext = application.getApplicationContext();

        Logger2.logDebug(application.logTag);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        // BATTERY_CHANGED is sticky, so registerReceiver returns the last battery intent at once;
        // with a null receiver nothing stays registered.
        Intent batteryStatus = application.registerReceiver(null, intentFilter);
        // The percentage is level / scale * 100, cut to an int below: level 45 with scale 100
        // gives 45.0 and the string "45". With no battery intent both parts are 0, the float
        // division yields NaN, and the int cast turns that into "0".
        float mCurrentPer =
                (float) (batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : 0) / (batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : 0) * 100.0F;
        String batData = String.valueOf((int) mCurrentPer);

        Logger2.logDebug(application.logTag);
        String networkStatus = LightingUtils.isNetworkConnected(application.getApplicationContext()) ? application.getResources().getString(R.string.connected) : application.getResources().getString(R.string.disconnected_new);

        String gatewayv = application.getPreferences().getGatewayInfo().gatewayVersion;

        LogModel logModel = new LogModel(applicationContext);
        logModel.setBatteryPercentage(batData);
        logModel.setNetworkState(networkStatus);
        logModel.setGatewayVersion(gatewayv);

        // The stack trace, including its chain of causes, is printed into a string buffer so it
        // can be stored as text on the log model.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        cause.printStackTrace(pw);
        logModel.setStackTrace(sw.toString());
        if (AnalyticsLogger.enabled) {
            Logger2.logEvent(analyticsLogger.context, 1100, 1301, logModel, 0);
        }

        Intent intent = new Intent("action.error.occurred");
        LocalBroadcastManager.getInstance(application.getApplicationContext()).sendBroadcast(intent);
    }
}
