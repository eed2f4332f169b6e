/*
 * Shows the preset colors for a light or room and broadcasts the one the user taps. onViewCreated
 * reads the current ColorSettingDataModel from the arguments and picks which preset list the view
 * model loads. It then passes the current color to selectByName and builds an adapter each time
 * selectionEvents emits. A tap sends action.color.selected with a SelectedColorDataModel built
 * from that preset. Between onResume and onPause a receiver listens for action.color.updated, and
 * onPause also cancels every callback pending on the main-looper handler.
 */
package app.colorwheel

import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.data2.SelectedColorDataModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseBindingFragment
import app.colorpresets.ColorPresetViewModel
import app.data2.ColorDataModel
import app.data2.ColorSettingDataModel
import app.features.PresetColorAdapter
import app.layout.LightingUtils
import app.pairing.FunctionObserver
import app.ui.binding.FragmentPresetColorBinding
import com.selravik.tradfri.lighting.R
import app.palette.ColorPalette
import pairing.ScreenBroadcastReceiver

class PresetColorFragment : BaseBindingFragment<FragmentPresetColorBinding, ColorPresetViewModel>() {

    lateinit var broadcastReceiver: ScreenBroadcastReceiver
    /**
     * Bound to the main looper, and emptied of all callbacks in onPause.
     */
    lateinit var apiCallUpdateColorHandler: Handler
    lateinit var presetAdapter: PresetColorAdapter
    var pendingUpdate = false
    lateinit var binding2: FragmentPresetColorBinding

    override fun getVariableId(): Int = 41

    override fun getLayoutId(): Int = R.layout.fragment_preset_color

    override fun createViewModel(): ColorPresetViewModel {
        return ViewModelProvider(this).get(ColorPresetViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        broadcastReceiver = ScreenBroadcastReceiver(this, 7)
        apiCallUpdateColorHandler = Handler(Looper.getMainLooper())
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(application).unregisterReceiver(broadcastReceiver)
        apiCallUpdateColorHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction("action.color.updated")
        LocalBroadcastManager.getInstance(application)
            .registerReceiver(broadcastReceiver, filter)
    }

    companion object {
        const val NO_FLAG = 0
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // With no binding, setup stops here and binding2 stays uninitialized.
        val binding = this.binding ?: return
        binding2 = binding
        val viewModel = createViewModel()
        val colorSettingData =
            arguments?.getParcelable<ColorSettingDataModel>("COLOR_SETTING_DATA_MODEL") as ColorSettingDataModel
        val color = colorSettingData.color
        // Black takes the alternate list when hue and sat are both -1.0, otherwise the default
        // list. A non-black color with temp -1 gets a single fixed preset, and any other color
        // falls back to the same hue/sat test.
        if (color == LightingUtils.intToHexString(Color.BLACK)) {
            if (colorSettingData.hue == -1.0f && colorSettingData.sat == -1.0f) {
                viewModel.loadAlternateColors()
            } else {
                viewModel.loadDefaultColors()
            }
        } else if (colorSettingData.temp == -1) {
            // Clearing first leaves exactly one preset, built from index 2 of each ColorPalette
            // array.
            val mutableList = viewModel.colorItems
            mutableList.clear()
            mutableList.add(
                ColorDataModel(
                    ColorPalette.names[2],
                    R.color.color_ui_stroke_alt,
                    R.drawable.ic_checkmark_white,
                    ColorPalette.temps[2],
                    ColorPalette.hues[2],
                    ColorPalette.sats[2]
                )
            )
        } else if (colorSettingData.hue == -1.0f && colorSettingData.sat == -1.0f) {
            viewModel.loadAlternateColors()
        } else {
            viewModel.loadDefaultColors()
        }
        viewModel.selectByName(colorSettingData.color)
        // Same view model as above, because the provider returns the fragment-scoped instance.
        // The presets with the one matching the light; a tapped preset goes to the light or room.
        createViewModel().selectionEvents.observe(viewLifecycleOwner) { (presets, index) ->
            presetAdapter = PresetColorAdapter().apply {
                this.presets = presets
                selectedIndex = index
                // Each tapped index is looked up in the presets list captured by this emission, so
                // an index beyond its size would throw.
                lifecycleOwner = MutableLiveData<Int>().also { taps ->
                    taps.observe(viewLifecycleOwner) { tapped ->
                        val preset = presets[tapped]
                        val intent = Intent("action.color.selected")
                        // Hue and sat are converted to Float for SelectedColorDataModel, while
                        // temp passes unchanged.
                        intent.putExtra("SELECTED_COLOR_MODEL",
                            SelectedColorDataModel(preset.color, preset.hue.toFloat(), preset.sat.toFloat(), preset.temp))
                        // Sent through the application context, where GroupSettingsFragment's
                        // user-action receiver listens for this action.
                        LocalBroadcastManager.getInstance(requireContext().applicationContext).sendBroadcast(intent)
                    }
                }
            }
            binding2.recyclerView.adapter = presetAdapter
        }
    }
}
