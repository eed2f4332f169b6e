/*
 * Runs the touch-linking pairing step for a blind within the onboarding flow and maps the base
 * class's step hooks onto view model calls. onCreate builds the view model and calls onRetry with
 * whether this is a first creation. onViewCreated starts pairing, fills the steps and attaches the
 * observers. onResume and onPause pair the broadcast registration, and onStart and onStop set the
 * shared ToggleState isExpanded flag. showPairingErrorScreen builds the error screen data and
 * passes it to the host activity.
 */
package app.pairing3

import app.catalog.DeviceOnboarding
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import com.selravik.tradfri.lighting.R
import app.viewmodel2.AppViewModelFactory
import app.cookies.ObserverAdapter
import app.model3.OnboardingAction
import app.model3.ButtonActions
import app.model3.DeviceOnboardingErrorModel
import app.model3.OnboardingLogModel
import pairing.BlindSafetyFragment
import androidx.lifecycle.ViewModelProvider
import app.syladex.ActionReceiver
import app.state2.ToggleState
import app.pairing4.OnboardingPairingViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Touch-linking onboarding step for a blind. Pairing state lives in OnboardingPairingViewModel, and results
 * arrive through the observers and broadcasts set up here.
 */
class TouchLinkingFragment : OnboardingBaseFragment() {

    /**
     * Used as the log tag by showPairingErrorScreen.
     */
    val className: String? = TouchLinkingFragment::class.java.canonicalName
    lateinit var broadcastReceiver: ActionReceiver
    lateinit var touchLinkingOnBoardingVM: OnboardingPairingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        broadcastReceiver = ActionReceiver(this, 3)
        // The owner is this fragment, so this view model is kept in the fragment's own
        // ViewModelStore, apart from any activity-scoped one.
        touchLinkingOnBoardingVM = ViewModelProvider(this, AppViewModelFactory.getInstance(host.application))
            .get(OnboardingPairingViewModel::class.java)
        // The flag is true on first creation and false when the fragment is restored from saved
        // state.
        touchLinkingOnBoardingVM.onRetry(savedInstanceState == null)
    }

    override fun initContent() {
        val string: String = hostActivity!!.getString(R.string.blind)
        setActionBarInfoDescription(string)
        showActionBarInfo(string)
    }

    override fun onPageChanged(troubleshootType: Int) {
        // Without a host activity nothing is logged and no event is sent.
        val listener = hostActivity ?: return
        AnalyticsLogger.getInstance(mActivity)
            .logOnboardingGetHelp(
                "blind",
                "touchLinking",
                "onboarding"
            )
        val bundle = Bundle().apply {
            putInt("TroubleshootType", troubleshootType)
        }
        // The host receives the troubleshoot type under TroubleshootType together with the
        // GET_HELP_LEARN_MORE event name.
        listener.handleEvent(bundle, "GET_HELP_LEARN_MORE")
    }

    override fun isPageValid(pageIndex: Int): Boolean {
        // Validity is whatever onCountdownTick returns for the page.
        return touchLinkingOnBoardingVM.onCountdownTick(pageIndex)
    }

    /**
     * Each step hook maps to one view model call: entering runs onCancel and leaving runs
     * onTimeout.
     */
    override fun onEnterStep() {
        touchLinkingOnBoardingVM.onCancel()
    }

    override fun onLeaveStep() {
        touchLinkingOnBoardingVM.onTimeout()
    }

    override fun onPause() {
        super.onPause()
        // This undoes the registration made in onResume, so the receiver listens only while
        // resumed.
        LocalBroadcastManager.getInstance(mActivity.applicationContext)
            .unregisterReceiver(broadcastReceiver)
    }

    override fun onPairValuesReady(pairValues: Pair<Int, Int>) {
        touchLinkingOnBoardingVM.onPairValues(pairValues)
    }

    override fun onResume() {
        super.onResume()
        val mFilter = IntentFilter().apply {
            addAction("action.new.accessory.paired")
            addAction("action.new.device.detected")
        }
        LocalBroadcastManager.getInstance(mActivity.applicationContext)
            .registerReceiver(broadcastReceiver, mFilter)
        // Registration comes first, so the receiver is already listening when the view model
        // checks its timers.
        touchLinkingOnBoardingVM.checkTimeouts()
    }

    override fun onStart() {
        super.onStart()
        // This fragment sets the shared flag to true on start and back to false on stop.
        ToggleState.getInstance().run {
            isExpanded = true
        }
    }

    override fun onStop() {
        super.onStop()
        ToggleState.getInstance().run {
            isExpanded = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pairing starts before the steps are filled and the observers attach; LiveData still
        // delivers each event's latest value once the view lifecycle is started.
        OnboardingPairingViewModel.startPairing(touchLinkingOnBoardingVM, "24", 4)
        populateSteps(7, "24")
        touchLinkingOnBoardingVM.run {
            // Observers are attached in onViewCreated because viewLifecycleOwner exists only once
            // the view has been created.
            // The view model's events in the order TouchLinkFragment follows them; each runs one
            // case of BlindPairingCallbacks.
            showNewDevice.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingCallbacks(this@TouchLinkingFragment, 1), 10))
            showTimeoutValue.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingCallbacks(this@TouchLinkingFragment, 2), 10))
            showFailedState.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingCallbacks(this@TouchLinkingFragment, 3), 10))
            showStart.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingCallbacks(this@TouchLinkingFragment, 4), 10))
            showStop.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingCallbacks(this@TouchLinkingFragment, 5), 10))
            showPairedState.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingCallbacks(this@TouchLinkingFragment, 6), 10))
            showNewDeviceDone.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingCallbacks(this@TouchLinkingFragment, 7), 10))
            postResultEvent.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingCallbacks(this@TouchLinkingFragment, 8), 10))
            showCountdown.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingCallbacks(this@TouchLinkingFragment, 9), 10))
            showStatus.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingCallbacks(this@TouchLinkingFragment, 0), 10))
        }
    }

    companion object {
        const val INITIAL_STEP = 0

        /**
         * Offers two buttons. Try again carries only a log model, and let's start over names
         * BlindSafetyFragment with a SHOW_GET_STARTED_SCREEN action. Both buttons and the error
         * log go into a DeviceOnboardingErrorModel, passed as a Parcelable under
         * PAIRING_ERROR_DATA.
         */
        @JvmStatic
        fun showPairingErrorScreen(touchLinkingFragment: TouchLinkingFragment): Unit =
            touchLinkingFragment.run {
                Logger2.logDebug(className)
                val tryAgainLog = OnboardingLogModel(1, 0, 48, "blind", "touchLinking", "tryAgain", null)
                val tryAgainAction = ButtonActions(R.string.try_again_, null, null, tryAgainLog, 14)
                val canonicalName: String = BlindSafetyFragment::class.java.canonicalName
                val startOverAction = OnboardingAction(null, "SHOW_GET_STARTED_SCREEN")
                val letsStartOverAction = ButtonActions(
                    R.string.lets_start_over,
                    canonicalName,
                    startOverAction,
                    null,
                    16
                )
                val errorLog = OnboardingLogModel(0, 0, 41, "blind", "touchLinking", null, "error")
                val pairingErrorData = DeviceOnboardingErrorModel(
                    R.drawable.ic_blind_64_black,
                    R.string.oops_we_could_not_find_your_blind,
                    R.string.blind,
                    tryAgainAction,
                    letsStartOverAction,
                    null,
                    557,
                    errorLog,
                    32
                )
                val bundle = Bundle().apply {
                    putParcelable(
                        "PAIRING_ERROR_DATA",
                        pairingErrorData
                    )
                }
                // The host gets the error data with the DEVICE_PAIRING_ERROR_FRAGMENT event; the
                // !! throws if no host activity is attached.
                hostActivity!!.handleEvent(bundle, "DEVICE_PAIRING_ERROR_FRAGMENT")
                Logger2.logDebug(className)
            }
    }
}
