/*
 * Binds one blind row in the scene accessory list. The checkbox and the container report the row's
 * selection to the adapter's SceneController, and the down selector opens a BlindDialogFragment
 * for the blind. hsAccessory must be assigned before any click, and the controller's owner must be
 * a SceneAccessoriesFragment.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import java.util.List;

import app.blind.BlindDialogFragment;
import app.gateway.BaseGatewayActivity;
import app.scene.SceneController;
import app.scene.ui.SceneAccessoriesFragment;
import app.state2.DeviceNameResolver;
import app.ui.BaseViewHolder;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.Blind;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;

public final class BlindViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final View divider;
    public final DeviceAdapter adapter;
    public final TextView nameView;
    public final CheckBox checkBox;
    public final TextView stateView;
    public final ImageView downSelector;
    public HSAccessory hsAccessory;

    public BlindViewHolder(DeviceAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.blindAccessoryName);
        divider = itemView.findViewById(R.id.blindDivider);
        stateView = itemView.findViewById(R.id.blindStateValue);
        checkBox = itemView.findViewById(R.id.blindAccessoryCheckbox);
        downSelector = itemView.findViewById(R.id.blindDownSelector);
        RelativeLayout container = itemView.findViewById(R.id.blindAccessoryContainer);

        container.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        downSelector.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean value;
        final SceneAccessoriesFragment fragment;
        final SceneController controller = adapter.selection;
        switch (v.getId()) {
            case R.id.blindAccessoryCheckbox:
                // The CheckBox has toggled before this listener runs, so the negation is the
                // pre-tap state; the container branch reads that same pre-tap state directly from
                // the untouched box.
                value = !((CompoundButton) v).isChecked();
                controller.onBlindChecked(hsAccessory, value);
                break;

            case R.id.blindDownSelector:
                fragment = (SceneAccessoriesFragment) controller.owner;
                HSAccessory hsBlindAccessory = hsAccessory;

                // An unreachable blind shows the unreachable dialog and no control dialog opens.
                if (hsBlindAccessory.isBroken()) {
                    fragment.showUnreachableDialog(R.string.un_reachable_blind);
                } else {
                    List<Blind> itemsToControl = hsBlindAccessory.getBlindList();

                    // A null or empty blind list opens nothing, which also keeps the get(0) below
                    // in range.
                    if (itemsToControl != null && !itemsToControl.isEmpty()) {
                        BlindDialogFragment blindDialog = new BlindDialogFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("INSTANCE_ID", hsBlindAccessory.getInstanceId());
                        // The first blind's current position is truncated by the int cast, so a
                        // position of 42.7 would be passed as 42.
                        bundle.putInt("BLIND_LENGTH",
                                (int) itemsToControl.get(0).getCurrentPosition());
                        bundle.putSerializable("SELECTED_ACCESSORY", hsBlindAccessory);
                        blindDialog.setArguments(bundle);
                        // Shown through the host activity's support fragment manager rather than
                        // the fragment's own, tagged with the dialog's canonical class name.
                        blindDialog.show(fragment.getHostActivity().getSupportFragmentManager(),
                                BlindDialogFragment.class.getCanonicalName());
                    }
                }

                break;

            case R.id.blindAccessoryContainer:
                value = ((CheckBox) v.findViewById(R.id.blindAccessoryCheckbox)).isChecked();
                controller.onBlindChecked(hsAccessory, value);
                break;
        }
    }

    /**
     * Builds content descriptions from Blinds_, the room and accessory display names and a suffix
     * per view; the down selector's suffix is the caller's blindValue, so room Bedroom, accessory
     * Shade and value 30 give Blinds_Bedroom_Shade_30.
     */
    public void bindContentDescriptions(HSAccessory hsAccessory, HSGroup hsGroup, String blindValue) {
        Context context = adapter.context;

        String roomName = DeviceNameResolver.getGroupDisplayName(context, hsGroup);
        String accessoryName = DeviceNameResolver.getAccessoryDisplayName(context, hsAccessory);

        nameView.setContentDescription("Blinds_" + roomName + "_" + accessoryName);
        stateView.setContentDescription("Blinds_" + roomName + "_" + accessoryName + "_device_status");
        checkBox.setContentDescription(
                "Blinds_" + roomName + "_" + accessoryName + "_select_device_name");


        downSelector.setContentDescription(new StringBuilder("Blinds_" + roomName + "_" + accessoryName + "_").append(blindValue).toString());
    }
}
