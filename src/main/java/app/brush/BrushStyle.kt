package app.brush

import z0.BrushSource
import z0.ColorFactory
import z0.ColorOps

/**
 * Text foreground style backed by a brush value and an alpha.
 */
data class BrushStyle(
    val value: BrushSource,
    override val alpha: Float
) : TextForegroundStyle {

    override val brush: ColorFactory get() = value

    /**
     * The foreground comes from the brush, so no solid color is reported.
     */
    override val color: Long get() = ColorOps.unspecified
}
