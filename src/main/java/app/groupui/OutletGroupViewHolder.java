package app.groupui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;

import app.accessory.control.AccessoryGroupPresenter;
import app.analytics.Logger2;
import app.state2.DeviceUiUtils;
import app.support.TextHelpers;
import app.layout.LightingUtils;
import ui.presenter.LoadingView;

/**
 * View Holder for Group. This view holds the Accessory Group.
 */
public final class OutletGroupViewHolder extends BaseDropdownViewHolder implements View.OnClickListener, LoadingView {
    /**
     * Used only to tag the debug log for unrecognized clicks.
     */
    public final String TAG = OutletGroupViewHolder.class.getCanonicalName();

    public final Context context;
    public final TextView nameView;
    public final TextView onOffTextView;
    public final ImageView groupImageView;
    public final ToggleButton switchToggle;
    public final ImageView moodCircle;
    public final TextView accessoryCountView;
    public final LinearLayout roomOuterLayout;

    /**
     * Prefix of every content description in this row. It must be set before updateGroupIcon or
     * the expand callbacks run, or the text begins with "null".
     */
    public String prefix;
    public int groupId;

    public AccessoryGroupPresenter presenter;
    public ValneRiaSet accessorySet;


    /**
     * GroupViewHolder constructor.
     *
     * @param itemView - group layout view
     */
    public OutletGroupViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.nameView = itemView.findViewById(R.id.group_name);
        this.onOffTextView = itemView.findViewById(R.id.onOff_text_view);
        this.groupImageView = itemView.findViewById(R.id.group_image_view);
        this.switchToggle = itemView.findViewById(R.id.group_switch_icon);
        this.moodCircle = itemView.findViewById(R.id.mood_circle);
        this.accessoryCountView = itemView.findViewById(R.id.tv_accessory_count);
        this.roomOuterLayout = itemView.findViewById(R.id.ll_room_outer_parent);

        // Register click listeners
        moodCircle.setElevation(context.getResources().getDimension(R.dimen.padding_5));
        moodCircle.setOnClickListener(this);
        View expandCollapseLayout = itemView.findViewById(R.id.fl_device_count);
        expandCollapseLayout.setOnClickListener(this);
        // Reset the switch without notifying a listener
        this.switchToggle.setOnCheckedChangeListener(null);
        this.switchToggle.setChecked(false);
    }

    /*
    Sets group icon according to group icon and state
    Group_image_view.group_icon.group_state
    */
    public void updateGroupIcon(int drawableId, int lightState) {
        // Icon updates
        this.groupImageView.setImageResource(drawableId);
        // With prefix "Kitchen", the icon reads "Kitchen_Icon_" plus the state label and the
        // switch reads "Kitchen_OnOff".
        String stateLabel = DeviceUiUtils.getDeviceStateLabel(lightState);
        StringBuilder imgDesc = new StringBuilder();
        imgDesc.append(prefix).append("_Icon_").append(stateLabel);
        this.groupImageView.setContentDescription(imgDesc.toString());

        StringBuilder switchDesc = new StringBuilder();
        switchDesc.append(prefix).append("_OnOff");
        this.switchToggle.setContentDescription(switchDesc.toString());
    }

    /*
       Sets the description for the expand/collapse icon
    */
    @Override
    public void onExpand() {
        setExpandedStyle(context, roomOuterLayout, accessoryCountView);
        TextHelpers.appendAndSetDescription(new StringBuilder(), prefix, "_DropdownIcon_expand", accessoryCountView);
    }

    @Override
    public void onCollapseAnimated() {
        setCollapsedStyleWide(context, roomOuterLayout, accessoryCountView);
        TextHelpers.appendAndSetDescription(new StringBuilder(), prefix, "_DropdownIcon_collapse", accessoryCountView);
    }

    @Override
    public void onCollapse() {
        setCollapsedStyle(context, roomOuterLayout, accessoryCountView);
        TextHelpers.appendAndSetDescription(new StringBuilder(), prefix, "_DropdownIcon_collapse", accessoryCountView);
    }

    /**
     * This method is called when the device count or the mood circle is clicked.
     *
     * @param view - device count or mood circle
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_device_count:
                // Expansion is toggled by groupId, which must be assigned before the first click.
                presenter.toggleGroupExpanded(groupId);
                break;
            case R.id.mood_circle:
                // The mood circle acts on this row's accessory set, so accessorySet must be set
                // before a click.
                presenter.onMoodCircleClick(this.accessorySet);
                break;
            default:
                view.getId();
                Logger2.logDebug(TAG);
                break;
        }
        // Haptic feedback follows every click, including unrecognized ids.
        LightingUtils.performHaptic(view);
    }

    /**
     * Method to set the Text View UI element that is displaying status for e.g. On, Off, 2 of 5 On etc.
     *
     * @param groupState - visibility of the status text
     * @param numAllOn   - number of accessories that are on
     * @param total      - total accessories in the group
     */
    public void updateOnOffText(int groupState, int numAllOn, int total) {
        // Icon related state changes
        this.onOffTextView.setVisibility(groupState);
        // groupState is a View visibility constant, and the count is formatted even when hidden.
        // For example, numAllOn 2 and total 5 fill the string's two placeholders in that order.
        String statusStr = String.format(context.getResources().getString(R.string.on_off_count_), numAllOn, total);
        this.onOffTextView.setText(statusStr);
    }
}
