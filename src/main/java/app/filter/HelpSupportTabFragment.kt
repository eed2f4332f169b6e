/*
 * Shows help and support steps in a list for one accessory, driven by the install-instructions
 * view model. installStepsLive builds the adapter, and the adapter's extra event clears the stored
 * flag and opens the filter intro screen. hideStepsLive later swaps the adapter's rows, so
 * installStepsLive must have emitted first. Other LiveData toggle the cart button and open links,
 * and loadInstallSteps runs only after all the observers are registered.
 */
package app.filter

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.MultiTypeAdapter2
import app.base.BaseBindingFragment
import app.base.SingleLiveEvent
import app.filter.viewmodel.InstallInstructionsViewModel
import app.layout.openUri
import app.layout.parseUri
import app.layout.setVisibleOrGone
import app.ui.binding.RecyclerBindingBase
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

class HelpSupportTabFragment : BaseBindingFragment<RecyclerBindingBase, InstallInstructionsViewModel>() {
    lateinit var binding: RecyclerBindingBase

    lateinit var adapter: MultiTypeAdapter2

    override fun getLayoutId() = R.layout.fragment_instructions

    override fun getVariableId() = 41

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the base class has not set the binding by now.
        binding = viewDataBinding!!

        setupActionBar()

        // Each emission replaces the layout manager and adapter, so the extra-event observer below
        // is attached to the newest adapter.
        createViewModel().installStepsLive.observe(viewLifecycleOwner, Observer {
            val list = it as ArrayList<Any>
            binding.recyclerView.layoutManager = LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false)
            adapter = MultiTypeAdapter2(hostActivity, list)
            binding.recyclerView.adapter = adapter
            (adapter.extra as SingleLiveEvent<Any>).observe(
                viewLifecycleOwner,
                Observer {
                    val appDataManager: AppDataManager = createViewModel().appDataManager
                    // Clear the stored flag before opening the filter intro screen
                    if (appDataManager.sharedPreferences.getBoolean("VALUE", false)) {
                        appDataManager.setValueFlag(false)
                    }
                    val b = Bundle()
                    // The accessory is passed on from this fragment's arguments and is null when
                    // they lack one.
                    b.putSerializable(
                        "SELECTED_HSACCESSORY",
                        arguments?.getSerializable("SELECTED_HSACCESSORY") as HSAccessory?
                    )
                    hostActivity.handleEvent(b, "GENERIC_FILTER_INTRO_SCREEN")
                })
        })

        createViewModel().hideStepsLive.observe(viewLifecycleOwner, Observer {
            // Uses the adapter built by installStepsLive; the lateinit access throws if this fires
            // first. The rows are swapped and notified, then viewType is set to 2 and notified
            // again.
            adapter.items = it as ArrayList<Any>
            adapter.notifyDataSetChanged()
            adapter.viewType = 2
            adapter.notifyChanged()
        })

        createViewModel().stepLoadingLive.observe(viewLifecycleOwner, Observer {
            // One Boolean shows or hides both the cart layout and its button.
            mSettingIconLayout.setVisibleOrGone(it as Boolean)
            mSettingsBtn.setVisibleOrGone(it)
        })

        createViewModel().stepIcons.observe(viewLifecycleOwner, Observer {
            // Opens the emitted string as a URI through the host activity.
            hostActivity.openUri((it as String).parseUri())
        })

        createViewModel().stepTitles.observe(viewLifecycleOwner, Observer { })

        // The first argument is true only on a fresh start, not after recreation from saved state;
        // the tab is null when there are no arguments.
        createViewModel().loadInstallSteps(savedInstanceState == null, arguments?.getInt("SELECTED_FILTER_TAB"))
    }

    override fun createViewModel(): InstallInstructionsViewModel {
        // ViewModelProvider keeps one instance per fragment, so each createViewModel call returns
        // the same view model.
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
        // The cart logs its tap and opens the filter shop's link (OnlineLinkListener kind 1).
        mSettingIconLayout.setOnClickListener {
            val b = Bundle()
            OnlineLinkListener(this, 1).onClick(it)
        }
        setActionBarTitleRes(R.string.help_support_)
        setActionBarInfoDescription(getString(R.string.help_support))
    }
}
