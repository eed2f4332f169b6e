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
        val appDataManager: AppDataManager,
        val apiManager: GatewayController
) : BaseViewModel() {

    var filterMonthsUsed: Int = 0
    var accessory: HSAccessory? = null
    var filterExpired = false
    val illustrationIcon = ObservableInt(R.drawable.ic_filter_grid_a)
    val changeSelectionLabel = ObservableInt(R.string.change_selection)
    val okLabel = ObservableInt(R.string.ok_sentence_case)
    val toggleState = ObservableBoolean(false)

    val filterRuntimeDays = SingleLiveEvent<Int>()
    val lifetimeDays = SingleLiveEvent<Int>()
    val expiredState = SingleLiveEvent<Boolean>()
    val monthOptions = SingleLiveEvent<ArrayList<*>>()
    val stepLabel = SingleLiveEvent<Int>()
    val replaceHint = SingleLiveEvent<Int>()
    val filterStatus = SingleLiveEvent<Boolean>()
    val filterLabel = SingleLiveEvent<Int>()
    val filterWarning = SingleLiveEvent<Int>()
    val filterTip = SingleLiveEvent<Int>()
    val filterUsage = SingleLiveEvent<LogFilterDataModel>()
    val expiryEvent = MutableLiveData<Boolean>()

    fun loadMonthOptions() {
        val options = arrayListOf<Any>()
        // Below three months used, the offer is two months, otherwise one. Each list pairs a count
        // string with its plural or singular label.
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
        // Only the first stv entry is read. Nothing is posted when accessory or stvList is null,
        // and an empty list throws on get(0).
        accessory?.stvList?.get(0)?.let {
            // Integer division by 1440 (24*60) truncates: 2000 becomes 1, 1439 becomes 0.
            val filterRuntime = it.filterRuntime / (24 * 60)
            val totalFilterLifetime = it.totalFilterLifetime / (24 * 60)
            val filterLifetimeExpired = it.isFilterLifetimeExpired
            filterUsage.setValue(LogFilterDataModel(filterRuntime, totalFilterLifetime, snoozeMonth, filterLifetimeExpired))
        }
    }
}
