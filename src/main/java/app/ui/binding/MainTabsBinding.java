/*
 * Abstract base binding for a tabbed screen that holds an image, a linear layout, a TabLayout, a
 * text view and a ViewPager as final fields. It passes 0, the root view and the component to its
 * parent and stores each view exactly as given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class MainTabsBinding extends ViewDataBinding {
	public final ImageView imageView;

	public final LinearLayout linearLayout;
	public final TabLayout tabLayout;
	public final TextView textView;
	public final ViewPager viewPager;
	public MainTabsBinding(DataBindingComponent e, View view, ImageView imageView, LinearLayout
			linearLayout, TabLayout tabLayout, TextView textView, ViewPager viewPager) {
		super(0, view, e);
		this.imageView = imageView;
		this.linearLayout = linearLayout;
		this.tabLayout = tabLayout;
		this.textView = textView;
		this.viewPager = viewPager;
	}
}
