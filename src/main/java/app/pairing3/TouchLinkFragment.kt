/*
 * Runs the touch-link step of device onboarding. onCreate reads the navigation arguments, checks
 * which sibling fragments exist and creates the view model. onViewCreated copies those flags into
 * the view model, starts pairing and attaches one indexed TouchLinkEventHandler to each of the
 * view model's streams. Between onResume and onPause, a local broadcast receiver listens for
 * timeout, paired-accessory and new-device actions, and ToggleState's isExpanded is true between
 * onStart and onStop. The companion builds the result bundles for the success and error screens
 * and hands them to host.handleEvent under an event key.
 */
package app.pairing3

import android.content.IntentFilter

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsLogger
import app.catalog.DeviceOnboarding
import app.model3.ButtonActions
import app.model3.DeviceOnboardingErrorModel
import app.model3.OnboardingLogModel
import app.pairing.PairingOptionFragment
import app.pairing4.OutputViewModel
import app.syladex.ActionReceiver
import app.state2.DeviceIcons
import app.state2.ToggleState
import app.support.TextHelpers
import androidx.lifecycle.ViewModelProvider
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import app.cookies.ObserverAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * A class that represents the steps of onboarding (touch linking) a device.
 */
class TouchLinkFragment : OnboardingBaseFragment() {
    //region Constants
    companion object {
        const val DEFAULT_REQUEST_CODE = 0

        /**
         * Create Bundle containing navigation data for device onboarded screen.
         *
         * @param accountId id of the paired accessory.
         * @return Bundle containing navigation data for device onboarded screen.
         */
        fun createOnboardedBundle(fragment: TouchLinkFragment,
            accountId: String
        ): Bundle {
            // The outer bundle describes the device-found screen, and the nested EXTRA_BUNDLE
            // holds the follow-up connected screen with its own message, image and Done button.
            val bundle = TextHelpers.bundleWithInt(R.string.device_found, "MESSAGE_RES")
            bundle.putInt(
                "IMAGE_RES", DeviceIcons.getDrawableResId(
                    89009,
                    fragment.deviceType
                )
            )
            bundle.putString("PRIMARY_ACTION", "DEVICE_ONBOARDED_FRAGMENT")
            bundle.putString("PAIRED_ACC_ID", accountId)
            // The id is stored both as text and as an int; a non-numeric id such as "A1" makes
            // toInt throw NumberFormatException, so no bundle is returned.
            bundle.putInt("INPUT_INSTANCE_ID", accountId.toInt())
            val bundle1 = Bundle()
            bundle1.putInt(
                "MESSAGE_RES_ID",
                DeviceOnboarding.getConnectedMessageResId(fragment.deviceType)
            )
            bundle1.putInt(
                "IMAGE_RES_ID", DeviceIcons.getDrawableResId(
                    89008,
                    fragment.deviceType
                )
            )
            bundle1.putInt(
                "CTA_TEXT",
                R.string.done_
            )
            // A Bundle is itself Parcelable, which is why the second screen's data can travel
            // nested inside the first.
            bundle.putParcelable("EXTRA_BUNDLE", bundle1)
            return bundle
        }

        /**
         * Show error screen for the device type of the given fragment.
         *
         * @param fragment fragment holding the device type
         */
        fun showPairingError(fragment: TouchLinkFragment) {
            // Init the error model with error information.
            val primaryLogModel = OnboardingLogModel(
                1, 0, 48,
                DeviceOnboarding.getDeviceTypeName(fragment.deviceType),
                "touchLinking",
                "tryAgain",
                null
            )
            // The retry button carries a log model with action "tryAgain" and no target class
            // name.
            val primaryButtonModel = ButtonActions(R.string.try_again_, null, null, primaryLogModel, 14)
            // canonicalName is nullable in the Java API; when it is null, no exit button is built
            // and the error model gets null for the secondary button.
            val canonicalName = TouchLinkFragment::class.java.canonicalName
            val secondaryButtonModel = if (canonicalName != null)
                ButtonActions(R.string.exit_setup, canonicalName, null, null, 28) else null
            val deviceImageRes =
                DeviceIcons.getDrawableResId(89010, fragment.deviceType)
            // Only types "7" and "44" get the sensor message; every other type, including "21",
            // "42" and "8", falls through to the remote message.
            val errorMessageRes: Int = when (fragment.deviceType) {
                "7", "44" -> R.string.oops_sorry_we_could_not_add_the_sensor
                else -> R.string.oops_sorry_we_couldnt_add_remote
            }
            val headerTextRes =
                DeviceOnboarding.getDeviceTypeLabelResId(fragment.deviceType)
            val troubleshootType: Int
            // Example: deviceType "21" gives 539's neighbour 540, "8" gives 543, and any unlisted
            // type, such as one read as a missing argument, gives 542.
            when (fragment.deviceType) {
                "7", "44" -> troubleshootType = 539
                "21", "42" -> troubleshootType = 540
                "8" -> troubleshootType = 543
                else -> troubleshootType = 542
            }
            val deviceTypeName = DeviceOnboarding.getDeviceTypeName(fragment.deviceType)
            // Unlike the retry log model, this one has no action and the label "error", so it
            // records the error screen itself rather than a button press.
            val logEvent = OnboardingLogModel(
                    0, 0, 41,
                    deviceTypeName,
                    "touchLinking",
                    null,
                    "error"
                )
            val errorModel = DeviceOnboardingErrorModel(
                deviceImageRes,
                errorMessageRes,
                headerTextRes,
                primaryButtonModel,
                null,
                secondaryButtonModel, troubleshootType, logEvent, 16
            )
            val extraBundle = Bundle()
            extraBundle.putParcelable("PAIRING_ERROR_DATA", errorModel)
            // The error model travels under "PAIRING_ERROR_DATA", and the host chooses the screen
            // from the event key.
            fragment.host.handleEvent(extraBundle, "DEVICE_PAIRING_ERROR_FRAGMENT")
        }
    }
    //endregion

    //region Private Instance Variables
    lateinit var onBoardingVM: OutputViewModel
    /**
     * Set in onCreate when a SignalRepeaterFragment is in the parent manager, then copied to
     * isSettingMode in onViewCreated.
     */
    private var hasPairingFragment = false
    /**
     * Set when a PairingOptionFragment is in the parent manager, then copied to isOutputMode.
     */
    private var hasSecondaryFragment = false
    /**
     * Read from the INDIVIDUAL_ONBOARDING argument and copied to isInputMode.
     */
    private var isIndividualOnboarding = false
    /**
     * One instance is created in onCreate so that the receiver registered in onResume is the same one
     * unregistered in onPause.
     */
    private lateinit var broadcastReceiver: ActionReceiver
    /**
     * Stays -1 only when the fragment has no arguments at all; if arguments exist but lack the
     * key, Bundle.getInt returns 0.
     */
    var addDeviceGroupId = -1
    lateinit var groupName: String
    lateinit var pairedAccountId: String
    lateinit var deviceType: String
    //endregion

    //region Inherited Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receiver for the pairing broadcasts.
        broadcastReceiver = ActionReceiver(
            this, 6
        )
        // Both lookups use the class's canonical name as the tag, so they only match fragments
        // added under exactly that tag.
        hasPairingFragment =
            parentFragmentManager.findFragmentByTag(SignalRepeaterFragment::class.java.canonicalName) != null
        hasSecondaryFragment =
            parentFragmentManager.findFragmentByTag(PairingOptionFragment::class.java.canonicalName) != null

        // Get the view model for the activity.
        val factory = AppViewModelFactory.getInstance(this.application)
        // The provider is scoped to this fragment, so the view model lives in this fragment's
        // ViewModelStore rather than the activity's.
        onBoardingVM = ViewModelProvider(this, factory).get(OutputViewModel::class.java)

        // Get paired accessory id and device type arguments.
        val args = this.arguments
        // A missing bundle or key becomes an empty string, so later device-type lookups fall into
        // their default branches instead of failing on null.
        deviceType = if (args != null) args.getString("PAIR_ACCESSORY_TYPE") ?: "" else ""
        pairedAccountId = if (args != null) args.getString("PAIRED_ACC_ID") ?: "" else ""
        isIndividualOnboarding = args?.getBoolean("INDIVIDUAL_ONBOARDING") ?: false
        addDeviceGroupId = args?.getInt("ADD_DEVICE_GROUP_ID") ?: -1
        groupName = args?.getString("ADD_DEVICE_GROUP_NAME") ?: ""
    }

    override fun onPageChanged(position: Int) {
        // Returns before logging or navigating when the fragment is not attached to a host.
        if (host == null) {
            return
        }
        AnalyticsLogger.getInstance(host)
            .logOnboardingGetHelp(
                DeviceOnboarding.getDeviceTypeName(deviceType),
                "touchLinking",
                "onboarding"
            )
        val navArgs = Bundle()
        // The page position is passed on unchanged as the troubleshooting type for the help
        // screen.
        navArgs.putInt("TroubleshootType", position)
        host.handleEvent(navArgs, "GET_HELP_LEARN_MORE")
    }

    override fun isPageValid(pageNumber: Int): Boolean {
        // Page validity is decided entirely by the view model's onCountdownTick result for that
        // page.
        return onBoardingVM.onCountdownTick(pageNumber)
    }

    override fun onEnterStep() {
        // Entering the step calls onCancel on the view model, and leaving it calls onTimeout.
        onBoardingVM.onCancel()
    }

    override fun onLeaveStep() {
        onBoardingVM.onTimeout()
    }

    override fun onPause() {
        super.onPause()
        // This must pass the instance registered in onResume and use the same application context.
        LocalBroadcastManager.getInstance(host.applicationContext)
            .unregisterReceiver(broadcastReceiver)
    }

    override fun onPairValuesReady(pairValues: Pair<Int, Int>) {
        // Pair values are forwarded unchanged to the view model.
        onBoardingVM.onPairValues(pairValues)
    }

    override fun onResume() {
        super.onResume()
        // Start listening for the time out, new accessory paired and new device events.
        val intentFilter = IntentFilter("action.time.out").apply { addAction("action.new.accessory.paired"); addAction("action.new.device.detected") }
        // Registering here and unregistering in onPause limits delivery to the time the fragment
        // is resumed; registering twice without the matching unregister would leave the receiver
        // attached twice.
        LocalBroadcastManager.getInstance(host.applicationContext)
            .registerReceiver(broadcastReceiver, intentFilter)
        // Timeouts are checked after the receiver is registered on each resume, not only on first
        // display.
        onBoardingVM.checkTimeouts()
    }

    override fun onStart() {
        super.onStart()
        val itemDisplay = ToggleState.getInstance()
        // This shared singleton flag is true while the fragment is started and is cleared in
        // onStop, so other readers of ToggleState see it as expanded only during that time.
        itemDisplay.isExpanded = true
    }

    override fun onStop() {
        super.onStop()
        val itemDisplay = ToggleState.getInstance()
        itemDisplay.isExpanded = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These flags come from arguments and fragment lookups made in onCreate, and they are copied
        // before startPairing is called.
        onBoardingVM.isInputMode = isIndividualOnboarding
        onBoardingVM.isSettingMode = hasPairingFragment
        onBoardingVM.isOutputMode = hasSecondaryFragment
        // The output device type is taken from ToggleState's label when the view is created, not
        // from this fragment's arguments.
        onBoardingVM.outputDeviceType = ToggleState.getInstance().label
        // Pairing starts before any observer is attached; LiveData delivers its latest value once
        // an observer becomes active, so a value set during startPairing still reaches the
        // handler.
        onBoardingVM.startPairing(deviceType)
        populateSteps(accessoryType = deviceType)
        // Each stream gets its own TouchLinkEventHandler index, 7 to 15 and then 0 to 6, with none
        // repeated. Keep indices unique when adding a stream.
        onBoardingVM.showNewDevice.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 7), 19
            )
        )
        onBoardingVM.showTimeoutValue.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(
                    this,
                    8
                ), 19
            )
        )
        onBoardingVM.showFailedState.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 9), 19
            )
        )
        onBoardingVM.showStart.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 10), 19
            )
        )
        onBoardingVM.showStop.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 11), 19
            )
        )
        onBoardingVM.showPairedState.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 12), 19
            )
        )
        onBoardingVM.showNewDeviceDone.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 13), 19
            )
        )
        onBoardingVM.showCountdown.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 14), 19
            )
        )
        onBoardingVM.showTimeoutEvent.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 15), 19
            )
        )
        onBoardingVM.showFinished.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 0), 19
            )
        )
        onBoardingVM.showStatus.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 1), 19
            )
        )
        onBoardingVM.lightEvent.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 2), 19
            )
        )
        onBoardingVM.outletEvent.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 3), 19
            )
        )
        onBoardingVM.driverEvent.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 4), 19
            )
        )
        onBoardingVM.otherEvent.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 5), 19
            )
        )
        onBoardingVM.textEvent.observe(
            viewLifecycleOwner, ObserverAdapter(
                TouchLinkEventHandler(this, 6), 19
            )
        )
    }

    override fun initContent() {
        // Set header and description
        val headerTextRes = DeviceOnboarding.getDeviceTypeLabelResId(deviceType)
        showActionBarInfo(host.getString(headerTextRes))
        setActionBarInfoDescription(host.getString(headerTextRes))
    }
    //endregion
}
