/*
 * Click listener that runs one of two actions for a ClassicInstructionFragment. Action 0 dismisses
 * the host's dialog. Any other value calls setRemoteState(false, true) on the host's view model
 * and then sends a back-key event to the hosting activity.
 */
package pairing;

import android.app.Dialog;
import android.view.View;

public final class DialogActionListener
implements View.OnClickListener {
    public final int action;
    public final ClassicInstructionFragment host;

    public DialogActionListener(ClassicInstructionFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ClassicInstructionFragment host = this.host;
        switch (action) {
            case 0: {
                Dialog dialog = host.dialog;
                // The dialog may not have been created yet, so a null dialog is skipped.
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            }
            default: {
                host.getViewModel().setRemoteState(false, true);
                host.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                return;
            }
        }
    }
}
