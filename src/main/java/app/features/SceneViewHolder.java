/*
 * Holds one tile in the home scenes list and turns taps on its icon into events sent to the
 * homeListener of the presenter's screen. An existing scene sends ACTIVATE_SCENE with that scene.
 * A null scene sends CREATE_SCENES_EVENT when accessories or groups exist, and
 * SHOW_ADD_DEVICES_ALERT_DIALOG otherwise.
 */
package app.features;

import app.accessory.control.AccessoryGroupPresenter;
import app.ui.BaseViewHolder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.util.ShimmerLayout;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;

import java.util.ArrayList;

/**
 * A null scene is handled as the add-scene slot: tapping it starts scene creation instead of
 * activation.
 */
public final class SceneViewHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Set from outside and read only at click time, so a rebound holder acts on whatever scene it
     * holds when tapped.
     */
    public Scene scene;
    public final HomeScenesAdapter adapter;
    public final ImageButton iconButton;
    public final TextView nameText;
    public final ShimmerLayout shimmerLayout;

    public SceneViewHolder(HomeScenesAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.iconButton = (ImageButton) view.findViewById(R.id.scene_item_icon);
        this.nameText = (TextView) view.findViewById(R.id.group_item_name);
        ShimmerLayout shimmerLayout = (ShimmerLayout) view.findViewById(R.id.shimmer_layout);
        this.shimmerLayout = shimmerLayout;
        // Shimmer animation runs for 1500 ms per cycle.
        shimmerLayout.setShimmerAnimationDuration(1500);
        // Only the icon gets a listener; onClick also ignores any other view id.
        this.iconButton.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getId() != R.id.scene_item_icon) {
            return;
        }
        Scene scene = this.scene;
        AccessoryGroupPresenter accessoryGroupPresenter = adapter.getPresenter();
        HomeAdapter homeAdapter = accessoryGroupPresenter.screen;
        if (scene == null) {
            // The cast requires groupRepository to be a SyladexGroupManager.
            ArrayList allGroups = ((SyladexGroupManager) accessoryGroupPresenter.groupRepository).getAllGroups();
            // Either condition is enough: zero groups but some accessories still starts creation.
            if (accessoryGroupPresenter.chandelierRepository.hasAccessories() || allGroups.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("FROM_INTRO_HOME", false);
                // A new Scene goes under the same SCENE_DETAILS key that activation uses.
                bundle.putSerializable("SCENE_DETAILS", new Scene());
                homeAdapter.homeListener.handleEvent(bundle, "CREATE_SCENES_EVENT");
                return;
            }
            // No bundle is sent with the alert event.
            homeAdapter.homeListener.handleEvent(null, "SHOW_ADD_DEVICES_ALERT_DIALOG");
            return;
        }
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("SCENE_DETAILS", scene);
        homeAdapter.homeListener.handleEvent(bundle2, "ACTIVATE_SCENE");
    }
}
