/*
 * Lists found devices as rows, each inflated from adapter_device_found_list and wrapped in a
 * MultiTypeViewHolder that keeps this adapter, with binding left to ItemViewHolder.bindItem. Row
 * clicks handled by DispatchClickListener read this adapter's context, handler, pageSize and
 * selection.
 */
package app.ui.devices

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.MutableLiveData
import app.ui.binding.ProgressItemBinding
import com.selravik.tradfri.lighting.R
import app.adapterholder.MultiTypeViewHolder
import app.data3.GatewayRepository
import app.ui.Refreshable
import support.RowViewHolder
import app.itemholder.ItemViewHolder

class DeviceFoundAdapter(
    val accModelList: ObservableArrayList<*>,
    val scopeHolder: GatewayRepository
) : Refreshable() {

    /**
     * mContext and uiHandler are set in onCreateViewHolder, so reading them before the first row
     * is created throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    lateinit var uiHandler: Handler
    val pageSize: Int = 25
    val selection = MutableLiveData<Any?>()

    /** The found devices and the list's context under the names their rows read. */
    val models: List<app.model3.AccessorySelection> get() = accModelList as List<app.model3.AccessorySelection>
    val context2: Context get() = mContext

    override fun getItemCount(): Int {
        return accModelList.size
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        (holder as ItemViewHolder).bindItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ProgressItemBinding>(
            inflater,
            R.layout.adapter_device_found_list,
            parent,
            false
        )
        mContext = parent.context
        uiHandler = Handler(Looper.getMainLooper())
        return MultiTypeViewHolder(this, binding)
    }
}
