/*
 * Draws one dashed line through the centre of the view, vertical by default or horizontal when the
 * orientation attribute says so. Colour, dash pattern, stroke width and orientation are read once
 * at construction into a reused Paint and field, so changing them later needs a new view.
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

class BlueLineView(context: Context, atts: AttributeSet?) : View(context, atts) {

	private val paint: Paint
	private val orientation: Int

	init {
		// Missing attributes fall back to the defaults given in each getter call; recycle in
		// finally releases the array even if a read throws.
		val typedArray = context.theme.obtainStyledAttributes(atts, ThemeAttrs.lineView, 0, 0)
		try {
			// Attribute indices: 0 color, 1 dash spacing, 2 dash length, 3 stroke width, 4 orientation
			val dashSpacing = typedArray.getDimensionPixelSize(1, 0)
			// Spacing defaults to 0 here, so with no attribute set the 5 px dashes have no gap and
			// the line looks solid.
			val dashLength = typedArray.getDimensionPixelSize(2, 5)
			val strokeWidth = typedArray.getDimensionPixelSize(3, 3)
			val strokeColor =
				typedArray.getColor(0, context.resources.getColor(R.color.sky_blue, null))
			// Only HORIZONTAL draws across; the default is VERTICAL.
			orientation = typedArray.getInt(4, LinearLayout.VERTICAL)

			paint = Paint().apply {
				isAntiAlias = true
				color = strokeColor
				style = Paint.Style.STROKE
				this.strokeWidth = strokeWidth.toFloat()
				// Intervals are on-length then off-length with phase 0; with the defaults 5 and 0,
				// nothing is skipped.
				pathEffect = DashPathEffect(floatArrayOf(dashLength.toFloat(), dashSpacing.toFloat()), 0f)
			}
		} finally {
			typedArray.recycle()
		}
	}

	override fun onDraw(canvas: Canvas) {
		if (orientation == LinearLayout.HORIZONTAL) {
			// The stroke is centred on half the height, e.g. height 12 gives y = 6, spanning the
			// full width.
			val coord = 0.5f * height
			canvas.drawLine(0f, coord, width.toFloat(), coord, paint)
		} else {
			val coord = 0.5f * width
			canvas.drawLine(coord, 0f, coord, height.toFloat(), paint)
		}
	}
}
