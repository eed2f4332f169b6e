/*
 * Works out the filter the user picked, posts it as both index and selection, and posts the
 * two-entry option list.
 */
package app.filter.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

class FilterSettingsViewModel(val appDataManager: AppDataManager) : BaseViewModel() {
    var filterType: Int = 0

    val filterOptions = MutableLiveData<ArrayList<Int>>()
    val isCustomFilter = MutableLiveData<Boolean>()
    val selectedFilter = SingleLiveEvent<Int>()
    val selectedFilterIndex = SingleLiveEvent<Int>()

    fun updateFilterSelection(which: Int, lightningOFFGateway: Boolean) {
        val filterData = appDataManager

        // filterType changes only when lightningOFFGateway is true: the stored "VALUE" flag forces
        // 0, else it takes which. Otherwise the previous filterType is posted again.
        if (lightningOFFGateway) {
            filterType = if (filterData.preferences.getBoolean("VALUE", false)) {
                0
            } else {
                which
            }
        }

        selectedFilterIndex.setValue(filterType)
        selectedFilter.setValue(filterType)
        // Follows which, not filterType, so it can be true while 0 is posted.
        isCustomFilter.setValue(which == 1)

        filterData.setValueFlag(false)
        filterOptions.setValue(arrayListOf(R.string.inspect_filter_, R.string.instructions))
    }
}
