/*
 * Abstract binding for a paged onboarding screen holding a ViewPager2, a scrolling page indicator,
 * a label, next and previous buttons and a nested CardItemBinding toolbar. Three views are kept
 * twice under other names, and viewModel is a public field this class never reads.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.pairing4.SelectDeviceViewModel;

import com.selravik.tradfri.lighting.sonoscontrol.pagerindicator.ScrollingPagerIndicator;

public abstract class OnboardingPagerBinding extends ViewDataBinding
{
    public SelectDeviceViewModel viewModel;
    public final TextView pageLabel;
    public final ScrollingPagerIndicator pagerIndicator;
    public final AppCompatButton nextButton;
    public final AppCompatButton previousButton;
    public final CardItemBinding toolbar;
    public final ViewPager2 viewPager;
    
    // The views under the names this layout's binding uses.
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final TextView linkText;

    /**
     * Arguments come in a different order from the field declarations. primaryButton,
     * secondaryButton and linkText get the same objects as nextButton, previousButton and
     * pageLabel, so each pair is one view.
     */
    public OnboardingPagerBinding(final DataBindingComponent f, final View view, final AppCompatButton nextButton, final AppCompatButton previousButton, final TextView pageLabel, final CardItemBinding toolbar, final ScrollingPagerIndicator pagerIndicator, final ViewPager2 viewPager) {
        super(2, view, f);
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.pageLabel = pageLabel;
        this.toolbar = toolbar;
        this.pagerIndicator = pagerIndicator;
        this.viewPager = viewPager;
        this.primaryButton = nextButton;
        this.secondaryButton = previousButton;
        this.linkText = pageLabel;
    }
}
