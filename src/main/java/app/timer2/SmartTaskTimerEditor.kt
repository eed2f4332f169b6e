/*
 * Edits a smart task timer in place as the user changes rows on the timer editing screen, then
 * checks whether it can be saved and logs what changed. The user's choices live in the
 * SpeakerSelection model: accessoryMap, sceneMap, speakerMap, itemMap, the primary and secondary
 * speaker groups and the reset flags. updateSmartTaskActions copies these into the task's start
 * and end actions according to smartTaskType, and updateTimerEnabled then enables or disables the
 * fragment's save button and reports the result as an event. onBlindSelected runs both steps in
 * that order before refreshing the fragment, while onSpeakerSelectionChanged changes the speaker
 * groups and runs only updateTimerEnabled. checkTimeValidity, logTimerEdit and the speaker helpers
 * read the same task, and the companion object holds stateless helpers that bind row holders or
 * compare and reset settings.
 */
package app.timer2

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.CompoundButton

import app.timer.EditTimersFragment

import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.AirSetting
import com.selravik.tradfri.lighting.ipso.BlindSetting
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.lighting.ipso.Light
import com.selravik.tradfri.lighting.ipso.SmartTask
import com.selravik.tradfri.lighting.ipso.SmartTaskAction
import com.selravik.tradfri.lighting.ipso.SmartTaskLightSettings
import com.selravik.tradfri.lighting.ipso.SpeakerGroup
import com.selravik.tradfri.lighting.ipso.SpeakerSetting
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager
import com.selravik.tradfri.lighting.shared.model.GroupSet
import com.selravik.tradfri.lighting.shared.model.TimerLogModel
import com.selravik.tradfri.syladex.controlapi.groups.Players

import app.state.SpeakerSelection
import app.state.SelectionState
import app.state.RangeValue

import app.listener.LightListener
import app.listener.PositionListener
import app.listener.SpeakerListener

import app.data3.AppComponent
import app.data3.GatewayRepository

import app.scene.ui.ChooseMusicFragment

import app.layout.LightingUtils
import app.analytics.AnalyticsLogger
import app.analytics.DebugLogger
import app.analytics.FeatureFlag
import app.color.ColorDrawables
import app.tracking.TrackingState

import app.devicelist2.FanActionHolder
import app.devicelist2.BlindItemHolder
import app.devicelist2.LightItemHolder
import app.devicelist2.OutletItemHolder

import state.RemoteEntry

import app.volume.VolumeFragment

/**
 * Holds the editing logic for a smart task timer shown in [EditTimersFragment].
 */
class SmartTaskTimerEditor(
    val fragment: EditTimersFragment,
    val dataManager: GatewayRepository,
    val smartTask: SmartTask,
    val syladexManager: AppComponent,
    val mISmartTaskManager: SmartTaskManager,
    val eventFragment: EditTimersFragment,
    val editTimerFragmentModel: SpeakerSelection,
    val appDataInterface: AppDataManager
) {
    /**
     * Result of the last checkTimeValidity run. It starts false, and that method returns it
     * unchanged when it returns early on a sun-event time, so an earlier result can be reported
     * again.
     */
    var timeValid = false

    /**
     * Read once, on first use, from the system clock setting. requireContext throws if the
     * fragment is not attached at that moment, and a later change to the setting is not seen by
     * this editor.
     */
    val use24Hour: Boolean by lazy { DateFormat.is24HourFormat(fragment.requireContext()) }

    /**
     * Holds the very same object as smartTask, since lazy returns the val it is given and makes no
     * copy. Its actions therefore show every edit made through smartTask, whenever it is first
     * read.
     */
    val initialSmartTask: SmartTask by lazy { smartTask }

    val itemList = ArrayList<Any?>()

    // The device categories and the speaker entries, built once (SmartTaskLambda kinds 2 and 3).
    @Suppress("UNCHECKED_CAST")
    val lazyFirst: Lazy<ArrayList<SelectionState>> = lazy { SmartTaskLambda(this, 2).invoke() as ArrayList<SelectionState> }

    /**
     * Built on first access of value. The casts only check the outer collection type, so a wrong
     * element type surfaces where elements are read, not here.
     */
    @Suppress("UNCHECKED_CAST")
    val lazySecond: Lazy<List<RemoteEntry>> = lazy { SmartTaskLambda(this, 3).invoke() as List<RemoteEntry> }

    // The editor's model and its category mark, under the names the rows use.
    val editModel: SpeakerSelection get() = editTimerFragmentModel

    /**
     * Same rule as markIfSelected: the flag is set only on an id match and is never cleared here.
     */
    fun markSelectedBlind(item: SelectionState) = markIfSelected(item)

    // The speaker and category rows pass their listener and list under these types.
    fun onSpeakerSelectionChanged(isChecked: Boolean, players: RemoteEntry, listener: PositionListener) =
        onSpeakerSelectionChanged(isChecked, players, listener as LightListener)

    /**
     * Both toggleSelection overloads erase to (Int, List) on the JVM, so this one needs a distinct
     * JVM name. Without it the class would not compile.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("toggleCategory")
    fun toggleSelection(position: Int, items: List<*>) = toggleSelection(position, items as List<SelectionState>)

    /** The editor's screen, which takes the device-limit event. */
    val parentFragment: EditTimersFragment get() = eventFragment

    /**
     * Appends one header GroupSet for the group, then one item per accessory, in the accessories'
     * order, all pointing at the same group. The header comes first, so updateDivider sees the
     * header followed by its items.
     */
    fun addGroupSets(
        headerType: Int,
        itemType: Int,
        group: HSGroup,
        groupSets: ArrayList<GroupSet>,
        accessories: ArrayList<HSAccessory>
    ) {
        val header = GroupSet()
        header.setType(headerType)
        header.setHsGroup(group)
        groupSets.add(header)
        for (accessory in accessories) {
            val groupSet = GroupSet()
            groupSet.setHsAccessory(accessory)
            // The default of 4 survives only in the itemType 4 branch when the accessory type is
            // not 4. Example: itemType 4 with accessory types [4, 2] gives item types 6 and 4.
            // itemType 3 gives 3 for both.
            var type = 4
            if (itemType == 4) {
                if (accessory.type == 4) {
                    type = 6
                }
            } else {
                type = itemType
            }
            groupSet.setType(type)
            groupSet.setHsGroup(group)
            groupSets.add(groupSet)
        }
    }

    // The category builder's lists, typed as it builds them.
    @Suppress("UNCHECKED_CAST")
    fun addGroupSets(headerType: Int, itemType: Int, group: HSGroup, groupSets: MutableList<Any>, accessories: MutableList<HSAccessory>) =
        addGroupSets(headerType, itemType, group, groupSets as ArrayList<GroupSet>, ArrayList(accessories))

    fun markIfSelected(item: SelectionState) {
        // Only sets the flag. An item with a different id keeps whatever flag it had, so a single
        // selection is kept by toggleSelection and not here.
        if (item.id == editTimerFragmentModel.selectedId) {
            item.isSelected = true
        }
    }

    fun updateEndSpeakerSettings() {
        // Writes the model's secondaryGroup into the first end-action speaker setting. It expects
        // smartTask.endAction to exist, which updateSmartTaskActions and updateTimerEnabled
        // ensure.
        val actions = ArrayList<SpeakerSetting>()
        val secondaryGroup = editTimerFragmentModel.secondaryGroup
        // For operationType 3 the player list is replaced by the known players not in it. Example:
        // known players A, B, C with [A] stored gives [B, C]. The model's group itself is changed.
        // getPlayersNotIn returns an empty list when there are no household keys or
        // dataManager.isDirty is false, and the group then falls into the empty branch below.
        if (secondaryGroup.operationType == 3) {
            secondaryGroup.playerIds =
                getPlayersNotIn(secondaryGroup.playerIds)
        }
        // A group with no players does not create a new end setting.
        if (secondaryGroup.playerIds == null || secondaryGroup.playerIds.size <= 0) {
            // An existing first setting whose group has operationType 3 is kept, and the now-empty
            // secondaryGroup replaces its group. The settings list is not cleared in this case.
            if (smartTask.endAction.speakerSettings != null && !smartTask.endAction.speakerSettings
                    .isEmpty() && smartTask.endAction.speakerSettings.size > 0 && (smartTask.endAction.speakerSettings[0] as SpeakerSetting).speakerGroup != null && (smartTask.endAction.speakerSettings[0] as SpeakerSetting).speakerGroup.operationType == 3
            ) {
                (smartTask.endAction.speakerSettings[0] as SpeakerSetting).speakerGroup =
                    secondaryGroup
                return
            }
            // In every other empty case the end action gets an empty list, not null.
            smartTask.endAction.speakerSettings = actions
            return
        }
        // With no existing end setting, a new SpeakerSetting is built around the group. Otherwise
        // the first existing setting is reused, so any further settings in the list stay as they
        // are.
        if (smartTask.endAction.speakerSettings == null || smartTask.endAction.speakerSettings.size <= 0) {
            val newAction = SpeakerSetting()
            if (editTimerFragmentModel.tertiaryReset) {
                // tertiaryReset clears the music id and sets the defaults of resetSpeakerGroup
                // before the group is stored. The reset changes the model's group object itself.
                resetSpeakerGroup(secondaryGroup)
            }
            newAction.speakerGroup = secondaryGroup
            actions.add(newAction)
            smartTask.endAction.speakerSettings = actions
            return
        }
        if (editTimerFragmentModel.tertiaryReset) {
            resetSpeakerGroup(secondaryGroup)
        }
        (smartTask.endAction.speakerSettings[0] as SpeakerSetting).speakerGroup = secondaryGroup
    }

    /**
     * Decides whether the timer can be saved. It needs at least one target (lights, speakers,
     * blinds or air purifiers), a first interval whose startTimeHour is not -1, an onOff pair
     * other than start 0 with end 1, and a non-empty name. It may create endAction on the way, so
     * it also changes the task, and the result always reaches the fragment as EVENT_TIMER_ENABLED.
     */
    fun updateTimerEnabled(isFromUI: Boolean) {
        val lightSettings = smartTask.startAction?.lightSettings
        val hasLights = lightSettings != null && !lightSettings.isEmpty()
        var hasSpeakers = false
        // getSpeakerCount returns 0 whenever dataManager.isDirty is false, so speakers never count
        // in that case.
        if (getSpeakerCount() > 0) {
            hasSpeakers = true
        }
        var hasBlinds = false
        // Type 4 counts blinds from the end action, types 1 and 2 from the start action, and any
        // other type never counts blinds.
        if (smartTask.smartTaskType == 4) {
            if (smartTask.endAction == null) {
                smartTask.endAction = SmartTaskAction()
            }
            if (smartTask.endAction.blindSettings != null && !smartTask.endAction.blindSettings.isEmpty()) {
                hasBlinds = true
            }
        } else if (smartTask.smartTaskType == 2 || smartTask.smartTaskType == 1) {
            if (smartTask.startAction != null && smartTask.startAction.blindSettings != null && !smartTask.startAction.blindSettings
                    .isEmpty()
            ) {
                hasBlinds = true
            }
        }
        var hasAirPurifiers = false
        // Air purifiers are counted from the model's itemMap, not from the task's airSettings, so
        // they count even before updateSmartTaskActions has written them.
        if (editTimerFragmentModel.itemMap.size > 0) {
            hasAirPurifiers = true
        }
        var isValidTimeRange = false
        if (smartTask.triggerTimeInterval != null && smartTask.triggerTimeInterval.size > 0) {
            // Only the first interval is checked, and a start hour of -1 marks it as not set.
            if (smartTask.triggerTimeInterval[0].startTimeHour != -1) {
                isValidTimeRange = true
            }
        }
        var isDifferentEndTime = true
        // When no end action exists one is created, and the onOff pair is forced to start 1 and
        // end 0. This reads startAction.onOff, so startAction is expected to exist at this point.
        if (smartTask.endAction == null) {
            smartTask.endAction = SmartTaskAction()
            smartTask.startAction.onOff = 1
            smartTask.endAction.onOff = 0
            isDifferentEndTime = true
        } else if (smartTask.startAction != null && smartTask.startAction.onOff == 0 && smartTask.endAction.onOff == 1) {
            isDifferentEndTime = false
        }
        var isEmptyName = true
        if (smartTask.name != null && !smartTask.name.isEmpty()) {
            isEmptyName = false
        }
        // Example: one light, start hour 7, onOff pair 1 and 0, and the name "Morning" gives true.
        // The same timer with an empty name gives false and disables the save button.
        val enabled = ((hasLights || hasSpeakers || hasBlinds || hasAirPurifiers)
                && isValidTimeRange && isDifferentEndTime && !isEmptyName)
        // saveButton is dereferenced with !!, so this must run after the fragment has created its
        // save button.
        fragment.saveButton!!.isEnabled = enabled
        val data = Bundle()
        // Both branches send the same event key. Only IS_TIMER_ENABLED differs, and
        // IS_TIMER_EDITED passes isFromUI through so the fragment can tell a user edit from a
        // programmatic one.
        if (enabled) {
            data.putBoolean("IS_TIMER_ENABLED", true)
            data.putBoolean("IS_TIMER_EDITED", isFromUI)
            fragment.handleEvent(data, "EVENT_TIMER_ENABLED")
        } else {
            data.putBoolean("IS_TIMER_ENABLED", false)
            data.putBoolean("IS_TIMER_EDITED", isFromUI)
            fragment.handleEvent(data, "EVENT_TIMER_ENABLED")
        }
    }

    fun updateSmartTaskActions() {
        // Rebuilds the task's actions from the model. Lights are the accessoryMap values followed
        // by the sceneMap values, and speakerMap entries become BlindSetting items: label becomes
        // instanceId, minValue the start position and maxValue the end position.
        val updatedLights = ArrayList<SmartTaskLightSettings>()
        val accessories = editTimerFragmentModel.accessoryMap
        val filteredAirPurifiers = editTimerFragmentModel.itemMap
        val speakers = editTimerFragmentModel.speakerMap
        val scenes = editTimerFragmentModel.sceneMap
        updatedLights.addAll(accessories.values)
        updatedLights.addAll(scenes.values)
        // A missing startAction just skips the light assignment here. The type 4 and type 1
        // branches below still write to startAction without a check.
        if (smartTask.startAction != null) {
            smartTask.startAction.lightSettings = updatedLights
        }
        // Ensures the end action exists, because every branch below writes to it.
        if (smartTask.endAction == null) {
            smartTask.endAction = SmartTaskAction()
        }
        if (smartTask.startAction != null) {
            // Air settings are cleared on both actions first and rebuilt only when itemMap is
            // non-empty, so with no air purifiers selected both end up null.
            smartTask.startAction.airSettings = null
        }
        if (smartTask.endAction != null) {
            smartTask.endAction.airSettings = null
        }
        when (smartTask.smartTaskType) {
            // Type 4 forces both onOff values to 1 and keeps blinds only on the end action, at
            // their minValue positions. The end list becomes null when no blind is selected.
            4 -> {
                smartTask.startAction.onOff = 1
                val blindRangeValueList = ArrayList<BlindSetting>()
                for (rangeValue in speakers.values) {
                    if (rangeValue != null) {
                        val blindSetting = BlindSetting()
                        blindSetting.instanceId = rangeValue.label
                        blindSetting.currentPosition = rangeValue.minValue
                        blindRangeValueList.add(blindSetting)
                    }
                }
                smartTask.endAction.onOff = (1)
                if (!blindRangeValueList.isEmpty()) {
                    smartTask.endAction.blindSettings = blindRangeValueList
                } else {
                    smartTask.endAction.blindSettings = null
                }
                // The speaker and air steps run only when something is selected, so earlier
                // speaker settings stay untouched when the count is 0.
                if (getSpeakerCount() > 0) {
                    updateEndSpeakerSettings()
                }
                if (filteredAirPurifiers.size > 0) {
                    // Passing true forces fan level 10 on every start AirSetting before the end
                    // settings are filled.
                    updateStartAirSettings(true)
                    updateEndAirSettings()
                    return
                }
                return
            }
            2 -> {
                // Both lists are built first, then the onOff pair decides what each action keeps.
                // Example for blind b1 with min 20 and max 80: start 1 with end 0 gives start
                // [b1@20] and end [b1@80]; start 1 with end 1 gives [b1@20] to both; start 0 with
                // end 0 gives [b1@80] to both; start 0 with end 1 gives null to both.
                var blindRangeValueListTurnOn: ArrayList<BlindSetting>? = ArrayList()
                var blindRangeValueListTurnOff: ArrayList<BlindSetting>? = ArrayList()
                for (rangeValue in speakers.values) {
                    if (rangeValue != null) {
                        val blindSetting = BlindSetting()
                        blindSetting.instanceId = rangeValue.label
                        blindSetting.currentPosition = rangeValue.minValue
                        blindRangeValueListTurnOn!!.add(blindSetting)
                        val blindSetting1 = BlindSetting()
                        blindSetting1.instanceId = rangeValue.label
                        blindSetting1.currentPosition = rangeValue.maxValue
                        blindRangeValueListTurnOff!!.add(blindSetting1)
                    }
                }
                if (smartTask.startAction != null && smartTask.startAction.onOff == 0) {
                    if (smartTask.endAction != null && smartTask.endAction.onOff == 0) {
                        // Both actions then hold the same list instance of end positions.
                        blindRangeValueListTurnOn = blindRangeValueListTurnOff
                    } else {
                        blindRangeValueListTurnOn = null
                        blindRangeValueListTurnOff = null
                    }
                } else if (smartTask.endAction == null || smartTask.endAction.onOff != 0) {
                    // The end action reuses the start list instance, so both actions share the
                    // start positions.
                    blindRangeValueListTurnOff = blindRangeValueListTurnOn
                }
                if (smartTask.startAction != null) {
                    smartTask.startAction.blindSettings = blindRangeValueListTurnOn
                }
                if (smartTask.endAction != null) {
                    // Start and end get the same light list instance, so a change to one list
                    // after this is seen in the other.
                    smartTask.endAction.lightSettings = updatedLights
                    smartTask.endAction.blindSettings = blindRangeValueListTurnOff
                }
                if (getSpeakerCount() > 0) {
                    // Start speakers are set up only when start onOff is 1. This mirrors
                    // updateEndSpeakerSettings, but uses primaryGroup and the secondaryReset flag.
                    if (smartTask.startAction != null && smartTask.startAction.onOff == 1) {
                        val speakerSettings = ArrayList<SpeakerSetting>()
                        val primaryGroup = editTimerFragmentModel.primaryGroup
                        // operationType 3 replaces the group's players with the known players not
                        // yet in it, as in updateEndSpeakerSettings, and changes the model's
                        // primaryGroup.
                        if (primaryGroup.operationType == 3) {
                            primaryGroup.playerIds =
                                getPlayersNotIn(primaryGroup.playerIds)
                        }
                        if (primaryGroup.playerIds != null && primaryGroup.playerIds.size > 0) {
                            // With no start speaker settings a new one is created. Otherwise the
                            // group of the first existing setting is replaced and any further
                            // settings are left alone.
                            if (smartTask.startAction != null && (smartTask.startAction.speakerSettings == null || smartTask.startAction.speakerSettings.size <= 0)) {
                                val setting = SpeakerSetting()
                                if (editTimerFragmentModel.secondaryReset) {
                                    resetSpeakerGroup(primaryGroup)
                                }
                                setting.speakerGroup = primaryGroup
                                speakerSettings.add(setting)
                                smartTask.startAction.speakerSettings = speakerSettings
                            } else {
                                if (editTimerFragmentModel.secondaryReset) {
                                    resetSpeakerGroup(primaryGroup)
                                }
                                if (smartTask.startAction != null) {
                                    (smartTask.startAction.speakerSettings[0] as SpeakerSetting).speakerGroup =
                                        primaryGroup
                                }
                            }
                        } else if (smartTask.startAction != null && smartTask.startAction.speakerSettings != null && !smartTask.startAction.speakerSettings.isEmpty() && smartTask.startAction.speakerSettings.size > 0 && (smartTask.startAction.speakerSettings[0] as SpeakerSetting).speakerGroup != null && (smartTask.startAction.speakerSettings[0] as SpeakerSetting).speakerGroup.operationType == 3
                        ) {
                            (smartTask.startAction.speakerSettings[0] as SpeakerSetting).speakerGroup =
                                primaryGroup
                        } else if (smartTask.startAction != null) {
                            // If there are no players and no operationType 3 setting to keep, the
                            // start action gets an empty list.
                            smartTask.startAction.speakerSettings = speakerSettings
                        }
                    } else if (smartTask.startAction != null) {
                        // A start onOff other than 1 drops the start speaker settings entirely.
                        smartTask.startAction.speakerSettings = null
                    }
                    // End speakers are kept only when end onOff is 0. Otherwise they are set to
                    // null.
                    if (smartTask.endAction != null && smartTask.endAction.onOff == 0) {
                        updateEndSpeakerSettings()
                    } else if (smartTask.endAction != null) {
                        smartTask.endAction.speakerSettings = null
                    }
                }
                if (filteredAirPurifiers.size > 0) {
                    // If start onOff is 1, start air comes from the first value of each itemMap
                    // pair with fan levels left unchanged. The end either takes the second values
                    // (end onOff 0) or a new list holding the same AirSetting objects as the
                    // start.
                    if (smartTask.startAction != null && smartTask.startAction.onOff == 1) {
                        updateStartAirSettings(false)
                        // endAction cannot be null here, because it was created above.
                        if (smartTask.endAction.onOff == 0) {
                            updateEndAirSettings()
                            return
                        }
                        smartTask.endAction.airSettings =
                            ArrayList(smartTask.startAction.airSettings)
                        return
                    }
                    // If start onOff is not 1, the end gets the second values and the start gets a
                    // new list holding the same AirSetting objects.
                    updateEndAirSettings()
                    if (smartTask.startAction != null) {
                        smartTask.startAction.airSettings =
                            ArrayList(smartTask.endAction.airSettings)
                        return
                    }
                    return
                }
                return
            }
            1 -> {
                // Type 1 always writes a fixed pattern: blinds at minValue with onOff 1 on the
                // start, blinds at maxValue with onOff 0 on the end, and the same light list on
                // both. It expects startAction to exist.
                val blindRangeValueListTurnOn1 = ArrayList<BlindSetting>()
                val blindRangeValueListTurnOff1 = ArrayList<BlindSetting>()
                for (rangeValue in speakers.values) {
                    if (rangeValue != null) {
                        val blindSetting = BlindSetting()
                        blindSetting.instanceId = rangeValue.label
                        blindSetting.currentPosition = rangeValue.minValue
                        blindRangeValueListTurnOn1.add(blindSetting)
                        val blindSetting1 = BlindSetting()
                        blindSetting1.instanceId = rangeValue.label
                        blindSetting1.currentPosition = rangeValue.maxValue
                        blindRangeValueListTurnOff1.add(blindSetting1)
                    }
                }
                smartTask.startAction.blindSettings = blindRangeValueListTurnOn1
                smartTask.startAction.onOff = (1)
                smartTask.endAction.lightSettings = updatedLights
                smartTask.endAction.blindSettings = blindRangeValueListTurnOff1
                smartTask.endAction.onOff = (0)
                if (filteredAirPurifiers.size > 0) {
                    // Unlike type 4, fan levels are not forced here. Each action takes its own
                    // side of the itemMap pairs.
                    updateStartAirSettings(false)
                    updateEndAirSettings()
                    return
                }
                return
            }
        }
    }

    /**
     * Updates the smart task's end action (OFF actions) to contain the latest air purifier settings.
     */
    fun updateEndAirSettings() {
        // Takes the second value of each itemMap pair, in the map's iteration order. Each call
        // replaces the whole list, and endAction must already exist.
        smartTask.endAction.airSettings = (ArrayList())
        for (settingPair in editTimerFragmentModel.itemMap.values) {
            smartTask.endAction.airSettings.add(settingPair.second)
        }
    }

    /**
     * Updates the smart task's start action (ON actions) to contain the latest air purifier settings.
     */
    fun updateStartAirSettings(turnOn: Boolean) {
        // Takes the first value of each pair. With turnOn set, fanLevel 10 is written into the
        // model's own AirSetting before it is added, so the value stored in itemMap changes too.
        smartTask.startAction.airSettings = (ArrayList())
        for (settingPair in editTimerFragmentModel.itemMap.values) {
            if (turnOn) {
                settingPair.first.fanLevel = (10)
            }
            smartTask.startAction.airSettings.add(settingPair.first)
        }
    }

    fun convertTemperatures() {
        // Validation + conversion of temperature object
        val smartTask = smartTask
        // Clamps each light's color temperature to what its accessory supports, looking the
        // accessory up by instanceId. A temperature of -1 is skipped. copyLightState writes -1
        // when the light does not use a temperature.
        if (smartTask.startAction != null) {
            if (smartTask.startAction.lightSettings != null) {
                val startList: MutableList<SmartTaskLightSettings> =
                    smartTask.startAction.lightSettings
                for (action in startList) {
                    var colorTemperature = action.temperature
                    if (colorTemperature != -1) {
                        val accessory = dataManager.getAccessoryById(action.instanceId)
                        colorTemperature =
                            LightingUtils.clampColorTemp(colorTemperature, accessory)
                        action.temperature = (colorTemperature)
                    }
                }
            }
        }
        // For task types 1 and 2, updateSmartTaskActions gives both actions the same light list,
        // so the same entries are visited again here.
        if (smartTask.endAction != null) {
            if (smartTask.endAction.lightSettings != null) {
                val endList: MutableList<SmartTaskLightSettings> = smartTask.endAction.lightSettings
                for (action in endList) {
                    var colorTemperature = action.temperature
                    if (colorTemperature != -1) {
                        val accessory = dataManager.getAccessoryById(action.instanceId)
                        colorTemperature =
                            LightingUtils.clampColorTemp(colorTemperature, accessory)
                        action.temperature = (colorTemperature)
                    }
                }
            }
        }
    }

    fun addPlayer(
        players: RemoteEntry,
        speakerGroup: SpeakerGroup,
        showAlert: Boolean
    ): Boolean {
        // Returns true only when it shows the alert. With no household yet, the first player added
        // also sets the group's household to its token. If the name is already present, the
        // household stays empty.
        if (speakerGroup.houseHoldId == null || speakerGroup.houseHoldId.isEmpty()) {
            if (!speakerGroup.playerIds.contains(players.name)) {
                speakerGroup.playerIds.add(players.name)
                speakerGroup.houseHoldId = players.token
            }
        } else if (players.token == speakerGroup.houseHoldId) {
            if (!speakerGroup.playerIds.contains(players.name)) speakerGroup.playerIds.add(players.name)
        } else if (!showAlert) {
            fragment.showAlert(R.string.you_can_only_select_speakers)
            return true
        }
        return false
    }

    fun removePlayer(players: RemoteEntry, speakerGroup: SpeakerGroup) {
        // Removes the player by name. When the group is left empty and there are several
        // households, the household and music are cleared, so the next addPlayer can adopt any
        // household.
        speakerGroup.playerIds.remove(players.name)
        if (speakerGroup.playerIds.isEmpty() && (syladexManager as SyladexGroupManager).isMultipleHouseholds) {
            speakerGroup.houseHoldId = null
            speakerGroup.musicId = null
        }
        fragment.refreshView()
    }

    /**
     * Removes the unreachable players from the action's speaker group.
     */
    fun removeUnreachablePlayers(action: SmartTaskAction) {
        // Reads the group of the first speaker setting, so the action must have at least one. Ids
        // the manager can no longer find are removed from that group's own list, and the whole
        // setting is dropped when none remain.
        val playerIds =
            (action.speakerSettings[0] as SpeakerSetting).speakerGroup.playerIds
        val finalFilteredUnReachablePlayers =
            filterUnreachable(playerIds)
        playerIds.removeAll(finalFilteredUnReachablePlayers)
        if (playerIds.isEmpty()) {
            action.speakerSettings = null
        }
        fragment.refreshView()
    }

    fun getPlayersNotIn(playerIds: ArrayList<String>): ArrayList<String> {
        // Returns the ids of known players that are not in playerIds, in the manager's player
        // order. All known players are tagged with the first household key. Example: known players
        // A, B, C with playerIds [B] gives [A, C].
        val unWatchedPlayers = ArrayList<String>()
        val allPlayers = ArrayList<RemoteEntry>()
        val manager = syladexManager as SyladexGroupManager
        val players = manager.players
        val houseHoldKeys = manager.householdKeys
        // With no household keys, or with dataManager.isDirty false, no players are collected and
        // the result is empty whatever playerIds holds.
        if (!houseHoldKeys.isEmpty()) {
            if (dataManager.isDirty) {
                for (thePlayer in players) {
                    val p = RemoteEntry()
                    p.name = thePlayer.id
                    p.host = thePlayer.name
                    p.token = houseHoldKeys[0] as String
                    allPlayers.add(p)
                }
            }
        }
        if (!allPlayers.isEmpty()) {
            for (rp in allPlayers) {
                if (!playerIds.contains(rp.name)) {
                    unWatchedPlayers.add(rp.name)
                }
            }
        }
        return unWatchedPlayers
    }

    /**
     * Updates the view to indicate if any of the selected speakers are offline.
     */
    fun updateUnreachableSpeakers(
        speakerGroup: SpeakerGroup,
        isStartTask: Boolean,
        speakerSelectionListener: SpeakerListener
    ) {
        // Runs only for the start side. With no known players it calls onStarted and stops.
        val syladexManager = syladexManager as SyladexGroupManager
        val players: Array<Players>? = syladexManager.players
        if ((players == null || players.size == 0) && isStartTask) {
            speakerSelectionListener.onStarted()
            return
        }
        // For a task that has a positive instanceIdInt, counts the stored ids the manager cannot
        // find. The ON and OFF rows become visible only if at least one stored player is still
        // found.
        if (smartTask.instanceIdInt > 0 && isStartTask) {
            val filteredUnReachableAmount =
                filterUnreachable(speakerGroup.playerIds)
            val playerSize = filteredUnReachableAmount.size
            val playerList = ArrayList<String>()
            for (playerId in speakerGroup.playerIds) {
                if (syladexManager.findPlayer(playerId) != null) {
                    playerList.add(playerId)
                }
            }
            val isSpeakerConnected = playerList.size > 0
            var turningOnVisibility = View.GONE
            var turningOffVisibility = View.GONE
            if (isSpeakerConnected) {
                // Type 2 shows each row according to its own onOff value, type 4 shows only the ON
                // row, and other types show neither.
                if (smartTask.smartTaskType == 2) {
                    if (smartTask.startAction != null && smartTask.startAction.onOff == 1) {
                        turningOnVisibility = View.VISIBLE
                    }
                    if (smartTask.endAction != null && smartTask.endAction.onOff == 0) {
                        turningOffVisibility = View.VISIBLE
                    }
                } else if (smartTask.smartTaskType == 4) {
                    turningOnVisibility = View.VISIBLE
                }
            }
            // Example: group [A, B, C] with only A found gives a count of 2, the plural message,
            // and the ON row visible if the type and onOff values allow it. A count of 0 calls
            // onConnected.
            if (playerSize == 1) {
                speakerSelectionListener.onSpeakersUnreachable(
                    R.string.one_unreachable_speaker,
                    playerSize,
                    turningOnVisibility,
                    turningOffVisibility
                )
            } else if (playerSize > 1) {
                speakerSelectionListener.onSpeakersUnreachable(
                    R.string.speakers_are_unreachable_,
                    playerSize,
                    turningOnVisibility,
                    turningOffVisibility
                )
            } else {
                speakerSelectionListener.onConnected()
            }
        }
    }

    fun logTimerEdit(
        lightSettings: ArrayList<out SmartTaskLightSettings?>,
        originalLightSettings: ArrayList<out SmartTaskLightSettings?>?,
        eventType: Int
    ) {
        // Compares the edited lights with the originals by instanceId, ignoring case. Color counts
        // as changed only when the new color is non-null and differs ignoring case. Dimmer counts
        // as changed on any difference.
        var dimmerChanged = false
        var colorChanged = false
        var allMatched = false
        // The loop runs only when both lists have the same size, or when originals are null and
        // the new list is empty, in which case it has no iterations. Any size mismatch, or any
        // light with no matching original, marks both dimmer and color as changed.
        if ((originalLightSettings != null || lightSettings.isEmpty()) && (originalLightSettings == null || originalLightSettings.size == lightSettings.size)) {
            allMatched = true
            for (settings in lightSettings) {
                var missing = true
                for (originalSettings in originalLightSettings!!) {
                    if (settings != null && originalSettings != null && settings.instanceId != null
                        && settings.instanceId.equals(originalSettings.instanceId, ignoreCase = true)
                    ) {
                        if (settings.color != null && !settings.color.equals(originalSettings.color, ignoreCase = true)) {
                            colorChanged = true
                        }
                        if (settings.dimmer != originalSettings.dimmer) {
                            dimmerChanged = true
                        }
                        missing = false
                    }
                }
                if (missing) {
                    allMatched = false
                    break
                }
            }
        }
        if (!allMatched) {
            dimmerChanged = true
            colorChanged = true
        }
        var blindChanged: Boolean
        // Blinds are compared only when the dimmer has not changed. The start positions are
        // skipped for type 4, and the end positions are checked only if the start showed no change
        // and the initial end action has blind settings.
        if (!dimmerChanged) {
            if (smartTask.smartTaskType != 4) {
                blindChanged = hasBlindPositionChanged(
                    ArrayList(editTimerFragmentModel.speakerMap.values),
                    initialSmartTask.startAction?.blindSettings,
                    true
                )
            } else {
                blindChanged = false
            }
            if (!blindChanged && initialSmartTask.endAction != null && initialSmartTask.endAction.blindSettings != null) {
                blindChanged = hasBlindPositionChanged(
                    ArrayList(editTimerFragmentModel.speakerMap.values),
                    initialSmartTask.endAction.blindSettings,
                    false
                )
            }
        } else {
            blindChanged = false
        }
        val smartTaskType = smartTask.smartTaskType
        val task = initialSmartTask
        val name = task.name
        val editedTask = fragment.smartTask!!
        // The saved name is compared with the default name generated for the edited task, ignoring
        // case. Any other name marks the name as changed in the log model.
        val isDefaultName = name.equals(
            LightingUtils.getDefaultTaskName(editedTask, fragment.requireContext()),
            ignoreCase = true
        )
        val model = TimerLogModel(fragment.requireContext())
        // Event type 1115 is logged as 1223, and every other value as 1202.
        val logEvent = if (eventType == 1115) 1223 else 1202
        if (!isDefaultName || colorChanged || dimmerChanged || blindChanged) {
            if (!isDefaultName) {
                model.setName(1)
            }
            // Dimmer and blind changes share one value. A color change then calls the same setter
            // with 4, so color wins when both apply.
            if (dimmerChanged || blindChanged) {
                model.setBrighntness(2)
            }
            if (colorChanged) {
                model.setBrighntness(4)
            }
        }
        // Reads only the first interval, which must exist. A resource time of 1 logs sunrise and
        // any other non-zero value logs sunset. A zero offset is not logged, and if both start and
        // end are sun-based, the end values overwrite the start ones.
        if (editedTask.triggerTimeInterval[0].resourceStartTime != 0) {
            if (editedTask.triggerTimeInterval[0].resourceStartTime == 1) {
                model.setSunrise(1)
                if (editedTask.triggerTimeInterval[0].startTimeOffset != 0) {
                    model.setSunriseOffset("" + editedTask.triggerTimeInterval[0].startTimeOffset)
                }
            } else {
                model.setSunset(2)
                if (editedTask.triggerTimeInterval[0].startTimeOffset != 0) {
                    model.setSunsetOffset("" + editedTask.triggerTimeInterval[0].startTimeOffset)
                }
            }
        }
        if (editedTask.triggerTimeInterval[0].resourceEndTime != 0) {
            if (editedTask.triggerTimeInterval[0].resourceEndTime == 1) {
                model.setSunrise(1)
                if (editedTask.triggerTimeInterval[0].endTimeOffset != 0) {
                    model.setSunriseOffset("" + editedTask.triggerTimeInterval[0].endTimeOffset)
                }
            } else {
                model.setSunset(2)
                if (editedTask.triggerTimeInterval[0].endTimeOffset != 0) {
                    model.setSunsetOffset("" + editedTask.triggerTimeInterval[0].endTimeOffset)
                }
            }
        }
        // != calls equals, so the lists are compared element by element using the element type's
        // equals. A difference on either action marks speakers as used, and task's action is read
        // whenever the edited list is non-null.
        if (editedTask.endAction != null && editedTask.endAction.speakerSettings != null
            && editedTask.endAction.speakerSettings != task.endAction.speakerSettings
            || editedTask.startAction != null && editedTask.startAction.speakerSettings != null
            && editedTask.startAction.speakerSettings != task.startAction.speakerSettings
        ) {
            model.setSyladexInTimer(3)
        }
        // The end action is used for type 4 and for type 2 with start onOff 0. Every other case
        // uses the start action. Example: type 2 with start onOff 1 logs start-action data.
        model.setSyladexData(
            if (editedTask.smartTaskType != 4 && (editedTask.smartTaskType != 2
                        || editedTask.startAction == null || editedTask.startAction.onOff != 0)
            ) fragment.getSyladexLogData(editedTask.startAction)
            else fragment.getSyladexLogData(editedTask.endAction)
        )
        // Same rule as the speaker check above, applied to air settings.
        if (editedTask.endAction != null && editedTask.endAction.airSettings != null
            && editedTask.endAction.airSettings != task.endAction.airSettings
            || editedTask.startAction != null && editedTask.startAction.airSettings != null
            && editedTask.startAction.airSettings != task.startAction.airSettings
        ) {
            model.setAirInTimer(5)
        }
        model.setAirData(
            if (editedTask.smartTaskType != 4 && (editedTask.smartTaskType != 2
                        || editedTask.startAction == null || editedTask.startAction.onOff != 0)
            ) fragment.getAirLogData(editedTask.startAction)
            else fragment.getAirLogData(editedTask.endAction)
        )
        // The model is stored in the shared tracking state before the event is logged with it.
        TrackingState.getInstance().timerLogModel = model
        AnalyticsLogger.getInstance(fragment.requireContext()).logTimerEvent(logEvent, smartTaskType, 1, model)
    }

    fun getPlaylistOrFavoriteName(speakerGroup: SpeakerGroup): String? {
        var title: String? = null
        // operationType 1 looks up a playlist and 0 a favorite, both by musicId. Any other type,
        // or an id that is not found, returns null.
        if (speakerGroup.operationType == 1) {
            val playlist =
                (syladexManager as SyladexGroupManager).findPlaylist(speakerGroup.musicId)
            if (playlist != null) {
                title = playlist.name
            }
        } else if (speakerGroup.operationType == 0) {
            val favorite =
                (syladexManager as SyladexGroupManager).findFavorite(speakerGroup.musicId)
            if (favorite != null) {
                title = favorite.name
            }
        }
        return title
    }

    fun showBlindPositions(
        group: HSGroup,
        accessory: HSAccessory,
        blind: RangeValue,
        holder: BlindItemHolder
    ) {
        // Chooses which blind position rows to show and binds them. Percentages use toInt, which
        // truncates: 37.9 shows as "37%".
        val view = holder.onLabel
        val adapter = holder.adapter
        // Type 4 shows only the ON row, using the on_timer text with minValue.
        if (smartTask.smartTaskType == 4) {
            holder.setOnRowVisibility(View.VISIBLE)
            holder.setOffRowVisibility(View.GONE)
            view.text = String.format(
                (adapter.context as Context).resources.getString(R.string.on_timer),
                "${blind.minValue.toInt()}%"
            )
            holder.bindOnPosition(accessory, group, "BlindSateValue")
            return
        }
        // Type 2 follows the onOff pair: start 1 with end 0 shows both rows; start 1 alone shows
        // ON; end 0 alone shows OFF; otherwise both rows are hidden.
        if (smartTask.smartTaskType == 2) {
            if (smartTask.startAction != null && smartTask.startAction.onOff == 1) {
                if (smartTask.endAction != null && smartTask.endAction.onOff == 0) {
                    holder.setOnRowVisibility(View.VISIBLE)
                    holder.setOffRowVisibility(View.VISIBLE)
                    showOnPosition(blind.minValue, holder)
                    showOffPosition(blind.maxValue, holder)
                    holder.bindOnPosition(accessory, group, "ON_BlindSateValue")
                    holder.bindOffPosition(accessory, group)
                    return
                }
                holder.setOnRowVisibility(View.VISIBLE)
                holder.setOffRowVisibility(View.GONE)
                showOnPosition(blind.minValue, holder)
                holder.bindOnPosition(accessory, group, "ON_BlindSateValue")
                return
            }
            // Reached only when start onOff is not 1. The end action is expected to exist here,
            // which updateSmartTaskActions ensures.
            if (smartTask.endAction.onOff == 0) {
                holder.setOnRowVisibility(View.GONE)
                holder.setOffRowVisibility(View.VISIBLE)
                showOffPosition(blind.maxValue, holder)
                holder.bindOffPosition(accessory, group)
                return
            }
            holder.setOnRowVisibility(View.GONE)
            holder.setOffRowVisibility(View.GONE)
            return
        }
        // All other types show one ON row that holds both values, min then max, in the
        // on_off_timer text.
        holder.setOnRowVisibility(View.VISIBLE)
        holder.setOffRowVisibility(View.GONE)
        holder.bindOnPosition(accessory, group, "BlindSateValue")
        view.text = String.format(
            (adapter.context as Context).resources.getString(R.string.on_off_timer),
            "${blind.minValue.toInt()}%,",
            "${blind.maxValue.toInt()}%"
        )
    }

    fun filterUnreachable(unFilteredList: ArrayList<String>): ArrayList<String> {
        // Keeps the ids the manager cannot find, in input order. An empty input gives an empty
        // result.
        val filteredList = ArrayList<String>()
        for (name in unFilteredList) {
            if ((syladexManager as SyladexGroupManager).findPlayer(name) == null) {
                filteredList.add(name)
            }
        }
        return filteredList
    }

    fun showMusicPicker(speakerGroup: SpeakerGroup) {
        // With exactly one household, its key is stored on the group before the group is put into
        // the picker's arguments, so the picker receives it. With several households, the group's
        // current value is kept.
        val houseHoldKeys = (syladexManager as SyladexGroupManager).householdKeys
        if (houseHoldKeys.size == 1) {
            speakerGroup.houseHoldId = houseHoldKeys[0] as String
        }
        val fragmentManager = fragment.host.supportFragmentManager
        val newFragment = ChooseMusicFragment()
        val args = Bundle()
        args.putSerializable("SELECTED_MUSIC", speakerGroup)
        newFragment.setArguments(args)
        // The editing fragment is registered as the dialog's target with request code 0, and the
        // canonical class name serves as the dialog tag.
        newFragment.setTargetFragment(fragment, 0)
        newFragment.show(
            fragmentManager,
            ChooseMusicFragment::class.java.canonicalName
        )
    }

    fun showVolumeDialog(speakerGroup: SpeakerGroup) {
        // Passes the group and a fixed CALLED_FROM value to the volume dialog, with the editing
        // fragment as its target.
        val newFragment = VolumeFragment()
        val bundle = Bundle()
        bundle.putSerializable("SPEAKER_VOLUME", speakerGroup)
        bundle.putInt("CALLED_FROM", 10117)
        newFragment.setArguments(bundle)
        newFragment.setTargetFragment(fragment, 0)
        newFragment.show(
            fragment.host.supportFragmentManager,
            VolumeFragment::class.java.canonicalName
        )
    }

    fun onBlindSelected(
        isCheckedValue: Boolean, checkbox: CompoundButton,
        position: Int, airPurifierSelections: HashMap<String, SmartTaskLightSettings>,
        isSpeaker: Boolean, showAlert: Boolean
    ) {
        // isSpeaker picks a RangeValue from trackMap (kept in speakerMap by label). Otherwise a
        // light setting is taken from playlistMap and goes into the caller's
        // airPurifierSelections. Either may be null if the position has no entry, and then nothing
        // is added or removed.
        val blind: RangeValue?
        val addedAirPurifier: SmartTaskLightSettings?
        if (isSpeaker) {
            blind = editTimerFragmentModel.trackMap[position]
            addedAirPurifier = null
        } else {
            addedAirPurifier = editTimerFragmentModel.playlistMap[position]
            blind = null
        }
        if (isCheckedValue) {
            // && binds tighter than ||, so this blocks when showAlert is set and the count is
            // exactly 10, or whenever the count is exactly 20. A blocked check sends the limit
            // event, unchecks the box and returns before the task is rebuilt.
            if (showAlert && editTimerFragmentModel.totalCount() == 10 || editTimerFragmentModel.totalCount() == 20) {
                eventFragment.handleEvent(
                    null,
                    "EVENT_TIMER_MAX_ACC_LIMIT"
                )
                checkbox.isChecked = false
                return
            } else if (isSpeaker) {
                // Entries are added only if absent, so a second check of the same label keeps the
                // first RangeValue.
                if (blind != null && editTimerFragmentModel.speakerMap.get(blind.label) == null) {
                    editTimerFragmentModel.speakerMap.put(blind.label, blind)
                }
            } else {
                if (addedAirPurifier != null) {
                    putSettingIfAbsent(addedAirPurifier, airPurifierSelections)
                }
            }
        } else {
            if (isSpeaker) {
                if (blind != null) {
                    // Unchecking removes the entry by label or instanceId, and only if it is
                    // present.
                    if (editTimerFragmentModel.speakerMap.get(blind.label) != null && !editTimerFragmentModel.speakerMap.isEmpty()) {
                        editTimerFragmentModel.speakerMap.remove(blind.label)
                    }
                }
            } else {
                if (addedAirPurifier != null) {
                    if (airPurifierSelections.get(addedAirPurifier.instanceId) != null && !airPurifierSelections.isEmpty()) {
                        airPurifierSelections.remove(addedAirPurifier.instanceId)
                    }
                }
            }
        }
        // Order matters: the task is rebuilt from the model first, so updateTimerEnabled judges
        // the new actions before the view refreshes.
        updateSmartTaskActions()
        updateTimerEnabled(true)
        fragment.refreshView()
    }

    fun toggleSelection(position: Int, items: List<SelectionState>) {
        // Flips the item at position and clears every item with a different id, so at most one id
        // stays selected. Example: ids [5, 7, 9] with none selected: position 1 selects 7 and sets
        // selectedId to 7. The same call again deselects it and sets -1. position must be within
        // items.
        for (item in items) {
            val selectedId = items[position].id
            val id = item.id
            if (selectedId == id) {
                val wasSelected = item.isSelected
                item.isSelected = !wasSelected
                if (wasSelected) {
                    editTimerFragmentModel.selectedId = -1
                } else {
                    editTimerFragmentModel.selectedId = id
                }
            } else {
                item.isSelected = false
            }
        }
        fragment.refreshView()
    }

    fun onSpeakerSelectionChanged(
        isChecked: Boolean, players: RemoteEntry,
        speakerSelectionListener: LightListener
    ) {
        // Adds or removes the player in both speaker groups, then recomputes the save state and
        // refreshes. It does not rebuild the task's speaker settings itself.
        val speakerSelectionModel = editTimerFragmentModel
        val smartTask = smartTask
        if (isChecked) {
            var primaryVisibility = View.GONE
            var secondaryVisibility = View.GONE
            // Only type 2 shows the primary and secondary speaker rows, each according to its own
            // onOff value.
            if (smartTask.smartTaskType == 2) {
                if (smartTask.startAction != null && smartTask.startAction.onOff == 1) {
                    primaryVisibility = View.VISIBLE
                }
                if (smartTask.endAction != null && smartTask.endAction.onOff == 0) {
                    secondaryVisibility = View.VISIBLE
                }
            }
            val primaryGroup = speakerSelectionModel.primaryGroup
            var showAlert = addPlayer(players, primaryGroup, false)
            val secondaryGroup = speakerSelectionModel.secondaryGroup
            // The secondary call receives the primary call's result, so a household clash shows
            // the alert at most once.
            addPlayer(players, secondaryGroup, showAlert)
            speakerSelectionListener.onColorChanged(
                primaryVisibility,
                secondaryVisibility
            )
        } else {
            val primaryGroup = speakerSelectionModel.primaryGroup
            removePlayer(players, primaryGroup)
            val secondaryGroup = speakerSelectionModel.secondaryGroup
            removePlayer(players, secondaryGroup)
            // Once no speakers remain for the current type, speaker settings are dropped from both
            // actions.
            if (getSpeakerCount() == 0) {
                if (smartTask.startAction != null) {
                    smartTask.startAction.speakerSettings = null
                }
                if (smartTask.endAction != null) {
                    smartTask.endAction.speakerSettings = null
                }
            }
            speakerSelectionListener.onReset()
        }
        updateTimerEnabled(true)
        fragment.refreshView()
    }

    fun ifSpeakerConfiguredFromSyladex(): Boolean {
        // Checks that every speaker group in use has music, or is exempted by its reset flag or
        // operationType 3. Type 4 checks only the secondary group. Type 2 checks primary when
        // start onOff is 1 and secondary when end onOff is 0. All other types pass. Example: type
        // 2 with start 1, a primary group with players and no music, and no reset gives false.
        val speakerSelectionModel = editTimerFragmentModel
        val smartTask = smartTask
        val primaryGroup = speakerSelectionModel.primaryGroup
        val secondaryGroup = speakerSelectionModel.secondaryGroup
        if (smartTask.smartTaskType == 4) {
            return isSpeakerGroupValid(secondaryGroup, editTimerFragmentModel.tertiaryReset)
        } else if (smartTask.smartTaskType == 2) {
            val on = if (smartTask.startAction != null && smartTask.startAction.onOff == 1) {
                isSpeakerGroupValid(primaryGroup, editTimerFragmentModel.secondaryReset)
            } else {
                true
            }
            val off = if (smartTask.endAction != null && smartTask.endAction.onOff == 0) {
                isSpeakerGroupValid(secondaryGroup, editTimerFragmentModel.tertiaryReset)
            } else {
                true
            }
            if (!on || !off) {
                return false
            }
        }
        return true
    }

    fun getSpeakerCount(): Int {
        val speakerSelectionModel = editTimerFragmentModel
        // Always 0 while dataManager.isDirty is false. Otherwise it counts the secondary group,
        // except type 2, which gives 0 with no start action and the primary group's size when
        // start onOff is 1. Example: type 2, start onOff 0, two secondary players gives 2.
        if (dataManager.isDirty) {
            val speakerGroup = speakerSelectionModel.secondaryGroup
            var speakerCount = speakerGroup.playerIds.size
            if (smartTask.smartTaskType == 2) {
                if (smartTask.startAction == null) speakerCount = 0 else {
                    if (smartTask.startAction.onOff == 1) {
                        speakerCount = speakerSelectionModel.primaryGroup.playerIds.size
                    }
                }
            }
            return speakerCount
        } else return 0
    }

    fun checkTimeValidity(): Boolean {
        // Type 4 is never time-valid, and timeValid is stored as false.
        if (smartTask.smartTaskType == 4) {
            timeValid = false
            return false
        }
        val smartTaskTimes = smartTask.triggerTimeInterval
        if (smartTaskTimes != null && !smartTaskTimes.isEmpty()) {
            // Each interval overwrites timeValid, so the last interval decides. The sunrise and
            // sunset flags and the offsets always come from the first interval.
            for (smartTaskTime in smartTaskTimes) {
                val startIsSunrise = smartTaskTimes[0].resourceStartTime == 1
                val startIsSunset = smartTaskTimes[0].resourceStartTime == 2
                val endIsSunrise = smartTaskTimes[0].resourceEndTime == 1
                val endIsSunset = smartTaskTimes[0].resourceEndTime == 2
                val currentTh = smartTaskTime.startTimeHour
                val currentTm = smartTaskTime.startTimeMinute
                // A sun-event start or end time returns the earlier timeValid unchanged, without
                // checking.
                if (LightingUtils.isSunEventTime(currentTh, currentTm)) {
                    return timeValid
                }
                // Times are formatted in the device's 12- or 24-hour style, and the same style is
                // passed to addMinutesToTime and isSameTimeOfDay so they can read the strings.
                var offsetCorrectVal = if (use24Hour) {
                    LightingUtils.formatTime24(currentTh, currentTm)
                } else {
                    LightingUtils.formatTime12(currentTh, currentTm)
                }
                var offsetCorrectValOne: String = ""
                if (smartTask.smartTaskType == 2 || smartTask.smartTaskType == 1) {
                    val oneth = smartTaskTime.endTimeHour
                    val onetm = smartTaskTime.endTimeMinute
                    if (LightingUtils.isSunEventTime(oneth, onetm)) {
                        return timeValid
                    }
                    // The end time is formatted only for types 1 and 2 when both its hour and
                    // minute are set. Otherwise it stays empty.
                    if (oneth > -1 && onetm > -1) {
                        if (use24Hour) {
                            offsetCorrectValOne = LightingUtils.formatTime24(oneth, onetm)
                        } else {
                            offsetCorrectValOne = LightingUtils.formatTime12(oneth, onetm)
                        }
                    }
                }
                // && binds tighter than ||, so a sunset start applies its offset even when the
                // formatted time is empty. A sunrise start needs a non-empty time. A zero offset
                // is never applied.
                if ((offsetCorrectVal.length > 0 && startIsSunrise || startIsSunset)
                    && smartTask.triggerTimeInterval[0].startTimeOffset != 0
                ) {
                    offsetCorrectVal = LightingUtils.addMinutesToTime(
                        smartTask.triggerTimeInterval[0].startTimeOffset,
                        offsetCorrectVal,
                        use24Hour
                    )
                }
                if ((offsetCorrectValOne.length > 0 && endIsSunrise || endIsSunset)
                    && smartTask.triggerTimeInterval[0].endTimeOffset != 0
                ) {
                    offsetCorrectValOne = LightingUtils.addMinutesToTime(
                        smartTask.triggerTimeInterval[0].endTimeOffset,
                        offsetCorrectValOne,
                        use24Hour
                    )
                }
                // The end string comes first and the start string second. A true result keeps the
                // timer valid only under the type rules below, and a false result makes it
                // invalid.
                if (LightingUtils.isSameTimeOfDay(
                        fragment.requireContext(),
                        use24Hour,
                        offsetCorrectValOne,
                        offsetCorrectVal,
                        smartTask
                    )
                ) {
                    if (smartTask.smartTaskType == 2) {
                        val startAction = smartTask.startAction
                        val endAction = smartTask.endAction
                        var valid = true
                        // For type 2 the timer is valid only with start onOff 1 and end onOff 0,
                        // or with no end action at all. Example: start 1 with end 1 gives false.
                        // Types other than 1 and 2 leave timeValid as it was.
                        if ((startAction == null || startAction.onOff != 1 || endAction == null || endAction.onOff != 0)
                            && smartTask.endAction != null
                        ) {
                            valid = false
                        }
                        timeValid = valid
                    } else if (smartTask.smartTaskType == 1) {
                        timeValid = true
                    }
                } else {
                    timeValid = false
                }
            }
        }
        return timeValid
    }

    companion object {
        @JvmStatic
        fun showColorIcon(holder: LightItemHolder, color: String) {
            // The background carries the color itself and the image draws the overlay on top.
            val view = holder.colorIcon
            view.background = ColorDrawables.fromColor(color)
            view.setImageDrawable(ColorDrawables.getOverlay(holder.adapter.context as Context))
        }

        @JvmStatic
        fun setHeader(holder: FanActionHolder, textRes: Int, dividerVisibility: Int) {
            // A resource id of 0 hides the header label. The divider visibility is applied as
            // passed in either case.
            if (textRes == 0) {
                holder.headerLabel.visibility = View.GONE
            } else {
                holder.headerLabel.visibility = View.VISIBLE
                holder.headerLabel.setText(textRes)
            }
            holder.headerDivider.visibility = dividerVisibility
        }

        @JvmStatic
        fun bindAirPurifier(holder: FanActionHolder, setting: AirSetting) = showAirPurifierState(holder, setting)

        @JvmStatic
        fun showAirPurifierState(holder: FanActionHolder, setting: AirSetting) {
            // A fan level of 0 shows the off toggle and hides the fan-level row. Any other level
            // shows "on" plus either "auto" or the truncated progress value; for example, 3.7
            // shows as "3".
            if (setting.fanLevel == 0) {
                holder.toggleIcon.setImageResource(R.drawable.toggle_off)
                val context = holder.adapter.context as Context
                holder.stateLabel.text = String.format(
                    context.getString(R.string.turn_air_purifier),
                    context.getString(R.string.off_lowercase)
                )
                holder.fanLevelContainer.visibility = View.GONE
                return
            }
            holder.toggleIcon.setImageResource(R.drawable.toggle_on)
            val context = holder.adapter.context as Context
            holder.stateLabel.text = String.format(
                context.getString(R.string.turn_air_purifier),
                context.getString(R.string.on_lowercase)
            )
            holder.fanLevelContainer.visibility = View.VISIBLE
            if (setting.isAutoModeEnabled) {
                holder.fanLevelLabel.text = String.format(
                    context.getString(R.string.fan_level_),
                    context.getString(R.string.auto_lowercase)
                )
                return
            }
            setting.fanSettingProgress
            DebugLogger.trace()
            val fanLevel = setting.fanSettingProgress.toInt()
            holder.fanLevelLabel.text = String.format(
                context.getString(R.string.fan_level_),
                fanLevel.toString()
            )
        }

        /**
         * Copies the current state of the accessory's first light into the timer light settings.
         */
        @JvmStatic
        fun copyLightState(settings: SmartTaskLightSettings, accessory: HSAccessory) {
            // A null light list leaves the settings unchanged. Color and dimmer are always copied
            // from the first light. Color type 1 keeps hue and saturation, type 2 keeps the
            // temperature only when TEMP_PICKER is enabled, and every unused value is set to -1.
            if (accessory.lightList != null) {
                val light = accessory.lightList[0] as Light
                settings.setColor(light.actualColor)
                settings.setDimmer(light.dimmer)
                if (light.selectedColorType == 1) {
                    settings.setHue(light.currentHue)
                    settings.setSaturation(light.currentSaturation)
                    settings.setTemperature(-1)
                    return
                }
                if (FeatureFlag.TEMP_PICKER.enabled && light.selectedColorType == 2) {
                    settings.setHue(-1)
                    settings.setSaturation(-1)
                    settings.setTemperature(light.colorTemperature)
                    return
                }
                settings.setHue(-1)
                settings.setSaturation(-1)
                settings.setTemperature(-1)
            }
        }

        /**
         * Hides the divider when the next item has the same type or this is the last item.
         */
        @JvmStatic
        fun updateDivider(type: Int, listener: PositionListener, position: Int, list: List<GroupSet>) {
            // Only sets the divider to invisible and otherwise does not call the listener, so the
            // holder keeps its previous visibility. Example: types [1, 2, 2]: position 1 hides it,
            // position 0 leaves it alone, and position 2, the last one, hides it.
            if (position < list.size - 1) {
                if (list[position + 1].type == type) {
                    listener.setDividerVisibility(View.INVISIBLE)
                    return
                }
            } else if (position == list.size - 1) {
                listener.setDividerVisibility(View.INVISIBLE)
            }
        }

        @JvmStatic
        fun setLightIconVisibility(
            holder: LightItemHolder,
            dimmerVisibility: Int,
            temperatureVisibility: Int,
            colorVisibility: Int
        ) {
            // Each visibility is applied as given, with no check.
            holder.dimmerIcon.visibility = dimmerVisibility
            holder.temperatureIcon.visibility = temperatureVisibility
            holder.colorIcon.visibility = colorVisibility
        }

        @JvmStatic
        fun setOutletIconVisibility(holder: OutletItemHolder, onVisibility: Int, offVisibility: Int) {
            // The secondary icon is always hidden, whatever the other two show.
            holder.onStateIcon.visibility = onVisibility
            holder.offStateIcon.visibility = offVisibility
            holder.secondaryIcon.visibility = View.GONE
        }

        @JvmStatic
        fun putSettingIfAbsent(
            settings: SmartTaskLightSettings,
            selections: HashMap<String, SmartTaskLightSettings>
        ) {
            // The map is keyed by instanceId, and an existing entry is kept, so the first setting
            // added for an id wins.
            if (selections[settings.instanceId] == null) {
                val instanceId = settings.instanceId
                selections[instanceId] = settings
            }
        }

        @JvmStatic
        fun getOrCreateAirSetting(setting: AirSetting?, accessory: HSAccessory, fanLevel: Int): AirSetting {
            // A non-null setting is returned as it is and fanLevel is ignored. A new setting takes
            // the accessory's instanceId and the given fanLevel.
            var airSetting = setting
            if (airSetting == null) {
                airSetting = AirSetting()
                airSetting.setInstanceId(accessory.instanceId)
                airSetting.setFanLevel(fanLevel)
            }
            return airSetting
        }

        /**
         * Returns true when the selected blinds differ from the saved blind settings,
         * comparing the start (ON) or end (OFF) positions.
         */
        @JvmStatic
        fun hasBlindPositionChanged(
            selectedBlinds: ArrayList<out RangeValue?>,
            blindSettings: ArrayList<out BlindSetting?>?,
            isStart: Boolean
        ): Boolean {
            // Same structure as the light comparison in logTimerEdit. Null settings with no
            // selected blinds give false. A size mismatch, or a selected blind with no matching
            // instanceId, gives true. Matching is case-insensitive, and positions are compared for
            // exact equality. Example: b1 with min 20 and max 80 against [b1 at 20] gives false
            // for start and true for end.
            if ((blindSettings != null || selectedBlinds.isEmpty()) && (blindSettings == null || blindSettings.size == selectedBlinds.size)) {
                var changed = false
                for (blind in selectedBlinds) {
                    var missing = true
                    for (setting in blindSettings!!) {
                        if (blind != null && setting != null) {
                            val instanceId = blind.label
                            if (instanceId != null && instanceId.equals(setting.instanceId, ignoreCase = true)) {
                                if (if (isStart) blind.minValue != setting.currentPosition else blind.maxValue != setting.currentPosition) {
                                    changed = true
                                }
                                missing = false
                            }
                        }
                    }
                    if (missing) {
                        return true
                    }
                }
                return changed
            }
            return true
        }

        @JvmStatic
        fun showOffPosition(position: Float, holder: BlindItemHolder) {
            val adapter = holder.adapter
            val view = holder.offLabel
            // Only exact 100 and 0 get the fixed down and up texts. Any other value is truncated
            // into the percent text, so 99.9 shows as "99%".
            if (position == 100.0f) {
                view.text = (adapter.context as Context).getString(R.string.off_time_down)
                return
            }
            if (position == 0.0f) {
                view.text = (adapter.context as Context).getString(R.string.off_time_up_)
                return
            }
            view.text = String.format(
                (adapter.context as Context).resources.getString(R.string.off_time_do),
                "${position.toInt()}%"
            )
        }

        @JvmStatic
        fun showOnPosition(position: Float, holder: BlindItemHolder) {
            val adapter = holder.adapter
            val view = holder.onLabel
            // Same rule as showOffPosition, using the ON-row texts and label.
            if (position == 100.0f) {
                view.text = (adapter.context as Context).getString(R.string.on_time_down)
                return
            }
            if (position == 0.0f) {
                view.text = (adapter.context as Context).getString(R.string.on_time_up_)
                return
            }
            view.text = String.format(
                (adapter.context as Context).resources.getString(R.string.on_time_do),
                "${position.toInt()}%"
            )
        }

        /**
         * This function is used to validate the speaker data.
         */
        @JvmStatic
        fun isSpeakerGroupValid(
            speakerGroup: SpeakerGroup,
            isSecondaryReset: Boolean
        ): Boolean {
            // A group with no players is always valid. A group with players is invalid only when
            // it has no music id, its reset flag is off, and its operationType is not 3.
            if (!speakerGroup.playerIds.isEmpty()) {
                if ((speakerGroup.musicId == null || speakerGroup.musicId.isEmpty())
                    && !isSecondaryReset && speakerGroup.operationType != 3
                ) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun resetSpeakerGroup(speakerGroup: SpeakerGroup) {
            // Sets fixed music, operation, volume and shuffle values. The player list and
            // household are left untouched, so the group keeps its speakers.
            speakerGroup.musicId = null
            speakerGroup.operationType = 2
            speakerGroup.volume = 10
            speakerGroup.shuffle = 0
        }
    }
}
