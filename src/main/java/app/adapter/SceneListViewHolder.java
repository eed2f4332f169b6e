/*
 * Row holder for one scene in the scene list. It finds the row's views once and sends taps on the
 * scene icon to activation. Taps on the menu icon open a popup menu that onSceneMenuItemClick
 * handles. Its bind helpers, called by SceneListAdapter, fill the name, icon, content descriptions
 * and shortcut badge. The scene field is set by the adapter on each bind and is read by every
 * click path and by setShortcutVisibility. onPause saves the adapter's current scene order as JSON
 * in the presenter's preferences.
 */
package app.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;

import app.ui.BaseViewHolder;
import app.callbacks.SceneCallbacks;
import android.os.Bundle;
import androidx.appcompat.widget.PopupMenu;
import app.receiver.AppEventReceiver;
import app.scene.SceneController;
import app.scene.edit.SceneListController;
import app.scene.ui.ActivateSceneDialog;
import app.scene.ui.SceneFragment;
import listeners.PauseResumeListener;

import com.google.gson.Gson;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.util.ShimmerLayout;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.shared.model.OrderedScenes;

import java.util.ArrayList;
import java.util.List;

public final class SceneListViewHolder extends BaseViewHolder implements View.OnClickListener, PauseResumeListener, SceneCallbacks {
    public final SceneListAdapter adapter;
    public final RelativeLayout sceneRow;
    public final ImageView sceneIcon;
    public final TextView nameText;
    public final ImageView menuIcon;
    public final ImageView shortcutIcon;
    public final TextView shortcutCountText;
    public final ShimmerLayout shimmerLayout;
    /**
     * Rebuilt on each menu tap, so it holds only the most recent popup.
     */
    public PopupMenu popupMenu;
    public Scene scene;

    public SceneListViewHolder(@NonNull final SceneListAdapter sceneListAdapter, @NonNull View view) {
        super(view);
        adapter = sceneListAdapter;
        sceneRow = view.findViewById(R.id.scene_list_row);
        sceneIcon = view.findViewById(R.id.scene_item_icon);
        nameText = view.findViewById(R.id.group_item_name);
        menuIcon = view.findViewById(R.id.menu_icon);
        shortcutIcon = view.findViewById(R.id.iv_shortcut);
        shortcutCountText = view.findViewById(R.id.tv_number_shortcut);
        shimmerLayout = view.findViewById(R.id.shimmer_layout);
        // The shimmer's duration is set once here; the adapter starts and stops the shimmer on
        // each bind.
        shimmerLayout.setShimmerAnimationDuration(1500);
        sceneIcon.setOnClickListener(this);
        this.menuIcon.setOnClickListener(this);
    }
    @Override
    public void onPause() {
        // Refreshes this row first, then stores the ids of all scenes in list order, not just this
        // row's, under the SCENES_ORDER key. Example: scenes with ids 7, 3 and 9 are saved as the
        // id list [7, 3, 9] inside an OrderedScenes object.
        this.adapter.notifyItemChanged(getAdapterPosition());
        SceneListController presenter = this.adapter.presenter;
        // persist the current order as a list of scene instance ids
        ArrayList<Integer> sceneIds = new ArrayList<>();
        for (Scene orderedScene : (List<Scene>) this.adapter.scenes) {
            sceneIds.add(Integer.valueOf(orderedScene.getInstanceIdInt()));
        }
        OrderedScenes orderedScenes = new OrderedScenes();
        orderedScenes.setScenesIdList(sceneIds);
        String json = new Gson().toJson(orderedScenes);
        presenter.preferences.putString("SCENES_ORDER", json);
    }
    @Override
    public void onResume() {
        // Dims the whole row to half opacity.
        this.itemView.setAlpha(0.5f);
    }
    @Override
    public void onClick(final View view) {
        SceneListAdapter sceneListAdapter = this.adapter;
        switch (view.getId()) {
            case R.id.menu_icon:
                // The popup is anchored to the tapped menu icon and aligned to its end edge; the
                // all-off scene gets its own menu resource.
                this.popupMenu = new PopupMenu(sceneListAdapter.context, view, GravityCompat.END);
                Scene scene = this.scene;
                
                @MenuRes int sceneMenu = scene.getIkeaMoods() == 3
                    ? R.menu.all_off_scene_menu_item
                    : R.menu.custom_scene_menu_item;
                
                this.popupMenu.inflate(sceneMenu);

                PopupMenu menu = this.popupMenu;
                menu.setOnMenuItemClickListener(this::onSceneMenuItemClick);
                menu.show();
                return;
            case R.id.scene_item_icon:
                Scene scene1 = this.scene;
                SceneListController presenter = sceneListAdapter.presenter;
                SceneFragment sceneFragment = presenter.sceneView;
                // Ordinary scenes open the activation dialog at once; the all-off scene takes the
                // path below.
                if (scene1.getIkeaMoods() != 3) {
                    ActivateSceneDialog.newInstance(scene1).show(sceneFragment.getActivity().getSupportFragmentManager(), ActivateSceneDialog.class.getCanonicalName());
                    return;
                }
                
                // If the gateway has light settings, the presenter records the scene and the
                // fragment gets a fresh handler and SceneController. That controller is then
                // started with the settings and a broadcast receiver built on the same controller.
                // With no settings, the presenter shows a popup for the scene instead.
                ArrayList moodsForAllOff = presenter.gateway.getLightSettings();
                if (moodsForAllOff.size() > 0) {
                    presenter.selectedScene = scene1;

                    sceneFragment.handler = new Handler();
                    sceneFragment.helper = new SceneController(sceneFragment.getAPIManager(), sceneFragment.getCacheManager(), sceneFragment);

                    androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(sceneFragment.getContext());

                    AppEventReceiver receiver = new AppEventReceiver(broadcastManager, sceneFragment.helper, 1);

                    sceneFragment.helper.start(moodsForAllOff, receiver);
                } else {
                    presenter.showScenePopup(scene1);
                }
        
        }
    }

    /**
     * The scene's menu: edit opens the scene editor with a copy of the scene, delete asks to
     * delete it; other items do nothing.
     */
    public final boolean onSceneMenuItemClick(android.view.MenuItem item) {
        SceneFragment fragment = adapter.presenter.sceneView;
        if (item.getItemId() == R.id.delete_scene) {
            fragment.showDeleteDialog(scene);
        } else if (item.getItemId() == R.id.edit_scene) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("SCENE_DETAILS", scene.clone());
            fragment.host.handleEvent(bundle, "CREATE_SCENES_EVENT");
        }
        // Returns true for every item, so the click counts as handled even for items it ignores.
        return true;
    }

    public final void bindScene(String name, @DrawableRes Integer iconId, String editSuffix) {
        nameText.setText(name);
        nameText.setContentDescription(name);
        sceneIcon.setImageResource(iconId);
        // Clearing the background removes the loader drawable left by a placeholder bind when a
        // row is recycled.
        this.nameText.setBackgroundResource(0);
        this.sceneIcon.setContentDescription(name + "_activateIcon");
        // Content descriptions join the scene name and a fixed suffix: the name "Relax" with the
        // suffix "_editIcon" gives "Relax_editIcon".
        this.menuIcon.setContentDescription(name + editSuffix);
    }

    public final void bindAllOffScene(@DrawableRes Integer iconId, String editSuffix) {
        TextView nameText = this.nameText;
        nameText.setText(R.string.all_off);
        nameText.setContentDescription("All off");
        ImageView sceneIcon = this.sceneIcon;
        sceneIcon.setImageResource(iconId);
        nameText.setBackgroundResource(0);
        sceneIcon.setContentDescription(this.adapter.context.getString(R.string.all_off) + "_activateIcon");
        // Unlike bindScene, the menu description is the caller's string as given, with no name in
        // front.
        this.menuIcon.setContentDescription(editSuffix);
    }

    public final void setShortcutVisibility(int visibility) {
        ImageView shortcutIcon = this.shortcutIcon;
        shortcutIcon.setVisibility(visibility);
        // Needs scene to be set; the generic description is written even when the icon is being
        // hidden.
        shortcutIcon.setContentDescription(this.scene.getName() + "_assigned_shortcut_btn");
    }
}
