/*
 * Handles clicks on the welcome activity's dialog buttons, with kind choosing the action. Every
 * branch dismisses a dialog. Kinds 1 and 5 then open the timers or edit-timers screen, and kind 3
 * pops the back stack first. Kind 4 dismisses updateDialog and clears isForcedOtaDialogVisible
 * instead of touching activeDialog and isDialogShown. The listener reads and writes the activity's
 * fields directly, so activeDialog must be non-null whenever any kind other than 4 fires.
 */
package ui.welcome.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.filter2.ActionBarFragment;
import app.timer.EditTimersFragment;
import app.timer.TimersFragment;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;

public final class WelcomeClickListener implements View.OnClickListener {

    /**
     * Kinds 0, 2, 6, 7 and any value without its own case only dismiss activeDialog and clear
     * isDialogShown; kind 6 dismisses before clearing the flag.
     */
    public final int kind;
    public final WelcomeActivity activity;

    public WelcomeClickListener(WelcomeActivity welcomeActivity, int kind) {
        this.kind = kind;
        this.activity = welcomeActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.isDialogShown = false;
                this.activity.activeDialog.dismiss();
                return;
            case 1:
                WelcomeActivity welcomeActivity = this.activity;
                welcomeActivity.isDialogShown = false;
                welcomeActivity.activeDialog.dismiss();
                ActionBarFragment actionBarFragment = welcomeActivity.currentFragment;
                // The timers screen is already showing, so no second copy is pushed; the dialog
                // has still been dismissed.
                if (actionBarFragment instanceof TimersFragment) {
                    return;
                }
                TimersFragment timersFragment = new TimersFragment();
                FragmentManager supportFragmentManager = welcomeActivity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // Replaces whatever sits in base_fragment, tagged with the class name, and records
                // the step on the back stack so that back returns to the previous screen.
                transaction.replace(R.id.base_fragment, timersFragment, TimersFragment.class.getCanonicalName());
                transaction.addToBackStack(null);
                welcomeActivity.commitFragmentSafely(transaction);
                return;
            case 2:
                WelcomeActivity welcomeActivity2 = this.activity;
                welcomeActivity2.isDialogShown = false;
                welcomeActivity2.activeDialog.dismiss();
                return;
            case 3:
                WelcomeActivity welcomeActivity3 = this.activity;
                welcomeActivity3.isDialogShown = false;
                welcomeActivity3.popBackStackSafely();
                welcomeActivity3.activeDialog.dismiss();
                return;
            case 4:
                WelcomeActivity welcomeActivity4 = this.activity;
                // The only kind that leaves isDialogShown and activeDialog untouched.
                welcomeActivity4.updateDialog.dismiss();
                welcomeActivity4.isForcedOtaDialogVisible = false;
                return;
            case 5:
                WelcomeActivity welcomeActivity5 = this.activity;
                welcomeActivity5.isDialogShown = false;
                welcomeActivity5.activeDialog.dismiss();
                ActionBarFragment actionBarFragment2 = welcomeActivity5.currentFragment;
                // Same guard as kind 1, preventing a second edit screen from being stacked.
                if (actionBarFragment2 instanceof EditTimersFragment) {
                    return;
                }
                Fragment editTimersFragment = new EditTimersFragment();
                // Arguments are attached before the transaction, since Android requires
                // setArguments before the fragment is added. The new fragment receives the
                // activity's current smartTask under SMART_TASK_OBJECT.
                Bundle bundle = new Bundle();
                bundle.putSerializable("SMART_TASK_OBJECT", welcomeActivity5.smartTask);
                editTimersFragment.setArguments(bundle);
                FragmentManager supportFragmentManager2 = welcomeActivity5.getSupportFragmentManager();
                FragmentTransaction transaction2 = supportFragmentManager2.beginTransaction();
                transaction2.replace(R.id.base_fragment, editTimersFragment, EditTimersFragment.class.getCanonicalName());
                transaction2.addToBackStack(null);
                welcomeActivity5.commitFragmentSafely(transaction2);
                return;
            case 6:
                WelcomeActivity welcomeActivity6 = this.activity;
                welcomeActivity6.activeDialog.dismiss();
                welcomeActivity6.isDialogShown = false;
                return;
            case 7:
                WelcomeActivity welcomeActivity7 = this.activity;
                welcomeActivity7.isDialogShown = false;
                welcomeActivity7.activeDialog.dismiss();
                return;
            default:
                WelcomeActivity welcomeActivity8 = this.activity;
                welcomeActivity8.isDialogShown = false;
                welcomeActivity8.activeDialog.dismiss();
                return;
        }
    }
}
