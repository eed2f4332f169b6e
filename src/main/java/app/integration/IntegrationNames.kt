package app.integration

import android.os.Bundle
import app.analytics.AppDataModel
import app.data3.GatewayRepository
import app.filter2.ActionBarFragment
import app.gateway.BaseGatewayActivity
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

// The integration screens' names for the host, the gateway's details and the stored states

internal val ActionBarFragment.mBaseActivity: BaseGatewayActivity get() = host

internal fun BaseGatewayActivity.handleAction(bundle: Bundle?, event: String) = handleEvent(bundle, event)
internal fun BaseGatewayActivity.onEvent(bundle: Bundle?, event: String) = handleEvent(bundle, event)

internal fun GatewayRepository.getIntegrationStatus() = getGatewayDetails()

internal fun AppDataManager.getGoogleAuthState(): String? = getAuthState()

internal var AppDataModel.alexaIntegrationStatus: Int
    get() = alexaApisStatus
    set(value) { alexaApisStatus = value }
internal var AppDataModel.googleHomeIntegrationStatus: Int
    get() = googleHomeStatus
    set(value) { googleHomeStatus = value }

internal val ActionBarFragment.activityHost: BaseGatewayActivity get() = host
internal fun ActionBarFragment.hostContext(): android.content.Context = host

internal var ActionBarFragment.actionBarTitleRes: Int
    get() = 0
    set(value) = showActionBarTitle(value)
internal fun ActionBarFragment.setActionBarInfoTextWithDescription(description: String) = setActionBarInfoDescription(description)

/** The first assistant's token for the passcode steps: handed on to the step in progress on the UI thread. */
class PasscodeTokenListener(val fragment: PasscodeStepsFragment) :
    com.amazon.identity.auth.device.api.Listener<com.amazon.identity.auth.device.api.authorization.AuthorizeResult, com.amazon.identity.auth.device.AuthError> {
    override fun onSuccess(result: com.amazon.identity.auth.device.api.authorization.AuthorizeResult) {
        fragment.mBaseActivity.runOnUiThread(PasscodeTaskRunnable(2, result, fragment))
    }

    override fun onError(error: com.amazon.identity.auth.device.AuthError) {
        fragment.mBaseActivity.runOnUiThread { fragment.logEvent(1253, 1, 3, error.message) }
    }
}

// The passcode screen's views, held by its SceneController (type 5): owner the open button, scene the
// copy icon, target the refresh icon, manager the regenerate row, source the code, group the text,
// items the time left, pending the validity label
internal val app.scene.SceneController.btnGoto get() = owner as android.widget.Button
internal val app.scene.SceneController.actionButton get() = btnGoto
internal val app.scene.SceneController.ivCopy get() = scene as androidx.appcompat.widget.AppCompatImageView
internal val app.scene.SceneController.actionIcon get() = ivCopy
internal val app.scene.SceneController.loadingImage get() = target as android.widget.ImageView
internal val app.scene.SceneController.rlvRegenerate get() = manager as android.widget.RelativeLayout
internal val app.scene.SceneController.progressLayout get() = rlvRegenerate
internal val app.scene.SceneController.tvCode get() = source as android.widget.TextView
internal val app.scene.SceneController.tvDesc get() = group as android.widget.TextView
internal val app.scene.SceneController.timeLeftText get() = items as android.widget.TextView
internal val app.scene.SceneController.statusText get() = pending as android.widget.TextView

// The stored config under the names the token callbacks read
internal fun AppDataManager.getConfig() = getAppState()
internal val AppDataModel.integrationConfig get() = configDetails
internal val AppDataModel.links get() = configDetails

/** Registers the gateway with the assistant's backend under the token (the passcode request). */
internal fun app.data3.GatewayController.requestIntegration(type: String, token: String, url: String, region: String) =
    registerGateway(type, token, url, region)

internal fun ActionBarFragment.hostActivity(): BaseGatewayActivity = host

/** The enabled-integration screen's presenter, as its dialog buttons name it. */
typealias DisableSmartAssistantPresenter = smarthome.AlexaPresenter
