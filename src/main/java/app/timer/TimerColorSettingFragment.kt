/*
 * Runs the colour drawer while a timer is being edited. initViews takes the light from the
 * fragment arguments into an activity-scoped view model, fills a settings model and emits
 * accessoryNameEvent. observeViewModel turns the view model's events into screen updates,
 * analytics calls and local broadcasts. Between onResume and onPause a local receiver writes
 * picked colours into the first light and then calls submitTimer. Each change ends by firing
 * applySettingsEvent, which hands the light to the timer editor.
 */
package app.timer

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsLogger
import app.colorwheel.ColorSettingDrawerFragment
import app.data2.ColorSettingDataModel
import android.content.BroadcastReceiver
import android.content.Context
import app.data2.SelectedColorDataModel
import app.state2.DeviceNameResolver
import app.util4.AccessoryUtils
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.ipso.HSAccessory

class TimerColorSettingFragment : ColorSettingDrawerFragment() {

    /**
     * Scoped to the activity, so other fragments that ask the same factory in this activity get
     * the same instance.
     */
    private lateinit var timerColorSettingViewModel : TimerColorSettingViewModel
    private lateinit var userActionBroadcastReceiver: BroadcastReceiver

    override fun observeViewModel() {
        super.observeViewModel()
        timerColorSettingViewModel.sheetState.observe(viewLifecycleOwner) {
            // A null sheet state would throw here.
            val state = it!!
            bottomSheetBehavior?.state = state
        }

        timerColorSettingViewModel.accessoryNameEvent.observe(viewLifecycleOwner) {
            val settingDataModel: ColorSettingDataModel = it.first
            // Both name events rebuild the display name and group name. This one shows the data,
            // while timerSubmitEvent below sets the data after each change. groupName!! throws if
            // no name resolves.
            val displayName = DeviceNameResolver.getAccessoryDisplayName(requireContext(), it.second)
            settingDataModel.displayName = displayName
            val group = repository.getGroupAt(it.second.getInstanceIdInt())
            val groupName = DeviceNameResolver.getGroupDisplayName(activity, group)
            showColorSettingData(settingDataModel, groupName!!)
        }

        timerColorSettingViewModel.timerSubmitEvent.observe(viewLifecycleOwner) {
            val settingDataModel: ColorSettingDataModel = it.first
            val displayName = DeviceNameResolver.getAccessoryDisplayName(requireContext(), it.second)
            settingDataModel.displayName = displayName
            val group = repository.getGroupAt(it.second.getInstanceIdInt())
            val groupName = DeviceNameResolver.getGroupDisplayName(activity, group)
            setColorSettingData(settingDataModel, groupName!!)
        }

        timerColorSettingViewModel.ledareLive.observe(viewLifecycleOwner) {
            showCctPickerContainer()
        }
        timerColorSettingViewModel.rgbLive.observe(viewLifecycleOwner) {
            showColorPickerContainer()
        }

        timerColorSettingViewModel.timerTimesEvent.observe(viewLifecycleOwner) {
            AnalyticsLogger.getInstance(requireContext()).logWheelColor("timer", "single",
                    it.pickerType, it.hue, it.saturation)
        }
        timerColorSettingViewModel.timerCloseEvent.observe(viewLifecycleOwner) {
            AnalyticsLogger.getInstance(requireContext()).logPresetColor(it?.colorCode,
                    "timer", "single", it?.pickerType)
        }

        // Each emission sends "action.apply.local.settings" locally, with the light, for the timer
        // editor. Nothing is sent while detached.
        timerColorSettingViewModel.applySettingsEvent.observe(viewLifecycleOwner) {
            val intent = Intent("action.apply.local.settings")
            intent.putExtra("SELECTED_ACCESSORY", timerColorSettingViewModel.hsAccessory)
            val context = activity
            if (context != null)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }

        timerColorSettingViewModel.timerSingleEvent.observe(viewLifecycleOwner) {
            AnalyticsLogger.getInstance(requireContext()).logColorTemp("timer", it.temp,
                    "single", it.pickerType)
        }
    }

    override fun onBrightnessChanged(brightness: Int) {
        // The dimmer never drops below 1: a slider value of 0 gives 1, and 150 stays 150.
        val dimmer = Math.max(brightness,1)
        timerColorSettingViewModel.hsAccessory.setOn(true)
        // Only the first light is dimmed. With no light list, the accessory is still switched on
        // and the event still fires.
        val light = timerColorSettingViewModel.hsAccessory.getLightList()?.get(0)
        light?.setDimmer(dimmer)
        timerColorSettingViewModel.applySettingsEvent.value = null
    }

    override fun initViews() {
        (activity?.application)?.let {
            val factory = AppViewModelFactory.getInstance(it)
            activity?.apply {
                timerColorSettingViewModel = ViewModelProvider(this, factory).get(TimerColorSettingViewModel::class.java)
            }
        }
        // Throws if the argument is missing or is not an HSAccessory, and also if no view model
        // was obtained above.
        timerColorSettingViewModel.hsAccessory = arguments?.getSerializable("SELECTED_ACCESSORY") as HSAccessory
        val colorSettingDataModel = ColorSettingDataModel()
        timerColorSettingViewModel.fillColorSettings(timerColorSettingViewModel.hsAccessory, colorSettingDataModel)
        // The shown setting is always on, whatever the light's own on/off value is.
        colorSettingDataModel.onOff = true
        timerColorSettingViewModel.accessoryKey = AccessoryUtils.getAccessoryType(timerColorSettingViewModel.hsAccessory)
        timerColorSettingViewModel.clearColorState(timerColorSettingViewModel.hsAccessory)
        timerColorSettingViewModel.accessoryNameEvent.value = Pair(colorSettingDataModel, timerColorSettingViewModel.hsAccessory)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initialize user action receiver
        // A colour, hue/saturation or temperature picked in the drawer goes onto the timer's copy of
        // the light, whose values are shown again and handed to the timer editor.
        userActionBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Broadcasts with no colour model, or with an accessory that has no light, are
                // ignored.
                val model = intent.getParcelableExtra<SelectedColorDataModel>("SELECTED_COLOR_MODEL") ?: return
                val light = timerColorSettingViewModel.hsAccessory.getLightList()?.get(0) ?: return
                light.setCurrentRGB(model.color)
                when (intent.action) {
                    "action.color.selected" -> {
                        light.setSelectedColorType(0)
                        light.setCurrentHue(model.hue.toInt())
                        light.setCurrentSaturation(model.sat.toInt())
                    }
                    "action.hue.sat.selected" -> {
                        light.setSelectedColorType(1)
                        // Picker hue and saturation are converted to the device's scale before
                        // they are stored.
                        val deviceColor = app.colorpresets.ColorViewModel.toDeviceHueSaturation(model.hue, model.sat)
                        light.setCurrentHue((deviceColor.first as Number).toInt())
                        light.setCurrentSaturation((deviceColor.second as Number).toInt())
                    }
                    else -> light.setSelectedColorType(2)
                }
                // Colour and temperature picks also store the model's temperature, but
                // hue/saturation picks keep the old temperature.
                if (intent.action != "action.hue.sat.selected") light.setColorTemperature(model.temp)
                // The display is refreshed through timerSubmitEvent before the light is broadcast.
                timerColorSettingViewModel.submitTimer()
                timerColorSettingViewModel.applySettingsEvent.value = null
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // unregister receiver
        val context = activity?.applicationContext ?: return
        // Uses the application context, matching registration. If the activity is gone at either
        // point, that step is skipped.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(userActionBroadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        // create intent filter
        val intentFilter = IntentFilter("action.color.selected").apply {
            addAction("action.hue.sat.selected")
            addAction("action.temp.selected")
        }
        // register receivers
        val context = activity?.applicationContext ?: return
        LocalBroadcastManager.getInstance(context).registerReceiver(userActionBroadcastReceiver, intentFilter)
    }
}
