/*
 * Binds a remote-selection layout to a SelectRemoteViewModel, whose observable title drives
 * titleText and whose signals receive clicks on panel. setVariable (id 41) and title changes set
 * dirtyFlags bits and request a rebind. executeBindings clears the bits under the lock,
 * re-registers title and sets the text. On the invalidateAll pass it also attaches mCallback12,
 * which is built from this binding so that onClick handles the panel's clicks.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ObservableInt
import com.selravik.tradfri.lighting.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import app.pairing4.SelectRemoteViewModel
import com.selravik.tradfri.lighting.R

/**
 * Slots 0 to 2 are not in sViewsWithIds and have their tags cleared in init. Slots 4 to 6 and 8
 * are mapped but not passed to the base class.
 */
class RemoteListBinding private constructor(root: View, bindings: Array<Any?>) : StatusBindingBase(
    null,
    root,
    bindings[1] as TextView?,
    bindings[7] as View?,
    bindings[2] as RelativeLayout?,
    bindings[9] as RecyclerView?,
    bindings[3] as View?
), ClickHandler {

    /**
     * Bits: 0x1 title changed, 0x2 new view model, 0x4 invalidateAll. The initial -1 marks every
     * bit until the first pass.
     */
    var dirtyFlags: Long = -1L

    val mCallback12: ItemClickListener

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x4 sits in the 0x7 mask, so this pass sets the title as well as attaching the
            // listener.
            dirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        if (localFieldId == 0) {
            return this.onChangeViewModelTitle(`object` as ObservableInt?, fieldId)
        }
        return false
    }

    private fun onChangeViewModelTitle(ViewModelTitle: ObservableInt?, fieldId: Int): Boolean {
        // Only fieldId 0 marks the title dirty; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }


    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = false
        // Only id 41 is taken; any other id returns false and changes nothing.
        if (41 == variableId) {
            variableSet = true
            this.viewModel = variable as SelectRemoteViewModel?
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x2L
            }
            this.notifyPropertyChanged(41)
            this.requestRebind()
        }
        return variableSet
    }

    /**
     * Selections "25" and "22" both go to showRemoteB. Anything else, null included, goes to
     * showRemoteA.
     */
    override fun onClick(sourceId: Int) {
        val viewModel1 = viewModel
        if (viewModel1 != null) run {
            val showA = viewModel1.showRemoteB
            var `for` = viewModel1.selectedRemote
            if (`for` == "25") {
                showA.setValue(null)

            } else if (`for` == "22") {
                showA.setValue(null)

            } else {
                // A new remote for a light (showRemoteC carries a remote chosen from the list)
                viewModel1.showRemoteA.setValue(null)
            }
        }
    }

    override fun executeBindings() {
        var dirtyFlags1 = 0L
        synchronized(this) {
            dirtyFlags1 = dirtyFlags
            dirtyFlags = 0L
        }
        var androidxDatabindingViewDataBindingSafeUnboxViewModelTitle = 0
        var viewModel1 = viewModel
        val viewModelTitle: ObservableInt?

        if (dirtyFlags1 and 0x7L != 0L) {

            // Any of the three bits re-reads the title. With no model the registration receives
            // null and the text id falls back to 0.
            viewModelTitle = if (viewModel1 != null) viewModel1!!.title else null
            updateRegistration(0, viewModelTitle)


            androidxDatabindingViewDataBindingSafeUnboxViewModelTitle =
                viewModelTitle?.get() ?: 0

        }

        if (dirtyFlags1 and 0x7L != 0L) {


            // The Int goes to setText as a string resource id.
            this.titleText.setText(androidxDatabindingViewDataBindingSafeUnboxViewModelTitle)

        }

        if (dirtyFlags1 and 0x4L != 0L) {


            // Attached only on the 0x4 pass that invalidateAll() starts.
            this.panel.setOnClickListener(mCallback12)

        }

    }

    companion object {
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.view_divider, 3)
            sViewsWithIds.put(R.id.tv_new_remote, 4)
            sViewsWithIds.put(R.id.iv_new_remote, 5)
            sViewsWithIds.put(R.id.iv_arrow, 6)
            sViewsWithIds.put(R.id.remote_divider, 7)
            sViewsWithIds.put(R.id.ll_room_compatibles, 8)
            sViewsWithIds.put(R.id.rv_existing_remote, 9)
        }
    }

    /**
     * 10 is the bindings array size for slots 0 to 9.
     */
    constructor(root: View) : this(
        root,
        ViewDataBinding.mapBindings(null, root,
            10,
            null,
            sViewsWithIds
        )
    ) {
    }

    init {
        this.titleText.setTag(null)
        (bindings[0] as RelativeLayout).setTag(null)
        this.panel.setTag(null)

        setRootTag(root)
        // listeners
        mCallback12 = ItemClickListener(this, 1)
        // Follows the creation of mCallback12, so the listener set in executeBindings() is non-null.
        invalidateAll()
    }
}
