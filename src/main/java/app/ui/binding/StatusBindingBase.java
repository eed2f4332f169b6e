/*
 * Abstract data-binding base for a remote-selection screen. It holds a title TextView, a divider,
 * a RelativeLayout panel, a RecyclerView list and a footer view, keeps a SelectRemoteViewModel in
 * viewModel, and leaves binding logic to subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.pairing4.SelectRemoteViewModel;

/**
 *
 *
 * binding class
 * -----------------------------------------------------------------------------------------------
 *
 */
public abstract class StatusBindingBase extends ViewDataBinding {

    public StatusBindingBase(DataBindingComponent bindingComponent, View root, TextView titleText, View divider,
                             RelativeLayout panel, RecyclerView list, View footer) {

        // Views are stored in argument order; viewModel starts null, and the first superclass
        // argument is 1.
        super(1, root, bindingComponent);
        this.titleText = titleText;
        this.divider = divider;
        this.panel = panel;
        this.list = list;
        this.footer = footer;
    }

    // members
    // view holders
    public final TextView titleText;
    public final View divider;
    public final RelativeLayout panel;
    public final RecyclerView list;
    public final View footer;

    // view model
    public SelectRemoteViewModel viewModel;
}
