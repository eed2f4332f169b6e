package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.scene2.ShortcutViewModel;

/**
 * Passes 3 as the first ViewDataBinding argument, where the other abstract bindings here pass 0. The
 * constructor never sets viewModel, so it starts null.
 */
public abstract class ListFabBinding extends ViewDataBinding {

    public final AppCompatButton button;

    public final FloatingActionButton fab;

    public final ImageRowBinding imageRow;

    public ShortcutViewModel viewModel;
    public final RecyclerView recyclerView;

    // The views under the names this layout's binding uses.
    public final ImageRowBinding includedBinding;

    public ListFabBinding(DataBindingComponent bindingComponent, View root, AppCompatButton button, FloatingActionButton fab, ImageRowBinding imageRow, RecyclerView recyclerView) {
        super(3, root, bindingComponent);
        this.button = button;
        this.fab = fab;
        this.imageRow = imageRow;
        this.recyclerView = recyclerView;
        this.includedBinding = imageRow;
    }
}
