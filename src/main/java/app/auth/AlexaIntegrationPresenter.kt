/*
 * Drives the Alexa integration steps screen. The screen's view holders call back through the
 * DeviceControlListener overrides, and the presenter answers by changing the status of entries in
 * integrationStepsAdapterModelListData and posting SingleLiveEvents that the screen observes.
 * Gateway work goes out through GatewayController: certificate provisioning first, then posting
 * the auth code. Outcomes come back through handleIntegrationError, completeIntegration and
 * resetOnExit; the last two save alexaApisStatus into the AppDataManager app state. State is
 * shared with the ToggleState singleton (link URL, retry status, view mode) and the awaitingResult
 * flag, and the step list must be assigned with at least four entries before any step method or
 * bind runs.
 */
package app.auth

import androidx.lifecycle.MutableLiveData
import app.appstate.FailureStateBinder
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.callback2.DeviceControlListener
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.passcode.ui.ActiveIntegrationViewHolder
import app.passcode.ui.EnableSupportViewHolder
import app.passcode.ui.IntegrationHeaderViewHolder
import app.passcode.ui.LinkToAlexaViewHolder
import app.passcode.ui.IntegrationSigningViewHolder
import app.state2.ToggleState
import app.tempdialog.IntegrationStepsAdapterModel
import app.tempdialog.TempDialogModel
import app.tempdialog.TempLogModel
import com.selravik.tradfri.lighting.R
import app.tempdialog.IntegrationCommonViewModel
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

class AlexaIntegrationPresenter(
    val appDataManager: AppDataManager,
    val apiManager: GatewayController,
    val dataManager: GatewayRepository
) : BaseViewModel(), DeviceControlListener {

    /**
     * Several events below have aliases, so a single post reaches observers under either name; the
     * one-time Any? events are always posted as null.
     */
    val introEvent = SingleLiveEvent<Any?>()
    val stepsEvent = SingleLiveEvent<Any?>()
    val messageEvent = SingleLiveEvent<Any?>()
    val stepsLiveData = SingleLiveEvent<Int>()
    val resetEvent = SingleLiveEvent<Any?>()
    val stepStatusEvent = SingleLiveEvent<Int>()
    val cognitoEvent = SingleLiveEvent<Any?>()
    val optionsEvent = SingleLiveEvent<Any?>()
    val appLinkEvent = SingleLiveEvent<String?>()
    val pairedEvent = SingleLiveEvent<Any?>()
    val nullEvent = SingleLiveEvent<Any?>()
    val retryEvent = SingleLiveEvent<Any?>()
    val exitEvent = SingleLiveEvent<Any?>()
    val authEvent = SingleLiveEvent<Any?>()
    val completeEvent = SingleLiveEvent<Any?>()
    val resumeEvent = SingleLiveEvent<Any?>()
    val failureEvent = SingleLiveEvent<Any?>()
    val hintEvent = SingleLiveEvent<Any?>()
    val stepEventA = SingleLiveEvent<Any?>()
    val stepEventB = SingleLiveEvent<Any?>()
    val stepEventC = SingleLiveEvent<Any?>()

    /**
     * Set by clearSelection and cleared by the 1706 error path and by resetOnExit; only while it
     * is true does resetOnExit log the step 5 result, reset ToggleState.viewMode and post
     * stepEventB.
     */
    var awaitingResult = false

    /** The disabling progress and the offline dialog, under the names the screen's dialog buttons use. */
    val showResultEvent get() = resumeEvent
    val noNetworkEvent get() = nullEvent
    /** The steps' events and calls under the names the gateway and link broadcasts use. */
    val stopCountdownEvent get() = exitEvent
    val statusCode get() = stepStatusEvent
    val authorizationCode get() = appLinkEvent
    val openAlexaAppEvent get() = authEvent
    val stepChangedEvent get() = stepsLiveData
    val integrationEnabledEvent get() = retryEvent
    val disabledEvent get() = failureEvent
    val gatewayRepository get() = dataManager

    /**
     * Only logs code 1254 through messageEvent; no step model's status changes.
     */
    fun updateStep(action: Int, state: Int) = setStepState(action, state)
    /**
     * Posts the same 1205 status that onLinkAccountClicked and onEnableGatewayClicked post on
     * their early-return paths.
     */
    fun startTimeout() = stepStatusEvent.setValue(1205)
    fun resetTimeout() = exitEvent.setValue(null)
    fun onPairStatusConfirmed() = completeIntegration()
    fun onIntegrationDisabled() = resetOnExit()
    fun onIntegrationFailed(errorCode: Int, errorDetails: String?) = handleIntegrationError(errorCode, errorDetails)
    fun reportError(errorCode: Int, errorDetails: String?) = handleIntegrationError(errorCode, errorDetails)
    fun showError(errorResId: Int, logCode: Int, behavior: Int, message: String?) = showErrorState(errorResId, logCode, behavior, message)

    // Step status codes: 1142 pending, 1143 in progress, 1144 failed, 1145 done.
    lateinit var integrationStepsAdapterModelListData: ArrayList<IntegrationStepsAdapterModel>

    fun showResetOptions() {
        // Each choice reads the Google Home pair status afresh; when Google is not paired, res3 is
        // 0 while the other three are Alexa resources.
        val res1 = pickGoogleOrDefault(R.string.reset_amazon_alexa, R.string.reset_amazon_google)
        val res2 = pickGoogleOrDefault(R.string.disconnect_amazon, R.string.amazon_google_interconnected)
        val res3 = pickGoogleOrDefault(0, R.string.this_will_disconnect_all_)
        val res4 = pickGoogleOrDefault(R.drawable.ic_alexa, R.drawable.google_alexa_icon)
        val optionsModel = TempDialogModel(res1, res2, res3, res4)
        optionsEvent.setValue(optionsModel)
    }

    /**
     * Picks the second resource only when googleHomePairStatus equals 1; any other value, such as
     * 0 or 2, picks the first.
     */
    fun pickGoogleOrDefault(alexaRes: Int, googleRes: Int): Int {
        return if (dataManager.gatewayDetails.googleHomePairStatus == 1) googleRes else alexaRes
    }

    fun refreshStepStates() {
        // A paired gateway shows steps 1 and 2 done and step 3 back to pending. Otherwise the
        // stored link URL and suffix are blanked, so onLinkAccountClicked then takes its empty-URL
        // path. Either way the whole list is reposted.
        if (dataManager.gatewayDetails.alexaPairStatus == 1) {
            integrationStepsAdapterModelListData[1].status = 1145
            integrationStepsAdapterModelListData[2].status = 1145
            integrationStepsAdapterModelListData[3].status = 1142
        } else {
            val toggleState = ToggleState.getInstance()
            toggleState.appLinkUrl = ""
            toggleState.suffix = ""
        }
        stepsEvent.setValue(integrationStepsAdapterModelListData)
    }

    /**
     * true opens the reset options dialog; false posts nullEvent, the same event that
     * noNetworkEvent exposes.
     */
    override fun setSelectionEnabled(enabled: Boolean) {
        if (enabled) {
            showResetOptions()
        } else {
            nullEvent.setValue(null)
        }
    }

    /**
     * Marks a result as awaited, so that resetOnExit and the 1706 error path act on it.
     */
    override fun clearSelection() {
        awaitingResult = true
        completeEvent.setValue(null)
    }

    override fun onLinkAccountClicked() {
        val appLinkUrl: String = ToggleState.getInstance().appLinkUrl
        // An empty stored link URL sets step 3 in progress, logs 1289 with type 2, posts status
        // 1205 and sends an empty string on appLinkEvent. A non-empty URL logs 1288 and posts
        // authEvent instead.
        if (appLinkUrl.length == 0) {
            resetPendingStep()
            sendEvent(this, 1289, 2, 1)
            stepStatusEvent.setValue(1205)
            appLinkEvent.setValue("")
            return
        }
        sendEvent(this, 1288, 2, 1)
        authEvent.setValue(null)
    }

    override fun selectAll() {}

    override fun setLoading(visible: Boolean) {
        if (visible) pairedEvent.setValue(null) else nullEvent.setValue(null)
    }

    override fun onGroupChanged(holder: IntegrationHeaderViewHolder) {
        holder.imageView.apply {
            setImageResource(R.drawable.alexa_big_icon)
            contentDescription = "Alexa_image"
        }
        holder.imageContainer.setBackgroundColor(holder.host.context.getColor(R.color.color_bkg_primary))
    }

    /**
     * Only statuses 1145 and 1141 change this holder; any other status leaves it as it was last
     * bound.
     */
    override fun updateItem(holder: ActiveIntegrationViewHolder, position: Int) {
        val model = integrationStepsAdapterModelListData[position]
        when (model.status) {
            1145 -> holder.markActive()
            1141 -> holder.bindTitle(model)
        }
    }

    override fun showOptions(holder: IntegrationSigningViewHolder, position: Int) {
        val model = integrationStepsAdapterModelListData[position]
        holder.bindSignIn(model)
        holder.signInButton.contentDescription = "AlexaSignIn_button"
        when (model.status) {
            1142 -> holder.showSigningIn()
            1145 -> holder.showSignedIn()
        }
    }

    override fun showItem(holder: LinkToAlexaViewHolder, position: Int) {
        val model = integrationStepsAdapterModelListData[position]
        holder.titleText.contentDescription = "LinkToAlexa_title"
        holder.bindTitle(model)
        when (model.status) {
            1142 -> holder.showLinkPrompt(model)
            1143 -> holder.showLinking()
            1144 -> holder.showLinkFailed(model)
            1145 -> holder.showLinkedSuccess(model)
        }
    }

    override fun bindItem(holder: EnableSupportViewHolder, position: Int) {
        val model = integrationStepsAdapterModelListData[position]
        holder.bindStatus(model)
        holder.disableLink.contentDescription = "Alexa_disable_button"

        when (model.status) {
            1141 -> holder.showDisabled()
            1143 -> holder.showLoading()
            1144 -> {
                // On failure, the rendering depends on ToggleState.status, which
                // onEnableGatewayClicked increments and completeIntegration resets. Values 1 and 2
                // show the reset resource in two different ways, while 0 or 3 and above use
                // FailureStateBinder with 0 and 7.
                when (ToggleState.getInstance().status) {
                    1 -> FailureStateBinder.bind(holder, pickGoogleOrDefault(R.string.reset_integration, R.string.reset_integrations), 1)
                    2 -> holder.showFailure(pickGoogleOrDefault(R.string.reset_integration, R.string.reset_integrations), false, true)
                    else -> FailureStateBinder.bind(holder, 0, 7)
                }
            }
            1145 -> holder.showSupported()
        }
    }

    override fun onEnableGatewayClicked() {
        // Step index 2 is shown in progress first. If the certificate is already provisioned, no
        // request is sent: the ToggleState.status count goes up by one, 1289 with type 4 is
        // logged, and the screen gets status 1205 and an empty link code. Otherwise
        // provisionCertificate sends the request.
        integrationStepsAdapterModelListData[2].status = 1143
        stepsLiveData.setValue(2)
        sendEvent(this, 1258, 1, 1)
        if (dataManager.gatewayDetails.certificateProvisioned == 1) {
            ToggleState.getInstance().status++
            sendEvent(this, 1289, 4, 1)
            stepStatusEvent.setValue(1205)
            appLinkEvent.setValue("")
            return
        }
        provisionCertificate()
    }

    fun postCognitoId(authCode: String) {
        val appState = appDataManager.appState
        // Posts status 1201 and logs step 3 as started, then hands the auth code and gateway id to
        // the Cognito post URL from the app config.
        stepStatusEvent.setValue(1201)
        setStepState(3, 1)

        apiManager.sendCommand(appState.configDetails.cognitoIdPostUrl, authCode, dataManager.gatewayDetails.gwUniqueId)
    }

    fun provisionCertificate() {
        // Status 1202 is posted before the request, and step 1 is logged as started only after
        // sendGroupCommand returns.
        stepStatusEvent.setValue(1202)
        val configDetails = appDataManager.appState.configDetails

        apiManager.sendGroupCommand(configDetails.certificateUrl, configDetails.apiKey, dataManager.gatewayDetails.gwUniqueId)
        setStepState(1, 1)
    }

    fun handleIntegrationError(errorCode: Int, errorDetails: String?) {
        // Maps codes 1702 to 1706 onto steps 1 to 5 and logs that step with state 3; 1800 marks
        // every other code, which logs nothing here. Example: 1703 gives step 2, so messageEvent
        // receives TempLogModel(1254, 2, 3, null), and then showIntegrationFailure runs.
        val stepNumber = when (errorCode) {
            1702 -> 1
            1703 -> 2
            1704 -> 3
            1705 -> 4
            1706 -> 5
            else -> 1800
        }
        if (stepNumber != 1800) {
            setStepState(stepNumber, 3)
        }

        when (errorCode) {
            1702,
            1703,
            1704,
            1705 -> showIntegrationFailure()

            1706 -> {
                failureEvent.setValue(null)
                awaitingResult = false
                val state = ToggleState.getInstance()
                // viewMode counts how often this result has been seen since the last resetOnExit.
                // At 0 it becomes 1, logs 1248 and posts hintEvent; from 1 on, only stepEventA is
                // posted.
                val currentStatus = state.viewMode
                if (currentStatus < 1) {
                    state.viewMode = currentStatus + 1
                    sendEvent(this, 1248, 1, 3)
                    hintEvent.setValue(null)
                } else {
                    stepEventA.setValue(null)
                }
            }

            1708 -> {
                // Code 1708 matters only while step 3 is in progress; otherwise it is ignored.
                if (integrationStepsAdapterModelListData[3].status == 1143) {
                    showErrorState(R.string.unable_to_integrate, 1287, 0, null)
                }
            }

            1710 -> {
                // errorDetails is read as an HTTP status followed by an underscore. Example:
                // "500_x" gives 500, the unexpected-error message and behavior 12. 403, 404 or 400
                // give the connection-problem message with behavior 11. Null details give 0 and
                // fall through to unable_to_integrate with behavior 13. The full details always go
                // into the log model.
                val httpErrorCodeText = errorDetails?.split("_")?.get(0)
                val httpErrorCode = httpErrorCodeText?.toInt() ?: 0
                if (httpErrorCode != 400) {
                    if (httpErrorCode == 500) {
                        showErrorState(R.string.sorry_alexa_encountered_an_unexpected, 1290, 12, errorDetails)
                    } else if (httpErrorCode == 403 || httpErrorCode == 404) {
                        showErrorState(R.string.we_are_experiencing_a_problem_connecting, 1290, 11, errorDetails)
                    } else {
                        showErrorState(R.string.unable_to_integrate, 1290, 13, errorDetails)
                    }
                } else {
                    showErrorState(R.string.we_are_experiencing_a_problem_connecting, 1290, 11, errorDetails)
                }
            }

            1711 -> {
                // Step 3 in progress takes priority. A step 2 in progress gets a logged failure
                // and the failure view, and with neither step in progress nothing happens.
                if (integrationStepsAdapterModelListData[3].status == 1143) {
                    showErrorState(R.string.unable_to_integrate, 1289, 8, null)
                } else if (integrationStepsAdapterModelListData[2].status == 1143) {
                    sendEvent(this, 1289, 7, 3)
                    showIntegrationFailure()
                }
            }
        }
    }

    fun setStepState(action: Int, state: Int) {
        // Logs only, under code 1254, with the step as type and the state as subtype; the step
        // models themselves are not touched.
        sendEvent(this, 1254, action, state)
    }

    fun resetOnExit() {
        // The result cleanup runs only after clearSelection set the flag; leaving without a
        // pending result only posts stepEventC and saves the status.
        if (awaitingResult) {
            awaitingResult = false
            setStepState(5, 2)
            sendEvent(this, 1248, 1, 2)
            ToggleState.getInstance().viewMode = 0
            stepEventB.setValue(null)
        }
        stepEventC.setValue(null)
        appDataManager.appState.apply {
            // 1307 is saved here while completeIntegration saves 1306, so the persisted app state
            // keeps whichever of the two outcomes ran last.
            alexaApisStatus = 1307
            appDataManager.saveAppState(this)
        }
    }

    fun showIntegrationFailure() {
        integrationStepsAdapterModelListData[2].status = 1144
        // Step index 2 must hold an IntegrationCommonViewModel or this cast throws. After at least
        // one retry (ToggleState.status above 0), the title switches to the reset variant chosen
        // by the Google Home pair status.
        val commonModel = integrationStepsAdapterModelListData[2].data as IntegrationCommonViewModel
        commonModel.titleDescription = R.string.unable_to_integrate
        if (ToggleState.getInstance().status > 0) {
            commonModel.titleDescription = pickGoogleOrDefault(R.string.unable_to_integrate_reset_, R.string.unable_to_integrate_reset)
        }
        stepsLiveData.setValue(2)
        sendEvent(this, 1258, 1, 3)
    }

    fun completeIntegration() {
        // Logs step 4 as done, marks step index 2 done with the enable_gateway title, and clears
        // the retry count, so a later failure shows the plain title again.
        setStepState(4, 2)
        sendEvent(this, 1258, 1, 2)
        integrationStepsAdapterModelListData[2].status = 1145
        val commonModel = integrationStepsAdapterModelListData[2].data as IntegrationCommonViewModel
        commonModel.titleDescription = R.string.enable_gateway
        stepsLiveData.setValue(2)
        ToggleState.getInstance().status = 0

        val appState = appDataManager.appState
        appState.alexaApisStatus = 1306
        appDataManager.saveAppState(appState)
    }

    fun resetPendingStep() {
        integrationStepsAdapterModelListData[3].status = 1143
        stepsLiveData.setValue(3)
    }

    fun showErrorState(errorResId: Int, logCode: Int, behavior: Int, message: String?) {
        // Unlike sendEvent, this log model carries the behavior as its type, a fixed subtype of 3
        // and the message; step index 3 is then shown as failed with the given title.
        messageEvent.setValue(TempLogModel(logCode, behavior, 3, message))
        integrationStepsAdapterModelListData[3].status = 1144
        (integrationStepsAdapterModelListData[3].data as IntegrationCommonViewModel).titleDescription = errorResId
        stepsLiveData.setValue(3)
    }

    fun showSmootherHint() {
        // Puts step index 3 back to pending with the smoother-experience title and reposts only
        // that row.
        integrationStepsAdapterModelListData[3].status = 1142
        (integrationStepsAdapterModelListData[3].data as IntegrationCommonViewModel).titleDescription = R.string.for_a_smoother_experience_
        stepsLiveData.setValue(3)
    }

    /** Logs the event through the screen (messageEvent). */
    fun sendEvent(eventCode: Int, eventTypeCode: Int, eventSubTypeCode: Int) = sendEvent(this, eventCode, eventTypeCode, eventSubTypeCode)

    companion object {
        // Every log in this class ends here as a TempLogModel without a message; showErrorState is
        // the only path that attaches a message.
        @JvmStatic
        fun sendEvent(presenter: AlexaIntegrationPresenter, eventCode: Int, eventTypeCode: Int, eventSubTypeCode: Int) {
            presenter.messageEvent.setValue(TempLogModel(eventCode, eventTypeCode, eventSubTypeCode, null))
        }
    }
}
