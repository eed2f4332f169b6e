package app.colorpresets

import androidx.databinding.ObservableBoolean
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data2.SelectedColorDataModel

/**
 * The colour temperature slider's state: whether the light has a temperature (the slider and
 * swatch show), the slider's progress, the thumb's visibility and the pick handed on to the light
 * or room.
 */
class TempPickerViewModel : BaseViewModel() {
    @JvmField val enabledState = ObservableBoolean(false)
    val hasTemperature: ObservableBoolean get() = enabledState
    val progressEvent = SingleLiveEvent<Int>()
    val showThumbEvent = SingleLiveEvent<Boolean>()
    val selectedColorEvent = SingleLiveEvent<SelectedColorDataModel>()
}
