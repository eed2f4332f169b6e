package app.install.callbacks

import android.util.Log
import android.widget.TimePicker
import androidx.profileinstaller.ProfileInstallReceiver
import app.analytics.DebugLogger
import app.auth.TokenCallback
import app.auth.error.AuthorizationError
import app.auth.result.AuthorizationResult
import app.callback.CallbackResult
import app.connection.ConnectionClient
import app.connection.ResultHandler
import app.core.InstallResultCallback
import app.core.RequestResult
import app.integration.PasscodeTaskRunnable
import app.integration.SmartAssistantFragment
import app.layout.LightingUtils
import app.listener.ConnectionListener
import app.sunrise.CustomTimeFragment
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler
import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper
import network.requests.AccessoryUpdater
import java.util.Locale

/**
 * The library callbacks R8 merged into ResultCallbackAdapter (profile installer, connection
 * results), with app callbacks that nothing creates it for any more (the assistant's sign-in,
 * accessory update responses); this file stays out of the build.
 * One adapter implements several callback interfaces. The delegate must match the callback in use
 * (SmartAssistantFragment for auth, CustomTimeFragment for deliverTime), or the cast throws.
 */
class ResultCallbackAdapterLibraryParts(@JvmField var delegate: Any?) :
    NetworkResponseHandler, ConnectionListener,
    TokenCallback, InstallResultCallback {

    constructor() : this(null)

    override fun onAuthorized(authorizeResult: Any) {
        val result = authorizeResult as AuthorizationResult
        val component = delegate as SmartAssistantFragment
        val activity = component.hostActivity
        // Handling is posted to the UI thread; with no host activity the result is dropped.
        activity?.runOnUiThread(
            PasscodeTaskRunnable(
                5,
                result,
                component
            )
        )
    }

    override fun onConnected(requestToken: Any?) {
        requestToken as CallbackResult?
        val client = delegate as ConnectionClient
        val manager = client.pendingState
        var token: RequestResult? = null
        // The flag write and the token read happen under the manager's lock; delivery happens
        // after the lock is released.
        synchronized(manager) {

            manager.k = false
            token = (manager.i_2 as androidx.emoji2.text.e_2).c as RequestResult?
        }
        // Nothing is delivered when no token was stored.
        token?.let {
            (manager.l as ResultHandler).deliverResult(it,
                2441)
        }
    }

    override fun onAuthError(error: Any?) {
        val authError = error as AuthorizationError?
        val component = delegate as SmartAssistantFragment
        val activity = component.hostActivity
        activity?.runOnUiThread(
            PasscodeTaskRunnable(
                4,
                component,
                authError
            )
        )
    }

    override fun onInstallResult(resultCode: Int, throwable: Any?) {
        val resultMessage = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        // Only codes 6, 7 and 8 are logged as errors, with the throwable. Every code, including
        // unknown ones with an empty message, is passed to the receiver.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", resultMessage, throwable as Throwable?)
        }
        (delegate as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun onError(error: String, errorCode: Int) {
        DebugLogger.logDebug((delegate as AccessoryUpdater).tag)
    }

    override fun onSuccess(response: ObserverResponseWrapper) {
        val tag = (delegate as AccessoryUpdater).tag
        response.toString()
        DebugLogger.logDebug(tag)
    }
}
