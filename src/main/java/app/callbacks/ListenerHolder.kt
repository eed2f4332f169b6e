package app.callbacks

/** The scan form's text watcher under the name its binding gives it. */
typealias ListenerHolder = app.ui.binding.NameTextWatcher
