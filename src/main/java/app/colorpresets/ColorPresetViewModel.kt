/*
 * Keeps a list of preset colour entries and publishes it with the position of one chosen entry.
 * loadDefaultColors and loadAlternateColors each clear colorItems and refill it from ColorPalette,
 * taking name, temp, hue and sat from the same index of four parallel arrays. selectByName then
 * searches whatever the last load left and sends the list and the found index through
 * selectionEvents. Call a load first: before any load the list is empty and every selection
 * publishes -1. The event carries the same ArrayList object, not a copy, so a later load changes
 * the list an observer already holds.
 */
package app.colorpresets

import com.selravik.tradfri.lighting.R

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data2.ColorDataModel
import app.palette.ColorPalette

/**
 * Takes no constructor arguments, and all entry data comes from ColorPalette and resource ids.
 */
class ColorPresetViewModel : BaseViewModel() {
    /**
     * Public and mutable, and each load replaces its contents, so entry order equals palette index
     * order.
     */
    val colorItems = ArrayList<ColorDataModel>()
    /**
     * The first value is the whole list and the second is the selected position in it.
     */
    val selectionEvents = SingleLiveEvent<Pair<List<ColorDataModel>, Int>>()

    init {
        // A further event is created here but never kept
        SingleLiveEvent<Unit>()
    }

    // Publishes the list together with the index of the matching entry (-1 if none)
    fun selectByName(name: String?) {
        // Compares with ==, so the name must match exactly, case included. With duplicates the
        // first match wins, so matches at 3 and 7 give 3. A null name finds only an entry whose
        // color is null.
        val index: Int = colorItems.indexOfFirst { it.color == name }
        val colors = Pair<List<ColorDataModel>, Int>(colorItems, index)
        // Publishes even when nothing matched, so observers must handle -1 themselves.
        selectionEvents.value = colors
    }

    /**
     * Builds 20 entries from indices 0 to 19. Each of the four ColorPalette arrays used here needs
     * at least 20 elements, because indexing past the end fails.
     */
    fun loadDefaultColors() {
        // Clearing first means repeated calls do not pile up entries: two calls leave 20 entries,
        // not 40.
        colorItems.clear()
        // Arguments are positional: the palette name, a colour resource id and a drawable resource
        // id, then the temp, hue and sat values at the same index.
        colorItems.add(ColorDataModel(
                ColorPalette.names[0],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[0],
                ColorPalette.hues[0],
                ColorPalette.sats[0]))
        // Each further entry repeats this shape with the next index.
        colorItems.add(ColorDataModel(
                ColorPalette.names[1],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[1],
                ColorPalette.hues[1],
                ColorPalette.sats[1]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[2],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[2],
                ColorPalette.hues[2],
                ColorPalette.sats[2]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[3],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[3],
                ColorPalette.hues[3],
                ColorPalette.sats[3]))
        // Index 4 is the only default entry built with color_ui_stroke and ic_checkmark_grey
        // instead of the alt and white resources.
        colorItems.add(ColorDataModel(
                ColorPalette.names[4],
                R.color.color_ui_stroke,
                R.drawable.ic_checkmark_grey,
                ColorPalette.temps[4],
                ColorPalette.hues[4],
                ColorPalette.sats[4]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[5],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[5],
                ColorPalette.hues[5],
                ColorPalette.sats[5]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[6],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[6],
                ColorPalette.hues[6],
                ColorPalette.sats[6]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[7],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[7],
                ColorPalette.hues[7],
                ColorPalette.sats[7]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[8],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[8],
                ColorPalette.hues[8],
                ColorPalette.sats[8]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[9],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[9],
                ColorPalette.hues[9],
                ColorPalette.sats[9]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[10],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[10],
                ColorPalette.hues[10],
                ColorPalette.sats[10]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[11],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[11],
                ColorPalette.hues[11],
                ColorPalette.sats[11]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[12],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[12],
                ColorPalette.hues[12],
                ColorPalette.sats[12]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[13],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[13],
                ColorPalette.hues[13],
                ColorPalette.sats[13]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[14],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[14],
                ColorPalette.hues[14],
                ColorPalette.sats[14]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[15],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[15],
                ColorPalette.hues[15],
                ColorPalette.sats[15]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[16],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[16],
                ColorPalette.hues[16],
                ColorPalette.sats[16]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[17],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[17],
                ColorPalette.hues[17],
                ColorPalette.sats[17]))
        colorItems.add(ColorDataModel(
                ColorPalette.names[18],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[18],
                ColorPalette.hues[18],
                ColorPalette.sats[18]))
        // This is the last entry, index 19, so afterwards selectByName can return 0 to 19 or -1.
        colorItems.add(ColorDataModel(
                ColorPalette.names[19],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.temps[19],
                ColorPalette.hues[19],
                ColorPalette.sats[19]))
    }

    /**
     * Follows the same pattern with the alternate arrays but only for indices 0 to 4, so those
     * arrays need at least 5 elements and the list ends with 5 entries.
     */
    fun loadAlternateColors() {
        // Clearing drops any default entries, so the two sets never mix in colorItems.
        colorItems.clear()
        // Entries 0 to 3 use the alt stroke colour and the white checkmark, like most default
        // entries.
        colorItems.add(ColorDataModel(
                ColorPalette.alternateNames[0],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.alternateTemps[0],
                ColorPalette.alternateHues[0],
                ColorPalette.alternateSats[0]))
        colorItems.add(ColorDataModel(
                ColorPalette.alternateNames[1],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.alternateTemps[1],
                ColorPalette.alternateHues[1],
                ColorPalette.alternateSats[1]))
        colorItems.add(ColorDataModel(
                ColorPalette.alternateNames[2],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.alternateTemps[2],
                ColorPalette.alternateHues[2],
                ColorPalette.alternateSats[2]))
        colorItems.add(ColorDataModel(
                ColorPalette.alternateNames[3],
                R.color.color_ui_stroke_alt,
                R.drawable.ic_checkmark_white,
                ColorPalette.alternateTemps[3],
                ColorPalette.alternateHues[3],
                ColorPalette.alternateSats[3]))
        // Index 4 again takes color_ui_stroke and the grey checkmark, matching position 4 of the
        // default set.
        colorItems.add(ColorDataModel(
                ColorPalette.alternateNames[4],
                R.color.color_ui_stroke,
                R.drawable.ic_checkmark_grey,
                ColorPalette.alternateTemps[4],
                ColorPalette.alternateHues[4],
                ColorPalette.alternateSats[4]))
    }
}
