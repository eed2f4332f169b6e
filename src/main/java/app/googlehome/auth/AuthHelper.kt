package app.googlehome.auth

/**
 * The helper the view-model factory hands the Google Home view model and the scene menu keeps as
 * its extra; [kind] is the role it was made for.
 */
class AuthHelper(val kind: Int)
