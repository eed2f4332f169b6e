package app.viewmodel

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import hh.LanguageScreen
import java.util.WeakHashMap

class ConsentViewModel(
    private val appDataManager: AppDataManager,
    mApiManager: GatewayController
) :
    BaseViewModel() {

    private val apiManager: GatewayController
    private val stepVisibility = SingleLiveEvent<Any>()
    private val stepEnabled = ObservableBoolean(false)
    private val stepLabel = SingleLiveEvent<Any>()
    private val stepSubtitle = SingleLiveEvent<Any>()
    private val stepIcon = SingleLiveEvent<Any>()
    private val stepError = SingleLiveEvent<Any>()
    private val stepLoading = SingleLiveEvent<Any>()
    private val nextButtonVisibility = SingleLiveEvent<Any>()
    private val backButtonVisibility = SingleLiveEvent<Any>()
    private val skipButtonVisibility = SingleLiveEvent<Any>()
    private val nextButtonText = ObservableInt(R.string.next_)
    private val finishedState = SingleLiveEvent<Any>()
    private var stepResult: Any = LanguageScreen.INITIAL
    /**
     * Starts at 0, so the next button stays hidden until the step becomes 1.
     */
    private var currentStep = 0
    private var pageTitle: String? = null
    var stepColors: IntArray? = null
    private var progress = 0

    /**
     * Weak keys let entries drop once nothing else refers to the key, so the map never keeps them
     * alive.
     */
    private val anchors = WeakHashMap<Any, Any>()


    init {
        this.apiManager = mApiManager
    }

    /**
     * Only step 1 shows the next button and relabels it to done. Other steps hide it and leave the
     * label as it is.
     */
    fun updateNextButton() {
        if (currentStep != 1) {
            nextButtonVisibility.value = View.GONE
        } else {
            nextButtonVisibility.value = View.VISIBLE
            nextButtonText.set(R.string.done_)
        }
    }


}
