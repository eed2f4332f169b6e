/*
 * Runs the sound remote pairing step by building a RoutingViewModel, feeding it lifecycle and page
 * events, and observing its LiveData fields to navigate. onCreate works out the device type and
 * two flags from the host's fragment manager and the cache, and onViewCreated passes those flags
 * to the view model before pairing starts. A local broadcast receiver for timeout, paired and
 * detected actions is registered only between onResume and onPause. Results go out through
 * host.handleEvent as a Bundle, either as the error screen data built by showPairingError or as
 * the data returned by createSuccessBundle.
 */
package app.pairing3

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.cookies.ObserverAdapter
import app.model3.OnboardingAction
import app.model3.ButtonActions
import app.model3.DeviceOnboardingErrorModel
import app.pairing.ManageSyladexFragment
import app.pairing4.RoutingViewModel
import app.syladex.ActionReceiver
import app.syladex.SpeakerOnboardingFragment
import app.state2.DeviceIcons
import app.state2.ToggleState
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager

class SoundRemoteFragment : OnboardingBaseFragment() {
    /**
     * True when a ManageSyladexFragment is found in the host's fragment manager; it becomes the
     * view model's skipValidation.
     */
    private var hasAccessoryFragment = false

    /**
     * Becomes the view model's forwardAll flag.
     */
    private var hasGroups = false

    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    lateinit var onBoardingVM: RoutingViewModel

    /**
     * Created in onCreate with id 15, but only registered in onResume.
     */
    private lateinit var broadcastReceiver: ActionReceiver

    //product type
    private lateinit var deviceType: String

    /**
     * Static, so callers can build the error screen for a given fragment instance.
     */
    companion object {
        @JvmStatic
        fun showPairingError(fragment : SoundRemoteFragment) {
            // Whether a SpeakerOnboardingFragment is present decides the second button: if it is,
            // the user can defer with ADD_SOUND_REMOTE_LATER in the secondary slot; otherwise
            // EXIT_SETUP goes in the tertiary slot. Both paths use the same icon, title, message
            // and style value.
            if (fragment.host!!.supportFragmentManager.findFragmentByTag(SpeakerOnboardingFragment::class.java
                    .canonicalName) != null) {

                // The retry button has only a label and no action attached.
                val buttonActions = ButtonActions(R.string.try_again_)
                val action = OnboardingAction(null, "ADD_SOUND_REMOTE_LATER")
                val secondaryActions = ButtonActions(R.string.add_remote_later, "", action)
                // Positions: icon, message, title, primary, secondary, tertiary, style value
                val deviceOnboardingErrorModel = DeviceOnboardingErrorModel(
                    DeviceIcons.getDrawableResId(89008, fragment.deviceType),
                    R.string.we_could_not_add_sound_remote,
                    R.string.sound_remote_,
                    buttonActions,
                    secondaryActions,
                    null,
                    528)

                val params = Bundle()

                params.putParcelable("PAIRING_ERROR_DATA", deviceOnboardingErrorModel)
                fragment.host!!.handleEvent(params, "DEVICE_PAIRING_ERROR_FRAGMENT")
            } else {

                val testSoundButtonActions = ButtonActions(R.string.try_again_)
                val action = OnboardingAction(null, "EXIT_SETUP")
                val exitActions = ButtonActions(R.string.exit_setup, "", action)
                val deviceOnboardingErrorModel = DeviceOnboardingErrorModel(
                    DeviceIcons.getDrawableResId(89008, fragment.deviceType),
                    R.string.we_could_not_add_sound_remote,
                    R.string.sound_remote_,
                    testSoundButtonActions,
                    null,
                    exitActions,
                    528)

                val params = Bundle()
                params.putParcelable("PAIRING_ERROR_DATA", deviceOnboardingErrorModel)
                fragment.host!!.handleEvent(params, "DEVICE_PAIRING_ERROR_FRAGMENT")
            }
        }
    }

    /**
     * Sends the page index as TroubleshootType for the help screen; nothing is sent without a
     * host.
     */
    override fun onPageChanged(pageIndex: Int) {
        if(host == null) return
        val params = Bundle()
        params.putInt("TroubleshootType", pageIndex)
        host?.handleEvent(params, "GET_HELP_LEARN_MORE")
    }

    /**
     * Validity is decided entirely by the view model for the given page index.
     */
    override fun isPageValid(pageIndex: Int): Boolean {
        return onBoardingVM.onCountdownTick(pageIndex)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver is only built here; onResume registers it.
        broadcastReceiver = ActionReceiver(this, 15)
        val factory = AppViewModelFactory.getInstance(application)

        onBoardingVM = ViewModelProvider(this, factory).get(RoutingViewModel::class.java)

        // With no host the comparison is null != null, which is false, so hasAccessoryFragment
        // stays false.
        hasAccessoryFragment =host?.supportFragmentManager?.findFragmentByTag(ManageSyladexFragment::class.java
                .canonicalName) != null

        // hasGroups stays false unless dataManager is dirty and the player list is non-null and
        // non-empty. The cast throws if networkManager is not a SyladexGroupManager.
        if(cacheManager.isDirty){
            val players = (networkManager as SyladexGroupManager).getPlayers()
            if(players != null && players.isNotEmpty()){
                hasGroups = true
            }
        }
        // Falls back to "27" when no PAIR_ACCESSORY_TYPE argument is given; the type later picks
        // the icons in showPairingError and createSuccessBundle.
        deviceType = arguments?.getString("PAIR_ACCESSORY_TYPE") ?: "27"

    }

    /**
     * Entering the step calls onCancel on the view model, and leaving it calls onTimeout.
     */
    override fun onEnterStep() {
        onBoardingVM.onCancel()
    }

    override fun onLeaveStep() {
        onBoardingVM.onTimeout()
    }
    override fun onPause() {
        super.onPause()
        // Matches the registration in onResume, so no broadcasts are handled while the fragment is
        // paused.
        LocalBroadcastManager.getInstance(mActivity.applicationContext)
                .unregisterReceiver(broadcastReceiver)
    }

    override fun onPairValuesReady(pairValues: Pair<Int, Int>) {
        onBoardingVM.onPairValues(pairValues)
    }

    override fun onResume() {
        super.onResume()
        // Only these three actions reach the receiver.
        val intentFilter = IntentFilter()
        intentFilter.addAction("action.time.out")
        intentFilter.addAction("action.new.accessory.paired")
        intentFilter.addAction("action.new.device.detected")
        LocalBroadcastManager.getInstance(mActivity.applicationContext).registerReceiver(broadcastReceiver,
                intentFilter)
        // Runs after the receiver is registered, so a broadcast sent during this call can still
        // reach it.
        onBoardingVM.checkTimeouts()
    }

    override fun onStart() {
        super.onStart()
        // The shared ToggleState flag is true only between onStart and onStop.
        ToggleState.getInstance().isExpanded = true
    }

    override fun onStop() {
        super.onStop()
        ToggleState.getInstance().isExpanded = false
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both flags are set before startPairing runs, and the steps are then populated for the
        // same device type.
        onBoardingVM.skipValidation = hasAccessoryFragment
        onBoardingVM.forwardAll = hasGroups

        onBoardingVM.startPairing(deviceType)
        populateSteps(accessoryType = deviceType)
        // The second navigator argument selects which event handler runs
        onBoardingVM.showNewDevice.observe(viewLifecycleOwner, ObserverAdapter(DeviceOnboardedNavigator(this,
                4), 0))
        onBoardingVM.showTimeoutValue.observe(viewLifecycleOwner, ObserverAdapter(DeviceOnboardedNavigator(this,
                5), 0))
        onBoardingVM.showFailedState.observe(viewLifecycleOwner, ObserverAdapter(DeviceOnboardedNavigator(this,
                6), 0))
        onBoardingVM.showStart.observe(viewLifecycleOwner, ObserverAdapter(DeviceOnboardedNavigator(this,
                7), 0))
        onBoardingVM.showStop.observe(viewLifecycleOwner, ObserverAdapter(DeviceOnboardedNavigator(this,
                8), 0))
        onBoardingVM.showPairedState.observe(viewLifecycleOwner, ObserverAdapter(DeviceOnboardedNavigator(this,
                9), 0))
        onBoardingVM.showNewDeviceDone.observe(viewLifecycleOwner, ObserverAdapter(DeviceOnboardedNavigator(this,
                10), 0))
        onBoardingVM.directEvents.observe(viewLifecycleOwner, ObserverAdapter(DeviceOnboardedNavigator(this,
                11), 0))
        onBoardingVM.validEvents.observe(viewLifecycleOwner, ObserverAdapter(DeviceOnboardedNavigator(this,
                12), 0))
        // Every observer is bound to viewLifecycleOwner, so it detaches when the view is destroyed
        // and is added again if the view is recreated; navigator ids 0 to 12 are each used once.
        onBoardingVM.invalidEvents.observe(viewLifecycleOwner, ObserverAdapter(
            DeviceOnboardedNavigator(this, 0), 0))
        onBoardingVM.showTimeoutEvent.observe(viewLifecycleOwner, ObserverAdapter(DeviceOnboardedNavigator(this,
                1), 0))
        onBoardingVM.showFinished.observe(viewLifecycleOwner, ObserverAdapter(DeviceOnboardedNavigator(this,
                2), 0))
        onBoardingVM.showCountdown.observe(viewLifecycleOwner, ObserverAdapter(DeviceOnboardedNavigator(this,
                3), 0))

    }
    /**
     * As a side effect, stores the remote's name in ToggleState (null if the accessory is not
     * cached), then returns the success screen data without sending it.
     */
    fun createSuccessBundle(pairedAccId : String?) : Bundle{
        // The paired notice (ACTION_SOUND_CONTROLLER_PAIRED_SUCCESSFULLY) names the remote paired here
        ToggleState.getInstance().soundRemoteName = cacheManager.getAccessory(pairedAccId)?.name
        val params = Bundle()
        params.putInt("MESSAGE_RES_ID", R.string.great_your_remote_is_now_connected_to_gateway)
        params.putInt("IMAGE_RES_ID", DeviceIcons.getDrawableResId(89008, deviceType))
        params.putString("PAIRED_ACC_ID", pairedAccId)
        params.putInt("ACTION_BAR_TITLE", R.string.sound_remote_)
        return params
    }

    override fun initContent() {
        // Setup header
        val title = host!!.getString(R.string.sound_remote_)
        showActionBarInfo(title)
        setActionBarInfoDescription(title)
        // Both setting views are hidden for this step.
        settingIconLayout.visibility = View.GONE
        settingIcon.visibility = View.GONE

    }

}
