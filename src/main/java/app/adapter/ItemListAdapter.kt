package app.adapter

/** The shortcut-button list adapter under the name its row menu's handler uses. */
typealias ItemListAdapter = MultiTypeAdapter2
