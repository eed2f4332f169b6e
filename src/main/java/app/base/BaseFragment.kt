package app.base

/** The app's screens under the name the sign-in result callbacks use. */
typealias BaseFragment = app.filter2.ActionBarFragment
