/*
 * Binds a fragment layout whose root RelativeLayout holds a button, an included banner binding
 * (toolbar) and a WebView, and sends the button's click to a RemoteApiViewModel. mapBindings fills
 * a four-slot array, using INCLUDES for the banner and VIEW_IDS for the WebView, and the
 * constructor hands slots 1 to 3 to the superclass. dirtyFlags uses bit 0x01 for banner field
 * changes, 0x02 for a new view model and 0x04 for a full rebind, and only 0x04 changes a view.
 * Pending checks, rebinds, invalidation and the lifecycle owner are all passed on to the included
 * banner binding as well.
 */
package app.ui.binding

import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import com.selravik.tradfri.lighting.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import com.selravik.tradfri.lighting.R
import androidx.databinding.ViewDataBinding.IncludedLayouts
import app.belbelix.RemoteApiViewModel

class FragmentClassicInstructionBindingImpl private constructor(
    root: View,
    bindings: Array<Any?>
) : FragmentClassicInstructionBinding(
    null,
    root,
    bindings[1] as AppCompatButton?,
    bindings[2] as CardItemBinding?,
    bindings[3] as WebView?
), ClickHandler {
    /**
     * Starts at -1, with every bit set, until init calls invalidateAll(), which replaces it with
     * 0x04. It is read and written only inside synchronized(this).
     */
    @JvmField
    var dirtyFlags = -1L
    @JvmField
    val clickCallback = ItemClickListener(this, 1)

    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 4, INCLUDES, VIEW_IDS))

    init {
        button.tag = null
        (bindings[0] as RelativeLayout).tag = null
        // toolbar is slot 2, the banner inflated from the finding_your_device_banner layout that
        // INCLUDES declares for slot 0.
        setContainedBinding(toolbar)
        setRootTag(root)
        invalidateAll()
    }

    /**
     * Reads viewModel when the click happens, so a view model set later through setVariable() is
     * used without a rebind. A remoteId of "0" posts null to resultEvent. Any other value first
     * calls setRemoteState(false, false) and then posts a Bundle whose INSTANCE_ID is remoteId
     * parsed as an int, so "12" gives 12. Integer.parseInt throws NumberFormatException when
     * remoteId is not a decimal integer. Nothing happens while no view model is set.
     */
    override fun onClick(sourceView: Int) {
        val viewModel = this.viewModel
        if (viewModel != null) {
            val gatewayId = viewModel.remoteId
            if ("0" == gatewayId) {
                viewModel.resultEvent.setValue(null)
            } else {
                viewModel.setRemoteState(false, false)
                val bundle = Bundle()
                bundle.putInt("INSTANCE_ID", Integer.parseInt(gatewayId))
                viewModel.loadingEvent.setValue(bundle)
            }
        }
    }

    /**
     * Returns true while this binding has bits set or the included banner reports pending bindings
     * of its own.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return if (toolbar.hasPendingBindings()) {
            true
        } else false
    }

    /**
     * Takes and clears the flags under the lock, so any bit set after this point is kept for the
     * next pass.
     */
    override fun executeBindings() {
        var dirty = 0L
        synchronized(this) {
            dirty = this.dirtyFlags
            this.dirtyFlags = 0
        }
        if ((dirty and 4L) != 0L) {
            button.setOnClickListener(clickCallback)
        }
        // Runs the banner's own pending bindings after this binding's, on every pass.
        executeBindingsOn(toolbar)
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4
        }
        toolbar.invalidateAll()
        requestRebind()
    }

    override fun onFieldChange(index: Int, `object`: Any?, fieldId: Int): Boolean {
        when (index) {
            0 -> return onChangeToolbar(`object` as CardItemBinding?, fieldId)
        }
        return false
    }

    /**
     * Sets bit 0x01 when the included binding reports field 0. executeBindings() tests only 0x04, so this bit
     * changes no view here.
     */
    private fun onChangeToolbar(
        Toolbar: CardItemBinding?,
        fieldId: Int,
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags.or(1)
            }
            return true
        }
        return false
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        toolbar.setLifecycleOwner(lifecycleOwner)
    }

    override fun setVariable(bindingId: Int, variable: Any?): Boolean {
        if (41 == bindingId) {
            viewModel = variable as RemoteApiViewModel?
            synchronized(this) {
                // Bit 0x02 is not tested by executeBindings(), so a new view model leaves the button listener
                // untouched.
                dirtyFlags = dirtyFlags.or(2)
            }
            notifyPropertyChanged(41)
            requestRebind()
            return true
        }
        return false
    }

    companion object {
        private val INCLUDES: IncludedLayouts
        @JvmField
        val VIEW_IDS = SparseIntArray()

        init {
            INCLUDES =
                IncludedLayouts(4)
            INCLUDES.setIncludes(0,
                arrayOf<String>("finding_your_device_banner"),
                intArrayOf(2),
                intArrayOf(R.layout.finding_your_device_banner))
            VIEW_IDS.put(R.id.webView, 3)
        }
    }
}
