package viewmodel

/** The found-devices list's view model, under the name its binding uses. */
typealias SearchDeviceViewModel = app.pairing4.ListViewModel
