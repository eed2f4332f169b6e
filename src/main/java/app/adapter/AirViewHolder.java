/*
 * Binds one air purifier row in the scene accessory list and handles taps on it. The checkbox and
 * the container report selection to the adapter's SceneController. The fan-level area opens an
 * AirSettingDrawer seeded from the accessory's first Stv. The on/off toggle flips that Stv's fan
 * setting between 0 and 1 and updates the toggle image, the state text and the fan-level label.
 * hsAccessory must be assigned before any click, the controller's owner must be a
 * SceneAccessoriesFragment and its target a GatewayRepository.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.data3.GatewayRepository;
import app.pairing.ClickDispatcher;
import app.scene.SceneController;
import app.scene.ui.SceneAccessoriesFragment;
import app.state2.DeviceNameResolver;
import app.support.TextHelpers;
import app.timer.AirSettingDrawer;
import app.ui.BaseViewHolder;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.AirSetting;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.Stv;

public final class AirViewHolder extends BaseViewHolder implements View.OnClickListener {

    public final DeviceAdapter adapter;
    public final ImageView infoIcon;
    public final TextView fanLevelView;
    public final LinearLayout fanSettingLayout;
    public final TextView nameView;

    public final RelativeLayout fanLevelLayout;
    public final TextView stateView;
    public final ImageView toggleView;
    public final CheckBox checkBox;
    /**
     * Accessory shown by this row, assigned from outside when the row is bound; every click branch
     * reads it, so it must be non-null before the first tap.
     */
    public HSAccessory hsAccessory;

    public AirViewHolder(DeviceAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        toggleView = itemView.findViewById(R.id.airOnOffToggle);
        checkBox = itemView.findViewById(R.id.airCheckbox);
        nameView = itemView.findViewById(R.id.airAccessoryName);
        stateView = itemView.findViewById(R.id.onOffState);
        fanLevelLayout = itemView.findViewById(R.id.fanLevelLayout);
        RelativeLayout airLayout = itemView.findViewById(R.id.rlAirAccessory);
        fanLevelView = itemView.findViewById(R.id.fanLevel);
        fanSettingLayout = itemView.findViewById(R.id.llFanSetting);
        infoIcon = itemView.findViewById(R.id.ivInfo);


        // Each of the four clickable views gets its own ClickDispatcher built from this holder and
        // 4; onClick below switches on the id of the tapped view.
        checkBox.setOnClickListener(new ClickDispatcher(this, 4));
        airLayout.setOnClickListener(new ClickDispatcher(this, 4));
        toggleView.setOnClickListener(new ClickDispatcher(this, 4));
        fanLevelLayout.setOnClickListener(new ClickDispatcher(this, 4));
    }

    @Override
    public void onClick(View v) {
        final SceneController selection = adapter.selection;
        boolean value;
        switch (v.getId()) {
            case R.id.airCheckbox:
                // A CheckBox has already toggled itself when its click listener runs, so negating
                // gives the state before the tap; the container branch passes the same pre-tap
                // state by reading the untouched box.
                value = !((CompoundButton) v).isChecked();
                selection.onOutletChecked(hsAccessory, value);
                break;

            case R.id.rlAirAccessory:
                value = ((CheckBox) v.findViewById(R.id.airCheckbox)).isChecked();
                selection.onOutletChecked(hsAccessory, value);

                break;
            case R.id.fanLevelLayout:
                SceneAccessoriesFragment sceneAccessoriesFragment = (SceneAccessoriesFragment) selection.owner;
                // Stores the accessory's first Stv on the fragment, then copies its fan setting
                // and instance id into a fresh AirSetting for the drawer, so the drawer gets a new
                // object rather than the stored Stv; an empty Stv list throws here.
                sceneAccessoriesFragment.airSetting = hsAccessory.getStvList().get(0);
                AirSetting airSetting = new AirSetting();
                airSetting.setFanLevel(sceneAccessoriesFragment.airSetting.getFanSetting());
                airSetting.setInstanceId(sceneAccessoriesFragment.airSetting.getInstanceId());
                DialogFragment fanSpeedDialog = AirSettingDrawer.newInstance(airSetting);
                // Shown through the fragment's child fragment manager and tagged with the drawer's
                // canonical class name.
                fanSpeedDialog.show(sceneAccessoriesFragment.getChildFragmentManager(),
                        AirSettingDrawer.class.getCanonicalName());
                break;
            case R.id.airOnOffToggle:
                HSAccessory hsAirAccessory = hsAccessory;

                // The group is looked up by the accessory's integer instance id and is used only
                // to build the toggle's content description.
                HSGroup group = ((GatewayRepository) selection.target).getGroupAt(hsAirAccessory.getInstanceIdInt());

                // An unreachable accessory gets the unreachable dialog, and neither the model nor
                // the row changes.
                if (hsAirAccessory.isBroken()) {
                    sceneAccessoriesFragment = (SceneAccessoriesFragment) selection.owner;
                    sceneAccessoriesFragment.showUnreachableDialog(R.string.un_reachable_outlet);
                } else {
                    Stv purifySetting = hsAirAccessory.getStvList().get(0);
                    purifySetting.setInstanceId(hsAirAccessory.getInstanceId());

                    // Any nonzero fan setting counts as on. For example, setting 3 becomes 0, the
                    // text reads off, the fan-level row is hidden and its label shows the integer
                    // progress. Setting 0 becomes 1, the text reads on, the row is shown and the
                    // label shows the localized auto word.
                    if (purifySetting.getFanSetting() != 0) {
                        setOffState(hsAirAccessory, group);
                        purifySetting.setFanSetting(0);
                        setStateText(R.string.off_lowercase);
                        fanLevelLayout.setVisibility(View.GONE);
                        fanLevelView.setText(String.format(fanLevelView.getContext()
                                .getString(R.string.fan_level_), String.valueOf((int) purifySetting.getFanSettingProgress())));
                    } else {
                        setOnState(hsAirAccessory, group);
                        purifySetting.setFanSetting(1);
                        setStateText(R.string.on_lowercase);
                        fanLevelLayout.setVisibility(View.VISIBLE);
                        fanLevelView.setText(String.format(fanLevelView.getContext()
                                .getString(R.string.fan_level_), fanLevelView.getContext().getString(R.string.auto_lowercase)));
                    }
                }
                break;
        }
    }


    /**
     * Shows the off toggle image and labels it Air_<room>_<accessory>_Off, with both names
     * resolved through DeviceNameResolver using the adapter's context; setOnState mirrors this
     * with the on image and _On.
     */
    public void setOffState(HSAccessory accessory, HSGroup group) {
        Context context = adapter.context;
        String roomName = DeviceNameResolver.getGroupDisplayName(context, group);
        String accessoryName = DeviceNameResolver.getAccessoryDisplayName(context, accessory);
        toggleView.setImageResource(R.drawable.toggle_off);
        String contentDescription = "Air_" + roomName + "_" + accessoryName + "_Off";
        toggleView.setContentDescription(contentDescription);

    }

    public void setOnState(HSAccessory accessory, HSGroup group) {
        Context context = adapter.context;
        String roomName = DeviceNameResolver.getGroupDisplayName(context, group);
        String accessoryName = DeviceNameResolver.getAccessoryDisplayName(context, accessory);
        toggleView.setImageResource(R.drawable.toggle_on);
        String contentDescription = "Air_" + roomName + "_" + accessoryName + "_On";
        toggleView.setContentDescription(contentDescription);
    }

    /**
     * Gives each row view a content description made of the prefix Air_, the room and accessory
     * display names and a suffix per view, so a Kitchen room with an accessory named Purifier
     * gives Air_Kitchen_Purifier_purifierState for the state text.
     */
    public void bindContentDescriptions(HSAccessory hsAccessory, HSGroup hsGroup) {
        DeviceAdapter adapter = this.adapter;
        Context context = adapter.context;

        String roomName = DeviceNameResolver.getGroupDisplayName(context, hsGroup);
        String airAccessoryName = DeviceNameResolver.getAccessoryDisplayName(context, hsAccessory);

        checkBox.setContentDescription(
                "Air_" + roomName + "_" + airAccessoryName + "_select_device_name");

        nameView.setContentDescription("Air_" + roomName + "_" + airAccessoryName);

        fanLevelView.setContentDescription("Air_" + roomName + "_" + airAccessoryName + "_fanLevel");
        TextHelpers.appendAndSetDescription(new StringBuilder("Air_").append(roomName).append("_"),
                airAccessoryName, "_fanLevel", fanLevelView);

        stateView.setContentDescription("Air_" + roomName + "_" + airAccessoryName + "_purifierState");
    }

    /**
     * Fills the turn_air_purifier format string with the localized word named by stateId, which is
     * a string resource id such as on_lowercase or off_lowercase.
     */
    public void setStateText(int stateId) {
        stateView.setText(String.format(stateView.getContext()
                .getString(R.string.turn_air_purifier), stateView.getContext().getString(stateId)));
    }
}
