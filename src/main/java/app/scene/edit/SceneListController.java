/*
 * Drives the scene list fragment through two display modes and keeps the create-scene button in
 * sync with the gateway's data. refreshScenes reads scenes from the gateway repository and first
 * updates the button state before it feeds the list adapter. Scene mode and reorder mode toggle
 * the same set of fragment views in opposite directions. The button is enabled when the gateway or
 * the group manager reports at least one group. All of these methods assume that sceneView and the
 * other collaborators have been set before they are called.
 */
package app.scene.edit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.adapter.SceneListAdapter;
import app.gateway.BaseGatewayActivity;
import app.data3.AppComponent;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import scenedialog.AllOffSceneDialog;
import app.scene.ui.ActivateSceneDialog;
import app.scene.ui.SceneFragment;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;

import java.util.List;

/**
 * SceneListController drives the scene list screen, its reorder mode and the create button state
 */
public final class SceneListController {

    public boolean reorderActive;
    public AppDataManager preferences;
    public Scene selectedScene;
    public SceneFragment sceneView;
    public GatewayController listener;
    public GatewayRepository gateway;
    public AppComponent sceneRepo;
    public Scene pendingScene;
    public boolean fabEnabled;

    public SceneListController() { }

    /**
     * A stored preference picks the dialog. When ALL_OFF_POPUP is true, an ActivateSceneDialog is
     * built for the scene. Otherwise an AllOffSceneDialog receives the scene in its arguments
     * under SCENE_BUNDLE. On that second path the host activity must be a BaseGatewayActivity, or
     * the cast throws.
     */
    public final void showScenePopup(Scene scene) {
        Fragment view = this.sceneView;
        SharedPreferences prefs = this.preferences.prefs;
        if (prefs.getBoolean("ALL_OFF_POPUP", false)) {
            ActivateSceneDialog dialog = ActivateSceneDialog.newInstance(scene);
            dialog.show(view.getActivity().getSupportFragmentManager(), ActivateSceneDialog.class.getCanonicalName());

        } else {
            AllOffSceneDialog dialog = new AllOffSceneDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SCENE_BUNDLE",scene);
            dialog.setArguments(bundle);
            dialog.show(((BaseGatewayActivity) view.getActivity()).getSupportFragmentManager(), AllOffSceneDialog.class.getCanonicalName());

        }
    }

    /**
     * The button state is updated before the list is touched. An existing adapter is reused, given
     * the new list and the fragment's reorder flag, and redrawn. On the first call, when no
     * adapter exists, the fragment builds the list itself.
     */
    public final void refreshScenes() {
        List scenes = this.gateway.getScenes();
        this.updateFabState(scenes);

        SceneFragment view = this.sceneView;
        if (view.adapter != null) {
            boolean isLandingOrientation = view.reorderMode;
            SceneListAdapter adapter = view.adapter;
            adapter.scenes = scenes;
            adapter.editMode = isLandingOrientation;
            adapter.notifyDataSetChanged();
        } else {
            view.setupScenes(scenes);
        }
    }

    /**
     * Makes the views that reorder mode hides visible again and restores the reorder icon. The
     * button is enabled if the gateway has groups or, failing that, if the group manager returns a
     * non-empty list; sceneRepo must be a SyladexGroupManager for that check. With no groups at
     * all, the no-devices view is shown and the card is styled as disabled.
     */
    public final void enterSceneMode() {
        AppComponent sceneRepo = this.sceneRepo;
        SceneFragment view = this.sceneView;
        SceneListAdapter adapter = view.adapter;
        adapter.editMode = false;
        adapter.notifyDataSetChanged();
        view.addShortcutLayout.setVisibility(View.VISIBLE);
        view.divider.setVisibility(View.VISIBLE);
        view.createSceneButton.show();
        view.rightNavButton.setVisibility(View.VISIBLE);
        view.leftNavButton.setVisibility(View.VISIBLE);
        view.setActionBarTitleRes(R.string.scenes);
        String observer = "scenes";
        view.setActionBarInfoDescription(observer);
        view.settingIcon.setImageResource(R.drawable.ic_reorder_groups);
        observer = "scenesReorder";
        view.settingIcon.setContentDescription(observer);

        if (this.gateway.hasGroups()) {
            this.fabEnabled = true;
            view.noDevicesView.setVisibility(View.INVISIBLE);
        } else {
            ((SyladexGroupManager)sceneRepo).getAllGroups();
            if (((SyladexGroupManager)sceneRepo).getAllGroups().size() > 0) {
                this.fabEnabled = true;
                view.noDevicesView.setVisibility(View.INVISIBLE);
            } else {
                this.fabEnabled = false;
                view.noDevicesView.setVisibility(View.VISIBLE);
                view.applyCardStyle(R.drawable.float_disabled_btn, false);
            }
        }
    }

    /**
     * Puts the adapter in edit mode, hides the shortcut area, divider, create button and both nav
     * buttons, and turns the setting icon into a confirm check. It leaves fabEnabled unchanged, so
     * enterSceneMode recomputes it on the way back.
     */
    public final void enterReorderMode() {
        SceneFragment view = this.sceneView;
        SceneListAdapter adapter = view.adapter;
        adapter.editMode = true;
        adapter.notifyDataSetChanged();
        view.addShortcutLayout.setVisibility(View.GONE);
        view.divider.setVisibility(View.GONE);
        view.createSceneButton.hide();
        view.rightNavButton.setVisibility(View.GONE);
        view.leftNavButton.setVisibility(View.GONE);
        view.settingIcon.setImageResource(R.drawable.check_icon);
        String observer = "reorderSceneOk";
        view.settingIcon.setContentDescription(observer);
        view.noDevicesView.setVisibility(View.INVISIBLE);
        view.setActionBarTitleRes(R.string.reorder_);
        String description = "reorderScenes";
        view.setActionBarInfoDescription(description);
    }

    /**
     * Scene creation is offered only below 20 scenes: with 19 the group check runs, while with 20
     * or a null list the card is just styled as disabled. On that path fabEnabled and the
     * no-devices view are left as they were.
     */
    public final void updateFabState(List scenes) {
        AppComponent controller = this.sceneRepo;
        SceneFragment home = this.sceneView;
        if (scenes != null && scenes.size() < 20) {
            int color = R.drawable.float_active_btn;
            boolean active = true;
            if (this.gateway.hasGroups()) {
                this.fabEnabled = active;
                home.noDevicesView.setVisibility(View.INVISIBLE);
                home.applyCardStyle(color, active);
            } else {
                ((SyladexGroupManager)controller).getAllGroups();
                if (((SyladexGroupManager)controller).getAllGroups().size() > 0) {
                    this.fabEnabled = active;
                    home.noDevicesView.setVisibility(View.INVISIBLE);
                    home.applyCardStyle(color, active);
                } else {
                    this.fabEnabled = false;
                    home.noDevicesView.setVisibility(View.VISIBLE);
                    home.applyCardStyle(R.drawable.float_disabled_btn, false);
                }
            }
        } else {
            home.applyCardStyle(R.drawable.float_disabled_btn, false);
        }
    }

    /** The scene list screen, under the name the scene menu uses. */
    public final SceneFragment getFragment() { return sceneView; }
}
