/*
 * Data binding for a colour settings panel that copies a ColorSettingViewModel's observable fields
 * into views and sends clicks on four image buttons back to the model. setModel, the onChange
 * callbacks and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits under the lock and updates only the views whose inputs changed.
 * Clicks arrive through four ClickHandlerImp instances built in init, and onClick dispatches on
 * the index each one carries. The View constructor maps 18 views into a bindings array, and the
 * private constructor passes fixed slots of that array to SeekbarBinding.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.selravik.tradfri.lighting.ViewDataBinding
import app.colorpresets.ColorSettingViewModel
import app.listener2.ClickHandler
import app.listener2.ClickHandlerImp
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar

@Suppress("HasPlatformType")
class ColorSettingsBinding private constructor(
    rootView: View,
    bindings: Array<Any?>
) : SeekbarBinding(
    null, rootView,
    bindings[17] as IndicatorSeekbar?,
    bindings[14] as View?,
    bindings[15] as FrameLayout?,
    bindings[16] as AppCompatImageView?,
    bindings[9] as AppCompatImageView?,
    bindings[2] as AppCompatImageView?,
    bindings[4] as AppCompatImageView?,
    bindings[7] as AppCompatImageView?,
    bindings[3] as RelativeLayout?,
    bindings[12] as RelativeLayout?,
    bindings[6] as RelativeLayout?,
    bindings[1] as TextView?,
    bindings[11] as TextView?,
    bindings[10] as TextView?,
    bindings[5] as View?,
    bindings[8] as View?
), ClickHandler {
    /**
     * Marks 0x40 so the next executeBindings re-reads and re-registers all six observable fields
     * of the new model, then notifies variable 41 and asks for a rebind.
     */
    override fun setModel(model: ColorSettingViewModel?) {
        this.model = model
        // The lock guards mDirtyFlags, because the field callbacks write it and executeBindings
        // reads and clears it.
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(41)
        super.requestRebind()
    }
    /**
     * A click with no model set is ignored. Each preset branch assigns presetMode before building
     * the Pair, so the published pair carries the new mode.
     */
    override fun onClick(index: Int) {
        // Indexes come from the handlers built in init and attached in executeBindings: 1 from
        // btnBrightness, 2 from btnColorTemp, 3 from btnToggle and 4 from btnColor.
        when (index) {
            1 -> {
                model?.let {
                    it.presetMode = 1
                    it.colorName.set(R.string.select_colour)
                    it.updatePresetIcon()
                    it.colorTempLive.setValue(Pair(it.presetMode, it.colorSettingDataModel))
                }
            }
            2 -> {
                model?.let {
                    // When supportsVersion117 is true, the click only posts null to titleLive and
                    // leaves presetMode unchanged.
                    if (it.supportsVersion117) {
                        it.titleLive.setValue(null)
                    } else {
                        it.presetMode = 2
                        it.colorName.set(R.string.select_colour)
                        it.updatePresetIcon()
                        it.colorTempLive.setValue(Pair(it.presetMode, it.colorSettingDataModel))
                    }
                }
            }
            3 -> {
                model?.let {
                    // Same pattern as index 2, gated on supportsVersion1186, and the title
                    // switches to the temperature string.
                    if (it.supportsVersion1186) {
                        it.titleLive.setValue(null)
                    } else {
                        it.presetMode = 3
                        it.colorName.set(R.string.select_temperature)
                        it.updatePresetIcon()
                        it.colorTempLive.setValue(Pair(it.presetMode, it.colorSettingDataModel))
                    }
                }
            }
            4 -> {
                model?.let {
                    // Flips the power flag first, so the icon and brightness refreshes that follow
                    // see the new state before subtitleLive is posted.
                    it.colorSettingDataModel.onOff = !it.colorSettingDataModel.onOff
                    it.updateIcon()
                    it.updateBrightness()
                    it.subtitleLive.setValue(null)
                }
            }
        }
    }
    // Dirty bits 0x01..0x20 follow the observed fields, 0x40 the view model and 0x80 a full rebind.
    override fun executeBindings() {
        var isOnObserverVisi = 0
        var colorObserverVisi = 0
        var isVersion1186ObservableVisi = 0
        var isVersion117ObservableVisi = 0
        var colorNameColorSetRes = 0
        var iconResourceRes = 0
        var dirtyFlags: Long
        // Takes and clears the bits together, so a change arriving during this pass sets fresh
        // bits for the next one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val model = model
        // 0xff covers the six field bits, the model bit 0x40 and the full rebind bit 0x80.
        if (dirtyFlags and 0xffL != 0L) {
            // Each mask is 0xc0 plus one field bit: 0xc1 fires when colorName changed, the model
            // was replaced or everything was invalidated.
            if (dirtyFlags and 0xc1L != 0L) {
                val colorName = model?.colorName
                // Registers slot 0 on the current model's field, so its later changes come back
                // through onFieldChange.
                updateRegistration(0, colorName)
                // safeUnbox turns a missing model or a null value into 0.
                colorNameColorSetRes = ViewDataBinding.safeUnbox(colorName?.get())
            }
            if (dirtyFlags and 0xc2L != 0L) {
                val isVersion117Observable = model?.isVersion117Observable
                updateRegistration(1, isVersion117Observable)
                val isVersion117ObservableBoolean = isVersion117Observable != null && isVersion117Observable.get()
                if (dirtyFlags and 0xc2L != 0L) {
                    if (isVersion117ObservableBoolean) {
                        dirtyFlags = dirtyFlags or 0x200L
                    } else {
                        dirtyFlags = dirtyFlags or 0x100L
                    }
                }
                // GONE whenever the model or the field is null, VISIBLE only when the flag is
                // true.
                isVersion117ObservableVisi = if (isVersion117ObservableBoolean) View.VISIBLE else View.GONE
            }
            if (dirtyFlags and 0xc4L != 0L) {
                val isVersion1186Observable = model?.isVersion1186Observable
                updateRegistration(2, isVersion1186Observable)
                val isVersion1186ObservableBoolean = isVersion1186Observable != null && isVersion1186Observable.get()
                if (dirtyFlags and 0xc4L != 0L) {
                    if (isVersion1186ObservableBoolean) {
                        dirtyFlags = dirtyFlags or 0x8000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x4000L
                    }
                }
                isVersion1186ObservableVisi = if (isVersion1186ObservableBoolean) View.VISIBLE else View.GONE
            }
            if (dirtyFlags and 0xc8L != 0L) {
                val iconResource = model?.iconResource
                updateRegistration(3, iconResource)
                // With no model the resource stays 0 and is passed as is to setImageResource
                // below.
                if (iconResource != null) {
                    iconResourceRes = iconResource.get()
                }
            }
            if (dirtyFlags and 0xd0L != 0L) {
                val isOnObservable = model?.isOnObservable
                updateRegistration(4, isOnObservable)
                val isOnObservableBoolean = isOnObservable != null && isOnObservable.get()
                if (dirtyFlags and 0xd0L != 0L) {
                    if (isOnObservableBoolean) {
                        dirtyFlags = dirtyFlags or 0x800L
                    } else {
                        dirtyFlags = dirtyFlags or 0x400L
                    }
                }
                isOnObserverVisi = if (isOnObservableBoolean) View.VISIBLE else View.GONE
            }
            if (dirtyFlags and 0xe0L != 0L) {
                val isColorObservable = model?.isColorObservable
                updateRegistration(5, isColorObservable)
                val isColorObservableBoolean = isColorObservable != null && isColorObservable.get()
                if (dirtyFlags and 0xe0L != 0L) {
                    if (isColorObservableBoolean) {
                        dirtyFlags = dirtyFlags or 0x2000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x1000L
                    }
                }
                colorObserverVisi = if (isColorObservableBoolean) View.VISIBLE else View.GONE
            }
        }
        // Click listeners are attached only on a full rebind, which invalidateAll in init triggers
        // once.
        if (dirtyFlags and 0x80L != 0L) {
            btnColor.setOnClickListener(builtInpurposeS)
            btnBrightness.setOnClickListener(builtInBrightness)
            btnColorTemp.setOnClickListener(builtIn)
            btnToggle.setOnClickListener(builtInToggle)
        }
        // The view updates reuse the same masks as the reads above, so a view is touched only when
        // its value was just recomputed.
        if (dirtyFlags and 0xc8L != 0L) {
            btnColor.setImageResource(iconResourceRes)
        }
        if (dirtyFlags and 0xd0L != 0L) {
            rlBrightnessContainer.visibility = isOnObserverVisi
        }
        if (dirtyFlags and 0xc2L != 0L) {
            // The temperature container follows isVersion117Observable and the brightness
            // container follows isOnObservable.
            rlTempContainer.visibility = isVersion117ObservableVisi
        }
        if (dirtyFlags and 0xc1L != 0L) {
            tvTitle.setText(colorNameColorSetRes)
        }
        if (dirtyFlags and 0xc4L != 0L) {
            viewBGColor.visibility = isVersion1186ObservableVisi
        }
        if (dirtyFlags and 0xe0L != 0L) {
            viewBGTemp.visibility = colorObserverVisi
        }
    }
    /**
     * Bindings are pending while any bit is set; mDirtyFlags starts at -1, so this is true before
     * the first pass.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false
            }
        }
        return true
    }
    /**
     * Sets only 0x80, which every mask in executeBindings includes, so all views refresh and the
     * listeners are attached.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L
        }
        super.requestRebind()
    }
    // 41 is the id of the view model variable.
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            41 ->
                setModel(variable as ColorSettingViewModel?)
            else ->
                variableSet = false
        }
        return variableSet
    }
    @Suppress("UNCHECKED_CAST")
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 ->
                return onChangeColorSetting((observable as ObservableField<Int>?), fieldId)
            1 ->
                return onChangeVersion117((observable as ObservableBoolean?), fieldId)
            2 ->
                return onChangeVersion1186((observable as ObservableBoolean?), fieldId)
            3 ->
                return onChangeIconResource((observable as ObservableInt?), fieldId)
            4 ->
                return onChangeClickToToggle((observable as ObservableBoolean?), fieldId)
            5 ->
                return onChangeClickToColortemp((observable as ObservableBoolean?), fieldId)
        }
        return false
    }
    private fun onChangeColorSetting(observable: ObservableField<Int>?, fieldId: Int): Boolean {
        // Only fieldId 0 marks the slot dirty; any other id returns false and leaves the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }
    private fun onChangeVersion117(observable: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }
    private fun onChangeVersion1186(observable: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }
    private fun onChangeIconResource(observable: ObservableInt?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }
    private fun onChangeClickToToggle(observable: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }
    private fun onChangeClickToColortemp(observable: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }
    companion object {
        /**
         * Maps view ids to slots in the 18-slot array that the View constructor fills through
         * mapBindings.
         */
        @JvmField
        val viewIdToIndex = SparseIntArray().apply {
            put(R.id.tv_title, 10)
            put(R.id.tv_subtitle, 11)
            put(R.id.rl_select_color_container, 12)
            put(R.id.rl_select_color_icon_container, 13)
            put(R.id.divider_select_color, 14)
            put(R.id.fl_color_picker_container, 15)
            put(R.id.iv_brightness, 16)
            put(R.id.brightness_slider, 17)
        }
    }
    /**
     * Starts with every bit set, so the first pass treats all inputs as changed.
     */
    var mDirtyFlags: Long = -1L
    // The layout's views under the names this binding gives them.
    val btnColor: AppCompatImageView get() = imageView3
    val btnBrightness: AppCompatImageView get() = imageView4
    val btnColorTemp: AppCompatImageView get() = imageView5
    val btnToggle: AppCompatImageView get() = imageView2
    val rlBrightnessContainer: RelativeLayout get() = relativeLayout1
    val rlTempContainer: RelativeLayout get() = relativeLayout3
    val tvTitle: TextView get() = textView1
    val viewBGColor: View get() = lineView1
    val viewBGTemp: View get() = lineView2
    val builtInpurposeS: ClickHandlerImp
    val builtIn: ClickHandlerImp
    val builtInToggle: ClickHandlerImp
    val builtInBrightness: ClickHandlerImp
    /**
     * 18 is the slot count, so the highest slot read by the private constructor is 17.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 18, null, viewIdToIndex))
    init {
        // Clears the tags on the bound views and the root layout, then tags the root for this
        // binding.
        btnColor.setTag(null)
        btnBrightness.setTag(null)
        btnColorTemp.setTag(null)
        btnToggle.setTag(null)
        (bindings[0] as LinearLayout).setTag(null)
        rlBrightnessContainer.setTag(null)
        rlTempContainer.setTag(null)
        tvTitle.setTag(null)
        viewBGColor.setTag(null)
        viewBGTemp.setTag(null)
        setRootTag(rootView)
        // Each index must match an onClick branch, or clicks on that button do nothing.
        builtInpurposeS = ClickHandlerImp(this, 4)
        builtIn = ClickHandlerImp(this, 2)
        builtInToggle = ClickHandlerImp(this, 3)
        builtInBrightness = ClickHandlerImp(this, 1)
        // Runs after the handlers exist, because the 0x80 pass it requests attaches them as click
        // listeners.
        invalidateAll()
    }
}
