/*
 * Click handler for the room selection screen, where mode picks the action on SelectRoomFragment:
 * 0 dismisses errorDialog and resets the selection to 0, 1 dismisses it, selects minTypeCode and
 * advances stepIndex by one, and any other value sends EVENT_BACK_KEY_PRESSED to the host.
 */
package app.pairing3;

import android.app.Dialog;
import android.view.View;

import app.pairing4.GroupCreationViewModel;

public final class DialogClickListener implements View.OnClickListener {
    // Selects which of the shared actions this instance runs.
    public final int mode;
    public final SelectRoomFragment fragment;

    public DialogClickListener(SelectRoomFragment selectRoomFragment, int mode) {
        this.mode = mode;
        this.fragment = selectRoomFragment;
    }

    @Override
    public final void onClick(View view) {
        SelectRoomFragment selectRoomFragment = this.fragment;
        GroupCreationViewModel createViewModel;
        switch (this.mode) {
            case 0:
                Dialog dialog = selectRoomFragment.errorDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                selectRoomFragment.createViewModel().setSelection(0, false);
                return;
            case 1:
                // When getActivity() is null nothing happens, not even dismissing the dialog.
                if (selectRoomFragment.getActivity() != null) {
                    Dialog dialog2 = selectRoomFragment.errorDialog;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                    createViewModel = selectRoomFragment.createViewModel();
                    // The selection jumps to the view model's minTypeCode rather than 0 before the
                    // step advances, so 2 becomes 3 after the reset.
                    createViewModel.setSelection(createViewModel.minTypeCode, false);
                    androidx.databinding.ObservableInt observableInt = createViewModel.stepIndex;
                    observableInt.set(observableInt.get() + 1);
                    return;
                }
                return;
            default:
                selectRoomFragment.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                return;
        }
    }
}
