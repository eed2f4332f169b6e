/*
 * Lists the speaker groups held by the group manager in a divided RecyclerView and reacts to three
 * one-shot events from SpeakerListViewModel. A loading event shows the loading dialog and
 * schedules onViewReady to dismiss it after ten seconds. An error event dismisses the dialog,
 * cancels pending callbacks and moves to the onboarded-speaker screen. A success event opens the
 * OAuth fragment in its GUIDE_INFO view. The gateway-status receiver is registered in onResume and
 * removed in onPause, so it receives only while the fragment is resumed.
 */
package app.syladex

import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter2.DeviceListAdapter
import app.analytics.FragmentNavigator
import app.analytics.Logger2
import app.syladex.SyladexOAuthFragment as AuthClient
import app.base.BaseBindingFragment
import app.cookies.ObserverAdapter
import app.layout.LightingUtils
import app.typography.ListItemDecoration
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ContentBaseBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.syladex.SyladexOAuthViewType
import app.gateway.BaseGatewayActivity

open class SpeakerListFragment : BaseBindingFragment<ContentBaseBinding, SpeakerListViewModel>() {
    lateinit var binding: ContentBaseBinding

    /**
     * One receiver instance is kept for the fragment's lifetime, so onPause unregisters exactly
     * the object that onResume registered.
     */
    val groupsObserverCallback = ActionReceiver(this, 0)

    override fun getVariableId(): Int
        = 41

    override fun getLayoutId(): Int
        = R.layout.speaker_list_fragment

    override fun onViewReady() {
        dismissLoadingDialog()
    }

    override fun createViewModel(): SpeakerListViewModel {
        val factory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, factory).get(SpeakerListViewModel::class.java)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the registration in onResume; both calls must pass the
        // same receiver instance.
        val manager = LocalBroadcastManager.getInstance(host)
        manager.unregisterReceiver(groupsObserverCallback)
    }

    override fun onResume() {
        super.onResume()
        val filter = FragmentTransitionHelper.createFilter("action.update.gateway.detail.status")
        val manager = LocalBroadcastManager.getInstance(host)
        manager.registerReceiver(groupsObserverCallback, filter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = (dataBinding as? ContentBaseBinding) ?: return
        val viewModel = createViewModel()
        // The flag comes from LightingUtils.isVersionNewer for appDataManager and the string
        // "1.21.32", replacing the view model's default of true.
        viewModel.initialized = LightingUtils.isVersionNewer(appDataManager, "1.21.32")
        setupActionBar()
        val resources = resources
        // Phones show the list without the card background
        if (!resources.getBoolean(R.bool.isTablet)) {
            binding.contentLayout.background = null
        }
        val recyclerView = binding.recyclerView
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerView.setLayoutManager(layoutManager)
        // If the divider drawable cannot be resolved, the list is shown without separators.
        val dividerDrawable = host.getDrawable(R.drawable.divider)
        if (dividerDrawable != null) {
            val decoration = ListItemDecoration()
            decoration.source = dividerDrawable
            recyclerView.addItemDecoration(decoration)
        }
        val syladexGroupManager = getSyladexGroupManager()
        // A manager of another type throws ClassCastException here, and a missing groupsData or
        // groups list makes the !! below throw NullPointerException.
        val groupsData = (syladexGroupManager as SyladexGroupManager).groupsData
        val groupsList = groupsData?.groups
        val groups = groupsList!!.toList()
        // The adapter is given the groups present at this moment; loadGroups runs only after the
        // adapter is attached.
        val adapter = DeviceListAdapter()
        adapter.items = groups
        recyclerView.setAdapter(adapter)
        loadGroups()
        viewModel.loadingState.observe(
            viewLifecycleOwner,
            ObserverAdapter({ state ->
                val dialog = loadingDialog
                // With no loading dialog available, Logger2.release is called instead, and the
                // timeout below is still scheduled.
                if (dialog != null) {
                    dialog.show()
                } else {
                    Logger2.release()
                }
                // Runs the follow-up task if nothing answered within ten seconds
                val callback = Runnable { onViewReady() }
                // Each loading event posts its own delayed callback, so two events within ten
                // seconds queue two calls to onViewReady. The success path leaves queued callbacks
                // in place.
                handler.postDelayed(callback, 10000L)
            }, 4)
        )
        viewModel.errorState.observe(
            viewLifecycleOwner,
            ObserverAdapter({ error ->
                dismissLoadingDialog()
                // removeCallbacksAndMessages(null) clears every pending callback and message on
                // this handler, not only the timeouts posted above.
                handler.removeCallbacksAndMessages(null)
                host.navigate(null, "SHOW_SPEAKER_ONBOARDED_FRAGMENT")
            }, 4)
        )
        viewModel.successState.observe(
            viewLifecycleOwner,
            ObserverAdapter({ fragment ->
                val onboarding = AuthClient.createFragment(SyladexOAuthViewType.GUIDE_INFO)
                // Throws if the fragment is detached or its activity is not a BaseGatewayActivity.
                val activity = activity as BaseGatewayActivity
                // AuthClient is SyladexOAuthFragment under an import alias; the fragment built for
                // GUIDE_INFO is handed to FragmentNavigator with true as the third argument.
                FragmentNavigator.showFragment(activity, onboarding, true)
            }, 4)
        )
    }

    override fun setupActionBar() {
        super.setupActionBar()
        val leftNav = leftNavButton
        leftNav.contentDescription = "navigate_back"
        setActionBarTitleRes(R.string.speaker_)
        setActionBarInfoDescription(getString(R.string.speaker_))
        // The help button and its icon are shown only on this screen.
        rightNavButton.visibility = View.VISIBLE
        rightNavButton.contentDescription = "help_info_btn"
        rightNavIcon.visibility = View.VISIBLE
        rightNavIcon.setImageResource(R.drawable.get_help_24x24)
        // The help button gets kind 0 and the back arrow gets kind 1 of
        // SyladexHelpOrBackClickListener, both targeting this fragment.
        rightNavButton.setOnClickListener(SyladexHelpOrBackClickListener(this, 0))
        setLeftNavigationButton(R.drawable.ic_arrow_back_black, SyladexHelpOrBackClickListener(this, 1))
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
