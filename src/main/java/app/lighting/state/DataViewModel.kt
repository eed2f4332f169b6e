/*
 * Exposes a GatewayRepository together with SingleLiveEvent signals for observers: four carry no
 * value and one carries an Int.
 */
package app.lighting.state

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayRepository

class DataViewModel(@JvmField val dataManager: GatewayRepository) : BaseViewModel() {

    @JvmField val stateA = SingleLiveEvent<Unit>()
    @JvmField val stateB = SingleLiveEvent<Unit>()
    @JvmField val stateC = SingleLiveEvent<Unit>()
    @JvmField val stateD = SingleLiveEvent<Unit>()
    /**
     * This is the only event here that carries a payload.
     */
    @JvmField val stateE = SingleLiveEvent<Int>()
}
