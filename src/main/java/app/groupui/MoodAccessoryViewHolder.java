package app.groupui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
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
import app.analytics.Logger2;
import app.coap.UrlBuilder;
import app.state2.DeviceIcons;
import app.state2.DeviceNameResolver;
import app.state2.DeviceUiUtils;
import app.layout.LightingUtils;
import ui.presenter.SettingsView;

/**
 * ViewHolder for an accessory shown together with its room name and a mood circle.
 */
public final class MoodAccessoryViewHolder extends BaseDropdownViewHolder
        implements View.OnClickListener, SettingsView {
    public final ToggleButton switchToggle;
    public final TextView nameView;
    public final TextView roomNameView;
    public final ImageView moodCircle;
    public final Context context;
    public final ImageView imageView;
    public final LinearLayout outerLayout;
    public ValneRiaSet accessorySet;
    /**
     * Display name of the first accessory in the set. It is the prefix of the icon and switch
     * descriptions and is null until confirmGroupChange runs.
     */
    public String accessoryName;
    public AccessoryGroupPresenter presenter;
    // The secondary presenter handles mood circle clicks
    public AccessoryGroupPresenter secondPresenter;

    /*
      MoodAccessoryViewHolder constructor: ToggleButton initialized here
    */
    public MoodAccessoryViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        imageView = itemView.findViewById(R.id.image_view);
        switchToggle = itemView.findViewById(R.id.acc_switch_icon);
        nameView = itemView.findViewById(R.id.text_view);
        roomNameView = itemView.findViewById(R.id.group_name);
        moodCircle = itemView.findViewById(R.id.mood_circle);
        outerLayout = itemView.findViewById(R.id.ll_room_outer_parent);

        // Register click listeners
        moodCircle.setElevation(context.getResources().getDimension(R.dimen.padding_5));
        moodCircle.setOnClickListener(this);
        // Reset the switch without notifying a listener
        switchToggle.setOnCheckedChangeListener(null);
        switchToggle.setChecked(false);
    }

    @Override
    public void setAccessoryIcon(int index, HSAccessory acc) {
        //Update the Accessory Tile Icon based on the state(ON/OFF) of the Accessory
        Drawable drawable = DeviceIcons.getAccessoryDrawable(context, acc, index);
        imageView.setImageDrawable(drawable);
        //Setting content description for Accessory Icon
        updateContentDescriptions(index);
    }

    @Override
    public void showEmptyState() {
        // Clear the mood circle with a transparent fill
        GradientDrawable drawable = (GradientDrawable) LightingUtils.getDrawable(context, R.drawable.mood_circle);
        // The mood_circle resource must inflate to a GradientDrawable, or the cast above fails.
        drawable.setColor(LightingUtils.getColor(context, android.R.color.transparent));
        moodCircle.setBackground(drawable);
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void hideContent() {
        outerLayout.setBackgroundResource(R.drawable.shadow);
        float sideMargin = context.getResources().getDimension(R.dimen.elevation_space);
        // The side margin is the elevation_space dimension, truncated to whole pixels.
        applyContentMargins(context, (int) sideMargin, outerLayout);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        //Enabling or Disabling the Switch On/Off based on isEnabled(True or False)
        switchToggle.setEnabled(isEnabled);
    }

    @Override
    public void setBusy(boolean isUpdating) {
        // Detach the listener so that setChecked does not trigger it
        this.switchToggle.setOnCheckedChangeListener(null);
        this.switchToggle.setChecked(isUpdating);
        // Reset the listener
        setChangeListener();
    }

    @Override
    public void setNameAt(int index, String fileUrl) {
        //Update the Accessory Tile Icon based on the state(ON/OFF) of the Accessory
        Drawable drawable = DeviceIcons.getChannelDrawable(index, context, fileUrl);
        imageView.setImageDrawable(drawable);
        //Setting content description for Accessory Icon
        updateContentDescriptions(index);
    }

    @Override
    public void removeAt(int position) {
        // The argument is a color resource id, despite its name.
        int accessoryNameColor = context.getResources().getColor(position);
        nameView.setTextColor(accessoryNameColor);
    }

    @Override
    public void addAccessory(HSAccessory hsAccessory) {
        String accessoryNameStr = DeviceNameResolver.getAccessoryDisplayName(context, hsAccessory);
        nameView.setText(accessoryNameStr);

        // Configure content description for TTS
        StringBuilder nameDesc = new StringBuilder();
        nameDesc.append(accessoryNameStr).append("_DeviceName");
        nameView.setContentDescription(nameDesc.toString());
    }

    @Override
    public void showGroup(HSGroup group) {
        // The room name gets its own "_RoomName" description, matching the "_DeviceName" one on
        // the accessory name.
        String nameStr = DeviceNameResolver.getGroupDisplayName(context, group);
        roomNameView.setText(nameStr);
        // Configure content description for TTS
        StringBuilder nameDesc = new StringBuilder();
        nameDesc.append(nameStr).append("_RoomName");
        roomNameView.setContentDescription(nameDesc.toString());
    }

    @Override
    public void showAccessories(List groupList) {
        // Fill the circle part with blended color and icon
        GradientDrawable drawable = UrlBuilder.buildColorDrawable(context, groupList, false);
        moodCircle.setBackground(drawable);
    }

    @Override
    public void confirmGroupChange(ValneRiaSet accessorySet, AccessoryGroupPresenter presenter, AccessoryGroupPresenter secondPresenter) {
        this.presenter = presenter;
        this.secondPresenter = secondPresenter;
        this.accessorySet = accessorySet;

        // The set must hold at least one accessory, since get(0) throws on an empty list. Only the
        // first accessory is named.
        HSAccessory accessory = accessorySet.getAccessoryList().get(0);
        this.accessoryName = DeviceNameResolver.getAccessoryDisplayName(context, accessory);
    }

    /**
     * Handles clicks on the mood circle.
     * @param view - clicked view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mood_circle:
                // Clicks go to the secondary presenter, so confirmGroupChange must run before the
                // first click.
                secondPresenter.onMoodCircleClick(this.accessorySet);
                break;
            default:
                view.getId();
                Logger2.logDebug("df.h0");
                break;
        }
        LightingUtils.performHaptic(view);
    }

    /*
      Attaches the checked change listener to the On/Off Switch
    */
    @Override
    public void setChangeListener() {
        // Each call builds a new listener that replaces any earlier one.
        // A tap on the switch turns the room's single outlet on or off.
        this.switchToggle.setOnCheckedChangeListener((button, isChecked) -> presenter.toggleOnOff(accessorySet.getAccessoryList().get(0)));
    }

    @Override
    public void setStatusText(int textIndex) {
        // The argument is used as a View visibility constant for the mood circle.
        this.moodCircle.setVisibility(textIndex);
    }

    /*
        Set content description
        On/Off_img.image_state
        on/off button/switch_img.image_state
    */
    public void updateContentDescriptions(int drawableState) {
        String stateLabel = DeviceUiUtils.getDeviceStateLabel(drawableState);
        StringBuilder imgDesc = new StringBuilder();
        imgDesc.append(this.accessoryName).append("_Icon_").append(stateLabel);
        imageView.setContentDescription(imgDesc.toString());

        StringBuilder switchDesc = new StringBuilder();
        switchDesc.append(accessoryName).append("_OnOff_").append(stateLabel);
        switchToggle.setContentDescription(switchDesc.toString());
    }
}
