/*
 * Refills a list of onboarding slots from the shared DeviceOnboarding catalog and tells observers
 * how many slots there are.
 */
package app.pairing4

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.catalog.DeviceOnboarding
import app.data3.GatewayController
import app.data3.GatewayRepository

class ListViewModel(val apiManager : GatewayController, val dataManager: GatewayRepository) : BaseViewModel()  {

    var selectedId: String? = null
    /**
     * 180000 ms, which is three minutes.
     */
    val timeoutMillis: Long = 180000L
    val loadStarted = SingleLiveEvent<Any>()
    val loadFinished = SingleLiveEvent<Any>()
    val items = ObservableArrayList<Any>()
    val itemsChanged = SingleLiveEvent<Any>()
    val refreshEvent = SingleLiveEvent<Any>()
    val backEvent = SingleLiveEvent<Any>()
    val selectEvent = SingleLiveEvent<Any>()
    val retryEvent = SingleLiveEvent<Any>()
    val doneEvent = SingleLiveEvent<Any>()
    val clearEvent = SingleLiveEvent<Any>()
    val countLiveData = MutableLiveData<Any>()

    /**
     * Clears items before adding, so repeated calls never duplicate entries. With three slots,
     * itemsChanged gets the list and countLiveData gets 3. With one slot or none, clearEvent fires
     * instead and the count keeps its old value.
     */
    fun refreshItems() {
        items.clear()
        val copy = DeviceOnboarding.steps
        items.addAll(DeviceOnboarding.slots)
        itemsChanged.value = items
        if (items.size > 1) countLiveData.setValue(items.size)
        else clearEvent.value = null
    }
}
