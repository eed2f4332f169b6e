/*
 * Binds one fan-capable accessory row within a group: name, AQI subtitle, power icon, auto-mode
 * button, options arrow and fan-speed slider. The presenter drives this row through the DeviceView
 * methods, most of which restyle a single view. User input goes the other way: taps are routed by
 * view id in onClick, and slider moves and commits go through updateState and bindSeekbar to
 * accHolderPresenter. The holder is passed into those presenter calls as the view to update.
 * confirmGroupUpdate must run first, because valneRiaSet and accHolderPresenter are lateinit and
 * nearly every handler reads them.
 */
package app.groupui

import app.airquality.AirQuality
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import app.accessory.control.AccessoryGroupPresenter
import app.analytics.Logger2
import app.layout.LightingUtils
import app.layout.LocaleUtility
import app.state2.DeviceNameResolver
import app.state2.DeviceUiUtils
import app.ui.binding.ItemViewBinding
import app.ui.indicator.IndicatorCallback
import app.ui.indicator.IndicatorState
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.lighting.ipso.Stv
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet
import java.util.Locale
import ui.presenter.DeviceView

class StvAccessoryViewHolder(
    mContext: Context,
    private val binding: ItemViewBinding
    ) : BaseDropdownViewHolder(binding.root), DeviceView, View.OnClickListener,
    IndicatorCallback {
    private val context: Context = mContext
    private val className = StvAccessoryViewHolder::class.java.canonicalName
    /**
     * The direction is fixed from the default locale when the holder is created, and the holder is
     * registered as the slider's change listener.
     */
    private val seekBar: IndicatorSeekbar = binding.itemModel.listItem.seekBar.apply {
        setR2L(LocaleUtility.isRtl(Locale.getDefault()))
        setOnSeekChangeListener(this@StvAccessoryViewHolder)
    }

    private lateinit var valneRiaSet: ValneRiaSet
    private lateinit var accHolderPresenter: AccessoryGroupPresenter

    init {
        binding.itemModel.listItem.iconView.setOnClickListener(this)
        binding.itemModel.listItem.subtitleText.setOnClickListener(this)
        binding.itemModel.listItem.valueText.setOnClickListener(this)
        binding.itemModel.listItem.itemLayout.setOnClickListener(this)
    }

    /**
     * INVISIBLE rather than GONE keeps the subtitle's space, so the row layout does not shift when
     * power toggles.
     */
    override fun setPowerState(isOn: Boolean) {
        binding.itemModel.listItem.subtitleText.visibility = if (isOn) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Shows the close view while busy and hides it otherwise.
     */
    override fun setBusy(flag: Boolean) {
        val imageView = binding.itemModel.listItem.closeView
        LightingUtils.setVisibleOrGone(imageView, flag)
    }

    /**
     * pos is used as a string resource id for the toast text.
     */
    override fun setTabIndex(pos: Int) {
        DeviceUiUtils.showCustomToast(context, context.getString(pos))
    }

    /**
     * Stores the set and presenter that all later handlers read. It must run before any click,
     * slider or styling call that touches valneRiaSet.
     */
    override fun confirmGroupUpdate(
        valneRiaSet: ValneRiaSet,
        accHolderPresenter: AccessoryGroupPresenter,
        groupPresenter: AccessoryGroupPresenter
    ) {
        this.valneRiaSet = valneRiaSet
        this.accHolderPresenter = accHolderPresenter
    }

    /**
     * position is used as a color resource id for the title text.
     */
    override fun removeAt(position: Int) {
        val color = LightingUtils.getColorInt(context, position)
        binding.itemModel.listItem.titleText.setTextColor(color)
    }

    override fun hideOffline() {
        binding.itemModel.listItem.iconView.setImageResource(R.drawable.ic_room_off)
    }

    override fun showRetry() {
        BaseDropdownViewHolder.showWithBottomShadow(
            context,
            binding.itemModel.dividerView,
            binding.itemModel.contentLayout
        )
    }

    /**
     * Forwards each live slider state to the presenter, together with the accessory's instance id,
     * its offset and whether it is active.
     */
    override fun updateState(state: IndicatorState?) {
        state?.let {
            val group = valneRiaSet
            val accessory = group.hsAccessory
            accHolderPresenter.setFanSpeedTarget(accessory.instanceIdInt, it.offset, it.isActive, this)
        }
    }

    override fun refresh() {
        LightingUtils.performHaptic(binding.itemModel.listItem.valueText)
    }

    /**
     * Sets the presenter's updateDeferred flag, the same flag the group card sets in its release.
     */
    override fun release() {
        accHolderPresenter.updateDeferred = true
    }

    /**
     * Greys out and disables the auto button and flattens its card. It is one of three auto-button
     * styles, alongside showEmpty and onGatewayLost.
     */
    override fun showDiscovery() {
        binding.itemModel.listItem.valueText.apply {
            background = LightingUtils.getDrawableOf(this@StvAccessoryViewHolder.context, R.drawable.rounded_corner_dark_grey)
            setTextColor(LightingUtils.getColorInt(this@StvAccessoryViewHolder.context, R.color.color_disabled_primary))
            isEnabled = false
        }
        binding.itemModel.listItem.cardView.cardElevation = 0f
    }

    override fun showGroup(groups: HSGroup?) {
        Unit
    }

    override fun hideContent() {
        binding.itemModel.dividerView.visibility = View.VISIBLE
        binding.itemModel.contentLayout.setBackgroundResource(R.drawable.shadow_ltrt)
        BaseDropdownViewHolder.applyMarginsWithOffset(context, 0, binding.itemModel.contentLayout)
    }

    override fun showTitle(title: String?) {
        Unit
    }

    override fun addAccessory(accessory: HSAccessory?) {
        val name = DeviceNameResolver.getAccessoryDisplayName(context, accessory)
        binding.itemModel.listItem.titleText.text = name
    }
    
    override fun setSelectedIds(selectedIds: IntArray?) {
        //Unused in this viewholder
    }

    override fun setDimmable(dimmable: Boolean) {
        seekBar.isEnabled = dimmable
    }

    /**
     * Restores the auto button to plain, enabled text, with the card raised to the
     * stv_home_card_btn_elevation dimension.
     */
    override fun showEmpty() {
        binding.itemModel.listItem.valueText.apply {
            setBackground(null)
            setTextColor(LightingUtils.getColorInt(this@StvAccessoryViewHolder.context, R.color.color_text_primary))
            isEnabled = true
        }
        binding.itemModel.listItem.cardView.cardElevation = context.resources.getDimension(R.dimen.stv_home_card_btn_elevation)
    }

    override fun showEmptyState() {
        BaseDropdownViewHolder.showWithWideBottomShadow(
            context,
            binding.itemModel.dividerView,
            binding.itemModel.contentLayout
        )
    }

    /**
     * Marks the row unreachable and greys the slider thumb and tick marks. The slider's enabled
     * state is left unchanged here; setDimmable controls it.
     */
    override fun showOffline() {
        binding.itemModel.listItem.iconView.setImageResource(R.drawable.ic_room_unreachable)
        binding.itemModel.listItem.seekBar.apply {
            setThumbColor(this@StvAccessoryViewHolder.context.getColor(R.color.color_disabled_primary))
            setTickMarksColor(this@StvAccessoryViewHolder.context.getColor(R.color.color_disabled_primary))
        }

    }

    /**
     * Does nothing when the set has no accessory. Otherwise it picks the broken or normal thumb
     * drawable from the accessory's isBroken flag.
     */
    override fun showSaved() {
        val accessory = valneRiaSet.hsAccessory ?: return
        seekBar.setThumbDrawable(context.resources.getDrawable(
            if (accessory.isBroken) R.drawable.bg_accessory_thumb_drawable_broken else R.drawable.bg_accessory_thumb_drawable_stv))
    }

    /**
     * The content description embeds the raw float. For example, an accessory shown as "Fan" at
     * 3.0 gives "Fan_Slider_3.0".
     */
    override fun setBrightness(brightness: Float) {
        val group = valneRiaSet
        val accessory = group.hsAccessory
        val name = DeviceNameResolver.getAccessoryDisplayName(context, accessory)
        seekBar.setProgress(brightness)
        seekBar.contentDescription = "${name}_Slider_$brightness"
    }

    /**
     * Rebuilds the content descriptions of four views. Callers must pass at least two args:
     * args[0] goes into the icon description and args[1] into the auto button's, and fewer args
     * throws.
     */
    override fun logEvent(vararg args: Any?) {
        val group = valneRiaSet
        val groups = group.hsGroup
        val accessory = group.hsAccessory
        val groupName = DeviceNameResolver.getGroupDisplayName(context, groups)
        val name = DeviceNameResolver.getAccessoryDisplayName(context, accessory)
        binding.itemModel.listItem.apply {
            subtitleText.contentDescription = "${groupName}_${name}_AQI"
            iconView.contentDescription = "${name}_OnOffIcon_${args[0]}"
            valueText.contentDescription = "${groupName}_${name}_auto_${args[1]}"
            arrowView.contentDescription = "${name}_options"
        }
    }

    /**
     * Commits the rounded slider value as the fan speed. Nothing is sent when the set has no
     * accessory.
     */
    override fun bindSeekbar(seekbar: IndicatorSeekbar?) {
        val fanSpeed = LightingUtils.getSeekbarRoundedValue(seekbar)
        valneRiaSet.hsAccessory?.let { accessory ->
            accHolderPresenter.setFanSpeed(fanSpeed.toFloat(), accessory, this)
        }

    }

    override fun stopScan() {
        LightingUtils.performHaptic(seekBar)
    }

    override fun navigateBack() {
        binding.itemModel.listItem.valueText.text = context.resources.getString(R.string.auto)
    }

    /**
     * Enables the options row, with the active arrow artwork and the card elevation. hideLoading
     * reverses all of it.
     */
    override fun showLoading() {
        context.apply {
            binding.itemModel.listItem.arrowView.background =
                LightingUtils.getDrawableOf(this, R.drawable.white_circle_new)
            binding.itemModel.listItem.arrowView.setImageResource(R.drawable.ic_more)
            binding.itemModel.listItem.itemLayout.isEnabled = true
            binding.itemModel.listItem.itemLayout.elevation =
                context.resources.getDimension(R.dimen.stv_home_card_btn_elevation)
        }

    }

    /**
     * Disables the options row, switching to the disabled arrow artwork and zero elevation.
     */
    override fun hideLoading() {
        context.apply {
            binding.itemModel.listItem.arrowView.background =
                LightingUtils.getDrawableOf(this, R.drawable.ic_more_disabled_background)
            binding.itemModel.listItem.arrowView.setImageResource(R.drawable.ic_more_disabled)
            binding.itemModel.listItem.itemLayout.isEnabled = false
            binding.itemModel.listItem.itemLayout.elevation = 0f
        }
    }

    override fun onDone() {
        val color = LightingUtils.getColorCompat(context, R.color.color_accent_blue)
        seekBar.setThumbColor(color)
    }

    /**
     * Routes each tapped view id to one presenter action for this accessory. Unlike the group
     * card, no haptic feedback is given here.
     */
    override fun onClick(v: View) {
        val group = valneRiaSet
        valneRiaSet?.let {
            val accessory= group.hsAccessory
            when (v.id) {
                R.id.iv_master_card_on_off -> {
                    accHolderPresenter.toggleFanPower(accessory, this)
                    return
                }
                R.id.rlMoreSettings -> {
                    accHolderPresenter.showAirSettingDrawer(accessory)
                }
                R.id.tv_master_card_aqi -> {
                    accHolderPresenter.logAirQuality(accessory)
                }
                R.id.tv_master_card_auto_mode -> {
                    accHolderPresenter.toggleAutoMode(accessory, this)
                }
                else -> {
                    Logger2.logDebug(className)
                }
            }
        }
    }

    override fun showErrorCode(code: Int) {
        binding.itemModel.listItem.subtitleText.setTextColor(LightingUtils.getColorInt(context, code));
    }

    override fun applyStv(stv: Stv) {
        val context = context
        val label = AirQuality.label(context, stv.airQualityIndex)
        val labelText = String.format(context.resources.getString(R.string.aqi), label)
        // The colored span covers the last label.length characters of the formatted text. For
        // example, with a text of length 12 and a label of length 4, it colors characters 8 to 12.
        val labelStart = labelText.length - label.length
        val span = ForegroundColorSpan(
            context.getColor(
                when {
                    // The cases are checked in order: up to 35 is success, up to 85 is warning,
                    // 65535 and above is tertiary, and 86 to 65534 is error. For example, an index
                    // of 40 is shown in the warning color.
                    stv.airQualityIndex <= 35 ->
                        R.color.color_success
                    stv.airQualityIndex <= 85 ->
                        R.color.color_warning
                    stv.airQualityIndex >= 65535 ->
                        R.color.color_text_tertiary
                    else ->
                        R.color.color_error
                }
            )
        )
        val spanText = SpannableString(labelText)
        spanText.setSpan(
            span,
            labelStart,
            spanText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.itemModel.listItem.subtitleText.text = spanText
    }

    override fun reset() {
        binding.itemModel.listItem.iconView.setImageResource(R.drawable.ic_room_on)
    }

    /**
     * Gives the auto button the enabled sky-blue style with a flat card, matching the group card's
     * enableAutoButton.
     */
    override fun onGatewayLost() {
        binding.itemModel.listItem.valueText.apply {
            background = LightingUtils.getDrawableOf(this@StvAccessoryViewHolder.context, R.drawable.rounded_corner_sky_blue)
            setTextColor(LightingUtils.getColorInt(this@StvAccessoryViewHolder.context, R.color.color_text_primary))
            isEnabled = true
        }
        binding.itemModel.listItem.cardView.cardElevation = 0F
    }


}
