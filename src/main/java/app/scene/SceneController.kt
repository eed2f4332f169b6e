/*
 * Drives a scene editor where the user picks lights, blinds, plugs, air purifiers and speakers for
 * a scene, then writes their current states into the Scene object. One class serves three roles,
 * and the constructor chooses which. In the editor role, the check handlers edit the id lists in a
 * SpeakerSessionState and refresh the fragment, createAccessoryTypes builds the sections that are
 * shown, and syncAndBuild decides whether devices must first join the super group before
 * saveSceneSettings runs. When some must, a second instance in the updater role registers a local
 * broadcast receiver, asks the gateway to add one accessory at a time in checkAccessories, and
 * reports a status for each device back to its view. The third role only holds the views of a
 * passcode screen.
 */
package app.scene

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.selravik.tradfri.lighting.home.activity.WelcomeActivity
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.AirSetting
import com.selravik.tradfri.lighting.ipso.Blind
import com.selravik.tradfri.lighting.ipso.BlindSetting
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.HSGroup
import com.selravik.tradfri.lighting.ipso.IPSODevice
import com.selravik.tradfri.lighting.ipso.Light
import com.selravik.tradfri.lighting.ipso.LightSetting
import com.selravik.tradfri.lighting.ipso.Plug
import com.selravik.tradfri.lighting.ipso.PlugSetting
import com.selravik.tradfri.lighting.ipso.Scene
import com.selravik.tradfri.lighting.ipso.SpeakerGroup
import com.selravik.tradfri.lighting.ipso.SpeakerSetting
import com.selravik.tradfri.lighting.ipso.Stv
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.model.DeviceDetail
import com.selravik.tradfri.lighting.shared.model.DevicesNotInSuperGroupModel
import com.selravik.tradfri.lighting.shared.model.SyladexSpeaker
import com.selravik.tradfri.lighting.shared.model.SuperGroupConfigurationLogModel
import com.selravik.tradfri.syladex.controlapi.groups.Players
import app.callbacks.PlaybackCallbacks
import app.data3.AppComponent
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.receiver.AppEventReceiver
import app.scene.ui.CheckChangeListener
import app.scene.ui.SceneAccessoriesDialogListener
import app.state2.ToggleState
import app.util4.AccessoryUtils
import state.DeviceEntry
import state.RemoteEntry
import state.ScheduleState
import state.SpeakerSessionState
import app.scene.ui.ChooseMusicFragment
import app.scene.ui.SceneAccessoriesFragment
import status.AccessoryUpdateStatus
import app.analytics.AnalyticsLogger
import app.analytics.Logger2


import java.util.ArrayList
import java.util.LinkedHashSet

class SceneController {

    // Selects which role this instance plays; the fields below hold different values per role.
    @JvmField
    val type: Int

    /**
     * Role 2 holds the SceneAccessoriesFragment, role 1 the PlaybackCallbacks view, and role 5 the
     * go-to Button. Methods read these untyped fields with as casts, so a method called on an
     * instance of the wrong role throws ClassCastException.
     */
    @JvmField
    var owner: Any? = null
    /**
     * Role 2 holds the Scene being edited, role 1 the last AccessoryUpdateStatus with status 1
     * that checkAccessories produced, and role 5 the copy icon.
     */
    @JvmField
    var scene: Any? = null
    /**
     * Role 2 holds the GatewayRepository, role 1 the growing list of AccessoryUpdateStatus
     * results, and role 5 the refresh image.
     */
    @JvmField
    var target: Any? = null
    /**
     * Role 2 holds the speaker manager, which is cast both to AppComponent and to
     * SyladexGroupManager. Role 1 holds the GatewayController, and role 5 the regenerate layout.
     */
    @JvmField
    var manager: Any? = null
    /**
     * Role 2 holds the AppDataManager, read for preferences in showClearQueueDialog. Role 1 holds
     * the GatewayRepository used to look up accessories, and role 5 the code text.
     */
    @JvmField
    var source: Any? = null
    /**
     * Role 2 holds the SpeakerSessionState with the selected-id lists and the built sections. Role
     * 1 holds the super group, and role 5 the status text.
     */
    @JvmField
    var group: Any? = null
    /**
     * Role 2 holds the GatewayController. Role 1 holds the pending instance ids, which start sets
     * and checkAccessories empties. Role 5 holds the timer text.
     */
    @JvmField
    var items: Any? = null
    /**
     * Role 1 holds the AppEventReceiver registered in start, which checkAccessories unregisters
     * when done. Role 5 holds the last TextView, which has no accessor here.
     */
    @JvmField
    var pending: Any? = null

    companion object {

        @JvmStatic
        fun sizeOf(list: ArrayList<*>?): Int {
            // Lets updateButtonState count a missing id list as empty: null gives 0, otherwise the
            // list's size.
            return if (list != null) {
                list.size
            } else {
                0
            }
        }
    }

    /**
     * When isChecked is false the speaker's player id is added; when true it is removed. The first
     * speaker added fixes the group's household from speaker.token. A speaker from another
     * household is refused with a message and leaves the group unchanged. Example: household null,
     * tap a speaker with token H1 → ids [p1], household H1; tapping a speaker of H2 then only
     * shows the message.
     */
    fun onSpeakerToggled(isChecked: Boolean, speaker: RemoteEntry) {
        val scGroup = group as SpeakerSessionState
        val frag = owner as SceneAccessoriesFragment
        if (!isChecked) {
            // The session state must already hold a speaker group; the !! throws otherwise.
            val speakerGroup = scGroup.speakerGroup!!
            if (speakerGroup.getHouseHoldId() == null) {
                speakerGroup.getPlayerIds().add(speaker.name)
                speakerGroup.setHouseHoldId(speaker.token)
            } else if (speaker.token == speakerGroup.getHouseHoldId()) {
                speakerGroup.getPlayerIds().add(speaker.name)
            } else {
                frag.showMessageDialog(R.string.you_can_only_select_speakers)
            }
            // Every add branch recounts the selection and redraws the list, including the refused
            // case.
            updateButtonState()
            frag.refreshAdapter()
            return
        }
        val speakerGroup = scGroup.speakerGroup!!
        speakerGroup.getPlayerIds().remove(speaker.name)
        // The household and music id are cleared only when the last player goes and several
        // households exist, so the next pick can come from any of them. With one household both
        // are kept.
        if (speakerGroup.getPlayerIds().size == 0 && (manager as SyladexGroupManager).hasMultipleHouseholds()) {
            speakerGroup.setHouseHoldId(null)
            speakerGroup.setMusicId(null)
        }
        updateButtonState()
        frag.refreshAdapter()
    }

    /**
     * Shared by the check handlers: change the list, recount, redraw. A null list leaves
     * everything untouched, with no refresh either.
     */
    fun removeId(id: Int, list: ArrayList<Int>?) {
        if (list != null) {
            // Boxing the id makes ArrayList.remove remove by value rather than by index; only the
            // first equal element goes.
            list.remove(Integer.valueOf(id))
            updateButtonState()
            (owner as SceneAccessoriesFragment).refreshAdapter()
        }
    }

    /**
     * There is no duplicate check. Adding an id already present stores it twice, and
     * updateButtonState counts both copies.
     */
    fun addId(id: Int, list: ArrayList<Int>?) {
        if (list != null) {
            list.add(id)
            updateButtonState()
            (owner as SceneAccessoriesFragment).refreshAdapter()
        }
    }

    /**
     * Gives each pending id a status: 2 when the repository reports the accessory broken, 4 when
     * the super group's link already lists it, 1 otherwise. Each id is recorded in results and
     * dropped from pending. At the first status 1 the method stores that status in scene, tells
     * the view, asks the gateway controller to add the accessory to the super group, and returns;
     * the loop only continues on a later call. Example: pending [5, 8] with 8 broken → 8 gets 2,
     * then 5 gets 1 and a request is sent.
     */
    fun checkAccessories() {
        val view = owner as PlaybackCallbacks
        @Suppress("UNCHECKED_CAST")
        val results = target as ArrayList<AccessoryUpdateStatus>
        val superGroup = group as HSGroup
        @Suppress("UNCHECKED_CAST")
        val pending = items as ArrayList<Int>
        // Walking from the end means removeAt(index) never shifts ids that have not been visited
        // yet.
        for (index in pending.size - 1 downTo 0) {
            val instanceId = pending[index]
            // A null accessory is not treated as broken; it falls through to the membership check.
            val accessory = (source as GatewayRepository).getAccessory(Integer.toString(instanceId))
            val updateStatus = AccessoryUpdateStatus()
            updateStatus.status = 0
            updateStatus.instanceId = instanceId
            if (accessory != null && accessory.isBroken()) {
                updateStatus.status = 2
            } else if (superGroup.getAccessoryLink().getHsLink().getInstanceIDs().contains(instanceId)) {
                updateStatus.status = 4
            } else {
                updateStatus.status = 1
            }
            results.add(updateStatus)
            pending.removeAt(index)
            if (updateStatus.status == 1) {
                scene = updateStatus
                view.onPlay()
                (manager as GatewayController).setGroupOption(instanceId, superGroup.getInstanceIdInt(), null)
                return
            }
        }
        // In this role the field pending holds the receiver stored by start, while items holds the
        // id list.
        val receiver = this.pending as AppEventReceiver
        (receiver.payload as LocalBroadcastManager).unregisterReceiver(receiver)
        // Reached only once pending is empty: the receiver is released and the view receives every
        // status gathered across all calls.
        view.hideSpinner()
        view.onDevicesChanged(results)
    }

    /**
     * Rebuilds each per-kind settings list of the scene from the editor's accessory copies. The
     * ids in state.speakers become light settings, state.groups blind settings, state.scenes air
     * settings and state.devices plug settings. An id with no copy in the built sections
     * (findAccessory returns null) is skipped. The speaker setting is merged last, then the
     * hosting activity is told the scene changed.
     */
    fun saveSceneSettings() {
        val scene = this.scene as Scene
        val lightSettings = ArrayList<LightSetting>()
        val blindSettings = ArrayList<BlindSetting>()
        val plugSettings = ArrayList<PlugSetting>()
        val speakerSettings = ArrayList<SpeakerSetting>()
        val airSettings = ArrayList<AirSetting>()
        val state = group as SpeakerSessionState
        // Every light accessory must have at least one Light; its first entry supplies all the
        // values saved.
        for (id in state.speakers!!) {
            val accessory = findAccessory(id as Int)
            if (accessory != null) {
                val setting = LightSetting()
                setting.setInstanceId(accessory.getInstanceId())
                val light = accessory.getLightList()[0] as Light
                setting.setOnOff(light.getOnOff())
                val actualColor = light.getActualColor()
                val currentHue = light.getCurrentHue()
                val currentSaturation = light.getCurrentSaturation()
                val selectedColorType = light.getSelectedColorType()
                // Exactly one colour source is kept. A colour of "0" or empty clears only the
                // colour. Colour type 1 keeps hue and saturation. A type other than 2 with
                // temperature 0 or any colour keeps the colour and marks hue and saturation -1.
                // Anything else keeps the temperature. Example: type 2, temperature 370 → hue -1,
                // saturation -1, colour null, temperature 370.
                if (actualColor != null && (actualColor == "0" || actualColor == "")) {
                    setting.setColor(null)
                } else if (selectedColorType == 1) {
                    setting.setHue(currentHue)
                    setting.setSaturation(currentSaturation)
                    setting.setColor(null)
                    setting.setColorTemperature(0)
                } else if (selectedColorType != 2 && (light.getColorTemperature() == 0 || actualColor != null)) {
                    setting.setHue(-1)
                    setting.setSaturation(-1)
                    setting.setColor(actualColor)
                    setting.setColorTemperature(0)
                } else {
                    setting.setHue(-1)
                    setting.setSaturation(-1)
                    setting.setColor(null)
                    setting.setColorTemperature(light.getColorTemperature())
                }
                setting.setDimmerActual(light.getDimmerActual())
                lightSettings.add(setting)
            }
        }
        scene.setLightSettings(lightSettings)
        for (id in state.groups!!) {
            val accessory = findAccessory(id as Int)
            if (accessory != null) {
                val setting = BlindSetting()
                // A blind with no Blind entry is saved at position 0.
                if (accessory.getBlindList() != null && !accessory.getBlindList().isEmpty()) {
                    setting.setCurrentPosition((accessory.getBlindList()[0] as Blind).getActualPosition())
                } else {
                    setting.setCurrentPosition(0.0f)
                }
                setting.setInstanceId(accessory.getInstanceId())
                blindSettings.add(setting)
            }
        }
        scene.setBlindSetting(blindSettings)
        for (id in state.scenes!!) {
            val accessory = findAccessory(id as Int)
            if (accessory != null) {
                val setting = AirSetting()
                // An air purifier with no Stv entry is saved at fan level 3.
                if (accessory.getStvList() != null && !accessory.getStvList().isEmpty()) {
                    setting.setFanLevel((accessory.getStvList()[0] as Stv).getFanSetting())
                } else {
                    setting.setFanLevel(3)
                }
                setting.setInstanceId(accessory.getInstanceId())
                airSettings.add(setting)
            }
        }
        scene.setAirSettings(airSettings)
        for (id in state.devices!!) {
            val accessory = findAccessory(id as Int)
            if (accessory != null) {
                val setting = PlugSetting()
                setting.setInstanceId(accessory.getInstanceId())
                // A plug accessory must have a non-empty plug list.
                setting.setOnOff((accessory.getPlugList()[0] as Plug).getOnOff())
                plugSettings.add(setting)
            }
        }
        scene.setPlugSetting(plugSettings)
        val speakerGroup: SpeakerGroup? = state.speakerGroup
        // For operation type 3 the group's ids are inverted into the players not selected, using
        // missingPlayerIds. Example: players p1, p2, p3 with p2 selected → [p1, p3].
        if (speakerGroup != null && speakerGroup.getOperationType() == 3) {
            speakerGroup.setPlayerIds(missingPlayerIds(speakerGroup.getPlayerIds()))
        }
        // With players chosen, the group goes into the first existing speaker setting, or a single
        // new setting is created. In both cases muted clears the music id and sets operation type
        // 2.
        if (speakerGroup != null && speakerGroup.getPlayerIds() != null && speakerGroup.getPlayerIds().size > 0) {
            if (scene.getSpeakerSetting() != null && scene.getSpeakerSetting().size > 0) {
                if (state.muted) {
                    speakerGroup.setMusicId(null)
                    speakerGroup.setOperationType(2)
                }
                (scene.getSpeakerSetting()[0] as SpeakerSetting).setSpeakerGroup(speakerGroup)
            } else {
                val setting = SpeakerSetting()
                if (state.muted) {
                    speakerGroup.setMusicId(null)
                    speakerGroup.setOperationType(2)
                }
                setting.setSpeakerGroup(speakerGroup)
                speakerSettings.add(setting)
                scene.setSpeakerSetting(speakerSettings)
            }
        } else if (scene.getSpeakerSetting() != null && scene.getSpeakerSetting().size > 0
            && (scene.getSpeakerSetting()[0] as SpeakerSetting).getSpeakerGroup() != null
            && (scene.getSpeakerSetting()[0] as SpeakerSetting).getSpeakerGroup().getOperationType() == 3
        ) {
            (scene.getSpeakerSetting()[0] as SpeakerSetting).setSpeakerGroup(speakerGroup)
        } else {
            // With no players chosen, a stored first setting whose group has operation type 3
            // keeps its place but takes the current group, which may be null. In every other case
            // the speaker settings become the empty list.
            scene.setSpeakerSetting(speakerSettings)
        }
        val fragment = owner as SceneAccessoriesFragment
        // If the fragment has no activity the scene is still updated, but no one is told. The host
        // must be a WelcomeActivity, or the cast throws.
        if (fragment.activity != null) {
            (fragment.activity as WelcomeActivity).onSceneChanged()
        }
    }

    /**
     * Copies stored scene values onto the editor's copy of the accessory for the matching view type: 2
     * lights, 4 blinds, 6 plugs, 16 air. Only the first setting with the same instance id is
     * applied.
     */
    fun applySceneSetting(viewType: Int, accessory: HSAccessory) {
        // Settings are matched by integer instance id. A view type other than 2, 4, 6 or 16, or no
        // matching setting, leaves the accessory as it was.
        val scene = this.scene as Scene
        if (viewType == 2) {
            for (setting in scene.getLightSettings()) {
                if (setting.getInstanceIdInt() == accessory.getInstanceIdInt()) {
                    val light = accessory.getLightList()[0] as Light
                    light.setCurrentSaturation(setting.getSaturation())
                    light.setOnOff(setting.getOnOff())
                    light.setCurrentRGB(setting.getActualColor())
                    light.setCurrentHue(setting.getHue())
                    light.setCurrentSaturation(setting.getSaturation())
                    light.setColorTemperature(setting.getColorTemperature())
                    light.setDimmerActual(setting.getDimmerActual())
                    return
                }
            }
        } else if (viewType == 4) {
            for (setting in scene.getBlindSetting()) {
                if (setting.getInstanceIdInt() == accessory.getInstanceIdInt()) {
                    if (accessory.getBlindList() != null && !accessory.getBlindList().isEmpty()) {
                        (accessory.getBlindList()[0] as Blind).setCurrentPosition(setting.getActualPosition())
                    }
                    return
                }
            }
        } else if (viewType == 6) {
            for (setting in scene.getPlugSetting()) {
                if (setting.getInstanceIdInt() == accessory.getInstanceIdInt()) {
                    (accessory.getPlugList()[0] as Plug).setOnOff(setting.getOnOff())
                    return
                }
            }
        } else if (viewType == 16) {
            for (setting in scene.getAirSettings()) {
                if (setting.getInstanceIdInt() == accessory.getInstanceIdInt()) {
                    val stv = accessory.getStvList()[0] as Stv
                    // The Stv also receives the accessory's instance id, just as the default path
                    // in createAccessoryTypes does.
                    stv.setInstanceId(accessory.getInstanceId())
                    stv.setFanSetting(setting.getFanLevel())
                    return
                }
            }
        }
    }

    /**
     * Marks saving in the shared ToggleState, then checks every selected id against the super
     * group's link. Example: selected [10, 11] with the group listing [10] → missing [11]. An
     * updater instance is then started and the save waits for it. With nothing missing, the scene
     * is saved at once.
     */
    fun syncAndBuild() {
        ToggleState.getInstance().isSaving = true
        val instanceIds = (target as GatewayRepository).getSuperGroup().getAccessoryLink().getHsLink().getInstanceIDs()
        val selected = ArrayList<Int>()
        val state = group as SpeakerSessionState
        selected.addAll(state.groups!!)
        selected.addAll(state.speakers!!)
        selected.addAll(state.devices!!)
        selected.addAll(state.scenes!!)
        val missing = ArrayList<Int>()
        for (id in selected) {
            if (!instanceIds.contains(id)) {
                missing.add(id)
            }
        }
        if (missing.size > 0) {
            val fragment = owner as SceneAccessoriesFragment
            // The Handler and the updater are stored on the fragment, so they stay referenced
            // after this method returns.
            fragment.handler = Handler()
            val updater = SceneController(fragment.gatewayRepository, fragment.cacheManager, fragment)
            fragment.secondaryPresenter = updater
            // The receiver gets the new updater and the code 1. The fragment's activity must exist
            // here, because of the !!.
            val receiver = AppEventReceiver(LocalBroadcastManager.getInstance(fragment.activity!!), updater, 1)
            updater.start(missing, receiver)
            return
        }
        saveSceneSettings()
    }

    /**
     * Done is enabled when anything at all is chosen. The locals are running sums of player ids,
     * then light, blind, plug and air ids. Example: 0 players, 2 lights, 1 blind → 3, so enabled;
     * everything empty → 0, so disabled. Null lists count as 0, but speakerGroup must be set.
     */
    fun updateButtonState() {
        val scGroup = group as SpeakerSessionState
        val size = scGroup.speakerGroup!!.getPlayerIds().size
        val lights = sizeOf(scGroup.speakers) + size
        val blinds = sizeOf(scGroup.groups) + lights
        val plugs = sizeOf(scGroup.devices) + blinds
        val count = sizeOf(scGroup.scenes) + plugs
        val frag = owner as SceneAccessoriesFragment
        frag.doneButton.isEnabled = count > 0
    }

    /** The devices were added to the super group: the scene's settings are saved. */
    fun buildScene() = saveSceneSettings()

    /** Some devices could not be added: those outside the group are logged, then the scene is saved. */
    fun loadGroupDevices(superGroup: HSGroup) = logDevicesNotInSuperGroup(superGroup)

    /**
     * Finds the selected ids still outside the super group and sorts them into lights, outlets
     * (those passing isGroupModel) and blinds. For each kind it counts the devices whose
     * manufacturer string lacks the matched marker. The event model, with state 3 and code 1174,
     * is sent only when AnalyticsLogger.enabled. An id that fits none of the three kinds is
     * counted nowhere. The scene is saved whether or not anything was logged.
     */
    fun logDevicesNotInSuperGroup(superGroup: HSGroup) {
        val groupIds = superGroup.getAccessoryLink().getHsLink().getInstanceIDs()
        val selected = ArrayList<Int>()
        val state = group as SpeakerSessionState
        selected.addAll(state.groups!!)
        selected.addAll(state.speakers!!)
        selected.addAll(state.devices!!)
        selected.addAll(state.scenes!!)
        if (groupIds != null && groupIds.size > 0) {
            // removeAll drops every occurrence. Example: selected [3, 3, 9] with group [3] → [9].
            selected.removeAll(groupIds)
        }
        if (selected.size > 0) {
            val context: Context = (owner as SceneAccessoriesFragment).requireContext()
            val repository = target as GatewayRepository
            val lights = ArrayList<DeviceDetail>()
            val blinds = ArrayList<DeviceDetail>()
            val outlets = ArrayList<DeviceDetail>()
            val model = SuperGroupConfigurationLogModel(context)
            model.setState(3)
            model.setEventCode(1174)
            var nonIkeaOutlets = 0
            var lightCount = 0
            var nonIkeaLights = 0
            var blindCount = 0
            var nonIkeaBlinds = 0
            var outletCount = 0
            for (id in selected) {
                val accessory = repository.getAccessory(id.toString())
                if (AccessoryUtils.isSupportedAccessory(accessory)) {
                    lightCount++
                    val detail = DeviceDetail()
                    detail.setDeviceId(id)
                    if (!accessory.getDevice().getManufacture().contains("IKEA")) {
                        nonIkeaLights++
                        detail.setDeviceManufacturer(accessory.getDevice().getManufacture())
                    }
                    lights.add(detail)
                } else if (AccessoryUtils.isGroupModel(AccessoryUtils.getAccessoryType(accessory))) {
                    outletCount++
                    val detail = DeviceDetail()
                    detail.setDeviceId(id)
                    if (!accessory.getDevice().getManufacture().contains("IKEA")) {
                        nonIkeaOutlets++
                        detail.setDeviceManufacturer(accessory.getDevice().getManufacture())
                    }
                    outlets.add(detail)
                } else if (AccessoryUtils.isBlind(accessory)) {
                    blindCount++
                    val detail = DeviceDetail()
                    detail.setDeviceId(id)
                    if (!accessory.getDevice().getManufacture().contains("IKEA")) {
                        nonIkeaBlinds++
                        detail.setDeviceManufacturer(accessory.getDevice().getManufacture())
                    }
                    blinds.add(detail)
                }
            }
            if (lightCount > 0) {
                val devicesModel = DevicesNotInSuperGroupModel()
                // The matching count is the list size minus the non-matching ones. Example: 4
                // lights, 1 without the marker → 3 and 1.
                devicesModel.setIkeaDeviceCount(lights.size - nonIkeaLights)
                devicesModel.setNonIkeaDeviceCount(nonIkeaLights)
                devicesModel.setDevicesNotInSuperGroup(lights)
                model.setLightsNotInSuperGroup(devicesModel)
            }
            if (blindCount > 0) {
                val devicesModel = DevicesNotInSuperGroupModel()
                devicesModel.setIkeaDeviceCount(blinds.size - nonIkeaBlinds)
                devicesModel.setNonIkeaDeviceCount(nonIkeaBlinds)
                devicesModel.setDevicesNotInSuperGroup(blinds)
                model.setBlindsNotInSuperGroup(devicesModel)
            }
            if (outletCount > 0) {
                val devicesModel = DevicesNotInSuperGroupModel()
                devicesModel.setIkeaDeviceCount(outlets.size - nonIkeaOutlets)
                devicesModel.setNonIkeaDeviceCount(nonIkeaOutlets)
                devicesModel.setDevicesNotInSuperGroup(outlets)
                model.setOutletsNotInSuperGroup(devicesModel)
            }
            model.setLightsNotInSuperGroupCount(lightCount)
            model.setOutletsNotInSuperGroupCount(outletCount)
            model.setBlindsNotInSuperGroupCount(blindCount)
            if (groupIds != null) {
                // The group's total is recorded only when its link list exists.
                model.setTotalDevicesInSuperGroup(groupIds.size)
            }
            if (AnalyticsLogger.enabled) {
                Logger2.logEvent(context, model.getEventCode(), 1300, model, 0)
            }
        }
        saveSceneSettings()
    }

    /**
     * Entry point of the updater role. The receiver is registered for action.group.updated before
     * the first add request goes out. The ids and the receiver are kept for checkAccessories, the
     * view refreshes, and the first id is handled at once. The pending list passed in is emptied
     * in place.
     */
    fun start(pending: ArrayList<Int>, receiver: AppEventReceiver) {
        val filter = IntentFilter("action.group.updated")
        (receiver.payload as LocalBroadcastManager).registerReceiver(receiver, filter)
        items = pending
        this.pending = receiver
        (owner as PlaybackCallbacks).onRefresh()
        checkAccessories()
    }

    /**
     * Maps the section's group-type code to the repository's accessory-type code: 1→1, 3→2, 5→3,
     * 15→5. Any other code gives an empty list.
     */
    fun collectInstanceIds(group: HSGroup, filter: Int): ArrayList<Int> {
        val app = target as GatewayRepository
        val ids = ArrayList<Int>()
        val accessories: List<HSAccessory>? = when (filter) {
            3 -> app.getGroupAccessoriesOfType(group, 2)
            1 -> app.getGroupAccessoriesOfType(group, 1)
            5 -> app.getGroupAccessoriesOfType(group, 3)
            15 -> app.getGroupAccessoriesOfType(group, 5)
            else -> null
        } as List<HSAccessory>?
        if (accessories != null) {
            for (accessory in accessories) {
                ids.add(Integer.valueOf(accessory.getInstanceIdInt()))
            }
        }
        return ids
    }

    fun findAccessory(instanceId: Int): HSAccessory? {
        // Needs the sections already built, since accessoryTypes is read with !!. It searches
        // every section in turn and returns the first HSAccessory with that id. Entries whose
        // device is not an HSAccessory are passed over.
        val sections = (group as SpeakerSessionState).accessoryTypes!!
        for (section in sections) {
            if (section != null) {
                val sectionItems = (section as ScheduleState).actions
                if (sectionItems != null) {
                    for (entry in sectionItems) {
                        val device: IPSODevice? = (entry as DeviceEntry).device
                        if (device is HSAccessory) {
                            if (device.getInstanceIdInt() == instanceId) {
                                return device
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Compares by player id (RemoteEntry.name). With no players available the result is empty,
     * whatever is selected.
     */
    fun missingPlayerIds(selected: ArrayList<*>): ArrayList<String> {
        val result = ArrayList<String>()
        val players = getPlayerItems()
        if (players.size > 0) {
            for (item in players) {
                if (!selected.contains(item.name)) {
                    result.add(item.name)
                }
            }
        }
        return result
    }

    /**
     * Builds five sections, added in the order light, plug, blind, speaker, air; their priority
     * and delay are set independently of that order. A section starts enabled when the state's
     * selection contains its number: 1 light, 2 blind, 3 plug, 4 speaker, 6 air. Only groups of
     * type 0 contribute devices. Each group adds one header per kind, followed by its devices of
     * that kind.
     */
    fun createAccessoryTypes(): ArrayList<ScheduleState> {
        val speakerManager = manager as AppComponent
        val repository = target as GatewayRepository
        val scene = this.scene as Scene
        val sections = ArrayList<ScheduleState>()
        val lightItems = ArrayList<DeviceEntry>()
        val lightSection = ScheduleState()
        lightSection.priority = 1
        lightSection.delay = 3
        val state = group as SpeakerSessionState
        if (state.containsSelectedId(1)) {
            lightSection.enabled = true
        }
        val blindSection = ScheduleState()
        val blindItems = ArrayList<DeviceEntry>()
        blindSection.priority = 2
        blindSection.delay = 1
        if (state.containsSelectedId(2)) {
            blindSection.enabled = true
        }
        val plugItems = ArrayList<DeviceEntry>()
        val plugSection = ScheduleState()
        plugSection.priority = 3
        plugSection.delay = 4
        if (state.containsSelectedId(3)) {
            plugSection.enabled = true
        }
        val speakerSection = ScheduleState()
        speakerSection.priority = 4
        speakerSection.delay = 2
        if (state.containsSelectedId(4)) {
            speakerSection.enabled = true
        }
        val airItems = ArrayList<DeviceEntry>()
        val airSection = ScheduleState()
        airSection.priority = 6
        airSection.delay = 5
        if (state.containsSelectedId(6)) {
            airSection.enabled = true
        }
        val groups = repository.getGroups()
        if (groups != null && groups.size > 0) {
            @Suppress("UNCHECKED_CAST")
            for (hsGroup in groups as List<HSGroup>) {
                if (hsGroup.getGroupType() == 0) {
                    val accessories = repository.getAccessoriesInGroup(hsGroup.getInstanceIdInt())
                    if (accessories != null && accessories.size > 0) {
                        var airHeaderAdded = false
                        var lightHeaderAdded = false
                        var blindHeaderAdded = false
                        var plugHeaderAdded = false
                        @Suppress("UNCHECKED_CAST")
                        for (stored in accessories as List<HSAccessory>) {
                            // The editor's own copy of the device, kept across rebuilds: what the scene sets stays off the store's
                            val accessory = (if (state.accessoryTypes != null) findAccessory(stored.getInstanceIdInt()) else null) ?: stored.clone()
                            // The tests run in this order, so an accessory that passes
                            // isSupportedAccessory lands in lights even if a later test would also
                            // match.
                            if (AccessoryUtils.isSupportedAccessory(accessory)) {
                                if (!lightHeaderAdded) {
                                    val header = DeviceEntry()
                                    header.device = hsGroup
                                    header.index = 1
                                    lightItems.add(header)
                                    lightHeaderAdded = true
                                }
                                val item = DeviceEntry()
                                // Stored settings are applied only when the scene has settings of
                                // that kind, so a scene without them shows the devices' present
                                // state.
                                if (scene.getLightSettings() != null && scene.getLightSettings().size > 0) {
                                    applySceneSetting(2, accessory)
                                }
                                item.device = accessory
                                item.index = 2
                                // flags ties the row to its group's id. The index pairs mark
                                // header and row: 1/2 light, 3/4 blind, 5/6 plug, 15/16 air.
                                item.flags = hsGroup.getInstanceIdInt()
                                lightItems.add(item)
                            } else if (AccessoryUtils.isBlind(accessory)) {
                                if (!blindHeaderAdded) {
                                    val header = DeviceEntry()
                                    header.device = hsGroup
                                    header.index = 3
                                    blindItems.add(header)
                                    blindHeaderAdded = true
                                }
                                val item = DeviceEntry()
                                if (scene.getBlindSetting() != null && scene.getBlindSetting().size > 0) {
                                    applySceneSetting(4, accessory)
                                }
                                item.device = accessory
                                item.index = 4
                                item.flags = hsGroup.getInstanceIdInt()
                                blindItems.add(item)
                            } else if (AccessoryUtils.isGroupModel(AccessoryUtils.getAccessoryType(accessory))) {
                                if (!plugHeaderAdded) {
                                    val header = DeviceEntry()
                                    header.device = hsGroup
                                    header.index = 5
                                    plugItems.add(header)
                                    plugHeaderAdded = true
                                }
                                val item = DeviceEntry()
                                if (scene.getPlugSetting() != null && scene.getPlugSetting().size > 0) {
                                    applySceneSetting(6, accessory)
                                }
                                item.device = accessory
                                item.index = 6
                                item.flags = hsGroup.getInstanceIdInt()
                                plugItems.add(item)
                            } else if (AccessoryUtils.isAirPurifier(accessory)) {
                                if (!airHeaderAdded) {
                                    val header = DeviceEntry()
                                    header.device = hsGroup
                                    header.index = 15
                                    airItems.add(header)
                                    airHeaderAdded = true
                                }
                                val item = DeviceEntry()
                                if (scene.getAirSettings() != null && scene.getAirSettings().size > 0) {
                                    applySceneSetting(16, accessory)
                                } else {
                                    // Without stored air settings, each purifier starts at fan
                                    // setting 1 in the editor.
                                    val stv = accessory.getStvList()[0] as Stv
                                    stv.setInstanceId(accessory.getInstanceId())
                                    stv.setFanSetting(1)
                                }
                                item.device = accessory
                                item.index = 16
                                item.flags = hsGroup.getInstanceIdInt()
                                airItems.add(item)
                            }
                        }
                    }
                }
            }
        }
        lightSection.actions = lightItems
        sections.add(lightSection)
        plugSection.actions = plugItems
        sections.add(plugSection)
        blindSection.actions = blindItems
        sections.add(blindSection)
        val syladexManager = speakerManager as SyladexGroupManager
        // With several households the speaker list is a header per household (port 1) followed by
        // its speakers (port 2), unless the scene's moods value is 3, which uses the flat player
        // list instead. Example: households H1, H2 → header A with H1's speakers, then header B
        // with H2's.
        if (syladexManager.hasMultipleHouseholds()) {
            if (scene.getIkeaMoods() == 3) {
                speakerSection.days = getPlayerItems()
            } else {
                val speakerItems = ArrayList<RemoteEntry>()
                val householdIds = syladexManager.getHouseholdIds()
                // households are labelled A, B, C, ...
                var letter = 65
                var index = 0
                while (index < householdIds.size) {
                    val header = RemoteEntry()
                    header.port = 1
                    header.token = householdIds[index] as String
                    header.host = letter.toChar().toString()
                    speakerItems.add(header)
                    // A household with no speaker list gets only its header.
                    if (syladexManager.getSpeakers(householdIds[index] as String) != null) {
                        val speakers = syladexManager.getSpeakers(householdIds[index] as String)
                        for (entry in speakers) {
                            val speaker = entry as SyladexSpeaker
                            val item = RemoteEntry()
                            item.port = 2
                            item.token = speaker.getHouseholdKey()
                            item.host = speaker.getSpeakerName()
                            item.name = speaker.getUuid()
                            speakerItems.add(item)
                        }
                    }
                    index++
                    letter++
                }
                speakerSection.days = speakerItems
            }
        } else {
            speakerSection.days = getPlayerItems()
        }
        sections.add(speakerSection)
        airSection.actions = airItems
        sections.add(airSection)
        return sections
    }

    fun getPlayerItems(): ArrayList<RemoteEntry> {
        val list = ArrayList<RemoteEntry>()
        val syladexManager = manager as SyladexGroupManager
        val players = syladexManager.getPlayers()
        val householdIds = syladexManager.getHouseholdIds()
        // Returns an empty list unless players exist, at least one household id is known and the
        // repository reports the link. Every player is then tagged with the first household id.
        if (players != null && householdIds.size > 0 && (target as GatewayRepository).isSyladexLinked()) {
            for (player: Players in players) {
                val item = RemoteEntry()
                item.name = player.getId()
                item.host = player.getName()
                item.token = householdIds[0] as String
                list.add(item)
            }
        }
        return list
    }

    fun onOutletChecked(accessory: HSAccessory, isChecked: Boolean) {
        val scGroup = group as SpeakerSessionState
        // A broken accessory only shows the unreachable dialog and stays out of the selection.
        // Otherwise false adds the id to scGroup.scenes and true removes it.
        if (accessory.isBroken()) {
            (owner as SceneAccessoriesFragment).showUnreachableDialog(R.string.un_reachable_outlet)
        } else if (!isChecked) {
            addId(accessory.getInstanceIdInt(), scGroup.scenes)
        } else {
            removeId(accessory.getInstanceIdInt(), scGroup.scenes)
        }
    }

    fun onBlindChecked(accessory: HSAccessory, isChecked: Boolean) {
        val scGroup = group as SpeakerSessionState
        // Same pattern as the outlet handler, using scGroup.groups and the blind message.
        if (accessory.isBroken()) {
            (owner as SceneAccessoriesFragment).showUnreachableDialog(R.string.un_reachable_blind)
        } else if (!isChecked) {
            addId(accessory.getInstanceIdInt(), scGroup.groups)
        } else {
            removeId(accessory.getInstanceIdInt(), scGroup.groups)
        }
    }

    fun showSpeakerDialog() {
        val state = group as SpeakerSessionState
        val householdIds = (manager as SyladexGroupManager).getHouseholdIds()
        // With exactly one household, its id is set on the group before the chooser opens.
        if (householdIds.size == 1) {
            state.speakerGroup!!.setHouseHoldId(householdIds[0] as String)
        }
        val fragment = owner as SceneAccessoriesFragment
        val speakerGroup = state.speakerGroup
        val fragmentManager = fragment.parentFragmentManager
        val dialog = ChooseMusicFragment()
        val bundle = Bundle()
        // The group is passed as a Serializable under SELECTED_MUSIC, and the editor fragment is
        // the chooser's target fragment.
        bundle.putSerializable("SELECTED_MUSIC", speakerGroup)
        dialog.arguments = bundle
        dialog.setTargetFragment(fragment, 0)
        dialog.show(fragmentManager, ChooseMusicFragment::class.java.canonicalName)
    }

    /**
     * Selects or clears every device of one kind in a group at once; as with single rows, false
     * adds and true removes. Adding appends the ids, then removes duplicates with LinkedHashSet,
     * keeping first-seen order: [4, 7] plus [7, 9] → [4, 7, 9]. Removing drops all occurrences. A
     * groupType with no matching non-null list changes nothing, but the button and list are still
     * refreshed.
     */
    fun updateGroupMembers(isChecked: Boolean, hsGroup: HSGroup, groupType: Int) {
        val fragment = owner as SceneAccessoriesFragment
        val state = group as SpeakerSessionState
        if (!isChecked) {
            val lightIds = state.speakers
            val blindIds = state.groups
            val plugIds = state.devices
            val airIds = state.scenes
            val ids = collectInstanceIds(hsGroup, groupType)
            if (groupType == 3 && blindIds != null) {
                blindIds.addAll(ids)
                val unique = LinkedHashSet(blindIds)
                blindIds.clear()
                blindIds.addAll(unique)
            } else if (groupType == 1 && lightIds != null) {
                lightIds.addAll(ids)
                val unique = LinkedHashSet(lightIds)
                lightIds.clear()
                lightIds.addAll(unique)
            } else if (groupType == 5 && plugIds != null) {
                plugIds.addAll(ids)
                val unique = LinkedHashSet(plugIds)
                plugIds.clear()
                plugIds.addAll(unique)
            } else if (groupType == 15 && airIds != null) {
                airIds.addAll(ids)
                val unique = LinkedHashSet(airIds)
                airIds.clear()
                airIds.addAll(unique)
            }
            updateButtonState()
            fragment.refreshAdapter()
            return
        }
        val lightIds = state.speakers
        val blindIds = state.groups
        val plugIds = state.devices
        val airIds = state.scenes
        val ids = collectInstanceIds(hsGroup, groupType)
        if (groupType == 3 && blindIds != null) {
            blindIds.removeAll(ids)
        } else if (groupType == 1 && lightIds != null) {
            lightIds.removeAll(ids)
        } else if (groupType == 5 && plugIds != null) {
            plugIds.removeAll(ids)
        } else if (groupType == 15 && airIds != null) {
            airIds.removeAll(ids)
        }
        updateButtonState()
        fragment.refreshAdapter()
    }

    fun onLightChecked(accessory: HSAccessory, isChecked: Boolean) {
        val scGroup = group as SpeakerSessionState
        // Same pattern for lights, using scGroup.speakers.
        if (accessory.isBroken()) {
            (owner as SceneAccessoriesFragment).showUnreachableDialog(R.string.un_reachable_outlet)
        } else if (!isChecked) {
            addId(accessory.getInstanceIdInt(), scGroup.speakers)
        } else {
            removeId(accessory.getInstanceIdInt(), scGroup.speakers)
        }
    }

    fun updateCheckbox(checked: Boolean) {
        val frag = owner as SceneAccessoriesFragment
        // Only the button drawable is swapped to match checked.
        if (checked) {
            frag.clearQueueCheckBox.buttonDrawable = frag.requireContext().getDrawable(R.drawable.selected_checkbox_small)
        } else {
            frag.clearQueueCheckBox.buttonDrawable = frag.requireContext().getDrawable(R.drawable.unchecked_checkbox_small)
        }
    }

    fun showClearQueueDialog() {
        // The dialog is built only while the SYLADEX_QUEUE_CLEAR_POPUP preference is false or
        // absent. Back presses and outside taps cannot dismiss it. Both buttons pass the checkbox
        // to their listener, and the fragment keeps both the checkbox and the dialog.
        if (!(source as AppDataManager).prefs.getBoolean("SYLADEX_QUEUE_CLEAR_POPUP", false)) {
            val fragment = owner as SceneAccessoriesFragment
            // The "don't show again" box goes to CheckChangeListener 1; the buttons to SceneAccessoriesDialogListener 4 and 5.
            val checkBox = CheckBox(fragment.requireActivity())
            checkBox.setOnCheckedChangeListener(CheckChangeListener(fragment, 1))
            fragment.clearQueueCheckBox = checkBox
            val okButton = SceneAccessoriesDialogListener(fragment, 4)
            val cancelButton = SceneAccessoriesDialogListener(fragment, 5)
            fragment.syladexQueueDialog = AlertDialog.Builder(fragment.requireActivity())
                .setTitle(fragment.getString(R.string.queue_will_be_cleared))
                .setMessage(fragment.getString(R.string.your_syladex_queue_will_be_cleared))
                .setView(checkBox)
                .setPositiveButton(fragment.getString(R.string.thats_ok)) { _, _ -> okButton.onClick(checkBox) }
                .setNegativeButton(fragment.getString(R.string.cancel_)) { _, _ -> cancelButton.onClick(checkBox) }
                .setCancelable(false)
                .create()
            val checked = fragment.clearQueueChecked
            // A tick that was already set is redrawn on the new checkbox before the dialog shows.
            if (checked) {
                fragment.presenter.updateCheckbox(checked)
            }
            fragment.syladexQueueDialog.show()
        }
    }

    // Type 5, the passcode screen's views under its binding's names: the go-to button, copy icon,
    // refresh (loading) image, regenerate layout, code, status text and time left.
    var root: LinearLayout? = null
    val btnGoto get() = owner as Button
    val actionButton get() = btnGoto
    val ivCopy get() = scene as AppCompatImageView
    val actionIcon get() = ivCopy
    val ivRefresh get() = target as ImageView
    val loadingImage get() = ivRefresh
    val rlvRegenerate get() = manager as RelativeLayout
    val progressLayout get() = rlvRegenerate
    val tvCode get() = source as TextView
    val tvDesc get() = group as TextView
    val statusText get() = tvDesc
    val tvTimer get() = items as TextView
    val timeLeftText get() = tvTimer

    constructor(groupManager: GatewayController, repository: GatewayRepository, view: PlaybackCallbacks) {
        // Updater role: target starts as the empty results list that checkAccessories fills, and
        // group is the repository's super group as read here.
        this.type = 1
        this.target = ArrayList<Any?>()
        this.manager = groupManager
        this.source = repository
        this.owner = view
        this.group = repository.getSuperGroup()
    }

    /**
     * Type 5 holds the passcode screen's views; headerView is its root.
     */
    constructor(
        headerView: LinearLayout,
        title: Button,
        icon: AppCompatImageView,
        body: ImageView,
        footerView: RelativeLayout,
        price: TextView,
        progress: TextView,
        subtitle: TextView,
        dialog: TextView
    ) {
        this.type = 5
        this.root = headerView
        this.owner = title
        this.scene = icon
        this.target = body
        this.manager = footerView
        this.source = price
        this.group = progress
        this.items = subtitle
        this.pending = dialog
    }

    constructor(
        fragment: SceneAccessoriesFragment,
        scene: Scene,
        state: SpeakerSessionState,
        repository: GatewayRepository,
        preferences: AppDataManager,
        speakerManager: AppComponent,
        groupManager: GatewayController
    ) {
        // Editor role: the repository goes in target, the speaker manager in manager, the
        // preferences in source, and the gateway controller in items.
        this.type = 2
        this.owner = fragment
        this.scene = scene
        this.group = state
        this.target = repository
        this.manager = speakerManager
        this.source = preferences
        this.items = groupManager
    }
}
