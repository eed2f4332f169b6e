/*
 * Binds one light row. The checkbox and the container report selection through
 * SceneController.onLightChecked. The circle opens an AccessoryControlFragment for the light
 * unless the accessory is unreachable or such a dialog is already visible. The open dialog is
 * tracked in the owning SceneAccessoriesFragment's accessoryTypeModel field, which carries that
 * state from one tap to the next.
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

import androidx.fragment.app.DialogFragment;

import app.colorwheel.AccessoryControlFragment;
import app.scene.SceneController;
import app.scene.ui.SceneAccessoriesFragment;
import app.state2.DeviceNameResolver;
import app.ui.BaseViewHolder;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;

public final class LightViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final ImageView circleView;
    public final TextView nameView;
    public final DeviceAdapter adapter;
    public final TextView stateView;
    public final CheckBox checkBox;
    public final View divider;
    public HSAccessory hsAccessory;

    public LightViewHolder(DeviceAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.lightAccessoryName);
        divider = itemView.findViewById(R.id.lightDivider);
        RelativeLayout container = itemView.findViewById(R.id.lightAccessoriesContainer);
        stateView = itemView.findViewById(R.id.lightStateValue);
        circleView = itemView.findViewById(R.id.accessory_circle);
        checkBox = itemView.findViewById(R.id.lightAccessoryCheckbox);

        circleView.setOnClickListener(this);
        container.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SceneController selection = adapter.selection;
        boolean value;
        switch (v.getId()) {
            case R.id.lightAccessoriesContainer:
                // The container tap leaves the box untouched, so this is the pre-tap state; the
                // checkbox branch below negates its already-toggled state to pass the same value.
                value = ((CheckBox) v.findViewById(R.id.lightAccessoryCheckbox)).isChecked();
                selection.onLightChecked(hsAccessory, value);

                break;
            case R.id.accessory_circle:
                SceneAccessoriesFragment fragment = (SceneAccessoriesFragment) selection.owner;
                HSAccessory hsLightAccessory = hsAccessory;

                // An unreachable light shows the unreachable dialog with the un_reachable_outlet
                // text and opens nothing else.
                if (hsLightAccessory.isBroken()) {
                    fragment.showUnreachableDialog(R.string.un_reachable_outlet);
                } else {
                    DialogFragment dialog = fragment.accessoryTypeModel;

                    // A new dialog opens only when none is stored or the stored one is no longer
                    // visible, so repeated taps while it is showing do nothing.
                    if (dialog == null || !dialog.isVisible()) {
                        DialogFragment newDialog = new AccessoryControlFragment();

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SELECTED_ACCESSORY", hsLightAccessory);
                        newDialog.setArguments(bundle);
                        // Stored before it is shown, so the visibility check above sees this
                        // dialog on the next tap.
                        fragment.accessoryTypeModel = (AccessoryControlFragment) newDialog;
                        // Shown through the fragment's own fragment manager, with the accessory
                        // passed under the SELECTED_ACCESSORY argument.
                        newDialog.show(fragment.getFragmentManager(), AccessoryControlFragment.class.getCanonicalName());
                    }
                }

                break;
            case R.id.lightAccessoryCheckbox:
                value = !((CompoundButton) v).isChecked();
                selection.onLightChecked(hsAccessory, value);

                break;
        }
    }

    /**
     * Content descriptions combine Lights_, the room and accessory display names and a suffix per
     * view; the circle's suffix is the caller's lightValue.
     */
    public void bindContentDescriptions(HSAccessory hsAccessory, HSGroup hsGroup, String lightValue) {
        Context context = adapter.context;

        String roomName = DeviceNameResolver.getGroupDisplayName(context, hsGroup);
        String lightAccessoryName = DeviceNameResolver.getAccessoryDisplayName(context, hsAccessory);

        nameView.setContentDescription("Lights_" + roomName + "_" + lightAccessoryName);
        stateView.setContentDescription("Lights_" + roomName + "_" + lightAccessoryName + "_device_status");
        checkBox.setContentDescription(
                "Lights_" + roomName + "_" + lightAccessoryName + "_select_device_name");


        circleView.setContentDescription(new StringBuilder("Lights_" + roomName + "_" + lightAccessoryName + "_").append(lightValue).toString());
    }
}
