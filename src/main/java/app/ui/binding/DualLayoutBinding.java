/*
 * An abstract binding holding two final LinearLayouts, left and right, taken from its constructor,
 * with a public FilterDataViewModel field that is neither set nor read in this class.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.filter.viewmodel.FilterDataViewModel;

public abstract class DualLayoutBinding extends ViewDataBinding {
    public final LinearLayout layoutLeft;
    public final LinearLayout layoutRight;
    public FilterDataViewModel viewModel;

    public DualLayoutBinding(final DataBindingComponent f, final View view, final LinearLayout layoutLeft, final LinearLayout layoutRight) {
        // Only the root view and component go to the base; the layouts are kept as passed.
        super(0, view, f);
        this.layoutLeft = layoutLeft;
        this.layoutRight = layoutRight;
    }
}
