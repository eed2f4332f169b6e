/*
 * Drives the color sheet for a group of accessories. onCreate builds two broadcast receivers and a
 * brightness controller, and initViews then loads the activity-scoped GroupColorViewModel and
 * stores the serialized set and that controller in it. initViews also fills a fresh settings model
 * and fires the mode and hue LiveData. observeViewModel wires each LiveData to a GroupEventHandler
 * with its own case index, and brightness and on/off changes go out through the controller.
 * Receivers are registered in onResume and removed in onPause, so events only reach the fragment
 * while it is resumed.
 */
package app.colorwheel

import app.colorpresets.ColorViewModel
import android.app.Application
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.colorpresets.GroupColorViewModel
import app.data2.ColorSettingDataModel
import app.layout.LightingUtils
import app.pairing.FunctionObserver
import app.viewmodel2.AppViewModelFactory
import lighting.GroupBrightnessController
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.common.LSApplication
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet

class GroupSettingsFragment : ColorSettingDrawerFragment() {
    /**
     * Obtained with the activity as owner, so other fragments of the same activity get this same
     * instance.
     */
    lateinit var groupViewModel: GroupColorViewModel
    lateinit var gatewayActionBroadcastReceiver: GroupActionReceiver
    lateinit var userActionBroadcastReceiver: GroupActionReceiver
    lateinit var groupBrightnessController: GroupBrightnessController
    /**
     * Given to setGroupBrightness as its first argument, converted to Int.
     */
    var currentBrightness = 0f

    override fun observeViewModel() {
        super.observeViewModel()
        // The handler index differs per LiveData: brightness 5, saturation 6, color 0, hue 4,
        // ledare 1, rgb 2, temp 7, mode 8 and preset 3.
        groupViewModel.brightnessLive.observe(viewLifecycleOwner, FunctionObserver(GroupEventHandler(this, 5), 21))
        groupViewModel.saturationLive.observe(viewLifecycleOwner, FunctionObserver(GroupEventHandler(this, 6), 21))
        groupViewModel.colorLive.observe(viewLifecycleOwner, FunctionObserver(GroupEventHandler(this, 0), 21))
        groupViewModel.hueLive.observe(viewLifecycleOwner, FunctionObserver(GroupEventHandler(this, 4), 21))
        groupViewModel.ledareLive.observe(viewLifecycleOwner, FunctionObserver(GroupEventHandler(this, 1), 21))
        groupViewModel.rgbLive.observe(viewLifecycleOwner, FunctionObserver(GroupEventHandler(this, 2), 21))
        groupViewModel.colorTempLive.observe(viewLifecycleOwner, FunctionObserver(GroupEventHandler(this, 7), 21))
        groupViewModel.modeLive.observe(viewLifecycleOwner, FunctionObserver(GroupEventHandler(this, 8), 21))
        groupViewModel.presetLive.observe(viewLifecycleOwner, FunctionObserver(GroupEventHandler(this, 3), 21))
    }

    override fun onBrightnessChanged(brightness: Int) {
        val viewModel = groupViewModel
        val accessoryList = viewModel.valneRiaSet.accessoryList
        // No brightness request is sent for a set whose accessory list is null.
        if (accessoryList != null) {
            viewModel.groupBrightnessController.setGroupBrightness(currentBrightness.toInt(), viewModel.valneRiaSet, brightness)
        }
    }

    /** The sheet's on/off, once the binding has flipped the model: switches the room on the gateway. */
    override fun logError() {
        super.logError()
        // The model's onOff flag becomes 1 when on and 0 when off.
        groupViewModel.groupBrightnessController.setGroupState(groupViewModel.valneRiaSet, if (colorsSettingViewModel.colorSettingDataModel.onOff) 1 else 0)
    }

    override fun initViews() {
        val app: Application? = activity?.application
        // With no activity or application, groupViewModel is never assigned and the read below
        // throws UninitializedPropertyAccessException.
        if (app != null) {
            val viewModelFactory = AppViewModelFactory.getInstance(app)
            activity?.let {
                groupViewModel = ViewModelProvider(it, viewModelFactory).get(GroupColorViewModel::class.java)
            }
        }
        // Precondition: the arguments must hold a ValneRiaSet under this key. If it is
        // absent, the non-null cast throws.
        val set = arguments?.getSerializable("GROUP_ACCESSORY_SET") as ValneRiaSet
        val viewModel = groupViewModel
        // Reading this lateinit requires onCreate to have run first.
        val controller = groupBrightnessController
        viewModel.valneRiaSet = set
        viewModel.groupBrightnessController = controller
        val colorSettingDataModel = ColorSettingDataModel()
        viewModel.colorSettingDataModel = colorSettingDataModel
        viewModel.fillGroupColorSettings(viewModel.valneRiaSet, colorSettingDataModel)
        // Mode code 1002 fires ledareLive, which goes to handler 1; any other code fires rgbLive,
        // which goes to handler 2. The Unit value only triggers the observers.
        if (ColorViewModel.groupColorModeCode(viewModel.valneRiaSet.accessoryList) == 1002) {
            viewModel.ledareLive.value = Unit
        } else {
            viewModel.rgbLive.value = Unit
        }
        // Handler 4 receives the model together with the set.
        viewModel.hueLive.setValue(Pair(viewModel.colorSettingDataModel, set))
    }

    fun updateBrightness(brightness: Float) {
        // While the user is dragging, incoming values are deferred.
        // removeCallbacksAndMessages(null) drops every pending callback first, so two updates 1000
        // ms apart leave only the second scheduled, 2500 ms after it arrived.
        if (isSeeking || isUserSeekingBrightness) {
            brightnessHandler.removeCallbacksAndMessages(null)
            brightnessHandler.postDelayed(DelayedTask(this, brightness, 2), 2500)
        } else {
            setBrightnessProgress(brightness)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Index 0 handles gateway updates and index 1 handles user selections, matching the two
        // filters built in onResume.
        gatewayActionBroadcastReceiver = GroupActionReceiver(this, 0)
        userActionBroadcastReceiver = GroupActionReceiver(this, 1)
        val application = requireContext().applicationContext as LSApplication
        groupBrightnessController = GroupBrightnessController(application.getGatewayRepository(), application.getGatewayController())
    }

    override fun onPause() {
        super.onPause()
        // Unregistering goes through the application context, the same one onResume registered
        // with, so it reaches the same LocalBroadcastManager.
        activity?.applicationContext?.let {
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(gatewayActionBroadcastReceiver)
            activity?.applicationContext?.let { context ->
                LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(userActionBroadcastReceiver)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Gateway-side changes to accessories or groups.
        val filter = IntentFilter()
        filter.addAction("action.accessory.updated")
        filter.addAction("action.group.updated")
        activity?.applicationContext?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(gatewayActionBroadcastReceiver, filter)
        }
        // User picks from the color, hue/saturation and temperature screens. PresetColorFragment
        // sends the first of these actions.
        val filter2 = IntentFilter()
        filter2.addAction("action.color.selected")
        filter2.addAction("action.hue.sat.selected")
        filter2.addAction("action.temp.selected")
        activity?.applicationContext?.let { LocalBroadcastManager.getInstance(it).registerReceiver(userActionBroadcastReceiver, filter2) }
    }

    companion object {
        // Counts the group's accessories that have lights and are not broken
        @JvmStatic
        fun formatLightCount(fragment: GroupSettingsFragment, valneRiaSet: ValneRiaSet): String {
            var size = 0
            for (next in valneRiaSet.accessoryList) {
                next.lightList?.let {
                    val hSAccessory = next
                    // Only accessories with a non-null lightList that are not broken are counted,
                    // and the check throws if the Int count wraps negative.
                    if (!hSAccessory.isBroken && ++size < 0) {
                        throw ArithmeticException("Count overflow has happened.")
                    }
                }
            }
            // Plural is used only above one, so 2 lights give "2 " plus the lights string, while 1
            // or 0 take the singular string.
            return size.toString() + " " + fragment.getString(if (size > 1) R.string.lights else R.string.light)
        }
    }
}
