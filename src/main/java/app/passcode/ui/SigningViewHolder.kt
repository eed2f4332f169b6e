/*
 * Binds the sign-in row of the passcode steps and handles its single button. When offline, the
 * fragment's try-again dialog is shown. When online, the Alexa path authorizes through Amazon's
 * Login with Amazon SDK, and the other integration shows the fragment's own sign-in prompt.
 */
package app.passcode.ui

import android.view.View
import app.analytics.Logger2
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.ProfileScope
import app.integration.AmazonAuthorizationHandler
import app.integration.PasscodeStepsFragment
import app.layout.LightingUtils
import app.ui.BaseViewHolder
import java.util.Collections
import java.util.LinkedList

class SigningViewHolder(private val adapter: PasscodeAdapter, itemView: View) :
    BaseViewHolder(itemView), View.OnClickListener {
    private val binding = adapter.itemPasscodeSigningBinding
    val titleText = binding.headerDesc
    val subtitleText = binding.signStatusTitle
    val statusText = binding.signStatusDesc
    val dottedLine = binding.dottedLine
    val blueLine = binding.blueLine
    val iconImage = binding.doneIcon
    val divider = binding.circleView
    val signButton = binding.signButton

    init {
        signButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val presenter = adapter.presenter
        val view: PasscodeStepsFragment =
            presenter.view
        // The network check comes first, so neither sign-in path starts while offline.
        if (LightingUtils.isNetworkConnected(view.host)) {
            if (presenter.isAlexaIntegration) {
                Logger2.logDebug(PasscodeStepsFragment::class.java.name)
                view.logEvent(1249, 1, 1, null)
                val requestContext = view.requestContext
                val amazonAuthorizationHandler =
                    AmazonAuthorizationHandler(
                        view,
                        1
                    )
                // The handler is built with the fragment and the value 1 and registered on the
                // request context before authorize is called. Because the request is built from
                // that same context, the authorization outcome has a listener to reach.
                requestContext.registerListener(amazonAuthorizationHandler)
                // One scope, with the user's data returned.
                AuthorizationManager.authorize(AuthorizeRequest.Builder(view.requestContext).addScopes(ProfileScope.profile())
                    .shouldReturnUserData(true).build())
            } else {
                // The non-Alexa integration leaves the whole sign-in flow to the fragment.
                view.showSignInPrompt()
            }
        } else {
            view.showTryAgainDialog()
        }
    }

    // The row's views under the names the adapter binds them by
    val passcodeAdapter get() = adapter
    /**
     * These aliases return the same view objects as the fields above.
     */
    val signInButton get() = signButton
    val headingText get() = subtitleText
    val lineView get() = dottedLine
    val circleView get() = divider
    val tickView get() = iconImage
    val successLine get() = blueLine
}
