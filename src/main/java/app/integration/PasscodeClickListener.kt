/*
 * Dismisses the owner's dialog on every click, then acts on the presenter by kind and code. With
 * nonzero kind, code 1109 resubmits the passcode and 1110 starts a pairing; any other code does
 * nothing more. With kind 0, only code 1109 outside a retry sends a back-key event.
 */
package app.integration

import android.view.View

class PasscodeClickListener(val owner: PasscodeStepsFragment, val code: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind != 0) {
            owner.dialog?.dismiss()
            val p = owner.presenter
            val code = code
            if (code != 1109) {
                if (code == 1110) {
                    val repo = p.gatewayRepository
                    // Alexa is checked before Google Home, and each is chosen only while its pair
                    // status is 0; otherwise default pairing runs.
                    if (p.isAlexaFlow() && repo.gatewayDetails.alexaPairStatus == 0) {
                        p.startAlexaPairing()
                    } else if (p.deviceType == "GOOGLE_HOME" && repo.gatewayDetails.googleHomePairStatus == 0) {
                        p.startGoogleHomePairing()
                    } else {
                        p.startDefaultPairing()
                    }
                    return
                }
            } else {
                p.submitPasscode(p.isRetry)
            }
        } else {
            owner.dialog?.dismiss()
            val p = owner.presenter
            val code = code
            if (code == 1109 && !p.isRetry) {
                p.fragment.eventListener.onEvent(null, "EVENT_BACK_KEY_PRESSED")
            }
        }
    }
}
