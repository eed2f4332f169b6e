/*
 * Shows a row with a group name, detail text and an add button, and turns a tap on the button into
 * one of three events for the home listener, reached through the presenter's screen. The
 * presenter, accessory set and scene flag are public fields set from outside. onClick reads them
 * directly, so all three must be assigned before the first tap.
 */
package app.groupui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;

import java.util.List;

import app.accessory.control.AccessoryGroupPresenter;
import app.features.HomeAdapter;

public final class AddLightsViewHolder extends BaseDropdownViewHolder
        implements View.OnClickListener {

    public final TextView groupNameView;
    public final TextView detailTextView;
    public final Button addButton;
    public final RelativeLayout parentLayout;
    public final Context context;
    public ValneRiaSet accessorySet;
    public boolean isScenePresent;
    public AccessoryGroupPresenter presenter;

    public AddLightsViewHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;
        this.groupNameView = itemView.findViewById(R.id.group_name);
        this.detailTextView = itemView.findViewById(R.id.detail_text);
        this.addButton = itemView.findViewById(R.id.add_new_lights);
        this.parentLayout = itemView.findViewById(R.id.ll_parent);
        // The holder handles its own button tap, and onClick matches the id of the add button.
        this.addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.add_new_lights) {
            AccessoryGroupPresenter groupPresenter = presenter;
            boolean scenePresent = isScenePresent;
            ValneRiaSet set = this.accessorySet;
            HomeAdapter homeAdapter = groupPresenter.screen;
            // The device list of the set's group is fetched before the scene flag is checked, so
            // the repository is queried even when the scene branch returns.
            List devices = groupPresenter.chandelierRepository.getGroupDevices(set.getHsGroup());
            // The order of checks picks the event. With the scene flag set, ADD_BLIND_CLICKED is
            // sent whatever the list holds. Otherwise a group with at least one device gives
            // ADD_LIGHTS_CLICKED, and an empty group falls through to ADD_GROUP_EVENT. Each event
            // is sent with a null bundle.
            if (scenePresent) {
                homeAdapter.homeListener.handleEvent(null, "ADD_BLIND_CLICKED");
                return;
            }
            if (!devices.isEmpty()) {
                homeAdapter.homeListener.handleEvent(null, "ADD_LIGHTS_CLICKED");
                return;
            }
            homeAdapter.homeListener.handleEvent(null, "ADD_GROUP_EVENT");
        }
    }
}
