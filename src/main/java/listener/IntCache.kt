package listener

/** The search form's text watcher under the name its binding gives it. */
typealias IntCache = app.ui.binding.NameTextWatcher
