/*
 * Runs the Google Home integration screen's step list, held in
 * integrationStepsAdapterModelListData, where each step carries an integer status. The adapter
 * callbacks (bindItem, showItem, showOptions, updateItem) read that status to choose how each view
 * holder looks. Gateway results, time-outs and button presses arrive through the
 * DeviceControlListener overrides and the alias methods, which change step statuses in place and
 * post one-shot events. The main events are logEvent (analytics as TempLogModel), stepChanged (the
 * index to redraw) and progressEvent (request codes). Retry and failure counters are shared with
 * other screens through the ToggleState singleton, and googleHomeStatus is persisted through
 * AppDataManager.
 */
package app.auth

import androidx.lifecycle.MutableLiveData

import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.callback2.DeviceControlListener
import app.appstate.FailureStateBinder as IntegrationViewUtils
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.googlehome.auth.AuthHelper
import app.passcode.ui.ActiveIntegrationViewHolder
import app.passcode.ui.EnableSupportViewHolder
import app.passcode.ui.IntegrationHeaderViewHolder
import app.passcode.ui.LinkToAlexaViewHolder
import app.passcode.ui.IntegrationSigningViewHolder
import app.state2.ToggleState
import app.tempdialog.IntegrationCommonViewModel
import app.tempdialog.IntegrationStepsAdapterModel
import app.tempdialog.TempDialogModel
import app.tempdialog.TempLogModel

class GoogleHomeViewModel(
    val dataManager: GatewayRepository,
    val appDataManager: AppDataManager,
    val apiManager: GatewayController,
    val homeSmartAPIRepository: AuthHelper
) : BaseViewModel(), DeviceControlListener {

    /**
     * Must be assigned before updateUiSteps, showError, prompt, enableGateway, onGatewayEnabled,
     * showGoogleHomeStep or any adapter callback runs, or the lateinit access throws. Indices 1 to
     * 3 are hard-coded: index 2 is the step that enableGateway, prompt and onGatewayEnabled
     * change, and index 3 the one showError and showGoogleHomeStep change. Statuses used are 1141
     * to 1145; 1143 shows a loader, 1144 the failed state and 1145 the active state.
     */
    lateinit var integrationStepsAdapterModelListData: ArrayList<IntegrationStepsAdapterModel>
    /**
     * Set by processAuthResponse and selectAll. Cleared by completeFlow and by error 1706.
     * completeFlow logs the end of the flow only while this is true.
     */
    var isStarted = false
    /**
     * Only selectAll sets this and nothing here clears it. It makes completeFlow post cancelReset
     * instead of cancelSetup.
     */
    var isAuthSuccess = false
    val pickSteps = SingleLiveEvent<Any?>()
    val stepsEvent = SingleLiveEvent<Any?>()
    val logEvent = SingleLiveEvent<Any?>()
    /**
     * Holds the index of the step whose model was changed in place, so the list can redraw that
     * row. As plain LiveData it keeps the last index for new observers.
     */
    val stepChanged = MutableLiveData<Int>()
    val startInterconnect = SingleLiveEvent<Any?>()
    /**
     * Carries request codes: 1201 from enableAmazonEcho, 1202 from requestCertificate, and 1205
     * from startTimeout and from enableGateway's provisioned shortcut.
     */
    val progressEvent = SingleLiveEvent<Any?>()
    val deliverAuth = SingleLiveEvent<Any?>()
    val dialogEvent = SingleLiveEvent<Any?>()
    val certificateReady = SingleLiveEvent<Any?>()
    val prepareInterconnect = SingleLiveEvent<Any?>()
    val cancelSelection = SingleLiveEvent<Any?>()
    val initiateDisconnect = SingleLiveEvent<Any?>()
    val markDevices = SingleLiveEvent<Any?>()
    val startEnabling = SingleLiveEvent<Any?>()
    val showDevices = SingleLiveEvent<Any?>()
    val refreshStep = SingleLiveEvent<Any?>()
    val pickStepById = SingleLiveEvent<Any?>()
    val hideProgress = SingleLiveEvent<Any?>()
    val continueSetup = SingleLiveEvent<Any?>()
    val updateSetupError = SingleLiveEvent<Any?>()
    val cancelSetup = SingleLiveEvent<Any?>()
    val cancelReset = SingleLiveEvent<Any?>()
    val hideSpinner = SingleLiveEvent<Any?>()
    val cancelConnect = SingleLiveEvent<Any?>()
    val unexpectedError = SingleLiveEvent<Any?>()

    // The steps screen's events under the names its observers, dialogs and receivers use
    val titleEvent = SingleLiveEvent<Any?>()
    val reminderEvent = SingleLiveEvent<Any?>()
    val resetOptionsEvent = SingleLiveEvent<Any?>()
    val unableToIntegrateEvent = SingleLiveEvent<Any?>()
    val cognitoIdEvent = SingleLiveEvent<Any?>()
    val integrationFailureEvent = SingleLiveEvent<Any?>()
    /**
     * These getters return the same objects as the fields, so posting under either name reaches
     * the same observers. Several names share one event: alexaStatusEvent and noInternetEvent both
     * return cancelSelection, and statusCode, requestCertificateEvent and navigationLiveData all
     * return progressEvent.
     */
    val stepUpdateEvent get() = logEvent
    val statusMessageEvent get() = certificateReady
    val gatewayStatusEvent get() = markDevices
    val requestCertificateEvent get() = progressEvent
    val stepsListEvent get() = stepsEvent
    val alexaStatusEvent get() = cancelSelection
    val integrationOptionsEvent get() = dialogEvent
    val scrollToStepEvent get() = stepChanged
    val enableGatewayEvent get() = startEnabling
    val finishStepEvent get() = showDevices
    val signInEvent get() = continueSetup
    val linkAccountEvent get() = updateSetupError
    val googleSignInEvent get() = cancelSetup
    val gatewayConnectEvent get() = hideSpinner
    val errorResetEvent get() = hideProgress
    val integrationStartEvent get() = deliverAuth
    val unexpectedErrorEvent get() = unexpectedError
    val apiErrorEvent get() = cancelReset
    val googleHomePairEvent get() = integrationFailureEvent
    val disableStartedEvent get() = reminderEvent
    val disableConfirmedEvent get() = resetOptionsEvent
    val noInternetEvent get() = cancelSelection
    val stopCountdownEvent get() = unableToIntegrateEvent
    val statusCode get() = progressEvent
    /**
     * Both names return certificateReady, which enableGateway posts as an empty string on its
     * shortcut path.
     */
    val authorizationCode get() = certificateReady
    val accessTokenLiveData get() = certificateReady
    val navigationLiveData get() = progressEvent
    val currentStepLiveData get() = stepChanged
    val gatewayManager get() = apiManager
    val gatewayRepository get() = dataManager
    /** The steps' events and calls under the names the gateway broadcasts, time-outs and sign-in use. */
    val disabledEvent get() = hideProgress
    /**
     * Posts the same 1205 code that enableGateway posts when the certificate is already
     * provisioned.
     */
    fun startTimeout() { progressEvent.value = 1205 }
    fun onPairStatusConfirmed() = onGatewayEnabled()
    fun onIntegrationDisabled() = completeFlow()
    /**
     * Failure reports from broadcasts and errors both go through onTimeoutContentAccess. Only the
     * codes handled there have any effect.
     */
    fun onIntegrationFailed(errorCode: Int) = onTimeoutContentAccess(errorCode)
    fun reportError(errorCode: Int) = onTimeoutContentAccess(errorCode)
    /**
     * The token is sent unchanged as the code that enableAmazonEcho posts with the gateway's
     * unique id.
     */
    fun linkGoogleHome(token: String) = enableAmazonEcho(token)
    /** The auth code for the assistant app (the app-flip result) and the reset before it, as the auth-code response names them. */
    val authCodeEvent get() = deliverAuth
    val authResetEvent get() = hideProgress

    fun showUnexpectedError(code: Int, message: String) = unexpectedStop(code, message)

    fun logEvent(stepId: Int, analyticStatus: Int, contentType: Int) = updateSetup(stepId, analyticStatus, contentType)

    fun setStepStatus(stepId: Int, status: Int) = handleUpdates(stepId, status)

    fun updateStep(stepId: Int, status: Int) = handleUpdates(stepId, status)

    fun resetIntegration() = goToNext()

    fun showGoogleHomeReminder() = showGoogleHomeStep()

    fun onGoogleHomeUnpaired() = completeFlow()

    /**
     * Static entry points for Java or binding callers; both do exactly what the instance
     * updateSetup does.
     */
    companion object {
        @JvmStatic
        fun logEvent(viewModel: GoogleHomeViewModel, stepId: Int, analyticStatus: Int, contentType: Int) =
            viewModel.updateSetup(stepId, analyticStatus, contentType)

        @JvmStatic
        fun postStepUpdate(viewModel: GoogleHomeViewModel, stepId: Int, analyticStatus: Int, contentType: Int) =
            viewModel.updateSetup(stepId, analyticStatus, contentType)
    }

    /**
     * Every analytics entry here goes through this method, always with null as the fourth field.
     * For example, handleUpdates(3, 1) posts TempLogModel(1255, 3, 1, null).
     */
    fun updateSetup(stepId: Int, analyticStatus: Int, contentType: Int) {
        logEvent.value = TempLogModel(stepId, analyticStatus, contentType, null)
    }

    // Marks the fourth step as failed with the given message
    fun showError(messageRes: Int, stepId: Int) {
        // Here stepId is an event id such as 1297 or 1298, not a list index. The list position is
        // fixed at 3, and the cast below throws if that step's item is not an
        // IntegrationCommonViewModel.
        logEvent.value = TempLogModel(stepId, 8, 3, null)
        integrationStepsAdapterModelListData[3].status = 1144
        val model = integrationStepsAdapterModelListData[3].item as IntegrationCommonViewModel
        model.textRes = messageRes
        stepChanged.value = 3
    }

    // The steps' refresh and the reset options under the names the steps screen calls
    fun refreshGoogleHomeSteps() = updateUiSteps()

    fun showResetOptions() = goToNext()

    fun goToNext() {
        // Every field goes through stringByVendor, so the dialog names both assistants when Alexa
        // is paired too. The third field is 0 in the Google-only case.
        val dialogModel = TempDialogModel(
            stringByVendor(R.string.reset_google_home, R.string.reset_amazon_google),
            stringByVendor(R.string.disconnect_google_home, R.string.amazon_google_interconnected),
            stringByVendor(0, R.string.this_will_disconnect_all_),
            stringByVendor(R.drawable.google_icon_one, R.drawable.google_alexa_icon)
        )
        dialogEvent.value = dialogModel
    }

    fun updateUiSteps() {
        // When Google Home is already paired, steps 1 and 2 show as active and step 3 as 1142
        // before the list is posted. The same list object is posted either way, so observers see
        // any in-place changes.
        if (dataManager.getWirelessRadioFrequency().googleHomePairStatus == 1) {
            integrationStepsAdapterModelListData[1].status = 1145
            integrationStepsAdapterModelListData[2].status = 1145
            integrationStepsAdapterModelListData[3].status = 1142
        }
        stepsEvent.value = integrationStepsAdapterModelListData
    }

    override fun setSelectionEnabled(enable: Boolean) {
        // True opens the reset dialog through goToNext; false only posts cancelSelection.
        if (enable) {
            goToNext()
        } else {
            cancelSelection.value = null
        }
    }

    override fun processAuthResponse() {
        // Marks the flow as started so that a later completeFlow logs its end and resets the retry
        // counter.
        isStarted = true
        startEnabling.value = null
    }

    override fun bindItem(
        viewHolder: EnableSupportViewHolder,
        position: Int
    ) {
        val step = integrationStepsAdapterModelListData[position]
        viewHolder.setTitle(step)
        viewHolder.imageToBeChanged.contentDescription = "Google_disable_button"

        // Status 1144 chooses its button from ToggleState.status, which enableGateway increments
        // on its shortcut and onGatewayEnabled resets to 0. At 1 it shows the reset button with
        // argument 1, at 2 the ask-to-integrate prompt, and at any other value
        // showEnableButton(viewHolder, 0, 7). Statuses not listed leave the holder unchanged.
        when (step.status) {
            1141 -> viewHolder.makeInactive()
            1143 -> viewHolder.showLoader()
            1144 -> when (ToggleState.getInstance().status) {
                1 -> IntegrationViewUtils.showEnableButton(
                    viewHolder,
                    stringByVendor(R.string.reset_integration, R.string.reset_integrations),
                    1
                )
                2 -> viewHolder.askToIntegrate(
                    stringByVendor(R.string.reset_integration, R.string.reset_integrations),
                    false, true
                )
                else -> IntegrationViewUtils.showEnableButton(viewHolder, 0, 7)
            }
            1145 -> viewHolder.showActive()
        }
    }

    override fun refresh() {
        // The link is started from this app: the assistant's app-flip call may go on (AppFlipActivity reads it once)
        ToggleState.getInstance().isDefault = true
        // The flag is set before markDevices is posted, so an observer run by that post already
        // reads true.
        updateSetup(1299, 2, 1)
        markDevices.value = null
    }

    override fun showItem(
        viewHolder: LinkToAlexaViewHolder,
        position: Int
    ) {
        val step = integrationStepsAdapterModelListData[position]
        viewHolder.titleView.contentDescription = "LinkToGoogle_title"
        viewHolder.setTitle(step)
        // This holder treats 1142 as inactive; 1141 is not handled here.
        when (step.status) {
            1142 -> viewHolder.makeInactive(step)
            1143 -> viewHolder.showLoader()
            1144 -> viewHolder.askToIntegrate(step)
            1145 -> viewHolder.showActive(step)
        }
    }

    override fun showOptions(viewHolder: IntegrationSigningViewHolder, position: Int) {
        val step = integrationStepsAdapterModelListData[position]
        viewHolder.setTitle(step)
        viewHolder.signInButton.contentDescription = "GoogleSignIn_button"
        // Only 1142 and 1145 change this holder; any other status leaves it as bound by setTitle.
        when (step.status) {
            1142 -> viewHolder.showLoader()
            1145 -> viewHolder.makeActive()
            else -> {
            }
        }
    }

    override fun selectAll() {
        // Sets both flags, so completeFlow will log the end and post cancelReset.
        isStarted = true
        isAuthSuccess = true
        showDevices.value = null
    }

    override fun onGroupChanged(viewHolder: IntegrationHeaderViewHolder) {
        // The header is styled the same for every item; no step data is read.
        viewHolder.icon.setImageResource(R.drawable.google_big_icon)
        viewHolder.icon.contentDescription = "Google_image"
        viewHolder.iconHolder.setBackgroundColor(viewHolder.enabler.context.getColor(R.color.color_bkg_primary))
    }

    override fun setLoading(isLoading: Boolean) {
        // True posts prepareInterconnect; false posts the same cancelSelection as
        // setSelectionEnabled(false).
        if (isLoading) {
            prepareInterconnect.value = null
        } else {
            cancelSelection.value = null
        }
    }

    override fun updateItem(
        viewHolder: ActiveIntegrationViewHolder,
        position: Int
    ) {
        val step = integrationStepsAdapterModelListData[position]
        // Only 1141 sets the title, and 1145 marks the holder active.
        when(step.status){
            1141 -> viewHolder.setTitle(step)
            1145 -> viewHolder.markActive()
            else -> {}
        }
    }

    override fun enableGateway() {
        integrationStepsAdapterModelListData[2].status = 1143
        stepChanged.value = 2
        updateSetup(1258, 2, 1)
        // If the gateway already has a certificate, the fetch is skipped. The method increments
        // ToggleState.status, logs 1297, posts 1205 and an empty certificateReady, then returns.
        // For example, after two such runs status is 2, so a failed step later shows
        // askToIntegrate in bindItem and the reset text in prompt.
        if (dataManager.getWirelessRadioFrequency().certificateProvisioned == 1) {
            ToggleState.getInstance().status++
            updateSetup(1297, 4, 1)
            progressEvent.value = 1205
            certificateReady.value = ""
            return
        }
        requestCertificate()
    }

    /**
     * Posts 1201, logs step 3 as started with (1255, 3, 1), then sends the code and the gateway's
     * unique id to the configured cognitoIdPostUrl.
     */
    fun enableAmazonEcho(code: String) {
        val appState = appDataManager.getAppData()
        progressEvent.value = 1201
        handleUpdates(3, 1)
        val cognitoIdPostUrl = appState.configDetails.cognitoIdPostUrl
        val gwUniqueId = dataManager.getWirelessRadioFrequency().gwUniqueId
        apiManager.postCognitoId(cognitoIdPostUrl, code, gwUniqueId)
    }

    /**
     * Step 1 is logged as started only after the fetch call has been issued.
     */
    fun requestCertificate() {
        progressEvent.value = 1202
        val configDetails = appDataManager.getAppData().configDetails
        val certificateUrl = configDetails.certificateUrl
        val apiKey = configDetails.apiKey
        val gwUniqueId = dataManager.getWirelessRadioFrequency().gwUniqueId
        apiManager.fetchCertificate(certificateUrl, apiKey, gwUniqueId)
        handleUpdates(1, 1)
    }

    // Picks the Alexa variant of a resource when Alexa is paired as well
    fun stringByVendor(googleRes: Int, alexaRes: Int): Int {
        if (dataManager.getWirelessRadioFrequency().alexaPairStatus == 1) {
            return alexaRes
        }
        return googleRes
    }

    fun onTimeoutContentAccess(errorCode: Int) {
        // The first pass maps 1702 to 1706 onto steps 1 to 5 and logs that step as failed; 1800 is
        // the sentinel for no step log. For example, 1704 logs (1255, 3, 3) and then calls prompt.
        // Codes matched by neither when block do nothing.
        val step = when (errorCode) {
            1702 -> 1
            1703 -> 2
            1704 -> 3
            1705 -> 4
            1706 -> 5
            else -> 1800
        }
        if (step != 1800)
            handleUpdates(step, 3)

        when (errorCode) {
            1711 -> {
                // Step 3 is checked first, so if both steps are loading only step 3 is failed. If
                // neither is loading, nothing happens.
                if (integrationStepsAdapterModelListData[3].status == 1143) {
                    showError(R.string.unable_to_integrate, 1297)
                    return
                }
                if (integrationStepsAdapterModelListData[2].status == 1143) {
                    updateSetup(1297, 7, 3)
                    prompt()
                }
            }

            1712 -> {
                // The code 4 and this message reach observers as Pair(4, "Fetch auth code api
                // timeout!") through unexpectedError.
                unexpectedStop(
                    4,
                    "Fetch auth code api timeout!"
                )
            }

            1702,
            1703,
            1704,
            1705 -> {
                prompt()
            }

            1706 -> {
                hideProgress.value = null
                isStarted = false
                val toggleState = ToggleState.getInstance()
                // flowCode allows one retry. At 0 it becomes 1, logs 1248 with status 3 and posts
                // continueSetup; once it is 1 or more, updateSetupError is posted instead.
                // completeFlow resets it to 0.
                val retryCount = toggleState.flowCode
                if (retryCount < 1) {
                    toggleState.flowCode = retryCount + 1
                    updateSetup(1248, 2, 3)
                    continueSetup.value = null
                    return
                }
                updateSetupError.value = null
            }
        }
    }

    fun handleUpdates(stepId: Int, status: Int) {
        // Every step status is logged under event 1255. Callers pass 1 when a request starts, 2
        // when it is done and 3 on failure.
        updateSetup(1255, stepId, status)
    }

    fun completeFlow() {
        // The log, the counter reset and the end event happen only once per started flow. Hiding
        // the spinner and saving googleHomeStatus 1504 happen on every call;
        // IntegrationResultViewModel.renderSuccessState saves the same value.
        if (isStarted) {
            isStarted = false
            handleUpdates(5, 2)
            updateSetup(1248, 2, 2)
            ToggleState.getInstance().flowCode = 0
            (if (isAuthSuccess) cancelReset else cancelSetup).value = null
        }
        hideSpinner.value = null
        val manager = appDataManager
        val appState = manager.getAppData()
        appState.googleHomeStatus = 1504
        manager.saveAppState(appState)
    }

    // Marks the third step as failed
    fun prompt() {
        // The failure text becomes the reset variant once ToggleState.status is above 0, which
        // only the enableGateway shortcut causes here.
        integrationStepsAdapterModelListData[2].status = 1144
        val model = integrationStepsAdapterModelListData[2].item as IntegrationCommonViewModel
        model.textRes = R.string.unable_to_integrate
        if (ToggleState.getInstance().status > 0) {
            model.textRes = stringByVendor(R.string.unable_to_integrate_reset_, R.string.unable_to_integrate_reset)
        }
        stepChanged.value = 2
        updateSetup(1258, 2, 3)
    }

    fun onGatewayEnabled() {
        handleUpdates(4, 2)
        updateSetup(1258, 2, 2)
        integrationStepsAdapterModelListData[2].status = 1145
        val model = integrationStepsAdapterModelListData[2].item as IntegrationCommonViewModel
        model.textRes = R.string.enable_gateway
        stepChanged.value = 2
        // Resetting ToggleState.status to 0 returns later failure texts and buttons to their
        // default form; googleHomeStatus is saved as 1503.
        ToggleState.getInstance().status = 0
        val manager = appDataManager
        val appState = manager.getAppData()
        appState.googleHomeStatus = 1503
        manager.saveAppState(appState)
    }

    fun unexpectedStop(code: Int, message: String) {
        // Progress is hidden first, then step 3 is failed through showError with event id 1298,
        // and the code and message are posted as a Pair.
        hideProgress.value = null
        showError(R.string.sorry_we_encountered_an_unexpected_, 1298)
        unexpectedError.value = Pair(code, message)
    }

    fun showGoogleHomeStep() {
        // Puts step 3 back to 1142 with the Google Home app hint and the info marker shown, then
        // redraws it.
        integrationStepsAdapterModelListData[3].status = 1142
        val model = integrationStepsAdapterModelListData[3].item as IntegrationCommonViewModel
        model.textRes = R.string.make_sure_you_have_google_home_app_
        model.showInfo = true
        stepChanged.value = 3
    }
}
