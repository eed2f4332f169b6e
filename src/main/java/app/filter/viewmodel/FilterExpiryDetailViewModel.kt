/*
 * Holds the state of a filter-expiry detail screen: plain fields the screen sets (months used,
 * accessory, expired flag), observable labels and an icon for data binding, and single-shot
 * events. loadMonthOptions turns the months used into a number-and-unit pair. loadFilterUsage
 * reads the accessory's first entry, divides its runtime and lifetime by 1,440 (the minutes in a
 * day) and posts them with the snooze month and the expired flag. filterMonthsUsed and accessory
 * must be set before these are called.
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

class FilterExpiryDetailViewModel(
        @JvmField
        val appDataManager: AppDataManager,
        @JvmField
        val apiManager: GatewayController
) : BaseViewModel() {
    @JvmField
    var filterMonthsUsed: Int = 0
    @JvmField
    var accessory: HSAccessory? = null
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

    // The names the inspection result screen (InspectFilterSelectionFragment) reads these under:
    // the reminder dialog shown, the expired state's visibility and the second button's label.
    var dialogShown: Boolean get() = filterExpired; set(value) { filterExpired = value }
    val menuVisibility get() = toggleState
    val exitButtonLabel get() = changeSelectionLabel

    fun loadMonthOptions() {
        val options = arrayListOf<Any>()
        // Under 3 months used the pair is "2" with the plural unit, and from 3 on it is "1" with
        // the singular. For example, 2 months gives ["2", R.string.months], and a negative value
        // also takes the first branch.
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
        // Nothing is posted when accessory, stvList or the first entry is null, but get(0) on an
        // empty list throws.
        accessory?.stvList?.get(0)?.let {
            // Integer division truncates: 2,879 minutes gives 1 day.
            val filterRuntime = it.filterRuntime / (24 * 60)
            val totalFilterLifetime = it.totalFilterLifetime / (24 * 60)
            val filterLifetimeExpired = it.isFilterLifetimeExpired
            filterUsage.setValue(LogFilterDataModel(filterRuntime, totalFilterLifetime, snoozeMonth, filterLifetimeExpired))
        }
    }
}
