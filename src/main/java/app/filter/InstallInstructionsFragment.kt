/*
 * Lists install steps for the accessory passed in the arguments, driven by the same
 * install-instructions view model. installStepsLive builds a MultiViewAdapter and wires its three
 * events to FilterListUpdater actions. hideStepsLive later replaces the adapter's rows, and other
 * LiveData toggle the cart and open links. isFlowStandalone and hsAccessory are filled in during
 * onActivityCreated for other code to read.
 */
package app.filter

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import app.devicelist2.MultiViewAdapter
import app.filter.viewmodel.InstallInstructionsViewModel
import app.layout.openUri
import app.layout.parseUri
import app.layout.setVisibleOrGone
import app.ui.binding.RecyclerBindingBase
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory

class InstallInstructionsFragment : BaseBindingFragment<RecyclerBindingBase, InstallInstructionsViewModel>() {
    lateinit var binding: RecyclerBindingBase

    /**
     * Set in onActivityCreated from the back stack; it stays false until then.
     */
    var isFlowStandalone = false

    lateinit var adapter: MultiViewAdapter

    private lateinit var selectedAccessory: HSAccessory

    /**
     * Reading this before onActivityCreated assigns the accessory throws, because the backing
     * property is lateinit.
     */
    val hsAccessory: HSAccessory get() = selectedAccessory

    override fun getLayoutId() = R.layout.fragment_instructions

    override fun getVariableId() = 41

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding = viewDataBinding!!

        setupActionBar()

        // Each emission builds a new adapter and registers its three observers on that adapter.
        createViewModel().installStepsLive.observe(viewLifecycleOwner, Observer {
            val list = it as ArrayList<Any>
            binding.recyclerView.layoutManager = LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false)
            adapter = MultiViewAdapter(hostActivity, list)
            binding.recyclerView.adapter = adapter
            // The rows' get-help link, the instruction flow's link and the footer's done button.
            adapter.dataSource.observe(viewLifecycleOwner, FilterListUpdater(this, 4))
            adapter.helpEvent.observe(viewLifecycleOwner, FilterListUpdater(this, 5))
            adapter.presenter.observe(viewLifecycleOwner, FilterListUpdater(this, 6))
        })

        createViewModel().hideStepsLive.observe(viewLifecycleOwner, Observer {
            // Uses the adapter from installStepsLive, or the lateinit access throws; only the rows
            // change here.
            adapter.items = it as ArrayList<Any>
            adapter.notifyDataSetChanged()
        })

        createViewModel().stepLoadingLive.observe(viewLifecycleOwner, Observer {
            // Values that are not Boolean are skipped instead of cast.
            if (it is Boolean) {
                mSettingIconLayout.setVisibleOrGone(it)
                mSettingsBtn.setVisibleOrGone(it)
            }
        })

        createViewModel().stepIcons.observe(viewLifecycleOwner, Observer {
            // Opens the emitted string as a URI through the host activity.
            hostActivity.openUri((it as String).parseUri())
        })

        createViewModel().stepTitles.observe(viewLifecycleOwner, Observer { })

        // Standalone when opened from the manage filter screen without the inspect flow on the back stack
        isFlowStandalone =
            parentFragmentManager.findFragmentByTag(ManageFilterFragment::class.java.canonicalName) != null && parentFragmentManager.findFragmentByTag(
                TokenPair::class.java.canonicalName
            ) == null
        // The arguments must hold an accessory, because the non-null cast throws when one is
        // missing.
        selectedAccessory = arguments?.getSerializable("SELECTED_HSACCESSORY") as HSAccessory


        // Called after all observers are registered. The first argument is true only on a fresh
        // start, so a recreation from saved state can be told apart.
        createViewModel().loadInstallSteps(savedInstanceState == null, arguments?.getInt("SELECTED_FILTER_TAB"))
    }

    override fun createViewModel(): InstallInstructionsViewModel {
        // Returns the same fragment-scoped view model on every call.
        return ViewModelProvider(this, AppViewModelFactory.getInstance(application))
            .get(InstallInstructionsViewModel::class.java)
    }

    override fun setupActionBar() {
        super.setupActionBar()
        mLeftNavigationBtn.setVisibleOrGone(true)
        mLeftNavigationBtn.setImageResource(R.drawable.ic_arrow_back_black)
        mLeftNavigationBtn.contentDescription = "left_navigation_button"
        mLeftNavigationBtn.setOnClickListener { hostActivity.onBackPressed() }

        mSettingsBtn.contentDescription = "cart"
        // The cart logs its tap and opens the filter shop's link (ViewOnlineLinkListener kind 1).
        mSettingIconLayout.setOnClickListener {
            val b = Bundle()
            ViewOnlineLinkListener(this, 1).onClick(it)
        }

        // The title and its info description come from the same string.
        setActionBarTitleRes(R.string.install_filter)
        setActionBarInfoDescription(getString(R.string.install_filter))
    }
}
