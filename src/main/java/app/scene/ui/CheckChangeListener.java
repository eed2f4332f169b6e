/*
 * Reacts to a checkbox toggle for a SceneAccessoriesFragment, doing one of two jobs chosen by the
 * action code fixed at construction. Action 0 records the state in unusedFlag and swaps the
 * clear-queue checkbox icon. Any other action records it in clearQueueChecked and forwards it to
 * the presenter's updateCheckbox. SceneAccessoriesDialogListener reads both flags later, when its
 * dialog buttons are pressed.
 */
package app.scene.ui;

import android.widget.CompoundButton;

import app.scene.SceneController;

import com.selravik.tradfri.lighting.R;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Only 0 is matched explicitly; every other value takes the default branch.
     */
    public final int action;
    public final SceneAccessoriesFragment owner;

    public CheckChangeListener(SceneAccessoriesFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SceneAccessoriesFragment sceneControllerGrowthHelper1;
        SceneController audioShareMood1;
        switch (action) {
            case 0:
                sceneControllerGrowthHelper1 = owner;
                sceneControllerGrowthHelper1.unusedFlag = isChecked;
                // The icon is changed on the fragment found through presenter.owner, not directly
                // on owner, so the presenter must already be linked to a SceneAccessoriesFragment.
                SceneAccessoriesFragment fragment = (SceneAccessoriesFragment) sceneControllerGrowthHelper1.presenter.owner;
                if (isChecked) {
                    fragment.clearQueueCheckBox.setButtonDrawable(fragment.getResources().getDrawable(R.drawable.selected_checkbox_small));
                } else {
                    fragment.clearQueueCheckBox.setButtonDrawable(fragment.getResources().getDrawable(R.drawable.unchecked_checkbox_small));
                }
                break;
            default:
                sceneControllerGrowthHelper1 = owner;
                sceneControllerGrowthHelper1.clearQueueChecked = isChecked;
                audioShareMood1 = sceneControllerGrowthHelper1.presenter;
                audioShareMood1.updateCheckbox(isChecked);
                break;
        }
    }
}
