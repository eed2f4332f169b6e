/*
 * Drives the pairing step for an open/close remote. onCreate reads the arguments and checks the
 * parent fragment manager for a SignalRepeaterFragment and a BlindSafetyFragment. onViewCreated
 * copies those facts into the AccessoryPairingViewModel, starts pairing and routes fifteen
 * LiveData to GroupActionHandler cases. While the fragment is resumed, a local broadcast receiver
 * takes the time-out, paired and detected actions. The companion builds the error screen, whose
 * buttons depend on the same flags, and the bundle for the paired screen.
 */
package devices

import app.pairing3.GroupActionHandler
import app.pairing3.OnboardingBaseFragment
import app.pairing3.SignalRepeaterFragment
import android.content.IntentFilter

import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.pairing4.AccessoryPairingViewModel
import app.pairing4.OnboardingPairingViewModel
import app.syladex.ActionReceiver
import app.viewmodel2.AppViewModelFactory
import app.state2.ToggleState
import app.model3.ButtonActions
import app.model3.OnboardingAction
import app.model3.DeviceOnboardingErrorModel
import app.model3.OnboardingLogModel
import app.analytics.AnalyticsLogger
import app.cookies.ObserverAdapter
import com.selravik.tradfri.lighting.R
import pairing.BlindSafetyFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class OcrOnboardingFragment : OnboardingBaseFragment() {

    lateinit var onBoardingVM: AccessoryPairingViewModel

    lateinit var addDeviceGroupName: String

    /**
     * -1 means no group was given in the arguments.
     */
    var addDeviceGroupId = -1


    /**
     * Non-null when a BlindSafetyFragment is in the parent fragment manager. It decides both the
     * title and the error screen's buttons.
     */
    var blindPairingFragment: Fragment? = null
    /**
     * True when a SignalRepeaterFragment is in the parent fragment manager. It is passed to the
     * view model as isPaired.
     */
    var isSetupFragmentShown = false

    lateinit var broadcastReceiver: ActionReceiver

    override fun isPageValid(position: Int): Boolean {
        return onBoardingVM.onCountdownTick(position)
    }

    lateinit var accessoryID: String
    var isIndividualOnboarding = false

    /**
     * The step hooks only forward to the view model: entering the step calls onCancel and leaving
     * it calls onTimeout.
     */
    override fun onEnterStep() {
        onBoardingVM.onCancel()
    }

    override fun onLeaveStep() {
        onBoardingVM.onTimeout()
    }

    override fun onPairValuesReady(pairValues: Pair<Int, Int>) {
        onBoardingVM.onPairValues(pairValues)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // accessoryID and the other copied fields are set in onCreate. The paired remote goes to
        // the blind's room (accessoryID known), back to the remote flow (individual onboarding),
        // on to the signal repeater (isPaired) or on to the blind (the rest).
        onBoardingVM.accessoryID = accessoryID
        onBoardingVM.isSelected = isIndividualOnboarding
        onBoardingVM.isPaired = isSetupFragmentShown

        // Runs after the three fields above are set, so the view model already has them when
        // pairing starts.
        OnboardingPairingViewModel.startPairing(onBoardingVM, "23", 0)

        // Each event gets its own GroupActionHandler case number (0 to 14), so each number must
        // stay unique.
        onBoardingVM.showTimeoutValue.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 6), 22))
        onBoardingVM.showNewDevice.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 7), 22))
        onBoardingVM.showFailedState.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 8), 22))
        onBoardingVM.showStart.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 9), 22))
        onBoardingVM.showStop.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 10), 22))
        onBoardingVM.showPairedState.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 11), 22))
        onBoardingVM.showNewDeviceDone.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 12), 22))
        onBoardingVM.showCountdown.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 13), 22))
        onBoardingVM.showTimeoutEvent.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 14), 22))
        onBoardingVM.showFinished.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 0), 22))
        onBoardingVM.showStatus.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 1), 22))
        onBoardingVM.showPaired.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 2), 22))
        onBoardingVM.showSelected.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 3), 22))
        onBoardingVM.showInProgress.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 4), 22))
        onBoardingVM.showFailed.observe(viewLifecycleOwner, ObserverAdapter(GroupActionHandler(this, 5), 22))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        broadcastReceiver = ActionReceiver(this, 10)

        // Fragments are looked up by their canonical class name used as tag. onCreate runs before
        // onViewCreated, so these flags are ready when copied to the view model.
        val setupFragment = parentFragmentManager.findFragmentByTag(SignalRepeaterFragment::class.java.canonicalName)
        isSetupFragmentShown = setupFragment != null
        blindPairingFragment = parentFragmentManager.findFragmentByTag(BlindSafetyFragment::class.java.canonicalName)

        onBoardingVM =
            ViewModelProvider(this, AppViewModelFactory.getInstance(application)).get(AccessoryPairingViewModel::class.java)
        accessoryID = arguments?.getString("PAIRED_ACC_ID") ?: ""
        // Absent arguments give an empty accessory id, false, -1 and an empty group name. The -1
        // default is also passed to getInt, because getInt would otherwise yield 0.
        isIndividualOnboarding = arguments?.getBoolean("INDIVIDUAL_ONBOARDING_OF_OCR") ?: false
        addDeviceGroupId = arguments?.getInt("ADD_DEVICE_GROUP_ID", -1) ?: -1
        addDeviceGroupName = arguments?.getString("ADD_DEVICE_GROUP_NAME") ?: ""
    }

    override fun initContent() {
        var titleStringId: String?
        if (!isIndividualOnboarding && blindPairingFragment != null) {
            titleStringId = host.getString(R.string.blind)
        } else {
            titleStringId = host.getString(R.string.open_close_remote)
        }


        showActionBarInfo(titleStringId!!)
        setActionBarInfoDescription(titleStringId)
    }

    override fun onPageChanged(position: Int) {
        // Without a host there is nowhere to show the help screen, so page changes are
        // ignored.
        if (host == null) {
            return
        }
        // Logs the help request, then passes the page position to the host as TroubleshootType
        // with the get-help event.
        AnalyticsLogger.getInstance(host2).logOnboardingGetHelp("open/close remote",
            "touchLinking", "onboarding")
        val bundle = Bundle()
        bundle.putInt("TroubleshootType", position)
        host.handleEvent(bundle, "GET_HELP_LEARN_MORE")
    }

    override fun onResume() {
        super.onResume()

        // Pairing events the receiver listens for while the screen is visible
        val filter =
            IntentFilter("action.time.out").apply { addAction("action.new.accessory.paired"); addAction("action.new.device.detected") }

        val localBroadcastManager = LocalBroadcastManager.getInstance(host2.applicationContext)
        // The receiver is registered on each resume and unregistered in onPause, so the two calls
        // stay paired. Broadcasts sent while the fragment is paused never reach this receiver.
        localBroadcastManager.registerReceiver(broadcastReceiver, filter)

        // Runs on every resume after the receiver is registered, including a return from a pause.
        onBoardingVM.checkTimeouts()
    }

    override fun onPause() {
        super.onPause()

        val localBroadcastManager = LocalBroadcastManager.getInstance(host2.applicationContext)
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
    }

    override fun onStart() {
        super.onStart()
        // The shared ToggleState flag is set true while this fragment is started and false again
        // in onStop.
        ToggleState.getInstance().isExpanded = true
    }

    override fun onStop() {
        super.onStop()
        ToggleState.getInstance().isExpanded = false
    }

    companion object {

        /**
         * Builds the error screen model from the fragment's flags and hands it to the host as a
         * parcelable. Individual onboarding gets retry and exit setup back to this fragment, with
         * no later button. In other cases the later button is picked below.
         */
        fun showPairingError(fragment: OcrOnboardingFragment) {
            var errorData: DeviceOnboardingErrorModel? = null
            if (fragment.isIndividualOnboarding) {
                val retryAction = ButtonActions(R.string.try_again_)
                // ?.let gives null only if the class has no canonical name, which would leave the
                // action out.
                val exitSetupAction = OcrOnboardingFragment::class.java.canonicalName?.let {
                    ButtonActions(R.string.exit_setup, it)
                }
                errorData = DeviceOnboardingErrorModel(
                    R.drawable.ic_open_close_remote_64_black,
                    R.string.oops_sorry_we_couldnt_add_remote,
                    R.string.open_close_remote,
                    retryAction,
                    null,
                    exitSetupAction,
                    554)
            } else {
                val logModel = OnboardingLogModel(1,
                    0, 48,
                    "open/close remote",
                    "touchLinking",
                    "tryAgain", null)
                val retryAction = ButtonActions(R.string.try_again_, onBoardingLogModel = logModel)
                var laterAction: ButtonActions? = null

                // The later button is chosen in order. A known accessory id gives add later with
                // this fragment's arguments. Otherwise, with no blind fragment, exit setup goes to
                // the signal repeater. Otherwise, start over goes to the blind safety screen.
                // Example: an empty accessoryID with a blind fragment present gives the start-over
                // button and the blind title.
                if (fragment.accessoryID != "") {
                    laterAction = OcrOnboardingFragment::class.java.canonicalName?.let {
                        ButtonActions(R.string.add_later,
                            it,
                            OnboardingAction(fragment.arguments, "DO_LATER_FOR_BLIND_SCREEN"))
                    }
                } else if (fragment.blindPairingFragment == null) {
                    laterAction = SignalRepeaterFragment::class.java.canonicalName?.let {
                        ButtonActions(R.string.exit_setup, it)
                    }
                } else {
                    laterAction = BlindSafetyFragment::class.java.canonicalName?.let {
                        ButtonActions(R.string.lets_start_over,
                            it,
                            OnboardingAction(null, "SHOW_GET_STARTED_BLIND_PAIRING_SCREEN"))
                    }
                }

                errorData = DeviceOnboardingErrorModel(
                    R.drawable.ic_open_close_remote_64_black,
                    R.string.oops_sorry_we_couldnt_add_remote,
                    if (fragment.blindPairingFragment == null)
                        R.string.signal_repeater
                    else
                        R.string.blind
                ,
                    retryAction,
                    laterAction,
                    null,
                    554,
                    OnboardingLogModel(0,
                        0,
                        41,
                        "open/close remote", "touchLinking",
                        null, "error"))
            }

            val b = Bundle()
            b.putParcelable("PAIRING_ERROR_DATA", errorData)
            fragment.host.handleEvent(b, "DEVICE_PAIRING_ERROR_FRAGMENT")
        }


        /**
         * Bundle for the success screen. PAIRED_ACC_ID is the given accId, which may be null.
         * MOVE_ACC_ID is the accessory id this fragment got in its arguments, or empty if none was
         * given.
         */
        fun createPairedBundle(fragment: OcrOnboardingFragment, accId: String?): Bundle {
            val b = Bundle()

            b!!.putInt("MESSAGE_RES_ID", R.string.your_remote_is_now_connected_to_gateway)
            b.putInt("IMAGE_RES_ID", R.drawable.ic_open_close_remote_64_black)
            b.putString("PAIRED_ACC_ID", accId)
            b.putString("MOVE_ACC_ID", fragment.accessoryID)
            b.putInt("CTA_TEXT", R.string.done_)

            return b
        }
    }

}
