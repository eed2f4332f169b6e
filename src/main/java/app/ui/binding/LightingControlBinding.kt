/*
 * Binds a layout of four buttons and several texts to a privacy-settings view model. Changes
 * arrive through setVariable (a new view model) or onFieldChange (one of six observables), and
 * each ORs a bit into mDirtyFlags under the object lock. executeBindings later takes and clears
 * those bits, re-reads only the flagged observables, re-registers them and writes their values
 * into the views. ItemClickListeners with positions 1 to 4 route button clicks to onClick. onClick
 * emits view-model events, and for positions 3 and 4 it also stores a logging state in the saved
 * app state.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.selravik.tradfri.lighting.ViewDataBinding
import app.analytics.AnalyticsLogger
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import app.model2.PrivacySettingsViewModel
import app.model2.TempLogEvent
import app.util.AppUtils
import com.selravik.tradfri.lighting.R

class LightingControlBinding
    /**
     * The superclass gets views by fixed index in the mapped array, so a layout with another view
     * type at one of these indices throws ClassCastException.
     */
    private constructor(view: View, bindings: Array<Any?>) :
    ThreeButtonBinding(null, view, bindings[5] as AppCompatButton, bindings[2] as TextView, bindings[7] as AppCompatButton, bindings[1] as TextView, bindings[4] as AppCompatButton, bindings[12] as View, bindings[6] as AppCompatButton, bindings[3] as TextView, bindings[13] as TextView),
    ClickHandler {
    // Position 2, attached to firstButton. All four listeners are built in init and attached only
    // on a full rebind (bit 0x80).
    private val clickCallbackTwo: ItemClickListener
    // Position 3, attached to fourthButton.
    private val clickCallbackThree: ItemClickListener
    // Position 1, attached to thirdButton.
    private val clickCallbackOne: ItemClickListener
    // Position 4, attached to secondButton.
    private val clickCallbackFour: ItemClickListener

    // Bits 0x01-0x20 mark the observables, 0x40 the view model, 0x80 a full rebind
    private var mDirtyFlags = -0x1L

    // Maps 14 views. Indices 8 to 13 come from sViewsWithIds.
    constructor (view: View) : this(view, ViewDataBinding.mapBindings(null, view, 14, null, sViewsWithIds))

    // Snapshots and clears the bits inside the lock. A change that arrives during binding
    // therefore sets bits for the next pass and is not lost.
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Read once so that every observable in this pass comes from the same view model.
        val visibilityMediator = viewModel
        var enableOne = false
        var enableThree = false
        var visibleTwo = 0
        var visibleFour = 0
        var visibleThree = false
        var visibleOne = 0

        // Every later check also lies within 0xff, so an empty mask does nothing at all.
        if (dirtyFlags and 0xffL != 0L) {
            // 0xc1 is this observable's bit 0x01 plus 0x40 (view model) and 0x80 (full rebind).
            // The other masks follow the same pattern, for example 0xd0 for observable 4.
            if (dirtyFlags and 0xc1L != 0L) {
                val secondButtonObs = if (visibilityMediator != null) visibilityMediator.secondButtonVisible else null
                // The slot number matches the onFieldChange case that sets this observable's bit,
                // here 0x01.
                updateRegistration(0, secondButtonObs)
                // enableOne takes secondButtonVisible and drives secondButton's visibility. It
                // stays false when the view model or observable is missing.
                enableOne = if (secondButtonObs != null) secondButtonObs.get() else false
            }
            if (dirtyFlags and 0xc2L != 0L) {
                val textOneObs = if (visibilityMediator != null) visibilityMediator.secondTextRes else null
                updateRegistration(1, textOneObs)
                // visibleTwo takes secondTextRes and feeds secondText.setText.
                visibleTwo = ViewDataBinding.safeUnbox(if (textOneObs != null) textOneObs.get() else null)
            }
            if (dirtyFlags and 0xc4L != 0L) {
                val tintOneObs = if (visibilityMediator != null) visibilityMediator.firstTextRes else null
                updateRegistration(2, tintOneObs)
                // visibleFour takes firstTextRes and feeds firstText.setText.
                visibleFour = ViewDataBinding.safeUnbox(if (tintOneObs != null) tintOneObs.get() else null)
            }
            if (dirtyFlags and 0xc8L != 0L) {
                val fourthButtonObs = if (visibilityMediator != null) visibilityMediator.fourthButtonVisible else null
                updateRegistration(3, fourthButtonObs)
                // enableThree takes fourthButtonVisible and drives fourthButton's visibility.
                enableThree = if (fourthButtonObs != null) fourthButtonObs.get() else false
            }
            if (dirtyFlags and 0xd0L != 0L) {
                val firstButtonObs = if (visibilityMediator != null) visibilityMediator.firstButtonVisible else null
                updateRegistration(4, firstButtonObs)
                // visibleThree takes firstButtonVisible and drives firstButton's visibility.
                visibleThree = if (firstButtonObs != null) firstButtonObs.get() else false
            }
            if (dirtyFlags and 0xe0L != 0L) {
                val textFourObs = if (visibilityMediator != null) visibilityMediator.fourthTextRes else null
                updateRegistration(5, textFourObs)
                // visibleOne takes fourthTextRes and feeds fourthText.setText.
                visibleOne = ViewDataBinding.safeUnbox(if (textFourObs != null) textFourObs.get() else null)
            }
        }
        // Each write tests the same mask as the read that produced its value. A default left by a
        // skipped read is therefore never written to a view.
        if (dirtyFlags and 0xd0L != 0L) {
            AppUtils.setButtonVisible(this.firstButton, visibleThree)
        }
        // Listeners are set only on a full rebind, which init requests once through invalidateAll.
        if (dirtyFlags and 0x80L != 0L) {
            firstButton.setOnClickListener(clickCallbackTwo)
            secondButton.setOnClickListener(clickCallbackFour)
            thirdButton.setOnClickListener(clickCallbackOne)
            fourthButton.setOnClickListener(clickCallbackThree)
        }
        if (dirtyFlags and 0xc4L != 0L) {
            // TextView.setText with an Int treats the value as a string resource id.
            firstText.setText(visibleFour)
        }
        if (dirtyFlags and 0xc1L != 0L) {
            AppUtils.setButtonVisible(secondButton, enableOne)
        }
        if (dirtyFlags and 0xc2L != 0L) {
            secondText.setText(visibleTwo)
        }
        if (dirtyFlags and 0xc8L != 0L) {
            AppUtils.setButtonVisible(fourthButton, enableThree)
        }
        if (dirtyFlags and 0xe0L != 0L) {
            fourthText.setText(visibleOne)
        }
    }


    // True while any bit has not yet been consumed by executeBindings.
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    // Replaces the mask with 0x80 alone. Every mask tested in executeBindings includes 0x80, so
    // this re-reads all six observables and resets all four listeners.
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L
        }
        requestRebind()
    }


    // Observable slots 0 to 5 map to bits 0x01 to 0x20. Only fieldId 0 sets a bit; any other id or
    // slot returns false.
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                    return true
                }
            }
            1 -> if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                    return true
                }
            }
            2 -> if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
                    return true
                }
            }
            3 -> if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                    return true
                }
            }
            4 -> if (fieldId == 0) {
                synchronized(this) {
                    // Same effect as the other cases, with the return placed after the lock is
                    // released.
                    var i3 = mDirtyFlags
                    i3 = i3 or 0x10L
                    mDirtyFlags = i3
                }
                return true
            }
            5 -> if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x20L
                    return true
                }
            }
        }
        return false
    }


    // Only variable id 41 is accepted, and the value must be a PrivacySettingsViewModel or null or
    // the cast throws. Bit 0x40 makes every observable be re-read from the new view model, but it
    // leaves the listeners alone.
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (41 == variableId) {
            viewModel = variable as PrivacySettingsViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            notifyPropertyChanged(41)
            requestRebind()
            return true
        }
        return false
    }

    // Position 1 comes from thirdButton, 2 from firstButton, 3 from fourthButton and 4 from
    // secondButton. A null view model makes every position a no-op.
    override fun onClick(position: Int) {
        val viewModel = this.viewModel
        when (position) {
            1 -> {
                if (viewModel != null) viewModel.clearLogClick.emit(null)
                return
            }
            2 -> {
                if (viewModel != null) viewModel.infoClick.emit(null)
                return
            }
            3 -> {
                if (viewModel != null) {
                    viewModel.disableClick.emit(null)
                    // After emitting disableClick, position 3 writes state 1 to the API manager
                    // and to the saved app state, and disables AnalyticsLogger.
                    viewModel.apiManager.setLoggingState(1)
                    AnalyticsLogger.enabled = false
                    val appDataManager = viewModel.appDataManager
                    val appState = appDataManager.getAppData()
                    appState.appLoggingState = 1
                    appDataManager.saveAppState(appState)
                }
                return
            }
            4 -> if (viewModel != null) {
                val appDataManager = viewModel.appDataManager
                val appState = appDataManager.getAppData()
                val dataManager = viewModel.dataManager
                // Selected index 2 gives state 2 and enables AnalyticsLogger. Any other index
                // gives 1 and disables it, so index 0 stores appLoggingState 1.
                val state = if (dataManager.getSelectedIndex() == 2) 2 else 1
                AnalyticsLogger.enabled = state == 2
                val launchMode = viewModel.launchMode
                val logBaseViewModel = viewModel.logEvents
                // An event is emitted only when index 2 is selected and launchMode is 2 or 6, with
                // a different event code for each mode.
                if (launchMode == 2) {
                    if (dataManager.getSelectedIndex() == 2) logBaseViewModel.emit(TempLogEvent(1296, 1))
                } else if (launchMode == 6 && dataManager.getSelectedIndex() == 2) {
                    logBaseViewModel.emit(TempLogEvent(1295, 1))
                }
                appState.appLoggingState = state
                appDataManager.saveAppState(appState)
                // The new state is saved before confirmClick is emitted.
                viewModel.confirmClick.emit(null)
            }
        }
    }

    companion object {
        /**
         * Lets mapBindings place the views that carry these ids. Only indices 12 and 13 reach the
         * superclass; indices 8 to 11 are only cast in init.
         */
        private val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.guideline_start, 8)
            sViewsWithIds.put(R.id.guideline_end, 9)
            sViewsWithIds.put(R.id.scrollView, 10)
            sViewsWithIds.put(R.id.img, 11)
            sViewsWithIds.put(R.id.shadow_view, 12)
            sViewsWithIds.put(R.id.change_settings_text, 13)
        }
    }

    // Clears the bound views' tags and sets the root tag. It builds the four listeners before
    // invalidateAll so that they exist when the first full rebind attaches them.
    init {
        // These casts throw if the layout puts a different view type at indices 8 to 11.
        val guideline1 = bindings[9] as Guideline
        val guideline2 = bindings[8] as Guideline
        val imageView6 = bindings[11] as AppCompatImageView
        val container = bindings[10] as ScrollView
        firstButton.tag = null
        firstText.tag = null
        secondButton.tag = null
        secondText.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        thirdButton.tag = null
        fourthButton.tag = null
        fourthText.tag = null
        setRootTag(view)
        clickCallbackTwo = ItemClickListener(this, 2)
        clickCallbackThree = ItemClickListener(this, 3)
        clickCallbackOne = ItemClickListener(this, 1)
        clickCallbackFour = ItemClickListener(this, 4)
        invalidateAll()
    }
}
