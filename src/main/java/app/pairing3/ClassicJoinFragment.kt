/*
 * Runs one onboarding step that pairs a device through an OnboardingPairingViewModel. onCreate
 * builds the receiver and view model and reads the device type, so it must run before
 * onViewCreated, which starts pairing and routes twelve view model streams to
 * PairingCallbackHandler instances. Each of the indices 0 to 11 is used exactly once. While the
 * fragment is resumed, a local broadcast receiver listens for time-out, paired and detected
 * actions. The shared ToggleState flag is true only between onStart and onStop.
 */
package app.pairing3

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsLogger
import app.cookies.ObserverAdapter
import app.model3.WhatIsDataModel
import app.pairing4.OnboardingPairingViewModel
import app.syladex.ActionReceiver
import app.state2.ToggleState
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R

class ClassicJoinFragment : OnboardingBaseFragment() {
    @JvmField
    val className: String? = ClassicJoinFragment::class.java.canonicalName
    /**
     * This and the two lateinit fields below are set in onCreate; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var broadcastReceiver: ActionReceiver

    lateinit var deviceType: String
    lateinit var onBoardingVM: OnboardingPairingViewModel

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a view rebuilt after returning from the back stack
        // starts pairing again with the same view model.
        OnboardingPairingViewModel.startPairing(onBoardingVM, deviceType, 6)
        populateSteps(DEFAULT_ZERO, deviceType)
        // Every observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed, and a recreated view does not stack a second set of handlers on the same
        // LiveData.
        onBoardingVM.showNewDevice.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingCallbackHandler(this, 3), 29)
        )
        onBoardingVM.showTimeoutValue.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingCallbackHandler(this, 4), 29)
        )
        onBoardingVM.showFailedState.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingCallbackHandler(this, 5), 29)
        )
        onBoardingVM.showStart.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingCallbackHandler(this, 6), 29)
        )
        onBoardingVM.showStop.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingCallbackHandler(this, 7), 29)
        )
        onBoardingVM.showPairedState.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingCallbackHandler(this, 8), 29)
        )
        onBoardingVM.showNewDeviceDone.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingCallbackHandler(this, 9), 29)
        )
        onBoardingVM.postResultEvent.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingCallbackHandler(this, 10), 29)
        )
        onBoardingVM.showCountdown.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingCallbackHandler(this, 11), 29)
        )

        onBoardingVM.showTimeoutEvent.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingCallbackHandler(this, 0), 29)
        )

        onBoardingVM.showFinished.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingCallbackHandler(this, 1), 29)
        )

        onBoardingVM.showStatus.observe(
            viewLifecycleOwner,
            ObserverAdapter(PairingCallbackHandler(this, 2), 29)
        )

    }

    override fun initContent() {
        // One string serves as both the visible title and its accessibility description.
        val title: String = host.getString(R.string.shortcut_button_)
        showActionBarInfo(title)
        setActionBarInfoDescription(title)
    }


    /**
     * Builds a WhatIsDataModel for the scenes explanation and sends it as a Parcelable. The host
     * uses the event name to choose the screen, and that screen reads the model under the
     * WHAT_IS_GENERIC_DATA key.
     */
    override fun onContinue() {
        var whatIsData = WhatIsDataModel()
        whatIsData.titleResId = R.string.scenes
        whatIsData.imageResId = R.drawable.ic_what_are_scenes_sb
        whatIsData.headingResId = R.string.about_scenes
        whatIsData.descriptionResId = R.string.scenes_give_you_the_ability_
        whatIsData.enableTapHereLink = true
        whatIsData.lastLineLink = true
        var bundle = Bundle()
        bundle.putParcelable("WHAT_IS_GENERIC_DATA", whatIsData)
        host.handleEvent(bundle, "WHAT_IS_GENERIC_FRAGMENT")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        broadcastReceiver = ActionReceiver(this, 14)
        val mFactory: ViewModelProvider.Factory =
            AppViewModelFactory.getInstance(application)
        onBoardingVM =
            ViewModelProvider(this, mFactory)[OnboardingPairingViewModel::class.java]
        // Uses "31" both when there are no arguments and when the key is absent.
        deviceType = arguments?.getString("PAIR_ACCESSORY_TYPE")
            ?: "31"
        // Passes true only on first creation and false when the fragment is restored from saved
        // state, for example after a configuration change.
        onBoardingVM.onRetry(null == savedInstanceState)
    }

    override fun onEnterStep() {
        onBoardingVM.onCancel()
    }

    override fun onLeaveStep() {
        onBoardingVM.onTimeout()
    }


    override fun onResume() {
        super.onResume()
        // Only these three actions reach the receiver, and only from local broadcasts inside the
        // app process.
        val filter: IntentFilter = IntentFilter().apply {
            addAction("action.time.out")
            addAction("action.new.accessory.paired")
            addAction("action.new.device.detected")
        }
        val broadcastManager: LocalBroadcastManager =
            LocalBroadcastManager.getInstance(host2.applicationContext)
        // Registering here and unregistering in onPause keeps the receiver active only while the
        // fragment is in the foreground, and each registration is matched by exactly one removal.
        broadcastManager.registerReceiver(broadcastReceiver, filter)
        // Runs on every resume, after the receiver is registered.
        onBoardingVM.checkTimeouts()
    }



    override fun onPause() {
        super.onPause()
        val broadcastManager = LocalBroadcastManager.getInstance(host2.applicationContext)
        broadcastManager.unregisterReceiver(broadcastReceiver)
    }

    override fun onStart() {
        super.onStart()
        // ToggleState is a process-wide singleton, so any other screen that writes isExpanded
        // while this one is started overwrites this value.
        ToggleState.getInstance().isExpanded = true
    }

    override fun onStop() {
        super.onStop()
        ToggleState.getInstance().isExpanded = false
    }

    override fun onPageChanged(position: Int) {
        // The page position is passed on unchanged as the troubleshooting type.
        var mTroubleshootType: Int = position
        // Returns when the fragment has no host, for example after detaching, so neither the
        // analytics call nor the help event runs.
        if (host == null) return
        AnalyticsLogger.getInstance(host2).logOnboardingGetHelp(
            getButtonLabel(deviceType),
            "classicJoin",
            "onboarding"
        )
        var mBundle = Bundle()
        mBundle.putInt("TroubleshootType", mTroubleshootType)
        host.handleEvent(
            mBundle, "GET_HELP_LEARN_MORE"
        )

    }

    override fun isPageValid(position: Int): Boolean {
        // Whether a page is valid depends entirely on the view model's onCountdownTick result for
        // that position.
        return onBoardingVM.onCountdownTick(position)
    }

    override fun onPairValuesReady(pairValues: Pair<Int, Int>) {
        onBoardingVM.onPairValues(pairValues)
    }


    companion object {
        /**
         * Passed as the first argument of populateSteps in onViewCreated.
         */
        const val DEFAULT_ZERO = 0

        @JvmStatic
        fun getButtonLabel(deviceType: String?): String {
            // Only "43" gets the longer label; null and any other type, such as the default "31",
            // yield "shortcut button".
            return if (deviceType == "43") {
                "somrig shortcut button"
            } else "shortcut button"
        }
    }

}
