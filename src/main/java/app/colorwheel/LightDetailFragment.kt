package app.colorwheel

import android.content.IntentFilter

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsLogger
import app.colorpresets.LightViewModel
import app.data2.ColorSettingDataModel
import app.state2.DeviceNameResolver
import app.util4.AccessoryUtils
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.LightSetting
import kotlin.math.max

/**
 * This is Fragment for the details of Light
 */
class LightDetailFragment : ColorSettingDrawerFragment() {

    /**
     * Assigned in initViews; the receivers and observers read it later.
     */
    lateinit var accViewModel: LightViewModel
    lateinit var gatewayActionBroadcastReceiver: GatewayActionReceiver

    lateinit var userActionBroadcastReceiver: ColorSelectionReceiver

    override fun observeViewModel() {
        super.observeViewModel()
        /**
         * Observers to update the UI of the panel.
         */
        accViewModel.run {
            nameLive.observe(viewLifecycleOwner, {
                // dimmer value
                setDimmerDebounced(it!!)
            })

            statusLive.observe(viewLifecycleOwner, {
                // Group name to display on the title
                val group = accViewModel.dataManager.getGroupForAccessory(it!!.instanceId)
                val groupName = DeviceNameResolver.getGroupDisplayName(activity, group)
                // Set Text on Title
                binding.presenter.titleText.text = groupName
            })

            // Bottom sheet state
            iconLive.observe(viewLifecycleOwner, {
                // Receives BottomSheetBehavior states sent by GatewayActionReceiver, expanded or
                // hidden.
                bottomSheetBehavior?.state = it!!
            })

            // Show the brightness picker for the accessory
            brightnessLive.observe(viewLifecycleOwner, {
                // The display name is written into the shared model before the picker shows it.
                it.first.displayName = DeviceNameResolver.getAccessoryDisplayName(requireContext(), it.second)
                val group = accViewModel.dataManager.getGroupForAccessory(it.second.instanceId)
                val groupName = DeviceNameResolver.getGroupDisplayName(activity, group)
                // The group name must be non-null here, or the !! throws.
                setColorSettingData(it.first, groupName!!)
            })

            // Show the color setting data for the accessory
            colorLive.observe(viewLifecycleOwner, {
                it.first.displayName = DeviceNameResolver.getAccessoryDisplayName(requireContext(), it.second)
                val group = accViewModel.dataManager.getGroupForAccessory(it.second.instanceId)
                val groupName = DeviceNameResolver.getGroupDisplayName(activity, group)
                setColorSettingDataWithBinding(it.first, groupName!!)
            })

            /**
             * Observers to switch the picker container
             */

            ledareLive.observe(viewLifecycleOwner, {
                // Show Cct Layout
                showCctPickerContainer()
            })

            rgbLive.observe(viewLifecycleOwner, {
                // Show Rgb Layout
                showColorPickerContainer()
            })

            /**
             * To Update log events by user actions
             */
            presetLive.observe(viewLifecycleOwner, {
                // Post log event for Wheel Color
                AnalyticsLogger.getInstance(requireContext()).run {
                    logWheelColor(
                        "home",
                        "single",
                        it?.pickerType,
                        it?.hue,
                        it?.saturation
                    )
                }
            })

            errorLive.observe(viewLifecycleOwner, {
                // Post log event for Preset Color
                AnalyticsLogger.getInstance(requireContext()).run {
                    logPresetColor(
                        it?.colorCode,
                        "home",
                        "single",
                        it?.pickerType
                    )
                }
            })

            loadingLive.observe(viewLifecycleOwner, { data ->
                // Post log event for Color Temperature
                AnalyticsLogger.getInstance(requireContext()).run {
                    logColorTemp(
                        "home",
                        data.temp,
                        "single",
                        data.pickerType
                    )
                }
            })
        }
    }

    override fun onBrightnessChanged(progress: Int) {
        accViewModel.run {
            // Negative progress is clamped to 0 before it is sent as the dimmer.
            val data = max(progress, 0)
            // Use LightSetting object for updating the dimmer
            val list = arrayListOf<LightSetting>()
            val lightSetting = LightSetting().apply {
                setDimmer(data.toFloat())
                instanceId = this@run.instanceId
            }
            list.add(lightSetting)
            // api call for updating the light brightness
            apiManager.applyGroups(list, false)
        }
    }

    /**
     * The sheet's on/off, once the binding has flipped the model: switches the light on the
     * gateway, as its row's on/off does.
     */
    override fun logError() {
        super.logError()
        val setting = LightSetting().apply {
            setOnOff(if (colorsSettingViewModel.colorSettingDataModel.onOff) 1 else 0)
            instanceId = accViewModel.instanceId
        }
        accViewModel.apiManager.applyGroups(arrayListOf(setting), true)
    }

    /**
     * Initialize the views for accessory view model
     */
    override fun initViews() {
        activity?.application?.let {
            val factory = AppViewModelFactory.getInstance(it)
            accViewModel = ViewModelProvider(this, factory)[LightViewModel::class.java]
        }

        // The "SELECTED_ACCESSORY" argument is required; without it the cast throws.
        val accessory = arguments?.getSerializable("SELECTED_ACCESSORY") as HSAccessory
        accViewModel.run {
            instanceId = accessory.instanceId
            // Built only once per view model, so a view recreated with the same view model keeps
            // its existing color data.
            if (!isColorSettingDataModelInitialized) {
                colorSettingDataModel = ColorSettingDataModel()
                updateColorSettingData(accessory, colorSettingDataModel)
            }
            mAccType = AccessoryUtils.getAccessoryType(accessory)

            initAccessoryData(accessory)
            // Posted after instanceId and mAccType are set, since observers of this pair use that
            // accessory data.
            colorLive.setValue(Pair(colorSettingDataModel, accessory))
        }

    }

    /**
     * Updates the light brightness, debouncing changes while the user is seeking.
     *
     * @param value Float Percentage value for light dimmer range
     */
    fun setDimmerDebounced(value: Float) {
        // Outside seeking, the first value is applied at once and opens a 2500 ms window; later
        // values in that window are ignored until the kind 1 task closes it. While seeking, each
        // value cancels pending tasks, so only the last one runs 2500 ms after the final change.
        if (!isSeeking && !isUserSeekingBrightness) {
            if (!isViewReady) {
                isViewReady = true
                setBrightnessProgress(value)
                brightnessHandler.postDelayed(
                    DelayedTask(this, value, 1),
                    2500L
                )
            }
        } else {
            // Passing null clears every pending callback on this handler, including a pending kind
            // 1 window-closing task.
            brightnessHandler.removeCallbacksAndMessages(null)
            brightnessHandler.postDelayed(
                DelayedTask(this, value, 0),
                2500L
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once and reused across every onResume and onPause pair.
        gatewayActionBroadcastReceiver = GatewayActionReceiver(this)
        userActionBroadcastReceiver = ColorSelectionReceiver(this)
    }

    override fun onPause() {
        // Unregistering in onPause mirrors registration in onResume, so no broadcasts reach a
        // paused fragment.
        super.onPause()
        // Unregister broadcast receiver for GATEWAY actions events
        activity?.applicationContext?.let {
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(gatewayActionBroadcastReceiver)
        }
        // Unregister broadcast receiver for USER actions events
        activity?.applicationContext?.let {
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(userActionBroadcastReceiver)
        }
    }

    /**
     * Registration and unregistration both go through the application context's
     * LocalBroadcastManager, so they target the same instance.
     */
    override fun onResume() {
        super.onResume()
        // Intent filter for GATEWAY actions events
        val gatewayFilter = IntentFilter("action.accessory.removed").apply { addAction("action.accessory.updated"); addAction("action.group.updated") }
        // Register broadcast receiver for GATEWAY actions events
        activity?.applicationContext?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(gatewayActionBroadcastReceiver, gatewayFilter)
        }
        // Intent filter for USER actions events
        val colorFilter = IntentFilter("action.color.selected").apply { addAction("action.hue.sat.selected"); addAction("action.temp.selected") }
        // Register broadcast receiver for USER actions events
        activity?.applicationContext?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(userActionBroadcastReceiver, colorFilter)
        }
    }
}
