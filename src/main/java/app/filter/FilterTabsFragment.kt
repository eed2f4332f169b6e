/*
 * Sets up a screen whose starting state comes from three arguments: a filter quality progress, a
 * selected tab and a serializable accessory. onActivityCreated reads them and configures the
 * action bar. It then binds four view-model streams to TabLayoutCallback instances, told apart by
 * an index from 0 to 3 and tied to the view lifecycle. Finally it hands the tab to the view model
 * along with whether this is a fresh start rather than a restore.
 */
package app.filter

import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.base.BaseBindingFragment
import app.ui.binding.TabBaseBinding
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import app.pairing.ClickDispatcher
import app.pairing.FunctionObserver
import app.viewmodel2.AppViewModelFactory
import app.layout.LightingUtils
import app.filter.viewmodel.FilterSettingsViewModel

class FilterTabsFragment : BaseBindingFragment<TabBaseBinding, FilterSettingsViewModel>() {

    lateinit var binding: TabBaseBinding
    /**
     * A missing key also gives 0, because Bundle.getInt defaults to 0, so the ?: fallback matters
     * only when there are no arguments at all.
     */
    var selectedFilterTab: Int = DEFAULT_TAB
    var filterQualityProgress: Int = 0
    var selectedAccessory: HSAccessory? = null

    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_help_support
    }

    override fun createViewModel(): FilterSettingsViewModel {
        val appViewModelFactory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, appViewModelFactory).get(FilterSettingsViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // binding is lateinit and unusable before this line; the !! assumes the base class has
        // already inflated the view binding.
        binding = viewDataBinding!!
        filterQualityProgress = arguments?.getInt("FILTER_QUALITY_PROGRESS") ?: 0
        selectedFilterTab = arguments?.getInt("SELECTED_FILTER_TAB") ?: DEFAULT_TAB
        selectedAccessory = arguments?.getSerializable("SELECTED_HSACCESSORY") as HSAccessory?
        setupActionBar()
        // A ViewModelProvider scoped to this fragment returns the same instance on each
        // createViewModel call, so every observer here shares one view model.
        val vm = createViewModel()
        vm.filterOptions.observe(getViewLifecycleOwner(),
            FunctionObserver(TabLayoutCallback(this, 0), 5)
        )
        vm.isCustomFilter.observe(getViewLifecycleOwner(),
            FunctionObserver(TabLayoutCallback(this, 1), 5)
        )
        vm.selectedFilterIndex.observe(getViewLifecycleOwner(),
            FunctionObserver(TabLayoutCallback(this, 2), 5)
        )
        vm.selectedFilter.observe(getViewLifecycleOwner(),
            FunctionObserver(TabLayoutCallback(this, 3), 5)
        )
        val firstLoad = savedInstanceState == null
        vm.updateFilterSelection(selectedFilterTab, firstLoad)
    }

    override fun setupActionBar() {
        super.setupActionBar()
        val leftNavButton = this.leftNavButton!!
        LightingUtils.setVisibleOrGone(leftNavButton, true)
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black)

        leftNavButton.contentDescription = "left_navigation_button"
        leftNavButton.setOnClickListener(ClickDispatcher(this, 10))
        settingIcon.setImageResource(R.drawable.ic_filter_cart)
        settingIconLayout.contentDescription = "cart"
        setActionBarTitleRes(R.string.help_support_)
        setActionBarInfoDescription(getString(R.string.help_support))
    }

    override fun isNavigationRoot(): Boolean {
        // Each call marks the shared data manager active as a side effect, and the screen never
        // reports itself as a navigation root.
        val appDataManager = createViewModel().appDataManager
        appDataManager.isActive = true
        return false
    }

    companion object {
        const val DEFAULT_TAB = 0

        /**
         * A null view, or one without a tv_tab_name child, is ignored.
         */
        fun setTabNameSelected(view: View?, isSelectedTab: Boolean) {
            val tvTabName = view?.findViewById<TextView>(R.id.tv_tab_name)
            tvTabName?.let { LightingUtils.setBoldTypeface(it, isSelectedTab) }
        }
    }
}
