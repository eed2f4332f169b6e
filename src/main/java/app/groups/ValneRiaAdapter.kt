package app.groups

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.adapterholder.MultiTypeViewHolder
import app.dialogs.PowerOnBehaviourFragment
import app.itemholder.ItemViewHolder
import app.lights.GroupListViewModel
import app.lights.GroupType
import app.syladex.NavigationClickListener
import app.ui.BaseViewHolder
import app.ui.Refreshable
import app.ui.binding.AccessoryGroupBinding
import app.ui.binding.PowerOnLightListItemLayoutBinding
import app.ui.binding.GroupInfoBinding
import app.ui.binding.GroupNameBinding
import app.valneria.ValneRiaItem
import com.selravik.tradfri.lighting.R

/**
 * The power-on setting's list: each room with its lights, then the lights whose power-on setting
 * cannot be changed. A light's row opens its power-on options.
 */
class ValneRiaAdapter(
    var accessories: ArrayList<ValneRiaItem>,
    val fragment: PowerOnBehaviourFragment,
    val groupListViewModel: GroupListViewModel
) : Refreshable() {

    val items: ArrayList<ValneRiaItem> get() = accessories

    override fun getItemCount() = accessories.size

    override fun getItemViewType(position: Int) = accessories[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            GroupType.LIGHT_GROUP.ordinal -> MultiTypeViewHolder(this,
                DataBindingUtil.inflate<GroupNameBinding>(inflater, R.layout.power_on_group_name_layout, parent, false))
            GroupType.LIGHT.ordinal -> MultiTypeViewHolder(this,
                DataBindingUtil.inflate<PowerOnLightListItemLayoutBinding>(inflater, R.layout.power_on_light_list_item_layout, parent, false))
            GroupType.INCOMPATIBLE_GROUP.ordinal -> {
                val binding = DataBindingUtil.inflate<GroupInfoBinding>(inflater, R.layout.power_on_group_name_incompitable_layout, parent, false)
                binding.imageView.setOnClickListener(NavigationClickListener(binding, 14))
                object : BaseViewHolder(binding.root) {}
            }
            else -> MultiTypeViewHolder(this,
                DataBindingUtil.inflate<AccessoryGroupBinding>(inflater, R.layout.power_on_light_list_item_incompatible_layout, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        (holder as? ItemViewHolder)?.bindItem(position)
    }
}
