package app.syladex

/** The manage-speakers list adapter under the name its row menu's handler uses. */
typealias ManageSyladexAdapter = app.ui.groups.SyladexListAdapter
