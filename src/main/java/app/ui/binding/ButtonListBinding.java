/*
 * Abstract holder for a screen with a button, a RecyclerView, an included error layout and a
 * ConstraintLayout, plus the consent view model. Several fields are aliases of one another. list
 * and recyclerView hold the same RecyclerView. header and viewNoData hold the same included
 * layout. container, viewPp and loadingView hold the same ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ConsentViewModel;
import app.layout.ErrorLayoutBinding;

public abstract class ButtonListBinding extends ViewDataBinding {
    public final Button button;
    public final ConstraintLayout container;
    public final ErrorLayoutBinding header;
    public final RecyclerView list;
    /** The same views under the names the consent screen and its receiver read. */
    public final RecyclerView recyclerView;
    public final ErrorLayoutBinding viewNoData;
    public final ConstraintLayout viewPp;
    public final ConstraintLayout loadingView;
    public ConsentViewModel viewModel;

    public ButtonListBinding(DataBindingComponent component, View view, Button button, ConstraintLayout constraintLayout, ErrorLayoutBinding listHeader, RecyclerView recyclerView) {
        super(2, view, component);
        this.button = button;
        this.container = constraintLayout;
        this.header = listHeader;
        this.list = recyclerView;
        this.recyclerView = recyclerView;
        this.viewNoData = listHeader;
        this.viewPp = constraintLayout;
        this.loadingView = constraintLayout;
    }
}
