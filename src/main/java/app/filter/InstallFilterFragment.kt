/*
 * Offers the filter management choice for one accessory. It reads the accessory from the
 * arguments, sets up an action bar with a back button and title, and observes two view-model
 * streams. When either stream emits, the host activity gets a HELP_SUPPORT_FLOW_SETUP event whose
 * bundle carries the accessory and a selection key. The key is INSTALL_FILTER for filterItems and
 * INSPECT_FILTER for filterSelection.
 */
package app.filter

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.BaseBindingFragment
import app.filter.viewmodel.FilterDataViewModel
import app.layout.LightingUtils
import app.pairing.ClickDispatcher
import app.ui.binding.DualLayoutBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory

class InstallFilterFragment : BaseBindingFragment<DualLayoutBinding, FilterDataViewModel>() {
    var accessory: HSAccessory? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_inspect_install_selection_fragment
    }

    override fun createViewModel(): FilterDataViewModel {
        val appViewModelFactory = AppViewModelFactory.getInstance(appContext)
        return ViewModelProvider(this, appViewModelFactory).get(FilterDataViewModel::class.java)
    }

    override fun getVariableId(): Int {
        return 41
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = viewDataBinding!!
        // This is read before the observers are registered, so every event bundle carries it. It
        // may be null when the argument is missing.
        accessory = arguments?.getSerializable("SELECTED_HSACCESSORY") as HSAccessory?
        setupActionBar()
        // The emitted value is ignored, and any emission triggers the navigation event.
        createViewModel().filterItems.observe(viewLifecycleOwner) {
            val bundle = Bundle()
            bundle.putString("SELECTION_KEY", "INSTALL_FILTER")
            bundle.putSerializable("SELECTED_HSACCESSORY", accessory)
            hostActivity.handleEvent(bundle, "HELP_SUPPORT_FLOW_SETUP") }
        createViewModel().filterSelection.observe(viewLifecycleOwner) {
            val bundle = Bundle()
            bundle.putString("SELECTION_KEY", "INSPECT_FILTER")
            bundle.putSerializable("SELECTED_HSACCESSORY", accessory)
            hostActivity.handleEvent(bundle, "HELP_SUPPORT_FLOW_SETUP") }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // The back button is made visible and wired to ClickDispatcher code 12. The title and its
        // accessibility description use the same string.
        LightingUtils.setVisibleOrGone(mLeftNavigationBtn, true)
        mLeftNavigationBtn.setImageResource(R.drawable.ic_arrow_back_black)
        mLeftNavigationBtn.contentDescription = "left_navigation_button"
        mLeftNavigationBtn.setOnClickListener(ClickDispatcher(this, 12))
        setActionBarTitleRes(R.string.manage_filter)
        setActionBarInfoDescription(getString(R.string.manage_filter))
    }
    companion object {
        const val DEFAULT_SELECTION = 0
    }
}
