/*
 * Click handler for the CookieConsentFragment dialog, with mode choosing the action. Mode 1 acts
 * only when the owner has a gateway client: it calls removeGroup(1), saves appLoggingState 1,
 * routes onward, logs a screen event, turns off AnalyticsLogger and dismisses the dialog. With no
 * client it returns and the dialog stays open. Every other mode just dismisses the dialog.
 */
package app.gateway2;

import android.view.View;

import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;
import app.analytics.Logger2;
import app.gateway.BaseGatewayActivity;

public final class ConsentClickListener implements View.OnClickListener {
    public final CookieConsentFragment owner;
    public final int mode;

    public ConsentClickListener(CookieConsentFragment dialogFragment, int i) {
        this.mode = i;
        this.owner = dialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                this.owner.dialog.dismiss();
                return;
            case 1:
                String str = this.owner.TAG;
                if (this.owner.gatewayClient != null) {
                    this.owner.gatewayClient.removeGroup(1);
                    // Reads, changes and saves back the whole app state object, so its other
                    // fields keep their stored values.
                    AppDataModel appData = this.owner.settingsManager.getAppState();
                    appData.appLoggingState = 1;
                    this.owner.settingsManager.saveAppState(appData);
                    // callingTo 0 hands control to the host through an event and logs screen 1160;
                    // any other value pops the activity's back stack while still attached and logs
                    // 1161.
                    if (this.owner.callingTo == 0) {
                        this.owner.host.handleEvent(null, "CONSENT_AGREED_OR_NOT");
                        Logger2.logDebug(str);
                        AnalyticsLogger.getInstance(this.owner.getContext()).logScreenEvent(1160, null, str);
                    } else {
                        if (this.owner.getActivity() != null) {
                            ((BaseGatewayActivity) this.owner.getActivity()).popBackStackSafely();
                        }
                        Logger2.logDebug(str);
                        AnalyticsLogger.getInstance(this.owner.getContext()).logScreenEvent(1161, null, str);
                    }
                    AnalyticsLogger.enabled = false;
                    this.owner.dialog.dismiss();
                    return;
                }
                return;
            default:
                this.owner.dialog.dismiss();
                return;
        }
    }
}
