/*
 * Hosts a tab pager for the help and support screen and keeps its state in fields that the
 * HelpSupportCallback instances read and write. onActivityCreated reads the start tab and
 * accessory from the arguments and sets up the action bar. It then registers four observers on the
 * view model, one per callback mode, before asking the view model to update the selection. The
 * companion's updateTabTitle is shared with the callback to style a tab's title.
 */
package app.filter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.base.BaseBindingFragment
import app.filter.viewmodel.FilterSettingsViewModel
import app.layout.LightingUtils
import app.pairing.ClickDispatcher
import app.pairing.FunctionObserver
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.TabBaseBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory

class HelpSupportFragment : BaseBindingFragment<TabBaseBinding, FilterSettingsViewModel>() {

    lateinit var binding: TabBaseBinding

    /**
     * Written from the SELECTED_FILTER_TAB argument and by HelpSupportCallback mode 2. Mode 0
     * reads it when it builds the pager adapter.
     */
    var selectedTab = NO_FILTER_TAB

    var accessory: HSAccessory? = null

    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_help_support
    }

    /**
     * Builds the view model through AppViewModelFactory. Later calls, as in onActivityCreated, get
     * the instance already stored for this fragment rather than a new one.
     */
    override fun createViewModel(): FilterSettingsViewModel {
        return ViewModelProvider(this, AppViewModelFactory.getInstance(application)).get(
            FilterSettingsViewModel::class.java)
    }

    override fun onActivityCreated(p0: Bundle?) {
        super.onActivityCreated(p0)
        binding = viewDataBinding as TabBaseBinding
        // Bundle.getInt gives 0 for a missing key, and null arguments also give 0, so the first
        // tab is the default.
        selectedTab = arguments?.getInt("SELECTED_FILTER_TAB") ?: 0
        accessory = arguments?.getSerializable("SELECTED_HSACCESSORY") as HSAccessory?
        setupActionBar()
        createViewModel().apply {
            filterOptions.observe(getViewLifecycleOwner(), FunctionObserver(HelpSupportCallback(this@HelpSupportFragment, 0), 4))
            isCustomFilter.observe(getViewLifecycleOwner(), FunctionObserver(HelpSupportCallback(this@HelpSupportFragment, 1), 4))
            selectedFilterIndex.observe(getViewLifecycleOwner(), FunctionObserver(HelpSupportCallback(this@HelpSupportFragment, 2), 4))
            selectedFilter.observe(getViewLifecycleOwner(), FunctionObserver(HelpSupportCallback(this@HelpSupportFragment, 3), 4))
            // z is true only when there is no saved state, that is on a first start. It is false
            // when the fragment is recreated.
            val z: Boolean
            if (p0 != null) {
                z = false
            } else {
                z = true
            }
            updateFilterSelection(selectedTab, z)
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // Setting Back arrow button at top left side of the ActionBar.
        LightingUtils.setVisibleOrGone(mLeftNavigationBtn, true)
        mLeftNavigationBtn.setImageResource(R.drawable.ic_arrow_back_black)
        mLeftNavigationBtn.contentDescription = "left_navigation_button"
        mLeftNavigationBtn.setOnClickListener(ClickDispatcher(this, 9))
        // The icon is set here, but HelpSupportCallback mode 1 decides whether the button shows.
        mSettingsBtn.setImageResource(R.drawable.ic_filter_cart)
        mSettingsBtn.contentDescription = "cart"
        setActionBarTitleRes(R.string.help_support_)
        setActionBarInfoDescription(getString(R.string.help_support))
    }

    companion object {
        const val NO_FILTER_TAB = 0

        @JvmStatic
        fun updateTabTitle(tabView: View?, isSelected: Boolean) {
            tabView?.findViewById<TextView?>(R.id.tv_tab_name)?.apply {
                LightingUtils.applyBoldTypeface(this, isSelected)
            }
        }
    }
}
