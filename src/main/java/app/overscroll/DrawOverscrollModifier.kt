/*
 * Draws overscroll effects on top of a composable's content once the content itself has been
 * drawn. Each pass reads eight edge effects from an OverscrollEffectHolder and paints them onto
 * the native canvas. Each of the four primary edges is linked to a paired effect through
 * LightingUtils.onRelease. The boolean results of the primary edges are folded into one flag that
 * requests another invalidate. Equality and hashing depend only on the holder.
 */
package app.overscroll

import android.graphics.Canvas
import androidx.compose.ui.platform.h0_2
import o1.ContentDrawScope
import app.layout.LightingUtils
import w0.DrawModifier
import z0.CanvasFactory

internal class DrawOverscrollModifier(
    private val overscrollEffect: OverscrollEffectHolder,
) : DrawModifier, h0_2() {
    override fun ContentDrawScope.draw() {
        // The content is drawn first so that the effects are painted over it.
        drawContent()
        with(overscrollEffect) {
            val config = configuration
            val topEffect = topEffect
            val bottomEffect = bottomEffect
            val startEffect = startEffect
            val endEffect = endEffect
            val topEndEffect = topEndEffect
            val bottomEndEffect = bottomEndEffect
            val topStartEffect = topStartEffect
            val bottomStartEffect = bottomStartEffect
            // When the size is empty, no effect is drawn and lastSize is left unchanged.
            if (!size.isEmpty()) {
                val composeCanvas = drawContext.canvas
                lastSize = sizeProvider.getSize()
                val canvas: Canvas = CanvasFactory.toNativeCanvas(composeCanvas)
                // A paired effect with a nonzero distance is drawn once and then finished. Its
                // draw result is never added to invalidate.
                if (LightingUtils.getDistance(bottomStartEffect) != 0.0f) {
                    drawBottomEdge(this@draw, bottomStartEffect, canvas)
                    bottomStartEffect.finish()
                }
                // This collects the results of drawing the unfinished primary effects: end, start,
                // bottom and top.
                var invalidate = false
                if (!endEffect.isFinished) {
                    invalidate = drawEndEdge(this@draw, endEffect, canvas)
                    // The end effect's distance is passed to LightingUtils.onRelease for
                    // bottomStartEffect, which links the two effects.
                    LightingUtils.onRelease(bottomStartEffect, LightingUtils.getDistance(endEffect))
                }
                if (LightingUtils.getDistance(topStartEffect) != 0.0f) {
                    drawTopEdge(this@draw, topStartEffect, canvas)
                    topStartEffect.finish()
                }
                if (!startEffect.isFinished) {
                    // The canvas is saved and shifted down by the bottom draw padding. It is then
                    // restored to the saved count so that the shift does not affect the effects
                    // drawn later.
                    val save = canvas.save()
                    canvas.translate(0.0f, config.drawPadding.bottom.toPx())
                    val drawn = startEffect.draw(canvas)
                    canvas.restoreToCount(save)
                    invalidate = drawn || invalidate
                    LightingUtils.onRelease(topStartEffect, LightingUtils.getDistance(startEffect))
                }
                if (LightingUtils.getDistance(bottomEndEffect) != 0.0f) {
                    drawEndEdge(this@draw, bottomEndEffect, canvas)
                    bottomEndEffect.finish()
                }
                if (!bottomEffect.isFinished) {
                    // The draw call comes before the ||, so it still runs when invalidate is
                    // already true.
                    invalidate = drawBottomEdge(this@draw, bottomEffect, canvas) || invalidate
                    LightingUtils.onRelease(bottomEndEffect, LightingUtils.getDistance(bottomEffect))
                }
                if (LightingUtils.getDistance(topEndEffect) != 0.0f) {
                    val save = canvas.save()
                    canvas.translate(0.0f, config.drawPadding.bottom.toPx())
                    topEndEffect.draw(canvas)
                    canvas.restoreToCount(save)
                    topEndEffect.finish()
                }
                if (!topEffect.isFinished) {
                    invalidate = drawTopEdge(this@draw, topEffect, canvas) || invalidate
                    LightingUtils.onRelease(topEndEffect, LightingUtils.getDistance(topEffect))
                }
                // A single invalidate call covers every effect that asked for one.
                if (invalidate) {
                    this.invalidate()
                }
            }
        }
    }

    /**
     * Two modifiers that wrap an equal holder compare equal, regardless of anything else.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawOverscrollModifier) return false
        return overscrollEffect == other.overscrollEffect
    }

    override fun hashCode(): Int {
        return overscrollEffect.hashCode()
    }

    override fun toString(): String {
        return "DrawOverscrollModifier(overscrollEffect=$overscrollEffect)"
    }
}
