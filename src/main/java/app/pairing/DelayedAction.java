/*
 * Runs one of four follow-up steps on a ManageSyladexFragment, picked by actionId when the
 * runnable executes, so one class can be posted to a Handler for several delayed outcomes. Each
 * branch updates one or more of the fragment's progress flags, and every branch except 2 also
 * dismisses the spinner before reporting to the user or the host.
 */
package app.pairing;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;

public final class DelayedAction implements Runnable {
    public final int actionId;
    public final ManageSyladexFragment fragment;

    public DelayedAction(ManageSyladexFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int actionId = this.actionId;
        ManageSyladexFragment fragment = this.fragment;
        switch (actionId) {
            case 0:
                fragment.dismissSpinner();
                Logger2.logDebug(fragment.logTag);
                fragment.findingSyladex = false;
                fragment.host.handleEvent(null, "OPEN_ONBOARDING_FLOW_WITH_SYLADEX_GUIDE_FRAG");
                break;
            case 1:
                fragment.dismissSpinner();
                fragment.removingSoundController = false;
                fragment.presenter.showError(16010);
                break;
            case 2:
                // Moves from the unpairing phase to the removing phase: the unpairing flag is
                // cleared, the device is removed by accessory id, and the removing flag is set
                // before the fragment's own timeout starts.
                fragment.unpairingSoundController = false;
                fragment.getGatewayRepository().removeDevice(fragment.speakerModel.accessoryId);
                fragment.removingSoundController = true;
                fragment.startTimeout();
                break;
            default:
                // Removal timed out
                fragment.dismissSpinner();
                fragment.removingIntegration = false;
                AnalyticsLogger.getInstance(fragment.getActivity()).logModel(1312, null, 13124);
                fragment.showSpeakerNotRemovedDialog();
                break;
        }
    }
}
