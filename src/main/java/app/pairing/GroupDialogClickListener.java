/*
 * Click handler for the dialogs kept in GroupsListFragment.dialog3. Every action first dismisses
 * host.dialog3. Then ids 0, 2 and 4 reopen presenter state dialog 16018, and ids 6, 8, 15, 17 and
 * 20 unlink a device. Ids 10 and 12 remove one, id 13 opens onboarding, and all other ids, 25
 * included, only dismiss.
 */
package app.pairing;

import android.view.View;

public final class GroupDialogClickListener implements View.OnClickListener {

    /**
     * Set by the dialog builders: showRemoveDialog uses 13, showCannotAddDialog 21,
     * showPressLinkDialog 22, showInfoDialog 24, and showConfirmDialog 25 and 0.
     */
    public final int action;

    /**
     * Read at click time, so host.dialog3 must be non-null then; the dialog dismissed is whichever
     * one the field holds at that moment.
     */
    public final GroupsListFragment host;

    public GroupDialogClickListener(GroupsListFragment fR, int action) {
        this.action = action;
        host = fR;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Id 0 is one of showConfirmDialog's two listeners, so one of its buttons leads on to
            // state 16018.
            case 0: {
                host.dialog3.dismiss();
                host.presenter.showStateDialog(16018);
                return;
            }
            case 1: {
                host.dialog3.dismiss();
                return;
            }
            case 2: {
                host.dialog3.dismiss();
                host.presenter.showStateDialog(16018);
                return;
            }
            case 3: {
                host.dialog3.dismiss();
                return;
            }
            case 4: {
                host.dialog3.dismiss();
                host.presenter.showStateDialog(16018);
                return;
            }
            case 5: {
                host.dialog3.dismiss();
                return;
            }
            case 6: {
                host.dialog3.dismiss();
                host.presenter.unlinkDevice();
                return;
            }
            case 7: {
                host.dialog3.dismiss();
                return;
            }
            case 8: {
                host.dialog3.dismiss();
                host.presenter.unlinkDevice();
                return;
            }
            case 9: {
                host.dialog3.dismiss();
                return;
            }
            case 10: {
                host.dialog3.dismiss();
                host.presenter.removeDevice();
                return;
            }
            case 11: {
                host.dialog3.dismiss();
                return;
            }
            case 12: {
                host.dialog3.dismiss();
                host.presenter.removeDevice();
                return;
            }
            case 13: {
                host.dialog3.dismiss();
                host.presenter.openOnboarding();
                return;
            }
            case 14: {
                host.dialog3.dismiss();
                return;
            }
            case 15: {
                host.dialog3.dismiss();
                host.presenter.unlinkDevice();
                return;
            }
            case 16: {
                host.dialog3.dismiss();
                return;
            }
            case 17: {
                host.dialog3.dismiss();
                host.presenter.unlinkDevice();
                return;
            }
            case 18: {
                host.dialog3.dismiss();
                return;
            }
            case 19: {
                host.dialog3.dismiss();
                return;
            }
            case 20: {
                host.dialog3.dismiss();
                host.presenter.unlinkDevice();
                return;
            }
            case 21: {
                host.dialog3.dismiss();
                return;
            }
            case 22: {
                host.dialog3.dismiss();
                return;
            }
            case 23: {
                host.dialog3.dismiss();
                return;
            }
            case 24: {
                host.dialog3.dismiss();
                return;
            }
            // Covers 25 from showConfirmDialog and any id above 24.
            default: {
                host.dialog3.dismiss();
                return;
            }
        }
    }
}
