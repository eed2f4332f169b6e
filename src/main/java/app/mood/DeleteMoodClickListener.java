/*
 * Handles the two buttons of the mood delete dialog: mode 0 cancels and any other mode deletes. It
 * writes CreateMoodFragment's flags directly and expects its deleteDialog to be non-null when
 * clicked.
 */
package app.mood;

import android.view.View;

import com.selravik.tradfri.lighting.ipso.IPSODevice;

import app.analytics.AnalyticsLogger;

public final class DeleteMoodClickListener implements View.OnClickListener {
    public final int mode;
    public final CreateMoodFragment fragment;

    public DeleteMoodClickListener(CreateMoodFragment createMoodFragment, int mode) {
        this.mode = mode;
        this.fragment = createMoodFragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.mode;
        CreateMoodFragment createMoodFragment = this.fragment;
        switch (i) {
            case 0:
                createMoodFragment.isDeleteDialogVisible = false;
                createMoodFragment.deleteDialog.dismiss();
                return;
            // isDeleting is set before the spinner shows, so a scene broadcast or onResume can
            // finish the wait. The request and the analytics event go out only when the group is
            // non-null. Otherwise the spinner stays until its 15-second timeout.
            default:
                createMoodFragment.isDeleting = true;
                createMoodFragment.isDeleteDialogVisible = false;
                createMoodFragment.showSpinner();
                IPSODevice device = createMoodFragment.group;
                if (device != null) {
                    String groupId = device.getInstanceId();
                    createMoodFragment.deviceManager.updateGroupName(groupId, createMoodFragment.moodId);
                    AnalyticsLogger.getInstance(createMoodFragment.getActivity()).logScreenEvent(1112, createMoodFragment.moodId, createMoodFragment.logTag);
                }
                createMoodFragment.deleteDialog.dismiss();
        }
    }
}
