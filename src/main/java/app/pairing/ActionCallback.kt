/*
 * Routes each event from the add-device screen's observers to the host, using an integer kind
 * fixed at construction. Kinds 0 and 1 send a bare event, kind 2 updates the action bar, and kind
 * 5 signals the view model. The remaining kinds pack the accessory type, and for some a screen
 * type or group, into a Bundle before calling host.handleEvent. The payload p0 is cast per kind to
 * Int, String, Unit? or a Pair of String and Boolean, so an observer wired to the wrong kind fails
 * with a ClassCastException. Any kind outside 0 to 9 shows the blind safety instruction.
 */
package app.pairing

import android.os.Bundle
import app.support.TextHelpers

// Shared callback of the add-device screen; [kind] selects which observer runs.
class ActionCallback(val owner: AddDeviceFragment, val kind: Int) : Function1<Any?, Unit> {
    @Override
    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                owner.host.handleEvent(null, "SYLADEX_ALREADY_ONBOARDED")
            }
            1 -> {
                owner.host.handleEvent(null, "OPEN_SYLADEX_ONBOARDING_FROM_ADD_DEVICES")
            }
            2 -> {
                val v = p0 as Int
                // v is the title's string resource id, and the header key is the resolved text
                // plus "_header", so "abc" gives "abc_header".
                owner.setActionBarTitleRes(v)
                owner.setActionBarInfoDescription(owner.host.getString(v) + "_header")
            }
            3 -> {
                val accessoryType = p0 as String
                val bundle3 = Bundle()
                bundle3.putString("PAIR_ACCESSORY_TYPE", accessoryType)
                val host2 = owner.host
                // When host is null the bundle is built but no event is sent.
                if (host2 != null) {
                    host2.handleEvent(bundle3, "SHOW_WITH_WITHOUT_REMOTE_SCREEN")
                }
            }
            4 -> {
                val accessoryType = p0 as String
                val bundle3 = Bundle()
                bundle3.putString("ADD_DEVICE_ACCESSORY_TYPE", accessoryType)
                // Kinds 4, 6 and 7 differ only in the screen type sent with the same
                // SHOW_SELECTED_ACCESSORY_TYPES event: 10133, 10132 and 10128 in that order.
                bundle3.putInt("ADD_DEVICE_SCREEN_TYPE", 10133)
                val host2 = owner.host
                if (host2 != null) {
                    host2.handleEvent(bundle3, "SHOW_SELECTED_ACCESSORY_TYPES")
                }
            }
            5 -> {
                val v = p0 as Unit?
                val viewModel = owner.createViewModel()
                val dataManager2 = owner.getCacheManager()
                // A dirty cache manager emits closeSignal, otherwise resetSignal; both are set to
                // null, so observers react to the emission itself rather than to a value.
                if (dataManager2.isDirty()) {
                    viewModel.closeSignal.setValue(null)
                } else {
                    viewModel.resetSignal.setValue(null)
                }
            }
            6 -> {
                val accessoryType = p0 as String
                val bundle3 = Bundle()
                bundle3.putString("ADD_DEVICE_ACCESSORY_TYPE", accessoryType)
                bundle3.putInt("ADD_DEVICE_SCREEN_TYPE", 10132)
                val host2 = owner.host
                if (host2 != null) {
                    host2.handleEvent(bundle3, "SHOW_SELECTED_ACCESSORY_TYPES")
                }
            }
            7 -> {
                val accessoryType = p0 as String
                val bundle3 = Bundle()
                bundle3.putString("ADD_DEVICE_ACCESSORY_TYPE", accessoryType)
                bundle3.putInt("ADD_DEVICE_SCREEN_TYPE", 10128)
                val host2 = owner.host
                if (host2 != null) {
                    host2.handleEvent(bundle3, "SHOW_SELECTED_ACCESSORY_TYPES")
                }
            }
            8 -> {
                // The payload pairs the accessory type with a checked flag, and casting either
                // element throws if the observer sends other types.
                val pair = p0 as Pair<*, *>
                val accessoryType = pair.first as String
                val isChecked = pair.second as Boolean
                if (owner.host != null) {
                    val bundle3 = Bundle()
                    // Checked selects screen type 10134 and unchecked selects 10129, with the same
                    // event and accessory type either way.
                    if (isChecked == true) {
                        bundle3.putString("ADD_DEVICE_ACCESSORY_TYPE", accessoryType)
                        bundle3.putInt("ADD_DEVICE_SCREEN_TYPE", 10134)
                    } else {
                        bundle3.putString("ADD_DEVICE_ACCESSORY_TYPE", accessoryType)
                        bundle3.putInt("ADD_DEVICE_SCREEN_TYPE", 10129)
                    }
                    val host2 = owner.host
                    if (host2 != null) {
                        host2.handleEvent(bundle3, "SHOW_SELECTED_ACCESSORY_TYPES")
                    }
                }
            }
            9 -> {
                val pair = p0 as Pair<*, *>
                val accessoryType = pair.first as String
                val isChecked = pair.second as Boolean
                if (owner.host != null) {
                    // The bundle already holds PAIR_ACCESSORY_TYPE, so the branches below only add
                    // extras to it.
                    val bundle3 = TextHelpers.bundleWithString("PAIR_ACCESSORY_TYPE", accessoryType)
                    // A checked selection goes straight to remote-control selection with the
                    // owner's group id and name, whatever the accessory type.
                    if (isChecked == true) {
                        bundle3.putInt("ADD_DEVICE_GROUP_ID", owner.groupId)
                        bundle3.putString("ADD_DEVICE_GROUP_NAME", owner.mGroupName)
                        owner.host.handleEvent(bundle3, "SELECT_DEVICE_REMOTE_CONTROL")
                    } else {
                        // Accessory types with their own onboarding screen
                        when (accessoryType) {
                            "7" -> {
                                // Type "7" takes the same remote-control path as a checked
                                // selection, carrying the group id and name.
                                bundle3.putString("PAIR_ACCESSORY_TYPE", accessoryType)
                                bundle3.putInt("ADD_DEVICE_GROUP_ID", owner.groupId)
                                bundle3.putString("ADD_DEVICE_GROUP_NAME", owner.mGroupName)
                                owner.host.handleEvent(bundle3, "SELECT_DEVICE_REMOTE_CONTROL")
                                return
                            }
                            "23" -> {
                                // Types "23" and "25" add a boolean flag before their events,
                                // while "27", "31", "40" and "43" send the bundle with only the
                                // accessory type.
                                bundle3.putBoolean("INDIVIDUAL_ONBOARDING_OF_OCR", true)
                                owner.host.handleEvent(bundle3, "SHOW_OCR_ONBOARDING_FRAGMENT")
                                return
                            }
                            "25" -> {
                                bundle3.putBoolean("INDIVIDUAL_ONBOARDING_OF_SR", true)
                                owner.host.handleEvent(bundle3, "SHOW_SR_ONBOARDING_FRAGMENT")
                                return
                            }
                            "27" -> {
                                owner.host.handleEvent(bundle3, "SR_ONE_ONBOARDING_FRAGMENT")
                                return
                            }
                            "31" -> {
                                owner.host.handleEvent(bundle3, "PAIRING_SHORTCUT_BUTTON")
                                return
                            }
                            "40" -> {
                                owner.host.handleEvent(bundle3, "SR_GEN_TWO_ONBOARDING_FRAGMENT")
                                return
                            }
                            "43" -> {
                                owner.host.handleEvent(bundle3, "PAIRING_SOMRIG_BUTTON")
                                return
                            }
                        }
                        // These onboarding checks run first, so any type they match returns before
                        // reaching the guide mapping. For example, "10" is sent as
                        // PAIR_OUTPUT_GUIDE_EVENT and "6" as PAIR_INPUT_GUIDE_EVENT.
                        val host2 = owner.host
                        // Remaining types go to the input or output pairing guide
                        val dispatchEvent = when (accessoryType) {
                            "6", "7", "8", "21", "23", "27", "31", "37", "40", "42", "44", "46" -> "PAIR_INPUT_GUIDE_EVENT"
                            "10", "18", "19", "20", "22", "24", "25", "26", "28", "29", "32", "34", "35", "36", "38", "39", "45" -> "PAIR_OUTPUT_GUIDE_EVENT"
                            else -> ""
                        }
                        host2.handleEvent(bundle3, dispatchEvent)
                    }
                }
            }
            else -> {
                // Any kind outside 0 to 9 lands here and ignores p0.
                val host2 = owner.host
                if (host2 != null) {
                    host2.handleEvent(null, "SHOW_BLIND_SAFETY_INSTRUCTION")
                }
            }
        }
    }
}
