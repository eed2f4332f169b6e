/*
 * Binds one outlet row. The toggle flips the first Plug's on/off value and the toggle image. The
 * checkbox and the container add or remove the outlet's integer instance id in the devices of the
 * controller's group, which is cast to SpeakerSessionState. hsAccessory must be set before any
 * click, the controller's target must be a GatewayRepository and its owner a
 * SceneAccessoriesFragment.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data3.GatewayRepository;
import app.scene.SceneController;
import app.scene.ui.SceneAccessoriesFragment;
import app.state2.DeviceNameResolver;
import app.ui.BaseViewHolder;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.IPSODevice;
import com.selravik.tradfri.lighting.ipso.Plug;

import state.SpeakerSessionState;

public final class PlugViewHolder extends BaseViewHolder implements View.OnClickListener {

    public final TextView nameView;
    public final TextView stateView;
    public final View divider;
    public final RelativeLayout container;
    public final ImageView toggleView;
    public final CheckBox checkBox;
    public final DeviceAdapter adapter;
    public HSAccessory hsAccessory;

    public PlugViewHolder(DeviceAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.plugAccessoryName);
        stateView = itemView.findViewById(R.id.plugStateValue);
        divider = itemView.findViewById(R.id.plugDivider);
        container = itemView.findViewById(R.id.plugAccessoriesContainer);
        toggleView = itemView.findViewById(R.id.outlet_on_off);
        checkBox = itemView.findViewById(R.id.plugAccessoryCheckbox);

        toggleView.setOnClickListener(this);
        container.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean value;
        final SceneController controller = adapter.selection;
        switch (v.getId()) {
            case R.id.outlet_on_off:
                HSAccessory hsPlugAccessory = hsAccessory;

                GatewayRepository gateway = (GatewayRepository) controller.target;
                // The group is used only to build the toggle's content description.
                HSGroup group = gateway.getGroupAt(hsPlugAccessory.getInstanceIdInt());

                if (hsPlugAccessory.isBroken()) {
                    SceneAccessoriesFragment fragment = (SceneAccessoriesFragment) controller.owner;
                    fragment.showUnreachableDialog(R.string.un_reachable_outlet);
                } else {
                    // The image is chosen from isOn() before the plug is flipped, so an outlet
                    // that is on now shows the off image.
                    if (hsPlugAccessory.isOn()) {
                        setOffState(hsPlugAccessory, group);
                    } else {
                        setOnState(hsPlugAccessory, group);
                    }

                    Plug plug = hsPlugAccessory.getPlugList().get(0);
                    // Flips the first plug, so on becomes 0 and off becomes 1; an empty plug list
                    // throws at get(0).
                    plug.setOnOff(plug.isOnOff() ? 0 : 1);
                }

                break;

            case R.id.plugAccessoriesContainer:
                // A container tap does not toggle the box, so this is its current state: a checked
                // outlet has its id removed and an unchecked one has it added, the same net effect
                // as tapping the box itself.
                value = ((CheckBox) v.findViewById(R.id.plugAccessoryCheckbox)).isChecked();

                IPSODevice device = hsAccessory;
                SpeakerSessionState state = (SpeakerSessionState) controller.group;

                if (value) {
                    controller.removeId(device.getInstanceIdInt(), state.devices);
                } else {
                    controller.addId(device.getInstanceIdInt(), state.devices);
                }

                break;

            case R.id.plugAccessoryCheckbox:
                // The checkbox has already toggled itself, so this is the new state
                value = ((CompoundButton) v).isChecked();

                device = hsAccessory;
                state = (SpeakerSessionState) controller.group;

                // A box that is now checked adds the id, and one that is now unchecked removes it.
                if (value) {
                    controller.addId(device.getInstanceIdInt(), state.devices);
                } else {
                    controller.removeId(device.getInstanceIdInt(), state.devices);
                }

                break;
        }
    }

    /**
     * Shows the off image and sets Outlets_<room>_<accessory>_Off as the description; setOnState
     * does the same with the on image and _On.
     */
    public void setOffState(HSAccessory accessory, HSGroup group) {
        Context context = adapter.context;
        String roomName = DeviceNameResolver.getGroupDisplayName(context, group);
        String accessoryName = DeviceNameResolver.getAccessoryDisplayName(context, accessory);
        toggleView.setImageResource(R.drawable.toggle_off);
        toggleView.setContentDescription("Outlets_" + roomName + "_" + accessoryName + "_Off");
    }

    public void setOnState(HSAccessory accessory, HSGroup group) {
        Context context = adapter.context;
        String roomName = DeviceNameResolver.getGroupDisplayName(context, group);
        String accessoryName = DeviceNameResolver.getAccessoryDisplayName(context, accessory);
        toggleView.setImageResource(R.drawable.toggle_on);
        toggleView.setContentDescription("Outlets_" + roomName + "_" + accessoryName + "_On");
    }
}
