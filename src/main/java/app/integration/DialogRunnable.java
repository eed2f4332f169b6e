/*
 * Runs one of four deferred UI actions on a target object, chosen by the action number given at
 * construction. Each case casts the target to the type that action needs, so the number and the
 * target must match. Actions 0–2 close or refresh dialog screens. Action 3 shows a tooltip popup.
 */
package app.integration;

import android.view.View;
import android.widget.PopupWindow;

import app.analytics.Logger2;
import app.dialogs.PowerOptionOnOffFragment;
import app.tooltip.Tooltip;

/**
 * Action 0 expects RemoveGoogleHomeIntegrationFragment, 1 RemoveResetIntegrationFragment, 2
 * PowerOptionOnOffFragment and 3 Tooltip. Any other number does nothing.
 */
public final class DialogRunnable implements Runnable {
    public final int action;
    public final Object target;

    public DialogRunnable(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((RemoveGoogleHomeIntegrationFragment) obj).dismissProgressDialog();
                return;
            case 1:
                RemoveResetIntegrationFragment removeResetIntegrationFragment = (RemoveResetIntegrationFragment) obj;
                // Refresh is skipped when getActivity() returns null.
                if (removeResetIntegrationFragment.getActivity() != null) {
                    removeResetIntegrationFragment.createViewModel().refresh();
                    return;
                }
                return;
            case 2:
                PowerOptionOnOffFragment powerOptionOnOffFragment = (PowerOptionOnOffFragment) obj;
                // The setting is reported first, and then the error dialog is shown.
                powerOptionOnOffFragment.reportPowerOnSetting(3);
                powerOptionOnOffFragment.showErrorDialog();
                return;
            case 3:
                Tooltip tooltip = (Tooltip) obj;
                // isShown is true only while the anchor and all its ancestors are visible and
                // attached. The popup is placed with no gravity, at an offset equal to the
                // anchor's width and height; otherwise only a debug line is written.
                if (tooltip.anchor.isShown()) {
                    PopupWindow popupWindow = tooltip.popup;
                    View view = tooltip.anchor;
                    popupWindow.showAtLocation(view, 0, view.getWidth(), tooltip.anchor.getHeight());
                } else {
                    Logger2.logDebug("c");
                }
                return;
            default:
                // A library's scheduler registration stood here (DialogRunnableLibraryParts); no app code posts it.
                return;
        }
    }
}
