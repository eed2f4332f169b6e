/*
 * Serves as one listener object for several unrelated callbacks: target holds the object each
 * callback acts on, and kind chooses the branch only in onActivityResult. Scroll changes mark a
 * scrolling-content model as read to the end, menu dismissal clears an adapter's popup flag, and a
 * finished push-token task stores and registers the token. An activity result either logs for the
 * discovery screen or carries an OAuth sign-in. In that case the result intent becomes an
 * AuthState, the code is exchanged for tokens, and the token callback saves the state, reads the
 * e-mail from the ID token and logs success or failure. Each callback casts target to its own
 * type, so target has to match the callback an instance is registered for.
 */
package app.scene

import androidx.lifecycle.ViewModelProvider

import android.app.Activity
import android.content.IntentSender
import android.util.Log
import android.util.SparseArray
import android.view.Display
import androidx.core.widget.NestedScrollView
import org.eclipse.jetty.client.ConnectionPool
import org.eclipse.jetty.client.HttpDestination
import org.eclipse.jetty.client.http.HttpClientTransportOverHTTP
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Locale
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import app.base.BaseFragment
import app.data.DataRepository
import app.data3.GatewayController
import app.gateway.BaseGatewayActivity
import app.integration.GoogleHomeStepsFragment
import app.integration.PasscodeStepsFragment
import app.layout.LightingUtils
import app.layout.LocaleUtility
import android.util.Base64
import android.widget.Toast
import app.analytics.Logger2
import com.selravik.tradfri.lighting.R
import java.nio.charset.Charset
import org.json.JSONObject
import app.menu.MenuDismissListener
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse
import app.scroll.ScrollingContentFragment
import app.scroll.viewmodel.ScrollingContentViewModel
import app.ui.groups.SyladexListAdapter
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity

class DispatchingListener : androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>,
    NestedScrollView.OnScrollChangeListener, MenuDismissListener, com.google.android.gms.tasks.OnCompleteListener<String> {
    /**
     * Kinds 11 and 22 have their own cases in onActivityResult, and every other value takes the
     * Google Home branch.
     */
    val kind: Int
    /**
     * Each callback casts this to a different type, and a mismatched target throws
     * ClassCastException at the cast.
     */
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Fires only when the last child exists, scrollY has reached that child's height minus the
     * view's height, and the scroll moved down. For example, a 2000-pixel child in an 800-pixel
     * view gives a threshold of 1200. Scrolling from 1150 to 1200 qualifies, but moving up from
     * 1300 to 1250 does not.
     */
    fun checkScrolledToEnd(view: NestedScrollView, scrollY: Int, oldScrollY: Int) {
        val fragment = target as ScrollingContentFragment
        if (view.getChildAt(view.childCount - 1) != null &&
            scrollY >= view.getChildAt(view.childCount - 1).measuredHeight - view.measuredHeight &&
            scrollY > oldScrollY
        ) {
            // The fragment-scoped provider returns the same model on every scroll event. Once its
            // state is completed, the flags are no longer set.
            val model = ViewModelProvider(fragment).get(ScrollingContentViewModel::class.java)
            if (!model.state.completed) {
                model.scrolledToEnd.set(true)
                model.continueEnabled.set(true)
            }
        }
    }

    /**
     * Only the vertical positions are used, and the horizontal values are ignored.
     */
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        checkScrolledToEnd(v, scrollY, oldScrollY)
    }

    override fun onActivityResult(result: androidx.activity.result.ActivityResult) {
        when (kind) {
            11 -> {
                val activity = target as GatewayDiscoveryActivity
                // granted is computed, but both branches make the same Logger2.log call with the
                // activity's logTag.
                val granted = result.resultCode == Activity.RESULT_OK
                val tag = activity.logTag
                if (granted) {
                    Logger2.log(tag)
                } else {
                    Logger2.log(tag)
                }
            }
            22 -> {
                val integrationHelper: BaseFragment = target as PasscodeStepsFragment
                val activityResult = result
                // The token exchange runs only for an OK result with data and a parsed
                // authorization response. Any other result ends here with nothing logged.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val resIntent = activityResult.data
                    if (resIntent != null) {
                        val resp = AuthorizationResponse.fromIntent(resIntent)
                        val err = AuthorizationException.fromIntent(resIntent)
                        // The AuthState starts from the authorization response and any exception,
                        // and the token callback later updates it with the token response.
                        val mAuthState = AuthState(resp, err)
                        if (resp != null) {
                            val authService = AuthorizationService(integrationHelper.activityContext)
                            // A new AuthorizationService is created for each result and disposed
                            // inside the callback before the result is passed on. The token
                            // exception is forwarded for error handling.
                            authService.performTokenRequest(resp.createTokenExchangeRequest()) { response, exception -> authService.dispose(); passcodeTokenReceived(integrationHelper as PasscodeStepsFragment, mAuthState, response, exception) }
                        }
                    }
                }
            }
            else -> {
                // This is the same flow as kind 22, except the token callback's exception is
                // dropped. A failed exchange therefore reaches googleHomeTokenReceived only as a
                // null response and ends in the failure log.
                val integrationHelper: BaseFragment = target as GoogleHomeStepsFragment
                val activityResult = result
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val resIntent = activityResult.data
                    if (resIntent != null) {
                        val resp = AuthorizationResponse.fromIntent(resIntent)
                        val err = AuthorizationException.fromIntent(resIntent)
                        val mAuthState = AuthState(resp, err)
                        if (resp != null) {
                            val authService = AuthorizationService(integrationHelper.activityContext)
                            authService.performTokenRequest(resp.createTokenExchangeRequest()) { response, _ -> authService.dispose(); googleHomeTokenReceived(mAuthState, integrationHelper as GoogleHomeStepsFragment, response) }
                        }
                    }
                }
            }
        }
    }

    /** The push token the messaging client hands over at the home screen's start (the token task's listener). */
    override fun onComplete(task: com.google.android.gms.tasks.Task<String>) {
        // target has to be a DataRepository whose first member is an AppDataManager and whose
        // second is a GatewayController.
        val repo = target as DataRepository
        val controller = repo.second as GatewayController
        val preference = repo.first as AppDataManager
        // Only a successful task yields a token. It is saved and registered when the stored token
        // is empty, differs from the new one, or was never registered.
        if (task.isSuccessful) {
            val token = task.result

            if (android.text.TextUtils.isEmpty(preference.getPushToken()) ||
                (preference.getPushToken() != token)) {
                preference.setPushToken(token)
                // The stored token is replaced before registration, and the id passed comes from
                // the extension members at the end of this class.
                controller.registerPushToken(token, preference.getProfile().id, true)
            } else if (!preference.isPushTokenRegistered()) {
                preference.setPushToken(token)
                controller.registerPushToken(token, preference.getProfile().id, true)
            }
        }
    }

    override fun onDismiss() {
        (target as SyladexListAdapter).isPopupShown = false
    }

    /** The passcode steps' sign-in token: its auth state saved and the signed-in e-mail shown (kind 7 of the merged token callback). */
    private fun passcodeTokenReceived(owner: PasscodeStepsFragment, arg: AuthState, response: TokenResponse?, exception: AuthorizationException?) {

        val passcodeFragment = owner
        val authState = arg

        val controller = passcodeFragment.presenterPasscode
        val view = controller.view

        // Any exception logs the failure event (last argument 3) and returns before the auth state
        // is touched. Only code 3 calls onTokenRejected, and every other code just writes a debug
        // log.
        if (exception != null) {

            view.logEvent(1249, 2, 3, null)

            when (exception.code) {

                1, 2 -> {
                    Logger2.logDebug("be.b")
                }

                3 -> {
                    view.onTokenRejected()
                }

                else -> {
                    Logger2.logDebug("be.b")
                }
            }

            return

        }

        // A null response, or one without an ID token, leaves result null and ends in the failure
        // log below.
        authState.update(response, null)

        var result: Unit? = null

        if (response != null) {

            val token: kotlin.String? = response.idToken

            if (token != null) {

                // The serialized state is stored before onAuthStateSaved runs.
                controller.appDataManager.setAuthState(authState.jsonSerializeString())
                controller.onAuthStateSaved()

                // The e-mail is read from the payload part of the ID token
                val parts: kotlin.collections.List<kotlin.String> = token.split(".")
                // For a token "h.p.s", parts[1] is "p", which is decoded as URL-safe Base64 and
                // read with the default charset. A token without a dot throws
                // IndexOutOfBoundsException here, and a payload that is not JSON makes JSONObject
                // throw.
                val bytes: ByteArray = Base64.decode(
                    parts[1], Base64.URL_SAFE
                )
                val payload: kotlin.String = kotlin.text.String(
                    bytes,
                    Charset.defaultCharset()
                )
                val jsonBody = JSONObject(payload)

                // A payload without an email field skips the display but still counts as success.
                if (jsonBody.has("email")) {

                    val email: kotlin.String =
                        jsonBody.getString("email")

                    view.showSignedInEmail(email)

                }

                // Success is logged with last argument 2. Every path that returns normally logs
                // exactly one of 2 or 3.
                view.logEvent(1249, 2, 2, null)

                result = Unit

            }

        }

        if (result == null) {

            view.logEvent(1249, 2, 3, null)

        }
    }

    /** The Google Home steps' sign-in token: its auth state saved, the steps moved on and the account linked (kind 8 of the merged token callback). */
    private fun googleHomeTokenReceived(owner: AuthState, arg: GoogleHomeStepsFragment, response: TokenResponse?) {

        val authState = owner
        val googleHomeStepsFragment = arg

        // Unlike the passcode path, this has no exception check, and the AuthState is updated even
        // when response is null.
        authState.update(response, null)

        var result: Unit? = null

        if (response != null) {

            val token: kotlin.String? = response.idToken

            if (token != null) {

                googleHomeStepsFragment
                    .getAppDataManager()
                    .setAuthState(
                        authState.jsonSerializeString()
                    )

                val viewModel =
                    googleHomeStepsFragment.viewModel

                val stepUpdates =
                    viewModel.stepChanged

                val arrayList2 =
                    viewModel.integrationStepsAdapterModelListData

                // Each step's status is written before its index is posted to stepChanged, so
                // index 1 and then index 2 are posted with their new statuses already in place.
                arrayList2[1].status = 1145

                stepUpdates.setValue(1)

                val arrayList3 =
                    viewModel.integrationStepsAdapterModelListData

                arrayList3[2].status = 1143

                stepUpdates.setValue(2)

                GoogleHomeStepsViewModel.logEvent(viewModel, 1258, 2, 1)

                // With the certificate flag at 1, the ID token goes straight to linkGoogleHome.
                // Any other value requests a certificate instead, without the token.
                if (viewModel.dataManager.getGatewayDetails()
                        .getCertificateProvisioned() == 1
                ) {

                    viewModel.linkGoogleHome(token)

                } else {

                    viewModel.requestCertificate()

                }

                // The payload is decoded as in the passcode path, and the address is shown in a
                // short Toast after the you_signin_with text and a space.
                val parts: kotlin.collections.List<kotlin.String> = token.split(".")
                val bytes: ByteArray = Base64.decode(
                    parts[1], Base64.URL_SAFE
                )
                val payload: kotlin.String = kotlin.text.String(
                    bytes,
                    Charset.defaultCharset()
                )
                val jsonBody = JSONObject(payload)

                if (jsonBody.has("email")) {

                    val email: kotlin.String =
                        jsonBody.getString("email")

                    Toast.makeText(
                        googleHomeStepsFragment.hostActivity,
                        googleHomeStepsFragment.getString(
                            R.string.you_signin_with
                        ) + " " + email,
                        Toast.LENGTH_SHORT
                    ).show()

                }

                // Success is logged here even when the payload has no email field.
                googleHomeStepsFragment.logEvent(1249, 2, 2, null)

                result = Unit

            }

        }

        if (result == null) {

            googleHomeStepsFragment.logEvent(1249, 2, 3, null)

        }
    }

    // Library members under the names the callbacks above call.
    private fun AppDataManager.getProfile() = getAppState()
    /**
     * id reads gwUuid from the app state, so that field is what registration sends as appUid.
     */
    private val app.analytics.AppDataModel.id: String? get() = gwUuid
    /** The gateway request that registers the token (mode 1 of shared.manager.ActionBroadcastReceiver). */
    private fun GatewayController.registerPushToken(token: String?, appUid: String?, enabled: Boolean) = createGroup(token, appUid, enabled)
}
