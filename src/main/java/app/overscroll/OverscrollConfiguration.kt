/*
 * Fixed overscroll settings: a glow color built through ColorFactory from a constant packed value,
 * and zero draw padding on every side.
 */
package app.overscroll

import app.geometry.EdgeInsets
import z0.ColorFactory
import z0.ColorOps

class OverscrollConfiguration {
    val glowColor: Long = ColorFactory.color(4284900966L)
    val drawPadding: EdgeInsets = EdgeInsets(0f, 0f, 0f, 0f)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This matches on the exact runtime class, so a subclass instance is never equal. Colors
        // are compared through ColorOps.areEqual.
        return when (other?.javaClass) {
            OverscrollConfiguration::class.java -> {
                other as OverscrollConfiguration
                ColorOps.areEqual(glowColor, other.glowColor) && drawPadding == other.drawPadding
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        // The color's hash and the padding's hash are combined with a multiplier of 31.
        var container = glowColor.hashCode()
        container = 31 * container + drawPadding.hashCode()
        return container
    }

    override fun toString(): String {
        return "OverscrollConfiguration(glowColor=${ColorOps.format(glowColor)}, drawPadding=$drawPadding)"
    }
}
