/*
 * Serves four row layouts from one holder class; each constructor records the binding, the owning
 * adapter and a type code from 1 to 4. Both bindItem and onValueSelected switch on that code and
 * cast owner and binding back to the matching classes, so a mismatched pair throws
 * ClassCastException. Every branch of bindItem hands the holder, which is an IntCallback, to its
 * binding. On a selection, types 1 and 2 write the index into the adapter's extra LiveData, type 3
 * passes it to an IntCallback stored in extra, and type 4 changes the room choice on a
 * SelectRoomFragment and redraws the whole list.
 */
package app.features

import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import app.adapter.MultiTypeAdapter
import app.adapter.MultiTypeAdapter2
import app.adapter.MultiTypeAdapter3
import app.itemholder.ItemViewHolder
import app.model3.ExistingRemoteDetails
import app.model3.NamedTypeEntry
import app.model3.RemoteDevice
import app.pairing3.SelectRoomFragment
import app.pairing4.SelectProductViewModel
import app.pairing4.GroupCreationViewModel
import app.pairing4.RemoteSelectionViewModel
import app.ui.Refreshable
import app.ui.binding.AccessoryGroupItemBinding
import app.ui.binding.AdapterSelectRoomBinding
import app.ui.binding.IconTextBinding
import app.ui.binding.ItemPickerBinding
import com.selravik.tradfri.lighting.ipso.HSGroup
import ui.callback.IntCallback

/**
 * View holder
 */
class MultiTypeViewHolder:ItemViewHolder, IntCallback
{
    // Type 1: icon-and-text row owned by a MultiTypeAdapter2.
    constructor(adapter: MultiTypeAdapter2, binding: IconTextBinding) : super(binding.root)
    {
        this.binding=binding
        owner=adapter
        type=1
    }
    // Type 2: picker row, owned by the same adapter class as type 1 but bound to RemoteDevice
    // items.
    constructor(adapter: MultiTypeAdapter2, binding: ItemPickerBinding) : super(binding.root)
    {
        this.binding=binding
        owner=adapter
        type=2
    }
    // Type 3: accessory group row; its data comes from the adapter's source list rather than
    // items.
    constructor(adapter: MultiTypeAdapter, binding: AccessoryGroupItemBinding) : super(binding.root)
    {
        this.binding=binding
        owner=adapter
        type=3
    }
    // Type 4: room row; the else branches handle every code other than 1, 2 or 3 and assume this
    // binding.
    constructor(adapter: MultiTypeAdapter3, binding: AdapterSelectRoomBinding) : super(binding.root)
    {
        this.binding=binding
        owner=adapter
        type=4
    }

    // Held as the base binding type; each branch casts it to the class its constructor received.
    val binding: ViewDataBinding
    val owner: Refreshable
    // Fixed at construction and never changed, so a holder always keeps the branch it was created
    // for.
    val type:Int

    // Reacts to a chosen index for the row's layout; the work depends only on the type set by the
    // constructor.
    override fun onValueSelected(index:Int)
    {
        when(type)
        {

            1->{
                // extra must be a MutableLiveData<Int>, and setValue must run on the main thread.
                val adapter= owner as MultiTypeAdapter2
                (adapter.extra as MutableLiveData<Int>).setValue(index)
                adapter.notifyItemSelected(index)
            }
            2->{
                val adapter= owner as MultiTypeAdapter2
                (adapter.extra as MutableLiveData<Int>).setValue(index)
                adapter.notifyItemSelected(index)
            }
            // Type 3 only forwards the index; it triggers no adapter refresh of its own.
            3->{
                val adapter= owner as MultiTypeAdapter
                (adapter.extra as IntCallback).onValueSelected(index)
            }
            else ->
            {
                val binding= binding as AdapterSelectRoomBinding
                val adapter= owner as MultiTypeAdapter3
                val radioButton=binding.cbSelectRoom
                val model = adapter.items as SelectRoomFragment
                // A checked button clears the choice by passing a fresh HSGroup with index -1;
                // otherwise the group at index in the adapter's context list is selected.
                if (radioButton.isChecked)
                {
                    model.selectGroup(HSGroup(), -1)
                } else {
                    // This is the same list that bindItem reads for type 4 rows.
                    val modelGroup=(adapter.context as ObservableArrayList<*>)
                     val group = modelGroup[index]
                    model.selectGroup(group as HSGroup, index)
                }
                // Full refresh so every row re-runs bindItem and recomputes its checked state.
                adapter.notifyDataSetChanged()
            }
        }
    }

    // Fills the row at index from the owner's data, choosing fields and casts by type.
    override fun bindItem(index:Int)
    {

        when(type)
        {
            1 ->
            {
                val binding= binding as IconTextBinding
                binding.stateModel=this
                val adapter= owner as MultiTypeAdapter2
                val modelData=adapter.items as ObservableArrayList<*>
                binding.listModel=modelData[index] as NamedTypeEntry
                // The row position itself is stored as badgeCount.
                binding.badgeCount=index
                val settingsModel = adapter.viewModel as RemoteSelectionViewModel
               val size= modelData.size
                val model= modelData[index] as NamedTypeEntry
                val string = model.type
                // The title is all caps for every entry type except "38" and "34"; for example,
                // type "34" gives isAllCaps false.
                val isIcon = (string != "38" && string != "34")
                binding.titleText.isAllCaps = isIcon
                binding.settingsModel=settingsModel
                // Applies the bindings now, so a recycled row does not show the previous item's
                // values for a frame.
                binding.executePendingBindings()
            }
            2 ->
            {
                val binding= binding as ItemPickerBinding
                binding.item=this
                val adapter= owner as MultiTypeAdapter2
                val modelData=adapter.items as ObservableArrayList<*>
                // items must hold a RemoteDevice at this index, or the cast throws.
                val model= modelData[index] as RemoteDevice

                binding.viewModel=model
                binding.position=index
                modelData.size
                val settingsModel = adapter.viewModel as SelectProductViewModel
                binding.settings=settingsModel
                val model2= modelData[index] as RemoteDevice
                val button=binding.rightIcon
                // imageResId is read as a string resource, and that text is the base of all four
                // content descriptions.
                val description = button.context.getString(model2.imageResId)
                // The suffixes keep the descriptions distinct; "Lamp" gives "Lamp_icon",
                // "Lamp_title", "Lamp_details" and "Lamp_arrow".
                button.contentDescription =description+"_icon"
                binding.subtitleText.contentDescription=description+"_title"
                binding.titleText.contentDescription=description+"_details"
                binding.leftIcon.contentDescription=description+"_arrow"

                binding.executePendingBindings()
            }
            3 ->
            {
                val binding= binding as AccessoryGroupItemBinding
                binding.listener=this
                val adapter= owner as MultiTypeAdapter
                // source must be an ArrayList of ExistingRemoteDetails.
                val source = (adapter.source as ArrayList<*>)[index] as ExistingRemoteDetails
                binding.item=source
                binding.position=index
                binding.executePendingBindings()
            }
            else ->
            {
                val binding= binding as AdapterSelectRoomBinding
                binding.listener=this
                val adapter= owner as MultiTypeAdapter3
                val model=(adapter.context as ObservableArrayList<*>)
                val group = model[index] as HSGroup
                binding.group=group
                binding.selectedIndex=index
                // helper must be a String or null.
                binding.subtitle=adapter.helper as String?
                val modelGroup=adapter.extra as GroupCreationViewModel

                binding.viewModel=modelGroup
                val radioButton=binding.cbSelectRoom
                // Checked only when statusLiveData holds exactly this index; null leaves every row
                // unchecked. With value 2, only row 2 is checked.
                radioButton.isChecked = modelGroup.statusLiveData.value != null && (modelGroup.statusLiveData.value == index)
                binding.executePendingBindings()
            }
        }
    }
}
