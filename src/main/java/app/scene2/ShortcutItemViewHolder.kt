/*
 * Binds one shortcut-button row of the list in one of two layouts and opens a manage menu from
 * that row. The public constructors choose the layout: mode 0 for the image-row binding and mode 1
 * for the extended-info binding. The private constructor makes this holder the click listener of
 * the trigger view and anchors the popup menu to it. bindItem reads the row's expand state from
 * the ToggleState singleton, shows or hides the matching views, and copies that state into the
 * item's singlePress/doublePress layoutExpanded flags. Menu picks are handed to the adapter's
 * ShortcutViewModel as live events.
 */
package app.scene2

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.databinding.ViewDataBinding
import app.adapter.MultiTypeAdapter2
import app.itemholder.ItemViewHolder
import androidx.appcompat.widget.PopupMenu
import app.state2.ToggleState
import app.ui.binding.ExtendedInfoBinding
import app.ui.binding.ImageRowBaseBinding
import com.selravik.tradfri.lighting.R

class ShortcutItemViewHolder : ItemViewHolder, View.OnClickListener {

    private val adapter: MultiTypeAdapter2
    /**
     * Mode 0 means ImageRowBaseBinding and any other value means ExtendedInfoBinding; every when
     * in this class branches on it and casts binding to match.
     */
    private val mode: Int
    private val binding: ViewDataBinding
    private val popupMenu: PopupMenu

    constructor(adapter: MultiTypeAdapter2, binding: ExtendedInfoBinding) : this(1, adapter, binding)

    constructor(adapter: MultiTypeAdapter2, binding: ImageRowBaseBinding) : this(0, adapter, binding)

    private constructor(mode: Int, adapter: MultiTypeAdapter2, binding: ViewDataBinding) : super(binding.root) {
        this.mode = mode
        this.adapter = adapter
        this.binding = binding

        // This cast needs adapter.extra to be the ShortcutViewModel. The trigger's visibility is
        // read from doublePressEnabled only here, so a holder keeps the state it was built with.
        val groupViewModel = adapter.extra as ShortcutViewModel
        val view: View
        when (mode) {
            0 -> {
                val imageRowBinding = binding as ImageRowBaseBinding
                view = imageRowBinding.dotsArea
                imageRowBinding.ivDots.visibility =
                    if (groupViewModel.doublePressEnabled.get()) View.GONE else View.VISIBLE
                imageRowBinding.ivDots.setOnClickListener(this)
                // Both the dots icon and the area around it get this listener, but onClick opens
                // the menu only when the view's id is iv_dots.
                imageRowBinding.dotsArea.setOnClickListener(this)
            }
            else -> {
                val extendedInfoBinding = binding as ExtendedInfoBinding
                view = extendedInfoBinding.iconOne
                extendedInfoBinding.iconOne.visibility =
                    if (groupViewModel.doublePressEnabled.get()) View.GONE else View.VISIBLE
                extendedInfoBinding.iconOne.setOnClickListener(this)
            }
        }

        // In mode 0 the menu is anchored to the dots area, otherwise to the first icon;
        // adapter.host must be a Context for this cast.
        popupMenu = PopupMenu(adapter.host as Context, view, 0)
        popupMenu.inflate(R.menu.menu_shortcut_manage)
    }

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                if (v?.id == R.id.iv_dots) {
                    val listener = PopupMenu.OnMenuItemClickListener { onMenuItemClick(it) }
                    popupMenu.setOnMenuItemClickListener(listener)
                    popupMenu.show()
                }
            }
            else -> {
                if (v != null && v === (binding as ExtendedInfoBinding).iconOne) {
                    val listener = PopupMenu.OnMenuItemClickListener { onMenuItemClick(it) }
                    popupMenu.setOnMenuItemClickListener(listener)
                    popupMenu.show()
                }
            }
        }
    }

    /**
     * position indexes adapter.items directly, while the layoutExpanded writes use
     * getAdapterPosition() - 1. For example, a holder at adapter position 3 binds items[position]
     * but writes its expand flag to items[2].
     */
    override fun bindItem(position: Int) {
        when (mode) {
            0 -> {
                val binding = binding as ImageRowBaseBinding
                val item = (adapter.items as List<DeviceViewModel>)[position]
                binding.setState(item)
                binding.setSettings(adapter.extra as ShortcutViewModel)
                val id = item.accessory.instanceIdInt
                // Mode 0 reads the single-flag map. Only an entry that is present and true shows
                // dotsStatus and marks the item's singlePress section expanded; a missing id
                // collapses it.
                val itemState = ToggleState.getInstance().toggledItemStates
                if (itemState.containsKey(id) && itemState[id] == true) {
                    binding.dotsStatus.visibility = View.VISIBLE
                    (adapter.items as List<DeviceViewModel>)[getAdapterPosition() - 1].singlePress.layoutExpanded = true
                } else {
                    binding.dotsStatus.visibility = View.GONE
                    (adapter.items as List<DeviceViewModel>)[getAdapterPosition() - 1].singlePress.layoutExpanded = false
                }

                binding.executePendingBindings()
            }
            else -> {
                val binding = binding as ExtendedInfoBinding
                val item = (adapter.items as List<DeviceViewModel>)[position]
                binding.setStatusData(item)
                binding.setDeviceData(adapter.extra as ShortcutViewModel)
                val id = item.accessory.instanceIdInt
                // Mode 1 reads a per-accessory map from option keys to flags. At most one option
                // row is shown, and ONE_DOT wins if both keys are true.
                val itemState = ToggleState.getInstance().groupItemStates
                if (itemState.containsKey(id)) {
                    val map: HashMap<String, Boolean> = itemState[id] as HashMap<String, Boolean>
                    var isOptOneChecked = false
                    var isOptTwoChecked = false
                    if (map.containsKey("ONE_DOT") && map["ONE_DOT"] == true) {
                        isOptOneChecked = true
                    }
                    // Example: {ONE_DOT=true, TWO_DOT=true} gives one=true and two=false, while
                    // {TWO_DOT=true} gives one=false and two=true.
                    if (!isOptOneChecked && map.containsKey("TWO_DOT") && map["TWO_DOT"] == true) {
                        isOptTwoChecked = true
                    }

                    updateDotVisibility(binding, isOptOneChecked, isOptTwoChecked)
                } else {
                    updateDotVisibility(binding, false, false)
                }
                binding.executePendingBindings()
            }
        }
    }

    /**
     * Shows or hides each option row. It writes the same state into the item's singlePress (option
     * one) or doublePress (option two) layoutExpanded flag, so the views and the model agree.
     */
    private fun updateDotVisibility(
        binding: ExtendedInfoBinding,
        isOptOneChecked: Boolean,
        isOptTwoChecked: Boolean
    ) {
        if (isOptOneChecked) {
            binding.rowOne.visibility = View.VISIBLE
            (adapter.items as List<DeviceViewModel>)[getAdapterPosition() - 1].singlePress.layoutExpanded = true
        } else {
            binding.rowOne.visibility = View.GONE
            (adapter.items as List<DeviceViewModel>)[getAdapterPosition() - 1].singlePress.layoutExpanded = false
        }

        if (isOptTwoChecked) {
            binding.rowTwo.visibility = View.VISIBLE
            (adapter.items as List<DeviceViewModel>)[getAdapterPosition() - 1].doublePress.layoutExpanded = true

        } else {
            binding.rowTwo.visibility = View.GONE
            (adapter.items as List<DeviceViewModel>)[getAdapterPosition() - 1].doublePress.layoutExpanded = false

        }
    }


    /**
     * Remove and rename reach the list's view model with the row's item (one less than the
     * holder's position); the list shows the matching dialog or screen.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        // Remove posts the row to dotOneEditItems and rename posts it to longPressItems. Any other
        // id posts nothing, but the method still returns true, so the menu treats every pick as
        // handled.
        val viewModel = adapter.extra as ShortcutViewModel
        val row = adapter.items[getAdapterPosition() - 1]
        if (item.itemId == R.id.item_remove) {
            viewModel.dotOneEditItems.value = row
        } else if (item.itemId == R.id.item_rename) {
            viewModel.longPressItems.value = row
        }
        return true
    }
}
