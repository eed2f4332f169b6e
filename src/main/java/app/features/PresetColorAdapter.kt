package app.features

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import app.data2.ColorDataModel
import app.itemholder.ItemViewHolder
import app.ui.BaseViewHolder
import app.ui.Refreshable
import app.ui.binding.SelectableItemBinding
import com.selravik.tradfri.lighting.R

/**
 * Color Preset Adapter
 */
class PresetColorAdapter:Refreshable()
{

    /**
     * Compared against each row's index to mark the enabled preset.
     */
    var selectedIndex=0
    lateinit var presets: List<ColorDataModel>
    /**
     * Receives the tapped preset index from MultiTypeViewHolder.
     */
    lateinit var lifecycleOwner: MutableLiveData<Int>

    /**
     * presets must be assigned before the list is measured, or the lateinit read throws.
     */
    override fun getItemCount(): Int {
           return presets.size

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder as ItemViewHolder).bindItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding=DataBindingUtil.inflate<SelectableItemBinding>(LayoutInflater.from(parent.context),
            R.layout.adapter_preset_color_item, parent, false)
        // Every row uses the same selectable layout, so viewType is ignored.
        return MultiTypeViewHolder(this,binding)
    }
}
