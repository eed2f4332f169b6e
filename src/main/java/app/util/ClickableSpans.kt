package app.util

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Makes the text from start to end a link in the given colour, underlined or not, that runs
 * onClick when tapped (the text view needs LinkMovementMethod for taps to reach it).
 */
fun SpannableString.applyClickableSpan(start: Int, colors: Int, end: Int, isSetUnderlined: Boolean, onClick: () -> Unit) {
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = colors
            ds.isUnderlineText = isSetUnderlined
        }
    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

@JvmName("applyClickableSpanTo")
fun applyClickableSpan(spannableText: SpannableString, start: Int, colors: Int, end: Int, isSetUnderlined: Boolean, onClick: () -> Unit) =
    spannableText.applyClickableSpan(start, colors, end, isSetUnderlined, onClick)
