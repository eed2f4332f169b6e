package app.viewmodel

/** The Google Home steps' view model under the name the sign-in token callback uses. */
typealias GoogleHomeStepsViewModel = app.auth.GoogleHomeViewModel
