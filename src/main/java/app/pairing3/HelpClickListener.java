/*
 * Click handler for the device-pairing input screen, where mode picks the action on
 * DeviceInputFragment: 0 sends a back event, 1 sends a help event with troubleshoot type 542, 2
 * restarts the search state, 3 calls FragmentNavigator.resetToSearch and then restarts it, and any
 * other value sends the help event and dismisses the alert dialog. The help actions set isEdited
 * and the restarts clear isRefreshing in the ToggleState singleton, so other screens reading it
 * see these changes.
 */
package app.pairing3;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import app.analytics.FragmentNavigator;
import app.state2.ToggleState;
import app.support.TextHelpers;
import app.pairing4.SearchViewModel;

public final class HelpClickListener implements View.OnClickListener {
    // Selects which of the shared actions this instance runs.
    public final int mode;
    public final DeviceInputFragment fragment;

    public HelpClickListener(DeviceInputFragment deviceInputFragment, int mode) {
        this.mode = mode;
        this.fragment = deviceInputFragment;
    }

    @Override
    public final void onClick(View view) {
        DeviceInputFragment deviceInputFragment;
        Bundle bundleWithInt;
        Dialog dialog;
        switch (this.mode) {
            case 0:
                deviceInputFragment = this.fragment;
                deviceInputFragment.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                return;
            case 1:
                deviceInputFragment = this.fragment;
                // bundleWithInt is given 542 and TroubleshootType; the default branch builds the
                // same bundle.
                bundleWithInt = TextHelpers.bundleWithInt(542, "TroubleshootType");
                deviceInputFragment.host.handleEvent(bundleWithInt, "GET_HELP_PAIR_DEVICE_EVENT");
                ToggleState.getInstance().isEdited = true;
                return;
            case 2:
                deviceInputFragment = this.fragment;
                // The order is fixed: searchActive off, isRefreshing cleared, searching on,
                // Searching posted, groupMode off, and only then onGroupModeChanged, so that call
                // sees groupMode already false.
                SearchViewModel createViewModel = deviceInputFragment.createViewModel();
                createViewModel.searchActive.set(Boolean.valueOf(false));
                ToggleState.getInstance().isRefreshing = false;
                createViewModel.searching.set(Boolean.valueOf(true));
                createViewModel.showSearching.setValue("Searching");
                createViewModel.groupMode.set(Boolean.valueOf(false));
                createViewModel.onGroupModeChanged();
                // The alert dialog is dismissed last, after the reset; when there is none the tap
                // still resets the search.
                dialog = deviceInputFragment.getAlertDialog4();
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 3:
                deviceInputFragment = this.fragment;
                // The host navigation runs before the same reset steps as mode 2.
                FragmentNavigator.resetToSearch(deviceInputFragment.host);
                SearchViewModel createViewModel2 = deviceInputFragment.createViewModel();
                createViewModel2.searchActive.set(Boolean.valueOf(false));
                ToggleState.getInstance().isRefreshing = false;
                createViewModel2.searching.set(Boolean.valueOf(true));
                createViewModel2.showSearching.setValue("Searching");
                createViewModel2.groupMode.set(Boolean.valueOf(false));
                createViewModel2.onGroupModeChanged();
                dialog = deviceInputFragment.getAlertDialog4();
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                deviceInputFragment = this.fragment;
                bundleWithInt = TextHelpers.bundleWithInt(542, "TroubleshootType");
                // Same help event as mode 1, followed by dismissing the alert dialog if one
                // exists.
                deviceInputFragment.host.handleEvent(bundleWithInt, "GET_HELP_PAIR_DEVICE_EVENT");
                ToggleState.getInstance().isEdited = true;
                deviceInputFragment = this.fragment;
                dialog = deviceInputFragment.getAlertDialog4();
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
        }
    }
}
