/*
 * Reacts to the end of a camera autofocus pass on the QR scanner screen. It flushes Logger2 and
 * sets the activity's scanEnabled flag back to true.
 */
package app.gateway;

import android.hardware.Camera;

import com.selravik.tradfri.lighting.startup.activity.QRCodeScannerActivity;

import app.analytics.Logger2;

public final class AutoFocusListener implements Camera.AutoFocusCallback {
    public final QRCodeScannerActivity activity;

    public AutoFocusListener(QRCodeScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        Logger2.flush();
        // The success argument is ignored, so the flag is set even when focusing failed.
        this.activity.scanEnabled = true;
    }
}
