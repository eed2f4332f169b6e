/*
 * Drives a step-by-step screen for linking the gateway to a voice-assistant integration, building
 * one of two five-row step lists depending on presenter.cognitoPoolSet(). onCreate builds a
 * PasscodePresenter with this fragment as its view. onViewCreated fills or restores the
 * presenter's step list and then setupRecyclerView hands it to a PasscodeAdapter, so the presenter
 * must exist before the view is created. Every dialog goes through the single dialog field and
 * records its code in dialogType; onPause dismisses it, onSaveInstanceState stores it and onResume
 * reopens it. Progress dialogs arm a 20-second timeout that dismiss clears, and a local broadcast
 * receiver is registered only between onResume and onPause.
 */
package app.integration

import androidx.activity.result.contract.ActivityResultContracts
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.ProfileScope
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.filter2.ActionBarFragment
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.location.ResultDispatcher
import app.passcode.ui.PasscodeAdapter
import app.scene.CommandRunnable
import app.scene.DispatchingListener
import app.syladex.ActionReceiver
import app.ui.binding.RecyclerListBinding
import app.ui.binding.RoomHeaderBinding as TimerNotLoadingDialogLayoutBinding
import com.selravik.tradfri.lighting.R
import app.tempdialog.GeneratePasscodeModel
import app.tempdialog.IntegrationCommonViewModel
import app.tempdialog.IntegrationStepsAdapterModel
import app.tempdialog.SmartAssistantDialogModel
import com.selravik.tradfri.lighting.shared.model.LogModel
import smarthome.PasscodePresenter

class PasscodeStepsFragment : ActionBarFragment(), View.OnClickListener {

    /**
     * Rebuilds a stored token state from its JSON and asks it for fresh tokens through
     * authService, with IdTokenCallback (tag 2) receiving the result. Event 1253/2/1 is logged
     * first. onViewCreated calls it in the non-cognito branch when googleHomePairStatus is 1, and
     * it needs onCreate to have created authService.
     */
    fun handleAuthState(authStateString: String?) {

        logEvent(1253, 2, 1, null)
        val mAuthState: AuthState? = if (authStateString != null) AuthState.jsonDeserialize(authStateString) else null
        mAuthState?.let { authState ->
            authState.performActionWithFreshTokens(authService, IdTokenCallback(this, 2))
        } ?: run {
            // The payload appends the boolean, so a null input logs "Auth state is nullfalse".
            logEvent(1253, 2, 3, "Auth state is null" + (authStateString != null))
        }
    }

    /**
     * Requests a token for the profile scope from AuthorizationManager, and PasscodeTokenListener
     * receives the answer. Event 1253/1/1 is logged first. onViewCreated calls it in the cognito
     * branch when the gateway's alexaPairStatus is 1.
     */
    fun requestPermissions() {
        logEvent(1253, 1, 1, null)
        val scopes = arrayOf(ProfileScope.profile())
        AuthorizationManager.getToken(mBaseActivity, scopes, PasscodeTokenListener(this))
    }

    companion object {
        const val INITIAL_DIALOG_TYPE = 0
    }

    /**
     * Registered in a property initializer so that registration happens before the fragment is
     * created, which registerForActivityResult requires. Results go to ResultDispatcher with tag
     * 22.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultDispatcher(this, 22))

    lateinit var binding: RecyclerListBinding

    lateinit var passcodeStepsAdapter: PasscodeAdapter
    /**
     * Code of the dialog shown last, set by every show method. onResume switches on it, and it is
     * saved and restored with the instance state. It is 0 until a dialog is shown.
     */
    var dialogType: Int = 0

    /**
     * Single slot for the current dialog. Each show method overwrites it without dismissing the
     * previous one, so only the latest dialog is dismissed in onPause or dismiss.
     */
    var dialog: Dialog? = null

    /**
     * Step list from the arguments, or from the saved state when there is one. A non-null value at
     * onViewCreated selects the restore path instead of building fresh rows.
     */
    var adapterModelList: ArrayList<IntegrationStepsAdapterModel>? = null

    /**
     * Set in onPause from the dialog's isShowing, or restored from the saved state. It is never
     * cleared in the shown code once true, so onResume reopens by dialogType whenever it is true.
     */
    var dialogWasShowing: Boolean = false
    /**
     * Simple class name of PasscodePresenter, used as the Logger2 debug tag.
     */
    @JvmField
    val presenterTag: String = PasscodePresenter::class.java.simpleName

    var dialogHelper: Dialog? = null

    /**
     * Assigned only inside onCreate's arguments block. Every later lifecycle method reads it, so
     * the fragment needs arguments.
     */
    lateinit var presenterPasscode: PasscodePresenter

    /**
     * Receiver with tag 21, registered in onResume and unregistered in onPause.
     */
    lateinit var mBroadcastReceiver: ActionReceiver

    /**
     * Created in onCreate and given the fragment's onResume calls.
     */
    lateinit var requestContext: RequestContext

    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread.
     */
    lateinit var timeoutHandler: Handler

    lateinit var layoutManager: LinearLayoutManager

    /**
     * Created in onCreate and disposed in onDestroy; handleAuthState must run between the two.
     */
    lateinit var authService: AuthorizationService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestContext = RequestContext.create(requireContext())
        timeoutHandler = Handler(Looper.getMainLooper())

        authService = AuthorizationService(mBaseActivity)
        mBroadcastReceiver = ActionReceiver(this, 21)

        arguments?.let {

            // A missing type becomes an empty string, which never matches "GOOGLE_HOME" in
            // onResume.
            val type = it.getString("INTEGRATION_TYPE") ?: ""

            // When a saved state exists, onViewCreated replaces this value with the saved list,
            // even when that list is null.
            adapterModelList = it.getParcelableArrayList("INTEGRATION_ADAPTER_LIST")

            val dataManager = getDataManager()
            val appDataManager = getAppDataManager()
            val apiManager = getAPIManager()
            // presenter.view is this fragment, so the presenter.view calls later in this class
            // reach these same methods.
            val presenter = PasscodePresenter()
            presenter.view = this
            presenter.integrationType = type
            presenter.dataManager = dataManager
            presenter.appDataManager = appDataManager
            presenter.apiManager = apiManager
            presenterPasscode = presenter
        }
    }

    fun startTimeout(type: Int) {
        // The 20-second runnable gets the dialog type and the constant 4, so the handler can tell
        // which request ran out.
        Logger2.logDebug(presenterTag)
        // gives up on the pending operation after 20 seconds
        timeoutHandler.postDelayed(CommandRunnable(this, type, 4), 20000L)
    }

    /**
     * Passing null removes every callback and message posted to timeoutHandler, not only the
     * timeout.
     */
    fun cancelTimeout() {
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    fun logEvent(
        eventCode: Int,
        typeCode: Int,
        subTypeCode: Int,
        response: String?
    ) {
        // Builds one LogModel from the three codes and the payload, which may be null, and hands
        // it to the shared AnalyticsLogger instance.
        val logModel = LogModel(mBaseActivity)
        logModel.eventCode = eventCode
        logModel.eventTypeCode = typeCode
        logModel.eventSubTypeCode = subTypeCode
        logModel.setResponsePayload(response)
        AnalyticsLogger.getInstance(mBaseActivity).sendLog(logModel)
    }

    fun setupRecyclerView() {
        // A new adapter is built on every call. It reads the presenter, so
        // passcodeAdapterModelListData must be set first, as each onViewCreated path does before
        // calling this.
        passcodeStepsAdapter = PasscodeAdapter(mBaseActivity, presenterPasscode)

        layoutManager = LinearLayoutManager(mBaseActivity, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = passcodeStepsAdapter
    }

    fun showSignedInToast(accountName: String?) {
        // The account name is joined to the localized prefix with a space and shown briefly.
        Toast.makeText(mBaseActivity, getString(R.string.you_signin_with) + " " + accountName, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.integration_smart_assistant_layout, container, false)
        // Setting up the action bar here routes the back and help buttons to onClick.
        setupActionBar()

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        authService.dispose()
    }

    override fun onResume() {
        super.onResume()
        requestContext.onResume()
        val presenter = presenterPasscode
        val appDataManager = presenter.appDataManager
        val dataManager = presenter.dataManager
        // When the dialog is reopened through showDialog, a new 20-second timeout starts, because
        // onPause cancelled the old one.
        if (dialogWasShowing) {
            // shows again the dialog that was open when the fragment was paused
            val passcodeView = presenter.view
            // Only 1102, 1200, 1201, 1107, 1108 and 1109 are reopened. Codes 1105, 1110 and any
            // other type passed to showStatus are left closed.
            when (dialogType) {
                1102 -> {
                    passcodeView.showTryAgainDialog()
                }
                1200 -> {
                    passcodeView.showDialog(1200, R.string.getting_the_passcode)
                }
                1201 -> {
                    // The disabling flag is set again before the progress dialog is shown.
                    presenter.isDisabling = true
                    passcodeView.showDialog(1201, R.string.disabling_integration)
                }
                1107 -> {
                    presenter.showDisableIntegrationPrompt()
                }
                1108 -> {
                    passcodeView.showSignInPrompt()
                }
                1109 -> {
                    passcodeView.showRetryDialog(R.string.something_went_wrong, R.string.please_try_again, 1109)
                }
            }
        }

        // Reads row index 2, so the list must hold at least three rows. Example: row 2 at status
        // 1142 in the cognito branch with alexaPairStatus 1 moves to 1145, and the app data's
        // alexaIntegrationStatus becomes 1306.
        if (presenter.passcodeAdapterModelListData[2].status == 1142) {
            // The cognito check comes first; the second check applies only when integrationType is
            // exactly "GOOGLE_HOME".
            if (presenter.cognitoPoolSet() && dataManager.getGatewayDetails().alexaPairStatus == 1) {
                presenter.passcodeAdapterModelListData[2].status = 1145
                val appData = appDataManager.getAppData()
                appData.alexaIntegrationStatus = 1306
                presenter.updateAppData(appData)
            } else if (presenter.integrationType == "GOOGLE_HOME" && dataManager.getGatewayDetails().googleHomePairStatus == 1) {
                presenter.passcodeAdapterModelListData[2].status = 1145
                val appData = appDataManager.getAppData()
                appData.googleHomeIntegrationStatus = 1503
                presenter.updateAppData(appData)
            }
        }

        // These six actions reach the receiver only while the screen is resumed, because the
        // registration is undone in onPause.
        val intentFilter = IntentFilter()
        intentFilter.addAction("action.update.gateway.detail.status")
        intentFilter.addAction("action.alexa.cognito_id.received")
        intentFilter.addAction("action.gh.cognito_id.received")
        intentFilter.addAction("action.product.integration.failed")
        intentFilter.addAction("ACTION_GENERATE_PASSCODE_SUCCESS")
        intentFilter.addAction("ACTION_CERTIFICATE_RECEIVED_SUCCESSFULLY")
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mBaseActivity).registerReceiver(mBroadcastReceiver, intentFilter)
    }

    /**
     * Holds the Bundle of the latest onSaveInstanceState, so the presenter's view can write into
     * it.
     */
    var savedState: Bundle? = null

    override fun onPause() {
        super.onPause()
        // When no dialog was ever set, dialogWasShowing keeps its previous value.
        dialog?.let {
            dialogWasShowing = it.isShowing
            it.dismiss()
        }
        // Cancels the timeout so it cannot fire while the screen is paused. onResume rearms it
        // only by reopening a progress dialog.
        cancelTimeout()
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mBaseActivity).unregisterReceiver(mBroadcastReceiver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        savedState = outState
        val presenter = presenterPasscode
        val passcodeView = presenter.view
        val refreshButtonClicked = presenter.refreshButtonClicked
        val steps = presenter.passcodeAdapterModelListData
        // Because presenter.view is this fragment, as onCreate sets it, this is the outState
        // assigned just above. The keys match those onViewCreated reads.
        passcodeView.savedState?.let {
            val dialogModel = SmartAssistantDialogModel()
            dialogModel.dialogType = passcodeView.dialogType
            dialogModel.isDialogShowing = passcodeView.dialogWasShowing
            it.putParcelable("DIALOG_TYPE", dialogModel)
            // The presenter's live list is saved, so restored rows keep their current statuses
            // rather than those from the arguments.
            it.putParcelableArrayList("INTEGRATION_ADAPTER_LIST", steps)
            it.putBoolean("REFRESH_BUTTON_CLICKED", refreshButtonClicked)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogHelper = Dialog(requireContext())
        if (savedInstanceState != null) {
            adapterModelList = savedInstanceState.getParcelableArrayList("INTEGRATION_ADAPTER_LIST")
            val dialogModel = savedInstanceState.getParcelable<SmartAssistantDialogModel>("DIALOG_TYPE")
            if (dialogModel != null) {
                dialogWasShowing = dialogModel.isDialogShowing
                dialogType = dialogModel.dialogType
                // The refresh flag is restored only when a dialog model was saved.
                presenterPasscode.refreshButtonClicked = savedInstanceState.getBoolean("REFRESH_BUTTON_CLICKED")
            }
        }

        val presenter = presenterPasscode
        val savedSteps = adapterModelList
        val appDataManager = presenter.appDataManager
        val dataManager = presenter.dataManager
        val passcodeView = presenter.view
        // The title and description come from the same branch that decides which step list is
        // built below.
        if (presenter.cognitoPoolSet()) {
            val name = passcodeView.requireContext().getString(R.string.amazon_alexa_)

            passcodeView.setToolbarTitle(name)
            passcodeView.setTitleDescription(name)
        } else {
            val name = passcodeView.requireContext().getString(R.string.google_home_)

            passcodeView.setToolbarTitle(name)
            passcodeView.setTitleDescription(name)
        }

        // restored steps keep their state; a running passcode timer is recalculated
        if (savedSteps != null) {
            // Index 3 holds the GeneratePasscodeModel in both lists built below. Example: endTime
            // 1,000,060,000 with the clock at 1,000,000,000 gives a remainingTime of 60,000 ms,
            // and it turns negative once endTime has passed.
            val passcodeStep = savedSteps[3]
            if (passcodeStep.status == 1145) {
                val passcodeModel = passcodeStep.data as GeneratePasscodeModel
                passcodeModel.remainingTime = passcodeModel.endTime - System.currentTimeMillis()
            }
            presenter.passcodeAdapterModelListData = savedSteps
            passcodeView.setupRecyclerView()
            return
        }

        // Builds five rows whose third argument runs from 1130 to 1134. Rows 0 and 1 start at
        // status 1142 and rows 2 to 4 at 1141, and row 0 has no data.
        if (presenter.cognitoPoolSet()) {
            presenter.passcodeAdapterModelListData = ArrayList()
            presenter.passcodeAdapterModelListData.add(IntegrationStepsAdapterModel(null, 1142, 1130))
            presenter.passcodeAdapterModelListData.add(
                IntegrationStepsAdapterModel(
                    IntegrationCommonViewModel(
                        R.string.sign_in_with_amazon,
                        R.string.you_successfully_signin,
                        R.string.follow_the_step_to
                    ), 1142, 1131
                )
            )
            presenter.passcodeAdapterModelListData.add(
                IntegrationStepsAdapterModel(
                    IntegrationCommonViewModel(R.string.enable_support_alexa, R.string.enable_gateway, 0),
                    1141, 1132
                )
            )
            presenter.passcodeAdapterModelListData.add(
                IntegrationStepsAdapterModel(
                    GeneratePasscodeModel(R.string.link_alexa, R.string.ensure_alexa, R.string.open_alexa),
                    1141, 1133
                )
            )
            presenter.passcodeAdapterModelListData.add(
                IntegrationStepsAdapterModel(
                    IntegrationCommonViewModel(R.string.all_set_alexa_quotes, 0, 0),
                    1141, 1134
                )
            )
            // A paired gateway marks the paired steps and fetches a token. Otherwise an
            // alexaIntegrationStatus of 1304 marks the signed-in steps, and any other value leaves
            // the rows as built.
            if (dataManager.getGatewayDetails().alexaPairStatus == 1) {
                presenter.updatePairedSteps()
                passcodeView.requestPermissions()
            } else if (appDataManager.getAppData().alexaIntegrationStatus == 1304) {
                presenter.updateSignedInSteps()
            }
            passcodeView.setupRecyclerView()
            return
        }

        // Same five-row layout with the other branch's texts.
        presenter.passcodeAdapterModelListData = ArrayList()
        presenter.passcodeAdapterModelListData.add(IntegrationStepsAdapterModel(null, 1142, 1130))
        presenter.passcodeAdapterModelListData.add(
            IntegrationStepsAdapterModel(
                IntegrationCommonViewModel(
                    R.string.sign_in_with_google,
                    R.string.you_successfully_signin,
                    R.string.follow_the_step_to_google
                ), 1142, 1131
            )
        )
        presenter.passcodeAdapterModelListData.add(
            IntegrationStepsAdapterModel(
                IntegrationCommonViewModel(R.string.enable_support_google, R.string.enable_gateway, 0),
                1141, 1132
            )
        )
        presenter.passcodeAdapterModelListData.add(
            IntegrationStepsAdapterModel(
                GeneratePasscodeModel(
                    R.string.link_google_,
                    R.string.ensure_google_home,
                    R.string.proceed_to_google
                ), 1141, 1133
            )
        )
        presenter.passcodeAdapterModelListData.add(
            IntegrationStepsAdapterModel(
                IntegrationCommonViewModel(R.string.all_set_google_quotes, 0, 0),
                1141, 1134
            )
        )
        // A paired gateway marks the paired steps and refreshes the stored token state. Otherwise
        // any stored state counts as signed in.
        if (dataManager.getGatewayDetails().googleHomePairStatus == 1) {
            presenter.updatePairedSteps()
            passcodeView.handleAuthState(appDataManager.getGoogleAuthState())
        } else if (appDataManager.getGoogleAuthState() != null) {
            presenter.updateSignedInSteps()
        }
        passcodeView.setupRecyclerView()
    }

    fun openUrl(url: String?) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Returns without launching only when no activity resolves the URL and the SDK is at most
        // Q (29). On later versions the intent is started regardless.
        if (intent.resolveActivity(mBaseActivity.packageManager) == null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            Logger2.logDebug(presenterTag)
            return
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)

        // After the browser starts, the host receives a back-key event, which leaves this screen.
        mBaseActivity.handleAction(null, "EVENT_BACK_KEY_PRESSED")
    }

    /**
     * The cancel button gets PasscodeClickListener(type, 0) and the retry button gets (type, 1),
     * so one listener class serves every retry code. Only code 1109 is reopened in onResume.
     */
    fun showRetryDialog(titleId: Int, messageId: Int, typeOfDialog: Int) {
        dialogType = typeOfDialog
        dialog = CommonHelpers.showTimerNotSetDialog(
            getString(titleId),
            getString(messageId),
            mBaseActivity,
            getString(R.string.cancel_),
            getString(R.string.retry),
            PasscodeClickListener(this, typeOfDialog, 0),
            PasscodeClickListener(this, typeOfDialog, 1)
        )
        LightingUtils.setDialogWidth(requireActivity(), dialog)
    }

    fun showDisableErrorDialog(message: Int) {
        // Code 1110 is not reopened in onResume. The cancel button uses listener 1 and the reset
        // button uses listener 2.
        dialogType = 1110
        dialog = CommonHelpers.showTimerNotSetDialog(
            getString(R.string.error_while_disabling_feature),
            getString(message),
            mBaseActivity,
            getString(R.string.cancel_),
            getString(R.string.reset_),
            PasscodeDialogListener(this, 1),
            PasscodeDialogListener(this, 2)
        )

        LightingUtils.setDialogWidth(requireActivity(), dialog)
    }

    /**
     * Asks the user to confirm disabling the integration.
     */
    fun showDisableIntegrationWarningDialog(headerTag: String?, titleId: Int, iconId: Int, messageTag: String?) {
        // Code 1107 is reopened in onResume through presenter.showDisableIntegrationPrompt rather
        // than through this method. The cancel button uses listener 5 and the disable button uses
        // listener 6.
        dialogType = 1107
        dialog = CommonHelpers.showDisableIntegrationWarningDialog(
            mBaseActivity, getString(titleId),
            getString(R.string.the_integration_will_be), iconId,
            getString(R.string.cancel_), getString(R.string.disable),
            PasscodeDialogListener(this, 5),
            PasscodeDialogListener(this, 6),
            headerTag,
            messageTag,
            getString(R.string.disable)
        )
        LightingUtils.setDialogWidth(requireActivity(), dialog)
    }

    /**
     * Asks the user to check the internet connection and try again.
     */
    fun showTryAgainDialog() {
        // Builds its own non-cancelable dialog from the aliased binding, with a single action
        // button wired to listener 4.
        dialogType = 1102
        val tryAgain = getResources().getString(R.string.please_try_again)
        val checkYourInternet = getResources().getString(R.string.please_check_your_internet_try)
        val hostActivity = requireActivity()
        val listener = PasscodeDialogListener(this, 4)
        val tryAgainDialog = Dialog(hostActivity, R.style.DialogThemeFade)
        val dialogBinding = TimerNotLoadingDialogLayoutBinding.inflate(LayoutInflater.from(hostActivity), null, false)
        dialogBinding.actionButton.setOnClickListener(listener)
        dialogBinding.titleText.text = tryAgain
        dialogBinding.messageText.text = checkYourInternet
        tryAgainDialog.setContentView(dialogBinding.root)
        tryAgainDialog.setCancelable(false)
        tryAgainDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog = tryAgainDialog
        LightingUtils.setDialogWidth(requireActivity(), dialog)
    }

    /**
     * Informs the user that the integration has been disabled.
     */
    fun showDisableIntegrationDialog(headerTag: String?, messageId: Int, buttonTag: String?, messageTag: String?, iconId: Int) {
        // Code 1105 is not reopened in onResume. Its only button uses listener 3, and the width is
        // set against mBaseActivity.
        dialogType = 1105
        val disabledDialog = CommonHelpers.showDisableIntegrationDialog(
            mBaseActivity, getString(R.string.integration_disabled),
            getString(messageId), iconId,
            headerTag, messageTag, buttonTag, PasscodeDialogListener(this, 3)
        )
        dialog = disabledDialog
        LightingUtils.setDialogWidth(mBaseActivity, disabledDialog)
    }

    /**
     * Dialog to ask the user to please SignIn to continue in integration
     */
    fun showSignInPrompt() {
        // The cancel button uses listener 9 and the sign-in button uses listener 0. The texts,
        // icon and tags are fixed, unlike the warning dialog that shares this helper.
        dialogType = 1108
        dialog = CommonHelpers.showDisableIntegrationWarningDialog(
            mBaseActivity, getString(R.string.lets_gets), getString(
                R.string.you_are_required_sigin
            ),
            R.drawable.google_icon_one, getString(R.string.cancel_),
            getString(R.string.sign_in), PasscodeDialogListener(this, 9),
            PasscodeDialogListener(this, 0),
            "Google_LetsStart_header",
            "Google_LetsStart_msg",
            "SignIn"
        )
        LightingUtils.setDialogWidth(requireActivity(), dialog)
    }

    fun refreshAdapter() {
        // Rebinds every row after the presenter changes statuses; setupRecyclerView must already
        // have run.
        passcodeStepsAdapter.notifyDataSetChanged()
    }

    /**
     * The progress dialog cannot be cancelled, so it closes only through dismiss, onPause or the
     * timeout handling. The same type is passed to startTimeout.
     */
    fun showDialog(dialogType: Int, dialogMessageId: Int) {
        this.dialogType = dialogType
        val progressDialog = Dialog(mBaseActivity, R.style.DialogThemeFade)
        val dialogMessage = getString(dialogMessageId)

        progressDialog.setCancelable(false)

        val view = View.inflate(mBaseActivity, R.layout.dialog_spinner_create_scene, null)
        progressDialog.setContentView(view)

        (view.findViewById<View>(R.id.progress_message) as TextView).text = dialogMessage
        progressDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        progressDialog.show()
        dialog = progressDialog

        startTimeout(dialogType)
    }

    fun dismiss() {
        dialog?.dismiss()
        // Also cancels the timeout, so a finished request does not later trigger the timeout
        // runnable.
        cancelTimeout()
    }

    override fun onClick(view: View?) {
        val viewId = view?.id
        when (viewId) {
            R.id.left_navigation_btn -> mBaseActivity.handleAction(null, "EVENT_BACK_KEY_PRESSED")
            R.id.settingIconLayout -> {
                val presenter = presenterPasscode
                val passcodeView = presenter.view
                // The help click is logged as 1257 with subtype 1 in the cognito branch or 2
                // otherwise, and then the host opens help with TroubleshootType 544.
                if (presenter.cognitoPoolSet()) {
                    passcodeView.logEvent(1257, 1, 0, null)
                } else {
                    passcodeView.logEvent(1257, 2, 0, null)
                }
                val bundle = Bundle()
                bundle.putInt("TroubleshootType", 544)
                passcodeView.mBaseActivity.handleAction(bundle, "GET_HELP_INTEGRATION")
            }
            else -> Logger2.flush()
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        leftNavButton.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_arrow_back_black)
            // Both buttons send their clicks to this fragment's onClick, which tells them apart by
            // view id.
            setOnClickListener(this@PasscodeStepsFragment)
            contentDescription = "left_navigation_btn"
        }
        settingIconLayout.apply {
            visibility = View.VISIBLE
            setOnClickListener(this@PasscodeStepsFragment)
        }
        settingIcon.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_unknown_icon)
            contentDescription = "get_help"
        }

    }

    // The screen's presenter, dialog and host under the names its rows, listeners and receivers use
    val presenter get() = presenterPasscode
    /**
     * May be null before the first dialog is shown.
     */
    val currentDialog get() = dialog
    /**
     * Fragment.host is null when the fragment is not attached.
     */
    val eventListener get() = host
    /**
     * Built on first access, which needs an attached context because requireContext throws
     * otherwise.
     */
    val smoothScroller by lazy { androidx.recyclerview.widget.LinearSmoothScroller(requireContext()) }

    /**
     * Same as dismiss, so it also cancels the pending timeout.
     */
    fun dismissDialog() = dismiss()

    fun setToolbarTitle(title: String) = showActionBarInfo(title)
    fun setTitleDescription(description: String) = setActionBarInfoDescription(description)

    /** The stored sign-in was refused: the user is asked to sign in again. */
    fun onTokenRejected() = showSignInPrompt()

    /** The progress dialog of a request: 1200 the passcode, 1201 disabling, 1202 enabling support. */
    fun showStatus(type: Int) = showDialog(type, when (type) {
        // Any type other than 1200 and 1201 falls through to the enable_gateway text. The type
        // becomes both dialogType and the timeout's type.
        1200 -> R.string.getting_the_passcode
        1201 -> R.string.disabling_integration
        else -> R.string.enable_gateway
    })

    /**
     * Callers with these four arguments reach the warning dialog (code 1107), not the
     * five-parameter informational overload (code 1105).
     */
    fun showDisableIntegrationDialog(headerTag: String?, titleId: Int, iconId: Int, messageTag: String?) =
        showDisableIntegrationWarningDialog(headerTag, titleId, iconId, messageTag)

    /**
     * Shows the email in the signed-in toast.
     */
    fun showSignedInEmail(email: String?) = showSignedInToast(email)
}
