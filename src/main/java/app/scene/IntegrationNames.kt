package app.scene

import androidx.databinding.ObservableBoolean
import androidx.recyclerview.widget.RecyclerView
import app.auth.AlexaIntegrationPresenter
import app.auth.GoogleHomeViewModel
import app.integration.AlexaIntegrationFragment
import app.integration.DisableSmartAssistantFragment
import app.integration.GoogleHomeStepsFragment
import app.integration.SmartAssistantFragment
import app.privacy.PrivacyPolicyViewModel

// The assistants' screens and the privacy page under the names their timeouts and callbacks call.

internal fun AlexaIntegrationFragment.getPresenter(): AlexaIntegrationPresenter = getViewModel()

internal fun AlexaIntegrationPresenter.reportError(code: Int, details: String?) = handleIntegrationError(code, details)

internal fun GoogleHomeStepsFragment.getPresenter(): GoogleHomeViewModel = getViewModel()

/** A step's timeout: the error it maps to. */
internal fun GoogleHomeViewModel.reportError(code: Int) = onTimeoutContentAccess(code)

/** The sign-in token is sent on with the gateway's certificate in place. */
internal fun GoogleHomeViewModel.linkGoogleHome(token: String) = enableAmazonEcho(token)

internal typealias GoogleHomeStepsViewModel = GoogleHomeViewModel

/** The spinner's timeout: the spinner closes. */
internal fun DisableSmartAssistantFragment.hideLoading() = dismissDialogAndTimeout()

internal fun DisableSmartAssistantFragment.showErrorDialog(requestCode: Int, title: Int, desc: Int) = showRetryDialog(requestCode, title, desc)

internal val SmartAssistantFragment.listAdapter get() = adapter!!

internal fun RecyclerView.Adapter<*>.g(position: Int) = notifyItemChanged(position)

// The privacy page's state: scrolled to the end, its title and button are enabled unless already accepted.
internal val PrivacyPolicyViewModel.state get() = this
internal val PrivacyPolicyViewModel.completed get() = isAccepted.get()
internal val PrivacyPolicyViewModel.scrolledToEnd get() = titleEnabled
internal val PrivacyPolicyViewModel.continueEnabled get() = buttonEnabled

internal fun ObservableBoolean.h(value: Boolean) = set(value)

/** The sign-in was refused: the user is asked to sign in again. */
internal fun app.integration.PasscodeStepsFragment.onTokenRejected() = showSignInPrompt()

internal fun app.integration.PasscodeStepsFragment.showSignedInEmail(email: String) = showSignedInToast(email)

/** The speaker list's row menu: open or closed. */
internal var app.ui.groups.SyladexListAdapter.isPopupShown: Boolean
    get() = menuOpen
    set(value) { menuOpen = value }
