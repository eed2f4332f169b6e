/*
 * Draws a dashed line through the centre of the view, vertical unless the orientation attribute is
 * HORIZONTAL. Attributes are read once in init into a Paint reused by onDraw. Unlike BlueLineView,
 * the default gap is 5 px rather than 0, so an unstyled line is visibly dashed.
 */
package com.selravik.tradfri.lighting.integration.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.selravik.tradfri.lighting.R
import app.theme.ThemeAttrs

class GreyDottedLine(context: Context, atts: AttributeSet?) : View(context, atts) {
	private val paint: Paint
	private val orientation: Int

	init {
		// Absent attributes take the fallback passed to each getter; recycle in finally runs even
		// when a read throws.
		val typedArray = context.theme.obtainStyledAttributes(atts, ThemeAttrs.lineView, 0, 0)
		try {
			// Attribute indices: 0 color, 1 dash spacing, 2 dash length, 3 stroke width, 4 orientation
			val dashSpacing = typedArray.getDimensionPixelSize(1, 5)
			val dashLength = typedArray.getDimensionPixelSize(2, 5)
			val strokeWidth = typedArray.getDimensionPixelSize(3, 3)
			val strokeColor =
				typedArray.getColor(0, context.resources.getColor(R.color.color_ui_stroke, null))
			// Anything but HORIZONTAL draws vertically; the default is VERTICAL.
			orientation = typedArray.getInt(4, LinearLayout.VERTICAL)

			paint = Paint()
			paint.isAntiAlias = true
			paint.color = strokeColor
			paint.style = Paint.Style.STROKE
			paint.strokeWidth = strokeWidth.toFloat()
			// Defaults give 5 px on, 5 px off, so a 100 px line shows ten dashes starting at the
			// edge because phase is 0.
			paint.pathEffect = DashPathEffect(floatArrayOf(
				dashLength.toFloat(), dashSpacing.toFloat()), 0f)
		} finally {
			typedArray.recycle()
		}
	}

	override fun onDraw(canvas: Canvas) {
		if (orientation == LinearLayout.HORIZONTAL) {
			// The line sits at half the height, e.g. height 8 gives y = 4, centred across the
			// stroke width.
			val y = 0.5f * height
			canvas.drawLine(0f, y, width.toFloat(), y, paint)
		} else {
			val x = 0.5f * width
			canvas.drawLine(x, 0f, x, height.toFloat(), paint)
		}
	}
}
