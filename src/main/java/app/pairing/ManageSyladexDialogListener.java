/*
 * Handles clicks on the fragment's status dialog buttons, and the actionId fixed at construction
 * chooses the reaction. The removal branches (3 and 6) set removingIntegration, show the spinner,
 * post a DelayedAction with id 3 on a fresh Handler stored in timeoutHandler, and then ask the
 * gateway to refresh. When that DelayedAction runs 10000 ms later, its default branch dismisses
 * the spinner and shows the not-removed dialog.
 */
package app.pairing;

import android.os.Handler;
import android.view.View;

public final class ManageSyladexDialogListener implements View.OnClickListener {
    public final int actionId;
    public final ManageSyladexFragment fragment;

    public ManageSyladexDialogListener(ManageSyladexFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            // Branches 0 and 1 do the same thing: reset the presenter, reload the list, then close
            // the dialog.
            case 0: {
                ManageSyladexFragment fragment = this.fragment;
                fragment.presenter.resetState();
                fragment.refreshList();
                fragment.statusDialog.dismiss();
                break;
            }
            case 1: {
                ManageSyladexFragment fragment = this.fragment;
                fragment.presenter.resetState();
                fragment.refreshList();
                fragment.statusDialog.dismiss();
                break;
            }
            case 2:
                this.fragment.statusDialog.dismiss();
                break;
            case 3: {
                ManageSyladexFragment fragment = this.fragment;
                // When getActivity() returns null, nothing runs here, and the status dialog is not dismissed
                // either.
                if (fragment.getActivity() != null) {
                    // Unlike branch 6, removal only starts when the gateway is connected; when it
                    // is disconnected the dialog still closes, but no spinner or timeout is set.
                    if (fragment.getGatewayRepository().isConnected()) {
                        fragment.removingIntegration = true;
                        fragment.showSpinnerDialog();
                        // The timeout is posted before refreshGateway is called, so it is already
                        // pending whatever the refresh does.
                        fragment.timeoutHandler = new Handler();
                        fragment.timeoutHandler.postDelayed(new DelayedAction(fragment, 3), 10000);
                        fragment.getGatewayRepository().refreshGateway();
                    }
                    fragment.statusDialog.dismiss();
                }
                break;
            }
            case 4:
                // Opens the remove confirmation and leaves the status dialog open.
                this.fragment.showRemoveSyladexDialog();
                break;
            case 5:
                this.fragment.statusDialog.dismiss();
                break;
            case 6: {
                ManageSyladexFragment fragment = this.fragment;
                if (fragment.getActivity() != null) {
                    fragment.removingIntegration = true;
                    fragment.showSpinnerDialog();
                    fragment.timeoutHandler = new Handler();
                    fragment.timeoutHandler.postDelayed(new DelayedAction(fragment, 3), 10000);
                    fragment.getGatewayRepository().refreshGateway();
                    fragment.statusDialog.dismiss();
                }
                break;
            }
            default:
                this.fragment.statusDialog.dismiss();
                break;
        }
    }
}
