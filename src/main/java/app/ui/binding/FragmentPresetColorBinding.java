/*
 * Abstract base that holds one RecyclerView as a final field set by the constructor; it has no
 * view-model slot.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentPresetColorBinding extends com.selravik.tradfri.lighting.ViewDataBinding {

    public final RecyclerView recyclerView;

    public FragmentPresetColorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, RecyclerView recyclerView) {
        super(0, root, bindingComponent);
        this.recyclerView = recyclerView;
    }
}
