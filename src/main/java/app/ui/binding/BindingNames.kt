package app.ui.binding

import app.base.SingleLiveEvent
import app.colorpresets.FilterLifeViewModel
import app.data.device.IntegrationSetupViewModel
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.model2.PrivacySettingsViewModel
import app.model3.LogDataModel
import app.pairing4.DeviceNameViewModel
import app.pairing4.GroupNameViewModel
import app.pairing4.RenameViewModel
import app.pairing4.ScanViewModel
import app.catalog.DeviceOnboarding
import app.util4.AccessoryUtils
import com.selravik.tradfri.lighting.shared.manager.AppComponents
import com.selravik.tradfri.lighting.shared.manager.LightingController

// The names the bindings of this package read from their view models, the gateway and the events,
// each standing for the member that holds the value.

internal fun <T> SingleLiveEvent<T>.emit(value: T?) = setValue(value)

/** An event logger posts the log entry on the event the screen logs from. */
internal fun <T> SingleLiveEvent<T>.log(entry: T?) = setValue(entry)

internal var LogDataModel.accessoryId: String?
    get() = instanceId
    set(value) { instanceId = value ?: "" }

// The rooms a paired device may be put in: the gateway's rooms, whatever the device's kind.
internal val GatewayRepository.firstCategoryRooms: List<*> get() = groups ?: emptyList<Any>()
internal val GatewayRepository.secondCategoryRooms: List<*> get() = groups ?: emptyList<Any>()
internal val GatewayRepository.defaultRooms: List<*> get() = groups ?: emptyList<Any>()
internal val GatewayRepository.blindRooms: List<*> get() = groups ?: emptyList<Any>()
internal val GatewayRepository.allScenes: List<*> get() = groups ?: emptyList<Any>()
internal fun GatewayRepository.getCommissionedList(): List<*> = groups ?: emptyList<Any>()

/** The pairing-option screen sends the user to the existing remotes only when the gateway has some. */
internal fun GatewayRepository.isLocked(): Boolean = getRemoteCount() > 0

/** The device kinds the rename screens sort rooms by: air purifiers, then lights and outlets. */
internal fun DeviceOnboarding.isFirstCategory(deviceType: String?) = AccessoryUtils.isStarkvindModel(deviceType)
internal fun DeviceOnboarding.isSecondCategory(deviceType: String?) = AccessoryUtils.isSupportedModel(deviceType)

internal fun GatewayController.setLoggingState(state: Int) = setStartupPosition(state)
internal fun GatewayController.sendAccessoryUpdate(mode: Int, accessory: com.selravik.tradfri.lighting.ipso.HSAccessory?) =
    moveAccessory(mode, accessory)

// The gateway's controller and data that the factory hands every view model (private there).
internal val GroupNameViewModel.apiManager: GatewayController get() = LightingController.instance
internal val RenameViewModel.apiManager: GatewayController get() = LightingController.instance
internal val ScanViewModel.apiManager: GatewayController get() = LightingController.instance
internal val IntegrationSetupViewModel.dataManager: GatewayRepository get() = AppComponents.instance

// The name forms keep the accessory's id in nameText.
internal val DeviceNameViewModel.accessoryId: String? get() = nameText
internal val GroupNameViewModel.accessoryId: String? get() = nameText
internal val RenameViewModel.accessoryId: String? get() = nameText

internal val DeviceNameViewModel.errorLiveData get() = errorText
/** No room yet: the blind's screen opens the new-room screen on editEvent. */
internal val DeviceNameViewModel.finishEvent get() = editEvent

internal val GroupNameViewModel.busyLiveData get() = busyVisible
/** The edit icon brings up the keyboard (resultEvent). */
internal val GroupNameViewModel.trailingIconEvent get() = resultEvent
/** The device screen logs the entries posted on finishEvent. */
internal val GroupNameViewModel.eventLogger get() = finishEvent

internal val IntegrationSetupViewModel.deviceType: String? get() = label

// The control panel's switches: the first sets the child lock, the second the status light.
internal val FilterLifeViewModel.lightsOn get() = childLockLiveData
internal val FilterLifeViewModel.childLock get() = statusLightLiveData

// The consent status screen: its buttons' visibility and texts, and what each button posts.
internal val PrivacySettingsViewModel.firstButtonVisible get() = showHeaderImage
internal val PrivacySettingsViewModel.secondButtonVisible get() = showNotSharing
internal val PrivacySettingsViewModel.fourthButtonVisible get() = showSharing
internal val PrivacySettingsViewModel.firstTextRes get() = titleText
internal val PrivacySettingsViewModel.secondTextRes get() = descriptionText
internal val PrivacySettingsViewModel.fourthTextRes get() = innerTitleText
internal val PrivacySettingsViewModel.infoClick get() = cookiePolicyEvent
internal val PrivacySettingsViewModel.clearLogClick get() = showConsentScreenEvent
internal val PrivacySettingsViewModel.disableClick get() = consentAgreedOrNotEvent
internal val PrivacySettingsViewModel.confirmClick get() = changesSavedEvent
internal val PrivacySettingsViewModel.apiManager get() = mApiManager
internal val PrivacySettingsViewModel.appDataManager get() = mAppDataManager
internal val PrivacySettingsViewModel.dataManager get() = this
internal fun PrivacySettingsViewModel.getSelectedIndex() = selectedOption
internal val PrivacySettingsViewModel.launchMode get() = consentScreenFlow
internal val PrivacySettingsViewModel.logEvents get() = tempLogEvent

// The colour settings screen: whether the gateway's firmware takes the preset clicks directly.
internal val app.colorpresets.ColorSettingViewModel.supportsVersion117 get() = isVersion117
internal val app.colorpresets.ColorSettingViewModel.supportsVersion1186 get() = isVersion1186
