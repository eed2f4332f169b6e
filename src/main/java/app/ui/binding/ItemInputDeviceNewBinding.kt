/*
 * Binds one card in a list of input devices: the card shows an image and a name taken from a
 * SearchState, and a tap on its inner layout reports that device's query to the
 * InputDeviceSelectFragment set as view model. Variable id 13 sets deviceInfo (bit 0x01), id 8
 * sets the view model (bit 0x02), and invalidateAll() writes 0x04. executeBindings() refreshes the
 * image and text for 0x01 or 0x04, and attaches the click listener only for 0x04.
 */
package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.selravik.tradfri.lighting.ViewDataBinding
import app.listener2.ClickHandler
import app.listener2.ItemClickListener
import app.model.SearchState
import pairing.InputDeviceSelectFragment

class ItemInputDeviceNewBinding private constructor(
    root: View,
    bindings: Array<Any?>
) : ViewDataBinding(null, root, 0), ClickHandler {
    /**
     * Starts at -1 until init's invalidateAll() replaces it with 0x04. It is guarded by
     * synchronized(this).
     */
    @JvmField
    var dirtyFlags = -1L
    @JvmField
    var deviceInfo: SearchState? = null
    @JvmField
    var viewModel: InputDeviceSelectFragment? = null
    @JvmField
    val deviceImage: ImageView = bindings[2] as ImageView
    @JvmField
    val deviceName: TextView = bindings[3] as TextView
    @JvmField
    val deviceLayout: LinearLayout = bindings[1] as LinearLayout
    @JvmField
    val clickCallback: ItemClickListener

    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 4, null, null))

    init {
        this.deviceImage.tag = null
        this.deviceName.tag = null
        this.deviceLayout.tag = null
        (bindings[0] as CardView).tag = null
        setRootTag(root)
        // Must exist before invalidateAll(), because the 0x04 bit that invalidateAll() sets is what attaches this listener
        // in executeBindings().
        clickCallback = ItemClickListener(this, 1)
        invalidateAll()
    }

    override fun setVariable(bindingId: Int, variable: Any?): Boolean {
        if (13 == bindingId) {
            deviceInfo = variable as SearchState?
            synchronized(this) {
                dirtyFlags = dirtyFlags.or(1)
            }
            notifyPropertyChanged(13)
            requestRebind()
            return true
        }
        if (8 == bindingId) {
            setViewModel(variable as InputDeviceSelectFragment?)
            return true
        }
        return false
    }

    /**
     * Sets only bit 0x02, which executeBindings() does not test, so a new view model changes no
     * view. onClick() reads it when the tap happens.
     */
    fun setViewModel(viewModel: InputDeviceSelectFragment?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags.or(2)
        }
        notifyPropertyChanged(8)
        requestRebind()
    }

    /**
     * Does nothing while viewModel is null. If a view model is set but deviceInfo is not, it
     * throws NullPointerException with the message "deviceUIInfo".
     */
    override fun onClick(sourceView: Int) {
        val deviceInfo = this.deviceInfo
        val viewModel = this.viewModel
        if (viewModel != null) {
            val info = deviceInfo ?: throw NullPointerException("deviceUIInfo")
            viewModel.createViewModel().deviceSelected.setValue(info.query)
        }
    }

    /**
     * This layout has no included binding, so only this binding's own flags count.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        var dirty = 0L
        var query: Int
        var pageNumber: Int
        synchronized(this) {
            dirty = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val deviceInfo = this.deviceInfo
        // 5 = 0x01 | 0x04, so the image and name are refreshed when deviceInfo is replaced or on a
        // full rebind, and not when only the view model changes.
        val deviceInfoDirty = 5L and dirty
        query = 0
        pageNumber = 0
        // The SearchState's pageNumber is used as the image resource id and its endIndex as the
        // text resource id. Both stay 0 when deviceInfo is null.
        if (deviceInfoDirty != 0L && deviceInfo != null) {
            query = deviceInfo.pageNumber
            pageNumber = deviceInfo.endIndex
        }
        if (deviceInfoDirty != 0L) {
            this.deviceImage.setImageResource(query)
            this.deviceName.setText(pageNumber)
        }
        if ((dirty and 4L) != 0L) {
            this.deviceLayout.setOnClickListener(clickCallback)
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4
        }
        requestRebind()
    }

    override fun onFieldChange(fieldIndex: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
