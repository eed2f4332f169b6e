package app.ui.binding

import app.analytics.Logger2
import androidx.databinding.InverseBindingListener
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import callback.TokenListener
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler
import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper
import animation2.ResponseCallback
import app.integration.GeneratePasscodeFragment
import app.integration.PasscodeTaskRunnable
import network.requests.GroupRequester
import app.layout.CommonHelpers

/**
 * Shared callback adapter; the type of [target] depends on which callback is invoked.
 */
class TokenCallbackAdapter(@JvmField val target: Any) : InverseBindingListener, ResponseCallback, NetworkResponseHandler, TokenListener {
    /**
     * Each callback casts target to its own type. A target of the wrong type throws
     * ClassCastException.
     */
    override fun get(flag: Int): Any = target

    /**
     * Method implemented for [NetworkResponseHandler]
     */
    override fun onError(message: String?, code: Int) {
        val uri = target as GroupRequester
        Logger2.logDebug(uri.tag)
        // Reports the failure's status code to the requester's own callback, as GroupRequester does.
        uri.callback.onResult(uri, code, null)
    }

    /**
     * Method implemented for [NetworkResponseHandler]
     */
    override fun onSuccess(responseModel: ObserverResponseWrapper) {
        val uri = target as GroupRequester
        val tag = uri.tag
        val text = responseModel.toString()
        Logger2.logDebug(tag)
        // Reports success to the requester's own callback with code 0x11 and no payload.
        uri.callback.onResult(uri, 0x11, null)
    }

    /**
     * Method will call on failure when  Calling generate token
     */
    override fun onTokenError(token: Any?) {
        val authError = token as AuthError?

        val uri = target as GeneratePasscodeFragment
        // A null failure is logged with a null message.
        uri.logError(1253, 1, 3, if (authError == null) null else authError.message)
        val logTag = uri.logTag
        authError?.message
        Logger2.logDebug(logTag)
    }

    /**
     * Method will call on success when  Calling generate token
     */
    override fun onTokenResult(token: Any?) {
        val uri = target as GeneratePasscodeFragment
        val rst = (token as AuthorizeResult)
        val str: String? = rst.accessToken
        // A null token is logged and the method returns without touching the UI.
        if (str == null) {
            uri.logError(1253, 1, 3, "4 Access token is null")
            Logger2.logDebug(uri.logTag)
            return
        }
        val activity = uri.activity
        // A detached fragment has no activity, so the token is dropped. The passcode task runs on
        // the UI thread.
        if (activity != null) {
            activity.runOnUiThread(PasscodeTaskRunnable(0, uri, str))
        }
    }

    /**
     * Copies the text field's content into the view model's hint text.
     */
    override fun onChange() {
        val uri = target as AccessoryDetailFragment
        val tracker = CommonHelpers.getTextString(uri.textField)

        val viewModel = uri.viewModel
        if (viewModel != null) {
            val hintText = viewModel.hintText
            // The typed text is dropped when there is no view model or no hintText.
            if (hintText != null) {
                hintText.setValue(tracker)
            }
        }
    }
}
