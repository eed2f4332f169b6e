/*
 * Binds a device-naming form to a DeviceNameViewModel. Observed LiveData and ObservableInt values
 * set the button's text and visibility, the edit text's content, the visibility of the two icons,
 * and the label. Clicks and text edits flow back into the view model. Each observable owns one bit
 * of mDirtyFlags, which onFieldChange sets; setVariable sets a view-model bit and invalidateAll
 * sets a full-rebind bit. executeBindings takes and clears the flags under a lock, re-reads and
 * re-registers only the flagged values, then updates the matching views, while onClick routes
 * source ids 1 to 3, with id 3 running doClickAllowToConnect4.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ObservableInt
import com.selravik.tradfri.lighting.ViewDataBinding
import androidx.lifecycle.LiveData
import app.layout.CommonHelpers
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import app.pairing4.DeviceNameViewModel
import app.util.AppUtils
import com.selravik.tradfri.lighting.R

/**
 * The bindings array comes from mapBindings. Slots 0 to 5 hold views that have binding
 * expressions, and slots 8 to 10 come from VIEWS_WITH_IDS. Each slot is cast to the view type the
 * form superclass expects, so a layout whose views differ in type makes the cast throw.
 */
class DeviceFoundItemBinding private constructor(root: View, bindings: Array<out Any?>) :
    EditTextFormBinding(
        null,
        root,
        bindings[5] as AppCompatButton,
        bindings[1] as AppCompatEditText,
        bindings[8] as FrameLayout,
        bindings[3] as AppCompatImageView,
        bindings[9] as AppCompatImageView,
        bindings[10] as ImageView,
        bindings[2] as AppCompatImageView,
        bindings[4] as TextView
    ), ClickHandler {

    /**
     * mapBindings is asked for 13 slots, one more than the highest slot index, 12, placed in
     * VIEWS_WITH_IDS.
     */
    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 13, null, VIEWS_WITH_IDS))

    /**
     * Installed on editText through CommonHelpers.setTextWatcher during a full rebind pass, when
     * the 0x100 bit is set.
     */
    val mCallback1: OnTextCallback = OnTextCallback(this, 1)
    /**
     * Bit layout: 0x1 to 0x40 mark the seven observed values (local field ids 0 to 6), 0x80 marks
     * a new view model, and 0x100 marks a full rebind that also installs listeners. The field
     * starts with all bits set and is replaced by 0x100 in init through invalidateAll.
     */
    var mDirtyFlags: Long = -1L
    /** The form's view model (EditTextFormBinding.viewModel) under the name this binding uses. */
    private var mViewModel: DeviceNameViewModel?
        get() = viewModel
        set(value) { viewModel = value }
    /**
     * These click listeners carry source ids 1, 3 and 2, and onClick dispatches on that id.
     * mCallback0 (id 1) goes on iconClear and sets backEvent, mCallback2 (id 2) goes on iconStart
     * and empties the name, and mCallback3 (id 3) goes on the button and runs
     * doClickAllowToConnect4.
     */
    val mCallback0: ItemClickListener
    val mCallback3: ItemClickListener
    val mCallback2: ItemClickListener

    init {
        // Once mapBindings has located the views, the tags of the bound views and of the root
        // layout are reset to null.
        this.button.setTag(null)
        this.editText.setTag(null)
        this.iconStart.setTag(null)
        this.iconClear.setTag(null)
        (bindings[0] as RelativeLayout).setTag(null)
        this.label.setTag(null)
        setRootTag(root)
        // The listeners are built before invalidateAll, so they already exist when the first
        // binding pass attaches them.
        mCallback0 = ItemClickListener(this, 1)
        mCallback3 = ItemClickListener(this, 3)
        mCallback2 = ItemClickListener(this, 2)
        invalidateAll()
    }

    /**
     * Called back for an observable registered under localFieldId. The ids match the first
     * argument given to updateLiveDataRegistration or updateRegistration in executeBindings, so a
     * new observable needs a new id here plus a new bit and mask there. Unknown ids return false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelBusyLiveData0(`object` as LiveData<*>?, fieldId)
            1 -> return onChangeViewModelHintText1(`object` as LiveData<*>?, fieldId)
            2 -> return onChangeViewModelNextDisabled2(`object` as LiveData<*>?, fieldId)
            3 -> return onChangeViewModelErrorLiveData3(`object` as LiveData<*>?, fieldId)
            4 -> return onChangeViewModelNextEnabled4(`object` as LiveData<*>?, fieldId)
            5 -> return onChangeViewModelTitleRes5(`object` as ObservableInt?, fieldId)
            6 -> return onChangeViewModelNameLiveData6(`object` as LiveData<*>?, fieldId)
        }
        return false
    }

    // fieldId 0 means that every property of the observable changed
    private fun onChangeViewModelBusyLiveData0(
        viewModelBusyLiveData: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        // Only a whole-object change marks the bit. Any other fieldId returns false and leaves the
        // binding clean.
        if (fieldId == 0) {
            // This is the same lock executeBindings takes while clearing the flags, so a bit set
            // during a running pass survives for the next pass.
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelHintText1(
        viewModelHintText: LiveData<*>?,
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

    private fun onChangeViewModelNextDisabled2(
        viewModelNextDisabled: LiveData<*>?,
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

    private fun onChangeViewModelErrorLiveData3(
        viewModelErrorLiveData: LiveData<*>?,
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

    private fun onChangeViewModelNextEnabled4(
        viewModelNextEnabled: LiveData<*>?,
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

    private fun onChangeViewModelTitleRes5(viewModelTitleRes: ObservableInt?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelNameLiveData6(
        viewModelNameLiveData: LiveData<*>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        // The flags are copied and zeroed in one locked step. A change reported after this point
        // sets a fresh bit and triggers another pass instead of being dropped.
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val viewModel = mViewModel
        var androidxDatabindingViewDataBindingSafeUnboxviewModelBusyLiveDataGetValue = false
        var androidxDatabindingViewDataBindingSafeUnboxviewModelHintText = 0
        var androidxDatabindingViewDataBindingSafeUnboxviewModelNextDisabledGetValue = false
        var androidxDatabindingViewDataBindingSafeUnboxviewModelErrorLiveDataGetValue = false
        var androidxDatabindingViewDataBindingSafeUnboxviewModelNextEnabledGetValue = false
        var viewModelTitleRes_k = 0
        var viewModelNameLiveDataGetValue: String? = null
        // 0x1ff covers all seven field bits plus 0x80 and 0x100; if none of them is set, no value
        // is read.
        if ((dirtyFlags and 0x1ffL) != 0L) {
            // Each mask is the field's own bit plus 0x80 and 0x100, so a value is re-read when it
            // changed, when the view model was replaced, or on a full rebind. Example: after
            // setVariable only 0x80 is set, and 0x80 and 0x181 is nonzero, so busyLiveData is read
            // again. Listeners are not reattached because 0x100 is clear.
            if ((dirtyFlags and 0x181L) != 0L) {
                // read viewModel.busyLiveData
                val viewModelBusyLiveData = if (viewModel != null) viewModel.busyLiveData else null
                // Registering under id 0 routes later changes of this LiveData to
                // onChangeViewModelBusyLiveData0 through onFieldChange.
                updateLiveDataRegistration(0, viewModelBusyLiveData)
                // read safeUnbox(viewModel.busyLiveData.getValue())
                androidxDatabindingViewDataBindingSafeUnboxviewModelBusyLiveDataGetValue =
                    ViewDataBinding.safeUnbox(if (viewModelBusyLiveData != null) viewModelBusyLiveData.value else null)
            }
            if ((dirtyFlags and 0x182L) != 0L) {
                // read viewModel.hintText
                val viewModelHintText = if (viewModel != null) viewModel.hintText else null
                updateLiveDataRegistration(1, viewModelHintText)
                // read safeUnbox(viewModel.hintText.getValue())
                androidxDatabindingViewDataBindingSafeUnboxviewModelHintText =
                    ViewDataBinding.safeUnbox(if (viewModelHintText != null) viewModelHintText.value as Int? else null)
            }
            if ((dirtyFlags and 0x184L) != 0L) {
                // read viewModel.nextDisabled
                val viewModelNextDisabled = if (viewModel != null) viewModel.nextDisabled else null
                updateLiveDataRegistration(2, viewModelNextDisabled)
                // read safeUnbox(viewModel.nextDisabled.getValue())
                androidxDatabindingViewDataBindingSafeUnboxviewModelNextDisabledGetValue =
                    ViewDataBinding.safeUnbox(if (viewModelNextDisabled != null) viewModelNextDisabled.value else null)
            }
            if ((dirtyFlags and 0x188L) != 0L) {
                // read viewModel.errorLiveData
                val viewModelErrorLiveData = if (viewModel != null) viewModel.errorLiveData else null
                updateLiveDataRegistration(3, viewModelErrorLiveData)
                // read safeUnbox(viewModel.errorLiveData.getValue())
                androidxDatabindingViewDataBindingSafeUnboxviewModelErrorLiveDataGetValue =
                    ViewDataBinding.safeUnbox(if (viewModelErrorLiveData != null) viewModelErrorLiveData.value else null)
            }
            if ((dirtyFlags and 0x190L) != 0L) {
                // read viewModel.nextEnabled
                val viewModelNextEnabled = if (viewModel != null) viewModel.nextEnabled else null
                updateLiveDataRegistration(4, viewModelNextEnabled)
                // read safeUnbox(viewModel.nextEnabled.getValue())
                androidxDatabindingViewDataBindingSafeUnboxviewModelNextEnabledGetValue =
                    ViewDataBinding.safeUnbox(if (viewModelNextEnabled != null) viewModelNextEnabled.value else null)
            }
            if ((dirtyFlags and 0x1a0L) != 0L) {
                // read viewModel.titleRes
                val viewModelTitleRes = if (viewModel != null) viewModel.titleRes else null
                // titleRes is an ObservableInt, so it uses updateRegistration rather than the
                // LiveData variant. A missing view model or titleRes leaves the button's text id
                // at 0.
                updateRegistration(5, viewModelTitleRes)
                // read viewModel.titleRes.get()
                viewModelTitleRes_k = if (viewModelTitleRes != null) viewModelTitleRes.get() else 0
            }
            if ((dirtyFlags and 0x1c0L) != 0L) {
                // read viewModel.nameLiveData
                val viewModelNameLiveData = if (viewModel != null) viewModel.nameLiveData else null
                updateLiveDataRegistration(6, viewModelNameLiveData)
                // read viewModel.nameLiveData.getValue()
                viewModelNameLiveDataGetValue =
                    if (viewModelNameLiveData != null) viewModelNameLiveData.value as String? else null
            }
        }
        // Listeners and the text watcher are attached only on a full rebind, meaning the first
        // pass after init or after any invalidateAll, not on ordinary value changes.
        if ((dirtyFlags and 0x100L) != 0L) {
            this.button.setOnClickListener(
                mCallback3
            )
            CommonHelpers.setTextWatcher(
                this.editText,
                mCallback1
            )
            this.iconStart.setOnClickListener(
                mCallback2
            )
            this.iconClear.setOnClickListener(
                mCallback0
            )
        }
        // Each view update tests the same mask as the read that produced its value, so a view is
        // touched only when its value was re-read in this pass.
        if ((dirtyFlags and 0x1a0L) != 0L) {
            this.button.setText(viewModelTitleRes_k)
        }
        if ((dirtyFlags and 0x181L) != 0L) {
            AppUtils.setViewVisible(this.button, androidxDatabindingViewDataBindingSafeUnboxviewModelBusyLiveDataGetValue)
        }
        if ((dirtyFlags and 0x1c0L) != 0L) {
            CommonHelpers.setTextIfChanged(
                this.editText,
                viewModelNameLiveDataGetValue
            )
        }
        if ((dirtyFlags and 0x190L) != 0L) {
            AppUtils.setViewVisible(this.iconStart, androidxDatabindingViewDataBindingSafeUnboxviewModelNextEnabledGetValue)
        }
        if ((dirtyFlags and 0x184L) != 0L) {
            AppUtils.setViewVisible(this.iconClear, androidxDatabindingViewDataBindingSafeUnboxviewModelNextDisabledGetValue)
        }
        if ((dirtyFlags and 0x182L) != 0L) {
            // The label takes its text from hintText here and its text visibility from
            // errorLiveData just below; each call is gated by its own bit.
            AppUtils.setTextFromResource(this.label, androidxDatabindingViewDataBindingSafeUnboxviewModelHintText)
        }
        if ((dirtyFlags and 0x188L) != 0L) {
            AppUtils.setTextVisible(this.label, androidxDatabindingViewDataBindingSafeUnboxviewModelErrorLiveDataGetValue)
        }
    }

    /**
     * Reports pending work while any bit is still set, including 0x80 or 0x100.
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
     * This assigns 0x100 rather than ORing it in. Because every mask in executeBindings contains
     * 0x100, the next pass re-reads all values and reattaches the listeners anyway, so earlier
     * field bits need not be kept.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100L
        }
        requestRebind()
    }

    /**
     * Only variable id 41 is accepted. It stores the view model and sets 0x80, so every value is
     * re-read from the new model and re-registered on the next pass. Any other id returns false
     * and changes nothing.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (41 == variableId) {
            mViewModel = variable as DeviceNameViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            notifyPropertyChanged(41)
            requestRebind()
            return true
        }
        return false
    }

    // callback impls
    override fun onClick(sourceId: Int) {
        // The source ids come from the listeners built in init: 1 is iconClear, 2 is iconStart and
        // 3 is the button. Nothing happens for other ids, or while no view model is set.
        when (sourceId) {
            1 -> run {
                // localize variables for thread safety
                val viewModel = mViewModel

                if (viewModel != null) {
                    // viewModel.backEvent.setValue(null)
                    viewModel.backEvent.value = null
                }
            }
            2 -> run {
                // localize variables for thread safety
                val viewModel = mViewModel

                if (viewModel != null) {
                    // viewModel.nameLiveData.setValue("")
                    viewModel.nameLiveData.value = ""
                }
            }
            3 -> doClickAllowToConnect4(sourceId)
        }
    }

    /**
     * Runs on a button click. If the accessory with viewModel.accessoryId exists, it takes the
     * current name, and then the accessory is blinked. After that, exactly one event fires: if
     * getGroupAt(parsed id) returns a group, createEvent gets null; otherwise a non-empty
     * blindRooms sets saveEvent to false; otherwise finishEvent gets null.
     */
    private fun doClickAllowToConnect4(sourceId: Int) {
        // localize variables for thread safety
        val viewModel = mViewModel

        if (viewModel != null) {
            val viewModelDataManager = viewModel.dataManager
            val viewModelApiManagerAccessoryInstance =
                viewModelDataManager.getAccessoryById(viewModel.accessoryId)
            if (viewModelApiManagerAccessoryInstance != null) {
                // viewModel.nameLiveData.getValue()
                val viewModelNameLiveDataGetValue = viewModel.nameLiveData.value
                viewModelApiManagerAccessoryInstance.setName(viewModelNameLiveDataGetValue.toString())
            }

            viewModel.apiManager.blinkAccessory(viewModelApiManagerAccessoryInstance)

            // accessoryId must parse as a decimal int here. Otherwise parseInt throws
            // NumberFormatException after the rename and blink, before any event is set.
            if (viewModelDataManager.getGroupAt(Integer.parseInt(viewModel.accessoryId)) != null) {
                viewModel.createEvent.value = null
                return
            }

            val viewModelDataManagerBlindRooms: List<*> = viewModelDataManager.blindRooms
            if (!viewModelDataManagerBlindRooms.isEmpty()) {
                viewModel.saveEvent.value = false
                return
            }
            viewModel.finishEvent.value = null
        }
    }

    companion object {
        /**
         * Maps layout view ids that have no binding expressions to slots 6 to 12 of the
         * mapBindings array. It is filled once, when the companion object is initialised, and
         * every instance shares it.
         */
        val VIEWS_WITH_IDS = SparseIntArray()

        init {
            VIEWS_WITH_IDS.put(R.id.device_icon, 6)
            VIEWS_WITH_IDS.put(R.id.background, 7)
            VIEWS_WITH_IDS.put(R.id.image, 8)
            VIEWS_WITH_IDS.put(R.id.iv_device_found_tick, 9)
            VIEWS_WITH_IDS.put(R.id.iv_device_icon, 10)
            VIEWS_WITH_IDS.put(R.id.ll_device_name, 11)
            VIEWS_WITH_IDS.put(R.id.tv_device_name, 12)
        }
    }
}
