package app.input

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.adapter.MultiTypeAdapter3
import app.model.SearchState
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R
import messaging.internal.PlayServicesHelper

/**
 * One kind of input device in the pairing list: its picture, label and tick. A tap picks it, or
 * clears it when it was picked (the list's PlayServicesHelper keeps the choice).
 */
class InputDeviceViewHolder(val adapter: MultiTypeAdapter3, view: View) : BaseViewHolder(view), View.OnClickListener {
    var state: SearchState? = null
    val deviceImage: ImageView = view.requireViewById(R.id.iv_input_device)
    val labelText: TextView = view.requireViewById(R.id.tv_input_device)
    val icon: ImageView = view.requireViewById(R.id.iv_input_selected)
    val divider: View = view.requireViewById(R.id.input_device_divider)

    init {
        view.setOnClickListener(this)
    }

    fun bindLabel(imageRes: Int) = deviceImage.setImageResource(imageRes)

    override fun onClick(v: View) {
        (adapter.extra as PlayServicesHelper).toggleSelection(adapterPosition)
        adapter.notifyDataSetChanged()
    }
}
