/*
 * Drives the Google Home integration steps screen. It builds a five-entry step list in the shared
 * view model, subscribes one observer per view model event, and reacts to clicks, local broadcasts
 * and an optional redirect URI passed in its arguments. Observers, runnables and the receiver are
 * each built from this fragment plus an index, and they call back into the small delegating
 * members near the top. The dialog code and visibility flag survive pause and recreation, so
 * onResume can re-emit the matching view model event. onPause cancels pending timeouts and
 * unregisters the receiver that onResume registers.
 */
package app.integration

import androidx.activity.result.contract.ActivityResultContracts
import android.app.Dialog
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.auth.GoogleHomeViewModel
import app.integration.IntegrationStepAction as GoogleHomeStepsObserver
import app.base.BaseBindingFragment
import app.cookies.ObserverAdapter
import app.scene.CommandRunnable
import app.scene.DispatchingListener
import app.syladex.ActionReceiver
import app.steps.IntegrationStepsAdapter
import app.tempdialog.IntegrationCommonViewModel
import app.tempdialog.IntegrationStepsAdapterModel
import app.tempdialog.SmartAssistantDialogModel
import app.ui.binding.FragmentStepsIntegrationBinding
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.LogModel
import net.openid.appauth.AuthorizationService
import com.amazon.identity.auth.device.api.workflow.RequestContext
import androidx.lifecycle.ViewModelProvider

class GoogleHomeStepsFragment : BaseBindingFragment<FragmentStepsIntegrationBinding, GoogleHomeViewModel>(), View.OnClickListener {
    /**
     * Main-thread handler used only for dialog timeouts, so onPause can clear all of them with
     * removeCallbacksAndMessages(null) without also dropping the redirect task posted on mHandler.
     */
    lateinit var timeoutHandler: Handler
    var dialog: Dialog? = null
    lateinit var recyclerBinding: FragmentStepsIntegrationBinding
    lateinit var requestContext: RequestContext
    var adapter: IntegrationStepsAdapter? = null
    /**
     * Code of the current dialog. onResume switches on it (1101 to 1105) to re-emit the matching
     * view model event, and it is parcelled with isDialogShowing across recreation.
     */
    var dialogType: Int = DEFAULT_CODE
    /**
     * Set from dialog.isShowing in onPause just before the dismiss, so a dialog closed by the
     * pause still counts as showing when the fragment resumes.
     */
    var isDialogShowing: Boolean = false
    lateinit var mBroadcastReceiver: ActionReceiver
    lateinit var mHandler: Handler
    lateinit var authService: AuthorizationService

    // Its dialog code, adapter, host, launcher and view model under the names its actions and dialogs use
    var dialogCode: Int
        get() = dialogType
        set(value) { dialogType = value }
    /**
     * The getter uses adapter!!, so reading it before an adapter is assigned throws
     * NullPointerException.
     */
    var integrationStepsAdapter: IntegrationStepsAdapter
        get() = adapter!!
        set(value) { adapter = value }
    val parentActivity get() = activity
    val authLauncher get() = resultLauncher

    fun localizedString(resId: Int): String = getString(resId)

    /** The timeout for a dialog code, as scheduleTimeout. */
    fun showDialogCode(code: Int) = scheduleTimeout(this, code)

    fun showStatusMessage(message: String) = showActionBarInfo(message)

    fun showDescription(message: String) = setActionBarInfoDescription(message)

    fun openIntent(intent: android.content.Intent) = startActivity(intent)

    /** Opens the assistant's redirect (with the ID token) in the browser. */
    fun openWebView(url: String) = startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))

    /** Opens an https redirect in a custom tab. */
    fun openCustomWebView(url: String) = androidx.browser.customtabs.CustomTabsIntent.Builder().build().launchUrl(hostActivity, android.net.Uri.parse(url))

    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_steps_integration
    }

    override fun createViewModel(): GoogleHomeViewModel {
        val factory = AppViewModelFactory.getInstance(application)
        // ViewModelProvider caches by owner and class, so every call in this fragment returns the
        // same GoogleHomeViewModel. The factory is only used on the first call, which is why
        // repeated createViewModel calls below all act on one instance.
        return ViewModelProvider(this, factory).get(GoogleHomeViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestContext = RequestContext.create(activityContext)
        timeoutHandler = Handler(Looper.getMainLooper())
        mHandler = Handler(Looper.getMainLooper())
        // Created here and disposed in onDestroy, so each service lives exactly as long as the
        // fragment.
        authService = AuthorizationService(hostActivity)
        // Created once here, but registered only in onResume and unregistered in onPause, so it
        // receives broadcasts only while the fragment is resumed.
        mBroadcastReceiver = ActionReceiver(this, 22)
    }

    /**
     * Builds one analytics record from the three codes and the optional payload and sends it
     * straight away; a null payload is passed on unchanged.
     */
    fun logEvent(code: Int, typeCode: Int, subTypeCode: Int, payload: String?) {
        val logModel = LogModel(hostActivity)
        logModel.setEventCode(code)
        logModel.setEventTypeCode(typeCode)
        logModel.setEventSubTypeCode(subTypeCode)
        logModel.setResponsePayload(payload)
        AnalyticsLogger.getInstance(hostActivity).sendLog(logModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        authService.dispose()
    }

    override fun onPause() {
        super.onPause()
        // Reads isShowing before dismiss() on purpose; read afterwards, the flag would always be
        // false and onResume would never restore the dialog.
        dialog?.apply {
            isDialogShowing = isShowing
            dismiss()
        }
        // Removes every pending timeout from scheduleTimeout so none fires while paused; a timeout
        // needed after resume must be scheduled again.
        timeoutHandler.removeCallbacksAndMessages(null)
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(mBroadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        requestContext.onResume()
        val googleHomeViewModel = createViewModel()
        // Only a dialog that was showing at pause time is restored. Codes 1101, 1102, 1103 and
        // 1105 post null to their event, 1104 calls showResetOptions instead, and any other code
        // does nothing.
        if (isDialogShowing) {
            when (dialogType) {
                1101 -> googleHomeViewModel.alexaStatusEvent.setValue(null)
                1102 -> googleHomeViewModel.googleSignInEvent.setValue(null)
                1103 -> googleHomeViewModel.enableGatewayEvent.setValue(null)
                1104 -> googleHomeViewModel.showResetOptions()
                1105 -> googleHomeViewModel.reminderEvent.setValue(null)
            }
        }
        val googleSteps = googleHomeViewModel.integrationStepsAdapterModelListData
        // Takes the third step, so the list must hold at least three entries, as the five built in
        // onViewCreated do; a shorter list throws IndexOutOfBoundsException.
        val stepModel = googleSteps[2]
        // Only when that step has status 1143 and the gateway's googleHomePairStatus is 1 is the
        // gateway enabled and then the reminder shown, in that order.
        if (stepModel.status == 1143) {
            if (googleHomeViewModel.dataManager.getGatewayDetails().googleHomePairStatus == 1) {
                googleHomeViewModel.enableGateway()
                googleHomeViewModel.showGoogleHomeReminder()
            }
        }
        Logger2.logDebug("t")
        val intentFilter = IntentFilter()
        intentFilter.addAction("action.update.gateway.detail.status")
        intentFilter.addAction("action.gh.cognito_id.received")
        intentFilter.addAction("action.product.integration.failed")
        intentFilter.addAction("ACTION_CERTIFICATE_RECEIVED_SUCCESSFULLY")

        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(mBroadcastReceiver, intentFilter)
        Logger2.logDebug("t")
    }

    /**
     * Packs dialogType and isDialogShowing into one SmartAssistantDialogModel under the key
     * "DIALOG_TYPE", which onViewCreated reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val fragView = SmartAssistantDialogModel()
        fragView.dialogType = dialogType
        fragView.isDialogShowing = isDialogShowing
        outState.putParcelable("DIALOG_TYPE", fragView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // checkNotNull throws IllegalStateException if the base class has not set binding by this
        // point.
        recyclerBinding = checkNotNull(binding)
        setupActionBar()

        // Each event gets its own observer, built with this fragment and a distinct index. Binding
        // them to viewLifecycleOwner stops delivery when the view is destroyed and avoids
        // duplicate observers when the view is recreated.
        createViewModel().stepUpdateEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 10), 4))
        createViewModel().titleEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 17), 4))
        createViewModel().integrationFailureEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 18), 4))
        createViewModel().prepareInterconnect.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 19), 4))
        createViewModel().statusMessageEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 20), 4))
        createViewModel().gatewayStatusEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 21), 4))
        createViewModel().cognitoIdEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 22), 4))
        createViewModel().unableToIntegrateEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 23), 4))
        createViewModel().requestCertificateEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 24), 4))

        createViewModel().stepsListEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, DEFAULT_CODE), 4))
        createViewModel().alexaStatusEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 1), 4))
        createViewModel().integrationOptionsEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 2), 4))
        createViewModel().scrollToStepEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 3), 4))
        createViewModel().enableGatewayEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 4), 4))
        createViewModel().finishStepEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 5), 4))
        createViewModel().reminderEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 6), 4))
        createViewModel().resetOptionsEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 7), 4))

        createViewModel().signInEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 8), 4))
        createViewModel().linkAccountEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 9), 4))
        createViewModel().googleSignInEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 11), 4))
        createViewModel().gatewayConnectEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 12), 4))
        createViewModel().errorResetEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 13), 4))
        createViewModel().integrationStartEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 14), 4))
        createViewModel().unexpectedErrorEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 15), 4))
        createViewModel().apiErrorEvent.observe(viewLifecycleOwner, ObserverAdapter(GoogleHomeStepsObserver(this, 16), 4))

        // The step list is rebuilt unless a saved dialog state was found
        var restored = false
        // After recreation the view model's existing list is refreshed. If the bundle also holds
        // the dialog parcel, the dialog state is restored and the list is not rebuilt.
        if (savedInstanceState != null) {
            createViewModel().refreshGoogleHomeSteps()
            val dialogModel: SmartAssistantDialogModel? = savedInstanceState.getParcelable("DIALOG_TYPE")
            if (dialogModel != null) {
                isDialogShowing = dialogModel.isDialogShowing
                dialogType = dialogModel.dialogType
                restored = true
            }
        }

        if (!restored) {
            val googleHomeViewModel = createViewModel()
            val integrationSteps = ArrayList<IntegrationStepsAdapterModel>()
            // Five steps in display order, each built from its texts, a status and an id. The
            // entry at index 2, built here with status 1141, is the one onResume checks.
            integrationSteps.add(IntegrationStepsAdapterModel(null, 1145, 1130))
            integrationSteps.add(IntegrationStepsAdapterModel(
                    IntegrationCommonViewModel(R.string.sign_in_with_google, R.string.you_successfully_signin, R.string.follow_the_step_to_google), 1142,
                    1131))
            integrationSteps.add(IntegrationStepsAdapterModel(
                    IntegrationCommonViewModel(R.string.enable_support_google_, R.string.enable_gateway, 0), 1141,
                    1132))
            integrationSteps.add(IntegrationStepsAdapterModel(
                    IntegrationCommonViewModel(R.string.link_google_,  R.string.make_sure_you_have_google_home_app_, 0), 1141,
                    1133))
            integrationSteps.add(IntegrationStepsAdapterModel(
                    IntegrationCommonViewModel(R.string.all_set_google_quotes, 0, 0), 1141,
                    1134))

            googleHomeViewModel.titleEvent.setValue(R.string.google_home_)
            googleHomeViewModel.integrationStepsAdapterModelListData = integrationSteps
            googleHomeViewModel.refreshGoogleHomeSteps()

        }

        val args = arguments
        if (args != null) {
            val redirectUri = args.getString("redirectUri")
            // Both the redirect post and the early return happen only when a redirect URI is
            // present.
            redirectUri?.let {
                // Consume the redirect URI so it is handled only once
                args.putString("redirectUri", null)
                Logger2.logDebug("t")
                // Handled 50 ms later on the main thread rather than inline, on mHandler, which
                // onPause does not clear.
                mHandler.postDelayed(UiRunnable(3, this, redirectUri), 50)
                return
            }
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            // A null view or an unmatched id only flushes the logger.
            when (v.id) {
                R.id.left_navigation_btn -> hostActivity.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                R.id.settingIconLayout -> {
                    val googleHomeViewModel = createViewModel()
                    // The settings icon posts a step update and then sets cognitoIdEvent to 544,
                    // in that order, both on the same cached view model.
                    GoogleHomeViewModel.postStepUpdate(googleHomeViewModel, 1257, 2, 0)
                    googleHomeViewModel.cognitoIdEvent.setValue(544)
                }
                else -> Logger2.flush()
            }
        } else {
            Logger2.flush()
        }
    }

    /**
     * Both buttons send their clicks to onClick, which tells them apart by view id. Their content
     * descriptions are fixed strings, not resources.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        leftNavButton.setVisibility(View.VISIBLE)
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black)
        leftNavButton.setOnClickListener(this)
        leftNavButton.setContentDescription("left_navigation_btn")

        settingIconLayout.setVisibility(View.VISIBLE)
        settingIconLayout.setOnClickListener(this)
        settingIcon.setVisibility(View.VISIBLE)
        settingIcon.setImageResource(R.drawable.ic_unknown_icon)
        settingIcon.setContentDescription("get_help")
    }

    companion object {
        val DEFAULT_CODE = 0
        /**
         * Each call queues another CommandRunnable built with the fragment and the code, to run
         * 10000 ms later on the main looper. Several calls give several runnables, and onPause
         * clears them all at once.
         */
        fun scheduleTimeout(googleHomeStepsFragment: GoogleHomeStepsFragment, code: Int) {
            Logger2.logDebug("t")
            googleHomeStepsFragment.timeoutHandler.postDelayed(CommandRunnable(googleHomeStepsFragment, code, 5), 10000
            )
        }
    }

    /**
     * Registered in a property initializer, so it happens during construction, before the fragment
     * is created, as registerForActivityResult requires. Results go to a DispatchingListener built
     * with this fragment and index 23.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DispatchingListener(this, 23))

    /** The steps' view model, as the time-outs name it. */
    fun getPresenter() = createViewModel()
}
