/*
 * Plain value holder that pairs a color string with two resource ids and temperature, hue and
 * saturation.
 */
package app.data2

data class ColorDataModel(
    val color: String,
    val borderColorResId: Int,
    val checkMarkImageResId: Int,
    val temp: Int,
    val hue: Int,
    val sat: Int
)
