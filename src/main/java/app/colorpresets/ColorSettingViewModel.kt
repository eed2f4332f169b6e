package app.colorpresets

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data2.ColorSettingDataModel
import app.layout.LightingUtils
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

/**
 * The single Accessory color setting viewModel class.
 * This class maintain the data for the single accessory setting, brightness and color.
 * @param appDataInterface the application data interface for accessing common functionality.
 */
class ColorSettingViewModel(appDataInterface: AppDataManager) : BaseViewModel() {
    /**
     * Must be assigned before any update method runs.
     */
    lateinit var colorSettingDataModel: ColorSettingDataModel
    var isActive: Boolean = false
    /**
     * Read once at construction; a later version change is not picked up.
     */
    val isVersion117: Boolean = LightingUtils.isVersionNewer(appDataInterface, "1.17")
    val isVersion1186: Boolean = LightingUtils.isVersionNewer(appDataInterface, "1.18.6")

    /** The gateway is too old for the colour picker: the update dialog shows. */
    val titleLive = SingleLiveEvent<Unit?>()
    /** The sheet's on/off was tapped: the drawer switches its light or room (logError). */
    val subtitleLive = SingleLiveEvent<Unit?>()
    /** Haptic feedback on the brightness bar. */
    val colorLive = SingleLiveEvent<Void?>()
    val brightnessLive = SingleLiveEvent<Float>()
    /** The picker to show (1 presets, 2 colour wheel, 3 white temperature) with the colour data. */
    val colorTempLive = SingleLiveEvent<Pair<Int, ColorSettingDataModel>>()
    /** The colour data, handed on to the pickers by broadcast. */
    val hueLive = SingleLiveEvent<ColorSettingDataModel>()
    val presetIconLive = SingleLiveEvent<Int>()

    var presetMode = 1

    fun updateBrightness() {
        if (colorSettingDataModel.onOff) {
            brightnessLive.value = colorSettingDataModel.brightness.toFloat()
        } else {
            // When off, 0 is reported whatever brightness is stored.
            brightnessLive.value = 0.toFloat()
        }
    }

    fun updateIcon() {
        if (colorSettingDataModel.onOff) {
            iconResource.set(R.drawable.ic_room_on)
        } else {
            iconResource.set(R.drawable.ic_room_off)
        }
    }

    fun updatePresetIcon() {
        // Hue and sat both -1 select the ws icons; any other values select the cws icons.
        if (colorSettingDataModel.hue == -1f && colorSettingDataModel.sat == -1f) {
            // presetMode 1 shows the selected icon; any other value the unselected one.
            if (presetMode == 1)
                presetIconLive.value = R.drawable.ic_ws_preset_selected
            else
                presetIconLive.value = R.drawable.ic_ws_preset_unselected
        } else {
            if (presetMode == 1)
                presetIconLive.value = R.drawable.ic_cws_preset_selected
            else
                presetIconLive.value = R.drawable.ic_cws_preset_unselected
        }
    }

    val isOnObservable = ObservableBoolean(false)
    val isVersion117Observable = ObservableBoolean(false)
    val isVersion1186Observable = ObservableBoolean(false)
    val isColorObservable = ObservableBoolean(false)
    val iconResource = ObservableInt()
    val colorName: ObservableField<Int> = ObservableField(R.string.select_colour)

    /**
     * Initializers run in declaration order, so both version flags are already computed here.
     */
    init {
        isVersion117Observable.set(isVersion117)
        isVersion1186Observable.set(isVersion1186)
    }
}
