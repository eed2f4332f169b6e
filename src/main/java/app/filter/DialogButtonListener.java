/*
 * Click handler for InspectFilterSelectionFragment whose behavior is fixed by the action code
 * given at construction. Code 0 sends the back-key event name to the fragment's host with no
 * bundle. Any other code dismisses the fragment's dialog if there is one, clears the expired flag
 * and leaves the filter guide.
 */
package app.filter;

import android.view.View;

import app.analytics.FragmentNavigator;
import app.filter.viewmodel.FilterExpiryDetailViewModel;

public final class DialogButtonListener implements View.OnClickListener {

    public final InspectFilterSelectionFragment owner;

    public DialogButtonListener(InspectFilterSelectionFragment owner, int id) {
        this.action = id;
        this.owner = owner;
    }

    public final int action;

    @Override
    public final void onClick(View view) {
        InspectFilterSelectionFragment owner = this.owner;
        switch (action) {
            case 0:
                owner.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                return;
            default:
                if(owner.getDialog5() != null) {
                    owner.getDialog5().dismiss();
                }
                FilterExpiryDetailViewModel previewData = owner.createViewModel();
                // The flag is cleared both on the view model and through its app data manager
                // before FilterGuide.exit runs with the host.
                previewData.filterExpired = false;
                previewData.appDataManager.setValueFlag(false);
                FilterGuide.exit(owner.host);
        }
    }
}
