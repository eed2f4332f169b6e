/*
 * Binds a scan view model to the form where a found device is named. Five LiveData fields drive
 * the save button, the name input, an icon and the subtitle, and two click handlers act on the
 * view model. Bits 1 to 16 follow LiveData slots 0 to 4, bit 32 the view model and bit 64 a full
 * rebind, so each view update in executeBindings is masked by its own bit plus 32 and 64. The save
 * handler renames the accessory and sends it through the api manager. It then posts log events on
 * closeEvent and fires connectEvent or searchEvent, depending on whether the list chosen for the
 * device type is empty.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.selravik.tradfri.lighting.ViewDataBinding
import app.callbacks.ListenerHolder
import app.catalog.DeviceOnboarding
import app.common.ResourceText
import app.layout.CommonHelpers
import app.layout.UiHelpers
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import app.pairing4.ScanViewModel
import app.model3.LogDataModel
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.R

/**
 * Passes slots from the 14-slot array to the parent in its parameter order; slot 0 is the root
 * layout and slots 1 to 4 are the views bound by expressions.
 */
class FragmentFoundDeviceBinding private constructor(
    root: View,
    bindings: Array<Any?>
) : FormLayoutBinding(
    null,
    root,
    bindings[4] as AppCompatButton,
    bindings[1] as AppCompatEditText,
    bindings[9] as RelativeLayout,
    bindings[5] as FrameLayout,
    bindings[2] as AppCompatImageView,
    bindings[12] as AppCompatImageView,
    bindings[11] as AppCompatImageView,
    bindings[6] as AppCompatImageView,
    bindings[7] as LinearLayout,
    bindings[13] as TextView,
    bindings[3] as TextView
), ClickHandler {

    /**
     * Attached to the name input through CommonHelpers.setTextWatcher during a full bind.
     */
    private val clickListenerHolder = ListenerHolder(this, 28)
    /**
     * Starts at -1, with every bit set, until init calls invalidateAll, which narrows it to bit
     * 64.
     */
    private var dirtyFlags: Long = -1L
    private val secondaryClickListener: ItemClickListener
    private val primaryClickListener: ItemClickListener

    constructor(view: View) : this(
        view,
        ViewDataBinding.mapBindings(null, view, 14, null, sViewsWithIds)
    )

    init {
        (bindings[0] as RelativeLayout).tag = null
        saveButton.tag = null
        nameInput.tag = null
        icon1.tag = null
        subtitle.tag = null
        setRootTag(root)

        // Id 2 serves the save button and id 1 the icon, matching the branches of onClick.
        secondaryClickListener = ItemClickListener(this, 2)
        primaryClickListener = ItemClickListener(this, 1)
        invalidateAll()
    }

    override fun onClick(view: Int) {
        when (view) {
            1 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    // statusText is also the value bound into the name input, so this click
                    // empties the field.
                    viewModel.statusText.setValue("")
                }
            }
            2 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    val dataManager = viewModel.dataManager
                    val closeEvent = viewModel.closeEvent
                    // When no accessory is found for the id, the rename is skipped, but the update
                    // call and the events below still run.
                    val hsAccessory = dataManager.getAccessoryById(viewModel.accessoryId)

                    if (hsAccessory != null) {
                        // The new name is taken from statusText, the same LiveData that feeds the
                        // name input.
                        val nameText = viewModel.statusText.value.toString()
                        hsAccessory.setName(nameText)
                    }

                    viewModel.apiManager.updateAccessory(hsAccessory)

                    val logData = LogDataModel(1106, 0, 0, 14)
                    // The first closeEvent carries the accessory id as its instanceId.
                    logData.instanceId = viewModel.accessoryId
                    closeEvent.setValue(logData)

                    val accessoryId = viewModel.accessoryId
                    // The model name returned for the id decides which of the three lists below is
                    // checked.
                    val deviceName = DeviceOnboarding.getDeviceName(accessoryId, dataManager)

                    // Pick the device list that matches the renamed device's type
                    val list = when {
                        AccessoryUtils.isStarkvindModel(deviceName) -> {
                            dataManager.getNotifications()
                        }
                        deviceName.equals("35", ignoreCase = true) || AccessoryUtils.isSupportedModel(deviceName) -> {
                            dataManager.getCommissionedList()
                        }
                        else -> {
                            dataManager.allScenes
                        }
                    }

                    // An empty list posts one log variant and fires connectEvent; a non-empty list
                    // posts the other and fires searchEvent. Both events carry null.
                    if (list.isEmpty()) {
                        closeEvent.setValue(LogDataModel(1219, 1, 1, 8))
                        viewModel.connectEvent.setValue(null)
                    } else {
                        closeEvent.setValue(LogDataModel(1219, 1, 2, 8))
                        viewModel.searchEvent.setValue(null)
                    }
                }
            }
        }
    }

    override fun executeBindings() {
        // Snapshot and clear in one locked step so a change that arrives during the pass is kept
        // for the next one.
        val dirty = synchronized(this) {
            val flags = dirtyFlags
            dirtyFlags = 0L
            flags
        }

        val viewModel = this.viewModel
        var visibilityValue = 0
        var visibilityValue2 = 0
        var visibilityValue3 = 0
        var progressVisible = 0
        var textString: String? = null

        // Mask 0x7F covers all seven bits, and each sub-mask is one LiveData bit plus 0x20 and
        // 0x40; for example 0x61 is 1, 32 and 64, so a titleText change alone (dirty = 1) re-reads
        // only titleText and updates only the save button.
        if ((0x7FL and dirty) != 0L) {
            if ((dirty and 0x61L) != 0L) {
                val titleText = viewModel?.titleText
                updateLiveDataRegistration(0, titleText)
                // titleText is read as a Boolean and converted with UiHelpers.visibilityOf, and
                // the result sets the save button's visibility, not any text.
                visibilityValue = UiHelpers.visibilityOf(
                    ViewDataBinding.safeUnbox(
                        if (titleText != null) titleText.value as Boolean? else null
                    )
                )
            }

            if ((dirty and 0x62L) != 0L) {
                val progressVisibleData = viewModel?.progressVisible
                updateLiveDataRegistration(1, progressVisibleData)
                // progressVisible is read as an Int and later given to
                // ResourceText.setTextFromResource for the subtitle's text, not used as a
                // visibility.
                progressVisible = ViewDataBinding.safeUnbox(
                    if (progressVisibleData != null) progressVisibleData.value as Int? else null
                )
            }

            if ((dirty and 0x64L) != 0L) {
                val buttonVisible = viewModel?.buttonVisible
                updateLiveDataRegistration(2, buttonVisible)
                visibilityValue2 = UiHelpers.visibilityOf(
                    ViewDataBinding.safeUnbox(
                        if (buttonVisible != null) buttonVisible.value as Boolean? else null
                    )
                )
            }

            if ((dirty and 0x68L) != 0L) {
                val listVisible = viewModel?.listVisible
                updateLiveDataRegistration(3, listVisible)
                visibilityValue3 = UiHelpers.visibilityOf(
                    ViewDataBinding.safeUnbox(
                        if (listVisible != null) listVisible.value as Boolean? else null
                    )
                )
            }

            if ((dirty and 0x70L) != 0L) {
                val statusText = viewModel?.statusText
                updateLiveDataRegistration(4, statusText)
                // A null view model or a null value leaves textString null.
                textString = if (statusText != null) statusText.value as String? else null
            }
        }

        // Listeners are attached only on a full rebind (bit 64), not when a new view model is set
        // (bit 32).
        if ((dirty and 0x40L) != 0L) {
            saveButton.setOnClickListener(secondaryClickListener)
            CommonHelpers.setTextWatcher(nameInput, clickListenerHolder)
            icon1.setOnClickListener(primaryClickListener)
        }

        if ((dirty and 0x61L) != 0L) {
            saveButton.visibility = visibilityValue
        }

        if ((dirty and 0x70L) != 0L) {
            // Refreshed by bits 16, 32 or 64, from the same statusText the save handler reads.
            CommonHelpers.setTextIfChanged(nameInput, textString)
        }

        if ((dirty and 0x68L) != 0L) {
            icon1.visibility = visibilityValue3
        }

        if ((dirty and 0x62L) != 0L) {
            // The subtitle takes its text from progressVisible (bit 2) and its visibility from
            // buttonVisible (bit 4), so the two can change independently.
            ResourceText.setTextFromResource(subtitle, progressVisible)
        }

        if ((dirty and 0x64L) != 0L) {
            subtitle.visibility = visibilityValue2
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
     * Overwrites the flags with bit 64, which every mask includes, so the next pass re-reads all
     * five values and re-attaches the listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x40L
        }
        requestRebind()
    }

    /**
     * Slot n sets bit 1 shl n, for example slot 3 sets 8 and slot 4 sets 16; a field id other than
     * 0 or an unknown slot returns false.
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
            2 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 4L
                    }
                    return true
                }
                return false
            }
            3 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 8L
                    }
                    return true
                }
                return false
            }
            4 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 16L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    override fun setVariable(
        variableId: Int,
        value: Any?
    ): Boolean {
        var handled = true

        // Sets the view model inline with bit 32 and property id 41 rather than through an
        // overridden setter; any other id returns false.
        if (41 == variableId) {
            viewModel = value as ScanViewModel?
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x20L
            }
            notifyPropertyChanged(41)
            requestRebind()
        } else {
            handled = false
        }

        return handled
    }

    companion object {
        /**
         * Maps the views without binding expressions to slots 5 to 13 of the 14-slot array.
         */
        val sViewsWithIds = SparseIntArray().apply {
            put(R.id.flDeviceIconTop, 5)
            put(R.id.iv_device_icon_top, 6)
            put(R.id.ll_device_name, 7)
            put(R.id.tv_device_name, 8)
            put(R.id.fl_device_container, 9)
            put(R.id.a, 10)
            put(R.id.iv_device_icon, 11)
            put(R.id.iv_device_found_tick, 12)
            put(R.id.tv_device_status, 13)
        }
    }
}
