/*
 * Checks for saved market details and fires exactly one of two single-shot events, so observers
 * branch on which one arrives.
 */
package app.viewmodel

import app.base.BaseViewModel
import app.base.SingleLiveEvent
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

class ButtonAction(private val appDataManager: AppDataManager) : BaseViewModel() {

    val marketDetailsAvailable = SingleLiveEvent<Any>()
    val marketDetailsMissing = SingleLiveEvent<Any>()



    fun checkMarketDetails() {
        val savedDetails2 = appDataManager.prefs.getString("COMMER_COUNTRY_DETAILS", "")!!
        // A missing preference returns the default, so it counts as missing too.
        if (savedDetails2.isEmpty()) {
            marketDetailsMissing.value = null
        } else {
            marketDetailsAvailable.value = null
        }
    }



}
