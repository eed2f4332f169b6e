/*
 * Keeps a TabLayout and its pager in step and restyles tab titles for four screens. On selection
 * the pager moves to the tab's position, and the two filter fragments also store that position in
 * their filter state; on unselection the title is reset. The TimeSettingSheet case can refuse a
 * selection: with gatewayUpdateShown set, any tab but the first opens a non-cancelable dialog and
 * the earlier tab is selected again. Reselection does nothing.
 */
package ui.tabs

import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.analytics.Logger2
import app.filter.HelpSupportFragment
import app.filter.FilterTabsFragment
import fonts.FontLoader
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.sunrise.DialogButtonListener
import app.sunrise.TimeSettingSheet
import com.selravik.tradfri.lighting.R
import com.google.android.material.tabs.TabLayout

/**
 * kind decides how target is cast: 0 a ViewPager, 1 HelpSupportFragment, 2 FilterTabsFragment,
 * any other value TimeSettingSheet. If kind and target don't match, the first callback throws
 * ClassCastException.
 */
class TabSelectionListener(val target: Any, val kind: Int) : TabLayout.OnTabSelectedListener {
    private fun onTabStubD(tab: TabLayout.Tab) {}

    private fun onTabStubE(tab: TabLayout.Tab) {}

    private fun onTabStubF(tab: TabLayout.Tab) {}

    override fun onTabSelected(tab: TabLayout.Tab) {
        when (kind) {
            0 -> {
                (target as ViewPager).setCurrentItem(tab.position)
            }
            1 -> {
                val fragment = target as HelpSupportFragment
                val adapter = fragment.getFilterState()
                val position = tab.position
                // The tab position is the filter index: tab 1 sets isCustomFilter to true, tabs 0
                // and 2 set it to false, and filterType and selectedFilter both receive the same
                // number.
                adapter.filterType = position
                adapter.isCustomFilter.value = position == 1
                adapter.selectedFilter.set(position)
                fragment.binding.viewPager.setCurrentItem(tab.position)
                HelpSupportFragment.updateTabTitle(tab.customView, true)
            }
            2 -> {
                val fragment = target as FilterTabsFragment
                val adapter = fragment.getFilterState()
                adapter.filterType = tab.position
                adapter.isCustomFilter.value = tab.position == 1
                adapter.selectedFilter.set(tab.position)
                fragment.binding.viewPager.setCurrentItem(tab.position)
                FilterTabsFragment.updateTabTitle(tab.customView, true)
            }
            else -> {
                val sheet = target as TimeSettingSheet
                val pos = tab.position
                // Any tab but the first asks for a gateway update when one is required
                if (pos != 0 && sheet.gatewayUpdateShown) {
                    // With setCancelable(false), the dialog can only be closed through its two
                    // buttons, whose clicks go to DialogButtonListener kinds 0 and 1.
                    sheet.dialog = CommonHelpers.showTimerNotSetDialog(sheet.getResources().getString(R.string.gateway_update_required), sheet.getString(R.string.to_use_this_new_feature_you_ne) + "\n" + sheet.getString(R.string.update_fails_several_times), sheet.requireActivity(), sheet.getResources().getString(R.string.later), sheet.getResources().getString(R.string.learn_more), DialogButtonListener(sheet, 0), DialogButtonListener(sheet, 1)).apply { setCancelable(false) }
                    sheet.dialog.show()
                    LightingUtils.setDialogWidth(sheet.requireActivity(), sheet.dialog)
                    // The pager was never moved, so its current item is still the previous tab;
                    // posting the select 5 ms later runs it after this callback returns. From tab
                    // 0, pressing tab 2 re-selects tab 0, which calls onTabSelected again with
                    // position 0.
                    Handler().postDelayed({ sheet.binding.tabContent.tabLayout.getTabAt(sheet.binding.tabContent.viewPager.currentItem)?.select() }, 5L)
                } else {
                    sheet.binding.tabContent.viewPager.setCurrentItem(pos)
                    sheet.styleTab(tab.position, tab)
                }
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        when (kind) {
            0 -> {
            }
            1 -> {
                HelpSupportFragment.updateTabTitle(tab.customView, false)
            }
            2 -> {
                FilterTabsFragment.updateTabTitle(tab.customView, false)
            }
            else -> {
                val sheet = target as TimeSettingSheet
                val pos = tab.position
                // Every tab of the sheet must have a customView, or these lines throw
                // NullPointerException.
                val view = tab.customView!!.findViewById<ImageView>(R.id.iv_icon)
                val tv = tab.customView!!.findViewById<TextView>(R.id.tv_name)
                tv.typeface = FontLoader.loadTypeface(sheet.requireContext(), "NotoIKEALatin-Regular")
                // An unselected tab gets the regular typeface and its plain icon by position; a
                // position past 2 keeps its icon and is only logged.
                when (pos) {
                    0 -> view.setImageResource(R.drawable.ic_custom_tab)
                    1 -> view.setImageResource(R.drawable.ic_sunrise_tab)
                    2 -> view.setImageResource(R.drawable.ic_sunset_tab)
                    else -> Logger2.logDebug(sheet.logTag)
                }
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
