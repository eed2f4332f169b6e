/*
 * Progress screen that removes or resets a voice-assistant integration for the gateway.
 * onViewCreated reads the integration type and mode from the arguments, arms a 20-second timeout
 * and fills the view model's display fields. It then starts either certificate provisioning or the
 * API request, and observes nine view model events through StepsObserver, tagged 0–8. A local
 * broadcast receiver is registered in onResume and unregistered in onPause, and the timeout is
 * cancelled in onDestroyView. ViewModelProvider scoped to this fragment returns the same view
 * model instance on every createViewModel call.
 */
package app.integration

import androidx.lifecycle.ViewModelProvider

import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.base.BaseBindingFragment
import com.selravik.tradfri.lighting.R
import app.ui.binding.ProgressButtonBinding
import app.viewmodel2.AppViewModelFactory
import app.cookies.ObserverAdapter
import app.syladex.ActionReceiver
import app.auth.IntegrationResultViewModel

class RemoveResetIntegrationFragment : BaseBindingFragment<ProgressButtonBinding, IntegrationResultViewModel>() {
    companion object {
        const val MODE_DEFAULT = 0
    }

    /**
     * 3 means remove; the value is replaced by the IS_RESET_OR_REMOVE argument whenever arguments
     * exist.
     */
    var resetOrRemoveMode = 3
    /**
     * Set only from the arguments in onViewCreated. setupActionBar reads it, so it must be
     * assigned before that call.
     */
    lateinit var integrationType: String
    lateinit var binding: ProgressButtonBinding
    lateinit var mBroadcastReceiver: ActionReceiver
    /**
     * Main-looper handler that holds the timeout callback; onDestroyView clears everything posted
     * to it.
     */
    lateinit var timeoutHandler: Handler
    override fun getVariableId(): Int = 41
    override fun getLayoutId(): Int = R.layout.remove_reset_integration_progress

    override fun createViewModel(): IntegrationResultViewModel {
        val viewModelFactory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, viewModelFactory).get(IntegrationResultViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance and reused by every onResume/onPause
        // register–unregister pair.
        mBroadcastReceiver = ActionReceiver(this, 25)
        timeoutHandler = Handler(Looper.getMainLooper())
    }

    override fun onPause() {
        super.onPause()
        // Unregisters only when an application context is available, the same condition onResume
        // uses to register.
        var localBroadcastManager: androidx.localbroadcastmanager.content.LocalBroadcastManager? = null
        if (context != null && context!!.applicationContext != null) {
            localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context!!.applicationContext)
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(mBroadcastReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        // Listens for both the integration-failure and the gateway-detail-status actions with the
        // one receiver.
        filter.addAction("action.product.integration.failed")
        filter.addAction("action.update.gateway.detail.status")
        var localBroadcastManager: androidx.localbroadcastmanager.content.LocalBroadcastManager? = null
        if (context != null && context!!.applicationContext != null) {
            localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context!!.applicationContext)
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.registerReceiver(mBroadcastReceiver, filter)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = viewDataBinding as ProgressButtonBinding
        if (arguments != null) {
            integrationType = arguments!!.getString("INTEGRATION_TYPE")!!
            // getInt returns 0 for a missing key, which takes the reset branch below.
            resetOrRemoveMode = arguments!!.getInt("IS_RESET_OR_REMOVE")
            // After 20000 ms, DialogRunnable with mode 1 runs unless onDestroyView removes it
            // first.
            timeoutHandler.postDelayed(DialogRunnable(this, 1), 20000)
            val viewModel = createViewModel()
            // savedInstanceState is null on a fresh creation and non-null when the fragment is
            // recreated.
            val isFirstCreation = savedInstanceState == null
            val dataManager = viewModel.dataManager
            // Starts in the in-progress state: only the icon is visible, with no error, retry or
            // success shown.
            viewModel.errorVisible.set(false)
            viewModel.retryVisible.set(false)
            viewModel.iconVisible.set(true)
            viewModel.successVisible.set(false)
            viewModel.resetOrRemoveMode = resetOrRemoveMode
            viewModel.integrationType = integrationType
            // True when the other assistant is paired with the gateway as well
            viewModel.hasOtherIntegration =
                integrationType == "ALEXA" && dataManager.getGatewayDetails().googleHomePairStatus == 1 ||
                    integrationType == "GOOGLE_HOME" && dataManager.getGatewayDetails().alexaPairStatus == 1
            viewModel.setProgressStep(1)
            // 3 = remove, anything else = reset
            if (resetOrRemoveMode == 3) {
                // The plural title is chosen when the other assistant is also paired, for example
                // removing Alexa while Google Home is paired.
                viewModel.titleEvent.setValue(
                    if (viewModel.hasOtherIntegration) R.string.removing_integrations
                    else R.string.removing_integration
                )
                viewModel.imageKey.set("remove_integration_image")
                viewModel.descriptionKey.set("remove_integration_description")
                viewModel.titleKey.set("remove_integration_title")
            } else {
                viewModel.titleEvent.setValue(
                    if (viewModel.hasOtherIntegration) R.string.resetting_integrations
                    else R.string.resetting_integration
                )
                viewModel.imageKey.set("reset_integration_image")
                viewModel.descriptionKey.set("reset_integration_description")
                viewModel.titleKey.set("reset_integration_title")
            }
            // Provisioning starts only on recreation with certificateProvisioned not equal to 1. A
            // fresh creation always starts the API request, whatever the certificate flag.
            if (!isFirstCreation && dataManager.getGatewayDetails().certificateProvisioned != 1) {
                viewModel.provisionCertificate()
            } else {
                viewModel.apiManager.startRequest()
            }
        }
        // Runs even when there were no arguments, and it reads integrationType.
        setupActionBar()
        // Every observer gets this fragment plus its own event index, and binding to
        // viewLifecycleOwner detaches them when the view is destroyed.
        createViewModel().completeEvent.observe(viewLifecycleOwner, ObserverAdapter(StepsObserver(this, 0), 5))
        createViewModel().titleEvent.observe(viewLifecycleOwner, ObserverAdapter(StepsObserver(this, 1), 5))
        createViewModel().descriptionEvent.observe(viewLifecycleOwner, ObserverAdapter(StepsObserver(this, 2), 5))
        createViewModel().imageEvent.observe(viewLifecycleOwner, ObserverAdapter(StepsObserver(this, 3), 5))
        createViewModel().retryEvent.observe(viewLifecycleOwner, ObserverAdapter(StepsObserver(this, 4), 5))
        createViewModel().failureEvent.observe(viewLifecycleOwner, ObserverAdapter(StepsObserver(this, 5), 5))
        createViewModel().networkErrorEvent.observe(viewLifecycleOwner, ObserverAdapter(StepsObserver(this, 6), 5))
        createViewModel().exitEvent.observe(viewLifecycleOwner, ObserverAdapter(StepsObserver(this, 7), 5))
        createViewModel().resultEvent.observe(viewLifecycleOwner, ObserverAdapter(StepsObserver(this, 8), 5))
    }

    override fun onDestroyView() {
        // Cancelling here stops the pending DialogRunnable from firing after the view is gone.
        timeoutHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        val integrationType = integrationType
        // Any type other than "ALEXA" shows the Google Home title.
        val resId =
            if (integrationType == "ALEXA") R.string.amazon_alexa_ else R.string.google_home_
        setActionBarTitleRes(resId)
    }

    override fun isNavigationRoot(): Boolean = true
}
