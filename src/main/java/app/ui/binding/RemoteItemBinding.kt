/*
 * Binds a list row with two clickable layouts and three texts to an integration-setup view model.
 * It uses the same dirty-bit scheme as LightingControlBinding but with three observables.
 * setVariable or onFieldChange set bits under the lock, and executeBindings takes and clears them,
 * re-reads the flagged observables and writes their values into the texts. Clicks on the left and
 * right layouts reach onClick, which picks the view-model state to emit from deviceType and from
 * whether the data manager is locked.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ObservableInt
import com.selravik.tradfri.lighting.ViewDataBinding
import app.data.device.IntegrationSetupViewModel
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import com.selravik.tradfri.lighting.R

class RemoteItemBinding
    private constructor(view: View, bindings: Array<Any?>) :
    ListRowBaseBinding(null, view, bindings[1] as TextView, bindings[4] as LinearLayout, bindings[2] as LinearLayout, bindings[5] as TextView, bindings[3] as TextView),
    ClickHandler {
    // Position 1, attached to secondButton.
    private val clickCallbackOne: ItemClickListener
    // Position 2, attached to firstContainer.
    private val clickCallbackTwo: ItemClickListener

    // Bits 0x01-0x04 mark the observables, 0x08 the view model, 0x10 a full rebind
    private var mDirtyFlags = -0x1L

    // The row's views (ListRowBaseBinding) under the names this binding uses.
    val firstText: TextView get() = titleText
    val firstContainer: LinearLayout get() = leftLayout
    val secondButton: LinearLayout get() = rightLayout
    val secondText: TextView get() = subtitleText
    val thirdText: TextView get() = detailText

    // Maps 11 views. Indices 6 to 10 come from sViewsWithIds and are only cast in init.
    constructor (view: View) : this(view, ViewDataBinding.mapBindings(null, view, 11, null, sViewsWithIds))

    // Snapshots and clears the bits under the lock. Each mask is the observable's bit plus 0x08
    // (view model) and 0x10 (full rebind), so slot 1 uses 0x02 | 0x08 | 0x10 = 0x1a.
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var contentOne = 0
        var contentTwo = 0
        var contentThree = 0
        // Holds the view model for the whole pass.
        val imageObs = viewModel
        if (dirtyFlags and 0x1fL != 0L) {
            if (dirtyFlags and 0x19L != 0L) {
                var remoteObs: ObservableInt? = null
                if (imageObs != null) remoteObs = imageObs.noRemoteText
                updateRegistration(0, remoteObs)
                // contentTwo takes noRemoteText and goes to thirdText. It stays 0 when the view
                // model or observable is missing.
                contentTwo = if (remoteObs != null) remoteObs.get() else 0
            }
            if (dirtyFlags and 0x1aL != 0L) {
                var connectObs: ObservableInt? = null
                if (imageObs != null) connectObs = imageObs.connectPrompt
                updateRegistration(1, connectObs)
                // contentThree takes connectPrompt and goes to firstText.
                contentThree = if (connectObs != null) connectObs.get() else 0
            }
            if (dirtyFlags and 0x1cL != 0L) {
                var remoteSensorObs: ObservableInt? = null
                if (imageObs != null) remoteSensorObs = imageObs.remoteSensorText
                updateRegistration(2, remoteSensorObs)
                // contentOne takes remoteSensorText and goes to secondText.
                contentOne = if (remoteSensorObs != null) remoteSensorObs.get() else 0
            }
        }
        // Writes reuse the read masks, so only values computed in this pass reach the views.
        // setText with an Int treats the value as a string resource id.
        if (dirtyFlags and 0x1aL != 0L) {
            firstText.setText(contentThree)
        }
        // Listeners are attached only on a full rebind, first requested by invalidateAll in init.
        if (dirtyFlags and 0x10L != 0L) {
            firstContainer.setOnClickListener(clickCallbackTwo)
            secondButton.setOnClickListener(clickCallbackOne)
        }
        if (dirtyFlags and 0x1cL != 0L) {
            secondText.setText(contentOne)
        }
        if (dirtyFlags and 0x19L != 0L) {
            thirdText.setText(contentTwo)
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

    override fun invalidateAll() {
        synchronized(this) {
            // Only 0x10 is set. Every read and write mask includes it, so all three observables
            // are re-read and both listeners reattached.
            mDirtyFlags = 0x10L
        }
        requestRebind()
    }


    // Slots 0 to 2 map to bits 0x01 to 0x04. Only fieldId 0 sets a bit; anything else returns
    // false.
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
        }
        return false
    }


    // Accepts only variable id 41, cast to IntegrationSetupViewModel or null. Bit 0x08 forces all
    // three observables to be re-read, but it does not reattach listeners.
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (41 == variableId) {
            viewModel = variable as IntegrationSetupViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            notifyPropertyChanged(41)
            requestRebind()
            return true
        }
        return false
    }

    // Position 1 comes from the right layout and 2 from the left. A null view model, or any other
    // position, does nothing.
    override fun onClick(position: Int) {
        val viewModel = this.viewModel
        if (position != 1) {
            if (position == 2)
                if (viewModel != null) {
                    val dataManager = viewModel.dataManager
                    // Position 2 checks the lock first. When locked, device types "22" and "45"
                    // emit completeState and others emit cognitoState. When unlocked, only "22"
                    // emits signingState, so "45" falls through to headerState.
                    if (dataManager.isLocked()) {
                        if (viewModel.deviceType == "22" || viewModel.deviceType == "45") {
                            viewModel.completeState.emit(null)
                        } else {
                            viewModel.cognitoState.emit(null)
                        }
                    } else if (viewModel.deviceType == "22") {
                        viewModel.signingState.emit(null)
                    } else {
                        viewModel.headerState.emit(null)
                    }
                }
        } else if (viewModel != null) {
            // Position 1 emits linkState for any device type other than "22" and "45", and
            // activeState for those two.
            if (viewModel.deviceType != "22" && viewModel.deviceType != "45") {
                viewModel.linkState.emit(null)
            } else {
                viewModel.activeState.emit(null)
            }
        }
    }

    companion object {
        /**
         * Ids for the views at indices 6 to 10. These are only cast in init and never passed to
         * the superclass.
         */
        private val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.image_without_remote, 6)
            sViewsWithIds.put(R.id.text_without_remote, 7)
            sViewsWithIds.put(R.id.ll_with_remote_outer, 8)
            sViewsWithIds.put(R.id.image_with_remote, 9)
            sViewsWithIds.put(R.id.text_with_remote, 10)
        }
    }

    // Clears tags and sets the root tag. It builds both listeners before invalidateAll so that the
    // first full rebind can attach them.
    init {
        val imageView1 = bindings[9] as ImageView
        val imageView2 = bindings[6] as ImageView
        val cardview1 = bindings[8] as CardView
        val textview1 = bindings[10] as TextView
        val textview2 = bindings[7] as TextView
        firstText.tag = null
        firstContainer.tag = null
        secondButton.tag = null
        (bindings[0] as LinearLayout).tag = null
        secondText.tag = null
        thirdText.tag = null
        setRootTag(view)
        clickCallbackOne = ItemClickListener(this, 1)
        clickCallbackTwo = ItemClickListener(this, 2)
        invalidateAll()
    }
}
