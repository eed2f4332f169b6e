/*
 * Dialog button handler that dismisses the dialog, whatever button index it gets.
 */
package app.pairing;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int action) {
        dialog.dismiss();
    }
}
