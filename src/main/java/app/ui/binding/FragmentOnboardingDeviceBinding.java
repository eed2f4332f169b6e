/*
 * Abstract binding for an onboarding screen that pages through device cards: a ViewPager2 with a
 * scrolling page indicator, a title, a next button and an included card binding. It only stores
 * the views it is given, plus a DeviceViewModel field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.pairing4.DeviceViewModel;
import com.selravik.tradfri.lighting.sonoscontrol.pagerindicator.ScrollingPagerIndicator;

public abstract class FragmentOnboardingDeviceBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatButton nextButton;
    /**
     * pagerContent is a nested binding, not a view, so the card's own views are reached through
     * it.
     */
    @NonNull
    public final CardItemBinding pagerContent;
    @NonNull
    public final ScrollingPagerIndicator pagerIndicator;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ViewPager2 viewPager;

    public DeviceViewModel viewModel;

    public FragmentOnboardingDeviceBinding(DataBindingComponent component, View root,
                            AppCompatButton nextButton, CardItemBinding pagerContent,
                            ScrollingPagerIndicator pagerIndicator,TextView titleText,
                            ViewPager2 viewPager) {
        super(4, root, component);
        this.nextButton = nextButton;
        this.pagerContent = pagerContent;
        this.pagerIndicator = pagerIndicator;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }
}
