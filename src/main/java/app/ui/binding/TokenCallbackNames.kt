package app.ui.binding

// The shared callback adapter's targets: the passcode screen logs the sign-in's failures (logEvent), and the
// device editor's name field feeds its view model's hint text.
internal fun app.integration.GeneratePasscodeFragment.logError(eventName: Int, param1: Int, param2: Int, payload: String?) =
    logEvent(eventName, param1, param2, payload)

typealias AccessoryDetailFragment = app.pairing3.EditDeviceFragment

internal val AccessoryDetailFragment.textField get() = binding.nameEditText
