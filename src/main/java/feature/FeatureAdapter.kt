/*
 * Feeds a RecyclerView where the constructor's viewType, not RecyclerView's per-position view
 * type, picks the layout and binding for every row. Mode 0 looks up each view of the feature row
 * by id, wraps them in a MultiRoleHolder, and builds a FeatureViewHolder. The other modes inflate
 * data-binding layouts into MultiTypeViewHolder and leave binding to ItemViewHolder.bindItem.
 * items must be supplied through the second constructor before RecyclerView asks for the count.
 */
package feature

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatToggleButton
import androidx.databinding.DataBindingUtil
import app.adapterholder.MultiTypeViewHolder
import app.analytics.FeatureFlag
import app.devicegroup.DeviceGroups
import app.itemholder.ItemViewHolder
import app.speaker.MultiRoleHolder
import app.ui.BaseViewHolder
import app.ui.Refreshable
import app.ui.binding.ItemDrawableTextBinding
import app.ui.binding.ItemIconBinding
import com.selravik.tradfri.lighting.R

// viewType 0 shows feature toggles, 1 multi-view items, any other value devices-needed items
class FeatureAdapter(val viewType: Int = 2) : Refreshable() {
    /**
     * Only the second constructor sets this field; with the primary constructor alone, any access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var items: ArrayList<Any>

    constructor(viewType: Int, items: ArrayList<Any>) : this(viewType) {
        this.items = items
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The viewType parameter that RecyclerView passes in is ignored here.
        return when (this.viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_feature_item, parent, false)
                // id of the child that is looked up next, reported if it is missing
                var missingId = R.id.divider
                // The lookups are nested in the order divider, feature_desc, feature_layout,
                // feature_title, feature_toggle. missingId is moved forward just before each one,
                // so the first view not found is the one named. If feature_layout is absent, for
                // example, the exception reports R.id.feature_layout.
                val divider = DeviceGroups.findViewInChildren(view, R.id.divider)
                if (divider != null) {
                    missingId = R.id.feature_desc
                    val descriptionView = DeviceGroups.findViewInChildren(view, R.id.feature_desc) as TextView?
                    if (descriptionView != null) {
                        missingId = R.id.feature_layout
                        // feature_layout is only checked for presence; it is not passed to the
                        // holder.
                        if ((DeviceGroups.findViewInChildren(view, R.id.feature_layout) as RelativeLayout?) != null) {
                            missingId = R.id.feature_title
                            val titleView = DeviceGroups.findViewInChildren(view, R.id.feature_title) as TextView?
                            if (titleView != null) {
                                missingId = R.id.feature_toggle
                                val toggle = DeviceGroups.findViewInChildren(view, R.id.feature_toggle) as AppCompatToggleButton?
                                if (toggle != null) {
                                    // FeatureViewHolder reads these back by role (primary root,
                                    // secondary divider, tertiary description, quaternary title,
                                    // extra toggle), so the argument order must match.
                                    val holder = MultiRoleHolder(
                                            view as RelativeLayout,
                                            divider,
                                            descriptionView,
                                            titleView,
                                            toggle,
                                            6
                                    )
                                    return FeatureViewHolder(holder)
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = DataBindingUtil.inflate<ItemIconBinding>(inflater, R.layout.adapter_multi_view_item, parent, false)
                // Modes 1 and 2 differ only in the layout and binding class they inflate.
                MultiTypeViewHolder(this, binding)
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = DataBindingUtil.inflate<ItemDrawableTextBinding>(inflater, R.layout.item_devices_needed_blind_layout, parent, false)
                MultiTypeViewHolder(this, binding)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // This cast holds only because mode 0 always creates FeatureViewHolder; in mode 0
                // every item must be a FeatureFlag.
                val holder = holder as FeatureViewHolder
                val divider = holder.divider
                val list = items[position] as FeatureFlag
                // currentFeature is set before isChecked because setting isChecked can fire the
                // holder's listener. That listener then writes into this row's flag, not the flag
                // of the row the recycled holder showed before. On a first bind this order also
                // avoids an uninitialized lateinit.
                holder.currentFeature = list
                holder.titleView.text = list.title
                holder.descriptionView.text = list.description
                holder.toggle.isChecked = list.enabled
                // Every row but the last shows its divider; with 3 items, positions 0 and 1 show
                // it and position 2 hides it.
                if (position < items.size - 1) {
                    divider.visibility = View.VISIBLE
                } else {
                    divider.visibility = View.GONE
                }
            }
            else -> {
                (holder as ItemViewHolder).bindItem(position)
            }
        }
    }
}
