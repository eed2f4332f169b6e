package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.ViewDataBinding;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

import app.lights.GroupListViewModel;

/**
 * The power-on light row's views and variables (power_on_light_list_item_layout): the row, its
 * name and status texts and its icons, under the names the mapper and DeviceStatusBinding use. The
 * power-on list's adapter inflates it as PowerOnLightListItemLayoutBinding.
 */
public abstract class DeviceStatusBindingBase extends ViewDataBinding {
    public final ImageView ivBulbIcon;
    public final ImageView ivArrow;
    public final LinearLayout flGroupList;
    public final TextView groupName;
    public final TextView groupStatus;
    public final View view;
    public final LinearLayout rootLayout;
    public final TextView nameText;
    public final TextView statusText;
    /** The row's icon, arrow and whole row under the names the power-on list's holder uses. */
    public final ImageView badgeView;
    public final ImageView iconView;
    public final LinearLayout container;
    public HSAccessory hsAccessory;
    public GroupListViewModel groupListViewModel;
    public long mDirtyFlags;

    public DeviceStatusBindingBase(DataBindingComponent bindingComponent, View root, ImageView ivBulbIcon, ImageView ivArrow,
                                   LinearLayout flGroupList, TextView groupName, TextView groupStatus, View view) {
        super(0, root, bindingComponent);
        this.ivBulbIcon = ivBulbIcon;
        this.ivArrow = ivArrow;
        this.flGroupList = this.rootLayout = flGroupList;
        this.groupName = this.nameText = groupName;
        this.groupStatus = this.statusText = groupStatus;
        this.view = view;
        this.badgeView = ivBulbIcon;
        this.iconView = ivArrow;
        this.container = flGroupList;
    }

    public HSAccessory getAccessory() {
        return hsAccessory;
    }

    public GroupListViewModel getViewModel() {
        return groupListViewModel;
    }

    public abstract void setAccessory(HSAccessory accessory);

    public abstract void setViewModel(GroupListViewModel viewModel);
}
