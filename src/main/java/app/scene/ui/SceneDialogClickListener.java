/*
 * Handles the buttons of the CreateSceneFragment dialogs other than those in DialogClickListener.
 * Actions 2 and 3 close the retry dialog, and 3 also saves the scene again. Action 4 closes the
 * save-error dialog. Action 1 deletes through the presenter: it shows the saving dialog, logs an
 * analytics event and applies the scene.
 */
package app.scene.ui;

import android.view.View;

import com.selravik.tradfri.lighting.ipso.IPSODevice;
import com.selravik.tradfri.lighting.ipso.Scene;

import app.analytics.AnalyticsLogger;
import app.data3.GatewayRepository;
import app.scene.edit.SceneEditPresenter;

/**
 * Action selects which scene dialog button this handles: 0 and 1 are the delete dialog's cancel and
 * delete, and values above 4 dismiss the many-scenes dialog.
 */
public final class SceneDialogClickListener implements View.OnClickListener {
    public final int action;

    public final CreateSceneFragment fragment;

    public SceneDialogClickListener(CreateSceneFragment view, int action) {
        this.action = action;
        this.fragment = view;

    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                fragment.deleteSceneDialog.dismiss();
                return;
            }
            case 1: {

                CreateSceneFragment view = fragment;
                view.deleteSceneDialog.dismiss();
                SceneEditPresenter presenter1 = view.presenter;
                IPSODevice sceneDevice = view.scene;
                // The saving dialog is shown on the presenter's view, which stays up while the
                // scene is applied.
                CreateSceneFragment view2 = presenter1.view;

                view2.showSavingSceneDialog();
                GatewayRepository gateway = presenter1.gateway;
                // The target is the gateway's selected group. When the initial scene's moods value
                // is 4, the device found by that scene's instance id is used instead.
                IPSODevice lastActive = gateway.getSelectedGroup();
                final Scene initialScene = presenter1.initialScene;
                if (initialScene.getIkeaMoods() == 4) {
                    lastActive = gateway.findDevice(initialScene.getInstanceId());
                }
                AnalyticsLogger.getInstance(view2.getContext()).logScene(1168, 1, view2.scene, 0L, null, false, false);
                // Marks the scene as changed before the apply request goes out.
                presenter1.sceneDirty = true;
                presenter1.sceneSender.applyScene(lastActive.getInstanceId(), sceneDevice.getInstanceId());
                return;
            }
            case 2: {

                fragment.retrySaveDialog.dismiss();
                return;
            }
            case 3: {
                CreateSceneFragment view = fragment;
                view.retrySaveDialog.dismiss();
                // Retrying reuses the same save path as the normal save button, with the
                // fragment's current scene.
                view.presenter.onSaveClicked(view.scene);
                return;
            }
            case 4: {
                fragment.saveErrorDialog.dismiss();
                return;
            }
            default: {
                fragment.manySceneDialog.dismiss();
            }
        }
    }
}
