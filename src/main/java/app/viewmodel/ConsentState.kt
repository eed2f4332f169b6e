package app.viewmodel

/** A consent answer for analytics: where it was given (origin) and its value (1 yes, 2 no). */
class ConsentState {
    @JvmField
    var origin = 0

    @JvmField
    var consentValue = 0
}
