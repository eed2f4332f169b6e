/*
 * Shows a colour wheel for one light or room, seeded from the ColorSettingDataModel passed in the
 * fragment arguments, and sends each user pick out through ColorPickerModel. ColorSettingCallback
 * observes the view model's three LiveData events, and the wheel's change listener writes the hex
 * string and a SelectedColorDataModel into those same events. A local broadcast receiver listens
 * for action.color.updated between onResume and onPause only.
 */
package app.colorwheel

import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseBindingFragment
import app.data2.SelectedColorDataModel
import app.colorpresets.ColorPickerModel
import app.data2.ColorSettingDataModel
import app.layout.LightingUtils
import app.pairing.FunctionObserver
import app.ui.binding.ColorPickerBinding
import com.selravik.tradfri.lighting.R
import pairing.ScreenBroadcastReceiver

class ColorWheelPickerFragment : BaseBindingFragment<ColorPickerBinding, ColorPickerModel>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_color_wheel_picker
    }

    override fun createViewModel() : ColorPickerModel {
        val provider = ViewModelProvider(this)
        return provider.get(ColorPickerModel::class.java)
    }

    override fun getVariableId(): Int {
        return 41
    }

    lateinit var broadcastReceiver: ScreenBroadcastReceiver
    var handler: Handler? = null
    /**
     * The wheel listener sets this to true, and nothing in this class clears it, so after the
     * first pick applyColorSetting does nothing.
     */
    var colorChangeHandled = false

    companion object {
        const val DEFAULT_FLAG = 0
    }
    lateinit var binding: ColorPickerBinding

    fun applyColorSetting(colorData: ColorSettingDataModel) {
        if (!colorChangeHandled) {
            val colorPicker = binding.colorPicker
            // Parsing validates the colour; the wheel itself is positioned by hue and saturation.
            Color.parseColor(LightingUtils.addHash(colorData.color))
            colorPicker.colorWheel.selectColor(colorData.hue, colorData.sat, true)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate so the lateinit receiver exists before onResume registers it.
        broadcastReceiver = ScreenBroadcastReceiver(this, 6)
    }
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(application).unregisterReceiver(broadcastReceiver)
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter("action.color.updated")
        LocalBroadcastManager.getInstance(application).registerReceiver(broadcastReceiver, filter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = viewDataBinding as ColorPickerBinding
        // The non-null cast throws if the arguments hold no parcelable under this key, so callers
        // must always supply one.
        val colorSettingData = arguments?.getParcelable<ColorSettingDataModel>("COLOR_SETTING_DATA_MODEL") as ColorSettingDataModel

        applyColorSetting(colorSettingData)
        // For example, a displayName of Kitchen gives the description CW_Kitchen_colour_picker.
        binding.colorPicker.setContentDescription("CW_" + colorSettingData.displayName + "_colour_picker")
        // ViewModelProvider(this) returns the same ColorPickerModel for this fragment on every
        // call, so these observers and the listener below all share one instance; the observers
        // stop when the view is destroyed.
        createViewModel().primaryEvent.observe(this.viewLifecycleOwner, FunctionObserver(ColorSettingCallback(this, 1), 19))
        createViewModel().secondaryEvent.observe(this.viewLifecycleOwner, FunctionObserver(ColorSettingCallback(this, 2), 19))
        createViewModel().tertiaryEvent.observe(this.viewLifecycleOwner, FunctionObserver(ColorSettingCallback(this, 0), 19))
        // A pick tints the preview and goes to the light or room; the wheel then stays where the
        // user put it.
        binding.colorPicker.setColorChangeListener { hue, saturation, color ->
            colorChangeHandled = true
            val hex = LightingUtils.getHexColor(color)
            // The primary event gets the bare hex string, and the tertiary event gets the hex plus
            // hue and saturation.
            createViewModel().primaryEvent.value = hex
            createViewModel().tertiaryEvent.value = SelectedColorDataModel(hex, hue, saturation, -1)
        }

    }

}
