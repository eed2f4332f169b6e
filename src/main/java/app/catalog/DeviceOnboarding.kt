/*
 * Holds shared observable lists for a device onboarding flow and maps string device-type codes and
 * model indexes to names, string resources and ordered instruction steps. getSetupSteps clears and
 * refills steps (and tiles) for one code, while addResetSteps and addBlindMaxLengthSteps only
 * append to steps, so calling them after getSetupSteps extends that sequence. slots tracks the
 * accessories being onboarded: assignDevice marks them selected, and getNextActionResId reads slot
 * positions to choose between next and done. getDeviceTypeCode turns a stored accessory into a
 * code that getSetupSteps understands. Because all state lives on a singleton, every caller reads
 * and mutates the same lists.
 */
package app.catalog

import app.model3.NamedTypeEntry
import androidx.databinding.ObservableArrayList

import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory

import app.model3.AccessorySelection
import app.model3.ButtonDisplayOptions
import app.model3.DeviceModel
import app.model3.DeviceMultiViewModel
import app.model3.InstructionUIDetailsModel

import app.data3.GatewayRepository

import app.util4.AccessoryUtils


/**
 * Singleton, so the lists below are process-wide and survive between onboarding runs until they
 * are cleared.
 */
object DeviceOnboarding {
    /**
     * Filled by getSetupSteps and the add methods; getSetupSteps returns this same list instance
     * rather than a new one.
     */
    val steps = ObservableArrayList<DeviceModel>()
    /**
     * Cleared together with steps on every getSetupSteps call, and filled only by the "35" branch,
     * where it is handed to that branch's first step.
     */
    val tiles = ObservableArrayList<DeviceMultiViewModel>()
    val cards = ObservableArrayList<Int>()
    /**
     * Each entry is matched by its accessory's instanceId; the entry at the last index decides
     * when the flow reports done.
     */
    val slots = ObservableArrayList<AccessorySelection>()

    val pending = ObservableArrayList<Any>()
    /** The device variants offered by SelectDeviceFeatureFragment. */
    val selectableDevices = ObservableArrayList<NamedTypeEntry>()

    
    /**
     * Any unlisted code falls through to the generic remote name; "42" and "46" share one name.
     */
    fun getDeviceTypeName(deviceType: String): String {
        return when (deviceType) {
            "42","46" -> "rodret dimmer"
            "7" -> "motion sensor"
            "8" -> "wireless dimmer"
            "21" -> "on-off switch/dimmer"
            "37" -> "styrbar remote"
            "44" -> "vallhorn motion sensor"
            else -> "tradfri remote"
        }
    }
     /**
      * A null or unlisted index falls to the generic device title; "34" and "38" both resolve to
      * the same string.
      */
     fun getDeviceTitleResId(modelIndex:String?): Int = when(modelIndex){
        "35" -> R.string.control_outlet_
        "24" -> R.string.blind
        "34"-> R.string.apr
        "38"-> R.string.apr
        else -> R.string.device
     }
    /**
     * "7" and "44" share the motion sensor label, "21" and "42" share the switch label, and "37"
     * gives the same result as the default branch.
     */
    fun getDeviceTypeLabelResId(deviceType: String): Int {
        return when (deviceType) {
            "8" -> R.string.wireless_dimmer
            "7" -> R.string.motion_sensor
            "21","42" -> R.string.on_off_switch_dimmer_
            "44" -> R.string.motion_sensor
            "37" -> R.string.remote_control
            else -> R.string.remote_control
        }
    }
    /**
     * Only "7" and "44" produce the sensor message; every other code, listed or not, gets the same
     * remote message.
     */
    fun getConnectedMessageResId(deviceType: String): Int {
        return when (deviceType) {
            "7","44" -> R.string.great_your_sensor_is_now_connected
            "21","37" -> R.string.great_your_remote_is_now_connected_to_gateway
            "6", "8", "42","46" -> R.string.great_your_remote_is_now_connected_to_gateway
            else -> R.string.great_your_remote_is_now_connected_to_gateway
        }
    }
    /**
     * Converts a model code to a small ordinal, for example "38" gives 3, while null or any other
     * code gives 0.
     */
    fun getModelIndex(modelIndex: String?): Int {
        return when (modelIndex) {
            "34" -> 2//- table-top air purifier
            "35" -> 1//- outlet
            "38" -> 3//- stand-alone air purifier
            else -> 0
        }
    }
     /**
      * Looks the accessory up through the repository and returns the type string reported by
      * AccessoryUtils for it.
      */
     fun getDeviceName(accessoryId: String?, dataManager: GatewayRepository):String{
        val accessory = dataManager.getAccessory(accessoryId)
        return AccessoryUtils.getAccessoryType(accessory)
    }
    /**
     * Scans slots for the first entry whose accessory has the same instanceId; for example, with
     * three slots, a match at index 2 yields done_ and a match at index 0 yields next_. A found
     * accessory with no matching slot yields next_, and an id the repository cannot resolve yields
     * done_.
     */
    fun getNextActionResId(accessoryId: String?, dataManager: GatewayRepository):Int{
        val accessoryNeedsAttention = dataManager.getAccessory(accessoryId)
        if(accessoryNeedsAttention != null){
            // "done" only when the accessory sits in the last slot
            slots.forEachIndexed { index, accessorySelection ->
                if(accessorySelection?.accessory?.instanceId.equals(accessoryNeedsAttention.instanceId, false)){
                    if (index == (slots.size-1)){
                        return R.string.done_
                    }else{
                        return R.string.next_
                    }
                }
            }
            return R.string.next_
        }
        return R.string.done_
    }
    /**
     * Derives the code consumed by getSetupSteps: supported models become "39" (the light steps),
     * speaker kinds become "10" (the driver steps), other types pass through unchanged, and an
     * unresolved accessory becomes "12", which getSetupSteps has no branch for, so it yields an
     * empty list.
     */
    fun getDeviceTypeCode(accessoryId:String?, dataManager: GatewayRepository):String {
        val accessory = dataManager.getAccessory(accessoryId)
       if(accessory != null){
            var type = AccessoryUtils.getAccessoryType(accessory)
            // isSupportedModel is tested first, so a type that passes both checks maps to "39".
            return if (AccessoryUtils.isSupportedModel(type)) {
                "39"
            } else if (AccessoryUtils.isSpeakerKind(type)) {
                "10"
            } else {
                type
            }
        }else{
            return "12"
        }
    }


    /**
     * Finds the first unselected slot whose accessory has the same instanceId, stores the given
     * accessory there and marks it selected. It returns true only when that slot is the last one.
     * A second call for the same accessory skips the now-selected slot and returns false unless
     * another unselected slot matches.
     */
    fun assignDevice(accessory: HSAccessory): Boolean {
        slots.forEachIndexed { index, accessorySelection ->
            if(accessorySelection?.accessory?.instanceId.equals(accessory.instanceId, false) &&
                slots[index]?.selected==false){
                slots[index]?.accessory=accessory
                slots[index]?.selected=true
                val i = slots.size-1
                return i == index
            }
        }
        return false
    }

    /**
     * Always clears steps and tiles first, so the returned list holds only this code's sequence. A
     * code with no branch returns an empty list.
     */
    fun getSetupSteps(modelIndex: String?): ObservableArrayList<DeviceModel> {
        steps.clear()
        tiles.clear()

        when (modelIndex) {
            "39" -> {
                // In this method, steps whose first argument is 1 carry a drawable and a raw id of
                // 0, while the others carry a raw animation id.
                steps.add(DeviceModel(0, R.string.lets_setup_your_lights, R.string.make_sure_that_your_light_sour,0, null, null, R.raw.setup_light, 1013))
                steps.add(DeviceModel(0, R.string.find_the_switch_and_turn_on, R.string.power_switches_come_in_different,0, null, null, R.raw.reset_bulb, 1013))
                steps.add(DeviceModel(0, R.string.switch_your_light_off, R.string.your_light_will_flash,0, null, null, R.raw.pair_bulb, 1009))
            }

            "37" -> {
                // Delegates to the shared reset sequence, which appends to the list just cleared
                // above.
                addResetSteps()
            }

            "10" -> {
                steps.add(DeviceModel(0,0, R.string.lets_get_started_to_add_your_driver_to,0, null, null, R.raw.welcome_flow_driver, 1015))
                steps.add(DeviceModel(0,0, R.string.make_sure_your_driver_is_plugged,0, null, null, R.raw.driver_connect, 1015))

                steps.add(DeviceModel(1,0, R.string.for_the_next_step_have_a_tool,R.drawable.ic_pin_illustrration, null, null,0, 2006))
                steps.add(DeviceModel(0,0, R.string.push_the_tool_into_the_pin,0, null, null, R.raw.driver_pair,  1015))
            }
            "35" -> {
                tiles.add(DeviceMultiViewModel(R.drawable.ic_usb_charger, R.string.onboarding_on_off_switch, R.string.outlet))
                tiles.add(DeviceMultiViewModel(R.drawable.ic_socket, R.string.socket_or_usb_charger, R.string.outlet))
                tiles.add(DeviceMultiViewModel(R.drawable.ic_power_supply_cord, R.string.power_supply_cord, R.string.outlet))
                // The only step here built with the tiles list, which must already be filled by
                // the three adds above.
                steps.add(DeviceModel(0, 0, R.string.before_you_start_keep_the_on_, 0, tiles, null, 0, 1782))
                steps.add(DeviceModel(0, 0, R.string.the_switch_will_power_everyth, 0, null, null, R.raw.socket_plug, 1015))
                steps.add(DeviceModel(1, 0, R.string.you_will_also_need_a_tool_a_p, R.drawable.ic_askvader_pencil_illustration, null, null, 0, 2006))
                steps.add(DeviceModel(0, 0, R.string.plug_in_switch_look_for_led, 0, null, null, R.raw.plugin_askvader, 1015))
                steps.add(DeviceModel(0, 0, R.string.push_the_tool_into_the_pin_ho, 0, null, null, R.raw.pair_askvader, 1015))
            }
            "22" -> {
                steps.add(DeviceModel( 1,  0, R.string.lets_get_started_plug_in_your_outlet, R.drawable.ic_outlet_pair1, null, null, 0, 2006))
                steps.add(DeviceModel(1,0, R.string.for_the_next_step_have_a_tool,R.drawable.ic_pin_illustrration, null, null,0, 2006))
                steps.add(DeviceModel(0,0, R.string.gently_insert_a_paper_clip,0, null, null, R.raw.classic_outlet,  1015))
            }
            "38", "34" -> {
                // "34" and "38" differ only in their illustrations, filter animations and
                // lock-release step; the last three steps are shared.
                if("34"==modelIndex) {
                    steps.add(DeviceModel(1, 0, R.string.welcome_follow_these_are_steps_to_add, R.drawable.ic_tt_illustration, null, null,0, 2006))
                }else{
                    steps.add(DeviceModel(1, 0, R.string.welcome_follow_these_are_steps_to_add, R.drawable.ic_sa_illustration, null, null,0, 2006))
                }
                if("34"==modelIndex) {
                    steps.add(DeviceModel(0, 0, R.string.a_interior_particle_filter, 0, null, null, R.raw.tt_filter, 1015))
                    steps.add(DeviceModel(1, 0, R.string.you_can_opt_in_for_reminders, R.drawable.ic_tt_filter_check_illustration, null, null,0, 2006))
                    steps.add(DeviceModel(0, 0, R.string.locate_the_four_locks, 0, null, null, R.raw.table_top, 1015))
                }else{
                    steps.add(DeviceModel(0, 0, R.string.a_interior_particle_filter, 0, null, null, R.raw.sa_filter, 1015))
                    steps.add(DeviceModel(1, 0, R.string.you_can_opt_in_for_reminders, R.drawable.ic_sa_filter_check_illustration, null, null,0, 2006))
                    steps.add(DeviceModel(0, 0, R.string.locate_the_two_front_chips, 0, null, null, R.raw.stand_alone, 1015))
                }
                // Common tail for both purifier models: plug in, locate the pairing button, then
                // hold it.
                steps.add(DeviceModel(0, 0, R.string.plug_in_apr, 0, null, null, R.raw.indicator_light, 1015))
                steps.add(DeviceModel(0, 0, R.string.now_locate_the_pairing_btn, 0, null, null, R.raw.show_pair_button, 1015))
                steps.add(DeviceModel(0, 0, R.string.keep_the_pairing_button_pressed_until, 0, null, null, R.raw.pair_stv, 1015))
            }
            "45" -> {
                steps.add(DeviceModel( 1, 0, R.string.have_a_tool_like_a_paperclip, R.drawable.ic_tretakt_pair1, null, null, 0, 2006))
                steps.add(DeviceModel( 1 , 0, R.string.plug_in_your_outlet_into_a_power, R.drawable.ic_tretakt_pin_illustration, null, null, 0, 2006))
                steps.add(DeviceModel( 0 , 0, R.string.use_the_tool_to_press_small_button, 0, null, null,R.raw.tretakt_classic_outlet,  1015))
            }
           
        }//end when
        return steps
    }//end getSetupSteps

   

    /**
     * Appends two steps without clearing, so it extends whatever steps already holds.
     * commandIsMore only changes the confirm button label: true shows next_ and false shows done_.
     */
    fun addBlindMaxLengthSteps(commandIsMore:Boolean){
        steps.add(DeviceModel(0, 0, R.string.set_your_preferred_maximum_length, 0,null, InstructionUIDetailsModel(
            556,
            ButtonDisplayOptions(0, 0, 55)
        ),R.raw.blind_set_max_length, 503))
        if(commandIsMore) steps.add(DeviceModel(0,0, R.string.to_confirm_maximum_length, 0,null,  InstructionUIDetailsModel(
            556,
            ButtonDisplayOptions(R.string.next_, 0, 54)
        ),R.raw.blind_confirm_max_length, 503))
        else steps.add(DeviceModel(0,0, R.string.to_confirm_maximum_length, 0,null,  InstructionUIDetailsModel(
            556,
            ButtonDisplayOptions(R.string.done_, 0, 54)
        ),R.raw.blind_confirm_max_length, 503))
    }





    /**
     * Appends three steps: battery insertion, reset, then holding the remote near the gateway. It
     * does not clear steps, so a direct call adds to any existing sequence.
     */
    fun addResetSteps(){
        steps.add(DeviceModel(0, 0, R.string.open_the_back_cover_and_insert_the_batteries,0, null, InstructionUIDetailsModel(
                ButtonDisplayOptions(0, 0, 55),
                1
        ),R.raw.open_lid_str, 503))
        steps.add(DeviceModel(0, 0, R.string.press_the_paring_button_and_look_for_a_flashing_red_light_on_the_remote,0, null, InstructionUIDetailsModel(
                ButtonDisplayOptions(0, 0, 55),
                1
        ),R.raw.reset_str, 503))
        steps.add(DeviceModel( 0, 0,R.string.hold_your_remote_close_to_the_gateway, 0,null, InstructionUIDetailsModel(
                542,
                ButtonDisplayOptions(0, 0, 63)
        ),R.raw.pairing_str, 375))

    }
}
