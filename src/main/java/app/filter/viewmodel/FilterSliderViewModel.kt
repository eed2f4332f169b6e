package app.filter.viewmodel

import androidx.databinding.ObservableBoolean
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

    @JvmField
    var sliderValue = 1
    @JvmField
    val sliderPositions = SingleLiveEvent<Int>()
    /**
     * setFilterSlider rebuilds this key as "filter_slider_" followed by the position.
     */
    @JvmField
    val sliderKeyObservable = ObservableField<String>(TextHelpers.prefixed(sliderValue, "filter_slider_"))
    @JvmField
    val sliderIconRes = ObservableInt(R.drawable.ic_filter_grid_a)
    @JvmField
    val sliderFilterLive = MutableLiveData<Int>()

    /** The confirm button marks the choice confirmed: the bulb shows while it is sent. */
    inner class FilterController {
        fun setConfirmed(confirmed: Boolean) = showBulb.set(confirmed)
    }

    @JvmField
    val filterController = FilterController()

    /** The confirm button's event (the position chosen) and the bulb shown while it is sent. */
    @JvmField
    val sliderPosition: SingleLiveEvent<Int> = sliderPositions
    @JvmField
    val showBulb = ObservableBoolean(false)

    /** The slider's ticks: months the filter has been used, 0 to 6 (5 and more: replace it). */
    val sliderTicks = MutableLiveData<List<Pair<Int, String>>>((0..6).map { it to it.toString() })
    /** The slider's position when the page opens. */
    val sliderProgress = MutableLiveData(sliderValue)

    fun getSliderPositions(): MutableLiveData<List<Pair<Int, String>>> = sliderTicks

    fun getSliderFilterLive(): MutableLiveData<Int> = sliderProgress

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
