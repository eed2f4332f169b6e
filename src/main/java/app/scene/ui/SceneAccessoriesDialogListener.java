package app.scene.ui;

import android.view.View;

import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import app.scene.SceneController;

/**
 * One listener type for several dialog buttons, chosen by action. 0, 2, 3 and other values only
 * close popupDialog; 1 also rebuilds; 4 and 5 close syladexQueueDialog.
 */
public final class SceneAccessoriesDialogListener implements View.OnClickListener {

    public final int action;
    public final SceneAccessoriesFragment owner;

    public SceneAccessoriesDialogListener(SceneAccessoriesFragment owner,int action) {
        this.action =action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SceneController migrationController;
        switch(action) {
            case 0:
                owner.popupDialog.dismiss();
                break;
            case 1:
                owner.popupDialog.dismiss();
                migrationController = owner.presenter;

                // unusedFlag is set by CheckChangeListener action 0. When checked,
                // SYLADEX_GROUPING_POPUP is stored as true before syncAndBuild runs.
                if (owner.unusedFlag) {
                    AppDataManager sabController = (AppDataManager) migrationController.source;
                    sabController.putBoolean("SYLADEX_GROUPING_POPUP", true);
                }
                migrationController.syncAndBuild();
                break;
            case 2:
                owner.popupDialog.dismiss();
                break;
            case 3:
                owner.popupDialog.dismiss();
                break;
            case 4:
                owner.syladexQueueDialog.dismiss();
                SceneController scenePresenter = owner.presenter;
                // clearQueueChecked is set by CheckChangeListener's other action. When checked,
                // SYLADEX_QUEUE_CLEAR_POPUP is stored before the selection is confirmed.
                if (owner.clearQueueChecked) {
                    AppDataManager audioQueisPlayingMoodsAreSameController = (AppDataManager) scenePresenter.source;
                    audioQueisPlayingMoodsAreSameController.putBoolean("SYLADEX_QUEUE_CLEAR_POPUP", true);
                }

                owner.onSelectionConfirmed();
                break;
            case 5:
                SceneAccessoriesFragment presenter = owner;
                // The flag is reset before the speaker dialog opens, so action 4 later sees false
                // unless the box is checked again.
                if (presenter.clearQueueChecked) {
                    presenter.clearQueueChecked = false;
                }
                presenter.syladexQueueDialog.dismiss();

                presenter.presenter.showSpeakerDialog();

                break;
            default:
                owner.popupDialog.dismiss();
        }


    }
}
