/*
 * Binds a filter-life view model to a control panel with two toggle switches. It pushes the view
 * model's two LiveData booleans into the switches and sends presses on the switches back to the
 * accessory. Dirty bits 1 and 2 follow the two LiveData registrations, bit 4 the view model and
 * bit 8 a full rebind; onFieldChange, setViewModel and invalidateAll set them under the object
 * lock and executeBindings consumes them. Checked changes arrive in onItemChecked, which skips any
 * that were not made by a press, changes the accessory fetched from the data manager, sends it
 * through the api manager and posts a confirmation message.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatButton
import com.selravik.tradfri.lighting.ViewDataBinding
import app.adapters.CompoundButtonCheckListener
import app.colorpresets.FilterLifeViewModel
import app.listener2.CheckedChangeHandler
import app.listener2.CheckedChangeListener
import app.ui.binding.ChildLockCallback as LogWriter
import com.selravik.tradfri.lighting.R

/**
 * Receives the nine-slot array from mapBindings and hands slots 1 to 8 to the parent in the
 * parent's parameter order; slot 0 is the root layout.
 */
class FilterControlPanelBinding private constructor(
    root: View,
    bindings: Array<Any?>
) : DialogButtonsBinding(
    null,
    root,
    bindings[7] as AppCompatButton,
    bindings[8] as AppCompatButton,
    bindings[3] as TextView,
    bindings[4] as TextView,
    bindings[5] as ImageView,
    bindings[1] as ToggleButton,
    bindings[2] as ToggleButton,
    bindings[6] as TextView
), CheckedChangeHandler {

    /**
     * Kind 0 of MultiTypeCallback reads the lights-on switch and writes its checked state into the
     * view model's lightsOn LiveData.
     */
    private val lightsOnCheckListener = MultiTypeCallback(this, 0)
    private val childLockCheckListener = LogWriter(this, 29)
    /**
     * Starts at -1, with every bit set, until init calls invalidateAll, which narrows it to bit 8.
     */
    private var dirtyFlags: Long = -1L

    /** The panel's view model (DialogButtonsBinding.mViewModel) and its two switches, by the names used here. */
    var viewModel: FilterLifeViewModel?
        get() = mViewModel
        /**
         * The JVM name keeps this property setter from clashing with the overriding setViewModel
         * method below, which takes the same parameter type.
         */
        @JvmName("putViewModel") set(value) { mViewModel = value }
    val lightsOnSwitch: ToggleButton get() = firstToggle
    val childLockSwitch: ToggleButton get() = secondToggle

    private val lightsOnListener: CheckedChangeListener
    private val childLockListener: CheckedChangeListener

    /**
     * mapBindings walks the inflated view tree into a nine-slot array, using sViewsWithIds to
     * place the views that have ids but no expressions.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 9, null, sViewsWithIds))

    init {
        (bindings[0] as LinearLayout).tag = null
        lightsOnSwitch.tag = null
        childLockSwitch.tag = null
        setRootTag(root)
        // Handler ids 1 and 2 are the values onItemChecked dispatches on.
        lightsOnListener = CheckedChangeListener(this, 1)
        childLockListener = CheckedChangeListener(this, 2)

        // Schedules the first full bind only after both listeners exist, because the bit-8 pass in
        // executeBindings attaches them.
        invalidateAll()
    }

    /**
     * Sets bit 4 with property id 41; masks 0xD and 0xE both include 4, so a new view model
     * re-reads both LiveData values.
     */
    override fun setViewModel(viewModel: FilterLifeViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 4L
        }
        notifyPropertyChanged(41)
        requestRebind()
    }

    override fun onItemChecked(
        view: Int,
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        when (view) {
            1 -> {
                val viewModel = this.viewModel
                if (viewModel != null && buttonView != null) {
                    buttonView.isPressed
                    // Only react to changes made by the user
                    if (buttonView.isPressed) {
                        // The accessory is looked up by id on every press, so the change is
                        // applied to whatever the data manager returns at that moment.
                        val accessoryId = viewModel.mAccessoryId
                        val hsAccessory = viewModel.dataManager.getAccessoryById(accessoryId)

                        // Id 1 sets the child lock, sends update kind 4 and posts the
                        // lock-activated or lock-deactivated message.
                        hsAccessory.setChildLockOn(isChecked)
                        viewModel.apiManager.sendAccessoryUpdate(4, hsAccessory)
                        viewModel.messageLive.setValue(
                            if (isChecked) R.string.control_panel_lock_activated
                            else R.string.control_panel_lock_deactivated
                        )
                    }
                }
            }
            2 -> {
                val viewModel = this.viewModel
                if (viewModel != null && buttonView != null) {
                    buttonView.isPressed
                    if (buttonView.isPressed) {
                        val accessoryId = viewModel.mAccessoryId
                        val hsAccessory = viewModel.dataManager.getAccessoryById(accessoryId)

                        // Id 2 sets the status light, sends update kind 5 and posts the lights-on
                        // or lights-off message.
                        hsAccessory.setStatusLightOn(isChecked)
                        viewModel.apiManager.sendAccessoryUpdate(5, hsAccessory)
                        viewModel.messageLive.setValue(
                            if (isChecked) R.string.control_panel_lights_on
                            else R.string.control_panel_lights_off
                        )
                    }
                }
            }
        }
    }

    override fun executeBindings() {
        var dirty = 0L
        var lightsOnValue = false
        var childLockValue = false

        // Snapshot and clear in one locked step so a change that arrives during the pass is kept
        // for the next one.
        synchronized(this) {
            dirty = dirtyFlags
            dirtyFlags = 0L
        }

        val viewModel = this.viewModel

        // Mask 0xF covers all four bits; 0xD is 1, 4 and 8 for the lights-on value, and 0xE is 2,
        // 4 and 8 for the child-lock value.
        if ((0xFL and dirty) != 0L) {
            if ((dirty and 0xDL) != 0L) {
                val statusLight = viewModel?.lightsOn
                // Re-registering slot 0 moves the observer to the current view model's LiveData,
                // so later changes reach onFieldChange as variableId 0.
                updateLiveDataRegistration(0, statusLight)
                lightsOnValue = ViewDataBinding.safeUnbox(
                    if (statusLight != null) statusLight.value else null
                )
            }

            if ((dirty and 0xEL) != 0L) {
                val childLockLive = viewModel?.childLock
                updateLiveDataRegistration(1, childLockLive)
                childLockValue = ViewDataBinding.safeUnbox(
                    if (childLockLive != null) childLockLive.value else null
                )
            }
        }

        if ((dirty and 0xDL) != 0L) {
            // Writes only on a real difference, so an unchanged value does not fire the switch's
            // checked-change listener again.
            if (lightsOnSwitch.isChecked != lightsOnValue) {
                lightsOnSwitch.isChecked = lightsOnValue
            }
        }

        // Listeners are attached only on a full rebind (bit 8), not on value updates; for example
        // a lightsOn change gives dirty = 1, which touches only the lights-on switch.
        if ((dirty and 8L) != 0L) {
            // Bind lightsOnSwitch listeners
            lightsOnSwitch.setOnCheckedChangeListener(
                if (lightsOnCheckListener == null) lightsOnListener
                else CompoundButtonCheckListener(lightsOnListener, lightsOnCheckListener)
            )
            // Bind childLockSwitch listeners
            childLockSwitch.setOnCheckedChangeListener(
                if (childLockCheckListener == null) childLockListener
                else CompoundButtonCheckListener(childLockListener, childLockCheckListener)
            )
        }

        if ((dirty and 0xEL) != 0L) {
            if (childLockSwitch.isChecked != childLockValue) {
                childLockSwitch.isChecked = childLockValue
            }
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Overwrites the flags with bit 8, which every mask in executeBindings includes, so the next
     * pass re-reads both values and re-attaches the listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 8L
        }
        requestRebind()
    }

    /**
     * Slots 0 and 1 are the two LiveData registrations made in executeBindings; only field id 0
     * marks a bit, and any other field or slot returns false.
     */
    override fun onFieldChange(
        variableId: Int,
        obj: Any?,
        fieldId: Int
    ): Boolean {
        when (variableId) {
            0 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 1L
                    }
                    return true
                }
                return false
            }
            1 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 2L
                    }
                    return true
                }
                return false
            }
            else -> return false
        }
    }

    /**
     * Only id 41 is handled, through setViewModel; any other id returns false.
     */
    override fun setVariable(
        variableId: Int,
        value: Any?
    ): Boolean {
        var handled = true

        if (41 == variableId) {
            setViewModel(value as FilterLifeViewModel?)
        } else {
            handled = false
        }

        return handled
    }

    companion object {
        /**
         * Maps the views without binding expressions to slots 3 to 8, matching the indexes passed
         * to the parent constructor.
         */
        val sViewsWithIds = SparseIntArray().apply {
            put(R.id.deviceName, 3)
            put(R.id.groupName, 4)
            put(R.id.ivFilterLifeIcon, 5)
            put(R.id.tvFilterLifeMessage, 6)
            put(R.id.btn_manage_filter, 7)
            put(R.id.btn_view_online, 8)
        }
    }
}
