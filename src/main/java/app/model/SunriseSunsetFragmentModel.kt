package app.model

import java.io.Serializable

/**
 * What the sunrise/sunset screen shows when its state is saved: which dialog is up and the offset.
 */
class SunriseSunsetFragmentModel : Serializable {
    var isSpinnerShowing = false
    var isBlueSpinnerShowing = false
    var isErrorDialogShowing = false
    var isRefreshDialogShowing = false
    var offsetValue: String? = null
}
