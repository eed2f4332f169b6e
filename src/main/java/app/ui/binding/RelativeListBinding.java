/*
 * Abstract holder for a titled list screen with a title text, a RelativeLayout container, the
 * RecyclerView and a divider view, plus the remote-list model a concrete binding reads. The
 * constructor keeps each view by argument position, so callers must pass title, container, list
 * and divider in that order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.pairing4.RemoteListViewModel;

public abstract class RelativeListBinding extends ViewDataBinding {
    public final View divider;
    public final RecyclerView list;
    public final TextView title;
    public final RelativeLayout container;
    public RemoteListViewModel viewModel;

    public RelativeListBinding(DataBindingComponent component, View view, TextView textView, RelativeLayout relativeLayout, RecyclerView recyclerView, View view2) {
        super(1, view, component);
        this.title = textView;
        this.container = relativeLayout;
        this.list = recyclerView;
        this.divider = view2;
    }
}
