/*
 * Click handler for InstallInstructionsFragment with the same two behaviors, picked by the action
 * code given at construction. Code 0 hands the back-key event name to the host without a bundle.
 * Any other code logs analytics event 1265 with type code 2 and copies the shared ToggleState
 * title into the fragment's InstallInstructionsViewModel.
 */
package app.filter;

import android.view.View;

import app.analytics.AnalyticsLogger;
import app.filter.viewmodel.InstallInstructionsViewModel;
import app.state2.ToggleState;

public final class ViewOnlineLinkListener implements View.OnClickListener {

    public final InstallInstructionsFragment owner;

    public ViewOnlineLinkListener(InstallInstructionsFragment owner, int id) {
        this.action = id;
        this.owner = owner;
    }

    public final int action;

    @Override
    public final void onClick(View view) {
        InstallInstructionsFragment owner = this.owner;
        switch (action) {
            case 0:
                owner.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                return;
            default:
                AnalyticsLogger.getInstance(owner.requireContext()).logEventWithTypeCode(1265, 2);
                InstallInstructionsViewModel installInstructionsViewModel = owner.createViewModel();
                String title = ToggleState.getInstance().title;
                // Only a title with at least one character reaches stepIcons. When the title is
                // null or empty, stepTitles gets a fixed message and stepIcons keeps its value.
                if (title != null && title.length() != 0) {
                    installInstructionsViewModel.stepIcons.setValue(title);
                } else {
                    installInstructionsViewModel.stepTitles.setValue("View Online Link Empty or not valid url");
                }
        }
    }
}
