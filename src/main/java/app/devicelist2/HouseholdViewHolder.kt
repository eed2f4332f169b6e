/*
 * Holds the household name label for header rows, which TimerDeviceAdapter creates for view type 0
 * and fills on bind.
 */
package app.devicelist2

import android.view.View
import android.widget.TextView
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R

class HouseholdViewHolder(
    val adapter: TimerDeviceAdapter,
    view: View
) : BaseViewHolder(view) {

    val householdNameView: TextView

    init {
        householdNameView = view.findViewById(R.id.house_hold_name)
    }
}
