/*
 * Click handler for the wake-up blind dialog: it dismisses host.dialog3, resets the edit state's
 * currentState to -1 and pendingCount to 0, and opens onboarding only when built with
 * showPairDialog true.
 */
package app.pairing;

import android.view.View;

import app.devicelist.DeviceListPresenter;
import app.model.GroupEditState;

public final class WakeBlindConfirmListener implements View.OnClickListener {

    public final boolean showPairDialog;

    public final GroupsListFragment host;

    public WakeBlindConfirmListener(GroupsListFragment host, boolean showPairDialog) {
        this.host = host;
        this.showPairDialog = showPairDialog;
    }

    @Override
    public final void onClick(View v) {
        host.dialog3.dismiss();
        // Reset the pending dialog state
        DeviceListPresenter p = host.presenter;
        GroupEditState st = (GroupEditState) p.ui;
        st.currentState = -1;
        st.pendingCount = 0;
        if (this.showPairDialog) {
            p.openOnboarding();
        }
    }
}
