package app.ui3

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.callbacks.ActionCallback

/**
 * A clickable span that runs an action when its text is clicked
 */
internal class ClickableActionSpan
(
        /**
         * The action callback to use as part of the click
         */
        private val action: ActionCallback,
        /**
         * should the text be underlined
         */
        private val underlined: Boolean,
        /**
         * the color of the text
         */
        private val color: Int) : ClickableSpan()
{

    override fun onClick(view: View)
    {
        action.invoke()
    }

    // Calls super first so the default link styling is applied, then replaces underline and color
    // with the values given at construction.
    override fun updateDrawState(ds: TextPaint)
    {
        super.updateDrawState(ds)
        ds.isUnderlineText = underlined
        ds.color = color
    }
}
