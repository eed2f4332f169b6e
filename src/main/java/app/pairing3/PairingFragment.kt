/*
 * Runs the local onboarding step for a signal repeater or a blind and drives it from a
 * RemotePairingViewModel. onCreate builds the broadcast receiver and the view model, and
 * onViewCreated starts pairing, fills the steps and routes each of the view model's LiveData
 * streams to a PairingEventHandler with its own index. A local broadcast receiver for three
 * actions is active only between onResume and onPause, and ToggleState is expanded only between
 * onStart and onStop. The base class's page and step hooks are forwarded to the view model.
 */
package app.pairing3

import android.content.IntentFilter

import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.view.View
import com.selravik.tradfri.lighting.R
import app.support.TextHelpers
import pairing.BlindSafetyFragment
import app.state2.DeviceIcons
import app.state2.ToggleState
import app.cookies.ObserverAdapter
import app.syladex.ActionReceiver
import app.viewmodel2.AppViewModelFactory
import app.catalog.DeviceOnboarding
import app.pairing4.OnboardingPairingViewModel
import app.pairing4.RemotePairingViewModel
import app.analytics.AnalyticsLogger

/**
 * Encapsulates local device onboarding
 */
class PairingFragment : OnboardingBaseFragment() {

    val CLASS_NAME = PairingFragment::class.java.canonicalName
    /**
     * Assigned in onCreate; using it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var onBoardingVM: RemotePairingViewModel
    lateinit var broadcastReceiver: ActionReceiver
    /**
     * Becomes true in onCreate when the child fragment manager holds a fragment tagged with
     * BlindSafetyFragment's canonical name.
     */
    var isBlind = false

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * pairedAccId must be non-null and numeric. Null fails at the !! and a non-numeric id
         * throws NumberFormatException.
         */
        @JvmStatic
        fun createArguments(pairedAccId: String?): Bundle {
            val args = TextHelpers.bundleWithInt(R.string.device_found, "MESSAGE_RES")
            args.putInt(
                "IMAGE_RES",
                DeviceIcons.getDrawableResId(89009, "25")
            )
            args.putString("PRIMARY_ACTION", "DEVICE_ONBOARDED_FRAGMENT")
            args.putString("PAIRED_ACC_ID", pairedAccId)
            args.putInt(
                "INPUT_INSTANCE_ID",
                pairedAccId!!.toInt()
            )
            val bundle = Bundle()
            bundle.putInt(
                "MESSAGE_RES_ID",
                DeviceOnboarding.getConnectedMessageResId("25")
            )
            bundle.putInt(
                "IMAGE_RES_ID",
                DeviceIcons.getDrawableResId(89008, "25")
            )
            bundle.putInt(
                "CTA_TEXT",
                R.string.done_
            )
            // The second bundle is nested under EXTRA_BUNDLE, so a reader has to unpack it from
            // the outer arguments.
            args.putParcelable("EXTRA_BUNDLE", bundle)
            return args
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        broadcastReceiver = ActionReceiver(this, 12)
        isBlind =
            childFragmentManager.findFragmentByTag(BlindSafetyFragment::class.java.canonicalName) != null
        val factory = AppViewModelFactory.getInstance(application)
        // The provider is scoped to this fragment, so every later lookup within its lifetime
        // returns this same instance.
        onBoardingVM = ViewModelProvider(this, factory).get(RemotePairingViewModel::class.java)
    }

    override fun onPageChanged(page: Int) {
        // Without a host, nothing is logged or sent.
        val eventHost = host ?: return

        AnalyticsLogger.getInstance(hostActivity).logOnboardingGetHelp("signal repeator",
            "touchLinking", "onboarding"
        )
        val extras = Bundle()
        // The page number is passed on as the troubleshoot type.
        extras.putInt("TroubleshootType", page)
        eventHost.handleEvent(extras, "GET_HELP_LEARN_MORE")
    }

    override fun isPageValid(page: Int): Boolean {
        // Page validity is whatever onCountdownTick returns for the page.
        return onBoardingVM.onCountdownTick(page)
    }

    override fun onEnterStep() {
        onBoardingVM.onCancel()
    }

    override fun onLeaveStep() {
        onBoardingVM.onTimeout()
    }

    override fun onPause() {
        super.onPause()
        // This unregister matches the register in onResume, so broadcasts reach the receiver only
        // while the fragment is resumed.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(hostActivity.applicationContext)
            .unregisterReceiver(broadcastReceiver)
    }

    override fun onPairValuesReady(pairValues: Pair<Int, Int>) {
        onBoardingVM.onPairValues(pairValues)
    }

    override fun onResume() {
        super.onResume()
        // One filter covers all three actions, so a single receiver handles time-out, paired and
        // detected broadcasts.
        val filter = IntentFilter("action.time.out").apply { addAction("action.new.accessory.paired"); addAction("action.new.device.detected") }
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(hostActivity.applicationContext).registerReceiver(broadcastReceiver,
            filter
        )
        // Runs on every resume, after the receiver has been registered.
        onBoardingVM.checkTimeouts()
    }

    override fun onStart() {
        super.onStart()
        ToggleState.getInstance().isExpanded = true
    }

    override fun onStop() {
        super.onStop()
        ToggleState.getInstance().isExpanded = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing PAIRING_INPUT_TYPE argument becomes an empty string before it is passed to
        // populateSteps.
        val vendorCode = arguments?.getString("PAIRING_INPUT_TYPE") ?: ""

        // isAlternate is set before startPairing receives the view model, so pairing starts with
        // the blind flag already in place.
        onBoardingVM.isAlternate = isBlind
        OnboardingPairingViewModel.startPairing(onBoardingVM, "25", 6)
        populateSteps(10, "25",
            vendorCode
        )

        // Every stream is observed with viewLifecycleOwner, so these observers are removed with
        // the view. The index given to PairingEventHandler picks its handling, and showCountdown
        // (0) and showStatus (1) are registered last.
        onBoardingVM.showNewDevice.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingEventHandler(this, 2), 24)
        )
        onBoardingVM.showTimeoutValue.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingEventHandler(this, 3), 24)
        )
        onBoardingVM.showFailedState.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingEventHandler(this, 4), 24)
        )
        onBoardingVM.showStart.observe(
            viewLifecycleOwner, ObserverAdapter(
                PairingEventHandler(
                    this,
                    5
                ), 24
            )
        )
        onBoardingVM.showStop.observe(
            viewLifecycleOwner, ObserverAdapter(
                PairingEventHandler(
                    this,
                    6
                ), 24
            )
        )
        onBoardingVM.showPairedState.observe(
            viewLifecycleOwner, ObserverAdapter(
                PairingEventHandler(
                    this,
                    7
                ), 24
            )
        )
        onBoardingVM.showNewDeviceDone.observe(
            viewLifecycleOwner, ObserverAdapter(
                PairingEventHandler(
                    this,
                    8
                ), 24
            )
        )
        onBoardingVM.showPrimary.observe(
            viewLifecycleOwner, ObserverAdapter(
                PairingEventHandler(
                    this,
                    9
                ), 24
            )
        )
        onBoardingVM.showSecondary.observe(
            viewLifecycleOwner, ObserverAdapter(
                PairingEventHandler(
                    this,
                    10
                ), 24
            )
        )
        onBoardingVM.showCountdown.observe(
            viewLifecycleOwner, ObserverAdapter(
                PairingEventHandler(
                    this,
                    0
                ), 24
            )
        )
        onBoardingVM.showStatus.observe(
            viewLifecycleOwner, ObserverAdapter(
                PairingEventHandler(
                    this,
                    1
                ), 24
            )
        )
    }

    override fun initContent() {
        // The same title, blind or signal repeater depending on isBlind, is used for both the
        // action bar info and its description.
        val title = if (isBlind) {
            host.getString(R.string.blind)
        } else {
            host.getString(R.string.signal_repeater)
        }
        showActionBarInfo(title)
        setActionBarInfoDescription(title)
    }
}
