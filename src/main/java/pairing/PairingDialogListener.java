/*
 * Click handler for the three buttons of the pairing-failed dialog, which showFailureDialog builds
 * with types 0, 1 and 2. Type 0 clears the controller's three flags and returns the screen to
 * searching with Back shown. Type 1 leaves the flow. Any other type marks help as ready and sends
 * the help event. Every branch dismisses the dialog.
 */
package pairing;

import android.view.View;

import com.selravik.tradfri.lighting.R;

import app.analytics.FragmentNavigator;
import app.filter2.ActionBarFragment;
import app.pairing2.PairingHelpLauncher;

public final class PairingDialogListener
implements View.OnClickListener {
    public final PairingInstructionFragment owner;
    public final int type;

    public PairingDialogListener(PairingInstructionFragment pairingInstructionFragment, int type) {
        this.type = type;
        this.owner = pairingInstructionFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                PairingInstructionFragment owner = this.owner;
                PairingHelpLauncher controller = owner.controller;
                // With all three flags cleared, onResume neither reshows the dialog nor schedules
                // a timeout.
                controller.helpReady = false;
                PairingInstructionFragment fragment = controller.host;
                fragment.setNotificationText(R.string.searching);
                fragment.setBackButtonVisible(true);
                controller.helpPending = false;
                controller.helpFinished = false;
                owner.pairingDialog.dismiss();
                return;
            }
            case 1: {
                PairingInstructionFragment owner = this.owner;
                PairingHelpLauncher controller = owner.controller;
                String accessoryType = owner.accessoryType;
                ActionBarFragment fragment = controller.host;
                // Type "35" pops exactly two entries; every other type clears the whole back
                // stack.
                if (accessoryType.equalsIgnoreCase("35")) {
                    fragment.host.popBackStackSafely();
                    fragment.host.popBackStackSafely();
                } else {
                    FragmentNavigator.clearBackStack(fragment.host);
                }
                owner.pairingDialog.dismiss();
                return;
            }
            default: {
                PairingInstructionFragment owner = this.owner;
                PairingHelpLauncher controller = owner.controller;
                // Set before sending so that onResume reshows the dialog and onSaveInstanceState
                // records it as visible.
                controller.helpReady = true;
                controller.sendHelpEvent();
                owner.pairingDialog.dismiss();
                return;
            }
        }
    }
}
