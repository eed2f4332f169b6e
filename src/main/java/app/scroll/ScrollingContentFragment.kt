package app.scroll

/** The privacy statement screen under the name its scroll listener uses. */
typealias ScrollingContentFragment = app.onboarding.PrivacyPolicyFragment
