/*
 * Holds a RecyclerView inside a RelativeLayout with a floating action button, plus a
 * TimerViewModel field that starts as null and, unlike the final views, can be reassigned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.viewmodel.TimerViewModel;

public abstract class FabRecyclerBinding extends ViewDataBinding {
    // variables
    public TimerViewModel viewModel;

    public final FloatingActionButton fab;
    public final RelativeLayout layout;
    public final RecyclerView recyclerView;

    public FabRecyclerBinding(DataBindingComponent _bindingComponent, View _root, FloatingActionButton fab,
                                 RelativeLayout layout, RecyclerView recyclerView) {
        // Passes 1 as the first base-constructor argument, as DualLinearBinding does, while
        // RecyclerBinding passes 0.
        super(1, _root, _bindingComponent);
        this.fab = fab;
        this.layout = layout;
        this.recyclerView = recyclerView;
    }

}
