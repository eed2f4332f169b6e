/*
 * Drives a device-search onboarding screen whose pages come from the DeviceOnboarding steps for
 * the accessory type passed in the arguments. onCreate seeds the SearchViewModel from the
 * arguments. onActivityCreated wires the ViewPager2 and the view model's LiveData events to
 * PairingFragmentCallbacks, and onResume and onPause register and drop the broadcast receiver and
 * any pending handler work. Every createViewModel call returns the SearchViewModel held by the
 * activity, so state written in one lifecycle method is read in a later one. isNavigationRoot uses
 * the current page to decide whether to stop the search or post a retry event.
 */
package app.pairing3

import app.analytics.Logger2
import android.app.AlertDialog
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.base.BaseBindingFragment
import app.ui.binding.CardItemBinding
import app.ui.binding.FragmentOnboardingDeviceInputBinding
import app.catalog.DeviceOnboarding
import com.selravik.tradfri.lighting.R
import app.viewmodel2.AppViewModelFactory
import app.cookies.ObserverAdapter
import app.model3.LogDataModel
import androidx.viewpager2.widget.ViewPager2
import androidx.lifecycle.ViewModelProvider
import app.syladex.ActionReceiver
import app.state2.DeviceNameResolver
import app.state2.ToggleState
import app.layout.LightingUtils
import app.util.AppUtils
import app.pairing4.SearchViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class DeviceInputFragment : BaseBindingFragment<FragmentOnboardingDeviceInputBinding, SearchViewModel>() {

    val logTag: String = DeviceInputFragment::class.java.simpleName

    /**
     * Read from the ADD_DEVICE_GROUP_ID argument in onCreate and copied into the view model there.
     */
    var groupId: Int = 0
    /**
     * Assigned in onCreate before any use and handed to the view model as its search filter; it
     * becomes an empty string when the argument is missing.
     */
    lateinit var groupName: String
    /**
     * Both handlers run on the main looper, and onPause clears everything queued on them.
     */
    lateinit var refreshHandler: Handler
    lateinit var uiHandler: Handler
    lateinit var broadcastReceiver: ActionReceiver
    lateinit var binding: FragmentOnboardingDeviceInputBinding
    var alertDialog4: AlertDialog? = null
    var pairedAccessoryType: String? = ""
    var alertDialog: AlertDialog? = null

    override fun getVariableId(): Int = 41

    override fun getLayoutId(): Int = R.layout.fragment_onboarding_device_input

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The !! makes a missing data binding fail here, before any view is touched.
        binding = viewDataBinding!!
        setupActionBar()
        Logger2.logDebug(logTag)

        val pageChangedListener = object : ViewPager2.OnPageChangeCallback() {
            // The page shown becomes the current step, which moves the search state on.
            override fun onPageSelected(position: Int) {
                val viewModel = createViewModel()
                // deviceIndex is stored first, so updateSearchState runs with it already at the
                // new page.
                viewModel.deviceIndex.set(position)
                viewModel.updateSearchState()
            }
        }
        binding.viewPager!!.registerOnPageChangeCallback(pageChangedListener)

        Logger2.logDebug(logTag)

        // Observers are tied to viewLifecycleOwner, so they are removed with the view while the
        // activity-scoped view model lives on; each event goes to PairingFragmentCallbacks with
        // its own case number.
        viewLifecycleOwner.let { lifecycleOwner ->
            createViewModel().modelNameResId.observe(lifecycleOwner, ObserverAdapter(PairingFragmentCallbacks(this, 5), 20))
            createViewModel().stepsEvent.observe(lifecycleOwner, ObserverAdapter(PairingFragmentCallbacks(this, 6), 20))
            createViewModel().pageEvent.observe(lifecycleOwner, ObserverAdapter(PairingFragmentCallbacks(this, 7), 20))
            createViewModel().showCommunicating.observe(lifecycleOwner, ObserverAdapter(PairingFragmentCallbacks(this, 8), 20))
            createViewModel().showSearching.observe(lifecycleOwner, ObserverAdapter(PairingFragmentCallbacks(this, 9), 20))
            createViewModel().showRetry.observe(lifecycleOwner, ObserverAdapter(PairingFragmentCallbacks(this, 10), 20))
            createViewModel().searchingText.observe(lifecycleOwner, ObserverAdapter(PairingFragmentCallbacks(this, 11), 20))
            createViewModel().communicatingText.observe(lifecycleOwner, ObserverAdapter(PairingFragmentCallbacks(this, 12), 20))
            createViewModel().deviceSelected.observe(lifecycleOwner, ObserverAdapter(PairingFragmentCallbacks(this, 0), 20))
            createViewModel().showConnectedEvent.observe(lifecycleOwner, ObserverAdapter(PairingFragmentCallbacks(this, 1), 20))
            createViewModel().showTimeout.observe(lifecycleOwner, ObserverAdapter(PairingFragmentCallbacks(this, 2), 20))
            createViewModel().showDone.observe(lifecycleOwner, ObserverAdapter(PairingFragmentCallbacks(this, 3), 20))
            createViewModel().finishStep.observe(lifecycleOwner, ObserverAdapter(PairingFragmentCallbacks(this, 4), 20))
        }

        createViewModel().apply {
            modelNameResId.setValue(
                DeviceNameResolver.getModelStringResId(
                    pairedAccessoryType
                )
            )
            // devices is assigned before stepsEvent is posted, and isNavigationRoot later uses
            // devices.size to find the last page.
            devices = DeviceOnboarding.getSetupSteps(pairedAccessoryType)
            stepsEvent.setValue(devices)
            // onCreate sets searching to true only on first creation, so a fresh screen shows the
            // searching text and a recreated one may show the communicating text instead.
            if (searching.get()) {
                searchingText.setValue(R.string.searching)
            } else {
                communicatingText.setValue(R.string.communicating)
            }
        }
    }

    override fun createViewModel(): SearchViewModel {
        // With the activity as ViewModelProvider owner, every call returns the same
        // SearchViewModel while the activity lives; mActivity must be set, which onDestroy checks
        // first.
        val accessoryFactory = AppViewModelFactory.getInstance(host.application)
        return ViewModelProvider(mActivity, accessoryFactory)
            .get(SearchViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        broadcastReceiver = ActionReceiver(this, 7)
        refreshHandler = Handler(Looper.getMainLooper())
        uiHandler = Handler(Looper.getMainLooper())

        pairedAccessoryType = arguments?.getString("PAIRED_ACCESSORY_TYPE")
        // The ?: fallback covers a null arguments bundle, since Bundle.getInt already yields 0 for
        // a missing key.
        groupId = arguments?.getInt("ADD_DEVICE_GROUP_ID") ?: 0
        groupName = arguments?.getString("ADD_DEVICE_GROUP_NAME") ?: ""

        // A null state bundle means first creation rather than restoration after recreation.
        val firstTime = savedInstanceState == null

        createViewModel().apply {
            this.groupId = this@DeviceInputFragment.groupId
            this.searchFilter = this@DeviceInputFragment.groupName
            this.lastUpdateTime = System.currentTimeMillis()
            this.deviceSelected.setValue(LogDataModel(0, 0, 0, 15))
            // lastUpdateTime is set just before this request, so the timeout check in onResume
            // measures from it.
            this.requestDevices()

            if (firstTime) {
                this.groupMode.set(false)
                this.searching.set(true)
            } else {
                // On restoration connected is set to true. If a search is active and neither the
                // poll limit nor group mode applies, onResume clears it and posts finishStep with
                // null once.
                this.connected = true
            }
        }
    }

    fun showFindingDeviceLayout(
        findingLayout: CardItemBinding,
        resourceId: Int
    ) {
        Logger2.logDebug(logTag)
        // The title and its content description get the same string, so accessibility services
        // read what is shown.
        findingLayout.titleText.text = getString(resourceId)
        findingLayout.titleText.contentDescription = getString(resourceId)
        LightingUtils.startRotatingAnimation(findingLayout.imageView)
        Logger2.logDebug(logTag)
    }

    override fun onDestroy() {
        // createViewModel needs the activity as owner, so the last search-state update is skipped
        // once the activity is gone.
        if (mActivity != null) {
            createViewModel().updateSearchState()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // A null token removes every pending callback and message, so no delayed work runs against
        // the UI while paused.
        refreshHandler.removeCallbacksAndMessages(null)
        uiHandler.removeCallbacksAndMessages(null)
        // This mirrors the registration in onResume, so the receiver listens only between resume
        // and pause.
        LocalBroadcastManager.getInstance(mActivity.applicationContext)
            .unregisterReceiver(broadcastReceiver)
    }

    override fun onResume() {
        super.onResume()

        val mFilter = IntentFilter().apply {
            addAction("action.time.out")
            addAction("action.pairing.time.out")
            addAction("action.new.accessory.paired")
            addAction("action.new.device.detected")
        }
        LocalBroadcastManager.getInstance(mActivity.applicationContext)
            .registerReceiver(broadcastReceiver, mFilter)

        createViewModel().apply {
            val isGroupMode = groupMode
            searchActive.set(ToggleState.getInstance().isRefreshing)

            // pollTime is checked against a 25 000 ms limit; below, a passed limit forces group
            // mode.
            val pollTimeout = AppUtils.isTimeoutElapsed(pollTime.get(), 25_000L)

            // While a search runs, a passed poll limit or an already set group mode turns group
            // mode on and notifies the view model; otherwise a connected flag left by recreation
            // is cleared and finishStep fires with null. Either way communicating is shown.
            if (searchActive.get()) {
                if (pollTimeout || isGroupMode.get()) {
                    isGroupMode.set(true)
                    this.onGroupModeChanged()
                } else if (connected) {
                    connected = false
                    finishStep.setValue(null)
                }
                showCommunicating.setValue("Communicating")
            }

            // The timestamp is reset before requestDevices, so a resume after a long pause
            // triggers one request and the next window starts now.
            if (AppUtils.isTimeoutElapsed(lastUpdateTime, searchTimeoutMs)) {
                lastUpdateTime = System.currentTimeMillis()
                requestDevices()
            }
        }
        // isEdited is cleared on every resume, whichever branch ran above.
        ToggleState.getInstance().isEdited = false
    }

    override fun setupActionBar() {
        super.setupActionBar()
        mLeftNavigationBtn.run {
            LightingUtils.setVisibleOrGone(this, true)
            setImageResource(R.drawable.ic_arrow_back_black)
            // Both click listeners are HelpClickListener, told apart by case 0 for back and case 1
            // for help.
            setOnClickListener(HelpClickListener(this@DeviceInputFragment, 0))
            contentDescription = "ic back"
        }
        settingIcon.setImageResource(R.drawable.ic_unknown_icon)
        settingIconLayout.run {
            contentDescription = "getHelp"
            setOnClickListener(HelpClickListener(this@DeviceInputFragment, 1))
        }
    }

    /**
     * Example with four pages: on page 0 the search stops and false is returned. On page 3 true is
     * returned, and showRetry gets 2 only if no search is active. On page 1 or 2 showRetry gets 0
     * or 1 and true is returned.
     */
    override fun isNavigationRoot(): Boolean {
        val searchActive = createViewModel().searchActive
        val pageIndex = binding.viewPager!!.currentItem
        val showRetry = createViewModel().showRetry

        when {
            pageIndex == 0 -> {
                // Both the view model flag and the shared ToggleState are cleared, because
                // onResume reloads searchActive from ToggleState.isRefreshing.
                searchActive.set(false)
                ToggleState.getInstance().isRefreshing = false
                return false
            }
            pageIndex == createViewModel().devices.size - 1 -> {
                if (searchActive.get()) {
                    return true
                } else {
                    showRetry.setValue(pageIndex - 1)
                    return true
                }
            }
            else -> {
                showRetry.setValue(pageIndex - 1)
                return true
            }
        }
    }

    companion object {
        const val INITIAL_PAGE = 0

        /**
         * Switches the loading look. The back button takes buttonVisibility, swipe paging follows
         * enabled, and the finding-device card shows resourceId's text with a rotating image.
         */
        @JvmStatic
        fun applyLoadingState(
            fragment: DeviceInputFragment,
            enabled: Boolean,
            buttonVisibility: Int,
            resourceId: Int
        ): Unit = fragment.run {
            mLeftNavigationBtn.setVisibility(buttonVisibility)
            binding.run {
                viewPager!!.setUserInputEnabled(enabled)
                showFindingDeviceLayout(
                    includeFindingYourDeviceLayout,
                    resourceId
                )
            }
        }

    }
}
