/*
 * Sets a TextPaint's fill or stroke settings from a c_2 value each time the span's text is drawn.
 * The value equal to f.b selects fill, and a g_2 value selects stroke with width, miter, join and
 * cap taken from its fields.
 */
package app.text2

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import b1.c_2
import b1.f
import b1.g_2

class PaintStyleSpan(val paintStyle: c_2) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(p: TextPaint?) {
        p?.let {
            // A null paint, or a value that is neither f.b nor a g_2, leaves the paint unchanged.
            if (paintStyle == f.b) {
                p.style = Paint.Style.FILL
            } else if (paintStyle is g_2) {
                p.style = Paint.Style.STROKE
                p.strokeWidth = paintStyle.b
                p.strokeMiter = paintStyle.c
                // Codes outside 0 to 2 fall back to MITER for the join and BUTT for the cap, and e
                // = 1, for example, gives ROUND.
                p.strokeJoin = when (paintStyle.e) {
                    0 -> Paint.Join.MITER
                    1 -> Paint.Join.ROUND
                    2 -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                p.strokeCap = when (paintStyle.d) {
                    0 -> Paint.Cap.BUTT
                    1 -> Paint.Cap.ROUND
                    2 -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                p.pathEffect = null
            }
        }
    }
}
