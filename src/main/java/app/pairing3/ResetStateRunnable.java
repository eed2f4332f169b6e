/*
 * Runnable that resets the onboarding device view model with applyState(true, false, false),
 * clears isBusy and sets joinFailEvent to null; mode 0 does only that, while any other mode first
 * calls sendCommand(3).
 */
package app.pairing3;

import app.pairing4.DeviceViewModel;

public final class ResetStateRunnable implements Runnable {
    // Selects which of the shared actions this instance runs.
    public final int mode;
    public final OnboardingFragment fragment;

    public ResetStateRunnable(OnboardingFragment onboardingFragment, int mode) {
        this.mode = mode;
        this.fragment = onboardingFragment;
    }

    @Override
    public final void run() {
        DeviceViewModel createViewModel;
        switch (this.mode) {
            case 0:
                createViewModel = this.fragment.createViewModel();
                createViewModel.applyState(true, false, false);
                createViewModel.isBusy.set(false);
                // Setting null replaces any failure value the event held, so observers receive
                // null instead.
                createViewModel.joinFailEvent.setValue(null);
                return;
            default:
                createViewModel = this.fragment.createViewModel();
                // The command is issued before the reset rather than after it.
                createViewModel.sendCommand(3);
                createViewModel.applyState(true, false, false);
                createViewModel.isBusy.set(false);
                createViewModel.joinFailEvent.setValue(null);
                return;
        }
    }
}
