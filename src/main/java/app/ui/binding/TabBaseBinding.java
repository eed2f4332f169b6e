/*
 * Abstract base for a tabbed screen that stores a RelativeLayout container, a TabLayout and a
 * ViewPager after passing 0, the root and the component to ViewDataBinding. Wiring the tabs to the
 * pager is left to subclasses or callers.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class TabBaseBinding extends ViewDataBinding {

    // views
    public final RelativeLayout container;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    public TabBaseBinding(DataBindingComponent bindingComponent, View root
            , RelativeLayout container
            , TabLayout tabLayout
            , ViewPager viewPager
    ) {
        super(0, root, bindingComponent);
        this.container = container;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
