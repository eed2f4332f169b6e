/*
 * Abstract binding that keeps three LinearLayouts of a filter steps card and a
 * FilterStepsViewModel field. It stores the views as given and leaves the view model for
 * subclasses to assign.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import app.filter.viewmodel.FilterStepsViewModel;

public abstract class TripleLayoutBinding extends com.selravik.tradfri.lighting.ViewDataBinding
{
    public FilterStepsViewModel viewModel;
    public final LinearLayout cardView;
    public final LinearLayout centerLayout;
    public final LinearLayout rightLayout;
    
    public TripleLayoutBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final LinearLayout cardView, final LinearLayout centerLayout, final LinearLayout rightLayout) {
        super(0, view, bindingComponent);
        this.cardView = cardView;
        this.centerLayout = centerLayout;
        this.rightLayout = rightLayout;
    }
}
