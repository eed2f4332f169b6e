package app.filter.viewmodel

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.catalog.DeviceOnboarding
import app.support.TextHelpers
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

class FilterSliderViewModel(val appDataManager: AppDataManager) : BaseViewModel() {

    var sliderValue = 1
    val sliderPositions = SingleLiveEvent<Int>()
    /**
     * setFilterSlider rebuilds this key as "filter_slider_" followed by the position.
     */
    val sliderKeyObservable = ObservableField<String>(TextHelpers.prefixed(sliderValue, "filter_slider_"))
    val sliderIconRes = ObservableInt(R.drawable.ic_filter_grid_a)
    val sliderFilterLive = MutableLiveData<Int>()

    fun setFilterSlider(pos: Int) {
        sliderValue = pos
        val newKeyVal = "filter_slider_$sliderValue"
        sliderKeyObservable.set(newKeyVal)
        val animation = DeviceOnboarding.steps
        // Every position other than 1 and 2, including 0 and negatives, gets the grid_f icon.
        val resID = when (pos) {
            1 -> R.drawable.ic_filter_grid_a
            2 -> R.drawable.ic_filter_grid_d
            else -> R.drawable.ic_filter_grid_f
        }
        sliderIconRes.set(resID)
    }
}
