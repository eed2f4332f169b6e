/*
 * Binds the device-search screen to a ListViewModel and handles its single action button. Only
 * invalidateAll() sets bit 0x02, the one bit executeBindings() tests, so the button listener is
 * attached only on a full rebind. setVariable() with id 41 stores the view model and sets 0x01. A
 * tap reads the view model's items, posts an OnboardingLogModel when there is more than one, and
 * then ends the search.
 */
package app.ui.binding

import app.model3.OnboardingLogModel
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.selravik.tradfri.lighting.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import com.selravik.tradfri.lighting.R
import app.analytics.Logger2
import app.state2.ToggleState
import app.pairing4.ListViewModel

class SearchingDeviceBinding private constructor(
    root: View,
    bindings: Array<Any?>
) : DeviceListBinding(
    null,
    root,
    bindings[7] as TextView?,
    bindings[1] as AppCompatButton?,
    bindings[10] as LinearLayout?,
    bindings[11] as TextView?,
    bindings[8] as RecyclerView?,
    bindings[4] as ImageView?,
    bindings[5] as TextView?,
    bindings[2] as LinearLayout?
), ClickHandler {
    /**
     * Starts at -1 until init's invalidateAll() replaces it with 0x02. It is read and written only
     * under synchronized(this).
     */
    @JvmField
    var dirtyFlags = -1L
    @JvmField
    val clickCallback = ItemClickListener(this, 1)

    /**
     * mapBindings fills 12 slots: slot 0 is the root RelativeLayout, slot 1 holds the
     * AppCompatButton passed to DeviceListBinding, and slots 2 to 11 come from VIEW_IDS.
     */
    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 12, null, VIEW_IDS))

    init {
        actionButton.tag = null
        (bindings[0] as RelativeLayout).tag = null
        setRootTag(root)
        invalidateAll()
    }

    /**
     * Does nothing while no view model is set.
     */
    override fun onClick(sourceView: Int) {
        val viewModel = this.viewModel
        if (viewModel != null) {
            val listSize = viewModel.items.size
            Logger2.instance
            // Worked example: with three items and selectedId "39", the event carries listSize 3
            // and the type "light". Any other selectedId gives "driver". With zero or one item, no
            // event is posted.
            if (listSize > 1) {
                val adType = if (viewModel.selectedId == "39") "light" else "driver"
                viewModel.doneEvent.setValue(
                    OnboardingLogModel(
                        0,
                        listSize,
                        25,
                        adType,
                        "classicJoin", null, null
                    )
                )
            }
            // These three steps run on every tap that has a view model, whatever the item count,
            // and always after the log event: the toggle state is marked expanded, apiManager
            // stops the scan, and loadFinished receives null.
            ToggleState.getInstance().isExpanded = true
            viewModel.apiManager.stopScan()
            viewModel.loadFinished.setValue(null)
        }
    }

    override fun executeBindings() {
        var currentDirtyFlags: Long = 0
        synchronized(this) {
            currentDirtyFlags = dirtyFlags
            dirtyFlags = 0
        }

        // Only invalidateAll() sets bit 2. Setting the view model sets bit 1, which executeBindings() ignores, so the
        // listener is attached only on a full rebind.
        if (currentDirtyFlags.and(2) != 0L) {
            actionButton.setOnClickListener(clickCallback)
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

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2
        }
        requestRebind()
    }

    /**
     * This binding registers no observable, so it returns false for every field change.
     */
    override fun onFieldChange(fieldIndex: Int, msg: Any?, neededId: Int): Boolean {
        return false
    }

    override fun setVariable(neededId: Int, msg: Any?): Boolean {
        if (41 == neededId) {
            viewModel = msg as ListViewModel?
            synchronized(this) {
                dirtyFlags = dirtyFlags.or(1)
            }
            notifyPropertyChanged(41)
            requestRebind()
            return true
        }
        return false
    }

    companion object {
        @JvmField
        val VIEW_IDS = SparseIntArray()

        /**
         * Slots 2 to 11 of the 12-entry array are found through these view ids. The constructor
         * passes slots 2, 4, 5, 7, 8, 10 and 11 to DeviceListBinding.
         */
        init {
            VIEW_IDS.put(R.id.searching_layout, 2)
            VIEW_IDS.put(R.id.cv_finding_your_device, 3)
            VIEW_IDS.put(R.id.notificationImageView, 4)
            VIEW_IDS.put(R.id.notificationTextView, 5)
            VIEW_IDS.put(R.id.device_found_layout, 6)
            VIEW_IDS.put(R.id.device_found_text, 7)
            VIEW_IDS.put(R.id.item_device_found_list, 8)
            VIEW_IDS.put(R.id.button_layout, 9)
            VIEW_IDS.put(R.id.get_help_layout, 10)
            VIEW_IDS.put(R.id.get_help_text1, 11)
        }
    }
}
