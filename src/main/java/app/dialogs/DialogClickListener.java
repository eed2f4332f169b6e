/*
 * Handles clicks on the buttons of a PowerOptionOnOffFragment error dialog. Action 0 closes the
 * dialog and sends the host a back-key event; any other action closes it and saves the power
 * option.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final PowerOptionOnOffFragment owner;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                Dialog dialog = owner.getErrorDialog();
                // The fragment may return no error dialog, in which case dismissal is skipped and
                // the rest of the action still runs.
                if (dialog != null) {
                    dialog.dismiss();
                }
                owner.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                break;
            }
            default: {
                Dialog dialog = owner.getErrorDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                owner.savePowerOption();
            }
        }
    }

    public DialogClickListener(PowerOptionOnOffFragment instance, int action) {
        super();
        this.action = action;
        this.owner = instance;
    }
}
