package app.scene

import app.auth.AlexaIntegrationPresenter
import app.auth.GoogleHomeViewModel
import app.privacy.PrivacyPolicyViewModel

// The assistants' screens and the privacy page under the names their timeouts and callbacks call.

internal fun AlexaIntegrationPresenter.reportError(code: Int, details: String?) = handleIntegrationError(code, details)

/** A step's timeout: the error it maps to. */
internal fun GoogleHomeViewModel.reportError(code: Int) = onTimeoutContentAccess(code)

internal typealias GoogleHomeStepsViewModel = GoogleHomeViewModel

// The privacy page's state: scrolled to the end, its title and button are enabled unless already accepted.
internal val PrivacyPolicyViewModel.state get() = this
internal val PrivacyPolicyViewModel.completed get() = isAccepted.get()
internal val PrivacyPolicyViewModel.scrolledToEnd get() = titleEnabled
internal val PrivacyPolicyViewModel.continueEnabled get() = buttonEnabled

/** The speaker list's row menu: open or closed. */
internal var app.ui.groups.SyladexListAdapter.isPopupShown: Boolean
    get() = menuOpen
    set(value) { menuOpen = value }
