package app.ui.binding

import android.os.Bundle
import android.widget.TextView
import androidx.databinding.InverseBindingListener
import app.analytics.Logger2
import app.animation.BasicFloatAnimation
import app.animation.FloatAnimation
import app.animation.IndexedAnimations
import app.auth.AuthorizeCallback
import app.authresult.AuthorizeResult
import app.dialogs.EditTextDialog
import app.dispatch2.AuthError
import app.integration.DisableSmartAssistantFragment
import app.layout.CommonHelpers
import app.media.TimedItemSource
import app.popup.DismissListener
import app.provider.ValueProvider
import app.text.TextViewWrapper
import network.requests.AccessoryUpdater
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler
import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper

/**
 * The library callbacks R8 merged into MultiTypeCallback (text-view wrapper, float animations,
 * item ids, value provider), with app callbacks that nothing creates it for any more (an accessory
 * update's response, the assistant's sign-in result, an edit dialog's dismissal); this file stays
 * out of the build.
 * One class serves several callback interfaces. Kind picks the branch in onChange, and each method
 * casts target to the type it expects, so a target of another type throws ClassCastException.
 */
class MultiTypeCallbackLibraryParts(
    val kind: Int
) : InverseBindingListener, ValueProvider, IndexedAnimations, TimedItemSource, NetworkResponseHandler,
    AuthorizeCallback, DismissListener {

    var target: Any? = null

    constructor(target: Any?, kind: Int) : this(kind) {
        this.target = target
    }


    constructor(view: TextView) : this(3) {
        target = TextViewWrapper(view)
    }

    constructor() : this(5) {
        target = BasicFloatAnimation(0.01f)
    }

    override fun get(): Any? {
        return target
    }

    /**
     * The index is ignored, so every position gets the same animation.
     */
    override fun get(index: Int): FloatAnimation? {
        return target as BasicFloatAnimation?
    }

    override fun onDismiss() {
        (target as EditTextDialog).showing = false
    }

    /**
     * Fixed answers: every item id is 0 and no id maps to a position.
     */
    override fun getItemId(position: Int): Long = 0L

    override fun getPosition(id: Long): Int = -1

    override fun getItems(id: Long): List<*>? {
        return target as List<*>?
    }

    override fun onError(code: String?, status: Int) {
    }

    override fun onSuccess(response: ObserverResponseWrapper?) {
        val target = this.target as AccessoryUpdater
        val tag = target.tag

        // Only a successful response that has a payload reaches the callback, as code 1 with the
        // payload under "RESPONSE_PAYLOAD". Every other response is only logged or ignored.
        if (response != null && response.isSuccess) {
            val payload = response.payloadString
            Logger2.logDebug(tag)

            if (payload != null) {
                val bundle = Bundle()
                bundle.putSerializable("RESPONSE_PAYLOAD", payload)
                target.mCallback.onResponse(target, 1, bundle)
                return
            }
            Logger2.logDebug(tag)
        }
    }

    override fun onResult(result: Any?) {
        val authorizeResult = result as AuthorizeResult
        val benchmark = target as DisableSmartAssistantFragment
        val tag = "yd.h"

        val token = authorizeResult.accessToken
        if (token != null) {
            // Status 2 marks a received token. The rest of the work runs on the UI thread and is
            // dropped when the fragment has no activity.
            benchmark.logEvent(1253, 1, 2, null)

            val activity = benchmark.getActivity()
            if (activity != null) {
                activity.runOnUiThread(androidx.compose.ui.platform.d0_2(29, benchmark, token))
            }
            return
        }

        Logger2.logDebug(tag)
        // Status 3 marks failure. onFailure logs the same code, with the error's message, which
        // may be null.
        benchmark.logEvent(1253, 1, 3, "3 Access token is null")
    }

    override fun onFailure(error: Any?) {
        val authError = error as AuthError?
        val tag = "yd.h"
        val message = authError?.message
        Logger2.logDebug(tag)
        val benchmark = target as DisableSmartAssistantFragment
        benchmark.logEvent(1253, 1, 3, authError?.message)
    }

    override fun getType(): Int = 1
}
