/*
 * Routes clicks from several screens through one listener: type picks how host is cast and which
 * action runs, and index carries the clicked position, a choice code or a troubleshoot type. Type
 * 0 marks a found device as selected and animates its progress bar, while types 1 and 2 and the
 * default case forward index to a callback or an event. Types 3 and 4 drive the smart assistant
 * dialogs, and type 4 also starts a sign-in flow. A host of the wrong class for its type throws
 * ClassCastException.
 */
package app.ui.devices

import actions.ActionUtils
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import app.integration.AmazonAuthorizationHandler
import app.integration.DisableSmartAssistantFragment
import app.integration.SmartAssistantFragment
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import net.openid.appauth.AuthorizationRequest
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.ProfileScope
import net.openid.appauth.AuthorizationService
import app.ui.binding.ProgressItemBinding
import com.selravik.tradfri.lighting.R
import net.openid.appauth.AuthorizationServiceConfiguration
import app.util.AppUtils
import app.ui.groups.GroupSectionAdapter
import app.ui.groups.PositionCallback
import app.support.TextHelpers
import app.adapterholder.MultiTypeViewHolder
import app.model3.DeviceOnboardingErrorModel
import app.pairing3.OnboardingBaseFragment as DeviceAdapter
import app.pairing3.PairingErrorFragment
import app.layout.LightingUtils
import java.util.Collections
import java.util.LinkedList

/**
 * Shared click listener; [type] selects which screen's action runs for [host].
 */
class DispatchClickListener(
    val host: Any,
    val index: Int,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val holder = host as MultiTypeViewHolder
                val binding = holder.binding as ProgressItemBinding
                val progress = binding.progressBar
                val adapter = holder.adapter as DeviceFoundAdapter
                // Publishing index through the adapter's selection LiveData tells observers which
                // row was picked; the bar starts at pageSize, 25, and is set to 100 five seconds
                // later on the main-thread handler.
                adapter.selection.setValue(index)
                progress.progress = adapter.pageSize
                val anim = AnimationUtils.loadAnimation(
                    adapter.mContext,
                    R.anim.anim_activate_scene
                )
                progress.startAnimation(anim)
                progress.startAnimation(anim)
                adapter.uiHandler.postDelayed(
                    Runnable { binding.progressBar.setProgress(100) },
                    5000L
                )
            }
            1 -> {
                (host as DeviceAdapter).onItemClicked(index)
            }
            2 -> {
                val frag = host as PairingErrorFragment
                val model: DeviceOnboardingErrorModel? = frag.errorModel
                if (model != null) {
                    // The help analytics event is logged only when both the error model and its
                    // help log model exist; the learn-more event is sent either way.
                    val help = model.getHelpLogModel
                    if (help != null) {
                        AnalyticsLogger.getInstance(frag.host2)
                            .logOnboardingGetHelp(
                                help.genericDeviceType,
                                help.onboardingType,
                                help.getHelpType
                            )
                    }
                }
                val b: Bundle = TextHelpers.bundleWithInt(index, "TroubleshootType")
                frag.baseActivity.handleEvent(b, "GET_HELP_LEARN_MORE")
            }
            3 -> {
                val frag3 = host as DisableSmartAssistantFragment
                // The popup is dismissed first; index 1110 then runs the primary choice, and any
                // other index runs the secondary one.
                frag3.popupDialog?.dismiss()
                val presenter = frag3.mPresenter
                if (index == 1110) presenter.handlePrimaryChoice()
                else presenter.handleSecondaryChoice()
            }
            4 -> {
                val frag4 = host as SmartAssistantFragment
                frag4.activeDialog?.dismiss()
                val presenter4 = frag4.mPresenter
                // The presenter's host is cast back to SmartAssistantFragment and used for the
                // network check, the logging and starting sign-in.
                val frag5 = presenter4.host as SmartAssistantFragment
                if (LightingUtils.isNetworkConnected(frag5.activityContext)) {
                    val list = presenter4.smartAssistantList
                    // Before sign-in, the chosen entry's apiStatus is set to 1347 and its row is
                    // redrawn; index must be a valid position in smartAssistantList.
                    list[index].apiStatus = 1347
                    frag5.postBindingUpdate(index)
                    // index 1 signs in through AuthorizationManager. Every other index uses the OAuth
                    // authorization-code flow below.
                    if (index == 1) {
                        frag5.logEvent(1249, 1, 1, null)
                        Logger2.log("d0")
                        val rc = frag5.requestContext
                        // The handler is registered on the request context before authorize is
                        // called, so the result has a listener to reach.
                        rc.registerListener(AmazonAuthorizationHandler(frag5, 2))
                        val autoReq = frag5.requestContext
                        val builder = AuthorizeRequest.Builder(autoReq).shouldReturnUserData(true)
                        val scopes = LinkedList<ProfileScope>()
                        Collections.addAll(scopes, ProfileScope())
                        // The request asks for user data with a single ProfileScope.
                        AuthorizationManager.authorize(builder.addScopes(*scopes.toTypedArray()).build())
                    } else {
                        frag5.logEvent(1249, 2, 1, null)
                        // Fixed authorization and token endpoints, with no registration endpoint.
                        val c = AuthorizationServiceConfiguration(
                            Uri.parse("https://accounts.google.com/o/oauth2/v2/auth"),
                            Uri.parse("https://www.googleapis.com/oauth2/v4/token"),
                            null
                        )
                        val service = AuthorizationService(frag5.activityContext)
                        // The redirect is the app's package name plus ":/oauth2callback", so a
                        // package a.b gives a.b:/oauth2callback.
                        val redirect = Uri.parse(frag5.activityContext.packageName + ":/oauth2callback")
                        val b3 = AuthorizationRequest.Builder(
                            c,
                            "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com",
                            "code",
                            redirect
                        )
                        AppUtils.requireNonEmpty("consent", "prompt must be null or non-empty")
                        b3.setPrompt("consent")
                        b3.setScope(ActionUtils.joinScopes(listOf("openid", "email")))
                        val signIn = service.createAuthIntent(b3.build())
                        // The result comes back to the fragment's onActivityResult under request
                        // code 1212.
                        frag5.startActivityForResult(signIn, 1212)
                        service.dispose()
                    }
                } else {
                    // When offline, no sign-in starts and the list entry is left unchanged; the
                    // presenter state becomes 1016 and a connection error is shown.
                    presenter4.state = 1016
                    frag5.showConnectionError()
                }
            }
            else -> {
                val adapter2 = host as GroupSectionAdapter
                // The adapter's own host must implement PositionCallback, and it receives index.
                val listener = adapter2.host as PositionCallback
                listener.onIndexChanged(index)
            }
        }
    }

    // Library members under the names the clicks above use.
    private var net.openid.appauth.AuthorizationRequest.Builder.prompt: String?
        get() = null
        set(value) { setPrompt(value) }
    /**
     * Assigning scope forwards to the builder's setScope, while reading it yields null, as with
     * prompt.
     */
    private var net.openid.appauth.AuthorizationRequest.Builder.scope: String?
        get() = null
        set(value) { setScope(value) }
    /**
     * Returns the intent from getAuthorizationRequestIntent for the given request.
     */
    private fun net.openid.appauth.AuthorizationService.createAuthIntent(request: net.openid.appauth.AuthorizationRequest) =
        getAuthorizationRequestIntent(request)
}
