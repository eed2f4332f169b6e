/*
 * Connects the paired-device rename screen to a RenameViewModel. Seven observables of the view
 * model drive the text, visibility and label of the search input, submit button, settings icon,
 * icon1 and hint, while four click callbacks and a text watcher send user actions back. Each
 * observable is registered under an index from 0 to 6. When one changes, onFieldChange() sends it
 * to a handler that ORs in the matching bit, and the binding is rebound. setVariable() adds 0x80,
 * invalidateAll() writes 0x100, and executeBindings() takes the pending bits under the lock and
 * applies only the blocks whose masks they hit.
 */
package app.ui.binding

import app.util4.AccessoryUtils
import adapter.TextBindings
import android.util.SparseIntArray
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableInt
import com.selravik.tradfri.lighting.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import com.selravik.tradfri.lighting.R
import listener.IntCache
import app.util.AppUtils
import app.pairing4.RenameViewModel

/**
 * Binds the paired-device screen to a RenameViewModel. Each view update in executeBindings() is gated by bits of
 * dirtyFlags, so only the values that changed are pushed to the views.
 */
class PairedDeviceBinding private constructor(
    root: View,
    bindings: Array<Any?>
) : SearchFormBinding(
    null,
    root,
    bindings[7] as AppCompatImageView?,
    bindings[2] as AppCompatEditText?,
    bindings[6] as AppCompatButton?,
    bindings[8] as ProgressBar?,
    bindings[14] as View?,
    bindings[1] as CardView?,
    bindings[4] as AppCompatImageView?,
    bindings[11] as AppCompatImageView?,
    bindings[3] as AppCompatImageView?,
    bindings[12] as TextView?,
    bindings[9] as AppCompatImageView?,
    bindings[10] as AppCompatImageView?,
    bindings[5] as TextView?
), ClickHandler {
    /**
     * Set as searchInput's text watcher only on a full rebind (bit 0x100), together with the four
     * click listeners.
     */
    @JvmField
    val pendingRunnable = IntCache(this, 29)
    /**
     * Starts with every bit set. The invalidateAll() call in init then replaces this with the full-rebind bit
     * 0x100.
     */
    @JvmField
    var dirtyFlags = -1L
    /** The settings icon of the form (SearchFormBinding.icon3). */
    val settings: AppCompatImageView get() = icon3
    /**
     * The number given to each ItemClickListener is the sourceView branch in onClick() that
     * handles it: 1 for card, 2 for icon1, 3 for settings and 4 for submitButton, as wired in
     * executeBindings().
     */
    @JvmField
    val clickCallback3 = ItemClickListener(this, 3)
    @JvmField
    val clickCallback1 = ItemClickListener(this, 1)
    @JvmField
    val clickCallback2 = ItemClickListener(this, 2)
    @JvmField
    val clickCallback4 = ItemClickListener(this, 4)

    /**
     * 15 is the size of the bindings array, slots 0 to 14, where slot 0 is the root
     * ConstraintLayout.
     */
    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 15, null, VIEW_IDS))

    init {
        searchInput.tag = null
        submitButton.tag = null
        card.tag = null
        settings.tag = null
        icon1.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        hint.tag = null
        setRootTag(root)
        invalidateAll()
    }

    /**
     * Every branch reads viewModel when the click happens and does nothing while it is null.
     */
    override fun onClick(sourceView: Int) {
        when (sourceView) {
            // icon1 tap (callback 2): posts null to retryEvent and changes nothing else here.
            2 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.retryEvent.setValue(null)
                }
            }
            // Settings icon tap (callback 3): clears the name instead of saving it.
            3 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    // Posts an empty name. Once nameLiveData reports the change (bit 0x40), executeBindings()
                    // writes it into searchInput.
                    viewModel.nameLiveData.setValue("")
                }
            }
            // Card tap (callback 1): looks up the accessory by the view model's accessoryId. Only
            // when AccessoryUtils reports its type as "25" does it post cancelEvent and then ask
            // apiManager to identify that accessory. Any other type does nothing.
            1 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    val accessory = viewModel.dataManager.getAccessoryById(viewModel.accessoryId)
                    val accType = AccessoryUtils.getAccessoryType(accessory)
                    if (accType.equals("25")) {
                        viewModel.cancelEvent.setValue(null)
                        viewModel.apiManager.identifyAccessory(accessory)
                    }
                }
            }
            // Submit tap (callback 4): copies the current nameLiveData value, as a string, onto
            // the accessory found by accessoryId, passes it to apiManager.updateAccessory() and
            // then posts closeEvent.
            4 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    val accessory = viewModel.dataManager.getAccessoryById(viewModel.accessoryId)
                    if (accessory != null) {
                        accessory.name = viewModel.nameLiveData.getValue().toString()
                    }
                    viewModel.apiManager.updateAccessory(accessory)
                    viewModel.closeEvent.setValue(null)
                }
            }
        }
    }

    override fun executeBindings() {
        var dirty = 0L
        synchronized(this) {
            dirty = dirtyFlags
            dirtyFlags = 0L
        }
        // viewModel is read once, so every observable in this pass comes from the same view model.
        // When it is null, every observable read below is null.
        val viewModel = this.viewModel
        // Each local is computed under the same mask that later guards its view update, so a
        // default value is never written to a view whose property did not change.
        var submitVisible = false
        var hintTextRes = 0
        var icon1Visible = false
        var doneLabelRes = 0
        var hintVisible = false
        var settingsVisible = false
        var name: String? = null
        // bits 0x01-0x40 follow the view model's observables, 0x80 the view model, 0x100 a full rebind
        if ((dirty and 0x1ffL) != 0L) {
            // Each mask is the property's own bit plus 0x80 (view model replaced) and 0x100 (full
            // rebind). For example, 0x181 = 0x100 | 0x80 | 0x01 for syladexErrors.
            if ((dirty and 0x181L) != 0L) {
                val syladexErrors = viewModel?.syladexErrors
                // The index 0 given here is the fieldIndex that onFieldChange() receives for
                // syladexErrors. Indices 1 to 6 below follow the same order as the handlers.
                updateLiveDataRegistration(0, syladexErrors)
                submitVisible = ViewDataBinding.safeUnbox(syladexErrors?.getValue())
            }
            if ((dirty and 0x182L) != 0L) {
                val syladexStatus = viewModel?.syladexStatus
                updateLiveDataRegistration(1, syladexStatus)
                hintTextRes = ViewDataBinding.safeUnbox(syladexStatus?.getValue() as Int?)
            }
            if ((dirty and 0x184L) != 0L) {
                val nextDisabled = viewModel?.nextDisabled
                updateLiveDataRegistration(2, nextDisabled)
                icon1Visible = ViewDataBinding.safeUnbox(nextDisabled?.getValue())
            }
            if ((dirty and 0x188L) != 0L) {
                val doneLabel = viewModel?.doneLabelRes
                // doneLabelRes is an ObservableInt, so it uses updateRegistration instead of the
                // LiveData variant, and it falls back to 0 through ?: when the view model is null.
                updateRegistration(3, doneLabel)
                doneLabelRes = doneLabel?.get() ?: 0
            }
            if ((dirty and 0x190L) != 0L) {
                val busyVisible = viewModel?.busyVisible
                updateLiveDataRegistration(4, busyVisible)
                hintVisible = ViewDataBinding.safeUnbox(busyVisible?.getValue())
            }
            if ((dirty and 0x1a0L) != 0L) {
                val nextEnabled = viewModel?.nextEnabled
                updateLiveDataRegistration(5, nextEnabled)
                settingsVisible = ViewDataBinding.safeUnbox(nextEnabled?.getValue())
            }
            if ((dirty and 0x1c0L) != 0L) {
                val nameLiveData = viewModel?.nameLiveData
                updateLiveDataRegistration(6, nameLiveData)
                name = nameLiveData?.getValue() as String?
            }
        }
        // Worked example: after nameLiveData changes, dirty is 0x40. The outer 0x1ff test passes,
        // only the 0x1c0 block reads a value, and only this text update runs, leaving the button,
        // icons and hint untouched.
        if ((dirty and 0x1c0L) != 0L) {
            TextBindings.setTextIfChanged(searchInput, name)
        }
        // Listeners and the text watcher are attached only on a full rebind, not when the view
        // model is replaced (0x80).
        if ((dirty and 0x100L) != 0L) {
            TextBindings.setTextWatcher(searchInput, pendingRunnable)
            submitButton.setOnClickListener(clickCallback4)
            card.setOnClickListener(clickCallback1)
            settings.setOnClickListener(clickCallback3)
            icon1.setOnClickListener(clickCallback2)
        }
        // submitButton's label is the string resource id held in doneLabelRes, and bit 0x08 marks
        // a change of that ObservableInt.
        if ((dirty and 0x188L) != 0L) {
            submitButton.setText(doneLabelRes)
        }
        if ((dirty and 0x181L) != 0L) {
            AppUtils.setViewVisible(submitButton, submitVisible)
        }
        if ((dirty and 0x1a0L) != 0L) {
            AppUtils.setViewVisible(settings, settingsVisible)
        }
        if ((dirty and 0x184L) != 0L) {
            AppUtils.setViewVisible(icon1, icon1Visible)
        }
        // The hint has two separate updates. Its visibility follows busyVisible (0x10) and its
        // text resource follows syladexStatus (0x02), so either can change without the other.
        if ((dirty and 0x190L) != 0L) {
            AppUtils.setTextVisible(hint, hintVisible)
        }
        if ((dirty and 0x182L) != 0L) {
            AppUtils.setTextFromResource(hint, hintTextRes)
        }
    }

    /**
     * mapBindings is given no included layouts, so only this binding's own flags are checked.
     */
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
            // 256 is 0x100, which overwrites any pending bits. Every update mask in executeBindings() includes
            // 0x100, so all views are refreshed.
            dirtyFlags = 256
        }
        requestRebind()
    }

    /**
     * fieldIndex matches the index passed with each observable in executeBindings(), from 0 to 6. Any other
     * index returns false.
     */
    override fun onFieldChange(fieldIndex: Int, msg: Any?, neededId: Int): Boolean {
        return when (fieldIndex) {
            0 -> {
                return onChangeModelSyladexErrors(msg as MutableLiveData<Boolean>?, neededId)
            }
            1 -> {
                return onChangeModelSyladexStatus(msg as MutableLiveData<Int>?, neededId)
            }
            2 -> {
                return onChangeModelNextDisabled(msg as MutableLiveData<Boolean>?, neededId)
            }
            3 -> {
                return onChangeModelDoneLabelRes(msg as ObservableInt?, neededId)
            }
            4 -> {
                return onChangeModelBusyVisible(msg as MutableLiveData<Boolean>?, neededId)
            }
            5 -> {
                return onChangeModelNextEnabled(msg as MutableLiveData<Boolean>?, neededId)
            }
            6 -> {
                return onChangeModelNameLiveData(msg as MutableLiveData<String>?, neededId)
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Marks bit 0x01 only for neededId 0. The handlers below follow the same pattern with bits
     * 0x02 to 0x40, in the order of onFieldChange().
     */
    private fun onChangeModelSyladexErrors(
        msg: MutableLiveData<Boolean>?,
        neededId: Int,
    ): Boolean {
        if (neededId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags.or(1)
            }
            return true
        }
        return false
    }

    private fun onChangeModelSyladexStatus(
        msg: MutableLiveData<Int>?,
        neededId: Int,
    ): Boolean {
        if (neededId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags.or(2)
            }
            return true
        }
        return false
    }

    private fun onChangeModelNextDisabled(
        msg: MutableLiveData<Boolean>?,
        neededId: Int,
    ): Boolean {
        if (neededId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags.or(4)
            }
            return true
        }
        return false
    }

    private fun onChangeModelDoneLabelRes(
        msg: ObservableInt?,
        neededId: Int,
    ): Boolean {
        if (neededId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags.or(8)
            }
            return true
        }
        return false
    }

    private fun onChangeModelBusyVisible(
        msg: MutableLiveData<Boolean>?,
        neededId: Int,
    ): Boolean {
        if (neededId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags.or(16)
            }
            return true
        }
        return false
    }

    private fun onChangeModelNextEnabled(
        msg: MutableLiveData<Boolean>?,
        neededId: Int,
    ): Boolean {
        if (neededId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags.or(32)
            }
            return true
        }
        return false
    }

    private fun onChangeModelNameLiveData(
        msg: MutableLiveData<String>?,
        neededId: Int,
    ): Boolean {
        if (neededId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags.or(64)
            }
            return true
        }
        return false
    }

    /**
     * Only variable id 41 is accepted. Bit 0x80 is part of every view-model mask, so all seven
     * values are read again on the next executeBindings().
     */
    override fun setVariable(neededId: Int, msg: Any?): Boolean {
        if (41 == neededId) {
            viewModel = msg as RenameViewModel?
            synchronized(this) {
                dirtyFlags = dirtyFlags.or(128)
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
         * Maps each layout view id to its slot in the 15-entry array that mapBindings() fills. The
         * constructor passes slots 7 to 12 and 14 to SearchFormBinding.
         */
        init {
            VIEW_IDS.put(R.id.device_image, 7)
            VIEW_IDS.put(R.id.device_progress_icon, 8)
            VIEW_IDS.put(R.id.paired_device_background, 9)
            VIEW_IDS.put(R.id.paired_device_img, 10)
            VIEW_IDS.put(R.id.iv_device_found_tick, 11)
            VIEW_IDS.put(R.id.message, 12)
            VIEW_IDS.put(R.id.device_name_title, 13)
            VIEW_IDS.put(R.id.divider, 14)
        }
    }
}
