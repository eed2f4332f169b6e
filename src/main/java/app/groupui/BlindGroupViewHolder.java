/*
 * Binds a room row for blinds and forwards each user action to the shared AccessoryGroupPresenter.
 * The row has up and down buttons, a pause icon, a seek bar with an overlay label and an
 * expand/collapse area. The presenter, accessory set, room name and group id are public fields set
 * from outside before use, and clicks and drags read them directly. Up sends position 0, down
 * sends 100 and a finished drag sends its progress, and each value is also kept in blindPosition.
 * Pause stops the moving blinds by resetting each one's trigger and identifying it, then schedules
 * a presenter update.
 */
package app.groupui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.layout.SeekBarWithProgressOverlayView;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;

import java.util.ArrayList;

import app.accessory.control.AccessoryGroupPresenter;
import app.data2.PendingTransition;
import app.analytics.Logger2;
import app.state2.ToggleState;
import app.support.TextHelpers;
import app.layout.LightingUtils;
import ui.presenter.LoadingView;

/**
 * ViewHolder for rendering blind group
 */
public final class BlindGroupViewHolder extends BaseDropdownViewHolder implements View.OnClickListener, LoadingView {

    public final Context context;
    public final TextView groupNameView;
    public final TextView accessoryCountView;
    public final LinearLayout roomOuterLayout;
    public final ImageButton blindUpButton;
    public final ImageView blindDownButton;
    public final ImageView pauseImageView;

    public final SeekBar seekBar;

    public String roomName;
    /**
     * The last position this row requested: 0 after up, 100 after down, or the seek bar progress
     * when a drag ends.
     */
    public int blindPosition;
    public int groupId;

    public AccessoryGroupPresenter presenter;
    public ValneRiaSet accessorySet;

    public BlindGroupViewHolder(Context context, View itemView, TextView textView) {
        super(itemView);
        this.context = context;
        this.groupNameView = itemView.findViewById(R.id.group_name);
        this.blindUpButton = itemView.findViewById(R.id.blind_group_up);
        this.blindDownButton = itemView.findViewById(R.id.blind_group_down);
        this.pauseImageView = itemView.findViewById(R.id.img_pause);
        this.accessoryCountView = itemView.findViewById(R.id.tv_accessory_count);
        this.roomOuterLayout = itemView.findViewById(R.id.ll_room_outer_parent);
        View expandCollapseLayout = itemView.findViewById(R.id.fl_device_count);
        expandCollapseLayout.setOnClickListener(this);
        SeekBarWithProgressOverlayView groupSeekBarView = itemView.findViewById(R.id.dynamic_seek_bar);
        groupSeekBarView.setTopPositionOffset(ToggleState.getInstance().sortMode);
        groupSeekBarView.setYPositionOffset(2.75f);
        groupSeekBarView.setOverlayTextView(textView);
        this.seekBar = groupSeekBarView.getSeekBar();
        // Both sides get padding equal to the thumb_half_width dimension, cut down to whole pixels
        // by the cast.
        int paddingWidth = (int) context.getResources().getDimension(R.dimen.thumb_half_width);
        this.seekBar.setPadding(paddingWidth, 0, paddingWidth, 0);
        this.blindUpButton.setOnClickListener(this);
        this.blindDownButton.setOnClickListener(this);
        this.pauseImageView.setOnClickListener(this);
        // Listen for seek bar changes
        groupSeekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            // The blinds of the room move to the position where the drag ends.
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The position is sent only on release and not on each progress change, so one
                // drag makes a single presenter call.
                blindPosition = bar.getProgress();
                presenter.setBlindPosition(accessorySet, blindPosition);
            }
        });
    }

    /**
     * Measures the view at its parent's exact width with unbounded height to get its full height,
     * shrinks it to 1 pixel, makes it visible and animates it back to that height. The view needs
     * a parent, and the parent's width is 0 before layout. Duration is 10 ms per
     * density-independent pixel: a 96 px view at density 2.0 is 48 dp, so 480 ms.
     */
    public static void expandView(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new ExpandCollapseAnimation(v, targetHeight, 2);
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density) * 10);
        v.startAnimation(a);
    }

    /**
     * With stopBlind set, VISIBLE expands the icon, and any other flag starts an
     * ExpandCollapseAnimation from the icon's measured height with the same 10 ms per dp timing.
     * Without stopBlind, VISIBLE expands only when the layout height is not already WRAP_CONTENT
     * (-2). Every other case applies the flag as plain visibility with no animation.
     */
    public void updatePauseIcon(final int flag, boolean stopBlind) {
        if (stopBlind) {
            if (flag == View.VISIBLE) {
                expandView(pauseImageView);
                return;
            }
            final int targetHeight1 = pauseImageView.getMeasuredHeight();
            Animation a = new ExpandCollapseAnimation(pauseImageView, targetHeight1, 3);
            a.setDuration((int) (targetHeight1 / pauseImageView.getContext().getResources().getDisplayMetrics().density) * 10);
            pauseImageView.startAnimation(a);
        } else if (flag == View.VISIBLE && pauseImageView.getLayoutParams().height != -2) {
            expandView(pauseImageView);
        } else {
            pauseImageView.setVisibility(flag);
        }
    }

    /**
     * Each expand/collapse callback restyles the room layout and count view. It then sets the
     * count view's content description to the room name plus an expand or collapse suffix.
     */
    @Override
    public void onExpand() {
        setExpandedStyle(context, roomOuterLayout, accessoryCountView);
        TextHelpers.appendAndSetDescription(new StringBuilder(), this.roomName, "_DropdownIcon_expand", this.accessoryCountView);
    }

    @Override
    public void onCollapseAnimated() {
        // Differs from onCollapse only by using the wide collapsed style. The description is the
        // same.
        setCollapsedStyleWide(context, roomOuterLayout, accessoryCountView);
        TextHelpers.appendAndSetDescription(new StringBuilder(), this.roomName, "_DropdownIcon_collapse", this.accessoryCountView);
    }

    @Override
    public void onCollapse() {
        setCollapsedStyle(context, roomOuterLayout, accessoryCountView);
        TextHelpers.appendAndSetDescription(new StringBuilder(), this.roomName, "_DropdownIcon_collapse", this.accessoryCountView);
    }

    /**
     * Every branch, including the unmatched one, ends with haptic feedback on the clicked view.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_device_count:
                presenter.toggleGroupExpanded(groupId);
                break;
            case R.id.blind_group_up:
                // Up sends 0 and down sends 100 for the whole accessory set in one call.
                this.blindPosition = 0;
                presenter.setBlindPosition(this.accessorySet, 0);
                break;
            case R.id.blind_group_down:
                this.blindPosition = 100;
                presenter.setBlindPosition(this.accessorySet, 100);
                break;
            case R.id.img_pause: {
                AccessoryGroupPresenter groupPresenter = presenter;
                HSGroup hsGroup = this.accessorySet.getHsGroup();
                // When the group has no accessory link, or the link has no inner link, nothing is
                // stopped, but an update is still scheduled.
                if (hsGroup.getAccessoryLink() != null && hsGroup.getAccessoryLink().getHsLink() != null) {
                    // The cast requires getInstanceIds to return an ArrayList. Any other List type
                    // would throw ClassCastException.
                    ArrayList<Integer> accessoryIds = (ArrayList<Integer>) TextHelpers.getInstanceIds(hsGroup);
                    for (Integer accessoryId : accessoryIds) {
                        int id = accessoryId;
                        // Only accessories moving with this room (hasLevel) are stopped. Ids with
                        // no entry are skipped.
                        PendingTransition state = (PendingTransition) groupPresenter.pendingTransitions.get(accessoryId);
                        if (state != null && state.hasLevel) {
                            // The accessory is looked up by its id as a string. An unknown id
                            // gives null and the accessory is skipped.
                            HSAccessory accessory = groupPresenter.chandelierRepository.getAccessoryById(String.valueOf(id));
                            if (accessory != null) {
                                // Stop the blind by resetting its trigger
                                if (accessory.getBlindList() != null && !accessory.getBlindList().isEmpty()) {
                                    accessory.getBlindList().get(0).setTrigger(0.0f);
                                }
                                // Identify is sent for each matched accessory, even one with no
                                // blind list to reset.
                                groupPresenter.accessoryRepository.identifyAccessory(accessory);
                            }
                        }
                    }
                }
                // Scheduled whether or not any accessory was stopped.
                groupPresenter.scheduleUpdate();
                break;
            }
            default:
                // Unhandled ids are only logged, and the getId result is discarded.
                view.getId();
                Logger2.release();
                break;
        }
        LightingUtils.performHaptic(view);
    }
}
