/*
 * Binds one info card layout to a SearchState model and an AddDeviceFragment view state.
 * setVariable routes id 13 to the model and id 36 to setViewState; each sets a dirtyFlags bit and
 * requests a rebind. executeBindings copies and clears the bits, fills the title, subtitle, icon
 * and value text from the model, and attaches the click listener on the invalidateAll pass.
 * onClick, the ClickHandler method given to mCallback3, asks the view state for a view model. It
 * then posts the model's query to one of that view model's signals, chosen by the query and
 * selectedIndex. onFieldChange observes nothing, so the card redraws only through setVariable or
 * invalidateAll.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selravik.tradfri.lighting.ViewDataBinding
import app.analytics.Logger2
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import app.model.SearchState
import app.pairing.AddDeviceFragment
import app.util.AppUtils
import com.selravik.tradfri.lighting.R

/**
 * Slot 0 is the root layout and slots 1 to 6 feed InfoCardBinding. Slot 7, text_container, is
 * mapped but not handed to the base class.
 */
class DeviceInfoItemBinding private constructor(root: View, bindings: Array<Any?>) :
    InfoCardBinding(
        null,
        root,
        bindings[2] as TextView?,
        bindings[3] as TextView?,
        bindings[1] as ImageView?,
        bindings[6] as ImageView?,
        bindings[4] as TextView?,
        bindings[0] as ConstraintLayout?,
        bindings[5] as View?
    ), ClickHandler {

    /**
     * Pending-change bits: 0x1 is set by a new model, 0x2 by a new view state and 0x4 by invalidateAll(),
     * which also attaches the listener. Starting at -1 sets every bit until the first pass.
     */
    var dirtyFlags: Long = -1L

    /**
     * Listener built from this binding and the id 1; it is attached to rootLayout on each 0x4
     * pass.
     */
    val mCallback3: ItemClickListener

    /**
     * 8 is the bindings array size, covering slots 0 to 7.
     */
    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 8, null, sViewsWithIds)) {}

    init {
        titleText.setTag(null)
        subtitleText.setTag(null)
        iconImage.setTag(null)
        valueText.setTag(null)
        rootLayout.setTag(null)
        setRootTag(root)
        // Created before invalidateAll() so that the 0x4 pass attaches a non-null listener to rootLayout.
        mCallback3 = ItemClickListener(this, 1)
        // Replaces the initial -1 with 0x4 alone, so model fields are drawn only once setVariable() sets bit
        // 0x1.
        invalidateAll()
    }

    /**
     * executeBindings() tests no 0x2 bit, so a new view state changes no view. It is read only when a click
     * happens.
     */
    override fun setViewState(aViewState: AddDeviceFragment?) {
        this.viewState = aViewState
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x2L
        }
        // 36 matches the id that setVariable routes here.
        notifyPropertyChanged(36)
        requestRebind()
    }

    /**
     * Nothing happens until a view state is set, and a new view model is taken from it on every
     * click. The model must also be set, as its query is read through !!. Queries "39" and "10" go
     * straight to loadingSignal. Other queries pass through the checks below in order, and the
     * first match returns.
     */
    override fun onClick(sourceId: Int) {
        val bindingModel1 = bindingModel
        val viewState1 = viewState
        if (viewState1 != null) {
            val viewModel = viewState1.createViewModel()

            val success = viewModel.successSignal
            val show = viewModel.dismissSignal
            if (bindingModel1!!.query != "39" && bindingModel1!!.query != "10") {
                if (bindingModel1.query == "6") {
                    val type = viewModel.selectedIndex
                    // For query "6" with selectedIndex 10129 or 10115, this block is skipped. The
                    // click then falls through to the final step, which sends (query, true) on
                    // dismissSignal because the query is "6".
                    if (type != 10129 && type != 10115) {
                        Logger2.logError("fragtype:", type.toString())

                        // 10127 or 10122 send (query, true) on successSignal, and 10134 sends it
                        // on dismissSignal. Any other value, null included after being logged,
                        // sends (query, false) on successSignal.
                        if (type != null && type == 10127 || type != null && type == 10122) {
                            success.setValue(Pair(bindingModel1!!.query, true))
                        } else if (type != null && type == 10134) {
                            show.setValue(Pair(bindingModel1!!.query, true))
                        } else {
                            success.setValue(Pair(bindingModel1!!.query, false))
                        }
                        return
                    }
                }
                if (bindingModel1!!.query == "7") {
                    val type = viewModel.selectedIndex
                    // Query "7" posts to refreshSignal unless selectedIndex is 10132; with 10132
                    // it reaches the final step and sends ("7", false) on dismissSignal.
                    if (type == null || type != 10132) {
                        viewModel.refreshSignal.setValue(bindingModel1!!.query)
                        return
                    }
                }
                // Query "41" is tested in two blocks. 10133 posts null to retrySignal; in the next
                // block 10120 or 10116 post the query to errorSignal. Any other index reaches the
                // final step with ("41", false).
                if (bindingModel1.query == "41") {
                    val type = viewModel.selectedIndex
                    if (type != null && type == 10133) {
                        viewModel.retrySignal.setValue(null)
                        return
                    }
                }
                if (bindingModel1.query == "41") {
                    val type = viewModel.selectedIndex
                    if (type != null && type == 10120) {
                        viewModel.errorSignal.setValue(bindingModel1!!.query)
                        return
                    } else if (type != null && type == 10116) {
                        viewModel.errorSignal.setValue(bindingModel1!!.query)
                        return
                    }
                }
                // Query "24" with 10120 or 10116 posts to cancelSignal. Any other index, null
                // included, is caught by the next block and posts null to openSignal, so "24"
                // never reaches the final step.
                if (bindingModel1.query == "24") {
                    val type = viewModel.selectedIndex
                    if (type != null && type == 10120) {
                        viewModel.cancelSignal.setValue(bindingModel1!!.query)
                        return
                    } else if (type != null && type == 10116) {
                        viewModel.cancelSignal.setValue(bindingModel1!!.query)
                        return
                    }
                }
                if (bindingModel1.query == "24") {
                    viewModel.openSignal.setValue(null)
                    return
                }
                // Remaining queries send (query, flag) on dismissSignal, with the flag true only
                // for "6" and "21". For example, query "5" sends ("5", false).
                if (bindingModel1.query != "6" && bindingModel1!!.query != "21") {
                    show.setValue(Pair(bindingModel1!!.query, false))
                } else {
                    show.setValue(Pair(bindingModel1!!.query, true))
                }
            } else {
                viewModel.loadingSignal.setValue(bindingModel1!!.query)
            }

        }
    }

    override fun executeBindings() {
        var dirtyFlags1 = 0L
        synchronized(this) {
            dirtyFlags1 = dirtyFlags
            dirtyFlags = 0L
        }
        val bindingModel1 = bindingModel

        var bindingModelOrder = 0
        var modelIsSelected = false
        var bindingModelHeading = 0
        // 0x5 covers a new model (0x1) and invalidateAll (0x4); with no model the locals keep 0
        // and false.
        if (dirtyFlags1 and 0x5L != 0L) {


            if (bindingModel1 != null) {
                // startIndex becomes the icon resource id and endIndex the title text resource.
                bindingModelOrder = bindingModel1.startIndex
                modelIsSelected = bindingModel1.enabled
                bindingModelHeading = bindingModel1.endIndex
            }
        }

        if (dirtyFlags1 and 0x5L != 0L) {

            AppUtils.setTextFromResource(
                this.titleText,
                bindingModelHeading
            )

            val subtitleText1 = subtitleText
            // The 0x4 pass also takes this branch, so the subtitle is cleared while no model is
            // bound.
            if (bindingModel1 != null) {
                subtitleText1.setText(bindingModel1.sortKey)
            } else {
                subtitleText1.text = null
            }
            // An enabled model caps the subtitle at 2 lines and shows the more string. Otherwise
            // the subtitle is unlimited and the less string is shown.
            if (modelIsSelected) {
                subtitleText1.maxLines = 2
            } else {
                subtitleText1.maxLines = Integer.MAX_VALUE
            }
            // With no model bound this passes resource 0.
            iconImage.setImageResource(bindingModelOrder)
            val valueText1 = valueText
            if (modelIsSelected) {
                valueText1.text = valueText1.context.resources.getString(R.string.more)
            } else {
                valueText1.text = valueText1.context.resources.getString(R.string.less)
            }

        }

        if (dirtyFlags1 and 0x4L != 0L) {

            this.rootLayout.setOnClickListener(mCallback3)

        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * 0x4 falls within the 0x5 mask, so an invalidateAll pass redraws every model-driven view as
     * well as attaching the listener.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Starts true and is cleared only for ids other than 13 and 36.
        var variableSet = true
        if (13 == variableId) {
            bindingModel = variable as SearchState?
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            notifyPropertyChanged(13)
            requestRebind()

        } else if (36 == variableId) {
            setViewState(variable as AddDeviceFragment?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    companion object {

        /**
         * Slots 5 to 7 come from these view ids; the private constructor reads slots 5 and 6 by
         * index.
         */
        val sViewsWithIds: SparseIntArray

        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.v_divider, 5)
            sViewsWithIds.put(R.id.ivArrow, 6)
            sViewsWithIds.put(R.id.text_container, 7)
        }
    }
}
