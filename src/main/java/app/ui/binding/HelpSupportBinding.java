/*
 * Holds a help screen's TabLayout and ViewPager inside a RelativeLayout, all passed to
 * TabBaseBinding, and fills no view from data. setVariable() accepts id 41 typed as a
 * FilterSettingsViewModel. hasPendingBindings() stays true from invalidateAll() until the
 * following executeBindings() zeroes the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.filter.viewmodel.FilterSettingsViewModel;

public final class HelpSupportBinding extends TabBaseBinding {

  @Override
  public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(final int variableId, final Object variable) {
    boolean variableSet = true;
    // Only id 41 is accepted; a value of another type throws ClassCastException at the cast, while
    // null does not.
    if (41 == variableId) {
      FilterSettingsViewModel viewModel = (FilterSettingsViewModel) variable;
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.tab_layout_help_support, 1);
    VIEW_IDS.put(com.selravik.tradfri.lighting.R.id.vp_help_support, 2);
  }

  public long dirtyFlags;
  public HelpSupportBinding(final androidx.databinding.DataBindingComponent bindingComponent,
      final View root, final RelativeLayout layout,
      final TabLayout tabLayout, final ViewPager viewPager) {
    super(bindingComponent, root, layout, tabLayout, viewPager);
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }

  /**
   * Bit 2 is the full-rebind flag; executeBindings() clears it without touching views.
   */
  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
