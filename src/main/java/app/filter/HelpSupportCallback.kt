/*
 * Handles the four LiveData values that HelpSupportFragment observes, with mode choosing the
 * branch: 0 builds the tab pager, 1 toggles the settings icon, 2 stores the selected tab, and any
 * other mode moves the pager to a tab. Mode 0 reads owner.selectedTab and owner.accessory when it
 * builds the adapter. A tab stored by mode 2 therefore only reaches the adapter if it arrives
 * before mode 0 runs.
 */
package app.filter

import app.adapterholder.TabPagerAdapter
import app.base.BaseBindingFragment
import app.layout.LightingUtils
import ui.tabs.TabSelectionListener

class HelpSupportCallback(private val owner: HelpSupportFragment, private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // This is an unchecked cast: the observed value must be a list of Int, or this
                // line throws.
                val fragmentList = p1 as ArrayList<Int>
                val linearSize = TabPagerAdapter(
                    owner.getChildFragmentManager(),
                    owner.hostActivity,
                    fragmentList,
                    10124,
                    0,
                    owner.selectedTab,
                    owner.accessory
                )
                owner.binding.viewPager.setAdapter(linearSize)
                owner.binding.viewPager.setOffscreenPageLimit(1)
                owner.binding.tabLayout.setupWithViewPager(owner.binding.viewPager)
                var tabAt = 0
                val tabCount = owner.binding.tabLayout.tabCount
                // setupWithViewPager created one tab per adapter page. Each tab gets the adapter's
                // custom view for its index, and requestLayout makes the tab re-measure with that
                // view.
                while (tabAt < tabCount) {
                    owner.binding.tabLayout.getTabAt(tabAt)?.let {
                        it.setCustomView(linearSize.createTabView(tabAt))
                        val tabView = it.view
                        if (tabView != null) {
                            tabView.requestLayout()
                        }
                    }
                    ++tabAt
                }
                owner.binding.tabLayout.addOnTabSelectedListener(TabSelectionListener(owner, 1))
            }
            1 -> {
                val shown = p1 as Boolean
                LightingUtils.setVisibleOrGone(owner.mSettingIconLayout, shown)
                LightingUtils.setVisibleOrGone(owner.mSettingsBtn, shown)
            }
            2 -> owner.selectedTab = p1 as Int
            else -> {
                // getTabAt returns null for an index outside the tabs, and updateTabTitle then
                // does nothing.
                val tabFilterCount = p1 as Int
                owner.binding.viewPager.setCurrentItem(tabFilterCount)
                val tab = owner.binding.tabLayout.getTabAt(tabFilterCount)
                HelpSupportFragment.updateTabTitle(tab?.customView, true)
            }
        }
    }
}
