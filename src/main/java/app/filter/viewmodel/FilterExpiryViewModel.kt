/*
 * Holds the state of a filter-expiry page: fields the page sets, observable labels and an icon for
 * data binding, single-shot events and an expiryEvent LiveData. A second set of property names
 * (qualityProgress, gridImage and others) reads and writes the same fields, so setting
 * qualityProgress changes filterMonthsUsed. loadMonthOptions, also reached through
 * refreshFilterState, posts a number-and-unit pair from the months used. loadFilterUsage posts the
 * first accessory entry's runtime and lifetime in days. accessory and filterMonthsUsed must be set
 * first.
 */
package app.filter.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.logfilter.LogFilterDataModel
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

class FilterExpiryViewModel(
        @JvmField
        val appDataManager: AppDataManager,
        @JvmField
        val apiManager: GatewayController
) : BaseViewModel() {
    @JvmField
    var filterMonthsUsed: Int = 0
    /**
     * accessory is only a view of mAccessory, and both names hold one value, so a value Java code
     * puts in mAccessory is read here.
     */
    var accessory: HSAccessory? get() = mAccessory; set(value) { mAccessory = value }
    @JvmField
    var mAccessory: HSAccessory? = null
    @JvmField
    var filterExpired = false
    @JvmField
    val illustrationIcon = ObservableInt(R.drawable.ic_filter_grid_a)
    @JvmField
    val changeSelectionLabel = ObservableInt(R.string.change_selection)
    @JvmField
    val okLabel = ObservableInt(R.string.ok_sentence_case)
    @JvmField
    val toggleState = ObservableBoolean(false)

    @JvmField
    val filterRuntimeDays = SingleLiveEvent<Int>()
    @JvmField
    val lifetimeDays = SingleLiveEvent<Int>()
    @JvmField
    val expiredState = SingleLiveEvent<String>()
    val monthOptions = SingleLiveEvent<ArrayList<*>>()
    @JvmField
    val stepLabel = SingleLiveEvent<String>()
    @JvmField
    val replaceHint = SingleLiveEvent<Int>()
    val filterStatus = SingleLiveEvent<IntArray>()
    val filterLabel = SingleLiveEvent<Pair<Int, Int>>()
    val filterWarning = SingleLiveEvent<Int>()
    val filterTip = SingleLiveEvent<Int>()
    val filterUsage = SingleLiveEvent<LogFilterDataModel>()
    val expiryEvent = MutableLiveData<Int>()

    // The names the inspection result page (InspectFilterResultFragment) reads these under: the quality
    // chosen, its grid image, the two buttons' labels, whether the expired state shows, the link
    // error to log and the card's elevation (a dimen id) once laid out.
    var qualityProgress: Int get() = filterMonthsUsed; set(value) { filterMonthsUsed = value }
    val gridImage get() = illustrationIcon
    val primaryButtonRes get() = okLabel
    val secondaryButtonRes get() = changeSelectionLabel
    val showExpiredState get() = toggleState
    val filterLogEvent get() = stepLabel
    /**
     * cardElevation hands out the expiryEvent instance itself, so a value posted under either name
     * reaches the observers of both.
     */
    val cardElevation get() = expiryEvent

    /** Back on the page after the reminder was extended: the months gained again. */
    fun refreshFilterState() = loadMonthOptions()

    fun loadMonthOptions() {
        val options = arrayListOf<Any>()
        // For example, 4 months used gives ["1", R.string.month].
        if (filterMonthsUsed < 3) {
            options.add("2")
            options.add(R.string.months)
        } else {
            options.add("1")
            options.add(R.string.month)
        }
        monthOptions.setValue(options)
    }

    fun loadFilterUsage(snoozeMonth: Int) {
        // Nothing is posted when accessory, stvList or its first entry is null.
        accessory?.stvList?.get(0)?.let {
            // There are 1,440 minutes to the day and the result is truncated: 4,000 minutes gives
            // 2 days.
            val filterRuntime = it.filterRuntime / (24 * 60)
            val totalFilterLifetime = it.totalFilterLifetime / (24 * 60)
            val filterLifetimeExpired = it.isFilterLifetimeExpired
            filterUsage.setValue(LogFilterDataModel(filterRuntime, totalFilterLifetime, snoozeMonth, filterLifetimeExpired))
        }
    }
}
