/*
 * Click listener for ConfirmCountryFragment's dialogs. BUTTON_POSITIVE dismisses the try-again
 * dialog and shows the presenter's spinner again, BUTTON_NEGATIVE only dismisses it, and any other
 * code, such as BUTTON_OPEN, dismisses the gateway online dialog.
 */
package app.country

import android.view.View

class DialogButtonListener constructor(target: ConfirmCountryFragment, buttonAction: Int) :
    View.OnClickListener {

    val buttonAction: Int
    val target: ConfirmCountryFragment

    override fun onClick(v: View?) {
        when (buttonAction) {
            BUTTON_POSITIVE -> {
                target.tryAgainAlertDialog.dismiss()
                target.confirmCountryPresenter.showSpinnerDialog()
            }
            BUTTON_NEGATIVE -> {
                target.tryAgainAlertDialog.dismiss()
            }
            else -> target.gatewayOnlineDialog.dismiss()
        }
    }

    companion object {
        const val BUTTON_POSITIVE = 0
        const val BUTTON_NEGATIVE = 1
        const val BUTTON_OPEN = 2
    }

    init {
        this.target = target
        this.buttonAction = buttonAction
    }
}
