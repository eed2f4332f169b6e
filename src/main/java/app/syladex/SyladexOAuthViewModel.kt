/*
 * Holds the sign-in state that the fragment's screens share: OAuth client settings, the current
 * screen type, the request state token, the auth code, the integration status and several event
 * streams. Each mutable holder is paired with a read-only property that points to the same object,
 * so writes made through the mutable name reach observers of the read-only one. The alias
 * properties likewise point to existing streams rather than creating new ones.
 */
package app.syladex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.util.CryptoUtils
import com.selravik.tradfri.lighting.shared.model.SyladexOAuthInfo
import com.selravik.tradfri.lighting.shared.syladex.SyladexOAuthIntegrationStatus
import com.selravik.tradfri.lighting.shared.syladex.SyladexOAuthViewType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.data3.GatewayController
import app.data3.GatewayRepository

class SyladexOAuthViewModel(val apiManager: GatewayController, val dataManager: GatewayRepository) : BaseViewModel() {

    /**
     * Two entries are decrypted with CryptoUtils when the view model is constructed; the
     * fragment's login URL reads clientId, scope and redirectUri from this object.
     */
    val oauthInfo = SyladexOAuthInfo(
        CryptoUtils.decryptData("00/dQ8pR5QK00Si/rfSd2ufmyKTjiHgUPiPjRooQIZUqyrkMDdgYNYmYkjLFVOtTt2Guletmjrj9jwK4uE99Zg=="),
        "playback-control-all",
        "/app2app/syladex",
        "https://redirect.example/app2app/syladex",
        CryptoUtils.decryptData("wlEHZgiwOZrPiyRVsgW3qAoUYi1ood4IwqVXlpoul8t1cjB5W3/XtfcTOTHSKaLIPqFCB3QSw7/cFd/v6pdBPA==")
    )

    val stateTokenState: MutableLiveData<String> = MutableLiveData("")

    val stateTokenLiveData: LiveData<String> = stateTokenState

    val loginEvent = SingleLiveEvent<Any?>()

    /**
     * Set to true when the login page is composed and passed to the web view helper as a read-only
     * flow.
     */
    val isLoadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val isLoading: StateFlow<Boolean> = isLoadingState

    var isLoginInProgress: Boolean = false

    val refreshEvent = SingleLiveEvent<Any?>()

    val speakerListEvent = SingleLiveEvent<Any?>()

    val failureEvent = SingleLiveEvent<Any?>()

    /**
     * Null means no screen has been chosen yet; the fragment seeds the type from its arguments
     * only in that case.
     */
    val screenTypeState: MutableStateFlow<SyladexOAuthViewType?> = MutableStateFlow(null)

    val screenTypeLiveData: StateFlow<SyladexOAuthViewType?> = screenTypeState

    fun setScreenType(screenType: SyladexOAuthViewType) {
        screenTypeState.value = screenType
    }

    var isSpinnerShowing = false

    /** Under the names the gateway's status receiver reads. */
    var isAuthInProgress: Boolean
        get() = isLoginInProgress
        set(value) { isLoginInProgress = value }

    /** Set while the account is being linked again; the gateway's next status completes it. */
    var isRelinkRequested = false
    /**
     * Same object as speakerListEvent, so a value posted here reaches the fragment's speaker-list
     * observer (index 3).
     */
    val relinkCompletedEvent get() = speakerListEvent
    /**
     * Same object as refreshEvent, which the fragment passes to the handler with index 1.
     */
    val hideProgressEvent get() = refreshEvent
    /**
     * Same holder as statusState, so writes here reach the fragment's status observer (index 5).
     */
    val integrationStatus get() = statusState

    val authCodeState: MutableLiveData<String> = MutableLiveData("")

    val authCodeLiveData: LiveData<String> = authCodeState

    val statusState: MutableLiveData<SyladexOAuthIntegrationStatus?> = MutableLiveData(null)

    val statusLiveData: LiveData<SyladexOAuthIntegrationStatus?> = statusState
}
