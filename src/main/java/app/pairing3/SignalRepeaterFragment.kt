/*
 * Drives the pairing step for accessory type "25" with six steps, turning DevicePairingViewModel's
 * LiveData emissions into pager moves, gateway calls, analytics and navigation. onCreate builds
 * the broadcast receiver and view model and reads the INDIVIDUAL_ONBOARDING_OF_SR flag, which
 * later chooses titles and error-screen buttons. onViewCreated starts pairing and subscribes every
 * observer for the view lifecycle; each one moves the pager, calls gatewayRepository, logs, or
 * hands a Bundle to host.handleEvent for the error or paired screen. onResume and onPause bracket
 * the local broadcast registration, and onStart and onStop bracket the shared
 * ToggleState.isExpanded flag.
 */
package app.pairing3

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.catalog.DeviceOnboarding
import app.model3.OnboardingAction
import app.model3.ButtonActions
import app.model3.DeviceOnboardingErrorModel
import app.model3.OnboardingLogModel
import app.pairing4.DevicePairingViewModel
import app.pairing4.OnboardingPairingViewModel
import app.syladex.ActionReceiver
import app.state2.DeviceIcons
import app.state2.ToggleState
import app.support.TextHelpers
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import app.cookies.ObserverAdapter

class SignalRepeaterFragment : OnboardingBaseFragment() {
    /**
     * Assigned in onCreate; every override that touches it relies on onCreate having run first.
     */
    lateinit var onBoardingVM: DevicePairingViewModel
    lateinit var broadcastReceiver: ActionReceiver
    /**
     * False when there are no arguments or the key is absent; selects the signal_repeater versus
     * blind texts and, on the start error, the third button.
     */
    var individualOnboarding: Boolean = false
    /**
     * Tag passed to every logDebug call here; null only if the class has no canonical name.
     */
    val className: String? = SignalRepeaterFragment::class.java.canonicalName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per instance and only registered between onResume and onPause.
        broadcastReceiver = ActionReceiver(this, 11)
        val factory = AppViewModelFactory.getInstance(application)
        onBoardingVM =
            ViewModelProvider(this, factory).get(
                DevicePairingViewModel::class.java
            )
        // Passes true only on first creation, false when restored from saved state.
        onBoardingVM.onRetry(savedInstanceState == null)
        val arguments: Bundle? = getArguments()
        individualOnboarding = arguments != null && arguments.getBoolean("INDIVIDUAL_ONBOARDING_OF_SR")
    }

    override fun onPageChanged(i: Int) {
        // Skips both the analytics event and the help navigation when the fragment has no host.
        if (host == null) {
            return
        }
        AnalyticsLogger.getInstance(host)
            .logOnboardingGetHelp("signal repeator", "classicJoin", "onboarding")
        val bundle = Bundle()
        // The page index i becomes the help screen's TroubleshootType.
        bundle.putInt("TroubleshootType", i)
        host.handleEvent(bundle, "GET_HELP_LEARN_MORE")
    }

    override fun isPageValid(i: Int): Boolean {
        // Page validity is delegated entirely to the view model.
        return onBoardingVM.onCountdownTick(i)
    }

    override fun onEnterStep() {
        onBoardingVM.onCancel()
    }

    override fun onLeaveStep() {
        onBoardingVM.onTimeout()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with registration in onResume, so the receiver hears the three
        // actions only while the fragment is resumed.
        LocalBroadcastManager.getInstance(host.applicationContext)
            .unregisterReceiver(broadcastReceiver)
    }

    override fun onPairValuesReady(pairValues: Pair<Int, Int>) {
        onBoardingVM.onPairValues(pairValues)
    }

    override fun onResume() {
        super.onResume()
        val buildFilter: IntentFilter = IntentFilter("action.time.out").apply { addAction("action.new.accessory.paired"); addAction("action.new.device.detected") }
        LocalBroadcastManager.getInstance(host.applicationContext)
            .registerReceiver(broadcastReceiver, buildFilter)
        // Runs on every resume, after the receiver is registered.
        onBoardingVM.checkTimeouts()
    }

    override fun onStart() {
        super.onStart()
        // Sets a process-wide singleton flag for the visible span of this fragment; onStop clears
        // it.
        ToggleState.getInstance().isExpanded = true
    }

    override fun onStop() {
        super.onStop()
        ToggleState.getInstance().isExpanded = false
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Set before pairing starts, so the view model already has the mode when the steps begin.
        onBoardingVM.isRemote = individualOnboarding
        // The type "25" and step count 6 here must match the populateSteps call that follows.
        OnboardingPairingViewModel.startPairing(onBoardingVM, "25", 6)
        populateSteps(6, "25")
        // Every observer below wraps its lambda in ObserverAdapter with the same id 23 and casts
        // the emitted value to the type it expects.
        onBoardingVM.showNewDevice.observe(viewLifecycleOwner, ObserverAdapter({ num ->
            Logger2.flush()
            setSecondaryIndex((num as Int).toInt())
        }, 23))
        onBoardingVM.showTimeoutValue.observe(
            viewLifecycleOwner,
            ObserverAdapter(
                { num ->
                    Logger2.flush()
                    setPrimaryIndex((num as Int).toInt())
                },
                23
            )
        )

        onBoardingVM.showFailedState.observe(
            viewLifecycleOwner,
            ObserverAdapter(
                {
                    Logger2.flush()
                    // A failed state only clears pending UI callbacks; in this fragment the error
                    // screen is opened only from showStart or showStop.
                    clearPendingUiCallbacks()
                },
                23
            )
        )
        // showStart and showStop build the same error screen except for the third button: here it
        // is exit_setup for individual onboarding and otherwise add_later, leading to the blind
        // get-started screen; if canonicalName is null there is no third button.
        onBoardingVM.showStart.observe(viewLifecycleOwner, ObserverAdapter({
            Logger2.logDebug(className)
            val buttonActions: ButtonActions = ButtonActions(
                R.string.try_again_,
                null,
                null,
                OnboardingLogModel(
                    1, 0, 48, "signal repeator", "classicJoin",
                    "tryAgain", null
                ),
                14
            )
            // Its action is computed at emission time, so it reflects the remotes cached then.
            val buttonActions2: ButtonActions? = ButtonActions(
                R.string.pair_with_remote,
                null,
                buildPairWithRemoteAction(),
                OnboardingLogModel(
                    1,
                    0,
                    48,
                    "signal repeator",
                    "touchLinking",
                    "pairWithRemote",
                    null
                ),
                10
            )
            var buttonActions3: ButtonActions? = null
            if (individualOnboarding) {
                val canonicalName = SignalRepeaterFragment::class.java.canonicalName
                if (canonicalName != null) {
                    buttonActions3 = ButtonActions(R.string.exit_setup, canonicalName, null, null, 28)
                }
            } else {
                val canonicalName = SignalRepeaterFragment::class.java.canonicalName
                if (canonicalName != null) {
                    buttonActions3 = ButtonActions(
                        R.string.add_later,
                        canonicalName,
                        OnboardingAction(null, "SHOW_GET_STARTED_BLIND_PAIRING_SCREEN"),
                        null,
                        24
                    )
                }
            }
            // The subtitle follows the same individual-versus-blind choice as initContent's title.
            val errorModel = DeviceOnboardingErrorModel(
                R.drawable.ic_device_ic_signal_repeater_64_px,
                R.string.oops_sorry_couldnt_add_signal_repeater,
                if (individualOnboarding) R.string.signal_repeater else R.string.blind,
                buttonActions,
                buttonActions2,
                buttonActions3,
                553,
                OnboardingLogModel(
                    0,
                    0,
                    41,
                    "signal repeator",
                    "classicJoin",
                    null,
                    "error"
                )
            )
            val bundle = Bundle()
            bundle.putParcelable("PAIRING_ERROR_DATA", errorModel)
            host.handleEvent(bundle, "DEVICE_PAIRING_ERROR_FRAGMENT")
            Logger2.logDebug(className)
        }, 23))

        onBoardingVM.showStop.observe(viewLifecycleOwner, ObserverAdapter({
            Logger2.logDebug(className)
            val buttonActions: ButtonActions = ButtonActions(
                R.string.try_again_,
                null,
                null,
                OnboardingLogModel(
                    1, 0, 48, "signal repeator", "classicJoin",
                    "tryAgain", null
                ),
                14
            )
            val buttonActions2: ButtonActions? = ButtonActions(
                R.string.pair_with_remote,
                null,
                buildPairWithRemoteAction(),
                OnboardingLogModel(
                    1,
                    0,
                    48,
                    "signal repeator",
                    "touchLinking",
                    "pairWithRemote",
                    null
                ),
                10
            )
            val canonicalName = SignalRepeaterFragment::class.java.canonicalName
            // Unlike showStart, the third button is exit_setup in both modes.
            val cta2: ButtonActions? = if (canonicalName != null) {
                ButtonActions(R.string.exit_setup, canonicalName, null, null, 28)
            } else {
                null
            }
            val errorModel = DeviceOnboardingErrorModel(
                R.drawable.ic_device_ic_signal_repeater_64_px,
                R.string.oops_sorry_couldnt_add_signal_repeater,
                if (individualOnboarding) R.string.signal_repeater else R.string.blind,
                buttonActions,
                buttonActions2,
                cta2,
                553,
                OnboardingLogModel(
                    0,
                    0,
                    41,
                    "signal repeator",
                    "classicJoin",
                    null,
                    "error"
                )
            )
            val bundle = Bundle()
            bundle.putParcelable("PAIRING_ERROR_DATA", errorModel)
            host.handleEvent(bundle, "DEVICE_PAIRING_ERROR_FRAGMENT")
            Logger2.logDebug(className)
        }, 23))

        onBoardingVM.showPairedState.observe(viewLifecycleOwner, ObserverAdapter(
            {
                // Forwards the paired flag into the statusLiveData of the view model from
                // createViewModel.
                createViewModel().statusLiveData.setValue(it as Boolean)
            },
            23
        ))

        onBoardingVM.showNewDeviceDone.observe(viewLifecycleOwner, ObserverAdapter(
            {
                lockPagerUi()
            },
            23
        ))
        onBoardingVM.showSecondary.observe(viewLifecycleOwner, ObserverAdapter({
            // The emitted id must be a non-null decimal string, since createPairedDeviceBundle
            // parses it; it is also stored again under MOVE_ACC_ID.
            val createPairedDeviceBundle: Bundle = createPairedDeviceBundle(it as String?)
            createPairedDeviceBundle.putString("MOVE_ACC_ID", it)
            createPairedDeviceBundle.putString("CTA_ACTION", "REDIRECTION_OF_SR_FLOW")
            createPairedDeviceBundle.putInt("ACTION_BAR_TITLE", R.string.signal_repeater)
            host.handleEvent(createPairedDeviceBundle, "SHOW_DEVICE_PAIRED_SCREEN")
        }, 23))

        onBoardingVM.showPrimary.observe(viewLifecycleOwner, ObserverAdapter({
            // Unlike showSecondary, this first pops the host's back stack by this class's
            // canonical name, then routes the paired screen's button to blind pairing under a
            // blind title.
            host.popBackStackToName(1, SignalRepeaterFragment::class.java.canonicalName)
            val createPairedDeviceBundle: Bundle = createPairedDeviceBundle(it as String?)
            createPairedDeviceBundle.putString("MOVE_ACC_ID", it)
            createPairedDeviceBundle.putString("CTA_ACTION", "SHOW_GET_STARTED_BLIND_PAIRING_SCREEN")
            createPairedDeviceBundle.putInt("ACTION_BAR_TITLE", R.string.blind)
            host.handleEvent(createPairedDeviceBundle, "SHOW_DEVICE_PAIRED_SCREEN")
        }, 23))
        onBoardingVM.showCountdown
            .observe(viewLifecycleOwner, ObserverAdapter(
                {
                    // The emitted Int is the page index to show.
                    goToPage(it as Int)
                },
                23
            ))
        onBoardingVM.showTimeoutEvent
            .observe(viewLifecycleOwner, ObserverAdapter(
                {
                    // The gateway's join window opens with each timeout event (commissioning 180 s)
                    // and closes with showFinished.
                    gatewayRepository.startScan()
                },
                23
            ))
        onBoardingVM.showFinished
            .observe(viewLifecycleOwner, ObserverAdapter(
                {
                    gatewayRepository.startPairing()
                },
                23
            ))
        onBoardingVM.showStatus.observe(viewLifecycleOwner, ObserverAdapter({
            // Expects a Pair of a Number and a String, e.g. (3, "timeout") logs state 3 with label
            // "timeout"; any other shape throws ClassCastException.
            val pair = it as Pair<*, *>
            val intValue = (pair.first as Number).toInt()
            val second = pair.second as String
            AnalyticsLogger.getInstance(host)
                .logFlowState(
                    "signal repeator",
                    intValue,
                    "classicJoin",
                    second
                )
        }, 23))
    }

    override fun initContent() {
        val titleResId: Int = if (individualOnboarding) {
            R.string.signal_repeater
        } else {
            R.string.blind
        }
        // The same text fills both the action bar info and its description.
        val title: String = host.getString(titleResId)!!
        showActionBarInfo(title)
        setActionBarInfoDescription(title)
    }

    fun buildPairWithRemoteAction(): OnboardingAction {
        // An empty remotes cache routes to the signal-repeater-with-remote onboarding flow,
        // otherwise to the existing remotes screen; both bundles carry PAIR_ACCESSORY_TYPE "25".
        val sRInputAccList: List<*> = getCacheManager().remotes
        if (sRInputAccList.isEmpty()) {
            val bundle: Bundle =
                TextHelpers.bundleWithString("PAIR_ACCESSORY_TYPE", "25")
            return OnboardingAction(bundle, "SHOW_SIGNAL_REPEATER_ONBOARDING_FLOW_WITH_REMOTE")
        }
        val bundle: Bundle =
            TextHelpers.bundleWithString("PAIR_ACCESSORY_TYPE", "25")
        return OnboardingAction(bundle, "SHOW_EXISTING_REMOTES_SCREEN")
    }

    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun createPairedDeviceBundle(instanceId: String?): Bundle {
            // Builds the paired-screen bundle: the id is kept as PAIRED_ACC_ID text and parsed
            // into INPUT_INSTANCE_ID, so "65537" yields 65537, while null throws
            // NullPointerException and non-numeric text throws NumberFormatException.
            val bundle: Bundle = TextHelpers.bundleWithInt(R.string.device_found, "MESSAGE_RES")
            bundle.putInt("IMAGE_RES", DeviceIcons.getDrawableResId(89009, "25"))
            bundle.putString("PRIMARY_ACTION", "DEVICE_ONBOARDED_FRAGMENT")
            bundle.putString("PAIRED_ACC_ID", instanceId)
            bundle.putInt("INPUT_INSTANCE_ID", instanceId!!.toInt())
            // Nested bundle holding the message, image and done_ button text, stored under
            // EXTRA_BUNDLE as a Parcelable.
            val extraBundle: Bundle = Bundle()
            extraBundle.putInt(
                "MESSAGE_RES_ID",
                DeviceOnboarding.getConnectedMessageResId("25")
            )
            extraBundle.putInt(
                "IMAGE_RES_ID",
                DeviceIcons.getDrawableResId(89008, "25")
            )
            extraBundle.putInt(
                "CTA_TEXT",
                R.string.done_
            )
            bundle.putParcelable("EXTRA_BUNDLE", extraBundle)
            return bundle
        }
    }
}
