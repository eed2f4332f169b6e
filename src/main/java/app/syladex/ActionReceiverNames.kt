package app.syladex

import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.auth.AlexaIntegrationPresenter
import app.auth.GoogleHomeViewModel
import app.data3.GatewayController
import app.tempdialog.IntegrationCommonViewModel
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.Listener
import com.selravik.tradfri.lighting.shared.manager.LightingController
import com.selravik.tradfri.lighting.shared.model.TimerLogModel

// The members ActionReceiver calls on the screens it serves, under the names it calls them by.

/** The assistants' sign-out when the gateway dropped their integration: nothing waits for its result. */
class AssistantSignOutListener(val kind: Int) : Listener<Void, AuthError> {
    override fun onSuccess(result: Void?) {}

    override fun onError(error: AuthError) = Logger2.logDebug(error.toString())
}

/** A debug line for an action a screen doesn't handle. */
internal object UnhandledActionLog {
    fun log(message: String) = Logger2.logDebug(message)
}


/** The sunrise and sunset events are timer log entries. */
internal fun AnalyticsLogger.logEventWithTimer(event: Int, state: Int, code: Int, model: TimerLogModel) =
    logTimerModel(event, state, code, model)
internal fun AnalyticsLogger.logEvent(event: Int, state: Int, code: Int) = logTimer(event, state, code)

/** The gateway's cached state, which the controller keeps beside its commands. */
internal fun GatewayController.getGatewayDetails() = (this as LightingController).store.gatewayDetails
internal fun GatewayController.getAccessory(instanceId: String) = (this as LightingController).store.getAccessory(instanceId)

/** The assistants' cognito ids go to the gateway (first assistant /15011/9095, second /15011/9104). */
internal fun GatewayController.setAlexaCognitoId(cognitoId: String) = setGatewayIp(cognitoId)
internal fun GatewayController.setCognitoId(cognitoId: String) = selectGroup(cognitoId)

internal var IntegrationCommonViewModel.messageRes: Int
    get() = titleDescription
    set(value) { titleDescription = value }

// The first assistant's steps screen.
internal fun AlexaIntegrationPresenter.updateStep(step: Int, state: Int) = setStepState(step, state)
internal fun AlexaIntegrationPresenter.resetTimeout() = resetPendingStep()
internal fun AlexaIntegrationPresenter.startTimeout() = showSmootherHint()
internal fun AlexaIntegrationPresenter.onPairStatusConfirmed() = completeIntegration()
internal fun AlexaIntegrationPresenter.onIntegrationDisabled() = resetOnExit()
internal fun AlexaIntegrationPresenter.onIntegrationFailed(errorCode: Int, details: String?) = handleIntegrationError(errorCode, details)
internal fun AlexaIntegrationPresenter.showError(errorRes: Int, logCode: Int, behavior: Int, message: String?) =
    showErrorState(errorRes, logCode, behavior, message)
internal val AlexaIntegrationPresenter.statusCode get() = stepStatusEvent
internal val AlexaIntegrationPresenter.authorizationCode get() = appLinkEvent
internal val AlexaIntegrationPresenter.stopCountdownEvent get() = exitEvent
internal val AlexaIntegrationPresenter.gatewayRepository get() = dataManager
internal val AlexaIntegrationPresenter.disabledEvent get() = failureEvent
internal val AlexaIntegrationPresenter.stepChangedEvent get() = stepsLiveData
internal val AlexaIntegrationPresenter.integrationEnabledEvent get() = retryEvent
internal val AlexaIntegrationPresenter.openAlexaAppEvent get() = authEvent

// The second assistant's steps screen.
internal fun GoogleHomeViewModel.onPairStatusConfirmed() = onGatewayEnabled()
internal fun GoogleHomeViewModel.startTimeout() = showGoogleHomeStep()
internal fun GoogleHomeViewModel.onIntegrationDisabled() = completeFlow()
internal fun GoogleHomeViewModel.onIntegrationFailed(errorCode: Int) = onTimeoutContentAccess(errorCode)
internal val GoogleHomeViewModel.disabledEvent get() = hideProgress

// The speaker list: the gateway reports the speakers linked.
internal typealias ResponseListener = SpeakerListFragment

// The found-device screen: the paired device joins its list, and a time-out ends the search.
internal val app.pairing3.FoundDeviceFragment.screenName get() = arguments?.getString("CALLED_FROM") ?: ""
internal val app.pairing4.ListViewModel?.dataManager get() = this!!.dataManager
internal fun app.pairing4.ListViewModel?.refreshList() = this!!.refreshItems()
internal val app.pairing4.ListViewModel?.searchTimeout get() = SearchTimeout(this!!)
internal val app.pairing4.ListViewModel?.logEvent get() = UnhandledActionLog

internal class SearchTimeout(val viewModel: app.pairing4.ListViewModel) {
    /** The search is over: the screen leaves its searching state. */
    fun setTimedOut(timedOut: Boolean) {
        if (timedOut) viewModel.backEvent.value = null
    }
}

// The new room of a paired device: its name, its id and the steps after the gateway moved the device.
internal val app.pairing4.GroupSetupViewModel.groupName get() = roomNameField
internal val app.pairing4.GroupSetupViewModel.groupId get() = accessoryType
internal val app.pairing4.GroupSetupViewModel.gatewayController get() = apiManager
internal val app.pairing4.GroupSetupViewModel.dialogEvent get() = showSetupDone
internal val app.pairing4.GroupSetupViewModel.logEvent get() = UnhandledActionLog
internal fun app.pairing4.GroupSetupViewModel.onGroupRemoved() = checkAccessoryType()
internal fun app.pairing4.GroupSetupViewModel.onGroupUpdated() = checkAccessoryType()
internal fun app.data3.GatewayRepository.getGroupById(groupId: Int) = getGroupById(groupId.toString())
internal fun GatewayController.createGroup(groupId: Int, accessory: Int, name: String?) =
    createScene(name, groupId, accessory, ArrayList<Any>())

/** True when every device chosen for the room stands in the group. */
internal fun app.data3.GatewayRepository.checkAccessoriesAdded(group: com.selravik.tradfri.lighting.ipso.HSGroup, groupId: Int) =
    app.util4.AccessoryUtils.selectedAccessories.all {
        isAccessoryInGroup((it as app.model3.AccessorySelection).accessory, group.instanceId)
    }

// The assistants' removal screens.
internal fun app.integration.RemoveIntegrationFragment.dismissProgress() = dismissProgressDialog()
internal fun app.integration.RemoveGoogleHomeIntegrationFragment.dismissProgress() = dismissProgressDialog()
internal val app.auth.IntegrationResultViewModel.stopCountdownEvent get() = networkErrorEvent
internal val app.auth.IntegrationResultViewModel.gatewayRepository get() = dataManager
internal fun app.auth.IntegrationResultViewModel.onRemoveFailed() = updateVisibilityForFailure()
internal fun app.auth.IntegrationResultViewModel.onCertificateRemoved() = renderSuccessState()

// The assistants' list.
internal val smarthome.AssistantLinkController.gatewayRepository get() = dataManager
internal fun smarthome.AssistantLinkController.onIntegrationResult(index: Int, assistant: String, result: String?) =
    onIntegrationResult(index, assistant, result ?: "")
internal val app.integration.SmartAssistantFragment.progressDialog get() = pendingDialog
internal fun app.integration.SmartAssistantFragment.startIntegration(integrationType: String) = showIntegrationSteps(integrationType)
internal fun app.integration.SmartAssistantFragment.updateAssistantItem(index: Int) = postBindingUpdate(index)

// The power-on settings: the list of devices, and a device's setting saved by this screen.
internal val app.dialogs.PowerOnBehaviourFragment.logTag: String get() = javaClass.canonicalName ?: ""
internal fun app.lights.GroupListViewModel.refresh() = loadGroups()
internal val app.lights.AccessoryViewModel.onOffSelected get() = isLoading
internal fun app.dialogs.PowerOptionOnOffFragment.updatePowerOption(state: Int) = reportPowerOnSetting(state)

// The passcode screen.
internal val app.integration.GeneratePasscodeFragment.mPresenter get() = presenter
internal val app.integration.GeneratePasscodeFragment.progressDialog get() = currentDialog
internal fun app.integration.GeneratePasscodeFragment.showRetryView() = showRetryDialog()
internal var app.integration.GeneratePasscodeFragment.expiryTime: Long
    get() = expireTime
    set(value) { expireTime = value }
internal var app.integration.GeneratePasscodeFragment.validityMillis: Long
    get() = timeLeft
    set(value) { timeLeft = value }
/** Shows the new code and counts its validity down. */
internal fun app.integration.GeneratePasscodeFragment.showPasscode() = startTimer()

/** The passcode step's status goes to the log, as the enabled integration's screen logs its own. */
internal fun app.integration.PasscodeScreenPresenter.setState(status: Int) =
    view.logEvent(if (isAlexa()) 1254 else 1255, 7, status, null)
