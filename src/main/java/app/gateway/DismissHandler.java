/*
 * Clears UI state on the object that owns a dialog once that dialog is dismissed. The kind chooses
 * which class the target is cast to.
 */
package app.gateway;

import android.content.DialogInterface;

import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity;

import app.cookies.FirmwareVersionFragment;
import app.cookies.NeedHelpFragment;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;

    public DismissHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Kind 0 needs a GatewayDiscoveryActivity, kind 1 a FirmwareVersionFragment, and any other
        // kind a NeedHelpFragment. A target of the wrong class throws ClassCastException at the
        // cast.
        switch (this.kind) {
            case 0:
                ((GatewayDiscoveryActivity) this.target).pairDialogVisible = false;
                return;
            case 1:
                ((FirmwareVersionFragment) this.target).updateDialogPending = false;
                return;
            default:
                NeedHelpFragment fragment = (NeedHelpFragment) this.target;
                // This branch hands the work back to the fragment rather than resetting a flag.
                fragment.dismissDialog();
        }
    }
}
