package app.viewmodel

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.model.LegalDataModel

/**
 * State of the cookie and data consent screen (DataConsentFragment): the consent texts in the
 * chosen language, the answers given, and the events its rows and button raise.
 */
class ConsentViewModel(
    @JvmField val appDataManager: AppDataManager,
    mApiManager: GatewayController
) :
    BaseViewModel() {

    @JvmField
    val apiManager: GatewayController = mApiManager

    /** The answers, one radio button id a consent, for a new adapter. */
    val stepVisibility = SingleLiveEvent<IntArray>()

    /** Every consent answered: the button is enabled. */
    @JvmField
    val stepEnabled = ObservableBoolean(false)

    /** Done: the setup goes on. */
    val stepLabel = SingleLiveEvent<Any>()

    /** Done, opened from the settings: the changes are saved. */
    val stepIcon = SingleLiveEvent<Any>()

    /** An analytics event code. */
    val stepError = SingleLiveEvent<Int>()

    /** The consent given, for analytics. */
    val stepLoading = SingleLiveEvent<ConsentState>()
    val nextButtonVisibility = SingleLiveEvent<Int>()

    /** A link to open in the app: (address, title). */
    val backButtonVisibility = SingleLiveEvent<Any>()

    /** A link to open outside the app. */
    val skipButtonVisibility = SingleLiveEvent<String>()

    @JvmField
    val nextButtonText = ObservableInt(R.string.next_)

    /** The consent texts in the chosen language. */
    val finishedState = SingleLiveEvent<List<LegalDataModel.Documents.ConsentLanguages>>()

    /** The loading view's visibility. */
    val stepSubtitle = SingleLiveEvent<Int>()

    /**
     * Who opened the screen: 0 the setup, 1 the settings. Only step 1 shows the next button.
     */
    var currentStep = 0
    var countryCode: String = ""
    var selectedCountryLanguage: List<LegalDataModel.Documents.ConsentLanguages> = ArrayList()
    var defaultItems: List<LegalDataModel.Documents.ConsentLanguages> = ArrayList()
    var defaultSelection: IntArray? = null
    var stepColors: IntArray? = null

    /** The overall answer: R.id.yes_consent, or R.id.no_consent when any consent is declined. */
    var progress = 0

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
