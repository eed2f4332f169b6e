/*
 * Abstract binding for a device-search onboarding page: a button, an included card header, a pager
 * and its scrolling indicator, plus a SearchViewModel field. Every view may be null.
 * deviceSearchBtn is a second name for the same button.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.pairing4.SearchViewModel;

import com.selravik.tradfri.lighting.sonoscontrol.pagerindicator.ScrollingPagerIndicator;

public abstract class FragmentOnboardingDeviceInputBinding extends ViewDataBinding {
  @Nullable
  public final AppCompatButton button;

  @Nullable
  public final CardItemBinding header;

  @Nullable
  public final ScrollingPagerIndicator pagerIndicator;

  @Nullable
  public final ViewPager2 viewPager;

  /**
   * Starts null; this class neither sets nor reads it.
   */
  @Nullable
  public SearchViewModel viewModel;

  // The views under the names this layout's binding uses.
  public final AppCompatButton deviceSearchBtn;

  public FragmentOnboardingDeviceInputBinding(@Nullable final DataBindingComponent _bindingComponent,
      @NonNull final View _root,
      @Nullable final AppCompatButton button, @Nullable final CardItemBinding header,
      @Nullable final ScrollingPagerIndicator pagerIndicator,
      @Nullable final ViewPager2 viewPager) {
    // Passes 3 as the base's first argument, where the other abstract bindings here pass 0, 1, 6
    // or 10.
    super(3, _root, _bindingComponent);
    this.button = button;
    this.header = header;
    this.pagerIndicator = pagerIndicator;
    this.viewPager = viewPager;
    // Same object as button, and therefore null whenever button is null.
    this.deviceSearchBtn = button;
  }
}
