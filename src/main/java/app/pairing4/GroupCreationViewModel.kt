/*
 * Drives the choice of a room for a freshly paired accessory and finishes its onboarding.
 * loadRooms fills groups from the repository and, when resetSelection is set, preselects the
 * accessory's current room through selectRoom, which copies the pick into group. The gateway's
 * replies to group changes reach onGroupChanged. It either sends the add through apiManager,
 * reports failure, or on success runs onCreateGroup, which picks the next screen by the
 * accessory's type code. deviceType must hold the accessory id, which loadRooms sets, before
 * onCreateGroup or onGroupChanged run.
 */
package app.pairing4

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSGroup
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.catalog.DeviceOnboarding
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.model3.LogDataModel
import app.state2.ToggleState

class GroupCreationViewModel(@JvmField val apiManager: GatewayController, @JvmField val dataManager: GatewayRepository) :
    BaseViewModel() {
    /** True while the room-list info tooltip is showing (kept over recreation). */
    @JvmField
    val isEditing = MutableLiveData(false)
    /** The rooms offered for the new device. */
    val groups: ObservableArrayList<HSGroup> = ObservableArrayList()
    @JvmField
    val showList = MutableLiveData(false)
    @JvmField
    val showButton = MutableLiveData(false)
    @JvmField
    val buttonTextRes: ObservableInt = ObservableInt(R.string.done_)
    @JvmField
    val selectedIndex = MutableLiveData<Int>()
    @JvmField
    val showInfo: SingleLiveEvent<Any?> = SingleLiveEvent()
    @JvmField
    val alertEvent: SingleLiveEvent<Any?> = SingleLiveEvent()
    @JvmField
    val minTypeCode = 11
    val maxTypeCode = 22
    /**
     * Holds the index of the chosen room in groups. It starts at -1, which means none. selectRoom
     * writes the index, and onCreateGroup and onFinishSetup reset it to -1.
     */
    @JvmField
    val statusLiveData = MutableLiveData<Any?>(-1)
    val nameField: ObservableArrayList<Any> = ObservableArrayList()
    /**
     * The room the accessory should end up in. selectRoom overwrites its fields in place because
     * the property itself is read-only, and onGroupChanged compares against its instanceIdInt.
     */
    @JvmField
    val group: HSGroup = HSGroup()
    @JvmField
    val stepIndex: ObservableInt = ObservableInt(0)
    /**
     * Holds the accessory id. loadRooms stores accessoryId here, or an empty string when it is
     * null, and the other methods look the accessory up by it.
     */
    @JvmField
    var deviceType: String = ""
    val isConfirmed: ObservableBoolean = ObservableBoolean(false)
    val alreadyAdded: ObservableBoolean = ObservableBoolean(false)
    @JvmField
    var alreadyAddedLabel = R.string.you_have_already_added_pro_
    val showAlert: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showTypeA: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showTypeB: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showTypeC: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showTypeD: SingleLiveEvent<Any?> = SingleLiveEvent()
    val titleLiveData = MutableLiveData<Any?>()
    val messageLiveData = MutableLiveData<Any?>()
    @JvmField
    val isReady: ObservableBoolean = ObservableBoolean(false)
    @JvmField
    val showProgress: SingleLiveEvent<Any?> = SingleLiveEvent()
    val doneLabel: ObservableInt = ObservableInt(R.string.done_)
    @JvmField
    val showStart: SingleLiveEvent<Any?> = SingleLiveEvent()
    @JvmField
    val showNext: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showReady: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showDone: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showError: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showAdded: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showDuplicate: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showCancel: SingleLiveEvent<Any?> = SingleLiveEvent()
    @JvmField
    val isVisible: ObservableBoolean = ObservableBoolean(false)
    val showInvalid: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showTypeCode: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showEmpty: SingleLiveEvent<Any?> = SingleLiveEvent()
    /**
     * Set from touchLinking in loadRooms. When true, onCreateGroup takes the showTypeB branch for
     * the matching type codes.
     */
    @JvmField
    var isAdded = false
    /**
     * Position last passed to setSelection.
     */
    var selectedRoomType: Int = 0

    fun onCreateGroup() {
        val logEntry = LogDataModel(0, 2, 2, 9)
        showProgress.set(logEntry)
        // Resets the room index to -1 before moving on, as onFinishSetup also does.
        statusLiveData.value = -1
        ToggleState.getInstance().isExpanded = false
        showProgress.set(LogDataModel(0, 2, 2, 9))
        // The type code decides the next screen. For "10", "22" or "39", an accessory not yet
        // added goes to DeviceOnboarding.assignDevice. A failed lookup or a false result sends the
        // code with showTypeCode; otherwise the shared DeviceOnboarding.slots is cleared and
        // showInvalid fires. "24" gives showTypeC, and every other code gives showInvalid.
        val typeCode = DeviceOnboarding.getDeviceTypeCode(deviceType, dataManager)
        when (typeCode) {
            "10", "22", "39" -> if (isAdded) {
                showTypeB.set(null)
            } else {
                val accessory = dataManager.getAccessory(deviceType)
                if (accessory == null || !DeviceOnboarding.assignDevice(accessory)) {
                    showTypeCode.set(typeCode)
                } else {
                    DeviceOnboarding.slots.clear()
                    showInvalid.set(null)
                }
            }
            "24" -> showTypeC.set(null)
            else -> showInvalid.set(null)
        }
    }

    fun onFinishSetup() {
        showProgress.set(LogDataModel(0, 3, 2, 9))
        // With stepIndex below 1, for example 0, only the error event fires and nothing is reset.
        // From 1 upward, the shared expanded flag, the room index and the step are cleared before
        // showDone.
        if (stepIndex.get() < 1) {
            showError.set(null)
        } else {
            ToggleState.getInstance().isExpanded = false
            statusLiveData.value = -1
            stepIndex.set(0)
            showDone.set(null)
        }
    }

    fun setSelection(position: Int, selected: Boolean) {
        // Only records the pick. It does not call selectRoom, so group, statusLiveData and the
        // button stay as they were.
        isConfirmed.set(selected)
        selectedRoomType = position
    }

    /**
     * Lists the rooms for the paired accessory (its id is kept in deviceType, which the done button reads)
     * and preselects the room it is already in. keepSelection leaves a pick the user made before a
     * recreation.
     */
    fun loadRooms(accessoryId: String?, touchLinking: Boolean, resetSelection: Boolean) {
        deviceType = accessoryId ?: ""
        isAdded = touchLinking
        groups.clear()
        // A null groups list counts as empty. Entries that are not HSGroup, and the repository's
        // default group, are skipped.
        for (item in dataManager.groups ?: emptyList<Any>()) {
            if (item is HSGroup && !dataManager.isDefaultGroup(item)) groups.add(item)
        }
        if (resetSelection) {
            val current = if (accessoryId == null) null else dataManager.getGroupForAccessory(accessoryId)
            // Rooms match by instanceIdInt. An accessory with no room, or in a room not listed,
            // gives -1. selectRoom then gets an empty HSGroup, which blanks group and hides the
            // button.
            val index = if (current == null) -1 else groups.indexOfFirst { it.instanceIdInt == current.instanceIdInt }
            selectRoom(if (index >= 0) groups[index] else HSGroup(), index)
        }
        // showList is true when at least one room remains after filtering.
        showList.value = groups.isNotEmpty()
        showReady.value = groups
    }

    /** The chosen room becomes the group the done button adds the accessory to; -1 clears it. */
    fun selectRoom(selected: HSGroup, index: Int) {
        statusLiveData.value = index
        group.instanceId = selected.instanceId
        group.instanceIdInt = selected.instanceIdInt
        group.name = selected.name
        // Example: index 2 turns the button and messageLiveData on. Index -1 turns both off, while
        // group still takes the passed HSGroup's fields.
        showButton.value = index != -1
        messageLiveData.value = index != -1
    }

    /**
     * The gateway's answer to the done button: an add that put the accessory in the chosen room
     * continues (onCreateGroup), anything else shows the move-failed dialog. A removal from the old
     * room (a move) adds the accessory to the chosen room.
     */
    fun onGroupChanged(action: String?) {
        // Without a known accessory for deviceType, the reply is ignored.
        val accessory = dataManager.getAccessory(deviceType) ?: return
        val current = dataManager.getGroupForAccessory(deviceType)
        // Actions other than the two below, including null, are ignored.
        when (action) {
            "ACTION_ACCESSORY_ADDED_TO_GROUP" -> {
                showCancel.value = null
                // Success means the accessory's current room now has the chosen group's
                // instanceIdInt. Anything else counts as failure.
                if (current != null && current.instanceIdInt == group.instanceIdInt) onCreateGroup() else showError.value = null
            }
            "ACTION_ACCESSORY_REMOVED_FROM_GROUP" -> if (current == null) {
                // After a removal, no current room means the old room was left, so the add to
                // group is sent. If the accessory still shows a room, the move is reported as
                // failed.
                apiManager.setGroupOption(accessory.instanceIdInt, group.instanceIdInt, group.name)
            } else {
                showCancel.value = null
                showError.value = null
            }
        }
    }
}
