package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.pairing4.ListViewModel;

/**
 * Abstract binding of the found-devices list (fragment_found_list): the found-device text, the
 * action button, the help text under the list and the searching layout the screen reads.
 */
public abstract class DeviceListBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public final TextView titleView;
    public final AppCompatButton actionButton;
    public final TextView subtitleView;
    public final LinearLayout footerView;
    /**
     * Not set by the constructor, so it is null until assigned.
     */
    public ListViewModel viewModel;

    public DeviceListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, TextView titleView,
            AppCompatButton actionButton, LinearLayout helpLayout, TextView subtitleView, RecyclerView deviceList,
            ImageView notificationImage, TextView notificationText, LinearLayout footerView) {
        super(bindingComponent, root, 0);
        this.titleView = titleView;
        this.actionButton = actionButton;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }
}
