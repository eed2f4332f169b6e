package app.common

/** Sets a text from a string resource (AppUtils under the name the scan form's binding calls). */
typealias ResourceText = app.util.AppUtils
