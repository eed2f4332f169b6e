package app.groupui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;

import java.util.List;

import app.accessory.control.AccessoryGroupPresenter;
import app.state2.DeviceIcons;
import app.state2.DeviceNameResolver;
import app.state2.DeviceUiUtils;
import ui.presenter.SettingsView;

/**
 * The ViewHolder for the Accessory View.
 */
public final class OutletAccessoryViewHolder extends BaseDropdownViewHolder implements SettingsView {
    public final Context context;
    public final ImageView imageView;
    public final LinearLayout outerLayout;
    public final TextView nameView;
    public final ToggleButton switchToggle;
    public AccessoryGroupPresenter presenter;
    /**
     * Holds the accessory's display name, set in confirmGroupChange and used as the prefix of
     * every content description. Before that call it is null, and the descriptions begin with
     * "null".
     */
    public String accessoryId;

    /*
      Holds the AccessorySet object
    */
    public ValneRiaSet accessorySet;
    public final View dividerView;

    /*
      Constructor
    */
    public OutletAccessoryViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        this.imageView = view.findViewById(R.id.image_view);
        this.switchToggle = view.findViewById(R.id.acc_switch_icon);
        this.nameView = view.findViewById(R.id.text_view);
        this.outerLayout = view.findViewById(R.id.ll_acc_outer_parent);
        this.dividerView = view.findViewById(R.id.accessory_divider);
        // Reset the switch without notifying a listener
        switchToggle.setOnCheckedChangeListener(null);
        switchToggle.setChecked(false);
    }

    @Override
    public void showAccessories(List accessorySets) {
    }

    /**
     * Enables or disables the On/Off Switch Icon.
     *
     * @param enabled - boolean value related to enabled/disabled nature of the Switch Icon
     */
    @Override
    public void setEnabled(boolean enabled) {
        switchToggle.setEnabled(enabled);
    }

    /**
     * Does nothing.
     */
    @Override
    public void showRetry() {
        // Used here to show the divider with the bottom shadow.
        showWithBottomShadow(context, dividerView, outerLayout);
    }

    @Override
    public void showEmptyState() {
        // Used here to show the divider with the wide bottom shadow.
        showWithWideBottomShadow(context, dividerView, outerLayout);
    }

    /**
     * Shows the divider and applies the shadow background without margins.
     */
    @Override
    public void hideContent() {
        dividerView.setVisibility(View.VISIBLE);
        this.outerLayout.setBackgroundResource(R.drawable.shadow_ltrt);
        applyMarginsWithOffset(context, 0, outerLayout);
    }

    /**
     * Sets the icon for the Accessory based on the state (such as On or Off).
     *
     * @param drawableState - accessory off or on
     * @param accessory     - the accessory for which resource id is requested and set
     */
    @Override
    public void setAccessoryIcon(int drawableState, HSAccessory accessory) {
        // Icon and description are updated together so the spoken state matches the drawn one.
        Drawable drawable = DeviceIcons.getAccessoryDrawable(context, accessory, drawableState);
        imageView.setImageDrawable(drawable);
        updateContentDescriptions(drawableState);
    }

    /**
     * Sets the channel icon according to the state (on or off).
     *
     * @param drawableState  - accessory on or off
     * @param channelMarkUrl - the channel url for which drawable is requested
     */
    @Override
    public void setNameAt(int drawableState, String channelMarkUrl) {
        // Sets the channel icon from channelMarkUrl. No name text changes here.
        Drawable drawable = DeviceIcons.getChannelDrawable(drawableState, context, channelMarkUrl);
        imageView.setImageDrawable(drawable);
        updateContentDescriptions(drawableState);
    }

    /*
        Set content description
        On/Off_img.image_state
        on/off button/switch_img.image_state
    */
    public void updateContentDescriptions(int drawableState) {
        String stateLabel = DeviceUiUtils.getDeviceStateLabel(drawableState);
        StringBuilder imgDesc = new StringBuilder();
        imgDesc.append(accessoryId).append("_Icon_").append(stateLabel);
        imageView.setContentDescription(imgDesc.toString());

        StringBuilder switchDesc = new StringBuilder();
        switchDesc.append(accessoryId).append("_OnOff");
        switchToggle.setContentDescription(switchDesc.toString());
    }

    /**
     * Sets the name of the Accessory by resolving the reference name for the accessory.
     *
     * @param hsAccessory - the accessory that is being shown
     */
    @Override
    public void addAccessory(HSAccessory hsAccessory) {
        String accessoryNameStr = DeviceNameResolver.getAccessoryDisplayName(context, hsAccessory);
        nameView.setText(accessoryNameStr);

        // Configure content description for TTS
        StringBuilder nameDesc = new StringBuilder();
        nameDesc.append(accessoryNameStr).append("_DeviceName");
        nameView.setContentDescription(nameDesc.toString());
    }

    /**
     * Does nothing.
     */
    @Override
    public void showGroup(HSGroup hsGroup) {
    }

    /*
        Sets the text color of the accessory name
    */
    @Override
    public void removeAt(int color) {
        // The argument must be a color resource id, since it is resolved through the resources.
        int accessoryNameColor = context.getResources().getColor(color);
        nameView.setTextColor(accessoryNameColor);
    }

    /**
     * Sets the On/Off Switch Icon according to whether it’s enabled or disabled.
     *
     * @param isSwitchedOn - boolean value related to on/off nature of the individual group switch
     */
    @Override
    public void setBusy(boolean isSwitchedOn) {
        // The listener is detached before setChecked so a programmatic change is not reported as a
        // user toggle. A fresh listener is attached afterwards.
        switchToggle.setOnCheckedChangeListener(null);
        switchToggle.setChecked(isSwitchedOn);
        setChangeListener();
    }

    @Override
    public void setStatusText(int textId) {
    }

    /**
     * Stores the accessory set and presenter, and resolves the accessory name.
     *
     * @param accessorySet       - accessory assigned
     * @param accessoryPresenter - the presenter
     * @param secondPresenter    - the secondary presenter
     */
    @Override
    public void confirmGroupChange(ValneRiaSet accessorySet, AccessoryGroupPresenter accessoryPresenter, AccessoryGroupPresenter secondPresenter) {
        // The secondary presenter is not kept by this holder.
        this.presenter = accessoryPresenter;

        this.accessorySet = accessorySet;

        HSAccessory accessory = accessorySet.getHsAccessory();
        this.accessoryId = DeviceNameResolver.getAccessoryDisplayName(context, accessory);
    }

    /**
     * Attaches the checked change listener to the On/Off Switch.
     */
    @Override
    public void setChangeListener() {
        // Each call builds a new listener that replaces any earlier one.
        // A tap on the switch turns the outlet on or off.
        switchToggle.setOnCheckedChangeListener((button, isChecked) -> presenter.toggleOnOff(accessorySet.getHsAccessory()));
    }
}
