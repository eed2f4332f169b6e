/*
 * Binds a device or group naming form to a GroupNameViewModel. Six observed values set the action
 * button's text and visibility, the name edit text's content, the right icon's visibility, and the
 * label's text and visibility. Five click listeners and a text watcher send input back to the view
 * model. onFieldChange sets field bits 0x1 to 0x20, setVariable sets 0x40 and invalidateAll sets
 * 0x80; executeBindings takes and clears them under a lock, re-reads and re-registers only the
 * flagged values, then updates the matching views, and a click dispatched as id 5 renames, blinks
 * and logs the accessory before picking the next event.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ObservableField
import com.selravik.tradfri.lighting.ViewDataBinding
import androidx.lifecycle.LiveData
import app.catalog.DeviceOnboarding
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import app.model3.LogDataModel
import app.pairing4.GroupNameViewModel
import app.util.AppUtils
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.R

/**
 * mapBindings fills the bindings array. Slots 0 to 7 hold views that have binding expressions, and
 * slots 9, 12 and 14 come from VIEWS_WITH_IDS. Each is cast to the type EditFormBinding expects,
 * so a layout with different view types makes the cast throw.
 */
class DeviceGroupItemBinding private constructor(root: View, bindings: Array<out Any?>) :
    EditFormBinding(
        null,
        root,
        bindings[7] as AppCompatButton,
        bindings[9] as ProgressBar,
        bindings[2] as AppCompatEditText,
        bindings[14] as AppCompatEditText,
        bindings[6] as AppCompatImageView,
        bindings[4] as AppCompatImageView,
        bindings[1] as ImageView,
        bindings[3] as AppCompatImageView,
        bindings[12] as LinearLayout,
        bindings[5] as TextView
    ), ClickHandler {

    /**
     * mapBindings is asked for 15 slots, one more than slot 14, the highest index placed in
     * VIEWS_WITH_IDS.
     */
    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 15, null, VIEWS_WITH_IDS))

    /**
     * Attached to nameEditText through CommonHelpers.setTextWatcher, but only during a full rebind
     * pass (bit 0x80).
     */
    val mCallback1: OnTextWatcher = OnTextWatcher(this)
    /**
     * Bit layout: 0x1 to 0x20 mark the six observed values (local field ids 0 to 5), 0x40 marks a
     * new view model, and 0x80 marks a full rebind that also installs listeners. The initial
     * all-bits value is replaced by 0x80 in init.
     */
    var mDirtyFlags: Long = -1L
    /**
     * The ids given in init decide each listener's meaning in onClick: mCallback0 carries id 1
     * (statusIcon), mCallback2 id 2 (trailingIcon), mCallback3 id 3 (rightIcon), mCallback4 id 4
     * (leftIcon) and mCallback5 id 5 (actionButton).
     */
    val mCallback4: ItemClickListener
    val mCallback2: ItemClickListener
    val mCallback5: ItemClickListener
    val mCallback3: ItemClickListener
    val mCallback0: ItemClickListener

    init {
        // Once mapBindings has located the views, the tags of the bound views and of the root
        // layout are reset to null.
        this.actionButton.setTag(null)
        this.nameEditText.setTag(null)
        this.leftIcon.setTag(null)
        this.rightIcon.setTag(null)
        this.statusIcon.setTag(null)
        this.trailingIcon.setTag(null)
        (bindings[0] as RelativeLayout).setTag(null)
        this.labelText.setTag(null)
        setRootTag(root)
        // The listeners are created before invalidateAll, so the first binding pass finds them
        // ready to attach.
        mCallback4 = ItemClickListener(this, 4)
        mCallback2 = ItemClickListener(this, 2)
        mCallback5 = ItemClickListener(this, 5)
        mCallback3 = ItemClickListener(this, 3)
        mCallback0 = ItemClickListener(this, 1)
        invalidateAll()
    }

    /**
     * The localFieldId values match the ids passed to updateLiveDataRegistration and
     * updateRegistration in executeBindings. Each case sets its own bit; unknown ids return false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelBusyLiveData0(`object` as LiveData<*>?, fieldId)
            1 -> return onChangeViewModelErrorLiveData1(`object` as LiveData<*>?, fieldId)
            2 -> return onChangeViewModelBusyText2(`object` as LiveData<*>?, fieldId)
            3 -> return onChangeViewModelNextDisabled3(`object` as LiveData<*>?, fieldId)
            4 -> return onChangeViewModelHintText4(`object` as LiveData<*>?, fieldId)
            5 -> return onChangeViewModelNameField5(`object` as ObservableField<*>?, fieldId)
        }
        return false
    }

    // fieldId 0 means that every property of the observable changed
    private fun onChangeViewModelBusyLiveData0(
        viewModelBusyLiveData: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Only a whole-object change sets the bit. Other fieldIds return false and request no
        // rebind.
        if (fieldId == 0) {
            // This is the same lock executeBindings holds while zeroing mDirtyFlags, so a bit set
            // during a pass survives for the next one.
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelErrorLiveData1(
        viewModelErrorLiveData: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelBusyText2(
        viewModelBusyText: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelNextDisabled3(
        viewModelNextDisabled: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelHintText4(
        viewModelHintText: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelNameField5(
        viewModelNameField: ObservableField<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        // This is a var because the nameField block ORs extra bits into this local copy. The
        // shared field is zeroed in the same locked step that copies it.
        var dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val viewModel = mViewModel
        var androidxDatabindingViewDataBindingSafeUnboxviewModelBusyLiveDataGetValue = 0
        var androidxDatabindingViewDataBindingSafeUnboxviewModelErrorLiveDataGetValue = 0
        var androidxDatabindingViewDataBindingSafeUnboxviewModelBusyTextGetValue = 0
        var androidxDatabindingViewDataBindingSafeUnboxviewModelNextDisabledGetValue = 0
        var viewModelHintTextGetValue: String? = null
        var groupViewModelNameFieldKViewModelNextIdViewBeepViewSeeDevicesJavaLangStringNull: String? =
            null
        // 0xff covers the six field bits plus 0x40 and 0x80; if none is set, no value is read.
        if ((dirtyFlags and 0xffL) != 0L) {
            // Each mask is the field's own bit plus 0x40 and 0x80. Example: a nameField change
            // sets only 0x20. Then 0x20 and 0xe0 is nonzero and only the nameField read and the
            // button text run, while 0xc1, 0xc2 and the other masks give 0.
            if ((dirtyFlags and 0xc1L) != 0L) {
                // read viewModel.busyLiveData
                val viewModelBusyLiveData = if (viewModel != null) viewModel.busyLiveData else null
                // Registering under id 0 routes later changes of busyLiveData back through
                // onFieldChange to onChangeViewModelBusyLiveData0.
                updateLiveDataRegistration(0, viewModelBusyLiveData)
                // read visibility of safeUnbox(viewModel.busyLiveData.getValue())
                androidxDatabindingViewDataBindingSafeUnboxviewModelBusyLiveDataGetValue =
                    LightingUtils.toVisibility(
                        ViewDataBinding.safeUnbox(if (viewModelBusyLiveData != null) viewModelBusyLiveData.value else null)
                    )
            }
            if ((dirtyFlags and 0xc2L) != 0L) {
                // read viewModel.errorLiveData
                val viewModelErrorLiveData = if (viewModel != null) viewModel.errorLiveData else null
                updateLiveDataRegistration(1, viewModelErrorLiveData)
                // read safeUnbox(viewModel.errorLiveData.getValue())
                androidxDatabindingViewDataBindingSafeUnboxviewModelErrorLiveDataGetValue =
                    ViewDataBinding.safeUnbox(if (viewModelErrorLiveData != null) viewModelErrorLiveData.value as Int? else null)
            }
            if ((dirtyFlags and 0xc4L) != 0L) {
                // read viewModel.busyText
                val viewModelBusyText = if (viewModel != null) viewModel.busyText else null
                updateLiveDataRegistration(2, viewModelBusyText)
                // read visibility of safeUnbox(viewModel.busyText.getValue())
                androidxDatabindingViewDataBindingSafeUnboxviewModelBusyTextGetValue =
                    LightingUtils.toVisibility(
                        ViewDataBinding.safeUnbox(if (viewModelBusyText != null) viewModelBusyText.value else null)
                    )
            }
            if ((dirtyFlags and 0xc8L) != 0L) {
                // read viewModel.nextDisabled
                val viewModelNextDisabled = if (viewModel != null) viewModel.nextDisabled else null
                updateLiveDataRegistration(3, viewModelNextDisabled)
                // read visibility of safeUnbox(viewModel.nextDisabled.getValue())
                androidxDatabindingViewDataBindingSafeUnboxviewModelNextDisabledGetValue =
                    LightingUtils.toVisibility(
                        ViewDataBinding.safeUnbox(if (viewModelNextDisabled != null) viewModelNextDisabled.value else null)
                    )
            }
            if ((dirtyFlags and 0xd0L) != 0L) {
                // read viewModel.hintText
                val viewModelHintText = if (viewModel != null) viewModel.hintText else null
                // hintText holds the name string shown in nameEditText. Click id 3 empties it, and
                // click id 5 reads it as the new accessory name.
                updateLiveDataRegistration(4, viewModelHintText)
                // read viewModel.hintText.getValue()
                viewModelHintTextGetValue =
                    if (viewModelHintText != null) viewModelHintText.value as String? else null
            }
            if ((dirtyFlags and 0xe0L) != 0L) {
                // read viewModel.nameField
                val viewModelNameField = if (viewModel != null) viewModel.nameField else null
                // nameField is an ObservableField, so it is registered with updateRegistration
                // rather than the LiveData variant.
                updateRegistration(5, viewModelNameField)
                // read safeUnbox(viewModel.nameField.get())
                val viewModelNameField_k =
                    ViewDataBinding.safeUnbox(if (viewModelNameField != null) viewModelNameField.get() else null)
                if ((dirtyFlags and 0xe0L) != 0L) {
                    if (viewModelNameField_k) {
                        dirtyFlags = dirtyFlags or 0x200L
                    } else {
                        dirtyFlags = dirtyFlags or 0x100L
                    }
                }
                // read viewModel.nameField.get() ? @string/done_ : @string/next_
                val resources = this.actionButton.resources
                groupViewModelNameFieldKViewModelNextIdViewBeepViewSeeDevicesJavaLangStringNull =
                    resources.getString(if (viewModelNameField_k) R.string.done_ else R.string.next_)
            }
        }
        if ((dirtyFlags and 0xe0L) != 0L) {
            // The label is set when nameField changed, when the view model was replaced, or on a
            // full rebind, using the string chosen above.
            this.actionButton.setText(groupViewModelNameFieldKViewModelNextIdViewBeepViewSeeDevicesJavaLangStringNull)
        }
        // The five click listeners and the text watcher are attached only on a full rebind (0x80):
        // the first pass after init, or any pass after invalidateAll.
        if ((dirtyFlags and 0x80L) != 0L) {
            this.actionButton.setOnClickListener(
                mCallback5
            )
            CommonHelpers.setTextWatcher(
                this.nameEditText,
                mCallback1
            )
            this.leftIcon.setOnClickListener(
                mCallback4
            )
            this.rightIcon.setOnClickListener(
                mCallback3
            )
            this.statusIcon.setOnClickListener(
                mCallback0
            )
            this.trailingIcon.setOnClickListener(
                mCallback2
            )
        }
        // Each view update tests the same mask as the read that produced its value, so views whose
        // values were not re-read keep their state.
        if ((dirtyFlags and 0xc1L) != 0L) {
            this.actionButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxviewModelBusyLiveDataGetValue)
        }
        if ((dirtyFlags and 0xd0L) != 0L) {
            // nameEditText shows hintText, updated through setTextIfChanged whenever bit 0x10,
            // 0x40 or 0x80 is set.
            CommonHelpers.setTextIfChanged(
                this.nameEditText,
                viewModelHintTextGetValue
            )
        }
        if ((dirtyFlags and 0xc8L) != 0L) {
            this.rightIcon.setVisibility(androidxDatabindingViewDataBindingSafeUnboxviewModelNextDisabledGetValue)
        }
        if ((dirtyFlags and 0xc4L) != 0L) {
            // labelText takes its visibility from busyText and, just below, its text from
            // errorLiveData; each is gated by its own bit.
            this.labelText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxviewModelBusyTextGetValue)
        }
        if ((dirtyFlags and 0xc2L) != 0L) {
            AppUtils.setTextFromResource(this.labelText, androidxDatabindingViewDataBindingSafeUnboxviewModelErrorLiveDataGetValue)
        }
    }

    /**
     * Reports pending work while any bit is set, including 0x40 or 0x80.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * This assigns 0x80 rather than ORing it in. Every mask in executeBindings contains 0x80, so
     * the next pass re-reads all values and reattaches listeners regardless of the field bits it
     * replaces.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L
        }
        requestRebind()
    }

    /**
     * Only variable id 41 is accepted. Storing the view model sets 0x40, so all six values are
     * re-read and re-registered from the new model. Other ids return false with no change.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (41 == variableId) {
            mViewModel = variable as GroupNameViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            notifyPropertyChanged(41)
            requestRebind()
            return true
        }
        return false
    }

    // callback impls
    override fun onClick(sourceId: Int) {
        // Dispatch: id 1 (statusIcon) fires doneEvent and removes the accessory, 2 (trailingIcon)
        // fires trailingIconEvent, 3 (rightIcon) empties hintText, 4 (leftIcon) sends nameField to
        // saveEvent, and 5 (actionButton) runs doClickActionButton5. Nothing runs while no view
        // model is set.
        when (sourceId) {
            1 -> run {
                // localize variables for thread safety
                val viewModel = mViewModel

                if (viewModel != null) {
                    // viewModel.doneEvent.setValue(null)
                    viewModel.doneEvent.value = null
                    // doneEvent is set before the removal request, and the accessory to remove is
                    // looked up by accessoryId at click time.
                    val viewModelApiManager = viewModel.apiManager
                    val viewModelDataManager = viewModel.dataManager
                    viewModelApiManager.removeAccessory(
                        viewModelDataManager.getAccessoryById(viewModel.accessoryId)
                    )
                }
            }
            2 -> run {
                // localize variables for thread safety
                val viewModel = mViewModel

                if (viewModel != null) {
                    // viewModel.trailingIconEvent.setValue(null)
                    viewModel.trailingIconEvent.value = null
                }
            }
            3 -> run {
                // localize variables for thread safety
                val viewModel = mViewModel

                if (viewModel != null) {
                    // viewModel.hintText.setValue("")
                    viewModel.hintText.value = ""
                }
            }
            4 -> run {
                // localize variables for thread safety
                val viewModel = mViewModel

                if (viewModel != null) {
                    // viewModel.saveEvent.setValue(viewModel.nameField.get())
                    viewModel.saveEvent.value = viewModel.nameField.get()
                }
            }
            5 -> doClickActionButton5(sourceId)
        }
    }

    /**
     * Runs on an actionButton click. It renames the accessory from hintText when the accessory
     * exists, blinks it, and logs event 1106 with the accessory id. Then it fires exactly one
     * event: createEvent when nameField is true; otherwise saveEvent false if the room list chosen
     * by device type is non-empty, else editEvent.
     */
    private fun doClickActionButton5(sourceId: Int) {
        // localize variables for thread safety
        val viewModel = mViewModel

        if (viewModel != null) {
            val viewModelDataManager = viewModel.dataManager
            val viewModelEventLogger = viewModel.eventLogger
            val viewModelDataManagerAccessory =
                viewModelDataManager.getAccessoryById(viewModel.accessoryId)
            if (viewModelDataManagerAccessory != null) {
                viewModelDataManagerAccessory.setName(viewModel.hintText.value.toString())
            }
            viewModel.apiManager.blinkAccessory(viewModelDataManagerAccessory)

            // The log entry is written before any branching, so it is recorded for every click
            // made while a view model is set.
            val logData = LogDataModel(1106)
            logData.accessoryId = viewModel.accessoryId
            viewModelEventLogger.log(logData)

            // Comparing with == true makes a null nameField count as false, so that case falls
            // through to the room check.
            if (viewModel.nameField.get() == true) {
                viewModel.createEvent.value = null
                return
            }

            // Room list selection: a first-category type gets firstCategoryRooms; type "35" (any
            // case) or a second-category type gets secondCategoryRooms; anything else gets
            // defaultRooms. isFirstCategory is tested first, so it wins for a type in both
            // categories.
            val deviceType = DeviceOnboarding.getDeviceName(viewModel.accessoryId, viewModelDataManager)
            val rooms: List<*>
            if (DeviceOnboarding.isFirstCategory(deviceType)) {
                rooms = viewModelDataManager.firstCategoryRooms
            } else if (!deviceType.equals("35", ignoreCase = true) && !DeviceOnboarding.isSecondCategory(deviceType)) {
                rooms = viewModelDataManager.defaultRooms
            } else {
                rooms = viewModelDataManager.secondCategoryRooms
            }
            // A non-empty list logs LogDataModel(1219, 1, 2) and sets saveEvent to false. An empty
            // one logs LogDataModel(1219, 1, 1) and fires editEvent, so the third argument differs
            // between the two outcomes.
            if (!rooms.isEmpty()) {
                viewModelEventLogger.log(LogDataModel(1219, 1, 2))
                viewModel.saveEvent.value = false
                return
            }
            viewModelEventLogger.log(LogDataModel(1219, 1, 1))
            viewModel.editEvent.value = null
        }
    }

    companion object {
        /**
         * Maps layout view ids that have no binding expressions to slots 8 to 14 of the
         * mapBindings array. It is filled once, when the companion object is initialised, and all
         * instances share it.
         */
        val VIEWS_WITH_IDS = SparseIntArray()

        init {
            VIEWS_WITH_IDS.put(R.id.flProgress, 8)
            VIEWS_WITH_IDS.put(R.id.device_progress_icon, 9)
            VIEWS_WITH_IDS.put(R.id.ll_device_name, 10)
            VIEWS_WITH_IDS.put(R.id.tv_device_name, 11)
            VIEWS_WITH_IDS.put(R.id.ll_group_name, 12)
            VIEWS_WITH_IDS.put(R.id.tv_group_name, 13)
            VIEWS_WITH_IDS.put(R.id.et_group_name, 14)
        }
    }
}
