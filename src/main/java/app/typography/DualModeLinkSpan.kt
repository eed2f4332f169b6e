/*
 * A clickable span with two behaviours chosen by mode. Mode 0 calls target as a no-argument
 * function and draws without underline. Any other mode treats target as a VersionDetailsAdapter,
 * sends a help event to its host and draws underlined.
 */
package app.typography

import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.firmware2.VersionDetailsAdapter

class DualModeLinkSpan(
    val target: Any,
    val mode: Int
) : ClickableSpan() {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // If target does not match the mode, the tap fails with ClassCastException.
                val listener = target as () -> Unit
                listener()
            }
            else -> {
                val adapter = target as VersionDetailsAdapter
                // When host is null the tap does nothing.
                adapter.host?.let { fragment ->
                    val bundle = Bundle()
                    bundle.putInt("TroubleshootType", 558)
                    fragment.handleEvent(bundle, "GET_HELP_LEARN_MORE")
                }
            }
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        when (mode) {
            0 -> {
                super.updateDrawState(paint)
                paint.isUnderlineText = false
            }
            else -> {
                super.updateDrawState(paint)
                paint.isUnderlineText = true
            }
        }
    }
}
