package app.lighting.state

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayRepository

/**
 * Only holds one-shot Boolean event streams; dataManager is not used inside this class.
 */
class DataViewModel(val dataManager: GatewayRepository) : BaseViewModel() {

    val stateA = SingleLiveEvent<Boolean>()
    val stateB = SingleLiveEvent<Boolean>()
    val stateC = SingleLiveEvent<Boolean>()
    val stateD = SingleLiveEvent<Boolean>()
    val stateE = SingleLiveEvent<Boolean>()
}
