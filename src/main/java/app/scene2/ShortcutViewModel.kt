/*
 * Builds the shortcut-button list for the scenes screen and hands it, along with UI signals, to
 * the view. buildShortcutItems takes the repository's shortcut accessories sorted by createdAt and
 * makes one DeviceViewModel per accessory. Each row holds two SceneActionData options (actionId 1
 * and 2), and each option has single, double and long press slots. The build then sets icons,
 * battery state and accessibility labels, enables press slots by comparing versions, and fills
 * assigned scenes from the accessory's inputAction. The finished list goes out on
 * sceneShortcutItems or noSceneShortcutItems, and ToggleState, which holds which rows are
 * expanded, is seeded by the first build.
 */
package app.scene2

import androidx.databinding.ObservableBoolean
import app.analytics.FragmentNavigator
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.AppComponent
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.state2.DeviceIcons
import app.state2.ToggleState
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.ShortcutButton

class ShortcutViewModel constructor(
    val apiManager: GatewayController,
    val dataManager: GatewayRepository,
    val syladexManager: AppComponent
) : BaseViewModel() {

    @JvmField
    val errorMessage = SingleLiveEvent<Any?>()
    @JvmField
    val emptyState = ObservableBoolean()
    var currentPage = 0
    /**
     * Holds the last flag passed to buildShortcutItems; row holders read it once when they are
     * created to hide or show the manage menu trigger.
     */
    @JvmField
    val doublePressEnabled = ObservableBoolean()
    @JvmField
    val singlePressItems = SingleLiveEvent<Any?>()
    val singlePressEditItems = SingleLiveEvent<Any?>()
    val doublePressItems = SingleLiveEvent<Any?>()
    val doublePressEditItems = SingleLiveEvent<Any?>()
    val longPressItems = SingleLiveEvent<Any?>()
    /**
     * Receives the built list when scenes are available; otherwise noSceneShortcutItems receives
     * it. Only one of the two fires per build, and neither fires when the repository list is
     * empty.
     */
    val sceneShortcutItems = SingleLiveEvent<List<DeviceViewModel>>()
    val editSinglePress = SingleLiveEvent<Any?>()
    val editDotPress = SingleLiveEvent<Any?>()
    val pendingAccessory = SingleLiveEvent<HSAccessory>()
    val noSceneShortcutItems = SingleLiveEvent<List<DeviceViewModel>>()
    val sceneSelectionItems = SingleLiveEvent<Any?>()

    val sceneSelectionEditItems = SingleLiveEvent<Any?>()
    val dotOneItems = SingleLiveEvent<Any?>()
    val dotTwoItems = SingleLiveEvent<Any?>()
    val dotOneEditItems = SingleLiveEvent<Any?>()
    val dotTwoEditItems = SingleLiveEvent<Any?>()

    val moodItems = SingleLiveEvent<Any?>()
    val loadingFlag = ObservableBoolean()

    /**
     * Resets paging and the loading flag only; the posted lists and ToggleState are left
     * untouched.
     */
    fun resetState() {
        currentPage = 0
        loadingFlag.set(false)
    }

    companion object {
        /**
         * Fills the add-scene accessibility labels of all three press slots of one option. Model31
         * accessories get plain suffixes. Every other model gets a dot marker from actionId: 1
         * gives _1_Dot and any other value gives _2_Dot. Example: name Kitchen with actionId 2
         * gives Kitchen_2_Dot_AssignScene_SP and Kitchen_2_Dot_SP_add.
         */
        private fun setAssignSceneNames(
            configuredShortcutData: HSAccessory,
            sceneActionData: SceneActionData
        ) {
            val singlePressShortcutData = sceneActionData.singlePressData
            val doublePressShortcutData = sceneActionData.doublePressData
            val longPressShortcutData = sceneActionData.longPressData

            if (AccessoryUtils.isModel31Accessory(configuredShortcutData)) {
                singlePressShortcutData.sceneContentDescription =
                    configuredShortcutData.name + "_AssignScene_SP"
                singlePressShortcutData.imgAssignContentDes =
                    configuredShortcutData.name + "_SP_add"
                doublePressShortcutData.sceneContentDescription =
                    configuredShortcutData.name + "_AssignScene_DP"
                doublePressShortcutData.imgAssignContentDes =
                    configuredShortcutData.name + "_DP_add"
                longPressShortcutData.sceneContentDescription =
                    configuredShortcutData.name + "_AssignScene_LP"
                longPressShortcutData.imgAssignContentDes =
                    configuredShortcutData.name + "_LP_add"
            } else {
                if (sceneActionData.actionId == 1) {
                    singlePressShortcutData.sceneContentDescription =
                        configuredShortcutData.name + "_1_Dot_AssignScene_SP"
                    singlePressShortcutData.imgAssignContentDes =
                        configuredShortcutData.name + "_1_Dot_SP_add"
                    doublePressShortcutData.sceneContentDescription =
                        configuredShortcutData.name + "_1_Dot_AssignScene_DP"
                    doublePressShortcutData.imgAssignContentDes =
                        configuredShortcutData.name + "_1_Dot_DP_add"
                    longPressShortcutData.sceneContentDescription =
                        configuredShortcutData.name + "_1_Dot_AssignScene_LP"
                    longPressShortcutData.imgAssignContentDes =
                        configuredShortcutData.name + "_1_Dot_LP_add"
                } else {
                    singlePressShortcutData.sceneContentDescription =
                        configuredShortcutData.name + "_2_Dot_AssignScene_SP"
                    singlePressShortcutData.imgAssignContentDes =
                        configuredShortcutData.name + "_2_Dot_SP_add"
                    doublePressShortcutData.sceneContentDescription =
                        configuredShortcutData.name + "_2_Dot_AssignScene_DP"
                    doublePressShortcutData.imgAssignContentDes =
                        configuredShortcutData.name + "_2_Dot_DP_add"
                    longPressShortcutData.sceneContentDescription =
                        configuredShortcutData.name + "_2_Dot_AssignScene_LP"
                    longPressShortcutData.imgAssignContentDes =
                        configuredShortcutData.name + "_2_Dot_LP_add"
                }
            }
        }
    }

    /**
     * Routes the button at shortcutIndex by its own id, not by its place in the list. Id 1 fills
     * option one (data.singlePress) and any other id fills option two, so two buttons with the
     * same id both write to the same option.
     */
    private fun processShortcutButton(
        shortcutIndex: Int,
        configuredShortcut: HSAccessory,
        data: DeviceViewModel
    ) {
        val shortcutButton =
            configuredShortcut.inputAction.shortcutButtonList[shortcutIndex] as ShortcutButton
        if (shortcutButton.id == 1) {
            applyButtonActions(
                configuredShortcut.inputAction.shortcutButtonList[shortcutIndex]
                        as ShortcutButton, data.singlePress, configuredShortcut
            )
        } else {
            applyButtonActions(
                configuredShortcut.inputAction.shortcutButtonList[shortcutIndex]
                        as ShortcutButton, data.doublePress, configuredShortcut
            )
        }
    }

    /**
     * Returns the scene of the first action on the button that matches eventType and is reported
     * active, or -1 if there is none. An inactive scene is skipped, so a later matching action can
     * still win. No search runs unless the accessory's inputAction and its button list are both
     * non-null.
     */
    private fun findSceneIdForEvent(
        accessory: HSAccessory,
        eventType: Int,
        configuredShortcutCloneModel: ShortcutButton
    ): Int {
        if (accessory.inputAction != null && accessory.inputAction.shortcutButtonList != null) {

            if (configuredShortcutCloneModel.shortcutActionList != null) {
                for (shortcutAction in configuredShortcutCloneModel.shortcutActionList) {
                    if (shortcutAction.eventType == eventType) {
                        if (dataManager.isSceneActive(shortcutAction.sceneID)) {
                            return shortcutAction.sceneID
                        }
                    }
                }
            }
        }
        return -1
    }

    /** The list built again after a gateway change (its receiver's name). */
    fun loadShortcuts(fwVersion: String?, deviceFirmwareVersion: String?, isSceneAvailable: Boolean, doublePressEnabled: Boolean) =
        buildShortcutItems(fwVersion, deviceFirmwareVersion, isSceneAvailable, doublePressEnabled)

    /**
     * Runs the whole build from fresh objects on every call, so earlier DeviceViewModels are never
     * reused. doublePressEnabled is stored first, even when the list turns out to be empty.
     */
    fun buildShortcutItems(
        fwVersion: String?,
        deviceFirmwareVersion: String?,
        isSceneAvailable: Boolean,
        doublePressEnabled: Boolean
    ) {
        this.doublePressEnabled.set(doublePressEnabled)
        // A null or empty repository list sets emptyState and returns before any list event is
        // posted.
        if (dataManager.shortcutButtonList == null || dataManager.shortcutButtonList.size == 0) {
            emptyState.set(true)
            return
        }
        emptyState.set(false)
        val hsAccessories = dataManager.shortcutButtonList
        // Oldest accessory first; this order also decides which row the first build expands.
        val configuredDataList = hsAccessories.sortedBy { it.createdAt }
        val dataBindingList = arrayListOf<DeviceViewModel>()

        // Each accessory gets its own slot objects, so no two rows share state. Single press
        // starts enabled, while double and long press start disabled until updateDoublePressState
        // enables them.
        configuredDataList.forEach { configuredData ->

            val singlePress = ShortcutSceneData(
                eventType = 1, eventName = R.string.single_press,
                enableShortcutAction = true
            )
            val doublePress = ShortcutSceneData(
                eventType = 2, eventName = R.string.double_press,
                enableShortcutAction = false
            )
            val longPress = ShortcutSceneData(
                eventType = 3, eventName = R.string.long_press, enableShortcutAction = false
            )
            val opt_one =
                SceneActionData(1, singlePress, doublePress, longPress)

            val singlePressOptTwo = ShortcutSceneData(
                eventType = 1, eventName = R.string.single_press, enableShortcutAction = true
            )
            val doublePressOptTwo = ShortcutSceneData(
                eventType = 2, eventName = R.string.double_press,
                enableShortcutAction = false
            )
            val longPressOptTwo = ShortcutSceneData(
                eventType = 3, eventName = R.string.long_press, enableShortcutAction = false
            )
            val opt_two =
                SceneActionData(
                    2,
                    singlePressOptTwo,
                    doublePressOptTwo,
                    longPressOptTwo
                )

            // Defaults are not broken, not low battery, and the double and long press help text
            // shown; the later steps override these.
            val data = DeviceViewModel()
            data.isLowBattery = false
            data.isBroken = false
            data.showHelpText = true
            data.helpTextResId = R.string.to_use_double_and_long_press
            data.iconResId = R.drawable.ic_shortcut_button_24_black
            data.accessory = configuredData
            data.singlePress = opt_one
            data.doublePress = opt_two

            // A broken accessory skips the battery check entirely, so isLowBattery stays false for
            // it.
            if (configuredData.isBroken) {
                data.isBroken = true
                data.iconResId = DeviceIcons.getDrawableResId(
                    89001,
                    AccessoryUtils.getAccessoryType(configuredData)
                )
            } else {
                val batteryLevel = configuredData.device.batteryLevel
                var batteryPercent = 0
                try {
                    // parseInt throws NumberFormatException for null or non-numeric text, which
                    // leaves batteryPercent at 0 and so marks the battery low.
                    batteryPercent = Integer.parseInt(batteryLevel)
                } catch (e: NumberFormatException) {
                    // An unreadable battery level counts as 0
                }
                // Example: a level of "11" or "abc" gives the low-battery icon, while "12" gives
                // the normal device icon.
                if (batteryPercent <= 11) {
                    data.isLowBattery = true
                    data.iconResId =
                        R.drawable.ic_low_battery_normal
                } else {
                    data.iconResId =
                        DeviceIcons.getDrawableResId(
                            89004,
                            AccessoryUtils.getAccessoryType(configuredData)
                        )
                }
            }

            // To change Icon and Text According to the model
            if (AccessoryUtils.isModel40Accessory(configuredData) || AccessoryUtils
                    .isModel43Accessory(configuredData)
            ) {
                // Model40 and Model43 rows use both options, so both get images, labels and
                // version-based enabling. Other models set up option one only and leave option two
                // at its defaults.
                if (configuredData.isBroken) {
                    data.singlePress.image =
                        DeviceIcons.getDrawableResId(
                            89001,
                            AccessoryUtils.getAccessoryType(configuredData)
                        )

                    data.doublePress.image =
                        DeviceIcons.getDrawableResId(
                            89001,
                            AccessoryUtils.getAccessoryType(configuredData)
                        )

                } else {
                    data.singlePress.image = DeviceIcons.getDrawableResId(
                        89011,
                        AccessoryUtils.getAccessoryType(configuredData)
                    )

                    data.doublePress.image = DeviceIcons.getDrawableResId(
                        89012,
                        AccessoryUtils.getAccessoryType(configuredData)
                    )

                }
                // These add-scene labels are written before any scene is bound, so slots that
                // later get a scene have their labels overwritten.
                setAssignSceneNames(configuredData, data.singlePress)
                setAssignSceneNames(configuredData, data.doublePress)
                updateDoublePressState(
                    data.singlePress,
                    configuredData,
                    data,
                    fwVersion,
                    deviceFirmwareVersion
                )
                updateDoublePressState(
                    data.doublePress,
                    configuredData,
                    data,
                    fwVersion,
                    deviceFirmwareVersion
                )

            } else {
                setAssignSceneNames(configuredData, data.singlePress)
                updateDoublePressState(
                    data.singlePress,
                    configuredData,
                    data,
                    fwVersion,
                    deviceFirmwareVersion
                )
            }

            // Scenes are read only when inputAction exists and either names an active scene
            // directly or carries a button list. A button list enters this block even when it is
            // empty.
            if (configuredData.inputAction != null
                && (((configuredData.inputAction.sceneId >
                            0 && dataManager.isSceneActive(
                        configuredData.inputAction.sceneId
                    )) || configuredData.inputAction.shortcutButtonList != null))
            ) {

                // A non-empty button list takes precedence over inputAction.sceneId. Only the
                // first two buttons are read, and a single button leaves the other option unbound.
                if (configuredData.inputAction.shortcutButtonList != null && configuredData.inputAction.shortcutButtonList.size > 0) {
                    // Device has only one shortcut
                    if (configuredData.inputAction.shortcutButtonList.size == 1) {
                        processShortcutButton(0, configuredData, data)
                    } else { // Device has two shortcuts
                        processShortcutButton(0, configuredData, data)
                        processShortcutButton(1, configuredData, data)
                    }
                } else if (configuredData.inputAction.sceneId > 0
                    && dataManager.isSceneActive(configuredData.inputAction.sceneId)
                ) {
                    // Scene assigned directly on the input action
                    bindSceneToAction(
                        data.singlePress.singlePressData,
                        configuredData.inputAction.sceneId, configuredData,
                        "SP", data.singlePress
                    )
                }
            }
            dataBindingList.add(data)
        }

        // On the first build with scenes, when both ToggleState maps are empty, the oldest row is
        // expanded: option ONE_DOT for Model40/43 and the plain toggle otherwise. A row that is
        // already toggled keeps its state across rebuilds.
        if (isSceneAvailable) {
            if (ToggleState.getInstance().toggledItemStates.isEmpty()
                && dataBindingList.size > 0
                && ToggleState.getInstance().groupItemStates.isEmpty()
            ) {
                val hsAccessory = dataBindingList[0].accessory

                if (AccessoryUtils.isModel40Accessory(hsAccessory)
                    || AccessoryUtils.isModel43Accessory(hsAccessory)
                ) {
                    ToggleState.getInstance()
                        .toggleGroupItemState(hsAccessory.instanceIdInt, "ONE_DOT")
                } else {
                    ToggleState.getInstance().toggleItemState(hsAccessory.instanceIdInt)
                }
            }
            sceneShortcutItems.setValue(dataBindingList)
        } else {
            noSceneShortcutItems.setValue(dataBindingList)
        }
    }

    /**
     * Fills the three press slots of one option from one button. For event types 1, 2 and 3 in
     * turn, it binds the scene found by findSceneIdForEvent. A result of 0 or below, such as -1,
     * counts as unassigned and writes add-scene labels instead: dotted by actionId for Model40/43
     * and plain otherwise.
     */
    private fun applyButtonActions(
        shortcutButton: ShortcutButton,
        sceneActionData: SceneActionData,
        accessory: HSAccessory
    ) {
        // Holds the option's actionId; 1 selects the _1_Dot labels and any other value selects
        // _2_Dot.
        val unsigned = sceneActionData.actionId

        val singlePressId = findSceneIdForEvent(
            accessory,
            1,
            shortcutButton
        )
        if (singlePressId > 0) {
            // This path passes "_SP", while the direct-scene path in buildShortcutItems passes
            // "SP", so the labels built from them differ by that underscore.
            bindSceneToAction(
                sceneActionData.singlePressData,
                singlePressId,
                accessory,
                "_SP",
                sceneActionData
            )
        } else if (AccessoryUtils.isModel40Accessory(accessory) || AccessoryUtils
                .isModel43Accessory(accessory)
        ) {
            if (unsigned == 1) {
                sceneActionData.singlePressData.sceneContentDescription =
                    accessory.name + "_1_Dot_AssignScene_SP"
                sceneActionData.singlePressData.imgAssignContentDes =
                    accessory.name + "_1_Dot_SP_add"
            } else {
                sceneActionData.singlePressData.sceneContentDescription =
                    accessory.name + "_2_Dot_AssignScene_SP"
                sceneActionData.singlePressData.imgAssignContentDes =
                    accessory.name + "_2_Dot_SP_add"
            }

        } else {
            sceneActionData.singlePressData.sceneContentDescription =
                accessory.name + "_AssignScene_SP"
            sceneActionData.singlePressData.imgAssignContentDes =
                accessory.name + "_SP_add"
        }

        val doublePressId = findSceneIdForEvent(
            accessory,
            2,
            shortcutButton
        )
        if (doublePressId > 0) {
            bindSceneToAction(
                sceneActionData.doublePressData,
                doublePressId,
                accessory,
                "_DP",
                sceneActionData
            )
        } else if (AccessoryUtils.isModel40Accessory(accessory) || AccessoryUtils
                .isModel43Accessory(accessory)
        ) {
            if (unsigned == 1) {
                sceneActionData.doublePressData.sceneContentDescription =
                    accessory.name + "_1_Dot_AssignScene_DP"
                sceneActionData.doublePressData.imgAssignContentDes =
                    accessory.name + "_1_Dot_DP_add"
            } else {
                sceneActionData.doublePressData.sceneContentDescription =
                    accessory.name + "_2_Dot_AssignScene_DP"
                sceneActionData.doublePressData.imgAssignContentDes =
                    accessory.name + "_2_Dot_DP_add"
            }
        } else {
            sceneActionData.doublePressData.sceneContentDescription =
                accessory.name + "_AssignScene_DP"
            sceneActionData.doublePressData.imgAssignContentDes =
                accessory.name + "_DP_add"
        }

        val longPressId = findSceneIdForEvent(
            accessory,
            3,
            shortcutButton
        )
        if (longPressId > 0) {
            bindSceneToAction(
                sceneActionData.longPressData, longPressId,
                accessory, "_LP", sceneActionData
            )
        } else if (AccessoryUtils.isModel40Accessory(accessory) || AccessoryUtils
                .isModel43Accessory(accessory)
        ) {
            if (unsigned == 1) {
                sceneActionData.longPressData.sceneContentDescription =
                    accessory.name + "_1_Dot_AssignScene_LP"
                sceneActionData.longPressData.imgAssignContentDes =
                    accessory.name + "_1_Dot_LP_add"
            } else {
                sceneActionData.longPressData.sceneContentDescription =
                    accessory.name + "_2_Dot_AssignScene_LP"
                sceneActionData.longPressData.imgAssignContentDes =
                    accessory.name + "_2_Dot_LP_add"
            }
        } else {
            sceneActionData.longPressData.sceneContentDescription =
                accessory.name + "_AssignScene_LP"
            sceneActionData.longPressData.imgAssignContentDes =
                accessory.name + "_LP_add"
        }
    }

    /**
     * Enables slots by two version checks. When compareVersions on the gateway version and
     * fwVersion returns 0 or more, long press is enabled and the help text changes. Model40/43
     * then enable double press and hide the help at once; other models do so only after the device
     * firmware check below. Otherwise both slots stay disabled and both add buttons get the
     * disabled icon.
     */
    private fun updateDoublePressState(
        sceneActionData: SceneActionData,
        accessory: HSAccessory,
        data: DeviceViewModel,
        fwVersion: String?,
        deviceFirmwareVersion: String?
    ) {
        val doublePress = sceneActionData.doublePressData
        val longPress = sceneActionData.longPressData

        val gwFWCompareResult: Int =
            FragmentNavigator.compareVersions(dataManager.gatewayDetails.version, fwVersion)
        if (gwFWCompareResult >= 0) {
            longPress.enableShortcutAction = true
            data.helpTextResId = R.string.to_use_double_press
            if (AccessoryUtils.isModel40Accessory(accessory) ||
                AccessoryUtils.isModel43Accessory(accessory)
            ) {
                doublePress.enableShortcutAction = true
                data.showHelpText = false
            } else {
                // A result of 0 or more from comparing the accessory's firmware with
                // deviceFirmwareVersion enables double press. A lower result keeps double press
                // disabled and the help text shown.
                val isFirmwareUpdateRequired: Int =
                    FragmentNavigator.compareVersions(
                        accessory.device.firmwareVersion,
                        deviceFirmwareVersion
                    )

                if (isFirmwareUpdateRequired >= 0) {
                    doublePress.enableShortcutAction = true
                    data.showHelpText = false
                }
            }
        } else {
            // For Old gateway both the + buttons should be same colour.
            longPress.sceneClickIcon = R.drawable.ic_add_plusbtn_disabled
            doublePress.sceneClickIcon = R.drawable.ic_add_plusbtn_disabled
        }
    }

    /**
     * Copies a scene into one slot: it records the id, sets the name, icon and all-off flag, and
     * swaps the add icon for the edit icon. getScene must return a scene for this id, or the !!
     * throws; both callers pass only ids they have checked as active. A scene whose mood value is
     * 3 is marked all-off and keeps the slot's previous name and icon.
     */
    private fun bindSceneToAction(
        data: ShortcutSceneData,
        sceneId: Int,
        hsAccessory: HSAccessory,
        sceneFor: String,
        actionViewModel: SceneActionData
    ) {
        val name = hsAccessory.name
        var dotType = ""
        // For other models the labels are name_scene_sceneFor and name_sceneFor_edit. Example:
        // Kitchen, scene Reading, sceneFor SP gives Kitchen_Reading_SP and Kitchen_SP_edit.
        if (!AccessoryUtils.isModel40Accessory(hsAccessory) && !AccessoryUtils
                .isModel43Accessory(hsAccessory)
        ) {
            val scene = dataManager.getScene(sceneId)
            data.sceneID = sceneId
            if (scene!!.ikeaMoods == 3) {
                data.allOffScene = true
                data.sceneContentDescription = "$name" + "_" + "AllOff" + "_" + sceneFor
            } else {
                data.allOffScene = false
                data.sceneName = scene.name
                data.sceneIcon = scene.sceneIconId
                data.sceneContentDescription = "$name" + "_" + scene.name + "_" + sceneFor
            }
            data.imgAssignContentDes = "$name" + "_" + sceneFor + "_" + "edit"
            data.sceneClickIcon = R.drawable.edit_icon_blue
        } else {
            // Model40/43 labels insert the dot text from actionId with no extra separator.
            // Example: Kitchen, actionId 1, sceneFor _DP, scene Reading gives
            // Kitchen_1_Dot__DPReading and Kitchen_1_Dot__DP_Reading_edit. An actionId other than
            // 1 or 2 adds no dot text.
            val eventType: Int = actionViewModel.actionId
            if (eventType == 1) {
                dotType = "_1_Dot_"
            } else if (eventType == 2) {
                dotType = "_2_Dot_"
            }
            val scene = dataManager.getScene(sceneId)
            data.sceneID = sceneId
            if (scene!!.ikeaMoods == 3) {
                data.allOffScene = true
                data.sceneContentDescription = "$name" + dotType + sceneFor + "_AllOff" + "_"
            } else {
                data.allOffScene = false
                data.sceneName = scene.name
                data.sceneIcon = scene.sceneIconId
                data.sceneContentDescription = "$name" + dotType + sceneFor + scene.name
            }
            data.imgAssignContentDes =
                "$name" + dotType + sceneFor + "_" + scene.name + "_" + "edit"
            data.sceneClickIcon = R.drawable.edit_icon_blue
        }
    }
}
