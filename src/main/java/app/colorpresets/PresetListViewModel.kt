package app.colorpresets

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository
import app.model3.DeviceModel
import app.model3.InstructionUIDetailsModel

/**
 * The preset list viewmodel class.
 * This class mantain the data for the presets.
 * @param apiManager the api manager.
 * @param dataManager the data manager.
 */
class PresetListViewModel(apiManager: GatewayController, dataManager: GatewayRepository) : BaseViewModel() {

    val titleLiveData = SingleLiveEvent<String?>()
    @JvmField
    var presetList = ObservableArrayList<DeviceModel>()
    val closeEvent = SingleLiveEvent<Void?>()
    @JvmField
    val selectedIndex = ObservableInt(-1)
    val messageLiveData = SingleLiveEvent<Int?>()
    val selectedPresetLiveData = MutableLiveData<InstructionUIDetailsModel>()
    val addLiveData = SingleLiveEvent<Void?>()
    val editLiveData = SingleLiveEvent<Void?>()
    val deleteLiveData = SingleLiveEvent<Void?>()
    val saveLiveData = SingleLiveEvent<Void?>()

    val confirmLiveEvent = SingleLiveEvent<Void?>()
    val cancelLiveEvent = SingleLiveEvent<Void?>()

    // The filter guide's pager (app.filter2.InspectFilterFragment) and its binding (OnboardingBinding)
    // read the pager's state under these names: the page shown, skip (deleteLive), next with the
    // page it was on (addLive), next on the last page (editLive), back with the page to go to
    // (messageLive), the indicator's rotation (180 right to left) and the steps it shows.
    @JvmField
    val selectedPresetLive = selectedPresetLiveData
    @JvmField
    val deleteLive = deleteLiveData
    @JvmField
    val addLive = SingleLiveEvent<Int>()
    @JvmField
    val editLive = editLiveData
    val messageLive get() = messageLiveData
    val titleLive get() = deleteLive
    val selectionLive get() = editLive
    val indicatorRotation = MutableLiveData<Float>()
    var pageState: List<DeviceModel>? = null

    fun updateSelectedPreset() {
        val index = selectedIndex.get()
        // -1 means no selection; an index past the list end throws.
        if (index > -1) {
            val preset = presetList[index].model
            selectedPresetLiveData.value = preset
        }

        val index2 = selectedIndex.get()
        // Confirm fires only when the last preset is selected; no selection, an empty list or any
        // other index fires cancel.
        if (presetList.size > 0 && index2 == presetList.size - 1) {
            confirmLiveEvent.value = null
        } else {
            cancelLiveEvent.value = null
        }
    }
}
