/*
 * A view holder for a group header row in a list. Tapping its menu icon opens a popup menu. The
 * menu is chosen by whether every accessory in the group's order list matches product type "34" or
 * "38", and menu clicks go to a GroupMenuListener. As an Observer, it sets the header's alpha to
 * 0.4 or 1.0. The choice uses the Boolean passed to update and the GroupSet stored as the item
 * view's tag.
 */
package app.ui.devicelist;

import app.ui.BaseViewHolder;
import app.callback.GroupHeaderItem;
import app.ui.groups.GroupListAdapter;
import androidx.appcompat.widget.PopupMenu;
import app.ui.groups.GroupMenuListener;
import app.devicelist.GroupItemHelper;
import app.util4.AccessoryUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.model.GroupSet;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class GroupHeaderViewHolder extends BaseViewHolder implements Observer, View.OnClickListener, GroupHeaderItem {
    public final TextView groupName;
    public final ImageView menuIcon;
    public final LinearLayout headerLayout;
    public final View itemView;
    public final Context context;
    public final GroupListAdapter controller;

    public GroupHeaderViewHolder(Context context, View itemView, GroupListAdapter controller) {
        super(itemView);
        
        this.context = context;
        this.itemView = itemView;
        this.controller = controller;
        
        groupName = ((TextView)itemView.findViewById(R.id.groupName));
        menuIcon = ((ImageView)itemView.findViewById(R.id.device_menu_icon));
        headerLayout = (LinearLayout)itemView.findViewById(R.id.group_header_layout);
        // Only the menu icon is wired to onClick, not the whole row.
        menuIcon.setOnClickListener(this);
    }

    @Override
	public final void onClick(View view) {
        GroupSet groupSet = (GroupSet)itemView.getTag();
        
        // Groups whose product types are "34" or "38" get their own menu
        int menuResource = R.menu.menu_group;
        // With no GroupSet tag the default group menu is used and a null group set is passed to
        // the menu listener.
        if(groupSet != null) {
            List groupOrder = this.controller.groupHelper.host.getGroupOrderList(groupSet.getHsGroup());
            if(AccessoryUtils.allAccessoriesMatch(new String[]{"34", "38"}, groupOrder)) {
                menuResource = R.menu.menu_stv;
            }
            else {
                menuResource = R.menu.menu_group;
            }
        }
        else {
            menuResource = R.menu.menu_group;
        }
        
        GroupListAdapter adapter = this.controller;
        // The popup is anchored to the tapped view and aligned with Gravity.END.
        PopupMenu popup = new PopupMenu(this.controller.context, view, Gravity.END);
        popup.getMenuInflater().inflate(menuResource, popup.getMenu());
        GroupMenuListener menuListener = new GroupMenuListener(adapter, groupSet, 0);
        // The lambda always returns true, so every menu click counts as handled.
        popup.setOnMenuItemClickListener(item -> {
            menuListener.onMenuItemClick(item);
            return true;
        });
        // The adapter's dragEnabled flag is set each time the menu is opened, just before the
        // popup is shown.
        adapter.dragEnabled = true;
        popup.show();
    }

	@Override
	public final void update(Observable observable, Object data) {
		GroupItemHelper groupHelper = controller.groupHelper;
        float floatValue = 0.4f;
        Boolean dimmed = (Boolean) data;
        GroupSet tag = (GroupSet) this.itemView.getTag();
        boolean orphaned = tag.isOrphaned();
        if (orphaned) {
            // An orphaned group is dimmed to 0.4 whenever data is true, whether or not it could be
            // removed.
            floatValue = dimmed.booleanValue() ? 0.4f : 1.f;
        } else {
            boolean canRemove = groupHelper.canRemoveGroup(tag.getHsGroup(), groupHelper.key);
            // A non-orphaned group stays at 0.4 only when dimmed and not removable; for example
            // dimmed true with canRemove true gives 1.0.
            if (dimmed.booleanValue() && !canRemove) {

            } else {
            	floatValue = 1.f;
            }
        }
        this.headerLayout.setAlpha(floatValue);

	}
}
