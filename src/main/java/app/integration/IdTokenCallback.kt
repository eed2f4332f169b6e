/*
 * Receives the result of an AppAuth token action and routes the ID token to one of four screens
 * chosen by key: 0 to DisableSmartAssistantFragment, 1 to GeneratePasscodeFragment, 2 to
 * PasscodeStepsFragment, and any other key to SmartAssistantFragment. The fragment is cast to that
 * type, so a key that does not match the fragment passed in throws ClassCastException. Each path
 * logs event 1253 with sub-type 2 when an ID token arrives, or sub-type 3 with a formatted message
 * when it is null. Only the ID token is used, never the access token.
 */
package app.integration

import app.filter2.ActionBarFragment
import app.handlers.ErrorLogger
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException

class IdTokenCallback internal constructor(private val fragment: ActionBarFragment, private val key: Int) : AuthState.AuthStateAction {
    override fun execute(accessToken: String?, idTokenObtained: String?, exception: AuthorizationException?) {
        when (key) {
            0 -> {
                val fragmentX = fragment as DisableSmartAssistantFragment
                idTokenObtained?.let {
                    fragmentX.logEvent(1253, 2, 2, null)
                    val presenter = fragmentX.mPresenter
                    presenter.view.logEvent(1255, 7, 1, null)
                    val requestManager = presenter.requestManager
                    val appDataManager = presenter.appDataManager
                    // Sends the ID token under GOOGLE_HOME together with the passcode URL and
                    // region read from the app config.
                    requestManager.requestIntegration(
                        "GOOGLE_HOME", it,
                        appDataManager.getConfig().integrationConfig.passCodeUrl,
                        appDataManager.getConfig().integrationConfig.region
                    )
                } ?: fragmentX.logEvent(1253, 2, 3,
                    ErrorLogger.format("3 ID token is null", exception?.message))
            }
            1 -> {
                val fragmentX = fragment as GeneratePasscodeFragment
                idTokenObtained?.let {
                    fragmentX.logEvent(1253, 2, 2)
                    val presenter = fragmentX.mPresenter
                    presenter.view.logEvent(1255, 7, 1)
                    val requestManager = presenter.requestManager
                    val appDataManager = presenter.appDataManager
                    requestManager.requestIntegration(
                        "GOOGLE_HOME", it,
                        appDataManager.getConfig().integrationConfig.passCodeUrl,
                        appDataManager.getConfig().integrationConfig.region
                    )
                } ?: fragmentX.logEvent(1253, 2, 3,
                    ErrorLogger.format("4 ID token is null", exception?.message))
            }
            2 -> {
                val fragmentX = fragment as PasscodeStepsFragment
                idTokenObtained?.let {
                    fragmentX.logEvent(1253, 2, 2, null)
                    // Runs a PasscodeTaskRunnable with mode 1 and the token on the activity's UI
                    // thread rather than the calling thread.
                    fragmentX.mActivity.runOnUiThread(PasscodeTaskRunnable(1,
                        fragmentX, it))
                } ?: fragmentX.logEvent(1253, 2, 3,
                    ErrorLogger.format("2 ID token is null", exception?.message))
            }

            else -> {
                val fragmentX = fragment as SmartAssistantFragment
                idTokenObtained?.let {
                    val presenter = fragmentX.mPresenter
                    // Marks the first assistant entry as requesting before linking, so the list
                    // must not be empty.
                    presenter.smartAssistantList[0].apiRequest = 1
                    presenter.view.logEvent(1255, 6, 1, null)
                    presenter.linkIntegration("GOOGLE_HOME", it)
                    fragmentX.logEvent(1253, 2, 2, null)
                } ?: fragmentX.let { fragmentX ->
                    val presenter = fragmentX.mPresenter
                    // On a null token the first entry is marked failed with apiStatus 1346 and
                    // accessTokenFailure. The binding update for position 0 is posted before
                    // integrationState becomes 1903.
                    presenter.smartAssistantList[0].apply {
                        apiStatus = 1346
                        accessTokenFailure = true
                    }.also {
                        presenter.view.postBindingUpdate(0)
                        it.integrationState = 1903
                    }
                    fragmentX.logEvent(1253, 2, 3,
                        ErrorLogger.format("1 ID token is null", exception?.message))
                }
            }
        }

    }
}
