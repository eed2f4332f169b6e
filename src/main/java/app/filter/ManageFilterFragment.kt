/*
 * Offers three filter actions for one accessory and turns each view model signal into a navigation
 * request. filterState, filterLevels and filterCount each map to one event name sent to the host
 * activity, always together with the accessory from the arguments. The emitted value itself is not
 * read.
 */
package app.filter

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseBindingFragment
import app.filter.viewmodel.FilterStepsViewModel
import app.layout.setVisibleOrGone
import app.ui.binding.TripleLayoutBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory

class ManageFilterFragment : BaseBindingFragment<TripleLayoutBinding, FilterStepsViewModel>() {
    /**
     * Null when the arguments hold no accessory; it is then sent as null.
     */
    private var selectedAccessory: HSAccessory? = null

    override fun getLayoutId() = R.layout.fragment_manage_filer_notification_selection

    override fun getVariableId() = 41

    override fun createViewModel(): FilterStepsViewModel {
        // Returns the same fragment-scoped instance on every call, so the three observers share
        // one view model.
        return ViewModelProvider(this, AppViewModelFactory.getInstance(application))
            .get(FilterStepsViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the base class has not set the binding by now.
        val binding = viewDataBinding!!
        selectedAccessory = arguments?.getSerializable("SELECTED_HSACCESSORY") as HSAccessory?
        setupActionBar()

        // The install, inspect and selection pages each get a fresh Bundle, so no event shares
        // state with another.
        createViewModel().filterState.observe(viewLifecycleOwner, Observer {
            val b = Bundle()
            b.putSerializable("SELECTED_HSACCESSORY", selectedAccessory)
            hostActivity.handleEvent(b, "INSTALL_FILTER_PAGE")
        })

        createViewModel().filterLevels.observe(viewLifecycleOwner, Observer {
            val b = Bundle()
            b.putSerializable("SELECTED_HSACCESSORY", selectedAccessory)
            hostActivity.handleEvent(b, "INSPECT_FILTER_PAGE")
        })

        createViewModel().filterCount.observe(viewLifecycleOwner, Observer {
            val b = Bundle()
            b.putSerializable("SELECTED_HSACCESSORY", selectedAccessory)
            hostActivity.handleEvent(b, "MANAGE_FILTER_SELECTION")
        })
    }

    override fun setupActionBar() {
        super.setupActionBar()
        mLeftNavigationBtn.setVisibleOrGone(true)
        mLeftNavigationBtn.setImageResource(R.drawable.ic_arrow_back_black)
        mLeftNavigationBtn.contentDescription = "left_navigation_button"
        mLeftNavigationBtn.setOnClickListener { hostActivity.onBackPressed() }

        setActionBarTitleRes(R.string.manage_filter)
        setActionBarInfoDescription(getString(R.string.manage_filter))
    }
}
