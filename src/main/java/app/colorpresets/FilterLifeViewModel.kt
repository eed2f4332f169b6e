package app.colorpresets

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository
import com.selravik.tradfri.lighting.R

class FilterLifeViewModel(val apiManager: GatewayController, val dataManager: GatewayRepository) : BaseViewModel() {
    /**
     * Must be set before loadFilterState, or access throws UninitializedPropertyAccessException.
     */
    lateinit var mAccessoryId: String

    val titleLiveData = SingleLiveEvent<String?>()
    val messageLiveData = SingleLiveEvent<Int>()
    val expiryLiveData = SingleLiveEvent<Int>()
    val subtitleLiveData = SingleLiveEvent<String?>()
    val iconLiveData = SingleLiveEvent<Int>()
    val stateLiveData = SingleLiveEvent<Boolean>()
    val childLockLiveData = MutableLiveData<Boolean>()
    val statusLightLiveData = MutableLiveData<Boolean>()
    /** Short notices the drawer shows as a toast (string resources). */
    val stateLive = SingleLiveEvent<Int>()

    // The drawer's names for the values above.
    var accessoryId: String
        get() = mAccessoryId
        set(value) { mAccessoryId = value }
    val iconLive get() = iconLiveData
    val messageLive get() = messageLiveData
    val expiryLive get() = expiryLiveData
    val titleLive get() = titleLiveData
    val subtitleLive get() = subtitleLiveData
    /** The accessory's broadcasts: removed closes the drawer, an action it does not handle is logged. */
    val accessoryRemovedEvent get() = titleLiveData
    val errorEvent get() = subtitleLiveData

     fun loadFilterState() {
        val accessory = dataManager.getAccessoryById(mAccessoryId)
        // Only the first stv entry is read; an empty list leaves the screen as it is.
        val stv = accessory.stvList.firstOrNull() ?: return

        childLockLiveData.value = stv.isChildLockOnOff
        statusLightLiveData.value = stv.isStatusLightOnOff

        val remainingTime = stv.filterRemainingLifetime

        // 1440 minutes is one day
        if ((remainingTime < 0) && (Math.abs(remainingTime) > 1440)) {
            messageLiveData.value = R.string.you_have_not_changed
        } else if (remainingTime <= 1440) {
            // Covers one day overdue up to one day left; e.g. -1440, -600 and 1440 all expire
            // today.
            expiryLiveData.value = R.string.expires_today
        } else {
            messageLiveData.value = R.string.days_before_check
        }

        //Update icon, red dot from 20160 minutes (two weeks) on
       iconLiveData.value = if (remainingTime > 20160) {
            // Only above 20160; exactly 20160 already shows the red dot.
            R.drawable.ic_filter
        } else {
            R.drawable.ic_filter_with_red_dot
        }
    }
}
