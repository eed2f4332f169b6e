/*
 * Binds one accessory and a group-list view model to a row that shows a device name, a status text
 * and a group list that fades when the device is broken. Each setter stores its value, ORs a dirty
 * bit under the object lock and requests a rebind. executeBindings later takes and clears every
 * bit in one step and updates only the views those bits reach. invalidateAll sets the full-rebind
 * bit so the next pass refreshes both texts and the alpha.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.selravik.tradfri.lighting.ViewDataBinding
import app.layout.CommonHelpers
import app.layout.UiHelpers
import app.lights.GroupListViewModel
import app.state2.DeviceNameResolver
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.Light

class DeviceStatusBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    ivBulbIcon: ImageView,
    ivArrow: ImageView,
    flGroupList: LinearLayout,
    groupName: TextView,
    groupStatus: TextView,
    view: View
) : DeviceStatusBindingBase(bindingComponent, root, ivBulbIcon, ivArrow, flGroupList, groupName, groupStatus, view) {

    // Bit 1: accessory, bit 2: view model, bit 4: full rebind
    private var dirtyFlags: Long = 0L

    /**
     * Sets bit 1 and announces property id 17, the same id setVariable routes here, before
     * scheduling a rebind.
     */
    override fun setAccessory(accessory: HSAccessory?) {
        hsAccessory = accessory
        // The lock keeps this read-modify-write of dirtyFlags from racing with executeBindings,
        // which swaps the flags out under the same lock.
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1L
        }
        notifyPropertyChanged(17)
        requestRebind()
    }

    /**
     * Mirrors setAccessory with bit 2 and property id 24; a view-model change alone recomputes
     * only the alpha, because the text block is masked by 5, which leaves out bit 2.
     */
    override fun setViewModel(viewModel: GroupListViewModel?) {
        groupListViewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2L
        }
        notifyPropertyChanged(24)
        requestRebind()
    }

    override fun executeBindings() {
        // Snapshot and clear happen in one locked step, so a setter that runs mid-pass marks a
        // fresh bit for the next pass instead of being lost.
        val dirty = synchronized(this) {
            val flags = dirtyFlags
            dirtyFlags = 0L
            flags
        }

        val accessory = hsAccessory
        val viewModel = groupListViewModel
        // Mask 7 covers all three bits; for example dirty = 2 (view model only) gives 2, so the
        // alpha is recomputed but the text block masked by 5 is skipped.
        val anyDirty = 7L and dirty

        var deviceName: String? = null
        // Stays 0.0 unless both inputs are present, so with either one null the group list is
        // drawn fully transparent.
        var alpha = 0.0f

        if (anyDirty != 0L) {
            // Mask 5 is accessory bit 1 plus full-rebind bit 4.
            if ((dirty and 5L) != 0L) {
                deviceName = DeviceNameResolver.getAccessoryDisplayName(root.context, accessory)
            }

            // Unreachable devices are dimmed
            if (viewModel != null && accessory != null) {
                // The alpha is only computed once both the view model and the accessory are set.
                alpha = if (!accessory.isBroken) 1.0f else 0.5f
            }
        }

        // The alpha write is guarded by the build SDK level reported by the binding runtime.
        if (anyDirty != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            flGroupList.setAlpha(alpha)
        }

        // Set group name and status text
        if ((dirty and 5L) != 0L) {
            CommonHelpers.setTextIfChanged(groupName, deviceName)

            val groupStatusView = groupStatus

            // Runs on an accessory change or a full rebind. Without an accessory the status text
            // is cleared.
            if (accessory == null) {
                groupStatusView.setText(null)
            } else if (accessory.isBroken) {
                // A broken accessory shows how long ago it was last seen; when getTimeAgo yields
                // null the plain unreachable text is shown instead.
                var timeAgo: String? = UiHelpers.getTimeAgo(
                    groupStatusView.getContext(),
                    accessory.getLastSeen()
                )

                if (timeAgo == null) {
                    groupStatusView.setText(
                        groupStatusView.getContext().getString(R.string.unreachable)
                    )
                } else {
                    val lastSeenFormat = groupStatusView.getContext().getResources()
                        .getString(R.string.last_seen_ago)
                    groupStatusView.setText(String.format(lastSeenFormat, timeAgo))
                }
            } else {
                // Reads the first entry of the light list and casts it to Light, so a reachable
                // accessory must hold a Light at index 0.
                val deviceControlOnOff = (accessory.getLightList().get(0) as Light)
                    .getDeviceControlOnOff()

                // Only the values 2 and 4 have their own strings; any other value shows the
                // unknown-state text.
                when (deviceControlOnOff) {
                    2 -> groupStatusView.setText(
                        groupStatusView.getContext().getString(R.string.always_turn_on)
                    )
                    4 -> groupStatusView.setText(
                        groupStatusView.getContext().getString(R.string.remember_on_off_state)
                    )
                    else -> groupStatusView.setText(
                        groupStatusView.getContext().getString(R.string.unknown_state)
                    )
                }
            }
        }
    }

    /**
     * Returns true while any bit is still set, that is, between a setter or invalidateAll and the
     * next executeBindings.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Replaces the flags with bit 4 rather than ORing it in; since masks 7 and 5 both include 4,
     * the next pass rebuilds the alpha and both texts.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4L
        }
        requestRebind()
    }

    /**
     * No observable fields are registered here, so no field change ever marks this binding dirty.
     */
    override fun onFieldChange(field: Int, value: Any?, mod: Int): Boolean {
        return false
    }

    /**
     * Ids 17 and 24 go to the matching setters; any other id returns false so the caller knows it
     * was not handled.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        var handled = true

        if (17 == variableId) {
            setAccessory(value as HSAccessory?)
        } else if (24 == variableId) {
            setViewModel(value as GroupListViewModel?)
        } else {
            handled = false
        }

        return handled
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray().apply {
            put(R.id.ivBulbIcon, 3)
            put(R.id.ivArrow, 4)
            put(R.id.view, 5)
        }
    }
}
