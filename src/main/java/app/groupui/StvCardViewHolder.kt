/*
 * Binds a single-accessory card (icon, air-quality subtitle, value button, options arrow and
 * slider) to presenter callbacks, and turns presenter calls back into view changes. The
 * constructor sets this holder as the listener for the slider and four click targets.
 * confirmGroupUpdate must then supply the data set and presenter, because most handlers read both
 * lateinit fields and act only on the first accessory in the set's list. User input goes out
 * through onClick, bindSeekbar and updateState to the presenter, which answers through the
 * DeviceView methods that restyle the card. Every view is reached through binding, so it must stay
 * non-null for the holder's whole life.
 */
package app.groupui

import app.airquality.AirQuality
import app.ui.binding.CardBaseBinding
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
import app.ui.binding.ToolbarBinding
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

class StvCardViewHolder(mContext: Context, binding: ToolbarBinding) : BaseDropdownViewHolder(binding.getRoot()), View.OnClickListener, DeviceView, IndicatorCallback {
    var binding: ToolbarBinding? = null
    private var context: Context? = null
    lateinit var valneRiaSet: ValneRiaSet
    lateinit var accPresenter: AccessoryGroupPresenter
    private var dynamicSeekBar: IndicatorSeekbar
    /**
     * Re-reads the card from binding on every access and throws if binding or accessoryItem is
     * null, so every view call below depends on both being set.
     */
    private val card: CardBaseBinding get() = binding!!.viewModel.accessoryItem!!

    init {
        this.context = mContext
        this.binding = binding
        // Mirrors the slider when the default locale is right-to-left; the locale is read only
        // here, so a later locale change does not flip it.
        card.seekBar.setR2L(LocaleUtility.isRtl(Locale.getDefault()))
        // This holder receives slider changes; the four click targets below are told apart by view
        // id in onClick.
        card.seekBar.setOnSeekChangeListener(this)
        card.iconView.setOnClickListener(this)
        card.subtitleText.setOnClickListener(this)
        card.valueText.setOnClickListener(this)
        card.itemLayout.setOnClickListener(this)
        // Same object as card.seekBar; later methods reach the slider through this field.
        dynamicSeekBar = card.seekBar
    }

    /**
     * Enables the item layout and raises it, with the active options icon; hideLoading reverses
     * each of these four changes.
     */
    override fun showLoading() {
        card.arrowView.background = LightingUtils.getDrawableOf(context, R.drawable.white_circle_new)
        card.arrowView.setImageResource(R.drawable.ic_more)
        card.itemLayout.setEnabled( true)
        val elevation2: Float = context!!.resources.getDimension(R.dimen.stv_home_card_btn_elevation)
        card.itemLayout.setElevation( elevation2)
    }

    override fun showEmptyState() {}
    override fun hideLoading() {
        card.arrowView.background = LightingUtils.getDrawableOf(context, R.drawable.ic_more_disabled_background)
        card.arrowView.setImageResource(R.drawable.ic_more_disabled)
        card.itemLayout.setEnabled( false)
        card.itemLayout.setElevation( 0.0f)
    }

    override fun showSaved() {
        // Only the first accessory decides the thumb; a null list or null entry leaves the thumb
        // unchanged.
        val accessoryAtZero = valneRiaSet.accessoryList?.get(0)
        if (accessoryAtZero != null) {
            if (accessoryAtZero.isBroken) {
                dynamicSeekBar.setThumbDrawable(context!!.resources.getDrawable(R.drawable.bg_accessory_thumb_drawable_broken))
            } else {
                dynamicSeekBar.setThumbDrawable(context!!.resources.getDrawable(R.drawable.bg_accessory_thumb_drawable_stv))
            }
        }

    }

    /**
     * Must run before any handler that reads valneRiaSet or accPresenter, since reading those
     * lateinit fields earlier throws. The group presenter argument is not kept.
     */
    override fun confirmGroupUpdate(valneRiaSet: ValneRiaSet, accHolderPresenter: AccessoryGroupPresenter, groupHolderPresenter: AccessoryGroupPresenter) {
        this.valneRiaSet = valneRiaSet
        accPresenter = accHolderPresenter
    }

    /**
     * One of three value-button styles, with showDiscovery and showEmpty: here the button is
     * enabled on a sky-blue background and the card loses its elevation.
     */
    override fun onGatewayLost() {
        card.valueText.background = LightingUtils.getDrawableOf(context, R.drawable.rounded_corner_sky_blue)
        card.valueText.setTextColor( LightingUtils.getColorInt(context, R.color.color_text_primary))
        card.valueText.setEnabled(true)
        card.cardView.cardElevation = 0.toFloat()
    }

    /**
     * The argument is used as a string resource id for the toast text.
     */
    override fun setTabIndex(toastInt: Int) {
        DeviceUiUtils.showCustomToast(context, context!!.getString(toastInt))
    }

    override fun hideContent() {
        binding!!.viewModel.secondLayout.setBackgroundResource(R.drawable.shadow)
        // The margin comes from the elevation_space dimension, truncated to whole pixels.
        applyContentMargins(context, context!!.resources.getDimension(R.dimen.elevation_space).toInt(), binding!!.viewModel.secondLayout)
    }

    override fun navigateBack() {
        card.valueText.setText(context!!.resources.getString(R.string.auto))
    }

    /**
     * Disabled style: dark grey background, disabled text color and no card elevation.
     */
    override fun showDiscovery() {
        card.valueText.background = LightingUtils.getDrawableOf(context, R.drawable.rounded_corner_dark_grey)
        card.valueText.setTextColor( LightingUtils.getColorInt(context, R.color.color_disabled_primary))
        card.valueText.setEnabled(false)
        card.cardView.cardElevation = 0.toFloat()
    }

    override fun stopScan() {
        LightingUtils.performHaptic(dynamicSeekBar)
    }

    /**
     * The content description is the name, then _Slider_, then the level; for example, the name
     * Fan with level 3.0 gives Fan_Slider_3.0.
     */
    override fun setBrightness(level: Float) {
        val deviceName = DeviceNameResolver.getAccessoryDisplayName(context, valneRiaSet.accessoryList?.get(0))
        dynamicSeekBar.setProgress(level)
        dynamicSeekBar.setContentDescription("${deviceName}_Slider_${level}")
    }

    override fun showRetry() {}
    /**
     * Greys the slider thumb and tick marks. hideOffline changes only the icon, and onDone sets
     * the thumb back to accent blue.
     */
    override fun showOffline() {
        card.iconView.setImageResource(R.drawable.ic_room_unreachable)
        card.seekBar.setThumbColor(context!!.getColor(R.color.color_disabled_primary))
        card.seekBar.setTickMarksColor(context!!.getColor(R.color.color_disabled_primary))
    }

    override fun hideOffline() {
        card.iconView.setImageResource(R.drawable.ic_room_off)
    }

    override fun showTitle(roomName: String?) {}
    override fun setPowerState(hub: Boolean) {
        // INVISIBLE keeps the subtitle's space in the layout, so the card does not shift when it
        // toggles.
        card.subtitleText.setVisibility((if (hub) View.VISIBLE else View.INVISIBLE))
    }

    override fun addAccessory(accessory: HSAccessory) {
        val accessoryName = DeviceNameResolver.getAccessoryDisplayName(context, accessory)
        card.titleText.setText(accessoryName)
    }

    /**
     * Sends the rounded slider value as the fan speed of the first accessory, and sends nothing
     * when there is none.
     */
    override fun bindSeekbar(seekBar: IndicatorSeekbar) {
        val brightness = LightingUtils.getSeekbarRoundedValue(seekBar)
        val accessoryAtZero = valneRiaSet.accessoryList?.get(0)
        if (accessoryAtZero != null) {
            accPresenter.setFanSpeed(brightness.toFloat(), accessoryAtZero, this)
        }

    }

    override fun setDimmable(isCurrent: Boolean) {
        dynamicSeekBar.setUserSeekAble(isCurrent)
    }

    override fun showGroup(group: HSGroup) {
        val roomName = DeviceNameResolver.getGroupDisplayName(context, group)
        binding!!.viewModel.singleStvRoomName.setText(roomName)
    }

    /**
     * The argument is used as a color resource id for the title text.
     */
    override fun removeAt(position: Int) {
        card.titleText.setTextColor(LightingUtils.getColorInt(context, position))
    }

    /**
     * Forwards the indicator's offset and active flag with the first accessory's instance id; a
     * null state or a missing accessory sends nothing.
     */
    override fun updateState(state: IndicatorState?) {
        if (state != null) {
            val accessoryAtZero = valneRiaSet.accessoryList?.get(0)
            if (accessoryAtZero != null) {
                accPresenter.setFanSpeedTarget(accessoryAtZero.getInstanceIdInt(), state.offset, state.active, this)
            }
        }
    }

    override fun setSelectedIds(ids: IntArray) {}
    override fun showErrorCode(errorColor: Int) {
        card.subtitleText.setTextColor(LightingUtils.getColorInt(context, errorColor))
    }

    /**
     * The close view is GONE when not busy, so it takes no space.
     */
    override fun setBusy(busy: Boolean) {
        LightingUtils.setVisibleOrGone(card.closeView, busy)
    }

    override fun onDone() {
        dynamicSeekBar.setThumbColor(LightingUtils.getColorCompat(context, R.color.color_accent_blue))
    }

    override fun release() {
        // Only sets a flag on the presenter; no view changes here.
        accPresenter.updateDeferred = true
    }

    override fun reset() {
        card.iconView.setImageResource(R.drawable.ic_room_on)
    }

    override fun refresh() {
        LightingUtils.performHaptic(card.valueText)
    }

    /**
     * Reads param[0] for the icon and param[1] for the value button, so callers must pass at least
     * two values. Each description joins the group and accessory names with underscores.
     */
    override fun logEvent(vararg param: Any?) {
        val groupName = DeviceNameResolver.getGroupDisplayName(context, valneRiaSet.getHsGroup())
        val accessoryName = DeviceNameResolver.getAccessoryDisplayName(context, valneRiaSet.accessoryList?.get(0))
        binding!!.viewModel.singleStvRoomName.setContentDescription("${groupName}_RoomName")
        card.subtitleText.setContentDescription("${groupName}_${accessoryName}_AQI")
        card.iconView.setContentDescription("${accessoryName}_OnOffIcon_${param[0]}")
        card.valueText.setContentDescription("${groupName}_${accessoryName}_auto_${param[1]}")
        card.arrowView.setContentDescription("${accessoryName}_options")
    }

    override fun applyStv(stv: Stv) {
        // The index is read twice: once here for the caption and again for the color bands.
        val airQualityCaption = AirQuality.label(context!!, stv.getAirQualityIndex())
        val finalString: String =  java.lang.String.format(context!!.resources.getString(R.string.aqi), airQualityCaption)
        // Start of the colored span, which covers the last caption.length characters; for example,
        // a 20-character result with a 4-character caption colors positions 16 to 20.
        val deviationLength = finalString.length - airQualityCaption.length
        val airQualityColor: Int
        val aqiValue = stv.getAirQualityIndex()
        // Bands are checked in order, so 86 through 65534 fall to the error color and only 65535
        // and above reach the tertiary branch; for example, 50 gives the warning color.
        airQualityColor = if (aqiValue <= 35) { // 0-35
            R.color.color_success
        } else if (aqiValue <= 85) { // 36-85
            R.color.color_warning
        } else if (aqiValue >= 65535) { // out of range
            R.color.color_text_tertiary
        } else {
            R.color.color_error
        }
        val spanString = SpannableString(finalString)
        // EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either end of the
        // span.
        spanString.setSpan(ForegroundColorSpan(context!!.getColor(airQualityColor)), deviationLength, spanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        card.subtitleText.setText(spanString)
    }

    /**
     * Enabled style with no background and the card raised by stv_home_card_btn_elevation.
     */
    override fun showEmpty() {
        card.valueText.background = null
        card.valueText.setTextColor( LightingUtils.getColorInt(context, R.color.color_text_primary))
        card.valueText.setEnabled(true)
        val elevation: Float = context!!.resources.getDimension(R.dimen.stv_home_card_btn_elevation)
        card.cardView.setCardElevation( elevation)
    }

    override fun onClick(view: View) {
        // Read before the when, so every branch receives the first accessory, which may be null.
        val accessoryToUpdate = valneRiaSet.accessoryList?.get(0)
        when (view.id) {
            R.id.iv_master_card_on_off -> {
                accPresenter.toggleFanPower(accessoryToUpdate, this)
            }
            R.id.rlMoreSettings -> {
                accPresenter.showAirSettingDrawer(accessoryToUpdate)
            }
            R.id.tv_master_card_aqi -> {
                accPresenter.logAirQuality(accessoryToUpdate)
            }
            R.id.tv_master_card_auto_mode -> {
                accPresenter.toggleAutoMode(accessoryToUpdate, this)
            }
            else -> {
                view.id
                // Any other view id only flushes the logger.
                Logger2.flush()
            }
        }
    }
}
