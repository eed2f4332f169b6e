/*
 * Drives the blind onboarding step of the pairing flow. It gets an OnboardingPairingViewModel
 * through the app factory, starts pairing for accessory type "24" once the view exists, and sends
 * twelve of the view model's LiveData streams to BlindPairingEventHandler instances, one case id
 * each. Step and page callbacks from the base fragment go on to the view model. A local broadcast
 * receiver listens for the timeout, paired and detected actions only between onResume and onPause.
 * createRemoteNavigation picks the next screen from the remotes already in the cache.
 */
package app.pairing3

import com.selravik.tradfri.lighting.ipso.HSAccessory
import app.util4.AccessoryUtils
import android.content.IntentFilter

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selravik.tradfri.lighting.R
import app.model3.OnboardingAction
import app.cookies.ObserverAdapter
import app.pairing4.OnboardingPairingViewModel
import app.syladex.ActionReceiver
import app.state2.ToggleState
import app.support.TextHelpers
import app.viewmodel2.AppViewModelFactory

class BlindOnboardingFragment : OnboardingBaseFragment() {

	lateinit var onBoardingVM: OnboardingPairingViewModel

	lateinit var broadcastReceiver: ActionReceiver

	val className = BlindOnboardingFragment::class.java.canonicalName

	/**
	 * onRetry gets true only on a fresh creation with no saved state, and false when the fragment
	 * is rebuilt from a bundle. The receiver is built here once, so onResume and onPause register
	 * and unregister the same instance.
	 */
	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		broadcastReceiver = ActionReceiver(this, 2)
		val appViewModelFactory = AppViewModelFactory.getInstance(application)
		val viewModelProvider = ViewModelProvider(this, appViewModelFactory)
		onBoardingVM = viewModelProvider.get(OnboardingPairingViewModel::class.java)
		onBoardingVM.onRetry(bundle == null)
	}

	/**
	 * The page index i travels as TroubleshootType with the GET_HELP_LEARN_MORE event. With no
	 * host, nothing is logged or sent.
	 */
	override fun onPageChanged(i: Int) {
		if (host == null) {
			return
		}

		AnalyticsLogger.getInstance(host2).logOnboardingGetHelp("blind", "classicJoin", "onboarding")

		Bundle().apply {
			putInt("TroubleshootType", i)
		}.let {
			host.handleEvent(it, "GET_HELP_LEARN_MORE")
		}
	}

	override fun isPageValid(i: Int): Boolean {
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
		LocalBroadcastManager.getInstance(host2.applicationContext)
			.unregisterReceiver(broadcastReceiver)
	}

	override fun onPairValuesReady(pairValues: Pair<Int, Int>) {
		onBoardingVM.onPairValues(pairValues)
	}

	override fun onResume() {
		super.onResume()
		// Each resume registers the receiver for all three actions and then asks the view model to
		// check timeouts. onPause undoes the registration, so broadcasts sent while the fragment
		// is paused never reach it.
		val filter = IntentFilter("action.time.out").apply { addAction("action.new.accessory.paired"); addAction("action.new.device.detected") }
		LocalBroadcastManager.getInstance(host2.applicationContext)
			.registerReceiver(broadcastReceiver, filter)
		onBoardingVM.checkTimeouts()
	}

	override fun onStart() {
		super.onStart()
		// The shared ToggleState flag is set here and cleared again in onStop.
		ToggleState.getInstance().isExpanded = true
	}

	override fun onStop() {
		super.onStop()
		ToggleState.getInstance().isExpanded = false
	}

	override fun onViewCreated(view: View, bundle: Bundle?) {
		super.onViewCreated(view, bundle)
		// Pairing starts before the observers attach. Every observer uses viewLifecycleOwner, so
		// they detach when the view is destroyed and are added again on the next onViewCreated.
		OnboardingPairingViewModel.startPairing(onBoardingVM, "24", 4)
		populateSteps(2, "24")
		onBoardingVM.showNewDevice.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingEventHandler(this, 3), 9))
		onBoardingVM.showTimeoutValue.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingEventHandler(this, 4), 9))
		onBoardingVM.showFailedState.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingEventHandler(this, 5), 9))
		onBoardingVM.showStart.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingEventHandler(this, 6), 9))
		onBoardingVM.showStop.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingEventHandler(this, 7), 9))
		onBoardingVM.showPairedState.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingEventHandler(this, 8), 9))
		onBoardingVM.showNewDeviceDone.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingEventHandler(this, 9), 9))
		onBoardingVM.postResultEvent.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingEventHandler(this, 10), 9))
		onBoardingVM.showTimeoutEvent.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingEventHandler(this, 11), 9))
		onBoardingVM.showFinished.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingEventHandler(this, 0), 9))
		onBoardingVM.showCountdown.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingEventHandler(this, 1), 9))
		onBoardingVM.showStatus.observe(viewLifecycleOwner, ObserverAdapter(BlindPairingEventHandler(this, 2), 9))
	}

	override fun initContent() {
		val string1 = host.getString(R.string.blind)
		showActionBarInfo(string1)
		setActionBarInfoDescription(string1)
	}

	fun createRemoteNavigation(): OnboardingAction {
		// The open/close remotes (OCR: types "22" and "45") already on the gateway.
		val list = getCacheManager().remotes.filter { AccessoryUtils.getAccessoryType(it as HSAccessory) in listOf("22", "45") }

		// Any matching remote sends the user to the existing-remotes screen with type "24". An
		// empty list falls through to the OCR onboarding screen.
		if (!list.isEmpty()) {
			return OnboardingAction(
				TextHelpers.bundleWithString("PAIR_ACCESSORY_TYPE", "24"),
				"SHOW_EXISTING_REMOTES_WITH_ADD_GROUP")
		}

		return OnboardingAction(null, "SHOW_OCR_ONBOARDING_FRAGMENT")
	}

	companion object {
		const val DEFAULT_INDEX = 0
	}
}
