/*
 * Derives a shake signal from accelerometer samples, keeping its running values on the application
 * object so they persist between sensor events.
 */
package app.lifecycle;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.selravik.tradfri.lighting.common.LSApplication;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * <p>
 * Detects a shake of the device from accelerometer readings and broadcasts
 * a shake event when one is observed.
 */
public final class ShakeDetector implements SensorEventListener {
    public final LSApplication application;

    public ShakeDetector(LSApplication application) {
        this.application = application;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        application.lastAcceleration = application.currentAcceleration;
        application.currentAcceleration = (float) Math.sqrt((double) (x * x + y * y + z * z));
        float delta = application.currentAcceleration - application.lastAcceleration;
        // The previous signal decays by 0.8 and the change in magnitude is added. Example: at rest
        // the magnitude is 9.8; a jolt to 25 gives a delta of 15.2, and starting from 0 the signal
        // becomes 15.2, above 12, so a broadcast is sent. Every sample above the threshold sends
        // another broadcast.
        application.acceleration = application.acceleration * 0.8F + delta;
        if (application.acceleration > 12.0F) {
            Intent intent = new Intent("SHAKE_EVENT_OBSERVED");
            LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Does nothing
    }
}
