package app.features

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import app.data2.ColorDataModel
import app.itemholder.ItemViewHolder
import app.layout.setBackgroundColorHex
import app.ui.BaseViewHolder
import app.ui.Refreshable
import app.ui.binding.SelectableItemBinding
import ui.callback.IntCallback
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
     * Receives the tapped preset index from PresetColorViewHolder.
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
        return PresetColorViewHolder(this, binding)
    }
}

/** One preset colour: its swatch on a faint shadow, its outline, and whether it is the chosen one; a tap chooses it. */
class PresetColorViewHolder(val adapter: PresetColorAdapter, val binding: SelectableItemBinding) : ItemViewHolder(binding.root), IntCallback {
    override fun onValueSelected(index: Int) {
        // Re-selecting the current preset pushes nothing.
        if (adapter.selectedIndex != index) adapter.lifecycleOwner.setValue(index)
    }

    override fun bindItem(index: Int) {
        val list = adapter.presets
        binding.model = this
        binding.count = index
        binding.items = list
        binding.isEnabled = index == adapter.selectedIndex
        // The stored colour is bare hex: "33" in front makes the shadow about 20 % opaque.
        binding.ivPresetColorShadow.setBackgroundColorHex("#33" + list[index].color)
        binding.ivPresetColorItem.setBackgroundColorHex("#" + list[index].color)
        binding.ivPresetColorOutline.setBackgroundColorHex("#" + Integer.toHexString(binding.root.context.getColor(list[index].borderColorResId)))
        binding.executePendingBindings()
    }
}
