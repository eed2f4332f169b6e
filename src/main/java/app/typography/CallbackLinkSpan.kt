/*
 * A clickable text span that runs callback on tap and draws standard link styling.
 */
package app.typography

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class CallbackLinkSpan(
    val callback: () -> Unit,
    val underlined: Boolean
) : ClickableSpan() {
    override fun onClick(widget: View) {
        callback()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Only the underline set by the superclass is replaced.
        ds.isUnderlineText = underlined
    }
}
