/*
 * Abstract binding for a row with an included DeviceItemBinding header, an icon, text labels, left
 * and right layouts, and a toggle. It also holds a SmartTaskViewModel that subclasses set through
 * setViewModel(). Each view is stored under a generic name, and eight of them are also stored
 * under a second name, so both fields point at the same view object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.state.SmartTaskViewModel;

public abstract class SwitchRowBinding extends ViewDataBinding {
    public final DeviceItemBinding headerItem;
    public final ImageView iconView;
    public final TextView labelFourView;
    public final TextView labelOneView;
    public final TextView labelThreeView;
    public final TextView labelTwoView;
    public final LinearLayout leftLayout;
    public final LinearLayout rowLayout;
    public final LinearLayout rightLayout;
    public final TextView subtitleView;
    public final TextView detailView;
    public final TextView titleView;
    /**
     * The constructor does not set this field, so it stays null until something assigns it.
     */
    public SmartTaskViewModel viewModel;
    public final ToggleButton toggleButton;

    // The views under the names this layout's binding uses.
    public final TextView hintText;
    public final TextView timerNameText;
    public final LinearLayout repeatDaysLayout;
    public final ToggleButton enableToggle;
    public final TextView timeText;
    public final TextView actionDetailText;
    public final TextView actionLabel;
    public final TextView actionTimeText;

    public SwitchRowBinding(
            DataBindingComponent component,
            View root,
            DeviceItemBinding header,
            ImageView icon,
            LinearLayout row,
            TextView title,
            TextView subtitle,
            TextView detail,
            LinearLayout left,
            LinearLayout right,
            ToggleButton toggle,
            TextView labelOne,
            TextView labelTwo,
            TextView labelThree,
            TextView labelFour
    ) {
        // Passes 4 as the first base-constructor argument, as ButtonTextBinding does.
        super(4, root, component);
        this.headerItem = header;
        this.iconView = icon;
        this.rowLayout = row;
        this.titleView = title;
        this.subtitleView = subtitle;
        this.detailView = detail;
        this.leftLayout = left;
        this.rightLayout = right;
        this.toggleButton = toggle;
        this.labelOneView = labelOne;
        this.labelTwoView = labelTwo;
        this.labelThreeView = labelThree;
        this.labelFourView = labelFour;
        // These are aliases, not copies. For example, hintText and subtitleView hold the same
        // TextView, so setting text through either one changes that single view.
        this.hintText = subtitle;
        this.timerNameText = detail;
        // repeatDaysLayout is the right-hand layout, and enableToggle is the same ToggleButton as
        // toggleButton.
        this.repeatDaysLayout = right;
        this.enableToggle = toggle;
        this.timeText = labelOne;
        this.actionDetailText = labelTwo;
        this.actionLabel = labelThree;
        this.actionTimeText = labelFour;
    }

    /**
     * This is left to subclasses; nothing in this class stores the given view model.
     */
    public abstract void setViewModel(SmartTaskViewModel viewModel);
}
