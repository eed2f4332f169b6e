package support

/** The app's list row holder under the name the found-devices list uses. */
typealias RowViewHolder = app.ui.BaseViewHolder
