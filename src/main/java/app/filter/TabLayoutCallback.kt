/*
 * Handles the four LiveData values that FilterTabsFragment observes, with mode choosing the branch
 * as in HelpSupportCallback, but this version also selects a start tab. Mode 0 builds the pager
 * adapter from the owner's progress, tab and accessory, gives each tab a custom view, then selects
 * owner.selectedFilterTab and marks its title. Mode 1 toggles the settings icon, mode 2 stores the
 * selected tab, and any other mode selects a tab by index.
 */
package app.filter

import app.adapterholder.TabPagerAdapter
import app.base.BaseBindingFragment
import app.layout.LightingUtils
import ui.tabs.TabSelectionListener

class TabLayoutCallback(private val owner: FilterTabsFragment, private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val fragmentArrayList = p1 as ArrayList<Int>
                val adapter = TabPagerAdapter(
                    owner.childFragmentManager,
                    owner.hostActivity,
                    fragmentArrayList,
                    10125,
                    owner.filterQualityProgress,
                    owner.selectedFilterTab,
                    owner.selectedAccessory
                )
                owner.binding.viewPager.setAdapter(adapter)
                owner.binding.tabLayout.setupWithViewPager(owner.binding.viewPager)
                var tabAt = 0
                val tabCount = owner.binding.tabLayout.tabCount
                // Each tab created by setupWithViewPager gets the adapter's view for its index,
                // and requestLayout makes it re-measure with that view.
                while (tabAt < tabCount) {
                    owner.binding.tabLayout.getTabAt(tabAt)?.let {
                        it.setCustomView(adapter.createTabView(tabAt))
                        val tabView = it.view
                        if (tabView != null) {
                            tabView.requestLayout()
                        }
                    }
                    ++tabAt
                }
                // The start tab is selected before the TabSelectionListener is added, so that
                // listener is not told of this first selection.
                val tabFilterCount = owner.binding.tabLayout.getTabAt(owner.selectedFilterTab)
                tabFilterCount?.select()
                val tabCount2 = owner.binding.tabLayout.getTabAt(owner.selectedFilterTab)
                // getTabAt returns null for an out-of-range index. A stored tab beyond the count
                // then selects nothing and passes null here.
                FilterTabsFragment.setTabNameSelected(tabCount2?.customView, true)
                owner.binding.tabLayout.addOnTabSelectedListener(TabSelectionListener(owner, 2))
            }
            1 -> {
                val shown = p1 as Boolean
                LightingUtils.setVisibleOrGone(owner.mSettingIconLayout, shown)
                LightingUtils.setVisibleOrGone(owner.mSettingsBtn, shown)
            }
            // The value is only stored here. It affects the pager the next time mode 0 builds it.
            2 -> owner.selectedFilterTab = p1 as Int
            else -> {
                // The observed value must be an Int, or the cast throws.
                val tabFilterCount = p1 as Int
                owner.binding.tabLayout.getTabAt(tabFilterCount)?.select()
                val tabCount2 = owner.binding.tabLayout.getTabAt(tabFilterCount)
                FilterTabsFragment.setTabNameSelected(tabCount2?.customView, true)
            }
        }
    }
}
