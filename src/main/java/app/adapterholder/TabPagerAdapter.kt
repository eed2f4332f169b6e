/*
 * Supplies the pages and tab headers of a tabbed pager about one accessory. Page 0 is a slider
 * fragment when deviceType is 10124 and a result fragment otherwise, and every later page is a
 * help/support fragment. Each page receives the accessory under "SELECTED_HSACCESSORY". Both the
 * page count and the tab titles come from tabList, so it must hold one entry per page.
 */
package app.adapterholder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.Fragment
import app.filter.HelpSupportTabFragment
import app.filter.InspectFilterSliderFragment
import app.filter.InspectFilterResultFragment
import app.ui.binding.TitledContainerBinding
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import java.util.ArrayList

/**
 * fragmentManager is nullable in the signature but asserted non-null, so passing null throws when
 * the adapter is built.
 */
class TabPagerAdapter(
    fragmentManager: FragmentManager?,
    val context: Context,
    val tabList: ArrayList<Int>,
    val deviceType: Int,
    val filterQualityProgress: Int,
    val selectedFilterTab: Int,
    val accessory: HSAccessory?
) :
    FragmentStatePagerAdapter(fragmentManager!!, 1) {

    override fun getCount(): Int {
        return tabList.size
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                if (deviceType == 10124) {
                    val inspectFilterFragment = InspectFilterSliderFragment()
                    val args = Bundle()
                    args.putSerializable("SELECTED_HSACCESSORY", accessory)
                    inspectFilterFragment.setArguments(args)
                    inspectFilterFragment
                } else {
                    val inspectFilterFragment = InspectFilterResultFragment()
                    val args = Bundle()
                    // Only the result page receives the filter quality progress; the help page
                    // receives selectedFilterTab instead.
                    args.putInt("FILTER_QUALITY_PROGRESS", filterQualityProgress)
                    args.putSerializable("SELECTED_HSACCESSORY", accessory)
                    inspectFilterFragment.setArguments(args)
                    inspectFilterFragment
                }
            }
            else -> {
                val helpSupportFragment = HelpSupportTabFragment()
                val args = Bundle()
                args.putInt("SELECTED_FILTER_TAB", selectedFilterTab)
                args.putSerializable("SELECTED_HSACCESSORY", accessory)
                helpSupportFragment.setArguments(args)
                helpSupportFragment
            }
        }
    }

    /**
     * tabList entries are string resource ids. The header is inflated with no parent and is not
     * attached, so the caller must place the returned view in its tab.
     */
    fun createTabView(position:Int):View {
        val tabBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.help_support_tab_view, null, false) as TitledContainerBinding
        tabBinding.title.setText(context.getString(tabList.get(position)))
        return tabBinding.root
    }
}
