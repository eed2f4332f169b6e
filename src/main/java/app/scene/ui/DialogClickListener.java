/*
 * One click handler serves several CreateSceneFragment dialogs, and action picks the dialog and
 * button. Action 0 closes the device-unreachable dialog. Action 1 closes the save-selection dialog
 * and pops the back stack. Action 2 closes it and either saves the scene or resets the name field.
 * Any other value closes the pending dialog.
 */
package app.scene.ui;

import android.view.View;

import com.selravik.tradfri.lighting.ipso.Scene;

import app.gateway.BaseGatewayActivity;
import app.scene.edit.SceneEditPresenter;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;

    public final CreateSceneFragment fragment;

    public DialogClickListener(CreateSceneFragment view, int action) {
        this.action = action;
        this.fragment = view;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                /// device unreachable dialog dismiss button
                fragment.deviceUnreachableDialog.dismiss();
                return;
            }
            case 1: {
                /// save current selection dialog
                CreateSceneFragment view = fragment;
                view.saveSelectionDialog.dismiss();
                // The pop is skipped when the fragment has left its activity.
                if (view.getActivity() != null) {
                    ((BaseGatewayActivity) view.getActivity()).popBackStackSafely();
                }
                return;
            }
            case 2: {
                CreateSceneFragment view = fragment;
                view.saveSelectionDialog.dismiss();
                view.isPreviewSave = false;
                SceneEditPresenter presenter1 = view.presenter;
                Scene sceneToSave = view.scene;
                // An empty status text resets the name field instead of saving; otherwise the
                // fragment's current scene is saved.
                if (presenter1.statusText.isEmpty()) {
                    presenter1.view.resetNameField();
                } else {
                    presenter1.onSaveClicked(sceneToSave);
                }
                return;
            }
            default: {
                fragment.pendingDialog.dismiss();
                return;
            }
        }
    }
}
