/*
 * Runs one of two actions on a callback value, chosen by kind: kind 0 posts a selection event with
 * the accessory to the host activity; any other kind sets the seekbar's elevation from a dimension
 * resource.
 */
package app.filter

import android.os.Bundle
import app.ui.binding.RangeSeekbarBinding

class FilterQualityCallbacks(private val target: InspectFilterFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val age = p1 as Int
                val b = Bundle()
                // Progress is sent doubled, so an incoming 30 is stored as 60.
                b.putInt("FILTER_QUALITY_PROGRESS", age * 2)
                b.putSerializable("SELECTED_HSACCESSORY", target.accessory)
                target.hostActivity?.handleEvent(b, "INSPECT_FILTER_SELECTION_FLOW")
            }
            else -> {
                val elevation = p1 as Int
                val binding: RangeSeekbarBinding = target.binding
                binding.seekbar.elevation = target.hostActivity.resources.getDimension(elevation)
            }
        }
    }
}
