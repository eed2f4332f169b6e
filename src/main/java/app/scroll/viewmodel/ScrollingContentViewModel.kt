package app.scroll.viewmodel

/** The privacy statement's view model under the name its scroll listener uses. */
typealias ScrollingContentViewModel = app.privacy.PrivacyPolicyViewModel
