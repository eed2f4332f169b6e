/*
 * Counts a passcode's validity down in one-second ticks. Each tick refreshes the fragment's
 * remaining-time display. When the count reaches zero, it switches the fragment to an expired
 * state with its action controls disabled.
 */
package app.integration

import android.os.CountDownTimer
import androidx.core.view.isVisible
import app.format.formatElapsed
import com.selravik.tradfri.lighting.R

class PasscodeCountdownTimer(
    val fragment: GeneratePasscodeFragment,
    totalTime: Long
) : CountDownTimer(totalTime, 1000L) {

    /**
     * Re-applies the full valid-state styling on every tick, with the remaining milliseconds
     * formatted by formatElapsed.
     */
    override fun onTick(millisUntilFinished: Long) = with(fragment) {
        val b = binding
        b.statusText.setTextColor(mContext.getColor(R.color.color_text_tertiary))
        b.statusText.text = getString(R.string.valid_for) + " "
        b.timeLeftText.isVisible = true
        b.timeLeftText.text = formatElapsed(millisUntilFinished)
        b.actionIcon.isEnabled = true
        b.actionButton.isEnabled = true
        b.progressLayout.isVisible = false
    }

    override fun onFinish() = with(fragment) {
        val b = binding
        b.statusText.text = getString(R.string.passcode_expired)
        b.statusText.setTextColor(mContext.getColor(R.color.color_error))
        b.actionButton.isEnabled = false
        b.actionIcon.isEnabled = false
        b.timeLeftText.isVisible = false
        b.progressLayout.isVisible = true

        val presenter = mPresenter
        val presenterView = presenter.view
        // The same event id 1252 is logged with 1 for Alexa and 2 otherwise.
        if (presenter.isAlexa()) {
            presenterView.logEvent(1252, 1)
        } else {
            presenterView.logEvent(1252, 2)
        }
    }
}
