/*
 * Drives the naming of a group or room while a new accessory is set up. onRoomSelected either
 * takes an existing group through applyRoom or asks for a new room name. applyRoom records the
 * accessory type, picks a default name resource and can change doneLabel. checkAccessoryType later
 * uses the stored accessoryType and isGroup to pick the next screen. progressIndex counts steps
 * through existing groups and resets to 1 on a new name or in onStartSetup.
 */
package app.pairing4

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import com.selravik.tradfri.lighting.R
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.catalog.DeviceOnboarding
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.model3.LogDataModel
import app.state2.ToggleState
import app.util4.AccessoryUtils

class GroupSetupViewModel(
    val apiManager: GatewayController,
    val dataManager: GatewayRepository
) : BaseViewModel() {

    val title: MutableLiveData<String> = MutableLiveData("")
    val roomNameField: ObservableField<String> = ObservableField()
    val roomNameInput: ObservableField<String> = ObservableField("")
    /**
     * Numeric accessory type set by applyRoom. Its string form feeds the DeviceOnboarding lookups,
     * and that string is "null" after a null roomType.
     */
    var accessoryType: Int? = 0
    val isLoading: ObservableBoolean = ObservableBoolean()
    val hasError: ObservableBoolean = ObservableBoolean()
    @JvmField
    val stepIndex: ObservableInt = ObservableInt(0)
    val progressIndex: ObservableInt = ObservableInt(1)
    @JvmField
    val isSelected: ObservableBoolean = ObservableBoolean(false)
    val showStart: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showNext: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showRoomPrompt: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showRoomName: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showNameChanged: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showAdded: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showCancel: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showRetry: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showDone: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showError: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showTypeUnknown: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showWarning: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showInfo: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showConfirm: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showSkip: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showDeviceType: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showGroupNotice: SingleLiveEvent<Any?> = SingleLiveEvent()
    val showRoomDone: SingleLiveEvent<Any?> = SingleLiveEvent()
    var isGroup = false
    val doneLabel = ObservableInt(R.string.done_)
    val showSetupDone: SingleLiveEvent<Any?> = SingleLiveEvent()

    fun onStartSetup() {
        val logEntry = LogDataModel(0, 3, 0, 13)
        showSetupDone.set(logEntry)
        progressIndex.set(1)
        // Below step 1, the current room name input goes out with showError. Otherwise the step
        // and the shared expanded flag reset before showDone.
        if (stepIndex.get() < 1) {
            val roomName = roomNameInput.get()
            showError.set(roomName)
        } else {
            ToggleState.getInstance().isExpanded = false
            stepIndex.set(0)
            showDone.set(null)
        }
    }

    fun checkAccessoryType() {
        // Same branching as GroupCreationViewModel.onCreateGroup, except that only "10" and "39"
        // reach assignDevice and isGroup replaces the touch-link flag. A group gets
        // showGroupNotice, and a failed lookup or assignment gets showDeviceType with the code. A
        // success clears DeviceOnboarding.slots and skips.
        val typeCode = DeviceOnboarding.getDeviceTypeCode(accessoryType.toString(), dataManager)
        when (typeCode) {
            "10", "39" -> if (isGroup) {
                showGroupNotice.set(null)
            } else {
                val accessory = dataManager.getAccessory(accessoryType.toString())
                if (accessory == null || !DeviceOnboarding.assignDevice(accessory)) {
                    showDeviceType.set(typeCode)
                } else {
                    DeviceOnboarding.slots.clear()
                    showSkip.set(null)
                }
            }
            "24" -> showRoomDone.set(null)
            else -> showSkip.set(null)
        }
    }

    fun onRoomSelected(roomName: String, roomType: String?) {
        // roomName is looked up as a group id. A hit reuses that group and advances progressIndex
        // after applyRoom, so showWarning carries the old count: 1 gives [resId, 1], then
        // progressIndex becomes 2.
        if (dataManager.getGroupById(roomName) != null) {
            applyRoom(roomType, true, isGroup)
            progressIndex.set(progressIndex.get() + 1)
        } else {
            // An unknown name starts a new room. The counter restarts and the name is kept in both
            // roomNameField and title, which makes a later applyRoom re-post it instead of
            // choosing a default.
            progressIndex.set(1)
            roomNameField.set(roomName)
            title.value = roomName
            showNameChanged.set(!isSelected.get())
            showRoomName.set(roomName)
        }
    }

    fun applyRoom(roomType: String?, isExisting: Boolean, isGroup: Boolean) {
        val deviceName = DeviceOnboarding.getDeviceName(roomType, dataManager)
        roomNameInput.set(deviceName)
        // roomType must be null or numeric text, since toInt throws otherwise.
        accessoryType = roomType?.toInt()
        this.isGroup = isGroup
        val currentTitle = title.value ?: ""
        // With hasError set, no naming event fires, though the type is still stored and doneLabel
        // may still change.
        if (!hasError.get()) {
            if (currentTitle.isNotEmpty()) {
                showNameChanged.set(!isSelected.get())
                showRoomName.set(roomNameField.get())
            } else {
                // Default name resource: a Starkvind model gets air_group, a device name starting
                // with "35" gets default_outlet_name, and anything else gets group.
                val defaultName = if (AccessoryUtils.isStarkvindModel(roomNameInput.get() as String)) {
                    R.string.air_group
                } else if ((roomNameInput.get() as String).startsWith("35", false)) {
                    R.string.default_outlet_name
                } else {
                    R.string.group
                }
                if (isExisting) {
                    // An existing group sends the resource together with the current
                    // progressIndex. Otherwise only the resource goes out.
                    showWarning.set(arrayListOf(defaultName, progressIndex.get()))
                } else {
                    showTypeUnknown.set(defaultName)
                }
            }
        }
        // Only codes "10" and "39" for a non-group change the done label. In every other case it
        // keeps its last value.
        when (DeviceOnboarding.getDeviceTypeCode(accessoryType.toString(), dataManager)) {
            "10", "39" -> if (!isGroup) {
                doneLabel.set(DeviceOnboarding.getNextActionResId(accessoryType.toString(), dataManager))
            }
        }
    }
}
