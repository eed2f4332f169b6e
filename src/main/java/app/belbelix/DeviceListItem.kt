package app.belbelix

import app.base.BaseViewModel
import app.base.SingleLiveEvent

/**
 * State of the input-device list (InputDeviceSelectFragment): a tapped row posts its device type.
 */
class DeviceListItem : BaseViewModel() {
    val deviceSelected = SingleLiveEvent<String>()
}
