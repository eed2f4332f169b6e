/*
 * Lets the user control one selected lighting accessory. initViews reads the accessory from the
 * fragment arguments, loads its colour settings into a ColorSettingDataModel and publishes them
 * through AccessoryColorViewModel. observeViewModel then routes that view model's live values and
 * events to AccessoryControlEventHandler variants. Power toggles and brightness changes write
 * straight into the accessory's first light and then post colorAppliedEvent. A local broadcast
 * receiver hears colour, hue/saturation and temperature selections only between onResume and
 * onPause.
 */
package app.colorwheel

import android.app.Application
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.colorpresets.AccessoryColorViewModel
import app.colorpresets.ColorViewModel
import app.data2.ColorSettingDataModel
import app.pairing.FunctionObserver
import androidx.lifecycle.ViewModelProvider
import app.util4.AccessoryUtils
import app.viewmodel2.AppViewModelFactory
import app.layout.LightingUtils
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.Light
import app.palette.ColorPalette
import pairing.ScreenBroadcastReceiver

class AccessoryControlFragment : ColorSettingDrawerFragment() {

    /**
     * Bound in initViews and read by every other method here, so initViews must run first or the
     * lateinit read throws.
     */
    lateinit var scenesViewModel: AccessoryColorViewModel
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it only receives
     * selections while the fragment is resumed.
     */
    lateinit var userActionBroadcastReceiver: ScreenBroadcastReceiver


    override fun observeViewModel() {
        super.observeViewModel()

        // The second AccessoryControlEventHandler argument picks the branch that handles each event.
        scenesViewModel.brightnessLive.observe(viewLifecycleOwner, FunctionObserver(AccessoryControlEventHandler(this, 5), 0x17))
        scenesViewModel.openedLive.observe(viewLifecycleOwner, FunctionObserver(AccessoryControlEventHandler(this, 3), 0x17))
        scenesViewModel.colorLive.observe(viewLifecycleOwner, FunctionObserver(AccessoryControlEventHandler(this, 4), 0x17))
        scenesViewModel.ledareLive.observe(viewLifecycleOwner, FunctionObserver(AccessoryControlEventHandler(this, 0), 0x17))
        scenesViewModel.rgbLive.observe(viewLifecycleOwner, FunctionObserver(AccessoryControlEventHandler(this, 1), 0x17))
        // Both logError and onBrightnessChanged post null to this event, so this observer runs
        // after every power or brightness change made in this fragment.
        scenesViewModel.colorAppliedEvent.observe(viewLifecycleOwner, FunctionObserver(AccessoryControlEventHandler(this, 7), 0x17))
        scenesViewModel.colorLogEvent.observe(viewLifecycleOwner, FunctionObserver(AccessoryControlEventHandler(this, 8), 0x17))
        scenesViewModel.hueSatLogEvent.observe(viewLifecycleOwner, FunctionObserver(AccessoryControlEventHandler(this, 6), 0x17))
        scenesViewModel.tempLogEvent.observe(viewLifecycleOwner, FunctionObserver(AccessoryControlEventHandler(this, 2), 0x17))
    }

    /**
     * After flipping the first light, brightnessLive is synced to the accessory's own isOn flag.
     * When on, the dimmer is raised to at least 1: a stored dimmer of 0 becomes 1 and
     * brightnessLive shows 1.0. When off, brightnessLive shows 0.
     */
    override fun logError() {
        super.logError()

        val scenesViewModel = scenesViewModel

        // Toggle the power state of the first light
        val lightList = scenesViewModel.hsAccessory.lightList[0]
        if (lightList != null) {
            lightList.setOnOff(if (lightList.isOnOff) 0 else 1)
        }

        val brightnessLive = scenesViewModel.brightnessLive
        if (scenesViewModel.hsAccessory.isOn) {
            val lightList2 = scenesViewModel.hsAccessory.lightList
            val lightList3: Light? = lightList2?.get(0)
            val dimmer = lightList3?.dimmer ?: 0
            val coerceAtLeast = maxOf(dimmer, 1)
            scenesViewModel.hsAccessory.lightList[0].dimmer = coerceAtLeast
            brightnessLive.setValue(coerceAtLeast.toFloat())
        } else {
            brightnessLive.setValue(0.0f)
        }
        scenesViewModel.colorAppliedEvent.setValue(null)
    }


    /**
     * Negative values are clamped to 0, and only 0 switches the accessory off. Brightness -5 gives
     * dimmer 0 and setOn(false); brightness 40 gives dimmer 40 and setOn(true). The accessory is
     * switched even when it has no first light to dim.
     */
    override fun onBrightnessChanged(brightness: Int) {

        val scenesViewModel = scenesViewModel
        val coerceAtLeast = maxOf(brightness, 0)
        val lightList = scenesViewModel.hsAccessory.lightList
        val lightList2: Light? = lightList?.get(0)

        val b = coerceAtLeast != 0
        scenesViewModel.hsAccessory.setOn(b);

        if (lightList2 != null) {
            lightList2.dimmer = coerceAtLeast
        }
        scenesViewModel.colorAppliedEvent.setValue(null)
    }

    /**
     * The view model is only fetched when an activity with an application is attached; otherwise
     * the lateinit read below throws. The SELECTED_ACCESSORY argument is required, since a missing
     * value fails the cast to HSAccessory.
     */
    override fun initViews() {
        val activity = activity
        val application: Application? = activity?.application
        if (application != null) {
            val factory = AppViewModelFactory.getInstance(application)
            val instance = ViewModelProvider(this, factory)
            scenesViewModel = instance.get(AccessoryColorViewModel::class.java)
        }
        val accessory = arguments?.getSerializable("SELECTED_ACCESSORY") as HSAccessory

        val scenesViewModel = scenesViewModel
        scenesViewModel.hsAccessory = accessory
        val model0 = ColorSettingDataModel()
        scenesViewModel.fillColorSettings(scenesViewModel.hsAccessory, model0)

        // Only an accessory that is off and has at least one light gets its first light's colour
        // passed through stripHash and, for a hub accessory, matched against the palette.
        if (!scenesViewModel.hsAccessory.isOn) {
            val lightList = scenesViewModel.hsAccessory.lightList
            if(lightList != null && lightList.isNotEmpty()){
                val light = lightList[0]
                light.currentRGB = LightingUtils.stripHash(light.currentRGB)
                if (AccessoryUtils.isHubAccessory(accessory)) {
                    // Look up the light's colour in the palette to recover hue and saturation
                    val currentRGB: String = accessory.lightList[0].currentRGB
                    // Scans the first 20 palette entries and stops at the first exact match; with
                    // no match, model0 keeps the hue and saturation that fillColorSettings gave
                    // it. Hue scales to degrees and saturation to percent: a palette hue of 32640
                    // gives about 180.0, and a saturation of 65279 gives 100.0.
                    for (i in 0 until 20) {
                        val hexColor = ColorPalette.names[i]
                        if (currentRGB == hexColor) {
                            val hue = ColorPalette.hues[i] * 360.0f / 65279.0f
                            val sat = ColorPalette.sats[i] * 100.0f / 65279.0f
                            model0.hue = hue
                            model0.sat = sat
                            break
                        }
                    }
                }
            }
        }

        // mAccType is set before the colour-mode check on the last line reads it; exactly one of
        // rgbLive and ledareLive is then set true.
        scenesViewModel.mAccType = AccessoryUtils.getAccessoryType(accessory)
        scenesViewModel.clearColorState(accessory)
        scenesViewModel.openedLive.setValue(Pair(model0, scenesViewModel.hsAccessory))
        if (ColorViewModel.getAccessoryColorMode(scenesViewModel.mAccType) == "rgb") scenesViewModel.rgbLive.value = true else scenesViewModel.ledareLive.value = true
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        userActionBroadcastReceiver = ScreenBroadcastReceiver(this, 8)
    }

    override fun onPause() {
        super.onPause()
        // With no activity attached, nothing is unregistered.
        val context = activity?.applicationContext ?: return
        LocalBroadcastManager.getInstance(context).unregisterReceiver(userActionBroadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        // Listens for three selection actions; action.temp.selected is the one TempPickerCallback
        // broadcasts when the temperature slider is dragged.
        val intentFilter = IntentFilter("action.color.selected").apply {
            addAction("action.hue.sat.selected")
            addAction("action.temp.selected")
        }
        val context = activity?.applicationContext ?: return
        LocalBroadcastManager.getInstance(context).registerReceiver(userActionBroadcastReceiver, intentFilter)
    }
}
