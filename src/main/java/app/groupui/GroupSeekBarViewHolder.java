/*
 * Binds a room row for dimmable lights and routes all its controls through the shared
 * AccessoryGroupPresenter. The controls are an on/off button, a colour circle, a mood circle, an
 * expand/collapse area and a brightness seek bar. The presenter, accessory set, room name and
 * group id are public fields assigned from outside before use. The on/off button keeps its state
 * as a text tag compared with the localized on label. The presenter's updateDeferred flag is set
 * when a drag starts and cleared when it ends, just before the list refresh and the brightness
 * command.
 */
package app.groupui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.layout.SeekBarWithProgressOverlayView;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;

import app.accessory.control.AccessoryGroupPresenter;
import app.analytics.Logger2;
import lighting.GroupBrightnessController;
import app.features.HomeAdapter;
import app.state2.ToggleState;
import app.support.TextHelpers;
import app.layout.LightingUtils;
import ui.presenter.ProgressView;

/**
 * View Holder for Group SeekBar. This view holds the Accessory Group Seek Bar.
 */
public final class GroupSeekBarViewHolder extends BaseDropdownViewHolder
        implements View.OnClickListener, ProgressView, SeekBar.OnSeekBarChangeListener {

    public final String TAG = GroupSeekBarViewHolder.class.getCanonicalName();

    public final TextView nameView;
    public final ImageButton onOffButton;
    public final ImageView groupCircle;
    public final ImageView moodCircle;
    public final SeekBar seekBar;
    public final Context context;
    public final TextView accessoryCountView;
    public final LinearLayout roomOuterLayout;

    public AccessoryGroupPresenter presenter;
    public ValneRiaSet accessorySet;
    /**
     * Brightness as this row last knew it. It is reset to 0 when the button turns the group off
     * and recomputed from the accessory list after each drag, and the old value is passed to
     * setGroupBrightness.
     */
    public int brightness;

    public String roomName;
    public int groupId;

    /**
     * AccessoryGroupView constructor
     *
     * @param itemView - group layout view
     */
    public GroupSeekBarViewHolder(Context context, View itemView, TextView overlay) {
        super(itemView);

        this.context = context;
        this.nameView = itemView.findViewById(R.id.group_name);
        this.onOffButton = itemView.findViewById(R.id.groupOnOffButton);
        this.groupCircle = itemView.findViewById(R.id.group_circle);
        this.moodCircle = itemView.findViewById(R.id.mood_circle);
        this.accessoryCountView = itemView.findViewById(R.id.tv_accessory_count);
        this.roomOuterLayout = itemView.findViewById(R.id.ll_room_outer_parent);

        moodCircle.setElevation(context.getResources().getDimension(R.dimen.padding_5));

        SeekBarWithProgressOverlayView groupSeekBarView = itemView.findViewById(R.id.dynamic_seek_bar);
        groupSeekBarView.setTopPositionOffset(ToggleState.getInstance().sortMode);
        groupSeekBarView.setYPositionOffset(2.75f);
        groupSeekBarView.setOverlayTextView(overlay);
        seekBar = groupSeekBarView.getSeekBar();
        int paddingWidth = (int)context.getResources().getDimension(R.dimen.thumb_half_width);
        seekBar.setPadding(paddingWidth, 0, paddingWidth, 0);
        this.onOffButton.setOnClickListener(this);
        groupCircle.setOnClickListener(this);
        moodCircle.setOnClickListener(this);
        View expandCollapseLayout = itemView.findViewById(R.id.fl_device_count);
        expandCollapseLayout.setOnClickListener(this);
        // The holder listens to its own seek bar, so the three SeekBar callbacks below receive the
        // drags.
        groupSeekBarView.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onExpand() {
        setExpandedStyle(context, roomOuterLayout, accessoryCountView);
        TextHelpers.appendAndSetDescription(new StringBuilder(), this.roomName, "_DropdownIcon_expand", this.accessoryCountView);
    }

    @Override
    public void onCollapseAnimated() {
        setCollapsedStyleWide(context, roomOuterLayout, accessoryCountView);
        TextHelpers.appendAndSetDescription(new StringBuilder(), this.roomName, "_DropdownIcon_collapse", this.accessoryCountView);
    }

    /**
     * This method is called when the On/Off button, the group circle, the mood circle or the device count is clicked.
     *
     * @param view - the clicked view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_device_count:
                presenter.toggleGroupExpanded(groupId);
                break;
            case R.id.groupOnOffButton: {
                ImageButton button = onOffButton;
                // The tag holds the current state as text and must be set before the first click,
                // because toString on a null tag throws. A case-insensitive match with the
                // localized on string means the group is on, so this click turns it off.
                String currentState = button.getTag().toString();
                String onLabel = context.getString(R.string.on);
                if (currentState.equalsIgnoreCase(onLabel)) {
                    button.setTag(context.getResources().getString(R.string.off));
                    button.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_room_off_black));
                    // Turning off also sets the cached brightness and the seek bar to 0.
                    presenter.setGroupPower(accessorySet, 0);
                    this.brightness = 0;
                    seekBar.setProgress(0);
                } else {
                    button.setTag(context.getResources().getString(R.string.on));
                    button.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_room_on_blue));
                    // Turning on leaves the cached brightness and the seek bar progress as they
                    // were.
                    presenter.setGroupPower(accessorySet, 1);
                }
                // The refresh restarts from this click, and the list shows the change now.
                presenter.scheduleUpdate();
                presenter.flushUpdate();
                break;
            }
            case R.id.group_circle: {
                AccessoryGroupPresenter groupPresenter = presenter;
                ValneRiaSet set = accessorySet;
                // The colour tray opens only when the sender reports that colour setting is not
                // blocked for this set. Otherwise the tap gives only haptic feedback.
                if (!groupPresenter.lightCommandSender.isColorSettingBlocked(set)) {
                    HomeAdapter homeAdapter = groupPresenter.screen;
                    Bundle bundle = new Bundle();
                    // The set goes into the bundle as a Serializable under GROUP_ACCESSORY_SET.
                    bundle.putSerializable("GROUP_ACCESSORY_SET", set);
                    homeAdapter.homeListener.handleEvent(bundle, "SHOW_GROUP_COLOR_SETTING_TRAY");
                }
                break;
            }
            case R.id.mood_circle:
                presenter.onMoodCircleClick(this.accessorySet);
                break;
            default:
                view.getId();
                Logger2.logDebug(TAG);
                break;
        }
        LightingUtils.performHaptic(view);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Haptic feedback at the ends of the range
        if (fromUser && (progress < 1 || progress > 99)) {
            // Fires on each user progress event at 0 or below, or 100 or above. Changes made in
            // code don't trigger it.
            LightingUtils.performHaptic(this.seekBar);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stays true until onStopTrackingTouch clears it, marking a drag in progress for the
        // presenter.
        presenter.updateDeferred = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AccessoryGroupPresenter groupPresenter = presenter;
        int progress = seekBar.getProgress();
        ValneRiaSet set = accessorySet;
        // The brightness from before the drag is read first, because it is overwritten at the end.
        int previousBrightness = this.brightness;
        // An update is scheduled both before and after the command, and updateDeferred is cleared
        // before the adapter refresh.
        groupPresenter.scheduleUpdate();
        groupPresenter.updateDeferred = false;
        HomeAdapter homeAdapter = groupPresenter.screen;
        homeAdapter.refresh();
        homeAdapter.reportEvent(1130, set.getHsGroup().getInstanceId());
        GroupBrightnessController brightnessController = groupPresenter.lightCommandSender;
        // Sent with the old brightness, the set and the new progress. The level is then broadcast
        // for the group, and brightness is recomputed from the accessories, so it may differ from
        // the progress.
        brightnessController.setGroupBrightness(previousBrightness, set, progress);
        homeAdapter.broadcastLevel(set.getHsGroup(), progress);
        this.brightness = brightnessController.calculateBrightness(set.getAccessoryList());
        groupPresenter.scheduleUpdate();
    }

    /**
     * Applies the standard collapsed style and the collapse description, like onCollapseAnimated
     * but without the wide style.
     */
    @Override
    public void onCollapse() {
        setCollapsedStyle(context, roomOuterLayout, accessoryCountView);
        TextHelpers.appendAndSetDescription(new StringBuilder(), this.roomName, "_DropdownIcon_collapse", this.accessoryCountView);
    }
}
