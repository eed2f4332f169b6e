package app.colorpresets

import androidx.databinding.ObservableBoolean
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data2.SelectedColorDataModel

/**
 * The colour wheel's state: the picked colour for the preview (primary), the loading view
 * (secondary) and the pick handed on to the light or room (tertiary).
 */
class ColorPickerModel : BaseViewModel() {
    @JvmField val hideSingle = ObservableBoolean(false)
    @JvmField val hideRgb = ObservableBoolean(false)
    val primaryEvent = SingleLiveEvent<String>()
    val secondaryEvent = SingleLiveEvent<Boolean>()
    val tertiaryEvent = SingleLiveEvent<SelectedColorDataModel>()
}
