package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.pairing4.ListViewModel;

/** Abstract binding of the found-devices list (fragment_found_list): the count, the list, the searching row and the help link. */
public abstract class DeviceListBinding extends androidx.databinding.ViewDataBinding {
    public final TextView titleView;
    public final AppCompatButton actionButton;
    public final LinearLayout emptyContainer;
    public final TextView subtitleView;
    public final RecyclerView recyclerView;
    public final ImageView iconView;
    public final TextView footerView;
    public final LinearLayout footerContainer;
    public ListViewModel viewModel;

    public DeviceListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, TextView titleView,
            AppCompatButton actionButton, LinearLayout emptyContainer, TextView subtitleView, RecyclerView recyclerView,
            ImageView iconView, TextView footerView, LinearLayout footerContainer) {
        super(bindingComponent, root, 0);
        this.titleView = titleView;
        this.actionButton = actionButton;
        this.emptyContainer = emptyContainer;
        this.subtitleView = subtitleView;
        this.recyclerView = recyclerView;
        this.iconView = iconView;
        this.footerView = footerView;
        this.footerContainer = footerContainer;
    }
}
