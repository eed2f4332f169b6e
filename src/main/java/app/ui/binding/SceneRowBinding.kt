/*
 * Binds a row with an icon, a label, a message text and an action button to a BelbeLixViewModel,
 * whose four ObservableInt fields supply the icon and three string resources. Setting the view
 * model marks bit 0x10. executeBindings then registers each observable under a local field id from
 * 0 to 3, so a later change comes back through onFieldChange, sets only that field's bit and
 * redraws only its view. Clicks on the message view and the action button reach onClick with ids 1
 * and 2, which fire view-model events chosen by the statusMessage code.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.ObservableInt
import com.selravik.tradfri.lighting.ViewDataBinding
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import app.data3.GatewayRepository
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import app.model3.ExistingRemoteDetails
import app.belbelix.BelbeLixViewModel

class SceneRowBinding private constructor(view: View, bindings: Array<Any?>) :
    ButtonTextBinding(null, view, bindings[4] as AppCompatButton, bindings[3] as TextView), ClickHandler {

    /**
     * Bits are 0x1 button text, 0x2 message text, 0x4 icon, 0x8 title, 0x10 view model replaced
     * and 0x20 full invalidate.
     */
    var mDirtyFlags: Long = -1

    val icon: ImageView
    val label: TextView
    val mCallback5: ItemClickListener
    val mCallback6: ItemClickListener

    init {
        // the button row is only type-checked here, it gets no tag
        bindings[5] as LinearLayout
        this.actionButton.setTag(null)
        this.messageView.setTag(null)
        (bindings[0] as RelativeLayout).setTag(null)
        // bindings has six slots from mapBindings: 0 root, 1 icon, 2 label, 3 and 4 the message
        // view and button handed to the base class, and 5 the button row found by id.
        this.icon = bindings[1] as ImageView
        this.icon.setTag(null)
        this.label = bindings[2] as TextView
        this.label.setTag(null)
        setRootTag(view)
        // listeners
        mCallback5 = ItemClickListener(this, 2)
        mCallback6 = ItemClickListener(this, 1)
        invalidateAll()
    }

    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 6, null, sViewsWithIds))

    /**
     * Only id 41 is handled. Replacing the view model sets 0x10, which passes every field mask in
     * executeBindings, so all four fields are re-read and re-registered.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (41 == variableId) {
            this.viewModel = variable as BelbeLixViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            notifyPropertyChanged(41)
            requestRebind()
        } else {
            variableSet = false
        }
        return variableSet
    }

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
            // Setting 0x20 overwrites any pending bits, passes all four field masks, and is the
            // only bit that attaches the click listeners.
            mDirtyFlags = 0x20
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        // Local ids match the updateRegistration slots in executeBindings: 0 button text, 1
        // message, 2 image and 3 title.
        when (localFieldId) {
            0 -> {
                return onChangeViewModelButtonText(observable as ObservableInt?, fieldId)
            }
            1 -> {
                return onChangeViewModelMessageText(observable as ObservableInt?, fieldId)
            }
            2 -> {
                return onChangeViewModelAreaImage(observable as ObservableInt?, fieldId)
            }
            3 -> {
                return onChangeViewModelAreaTitle(observable as ObservableInt?, fieldId)
            }
        }
        return false
    }

    private fun onChangeViewModelButtonText(buttonText: ObservableInt?, fieldId: Int): Boolean {
        // Field id 0 means the observable's value changed; any other id sets no bit and returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelMessageText(messageText: ObservableInt?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelAreaImage(areaImage: ObservableInt?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelAreaTitle(areaTitle: ObservableInt?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var areaTitle: Int = 0
        var areaImage: Int = 0
        var messageResId: Int = 0
        var actionBtnResId: Int = 0
        // Flags are read and cleared together under the lock, so changes made during the bind
        // schedule another pass.
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0
            flags
        }
        val resourcesObj = viewModel
        // 0x3f covers every bit, so this block is skipped only when nothing is pending.
        if ((dirtyFlags and 0x3fL) != 0L) {
            if ((dirtyFlags and 0x31L) != 0L) {
                val buttonText = resourcesObj?.addLightRes
                // Re-registering with the current field moves the observer off an older view
                // model's field; with no view model the value stays 0.
                updateRegistration(0, buttonText)
                if (buttonText != null) {
                    actionBtnResId = buttonText.get()
                }
            }
            if ((dirtyFlags and 0x32L) != 0L) {
                val messageText = resourcesObj?.laterRes
                updateRegistration(1, messageText)
                if (messageText != null) {
                    messageResId = messageText.get()
                }
            }
            if ((dirtyFlags and 0x34L) != 0L) {
                val areaImageField = resourcesObj?.iconRes
                updateRegistration(2, areaImageField)
                if (areaImageField != null) {
                    areaImage = areaImageField.get()
                }
            }
            if ((dirtyFlags and 0x38L) != 0L) {
                val areaTitleField = resourcesObj?.addedTitleRes
                updateRegistration(3, areaTitleField)
                if (areaTitleField != null) {
                    areaTitle = areaTitleField.get()
                }
            }
        }
        if ((dirtyFlags and 0x20L) != 0L) {
            this.actionButton.setOnClickListener(mCallback5)
            this.messageView.setOnClickListener(mCallback6)
        }
        // For example, a message text change sets only 0x2, which matches 0x32 but not 0x31, 0x34
        // or 0x38, so only messageView is updated.
        if ((dirtyFlags and 0x31L) != 0L) {
            this.actionButton.setText(actionBtnResId)
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            this.messageView.setText(messageResId)
        }
        if ((dirtyFlags and 0x34L) != 0L) {
            this.icon.setImageResource(areaImage)
        }
        if ((dirtyFlags and 0x38L) != 0L) {
            this.label.setText(areaTitle)
        }
    }

    override fun onClick(which: Int) {
        // For a message-view click, codes "10" or "39" fire messageEvent, "24" fires
        // navigateEvent, and any other code does nothing.
        if (which == 1) {
            val viewModelObj = this.viewModel
            if (viewModelObj != null) {
                if (android.text.TextUtils.equals(viewModelObj.statusMessage, ("10")) || android.text.TextUtils.equals(viewModelObj.statusMessage, ("39"))) {
                    viewModelObj.messageEvent.setValue(null)
                } else if (android.text.TextUtils.equals(viewModelObj.statusMessage, ("24"))) {
                    viewModelObj.navigateEvent.setValue(null)
                }
            }
        } else if (which == 2) {
            val viewModelObj = this.viewModel
            if (viewModelObj != null) {
                if (android.text.TextUtils.equals(viewModelObj.statusMessage, ("10")) || android.text.TextUtils.equals(viewModelObj.statusMessage, ("39"))) {
                    viewModelObj.retryEvent.setValue(null)
                } else if (android.text.TextUtils.equals(viewModelObj.statusMessage, ("24"))) {
                    // A group is kept only if getGroupAt resolves its instance id. Only whether
                    // the list is empty is used: non-empty fires finishEvent, empty fires
                    // errorEvent.
                    val groupDetailList = java.util.ArrayList<ExistingRemoteDetails>()
                    val dataManager: GatewayRepository = viewModelObj.dataManager
                    @Suppress("UNCHECKED_CAST")
                    val copyGroups = dataManager.getRemotes() as List<HSAccessory>

                    for (group in copyGroups) {
                        val groupId = group.instanceIdInt

                        val hsGroup = dataManager.getGroupAt(groupId)
                        if (hsGroup != null) {
                            val details = ExistingRemoteDetails(group, hsGroup)
                            groupDetailList.add(details)
                        }
                    }

                    if (!groupDetailList.isEmpty()) {
                        (viewModelObj.finishEvent).setValue(null)
                    } else {
                        (viewModelObj.errorEvent).setValue(null)
                    }
                }
            }
        }
    }

    companion object {

        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            // mapBindings uses this id map to place the view with id llButtonLayout at slot 5,
            // where init type-checks it.
            sViewsWithIds.put(R.id.llButtonLayout, 5)
        }
    }
}
