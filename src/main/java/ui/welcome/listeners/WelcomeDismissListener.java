/*
 * Clears the welcome activity's isDialogShown flag whenever a dialog it listens to is dismissed,
 * whatever closed it.
 */
package ui.welcome.listeners;

import android.content.DialogInterface;

import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;

public final class WelcomeDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final WelcomeActivity activity;

    public WelcomeDismissListener(WelcomeActivity welcomeActivity, int kind) {
        this.kind = kind;
        this.activity = welcomeActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // All four branches do the same thing, so kind has no effect on behavior.
        switch (this.kind) {
            case 0:
                this.activity.isDialogShown = false;
                return;
            case 1:
                this.activity.isDialogShown = false;
                return;
            case 2:
                this.activity.isDialogShown = false;
                return;
            default:
                this.activity.isDialogShown = false;
                return;
        }
    }
}
