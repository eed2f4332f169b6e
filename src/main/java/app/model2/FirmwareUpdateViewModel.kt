/*
 * Supplies the gateway management screen with a firmware status and a device menu, both read from
 * GatewayRepository. updateFirmwareStatus turns the gateway's update status code into a label
 * resource in unitCount, a colour resource in statusColor and the raw code in stateLiveData.
 * loadMenuItems builds six menu entries in a fixed order with per-category counts and publishes
 * their total in itemCount. refreshGatewayInfo and refreshDeviceInfo simply rerun these two, so
 * each call rereads the repository and replaces the earlier values.
 */
package app.model2

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.AppComponent
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.qualadex.DeviceCategory
import app.qualadex.ManageQualaDexModel
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager

class FirmwareUpdateViewModel(
    val dataManager: GatewayRepository,
    val syladexManager: AppComponent,
    val mAppDataManager: AppDataManager,
    mApiManager: GatewayController
) : BaseViewModel() {
    @JvmField val sixthItemEvent = SingleLiveEvent<Any>()
    @JvmField val integrationEvent = SingleLiveEvent<Any>()
    @JvmField val eighthItemEvent = SingleLiveEvent<Any>()
    @JvmField val fourthItemEvent = SingleLiveEvent<Any>()
    @JvmField val firstItemEvent = SingleLiveEvent<Any>()
    @JvmField val thirdItemEvent = SingleLiveEvent<Any>()
    @JvmField val manageDevicesEvent = SingleLiveEvent<Any>()
    @JvmField val fifthItemEvent = SingleLiveEvent<Any>()
    @JvmField val seventhItemEvent = SingleLiveEvent<Any>()
    @JvmField val footerEvent = SingleLiveEvent<Any>()
    @JvmField val menuItems = MutableLiveData<List<ManageQualaDexModel>>()
    /**
     * Raw updateStatus code from the last updateFirmwareStatus call.
     */
    @JvmField val stateLiveData = MutableLiveData<Int>()
    /**
     * Colour resource id, not a colour value.
     */
    @JvmField val statusColor = MutableLiveData<Int>()
    @JvmField val itemCount = ObservableInt()
    @JvmField val secondItemExpanded = ObservableBoolean()
    /**
     * Holds a string resource id rather than a count. It starts as up_to_date, which the view
     * shows until updateFirmwareStatus runs.
     */
    @JvmField val unitCount = ObservableInt(R.string.up_to_date)
    @JvmField val secondItemDescription = ObservableField("collapse")
    fun updateFirmwareStatus() {
        // Without update details the method returns early, and every status field keeps its
        // previous value.
        val update = dataManager.gatewayUpdateDetails ?: return
        // Assigned exactly once in every branch below; a new branch must set it or the code does
        // not compile.
        val _statusColor: Int
        // Map the gateway's update status code to a label and colour.
        when (update.updateStatus) {
            1 -> {
                unitCount.set(R.string.updating)
                _statusColor = R.color.color_text_CTA
            }
            3 -> {
                unitCount.set(R.string.available)
                _statusColor = R.color.color_text_CTA
            }
            2 -> {
                // Code 2 shows pending only when both otaImageType and gwUpdateStatus are 2. For
                // example, otaImageType 1 with gwUpdateStatus 2 gives not_updated in the warning
                // colour, the only warning case.
                if (dataManager.gatewayDetails.otaImageType == 2 && update.gwUpdateStatus == 2) {
                    unitCount.set(R.string.update_pending_)
                    _statusColor = R.color.color_text_CTA
                } else {
                    unitCount.set(R.string.not_updated)
                    _statusColor = R.color.color_warning
                }
            }
            else -> {
                unitCount.set(R.string.up_to_date)
                _statusColor = R.color.color_text_CTA
            }
        }
        // LiveData setValue notifies active observers at once, so anything reacting to
        // stateLiveData already sees the matching colour.
        statusColor.value = _statusColor
        stateLiveData.value = update.updateStatus
    }

    fun loadMenuItems() {
        val menuItems = arrayListOf<ManageQualaDexModel>()
        val lightCount = dataManager.lightsAndOutlets.size
        val airCount = dataManager.airPurifiers.size
        val bliCount = dataManager.blinds.size
        // Shortcut buttons are counted from sceneCount rather than from a device list.
        val shorCount = dataManager.sceneCount
        // Mutable because players may be added below; for example, 2 speakers and 3 players give a
        // sound count of 5.
        var selectedSyladex = dataManager.speakers.size
        // Players are counted only when isDirty is set and the list exists. The cast throws if
        // syladexManager is not a SyladexGroupManager.
        if (dataManager.isDirty && (syladexManager as SyladexGroupManager).players != null) {
            // After the cast on the line above, syladexManager is smart-cast, so players is read
            // without another cast.
            selectedSyladex += syladexManager.players.size
        }
        // The list's order is the order of these adds. This first entry has no count and adds
        // nothing to itemCount.
        menuItems.add(
            ManageQualaDexModel(
                category = DeviceCategory.ALL_ROOMS,
                accessoryNameResId = R.string.all_groups,
                accessoryIconRsId = R.drawable.ic_all_rooms_24_black,
                accessoryIconContentDescription = "roomIcon",
                accessoryNameContentDescription = "allRooms",
                arrowContentDescription = "allRoomsArrow"
            )
        )
        menuItems.add(
            ManageQualaDexModel(
                category = DeviceCategory.LIGHT_OUTLET,
                accessoryNameResId = R.string.lights_and_outlets_,
                accessoryIconRsId = R.drawable.ic_bulb_24_black,
                accessoryCount = lightCount,
                accessoryIconContentDescription = "lights_outlet_icon",
                accessoryNameContentDescription = "lights_outlet",
                accessoryCountContentDescription = "lights_outlet_count",
                arrowContentDescription = "lights_outlet_arrow"
            )
        )
        menuItems.add(
            ManageQualaDexModel(
                category = DeviceCategory.BLIND,
                accessoryNameResId = R.string.blinds,
                accessoryIconRsId = R.drawable.ic_blind_24_black,
                accessoryCount = bliCount,
                accessoryIconContentDescription = "blinds_icon",
                accessoryNameContentDescription = "blinds",
                accessoryCountContentDescription = "blinds_count",
                arrowContentDescription = "blinds_arrow"
            )
        )
        // Only this entry and the shortcut entry carry a backwardCompatibleVersion resource.
        menuItems.add(
            ManageQualaDexModel(
                category = DeviceCategory.SOUND,
                accessoryNameResId = R.string.speaker,
                accessoryIconRsId = R.drawable.ic_speaker_24_black,
                accessoryCount = selectedSyladex,
                backwardCompatibleVersion = R.string.tradfri_version_1_9,
                accessoryIconContentDescription = "sound_icon",
                accessoryNameContentDescription = "sound",
                accessoryCountContentDescription = "sound_count",
                arrowContentDescription = "sound_arrow"
            )
        )
        menuItems.add(
            ManageQualaDexModel(
                category = DeviceCategory.AIR,
                accessoryNameResId = R.string.air,
                accessoryIconRsId = R.drawable.ic_air_black,
                accessoryCount = airCount,
                accessoryIconContentDescription = "air_icon",
                accessoryNameContentDescription = "air",
                accessoryCountContentDescription = "air_count",
                arrowContentDescription = "air_arrow"
            )
        )

        menuItems.add(
            ManageQualaDexModel(
                category = DeviceCategory.SHORTCUT_BUTTON,
                accessoryNameResId = R.string.shortcut_buttons_,
                accessoryIconRsId = R.drawable.ic_shortcut_button_24_black,
                accessoryCount = shorCount,
                backwardCompatibleVersion = R.string.tradfri_version_1_12,
                accessoryIconContentDescription = "shortcut_button_icon",
                accessoryNameContentDescription = "shortcut_button",
                accessoryCountContentDescription = "shortcut_button_count",
                arrowContentDescription = "shortcut_button_arrow"
            )
        )
        // The this. prefix is needed because the local list shadows the LiveData property of the
        // same name.
        this.menuItems.value = menuItems
        // Example: 4 lights, 1 blind, 5 sound, 0 air and 2 shortcut buttons give 12.
        itemCount.set(
            lightCount + bliCount + selectedSyladex + airCount + shorCount
        )
    }

    /** The gateway's details changed: its firmware status again. */
    fun refreshGatewayInfo() = updateFirmwareStatus()

    /** Devices or groups were added or removed: the menu's counts again. */
    fun refreshDeviceInfo() = loadMenuItems()
}
