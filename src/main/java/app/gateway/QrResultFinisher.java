/*
 * Runnable that ends the QR scanner activity with RESULT_OK and the result intent it was built
 * with. Both kind branches do exactly the same thing.
 */
package app.gateway;

import android.app.Activity;
import android.content.Intent;

import com.selravik.tradfri.lighting.startup.activity.QRCodeScannerActivity;

public final class QrResultFinisher implements Runnable {
    public final QRCodeScannerActivity activity;
    public final Intent result;
    public final int kind;

    public QrResultFinisher(QRCodeScannerActivity activity, Intent result, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                int defaultState = QRCodeScannerActivity.DEFAULT_STATE;
                // The result is set before finish so it reaches the calling activity.
                this.activity.setResult(Activity.RESULT_OK, this.result);
                this.activity.finish();
                return;
            default:
                defaultState = QRCodeScannerActivity.DEFAULT_STATE;
                this.activity.setResult(Activity.RESULT_OK, this.result);
                this.activity.finish();
        }
    }
}
