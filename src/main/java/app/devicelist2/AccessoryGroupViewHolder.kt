/*
 * Binds one accessory-type card in a MultiTypeAdapter3 list and reacts to taps on it. A tap on the
 * card container reads the row's SelectionState at the holder's adapter position. It then either
 * broadcasts a local update-available intent or passes the position and item list to the
 * SmartTaskTimerEditor helper to toggle the selection. showSelectedCount is called on its own to
 * show or hide the selected-count label.
 */
package app.devicelist2

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiTypeAdapter3
import app.state.SelectionState
import app.timer2.SmartTaskTimerEditor
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R

class AccessoryGroupViewHolder(
    val host: MultiTypeAdapter3,
    view: View
) : BaseViewHolder(view), View.OnClickListener {

    val typeNameView: TextView
    val selectedCountView: TextView
    val expandCollapseIcon: ImageView
    val groupsRecycler: RecyclerView
    val divider: View

    init {
        val container = view.findViewById<LinearLayout>(R.id.cardViewChildLayout)
        typeNameView = view.findViewById(R.id.accessoryTypeName)
        selectedCountView = view.findViewById(R.id.accessoriesSelectedValue)
        expandCollapseIcon = view.findViewById(R.id.expand_collapse)
        groupsRecycler = view.findViewById(R.id.accessoryGroupsRecycler)
        divider = view.findViewById(R.id.divider)
        // Only the container gets this listener, so every click that reaches onClick comes from
        // it.
        container.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.cardViewChildLayout) {
            // The adapter's helper must be a SmartTaskTimerEditor; any other type makes this cast
            // throw.
            val adapter = host.helper as SmartTaskTimerEditor
            val list = host.items as List<*>
            val position = adapterPosition

            // Each flag is true when the host matches the named resource, and each gates one
            // accessory type below.
            val checkForUpdate2 = MultiTypeAdapter3.matchesResourceName(host, R.string.tradfri_version_1_10_31)
            val checkForUpdate = MultiTypeAdapter3.matchesResourceName(host, R.string.tradfri_version_1_15_1)
            val handler = adapter.fragment
            // Accessory types 16 and 19 need a newer gateway firmware
            if ((list[position] as SelectionState).first == 16 && checkForUpdate2) {
                val intent = Intent("action.gateway.update.available")
                LocalBroadcastManager.getInstance(handler.host).sendBroadcast(intent)
                // Returning here leaves the selection unchanged.
                return
            }
            if ((list[position] as SelectionState).first == 19 && checkForUpdate) {
                val intent = Intent("action.gateway.update.available")
                LocalBroadcastManager.getInstance(handler.host).sendBroadcast(intent)
                return
            }
            // Reached only when neither gated type applies; the helper flips the selection for
            // this position.
            adapter.toggleSelection(position, list)
        }
    }

    fun showSelectedCount(count: Int) {
        val view = selectedCountView
        if (count > 0) {
            view.visibility = View.VISIBLE
            val format = (host.context as Context)
                    .resources.getString(R.string.selected_accessory_count)
            view.text = String.format(format, count)
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so a count of 0 hides it without
            // shifting the card, while a count of 3 is filled into the selected_accessory_count
            // format.
            view.visibility = View.INVISIBLE
        }
    }
}
