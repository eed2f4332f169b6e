package app.list

/** The shortcut-button view model under the name its row menu's handler uses. */
typealias ItemListViewModel = app.scene2.ShortcutViewModel
