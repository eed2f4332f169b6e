package app.integration

/** The integration steps screen under the name its sign-in token callback uses. */
typealias PasscodeFragment = PasscodeStepsFragment
