/*
 * Runs one of three color wheel picker actions, chosen by kind. Kind 0 sends the picked hue and
 * saturation model as a local broadcast. Kind 1 tints the RGB preview images. Any other kind shows
 * or hides the loading view. The value argument is untyped and each branch casts it to the type it
 * expects, so a caller must pair each kind with a matching value.
 */
package app.colorwheel

import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.data2.SelectedColorDataModel
import app.layout.LightingUtils
import com.selravik.tradfri.lighting.R

/**
 * Callbacks of [ColorWheelPickerFragment]; [kind] selects which one runs.
 */
class ColorSettingCallback(
    private val fragment: ColorWheelPickerFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Broadcast the picked hue and saturation
                val selected = (value as SelectedColorDataModel?)!!
                // This action is one of those the ColorSelectionReceiver filter in
                // LightDetailFragment.onResume registers for.
                val intent = Intent("action.hue.sat.selected")
                intent.putExtra("SELECTED_COLOR_MODEL", selected)
                // Once the fragment is detached its activity is null, and the broadcast is dropped
                // without error.
                fragment.activity?.applicationContext?.let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
                }
            }
            1 -> {
                // Tint the RGB color preview with the picked color
                val color = value as String?
                val binding = fragment.binding
                val outline = binding.ivRgbColorOutline
                // The color string is used without a leading '#', so '#' is added here. The shadow
                // gets the same color with a two-digit prefix in front of it.
                LightingUtils.setTintColor(binding.ivRgbColorShadow, "#33$color")
                LightingUtils.setTintColor(binding.ivRgbColorItem, "#$color")
                // The outline always uses the stroke color resource, converted to hex, whatever
                // color was picked.
                LightingUtils.setTintColor(
                    outline,
                    "#" + Integer.toHexString(outline.context.getColor(R.color.color_ui_stroke))
                )
            }
            else -> {
                // A null or non-Boolean value throws here.
                val visible = value as Boolean
                fragment.binding.colorSettingLayout.colorSettingView.loadingView.visibility =
                    if (visible) View.VISIBLE else View.GONE
            }
        }
    }
}
