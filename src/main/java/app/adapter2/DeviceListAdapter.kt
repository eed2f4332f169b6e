/*
 * Picks row layouts and view holders for a list in one of two modes fixed by the constructor used.
 * With no arguments it shows a header row at position 0 followed by grouped rows. With an
 * observable list of DeviceModel it shows one row per model, and each model's viewType chooses the
 * layout. getItemCount and getItemViewType read items according to layoutType, onCreateViewHolder
 * turns the resulting type into an inflated layout and holder, and onBindViewHolder hands the
 * position to the holder's bindItem.
 */
package app.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import app.adapterholder.MultiTypeViewHolder
import app.itemholder.ItemViewHolder
import app.model3.DeviceModel
import app.ui.BaseViewHolder
import app.ui.Refreshable
import app.ui.binding.AnimatedItemBinding
import app.ui.binding.GroupItemBinding
import app.ui.binding.AdapterImageViewBinding
import app.ui.binding.AdapterMultiViewBinding
import com.selravik.tradfri.lighting.R

class DeviceListAdapter : Refreshable {
    // 0: speaker list below a header row, 1: device model list
    val layoutType: Int
    var items: List<*>? = null
    constructor() : super() {
        layoutType = 0
    }
    constructor(deviceModelList: ObservableArrayList<DeviceModel>) : super() {
        layoutType = 1
        this.items = deviceModelList
    }
    override fun getItemCount(): Int {
        when (layoutType) {
            0 -> {
                // Adds one row for the header, so 3 items give 4 rows.
                return items?.size!! + 1
            }
            else -> {
                // Mode 1 requires items to be the ObservableArrayList given to the second
                // constructor, otherwise the cast throws.
                return (items as ObservableArrayList<*>).size
            }
        }
    }
    override fun getItemViewType(position: Int): Int {
        // In mode 0, position 0 is the header type 1001 and every later position is 1002.
        val si = if (position == 0) 1001 else 1002
        // In mode 1 the type is the model's own viewType, which onCreateViewHolder maps as 0, 1 or
        // anything else.
        when (layoutType) {
            0 -> return si
            else -> return ((items as ObservableArrayList<*>).get(position) as DeviceModel).viewType
        }
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (layoutType) {
            // Both modes bind the same way, by position.
            0 -> (holder as ItemViewHolder).bindItem(position)
            else -> (holder as ItemViewHolder).bindItem(position)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        when (layoutType) {
            0 -> {
                // Only 1002 gets the group item layout, and any other type, including the header's
                // 1001, gets the header layout.
                when(viewType) {
                    1002 -> {
                        val binding =
                            DataBindingUtil.inflate<GroupItemBinding>(
                                LayoutInflater.from(parent.context),
                                R.layout.speaker_list_recycler_item,
                                parent,
                                false
                            )
                        holder = MultiTypeViewHolder(this, binding)
                    }
                    else -> {
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.speaker_list_recycler_header, parent, false)
                        // The header layout's root must be a TextView, because the next step casts
                        // it to one.
                        if (view == null) {
                            throw NullPointerException("rootView")
                        }
                        holder = DeviceViewHolder(view as TextView)
                    }
                }
            }
            else -> {
                when(viewType) {
                    // Type 0 uses the multi view layout, 1 the image view layout, and any other
                    // value the animated layout.
                    0 -> {
                        holder = MultiTypeViewHolder(this, DataBindingUtil.inflate<AdapterMultiViewBinding>(
                            LayoutInflater.from(parent.context),
                            R.layout.adapter_multi_view,
                            parent,
                            false
                        ))
                    }
                    1 -> {
                        holder = MultiTypeViewHolder(this, DataBindingUtil.inflate<AdapterImageViewBinding>(
                            LayoutInflater.from(parent.context),
                            R.layout.adapter_image_view,
                            parent,
                            false
                        ))
                    }

                    else -> {
                        holder = MultiTypeViewHolder(this, DataBindingUtil.inflate<AnimatedItemBinding>(
                            LayoutInflater.from(parent.context),
                            R.layout.adapter_anim_view,
                            parent,
                            false
                        ))
                    }
                }
            }
        }
        return holder
    }
}
