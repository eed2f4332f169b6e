/*
 * Click handler for the room-creation screen, where mode picks the action on AddNewRoomFragment: 0
 * dismisses the move-failed dialog and clears isSelected, 1 does the same and advances stepIndex,
 * and any other value sends EVENT_BACK_KEY_PRESSED to the host.
 */
package app.pairing3;

import android.app.Dialog;
import android.view.View;

import app.pairing4.GroupSetupViewModel;

public final class CloseClickListener implements View.OnClickListener {
    // Selects which of the shared actions this instance runs.
    public final int mode;
    public final AddNewRoomFragment fragment;

    public CloseClickListener(AddNewRoomFragment addNewRoomFragment, int mode) {
        this.mode = mode;
        this.fragment = addNewRoomFragment;
    }

    @Override
    public final void onClick(View view) {
        AddNewRoomFragment addNewRoomFragment = this.fragment;
        GroupSetupViewModel createViewModel;
        switch (this.mode) {
            case 0:
                Dialog dialog = addNewRoomFragment.getMoveFailedDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                addNewRoomFragment.createViewModel().isSelected.set(Boolean.valueOf(false));
                return;
            case 1:
                // When getActivity() is null the tap is ignored, including the dialog dismiss.
                if (addNewRoomFragment.getActivity() != null) {
                    Dialog dialog2 = addNewRoomFragment.getMoveFailedDialog();
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                    createViewModel = addNewRoomFragment.createViewModel();
                    createViewModel.isSelected.set(Boolean.valueOf(false));
                    androidx.databinding.ObservableInt observableInt = createViewModel.stepIndex;
                    // stepIndex moves forward by exactly one per tap, so 2 becomes 3, and repeated
                    // taps keep advancing.
                    observableInt.set(observableInt.get() + 1);
                    return;
                }
                return;
            default:
                // A null bundle goes with the back event; every mode other than 0 and 1 lands
                // here.
                addNewRoomFragment.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                return;
        }
    }
}
