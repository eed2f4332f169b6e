/*
 * Abstract binding for a layout with a RecyclerView list and one action button, plus a
 * DeviceListViewModel field; it stores the given views and adds no binding logic.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.pairing4.DeviceListViewModel;

public abstract class RecyclerButtonBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerList;
    @NonNull
    public final AppCompatButton actionButton;

    /**
     * No setter exists here; the field stays null until code outside this class assigns it.
     */
    public DeviceListViewModel viewModel;

    public RecyclerButtonBinding(DataBindingComponent component, View root, RecyclerView recyclerList, AppCompatButton actionButton) {
        super(0, root, component);

        this.recyclerList = recyclerList;
        this.actionButton = actionButton;
    }
}
