/*
 * Abstract holder for a paged screen with a ViewPager2, a ScrollingPagerIndicator, a label and a
 * button, plus the preset-list model a concrete binding reads. This class only stores the views it
 * is given, each by its argument position.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.colorpresets.PresetListViewModel;

import com.selravik.tradfri.lighting.sonoscontrol.pagerindicator.ScrollingPagerIndicator;

public abstract class PagerBinding extends ViewDataBinding {
    public final AppCompatButton button;
    public final TextView label;
    public final ScrollingPagerIndicator indicator;
    public final ViewPager2 pager;
    public PresetListViewModel viewModel;

    public PagerBinding(DataBindingComponent component, View view, AppCompatButton appCompatButton, TextView textView, ScrollingPagerIndicator scrollingPagerIndicator, ViewPager2 viewPager2) {
        super(1, view, component);
        this.button = appCompatButton;
        this.label = textView;
        this.indicator = scrollingPagerIndicator;
        this.pager = viewPager2;
    }
}
