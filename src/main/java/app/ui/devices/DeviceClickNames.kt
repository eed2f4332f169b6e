package app.ui.devices

import app.integration.DisableSmartAssistantFragment
import app.integration.SmartAssistantFragment
import app.pairing3.OnboardingBaseFragment
import app.pairing3.PairingErrorFragment
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService

// The screens' members under the names the shared click listener calls.
/** An onboarding step's help icon opens the help for that step. */
internal fun OnboardingBaseFragment.onItemClicked(step: Int) = onPageChanged(step)

internal val PairingErrorFragment.errorModel get() = pairingErrorData
internal val DisableSmartAssistantFragment.popupDialog get() = dialog
internal val SmartAssistantFragment.activeDialog get() = dialog

/** Without a connection the assistant screen shows its no-connection dialog (state 1016). */
internal fun SmartAssistantFragment.showConnectionError() = showTimerNotLoadingDialog()

/** The sign-in intent of an authorization request. */
internal fun AuthorizationService.createAuthIntent(request: AuthorizationRequest) = getAuthorizationRequestIntent(request)
