/*
 * Implements Density by passing Sp-to-pixel and pixel-to-Sp conversion to a Converter, and stores
 * density and fontScale as plain properties.
 */
package app.density

import app.fontscale.Converter
import app.unit.pack

data class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    private val converter: Converter
) : Density {
    // 4294967296L is the Sp unit type
    override fun toPx(sp: TextUnit): Float = when (sp.type) {
        // Any other unit type throws IllegalStateException through error().
        TextUnitType(4294967296L) -> converter.convertLong(sp.value)
        else -> error("Only Sp can convert to Px")
    }

    /**
     * The result is always packed with the Sp type.
     */
    override fun toSp(px: Float): TextUnit = pack(4294967296L, converter.convertFloat(px))
}
