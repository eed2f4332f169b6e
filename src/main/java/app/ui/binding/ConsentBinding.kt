/*
 * Binds a consent screen layout to a ConsentViewModel so that the model's observable stepEnabled
 * and nextButtonText drive one button. setVariable stores the model, and onFieldChange hears
 * changes to the two observables. Each of these, and invalidateAll, ORs or sets a bit in
 * dirtyFlags and asks for a rebind. executeBindings copies and clears those bits under the lock,
 * re-reads and re-registers only the observables whose masks match, then updates the button.
 * onClick, the ClickHandler method handed to mCallback87, builds a ConsentState from the current
 * step and chosen answer, saves the logging choice and posts the result through the model's
 * signals.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import com.selravik.tradfri.lighting.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsLogger
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import app.layout.ErrorLayoutBinding
import app.viewmodel.ConsentState
import app.viewmodel.ConsentViewModel
import com.selravik.tradfri.lighting.R

/**
 * Slot 2 is wrapped through ErrorLayoutBinding.bind only when present, otherwise null is passed.
 * Slots 2 to 10 come from sViewsWithIds.
 */
class ConsentBinding private constructor(root: View, bindings: Array<Any?>) : ButtonListBinding(
    null,
    root,
    bindings[1] as Button?,
    bindings[3] as ConstraintLayout?,
    if (bindings[2] != null) ErrorLayoutBinding.bind(
        bindings[2] as View
    ) else null,
    bindings[9] as RecyclerView?
), ClickHandler {

    /**
     * Pending-change bits: 0x1 stepEnabled changed, 0x2 nextButtonText changed, 0x4 a new view
     * model, 0x8 set by invalidateAll(). Starting at -1 marks every bit until the first pass
     * clears them.
     */
    var dirtyFlags: Long = -1L

    /**
     * Listener built from this binding and the id 1. It is created in init before invalidateAll(),
     * so the 0x8 pass attaches a non-null listener to the button.
     */
    val mCallback87: ItemClickListener

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Any set bit, the initial -1 included, means executeBindings() still has work to do.
            return dirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigned rather than OR-ed. Because 0x8 lies inside both the 0xd and 0xe masks, this
            // pass still redraws the enabled state and the text as well as attaching the listener.
            dirtyFlags = 0x8L
        }
        requestRebind()
    }

    /**
     * Slot 0 is stepEnabled and slot 1 is nextButtonText, matching updateRegistration(0) and updateRegistration(1) in executeBindings().
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelStepEnabled(`object` as ObservableBoolean?, fieldId)
            }
            1 -> {
                return onChangeViewModelNextButtonText(`object` as ObservableInt?, fieldId)
            }
        }
        return false
    }

    private fun onChangeViewModelStepEnabled(ViewModelStepEnabled: ObservableBoolean?, fieldId: Int): Boolean {
        // Only fieldId 0 marks stepEnabled dirty; any other id returns false and leaves the flags
        // alone.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }


    private fun onChangeViewModelNextButtonText(
        ViewModelNextButtonText: ObservableInt?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }


    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = false
        // Only variable id 10 is taken; any other id returns false so the caller knows nothing was
        // set here.
        if (10 == variableId) {
            variableSet = true
            this.viewModel = variable as ConsentViewModel?
            synchronized(this) {
                // 0x4 lies in both the 0xd and 0xe masks, so a new model makes the next pass
                // re-read and re-register both observables.
                this.dirtyFlags = this.dirtyFlags or 0x4L
            }
            this.notifyPropertyChanged(10)
            this.requestRebind()
        }
        return variableSet
    }

    /**
     * Does nothing while no model is set.
     */
    override fun onClick(sourceId: Int) {
        val viewModel1 = viewModel
        if (viewModel1 != null) {
            val consentSignal = viewModel1.stepLoading
            val eventSignal = viewModel1.stepError
            val appDataManager = viewModel1.appDataManager
            val appData = appDataManager.getAppData()
            // Both fields start at 0 and are always overwritten below: origin by the step branch
            // and consentValue by the answer branch.
            val consentState = ConsentState()
            consentState.origin = 0
            consentState.consentValue = 0
            val mode = viewModel1.currentStep
            // Step 1 gives origin 2 and clears stepIcon; step 0 gives 1 and any other step gives
            // 3, and both of those clear stepLabel instead.
            if (mode == 1) {
                consentState.origin = 2
                viewModel1.stepIcon.setValue(null)
            } else {
                if (mode == 0) {
                    consentState.origin = 1
                } else {
                    consentState.origin = 3
                }
                viewModel1.stepLabel.setValue(null)
            }
            val consentStatus: Int
            // Example: progress equal to the yes_consent id gives consentValue 1 and status 2. Any
            // other progress gives consentValue 2 and status 1.
            if (viewModel1.progress == R.id.yes_consent) {
                consentState.consentValue = 1
                consentStatus = 2
            } else {
                // On this path stepError and stepLoading are each posted twice: here with 1160 and
                // the state so far, and again below with 1159.
                eventSignal.setValue(1160)
                consentState.consentValue = 2
                consentSignal.setValue(consentState)
                consentStatus = 1
            }
            viewModel1.apiManager.removeGroup(consentStatus)
            // The appData object read at the start of the click is mutated and saved back, so the
            // stored logging state equals the status passed to removeGroup.
            appData.appLoggingState = consentStatus
            appDataManager.saveAppData(appData)
            // Analytics are enabled only for status 2, the yes path.
            AnalyticsLogger.enabled = consentStatus == 2
            eventSignal.setValue(1159)
            consentSignal.setValue(consentState)
        }
    }

    companion object {

        /**
         * Each value is the slot where mapBindings places that view. The private constructor reads
         * slots 1, 2, 3 and 9 by index, so renumbering here must be mirrored there.
         */
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.error_layout, 2)
            sViewsWithIds.put(R.id.container, 3)
            sViewsWithIds.put(R.id.guideline_start, 4)
            sViewsWithIds.put(R.id.guideline_end, 5)
            sViewsWithIds.put(R.id.nestedScrollView, 6)
            sViewsWithIds.put(R.id.consent_img, 7)
            sViewsWithIds.put(R.id.consent_title, 8)
            sViewsWithIds.put(R.id.rcy_List, 9)
            sViewsWithIds.put(R.id.llButton, 10)
        }
    }

    /**
     * 11 is the size of the bindings array, one more than the highest slot, 10.
     */
    constructor(root: View) : this(
        root,
        ViewDataBinding.mapBindings(null, root,
            11,
            null,
            sViewsWithIds
        )
    ) {
    }

    init {
        this.button.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)

        setRootTag(root)
        // listeners
        mCallback87 = ItemClickListener(this, 1)
        invalidateAll()
    }

    override fun executeBindings() {
        // The bits are copied and cleared under the lock. A change reported while views are being
        // updated therefore sets fresh bits for another pass.
        var dirtyFlags1 = 0L
        synchronized(this) {
            dirtyFlags1 = dirtyFlags
            dirtyFlags = 0L
        }
        var androidxDatabindingViewDataBindingSafeUnboxViewModelStepEnabled = false
        var androidxDatabindingViewDataBindingSafeUnboxViewModelNextButtonText = 0
        var viewModel1 = viewModel
        val viewModelStepEnabled: ObservableBoolean?

        if ((dirtyFlags1 and 0xfL) != 0L) {

            // 0xd is 0x8|0x4|0x1. For example, a nextButtonText change alone (0x2) skips this
            // block and leaves the enabled state untouched.
            if (dirtyFlags1 and 0xdL != 0L) {


                viewModelStepEnabled = if (viewModel1 != null) viewModel1!!.stepEnabled else null
                updateRegistration(0, viewModelStepEnabled)


                // A missing model or observable reads as false, which disables the button.
                androidxDatabindingViewDataBindingSafeUnboxViewModelStepEnabled =
                    if (viewModelStepEnabled != null) viewModelStepEnabled.get() else false

            }
            // 0xe is 0x8|0x4|0x2, the passes that re-read the button text; with no model the text
            // value stays 0.
            val viewModelNextButtonText: ObservableInt?
            if (dirtyFlags1 and 0xeL != 0L) {

                viewModelNextButtonText =
                    if (viewModel1 != null) viewModel1!!.nextButtonText else null
                updateRegistration(1, viewModelNextButtonText)


                if (viewModelNextButtonText != null) {


                    androidxDatabindingViewDataBindingSafeUnboxViewModelNextButtonText =
                        viewModelNextButtonText.get()
                }
            }

        }
        if ((dirtyFlags1 and 0xdL) != 0L) {


            this.button.setEnabled(
                androidxDatabindingViewDataBindingSafeUnboxViewModelStepEnabled
            )

        }

        // Attached only on the pass that invalidateAll() starts.
        if ((dirtyFlags1 and 0x8L) != 0L) {


            this.button.setOnClickListener(mCallback87)

        }

        if ((dirtyFlags1 and 0xeL) != 0L) {


            // The Int goes to setText as a string resource id.
            this.button.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelNextButtonText)

        }

    }

}
