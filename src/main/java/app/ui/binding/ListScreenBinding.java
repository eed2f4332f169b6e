/*
 * Abstract binding for a screen with a button, a tappable frame, a list inside a scroll view, a
 * Lottie animation, a shadow view and an included error layout, plus a PrivacyPolicyViewModel
 * variable. The constructor stores two views a second time under another name, so viewPp and
 * nestedScrollView are the same object, as are viewNoData and errorLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.ErrorLayoutBinding;
import app.viewmodel.PrivacyPolicyViewModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ListScreenBinding extends ViewDataBinding {
    public final Button button;
    public final ConstraintLayout container;
    /**
     * May be null, because the subclass binds the error layout only when that view was found.
     */
    public final ErrorLayoutBinding errorLayout;
    public final LottieAnimationView lottieAnimationView;
    public final NestedScrollView nestedScrollView;
    public final RecyclerView recyclerView;
    public final FrameLayout frameLayout;
    public final View shadowView;
    /**
     * Not final and not set by the constructor; the subclass fills it in setVariable.
     */
    public PrivacyPolicyViewModel viewModel;
    /** The policy's content and the error block, under the names the policy receiver reads. */
    public final NestedScrollView viewPp;
    public final ErrorLayoutBinding viewNoData;

    public ListScreenBinding(DataBindingComponent dataBindingComponent, View view, Button button, ConstraintLayout container, ErrorLayoutBinding errorLayout, LottieAnimationView lottieAnimationView, NestedScrollView nestedScrollView, RecyclerView recycler_list, FrameLayout frameLayout, View shadowView) {
        super(dataBindingComponent, view, 1);
        this.button = button;
        this.container = container;
        this.errorLayout = errorLayout;
        this.lottieAnimationView = lottieAnimationView;
        this.nestedScrollView = nestedScrollView;
        this.recyclerView = recycler_list;
        this.frameLayout = frameLayout;
        this.shadowView = shadowView;
        this.viewPp = nestedScrollView;
        this.viewNoData = errorLayout;
    }
}
