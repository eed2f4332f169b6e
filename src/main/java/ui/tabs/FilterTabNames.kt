package ui.tabs

import android.view.View
import app.filter.HelpSupportFragment
import app.filter.FilterTabsFragment
import app.filter.viewmodel.FilterSettingsViewModel

// The filter help screens' tab state under the names this listener uses: the screen's view model
// (its selected tab and whether the custom-filter cart shows) and the tab title styling.

internal fun HelpSupportFragment.getFilterState(): FilterSettingsViewModel = createViewModel()

internal fun FilterTabsFragment.getFilterState(): FilterSettingsViewModel = createViewModel()

internal fun FilterTabsFragment.Companion.updateTabTitle(tabView: View?, isSelected: Boolean) =
    setTabNameSelected(tabView, isSelected)
