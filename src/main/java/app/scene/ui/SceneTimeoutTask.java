/*
 * Timeout handlers for scene save and edit, chosen by kind. Each one first stops if the fragment
 * has lost its activity or is no longer added. Kind 0 clears the dirty and saving flags and
 * dismisses dialogs. It then shows how the stored scene differs from the gateway's copy, or shows
 * a retry dialog, and always asks for accessory updates. Kind 1 and the default both set saving
 * and call deleteScene, except that kind 1 shows a retry dialog when the scene has no positive
 * instance id.
 */
package app.scene.ui;

import com.selravik.tradfri.lighting.ipso.Scene;

import java.util.ArrayList;

import app.scene.edit.SceneEditPresenter;

/**
 * A class to handle timeout task for save scene.
 */
public final class SceneTimeoutTask implements Runnable {
  public final int kind;

  public final CreateSceneFragment fragment;

  public SceneTimeoutTask(CreateSceneFragment view, int kind) {
    this.kind = kind;
    this.fragment = view;

  }

  @Override
  public void run() {
    switch (kind) {
      case 0: {
        CreateSceneFragment view = fragment;
        if (view.getActivity() == null || !view.isAdded()) {
          return;
        }
        SceneEditPresenter presenter1 = view.presenter;
        presenter1.sceneDirty = false;
        presenter1.saving = false;
        CreateSceneFragment view2 = presenter1.view;
        view2.dismissDialogs();
        Scene presetScene = presenter1.initialScene;

        // Only a positive instance id is looked up on the gateway. For example, id 12 with a
        // gateway copy gives the list of differences from diffScenes, while id 0 shows the retry
        // dialog.
        if (presetScene.getInstanceIdInt() > 0) {
          Scene gatewayScene = presenter1.gateway.getScene(presetScene.getInstanceIdInt());
          if (gatewayScene != null) {
            // The differences are kept in the presenter as a new list and shown against the
            // initial scene.
            presenter1.sceneChanges = new ArrayList<>(presenter1.diffScenes(presetScene, gatewayScene));
            view2.showSceneErrorList(presenter1.sceneChanges, presetScene);
          } else {
            // With no gateway copy found, the timeout is only logged and no error list is shown.
            view2.logDebug("onGetSceneByIdTimeout sceneReceivedFromGateway is null");
          }
        } else {
          view2.showRetrySaveDialog(presenter1.errorMessageId);
        }
        // Runs on both branches, so accessory state is requested again after every save timeout.
        view2.requestAccessoriesUpdate(presenter1.collectInstanceIds());
        return;
      }
      case 1: {
        CreateSceneFragment view = fragment;
        if (view.getActivity() == null || !view.isAdded()) {
          return;
        }
        SceneEditPresenter presenter1 = view.presenter;
        CreateSceneFragment view2 = presenter1.view;
        Scene presetScene = presenter1.initialScene;
        // A scene with a positive id goes to deleteScene with saving set. One without an id ends
        // with the retry dialog and a scene update request.
        if (presetScene.getInstanceIdInt() > 0) {
          presenter1.saving = true;
          view2.logDebug("Calling getSceneBy Id onCreateEditSceneTimeout");
          presenter1.deleteScene();
        } else {
          view2.dismissDialogs();
          view2.logDebug("onCreateEditSceneTimeout mScene instance id is null");
          view2.showRetrySaveDialog(presenter1.errorMessageId);
          view2.requestSceneUpdate(presenter1.collectInstanceIds(), 0, 0);
          return;
        }
        return;
      }
      default: {
        CreateSceneFragment view = fragment;
        if (view.getActivity() == null || !view.isAdded()) {
          return;
        }
        SceneEditPresenter presenter1 = view.presenter;
        // Unlike kind 1, this path does not check the instance id before calling deleteScene.
        presenter1.saving = true;
        presenter1.view.logDebug("Calling getSceneBy Id onEditSceneTimeout");
        presenter1.deleteScene();
        return;
      }
    }
  }
}
