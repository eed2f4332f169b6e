/*
 * Runnable that flushes Logger2, sets the view model's appData to 1 and then calls onEnterStep for
 * mode 0 or onLeaveStep for any other mode on the OnboardingBaseFragment.
 */
package app.pairing3;

import app.analytics.Logger2;

public final class StepRunnable implements Runnable {
    // Selects which of the shared actions this instance runs.
    public final int mode;
    public final OnboardingBaseFragment fragment;

    public StepRunnable(OnboardingBaseFragment onboardingBaseFragment, int mode) {
        this.mode = mode;
        this.fragment = onboardingBaseFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Logger2.flush();
                // appData is set before the step callback, so onEnterStep and onLeaveStep already
                // see the value 1.
                this.fragment.createViewModel().appData = 1;
                this.fragment.onEnterStep();
                return;
            default:
                OnboardingBaseFragment onboardingBaseFragment = this.fragment;
                Logger2.flush();
                onboardingBaseFragment.createViewModel().appData = 1;
                this.fragment.onLeaveStep();
                return;
        }
    }
}
