/*
 * Holds a selectable list of device models and turns the chosen entry into a help code or an error
 * signal. selectedIndex points into devices, with -1 meaning nothing is chosen. selectDevice reads
 * both, publishes the entry's model through selectedDevice, and then decides which event to post.
 */
package app.pairing4

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.model3.DeviceModel

class SelectDeviceViewModel(apiManager : GatewayController, dataManager: GatewayRepository) : BaseViewModel()  {

    var pageIndex: Int = 0
    /** Set to 1 by the onboarding step runnable before a step hook. */
    @JvmField
    var appData: Int = 0
    var indexMode: Int = 0
    var deviceCount: Int = 0
    var maxIndex: Int = 0
    @JvmField
    val statusLiveData = MutableLiveData<Any>()
    val loadEvent = SingleLiveEvent<Any>()
    val openEvent = SingleLiveEvent<Any>()
    val nextEvent = SingleLiveEvent<Any>()
    val errorEvent = SingleLiveEvent<Any>()
    @JvmField
    val successEvent = SingleLiveEvent<Any>()
    @JvmField
    val warningEvent = SingleLiveEvent<Any>()
    @JvmField
    val progressEvent = SingleLiveEvent<Any>()
    @JvmField
    val dialogEvent = SingleLiveEvent<Any>()
    val commandEvent = SingleLiveEvent<Any>()
    val resetEvent = SingleLiveEvent<Any>()
    val finishEvent = SingleLiveEvent<Any>()
    val refreshEvent = SingleLiveEvent<Any>()
    @JvmField
    var devices = ObservableArrayList<DeviceModel>()
    @JvmField
    val selectedIndex: ObservableInt = ObservableInt(-1)
    val clickEvent = SingleLiveEvent<Any>()
    @JvmField
    val selectedDevice = MutableLiveData<app.model3.InstructionUIDetailsModel>()

    /**
     * Example: at index 2, an entry whose help troubleshoot type is 3 posts its model and then 3
     * on nextEvent. A type of 0 or less posts errorEvent instead. At index -1 nothing is posted.
     */
    fun selectDevice() {
        val index = selectedIndex.get()
        if (index > -1) {
            // Requires selectedIndex to stay below devices.size, because any larger index throws
            // here.
            val item = devices[index] as DeviceModel
            selectedDevice.value = item.model
            val code = item.model.getHelpTroubleshootType
            if (code > 0) {
                nextEvent.value = code
            } else {
                errorEvent.value = null
            }
        }
    }
}
