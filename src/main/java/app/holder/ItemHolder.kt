package app.holder

/** The list a description row belongs to: the add-device list's adapter. */
typealias ItemHolder = app.adapter.MultiTypeAdapter
