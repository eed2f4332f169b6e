/*
 * Shows the smart assistant integration list and drives its sign-in flow. onCreate builds the
 * presenter, the timeout handlers and the AppAuth service. onResume registers the local broadcast
 * receiver, may ask the gateway for a fresh config and installs the list adapter, and onPause
 * clears the handlers and the receiver. The presenter calls back into the fragment to show the
 * sign-in, retry and timeout dialogs, which keep their Dialog in the dialog field so that their
 * button listeners can close it. The presenter's state and whether that dialog is showing are
 * saved in onSaveInstanceState, and onViewCreated uses them to reopen the same dialog after
 * recreation.
 */
package app.integration

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import com.amazon.identity.auth.device.api.workflow.RequestContext
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.adapter.MultiTypeAdapter
import app.analytics.AnalyticsLogger
import app.analytics.Logger
import app.filter2.ActionBarFragment
import app.layout.LightingUtils.setDialogWidth
import app.layout.CommonHelpers.showDisableIntegrationWarningDialog
import app.layout.CommonHelpers.showTimerNotSetDialog
import app.scene.CommandRunnable
import app.syladex.ActionReceiver
import app.state2.ToggleState as GatewayState
import app.support.TextHelpers.Companion.bundleWithString
import app.tempdialog.SmartAssistantDialogModel
import app.ui.binding.RecyclerListBinding
import app.ui.binding.RoomHeaderBinding as TimerNotLoadingDialogLayoutBinding
import app.ui.devices.DispatchClickListener
import app.integration.PresenterDialogListener as DialogDispatcher
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.LogModel
import smarthome.AssistantLinkController

/**
 * Smart Assistant fragment class
 * Shows list of different integrations
 * Handles app logic based on google and alexa activities
 */
class SmartAssistantFragment : ActionBarFragment(), View.OnClickListener {

    /**
     * Built in onCreate with this fragment and the integration names. onResume reads its
     * apiManager, dataManager and view, so it must exist before the fragment resumes.
     */
    lateinit var mPresenter: AssistantLinkController

    /**
     * Assigned in onCreateView. Its recyclerView gets a new adapter on each onResume and receives
     * the row updates that postBindingUpdate posts.
     */
    lateinit var binding: RecyclerListBinding

    /**
     * All three handlers run on the main looper and are emptied in onPause, so a timeout posted by
     * startConfigTimeout never fires while the fragment is paused.
     */
    lateinit var downloadConfigTimeoutHandler: Handler

    lateinit var googleTimeoutHandler: Handler

    lateinit var alexaTimeoutHandler: Handler

    /**
     * Built in onCreate, registered for four local broadcast actions in onResume and unregistered
     * in onPause.
     */
    lateinit var mBroadcastReceiver: ActionReceiver

    /**
     * Holds the latest sign-in, retry or timeout dialog. Each show method overwrites it, and
     * onSaveInstanceState records whether it is showing.
     */
    var dialog: Dialog? = null

    /**
     * Read through pendingDialog and progressDialog; no method in this class assigns it directly.
     */
    var secondDialog: Dialog? = null

    /** The dialog its listeners close (the sign-in, retry and loading dialogs). */
    var currentDialog: Dialog?
        get() = dialog
        set(value) { dialog = value }

    /** The connecting or failure dialog the presenter keeps on screen. */
    var pendingDialog: Dialog?
        get() = secondDialog
        set(value) { secondDialog = value }

    /**
     * Keeps the last Bundle passed to onSaveInstanceState, which is where the dialog model is
     * written.
     */
    var savedState: Bundle? = null

    lateinit var integrationList: Array<String>

    /**
     * Replaced with a new MultiTypeAdapter on every onResume, so listAdapter throws if it is read
     * before the first resume.
     */
    var adapter: MultiTypeAdapter? = null

    // Request context for smart assistant operations
    lateinit var requestContext: RequestContext

    // Authorization service to handle smart assistant operations
    lateinit var authService: AuthorizationService

    /** @suppress */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        downloadConfigTimeoutHandler = Handler(Looper.getMainLooper())
        googleTimeoutHandler = Handler(Looper.getMainLooper())
        alexaTimeoutHandler = Handler(Looper.getMainLooper())
        mBroadcastReceiver = ActionReceiver(this, 26)

        // The request context is resumed in each onResume. The authorization service lives until
        // onDestroy disposes it.
        requestContext = RequestContext.create(requireContext())
        authService = AuthorizationService(host)
        integrationList = resources.getStringArray(R.array.smart_integration_list)
        // integrationList must be loaded first, because the presenter receives it here.
        mPresenter = AssistantLinkController(this,
                getDataManager(),
                getAPIManager(),
                getAppDataManager(),
                integrationList)
        //Clear last error message
        GatewayState.getInstance().lastErrorMessage = null
    }

    /** @suppress */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater,
                R.layout.integration_smart_assistant_layout, container, false)

        val root = binding.root
        // The action bar is set up before the view is returned, so setupActionBar runs on every
        // view creation.
        setupActionBar()
        return root
    }

    /** @suppress */
    override fun onDestroy() {
        super.onDestroy()
        // Releases the AppAuth service created in onCreate. It is disposed only here, once per
        // fragment instance.
        authService.dispose()
    }

    /** @suppress */
    override fun onPause() {
        super.onPause()
        // Dropping every pending callback cancels the config timeout, so PresenterTimeoutRunnable
        // cannot fire while the fragment is paused.
        downloadConfigTimeoutHandler.removeCallbacksAndMessages(null)
        googleTimeoutHandler.removeCallbacksAndMessages(null)
        alexaTimeoutHandler.removeCallbacksAndMessages(null)
        val applicationContext = activityHost()?.applicationContext ?: return
        // The receiver was registered on the LocalBroadcastManager of the application context, so
        // it is unregistered from that same instance.
        val lm = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(applicationContext)
        lm.unregisterReceiver(mBroadcastReceiver)
    }

    /** @suppress */
    override fun onResume() {
        super.onResume()
        // The request context is resumed on each onResume so that it can deliver sign-in callbacks
        // that are pending for it.
        requestContext.onResume()
        // These actions are registered only between onResume and onPause, so broadcasts sent while
        // the fragment is paused are not delivered here; they are registered before the config request below,
        // whose answer can come at once.
        val filter = IntentFilter()
        filter.addAction("ACTION_GET_INTEGRATION_SUCCESS")
        filter.addAction("action.product.integration.failed")
        filter.addAction("action.config.received")
        filter.addAction("action.update.gateway.detail.status")
        // With no attached activity, nothing below runs: no receiver is registered, the list is
        // not updated and no new adapter is set.
        val applicationContext = activityHost()?.applicationContext ?: return
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(mBroadcastReceiver,
                filter)
        val apiManager = mPresenter.apiManager
        val fragment = mPresenter.view
        val gatewayDetails = mPresenter.dataManager.gatewayDetails
        // Wait for a fresh config while an assistant is paired on the gateway
        if (gatewayDetails != null && (gatewayDetails.alexaPairStatus == 1 || gatewayDetails.googleHomePairStatus == 1)) {
            // Both the update-required case and the not-yet-received case start the 20-second
            // timeout, request the config and show the list in mode 2. For example, with Alexa
            // paired (alexaPairStatus 1), a config already received and no update needed, the list
            // falls to DEFAULT_MODE.
            if (mPresenter.isConfigUpdateRequired()) {
                fragment.startConfigTimeout()
                apiManager.requestConfig()
                mPresenter.updateAssistantList(2)
            } else if (!mPresenter.isConfigReceived()) {
                fragment.startConfigTimeout()
                apiManager.requestConfig()
                mPresenter.updateAssistantList(2)
            } else {
                mPresenter.updateAssistantList(DEFAULT_MODE)
            }
        } else {
            // With no gateway details, or with neither assistant paired, the list shows in
            // DEFAULT_MODE without asking for a config.
            mPresenter.updateAssistantList(DEFAULT_MODE)
        }
        // A new adapter is built on each resume with the presenter and attached to the recycler
        // view, replacing any earlier one.
        fragment.adapter = MultiTypeAdapter(fragment.activityHost(), fragment.mPresenter)
        fragment.binding.recyclerView.adapter = fragment.adapter

    }

    /** @suppress */
    override fun onSaveInstanceState(outState: Bundle) {
        // The bundle is kept in savedState and the model is written through that reference, so the
        // model lands in outState.
        savedState = outState
        val model = SmartAssistantDialogModel()
        // dialogType stores the presenter's state whether or not a dialog exists. isDialogShowing
        // is left unset when dialog is null.
        model.dialogType = mPresenter.state
        val fragment = mPresenter.view
        fragment.dialog?.also { dialog -> model.isDialogShowing = dialog.isShowing }
        fragment.savedState?.also { state -> state.putParcelable("ASSISTANT_MODEL", model) }
    }

    /** @suppress */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(savedInstanceState != null) {
            val model: SmartAssistantDialogModel? = savedInstanceState.getParcelable("ASSISTANT_MODEL")
            model?.also {
                val fragment = mPresenter.view

                // Only a dialog that was showing when the state was saved is rebuilt, and the
                // stored type picks which one. Any type not listed below shows nothing.
                if(model.isDialogShowing) {

                    when(val dialogType = model.dialogType) {
                        // The three retry types also restore the presenter's state, because
                        // showRetryDialog takes no type. The sign-in and timeout types only
                        // rebuild their dialog.
                        1011, 1012, 1013 -> {
                            mPresenter.state = dialogType
                            fragment.showRetryDialog()
                        }
                        // Uses index 0 with the Google strings, while 1015 uses index 1 with the
                        // Alexa strings. The index reaches the sign-in button's
                        // DispatchClickListener.
                        1014 -> fragment.showLetsStartDialog(0,
                            R.string.you_are_required_sigin,
                            R.drawable.google_icon_one,
                            "Google_LetsStart_header",
                            "Google_LetsStart_msg")

                        1015 -> fragment.showLetsStartDialog(1,
                            R.string.you_are_required_signin_alexa,
                            R.drawable.ic_alexa,
                            "Alexa_LetsStart_header",
                            "Alexa_LetsStart_msg")

                        1016 -> fragment.showTimerNotLoadingDialog()
                    }
                }
            }
        }

        arguments?.apply {
            // The flag is cleared in the arguments once it is read, so coming back to this
            // fragment later does not open the Google steps again.
            val shouldOpenGoogleIntegration = getBoolean("OPEN_GOOGLE_INTEGRATION", false)
            if(shouldOpenGoogleIntegration) {
                putBoolean("OPEN_GOOGLE_INTEGRATION", false)
                //If google is already connected on Gateway then the integration steps are not opened
                val gatewayEntity = getDataManager().gatewayDetails
                if(gatewayEntity.googleHomePairStatus == 1) {
                    mPresenter.isFooter = true
                } else {
                    val bundle = bundleWithString("INTEGRATION_TYPE", "GOOGLE_HOME")
                    host.handleEvent(bundle, "GOOGLE_INTEGRATION_STEPS_FRAGMENT_EVENT")
                }
            }
        }
    }

    /** @suppress */
    override fun onClick(view: View?) {
        val viewId = view?.id
             // Only the back button is handled, by forwarding the back-key event to the host. Any
             // other view just logs.
             when (viewId) {
                R.id.left_navigation_btn -> {
                    host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
                }
                else -> Logger.debug()
            }
    }

    /** @suppress */
    override fun setupActionBar() {
        super.setupActionBar()
        val leftButton = leftNavButton
        leftButton.visibility = View.VISIBLE
        leftButton.setImageResource(R.drawable.ic_arrow_back_black)
        leftButton.setOnClickListener(this)
        leftButton.contentDescription = "navigation_back"

        //Set action bar title
        actionBarTitleRes = R.string.integrations
        setActionBarInfoTextWithDescription("smart_assistants_header")
    }

    /**
     * Show integration steps
     * @param integrationType AssistantType: Google or Alexa
     */
    fun showIntegrationSteps(integrationType: String) {
        //Send data to host to open integration fragments
        val bundle = Bundle()
        bundle.putString("INTEGRATION_TYPE", integrationType)
        bundle.apply {
            // The match ignores case, so "alexa" and "ALEXA" both open the Alexa steps. Every
            // other value, including "GOOGLE_HOME", opens the Google steps.
            if (integrationType.equals("ALEXA", true)) {
                host.handleEvent(bundle, "ALEXA_INTEGRATION_STEPS_FRAGMENT_EVENT")
            } else {
                host.handleEvent(bundle, "GOOGLE_INTEGRATION_STEPS_FRAGMENT_EVENT")
            }
        }
    }

    /**
     * Record analytics to feed logger code
     * @param logEventCode Event code
     * @param logActCode Event type code
     * @param logSubActCode Event sub type code
     * @param message Response payload
     */
    fun logEvent(logEventCode: Int, logActCode: Int, logSubActCode: Int, message: String?) {
        // Each call builds a new LogModel from the host and sends it through the shared
        // AnalyticsLogger instance. message may be null.
        val model = LogModel(host)
        model.apply {
            eventCode = logEventCode
            eventTypeCode = logActCode
            eventSubTypeCode = logSubActCode
            setResponsePayload(message)
        }
        AnalyticsLogger.getInstance(host)
            .sendLog(model)
    }

    /**
     * Start to wait for config from gateway
     */
    fun startConfigTimeout() {
        // Posts a PresenterTimeoutRunnable with mode 0 to fire after 20000 ms (20 s), and onPause
        // removes it. Repeated calls post extra runnables rather than replacing the pending one.
        downloadConfigTimeoutHandler.postDelayed(PresenterTimeoutRunnable(this, 0),
            20000L)
    }

    /**
     * Display toast when sign in success
     * @param name Integration Name
     */
    fun showSignInToast(name: String) {
        // Built as the localized prefix, one space, then name.
        val text = "${getString(R.string.you_signin_with)} $name"
        Toast.makeText(host, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Show retry dialog when issue has occurred
     */
    fun showRetryDialog() {
        // Cancel and retry get DialogDispatcher modes 2 and 3. The returned dialog is stored in
        // dialog so that those listeners can close it, and setDialogWidth then sizes it.
        dialog = showTimerNotSetDialog(getString(R.string.please_try_again),
            getString(R.string.please_check_your_internet_try),
            activityHost(),
            getString(R.string.cancel_),
            getString(R.string.retry),
            DialogDispatcher(this, 2),
            DialogDispatcher(this, 3))
        setDialogWidth(activityHost(), dialog)
    }

    /**
     * Show timer not loading dialog
     */
    fun showTimerNotLoadingDialog() {
        val title = resources.getString(R.string.please_try_again)
        val message = resources.getString(R.string.please_check_your_internet_try)
        val context = activityHost()
        val listener = DialogDispatcher(this, 4)
        // Built by hand from a fade-themed Dialog and the inflated layout rather than through a
        // helper. Only the OK button gets a listener (mode 4).
        val timerDialog = Dialog(context, R.style.DialogThemeFade)
        val dialogBinding = DataBindingUtil.inflate<TimerNotLoadingDialogLayoutBinding>(LayoutInflater.from(context),
            R.layout.timer_not_loading_dialog_layout, null, false)
        dialogBinding.okBtn.apply {
            setOnClickListener(listener)
        }
        dialogBinding.titleLabel.text = title
        dialogBinding.dialogMessage.text = message
        timerDialog.setContentView(dialogBinding.root)
        // The dialog cannot be cancelled with back or an outside touch, so the OK button is the
        // only way out.
        timerDialog.setCancelable(false)
        timerDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog = timerDialog
        setDialogWidth(activityHost(), dialog)
    }

    /**
     * Show sign in dialog for the selected assistant
     */
    fun showLetsStartDialog(which: Int, titleId: Int, icon: Int, headerLabelId: String, messageLabelId: String) {
        // Cancel uses DialogDispatcher mode 1, and sign-in uses DispatchClickListener with which
        // and 4. This carries which (0 or 1 from onViewCreated) into the sign-in click.
        dialog = showDisableIntegrationWarningDialog(host, getString(R.string.lets_gets),
                getString(titleId),
                icon,
                getString(R.string.cancel_),
                getString(R.string.sign_in),
                DialogDispatcher(this, 1),
                DispatchClickListener(this, which, 4),
                headerLabelId,
                messageLabelId,
                "SignIn")
        setDialogWidth(activityHost(), dialog)
    }

    /** @suppress */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1212 with RESULT_OK and non-null data is handled. A cancelled result,
        // or one without data, goes only to the superclass.
        if (requestCode == 1212 && resultCode == Activity.RESULT_OK && data != null) {
            val authResponse = AuthorizationResponse.fromIntent(data)
            val ex = AuthorizationException.fromIntent(data)
            // AuthState is built from whichever of the response and the exception the intent
            // carries.
            val mAuthState = AuthState(authResponse, ex)
            authResponse?.also {
                // A token exchange is made only when a response exists, and its callback updates
                // mAuthState with the outcome.
                authService.performTokenRequest(authResponse.createTokenExchangeRequest()) { response, ex -> mAuthState.update(response, ex) }
            }
        }
    }

    /**
     * Posts an update on the integration list
     * @param which update type
     */
    fun postBindingUpdate(which: Int) {
        // The CommandRunnable goes onto the recycler view's message queue, so the update runs
        // later on the UI thread rather than inside the caller.
        binding.recyclerView.post(CommandRunnable(this, which, 6))
    }

    companion object {
        /**
         * The list mode used when no config wait is needed.
         */
        const val DEFAULT_MODE = 0
    }

    // The list, dialogs and steps under the names the receivers, dialog buttons and row refresh use
    val listAdapter get() = adapter!!
    /**
     * progressDialog and pendingDialog both read secondDialog, and activeDialog reads the same
     * dialog as currentDialog.
     */
    val progressDialog get() = secondDialog
    val activeDialog get() = dialog
    /**
     * These forward unchanged, so startIntegration follows the same case-insensitive Alexa check
     * as showIntegrationSteps.
     */
    fun startIntegration(integrationType: String) = showIntegrationSteps(integrationType)
    fun updateAssistantItem(which: Int) = postBindingUpdate(which)
    fun showConnectionError() = showTimerNotLoadingDialog()
}
