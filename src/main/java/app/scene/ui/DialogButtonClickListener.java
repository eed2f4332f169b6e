/*
 * Routes clicks from SceneFragment dialogs according to a fixed index. Index 0 dismisses the
 * many-scene dialog and index 1 dismisses the delete-confirmation dialog. Any other index
 * dismisses the delete-confirmation dialog and then applies the fragment's selected scene through
 * its SceneListController, showing a spinner and logging the event first.
 */
package app.scene.ui;

import android.view.View;

import com.selravik.tradfri.lighting.ipso.IPSODevice;
import com.selravik.tradfri.lighting.ipso.Scene;

import app.analytics.AnalyticsLogger;
import app.data3.GatewayRepository;
import app.scene.edit.SceneListController;

public final class DialogButtonClickListener implements View.OnClickListener {

    /**
     * Fragment that holds the dialogs and the selected scene; onClick reads them when the click
     * happens, not at construction.
     */
    public final SceneFragment owner;
    /**
     * Picks the branch in onClick; values other than 0 and 1 all take the apply path.
     */
    public final int buttonIndex;

    public DialogButtonClickListener(SceneFragment fragment, int i) {
        this.buttonIndex = i;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        SceneListController presenter;
        switch (this.buttonIndex) {
            case 0:
                this.owner.manySceneDialog.dismiss();
                break;
            case 1:
                this.owner.confirmDeleteDialog.dismiss();
                break;
            default:
                SceneFragment fragment = this.owner;

                fragment.confirmDeleteDialog.dismiss();

                presenter = fragment.presenter;
                Scene scene = fragment.selectedScene;

                // The scene is stored on the controller before the apply request goes out, so
                // later callbacks can find which scene was requested.
                presenter.pendingScene = scene;
                SceneFragment fragment1 = presenter.sceneView;
                fragment1.showSpinnerDialog();

                GatewayRepository gatewayRepository = presenter.gateway;

                IPSODevice group = gatewayRepository.getSelectedGroup();

                // When getIkeaMoods() returns 4, the target is the device whose id matches the
                // scene's own instance id, not the selected group.
                if (scene.getIkeaMoods() == 4) {
                    group = gatewayRepository.findDevice(scene.getInstanceId());
                }

                AnalyticsLogger.getInstance(fragment1.getContext()).logScene(1168, 1, scene, 0L, null, false, false);
                // Set before applyScene, so the flag is already true if the listener answers
                // synchronously.
                presenter.reorderActive = true;
                presenter.listener.applyScene(group.getInstanceId(), scene.getInstanceId());
                break;
        }
    }
}
