/*
 * Drives the assistant-linking screen by building one SmartAssistantModel row per integration name
 * and reacting to row states, sign-in results and link results. Each reaction updates a row's
 * connectionState and asks the fragment to rebind that row index. Before linking, the app config
 * must be complete and match the gateway's IoT endpoint region; otherwise a progress dialog opens,
 * a 20-second timeout is armed and the controller's scenes are cleared. Row 0 follows the
 * GOOGLE_HOME path and row 1 the ALEXA path, so initAssistantList must fill the list before any
 * index-based method runs.
 */
package smarthome

import android.app.Dialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.PowerManager
import android.os.WorkSource
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView

import androidx.databinding.DataBindingUtil


import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.GatewayDetails
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.model.ConfigDetails

import app.integration.PresenterDialogListener
import app.integration.PresenterTimeoutRunnable
import app.integration.IdTokenCallback
import app.integration.SmartAssistantFragment
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.tempdialog.SmartAssistantModel
import app.state2.ToggleState
import app.scene.ui.ClickHandler
import app.ui.binding.ItemInfoBaseBinding
import app.ui.binding.ProgressBinding
import app.passcode.ui.IntegrationTypeViewHolder
import app.layout.LightingUtils

import net.openid.appauth.AuthState

import java.util.Collections
import java.util.HashSet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class AssistantLinkController {
    /**
     * Holds the SmartAssistantFragment given to the constructor; every use casts it, so any other
     * value fails with ClassCastException.
     */
    var host: Any? = null
    /**
     * Read and written through isReferenceCounted.
     */
    var referenceCounted: Boolean = false
    var integrationList: Any? = null
    /**
     * Rows follow integrationList order; initAssistantList replaces the whole list, so references
     * to the old list go stale.
     */
    var smartAssistantList = ArrayList<SmartAssistantModel>()
    /**
     * context holds the AppDataManager, wakeLock the GatewayRepository and workSource the
     * GatewayController, each set once by the constructor and read only through casts.
     */
    var context: Any? = null
    /**
     * Starts empty; onStateChanged sets it to the assistant whose row reached state 1903.
     */
    var integrationType: String? = null
    var wakeLock: Any? = null
    var workSource: Any? = null
    /**
     * Starts at -1; onStateChanged sets 1015 for ALEXA and 1014 for any other assistant.
     */
    var state: Int = 0

    // The presenter's parts under the names its screen, rows and receivers use
    val view get() = host as SmartAssistantFragment
    val dataManager get() = wakeLock as GatewayRepository
    val apiManager get() = workSource as GatewayController
    val appDataManager get() = context as AppDataManager
    val gatewayRepository get() = dataManager
    /** The second assistant's result is awaited (its sign-in came back before the list asked). */
    var isReferenceCounted: Boolean
        /**
         * The explicit JVM names keep this property's setter from clashing with referenceCounted's
         * own setReferenceCounted on the JVM.
         */
        @JvmName("isReferenceCountedAlias") get() = referenceCounted
        @JvmName("setReferenceCountedAlias") set(value) { referenceCounted = value }
    /** The screen opened to show that the second assistant is already linked. */
    var isFooter = false

    /**
     * Second name for initAssistantList, same mode argument.
     */
    fun updateAssistantList(mode: Int) = initAssistantList(mode)

    /** The first assistant's sign-in gave a token: link it (onAlexaTokenReceived). */
    fun getAlexaAccessToken(accessToken: String) = onAlexaTokenReceived(accessToken)

    /** The first assistant's sign-in failed: its row stops waiting. */
    fun authorizeFailed() = markAssistantStopped(1)

    /**
     * True only when the config and its status URL, enable-link URL and app link are all present.
     */
    fun isConfigReceived() = !isConfigIncomplete()

    /** The config is for another region than the gateway's. */
    fun isConfigUpdateRequired() = !matchesIotEndpoint()

    constructor(smartAssistantFragment: SmartAssistantFragment,
                gatewayRepository: GatewayRepository,
                gatewayController: GatewayController,
                appDataManager: AppDataManager,
                integrationList: Array<String>) {
        host = smartAssistantFragment
        wakeLock = gatewayRepository
        workSource = gatewayController
        context = appDataManager
        this.integrationList = integrationList
        state = -1
        integrationType = ""
    }

    /**
     * Row 1 gets connectionState 1346 and is stopped before the rebind is posted, and state 1903
     * is set after it. This throws if the list has fewer than two rows.
     */
    fun markSecondAssistantLinked() {
        val safeCopyFromNullable: SmartAssistantModel = smartAssistantList
            .get(1)
        safeCopyFromNullable.connectionState = 1346
        safeCopyFromNullable.stopped = true
        (host as SmartAssistantFragment).postBindingUpdate(1)
        safeCopyFromNullable.state = 1903
    }

    /**
     * Both endpoints are mapped through getSceneLabel and the labels are compared ignoring case.
     * Example: "EU" vs "eu" gives true; gateway null and config "EU" gives true; gateway "EU" and
     * config null gives false; both null gives false.
     */
    fun matchesIotEndpoint(): Boolean {
        val repoHolder = wakeLock as GatewayRepository
        val myGatewayentity: GatewayDetails = repoHolder.getGatewayDetails()
        val config: ConfigDetails = (context as AppDataManager).getAppState().configDetails
        val integration1: String? = repoHolder.getSceneLabel(myGatewayentity.getIotEndpoint())
        val integration2: String? = repoHolder.getSceneLabel(config.getIotEndpoint())
        return (if (integration1 == null && integration2 != null) true else integration1 != null && integration2 != null && integration1.equals(
            integration2,
            ignoreCase = true))
    }

    /**
     * Row 1 goes to connectionState 1347, and a PresenterTimeoutRunnable with code 3 is posted to
     * run 20000 ms later on alexaTimeoutHandler.
     */
    fun onAlexaTimeout() {
        val host = this.host as SmartAssistantFragment
        val safeCopyFromNullable: SmartAssistantModel = smartAssistantList
            .get(1)
        safeCopyFromNullable.connectionState = 1347
        host.alexaTimeoutHandler
            .postDelayed(PresenterTimeoutRunnable(host, 3),
                20000L
            )
        host.postBindingUpdate(1)
    }

    /**
     * In mode 2, a name matching the localized amazon_alexa string with Alexa pair status 1, or
     * the google_home string with Google pair status 1, gets apiRequest 2 and apiStatus 1347 and
     * an event is logged. Other names get apiRequest 0, and any other mode gives every row
     * apiRequest equal to the mode. Example: mode 2, names [google, alexa], only alexa paired:
     * rows get 0 and 2.
     */
    fun initAssistantList(amazonLinked: Int) {
        val host = this.host as SmartAssistantFragment
        smartAssistantList = ArrayList<SmartAssistantModel>()
        for (str in integrationList as Array<String>) {
            if (amazonLinked == 2) {
                // Gateway details are fetched again for each name.
                val gatewayDetail: GatewayDetails = (wakeLock as GatewayRepository).getGatewayDetails()
                if ((str == host.getString(R.string.amazon_alexa) && gatewayDetail.getAlexaPairStatus() == 1) ||
                    str == host.getString(R.string.google_home) && gatewayDetail.getGoogleHomePairStatus() == 1) {
                    host.logEvent(1254, 8, 1, null)
                    smartAssistantList.add(SmartAssistantModel(str,
                        apiRequest = amazonLinked,
                        apiStatus = 1347
                    ))
                } else {
                    smartAssistantList.add(SmartAssistantModel(str, apiRequest = 0))
                }
            } else {
                smartAssistantList.add(SmartAssistantModel(str,
                    apiRequest = amazonLinked
                ))
            }
        }
    }

    fun showConnectingDialog(timeOut: Int, assistant: String) {
        val host = this.host as SmartAssistantFragment
        // With a complete config in the gateway's region, the integration steps show at once, with
        // no dialog, timeout or scene clearing.
        if (!isConfigIncomplete() && matchesIotEndpoint()) {
            host.showIntegrationSteps(assistant)
            return
        }
        // A timeout with code 2 is armed before the dialog is built, so it runs even if building
        // the dialog fails later.
        host.downloadConfigTimeoutHandler
            .postDelayed(PresenterTimeoutRunnable(host, 2),
                20000L
            )
        // Any assistant other than "ALEXA" gets the Google Home message.
        val string = host.getString(if (assistant == "ALEXA")
            R.string.connecting_to_alexa
        else
            R.string.connecting_to_google_home
        )
        val activity = host.requireActivity()
        val dialog = Dialog(activity, R.style.DialogThemeFade)
        val binding: ProgressBinding = DataBindingUtil.inflate(
            LayoutInflater.from(activity), R.layout.integration_connection_dialog,
            null, false
        )
        binding.messageText.text = string
        dialog.setContentView(binding.root)
        // The dialog is not cancelable, so only code that dismisses host.pendingDialog closes it.
        dialog.setCancelable(false)
        dialog.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
        LightingUtils.showSpinner(activity, binding.progressBar)
        dialog.show()
        // Kept on the fragment so showFailureDialog can dismiss it later.
        host.pendingDialog = dialog
        LightingUtils.setDialogWidth(host.requireActivity(), host.pendingDialog)
        host.logEvent(1254, 8, timeOut, null)
        // Only the call from onStateChanged (state 1901) passes 1, which logs the extra event
        // 1283.
        if (timeOut == 1) {
            host.logEvent(1283, 8, timeOut, null)
        }
        (workSource as GatewayController).clearScenes()
        // Remembered in ToggleState so showFailureDialog can choose its title and its retry
        // target.
        ToggleState.getInstance().integrationType = assistant
    }

    /**
     * Row 1's endTimeStamp is set to 1 before the token goes to linkIntegration; this throws if
     * the list has fewer than two rows.
     */
    fun onAlexaTokenReceived(accessToken: String) {
        val safeCopyFromNullable: SmartAssistantModel = smartAssistantList
            .get(1)
        safeCopyFromNullable.endTimeStamp = 1
        (host as SmartAssistantFragment).logEvent(1254, 6, 1, null)
        linkIntegration("ALEXA", accessToken)
    }

    /**
     * The gateway's unique id and the config's status URL are passed as read, null URL included,
     * into updateCredentials.
     */
    fun linkIntegration(assistantType: String, assistantToken: String) {
        val repository: GatewayController = workSource as GatewayController
        val uniqueID: String = (wakeLock as GatewayRepository).getGatewayDetails()
            .getGwUniqueId()
        val statusUrl: String? = (context as AppDataManager).getAppState()
            .configDetails
            .getIntegrationStatusUrl()
        repository.updateCredentials(assistantType, uniqueID, assistantToken, statusUrl)
    }

    /**
     * The IoT endpoint is not checked here; showConnectingDialog pairs this with
     * matchesIotEndpoint.
     */
    fun isConfigIncomplete(): Boolean {
        val config: ConfigDetails? = (context as AppDataManager).getAppState().configDetails
        return if (config == null || config.getIntegrationStatusUrl() == null || config.getEnableAlexaLinkUrl() == null || config.getAlexaAppLink() == null) true else false
    }

    /**
     * Only connectionState changes (to 1346); the rebind shows it.
     */
    fun markAssistantStopped(index: Int) {
        smartAssistantList[index].connectionState = 1346
        (host as SmartAssistantFragment).postBindingUpdate(index)
    }

    /**
     * Dispatches on the row's current state; any state not listed does nothing.
     */
    fun onStateChanged(model: SmartAssistantModel, assistant: String) {
        val host = this.host as SmartAssistantFragment
        val newState = model.state
        val responseCode: Int
        when (newState) {
            1901 -> showConnectingDialog(1, assistant)
            // The first argument to showLetsStartDialog is 1 for ALEXA and 0 otherwise, alongside
            // the matching string, icon and content-description keys.
            1903 -> {
                integrationType = assistant
                if (assistant == "ALEXA") {
                    state = 1015
                    host.showLetsStartDialog(1,
                        R.string.you_are_required_signin_alexa,
                        R.drawable.ic_alexa,
                        "Alexa_LetsStart_header",
                        "Alexa_LetsStart_msg"
                    )
                } else {
                    state = 1014
                    host.showLetsStartDialog(0,
                        R.string.you_are_required_sigin,
                        R.drawable.google_icon_one,
                        "Google_LetsStart_header",
                        "Google_LetsStart_msg"
                    )
                }
            }
            // These states are passed up to the fragment's own host as a Bundle carrying the
            // assistant, the state and the row's resultCode under
            // DISABLE_SMART_ASSISTANT_FRAGMENT_EVENT.
            1905, 1906, 1908, 1909, 1910 -> {
                responseCode = model.resultCode
                val list: Bundle = Bundle()
                list.putString("INTEGRATION_TYPE", assistant)
                list.putInt("INTEGRATION_STATE", newState)
                list.putInt("RESPONSE_CODE", responseCode)
                host.host
                    .handleEvent(list, "DISABLE_SMART_ASSISTANT_FRAGMENT_EVENT")
            }
            1907 -> host.showIntegrationSteps(assistant)
        }
    }

    /**
     * connectionState 1348 logs outcome 2 with no message; any other value logs outcome 3 with
     * errorMessage, which may be null.
     */
    fun updateAssistantState(index: Int, connectionState: Int, eventId: Int, errorMessage: String?) {
        val host = this.host as SmartAssistantFragment
        smartAssistantList[index].connectionState = connectionState
        if (connectionState == 1348) {
            host.logEvent(eventId, 6, 2, null)
        } else {
            host.logEvent(eventId, 6, 3, errorMessage)
        }
        host.postBindingUpdate(index)
    }

    /**
     * ALEXA maps to row 1 with event 1254, GOOGLE_HOME to row 0 with event 1255, and other names
     * are ignored. The index argument is what becomes the row's connectionState, and result
     * becomes the logged message.
     */
    fun onIntegrationResult(index: Int, assistant: String, result: String) {
        if (assistant.contentEquals("ALEXA")) {
            updateAssistantState(1, index, 1254, result)
            return
        }
        if (assistant.contentEquals("GOOGLE_HOME")) {
            updateAssistantState(0, index, 1255, result)
        }
    }

    /**
     * Dismisses a showing pendingDialog, then builds the failure dialog with a cancel action
     * (PresenterDialogListener code 0) and a retry action (ClickHandler code 10 carrying the
     * assistant). The new dialog is stored as pendingDialog.
     */
    fun showFailureDialog() {
        val host = this.host as SmartAssistantFragment
        var dialog: Dialog? = null
        if (host.pendingDialog != null && host.pendingDialog!!.isShowing()) {
            host.pendingDialog?.dismiss()
        }
        val strRes1: Int
        // A null or non-ALEXA type selects the Google Home text.
        strRes1 = if (ToggleState.getInstance().integrationType == "ALEXA") {
            R.string.unable_to_connect_to_alexa
        } else {
            R.string.unable_to_connect_to_google_home
        }
        // Read before the type is cleared at the end, so the retry handler still gets the
        // assistant.
        val string: String = ToggleState.getInstance().integrationType
        val strRes2 = host.getString(strRes1)
        val strRes3 = host.getString(R.string.please_check_your_internet_con)
        val activity = host.requireActivity()
        val strRes4 = host.getString(R.string.cancel_)
        val strRes5 = host.getString(R.string.try_again_small)
        val integration: PresenterDialogListener = PresenterDialogListener(host,
            0)
        val quantity: ClickHandler = ClickHandler(
            10, host, string)
        dialog = Dialog(activity, R.style.DialogThemeFade)
        val binding: ItemInfoBaseBinding = DataBindingUtil.inflate(
            LayoutInflater.from(activity), R.layout.integration_connection_failure_dialog,
            null, false
        )
        binding.titleText.setText(strRes2)
        binding.subtitleText.setText(strRes3)
        val tvCancel: TextView = binding.valueText
        tvCancel.setText(strRes4)
        // Content descriptions are the button labels with "_btn" appended.
        tvCancel.setContentDescription("${strRes4}_btn")
        val tvTryAgain: TextView = binding.detailText
        tvTryAgain.setText(strRes5)
        tvTryAgain.setContentDescription("${strRes5}_btn")
        tvCancel.setOnClickListener(integration)
        tvTryAgain.setOnClickListener(quantity)
        dialog.setContentView(binding.root)
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        host.pendingDialog = dialog
        LightingUtils.setDialogWidth(host.requireActivity(), host.pendingDialog)
        // Cleared so a later failure starts without a remembered assistant.
        ToggleState.getInstance().integrationType = null
        host.logEvent(1254, 8, 3, null)
    }

    /**
     * Handles row 0's stored sign-in. With no saved auth state, an authorization exception, or
     * neither an access nor a refresh token, it shows the orange status and sets state 1903.
     * Otherwise it sets connectionState 1347, arms a 20-second timeout with code 1 and requests
     * fresh tokens.
     */
    fun updateStatusIcon(holder: IntegrationTypeViewHolder) {
        val host = this.host as SmartAssistantFragment
        val ld: AppDataManager = context as AppDataManager
        if (ld.getAuthState() == null) {
            holder.showStatus(R.drawable.circular_view_orange, "status_orange_google_assistant")
            smartAssistantList[0].state = 1903
            return
        }
        // jsonDeserialize throws JSONException on malformed saved state; nothing here catches it.
        val authState: AuthState = AuthState.jsonDeserialize(ld.getAuthState())
        if (authState.authorizationException != null || (authState.getAccessToken() == null && authState.getRefreshToken() == null)) {
            holder.showStatus(R.drawable.circular_view_orange, "status_orange_google_assistant")
            smartAssistantList[0].state = 1903
            return
        }
        val safeCopyFromNullable: SmartAssistantModel = smartAssistantList
            .get(0)
        safeCopyFromNullable.connectionState = 1347
        host.googleTimeoutHandler
            .postDelayed(PresenterTimeoutRunnable(host, 1),
                20000L
            )
        host.postBindingUpdate(0)
        host.logEvent(1253, 2, 1, null)
        // AppAuth refreshes the tokens if needed, then calls IdTokenCallback with code 3.
        authState.performActionWithFreshTokens(host.authService,
            IdTokenCallback(host, 3)
        )
    }

    /**
     * Rebuilds the rows in mode 2, so pair status is re-read from the gateway. It then restarts
     * the config timeout, clears scenes and rebinds rows 1 and 0.
     */
    fun restart() {
        val host = this.host as SmartAssistantFragment
        initAssistantList(2)
        host.startConfigTimeout()
        (workSource as GatewayController).clearScenes()
        host.postBindingUpdate(1)
        host.postBindingUpdate(0)
    }

}
