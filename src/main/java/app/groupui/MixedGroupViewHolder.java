/*
 * Binds a mixed-group row whose count area toggles the group between expanded and collapsed
 * through the presenter. It also implements the LoadingView callbacks that restyle the row for
 * each state. Each callback pairs a BaseDropdownViewHolder style with an accessibility
 * description, passing iconTagPrefix and an expand or collapse suffix to TextHelpers.
 */
package app.groupui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;


import app.accessory.control.AccessoryGroupPresenter;
import app.support.TextHelpers;
import ui.presenter.LoadingView;

import com.selravik.tradfri.lighting.R;

public final class MixedGroupViewHolder extends BaseDropdownViewHolder implements LoadingView {
    public final TextView groupName;
    public final Context context;
    public final TextView accessoryCount;
    public final LinearLayout roomLayout;
    /**
     * iconTagPrefix, groupId and presenter are set after construction. They are read only when a
     * callback or click runs, so the holder uses whatever values are current at that moment.
     */
    public String iconTagPrefix;

    public int groupId;

    public AccessoryGroupPresenter presenter;

    public MixedGroupViewHolder(Context context, View v) {
        super(v);
        this.context = context;
        groupName = (TextView) v.findViewById(R.id.mixed_group_name);
        accessoryCount = (TextView) v.findViewById(R.id.mixed_tv_accessory_count);
        FrameLayout deviceCount = (FrameLayout) v.findViewById(R.id.mixed_fl_device_count);
        roomLayout = (LinearLayout) v.findViewById(R.id.ll_room_outer_parent);

        // The lambda reads presenter and groupId at tap time, not now, when they are still unset.
        deviceCount.setOnClickListener(view -> presenter.toggleGroupExpanded(groupId));
    }

    @Override
    public final void onExpand() {
        BaseDropdownViewHolder.setExpandedStyle(context, roomLayout, accessoryCount);

        TextHelpers.appendAndSetDescription(new StringBuilder(), iconTagPrefix, "_DropdownIcon_expand", accessoryCount);

    }

    @Override
    public final void onCollapseAnimated() {
        // Bottom margin is two elevation_space here, against one in onCollapse.
        BaseDropdownViewHolder.setCollapsedStyleWide(context, roomLayout, accessoryCount);

        TextHelpers.appendAndSetDescription(new StringBuilder(), iconTagPrefix, "_DropdownIcon_collapse", accessoryCount);
    }

    @Override
    public final void onCollapse() {
        BaseDropdownViewHolder.setCollapsedStyle(context, roomLayout, accessoryCount);
        TextHelpers.appendAndSetDescription(new StringBuilder(), iconTagPrefix, "_DropdownIcon_collapse", accessoryCount);
    }
}
