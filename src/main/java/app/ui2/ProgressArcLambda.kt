/*
 * Each invoke makes two e0.b0_2.b calls. The first gets a fixed 0 to 360 sweep with color. The
 * second gets a start angle and sweep worked out from the rotation, head, tail and offset values,
 * which are re-read from their states every time.
 */
package app.ui2

import kotlin.math.absoluteValue

class ProgressArcLambda(
    val color: Long,
    val stroke: b1.g_2,
    val strokeWidth: Float,
    val size: Long,
    rotation: u.z_2<*, *>,
    head: u.z_2<*, *>,
    tail: u.z_2<*, *>,
    offset: u.z_2<*, *>
) : (b1.d_2) -> Unit {
    val rotationState: h0.j2<*> = rotation
    val headState: h0.j2<*> = head
    val tailState: h0.j2<*> = tail
    val offsetState: h0.j2<*> = offset

    override fun invoke(p: b1.d_2) {
        e0.b0_2.b(p,
            0f,
            360f,
            color,
            stroke)
        val value = (rotationState.value as Number).toInt().toFloat()
        // The rotation value is truncated to a whole number first, so 2.7 becomes 2 and gives 432
        // % 360 = 72 degrees.
        val rotation = (value * 216f) % 360f
        // The sweep is the head to tail gap, raised to 0.1 when it is smaller.
        val currentPosition = ((headState.value as Number).toFloat() - (tailState.value as Number).toFloat()).absoluteValue
        val rotJustOffsetStart = -90f + rotation + (offsetState.value as Number).toFloat()
        val drawOffsetStart = rotJustOffsetStart + (tailState.value as Number).toFloat()
        // Without a flat cap the arc start is shifted by half the stroke, converted to degrees.
        val paddingBetweenArcs = if (stroke.d == 0) { 0f } else { strokeWidth / (e0.b0_2.a_3 / 2) * 57.29578f / 2f }
        val startAngle = drawOffsetStart + paddingBetweenArcs
        e0.b0_2.b(p,
            startAngle,
            kotlin.math.max(currentPosition, 0.1f),
            size,
            stroke)
    }

}
