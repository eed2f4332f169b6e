package app.viewmodel

import androidx.databinding.ObservableBoolean
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import com.selravik.tradfri.lighting.shared.model.LegalDataModel

/**
 * State of the privacy statement screen (PrivacyPolicyFragment): the statement in the chosen
 * language, the consent choice, and the events its rows, arrow and button raise.
 */
class PrivacyPolicyViewModel(@JvmField val apiManager: GatewayController) : BaseViewModel() {

    /** The arrow tapped: scroll on. */
    @JvmField
    val acceptEvent = SingleLiveEvent<Any>()

    /** Continue with changed terms already accepted. */
    @JvmField
    val declineEvent = SingleLiveEvent<Any>()

    /** Continue to the terms. */
    @JvmField
    val learnMoreEvent = SingleLiveEvent<Any>()
    val cookiesEvent = SingleLiveEvent<Any>()

    /** A touch: the arrow waits again. */
    @JvmField
    val backEvent = SingleLiveEvent<Any>()

    /** The first touch while the arrow shows: it leaves. */
    @JvmField
    val errorEvent = SingleLiveEvent<Any>()

    /** Nothing touched for a while: the arrow comes in. */
    @JvmField
    val networkErrorEvent = SingleLiveEvent<Any>()
    val retryEvent = SingleLiveEvent<Any>()

    /** The statement's languages that match the app's (or the document's default). */
    @JvmField
    val policySections = SingleLiveEvent<List<LegalDataModel.Documents.PrivacyLanguages>>()

    /** A link to open in the app: (address, title). */
    @JvmField
    val titleText = SingleLiveEvent<Any>()

    /** Consent given (true) or not: whether reaching the end enables the button. */
    @JvmField
    val versionText = SingleLiveEvent<Boolean>()

    /** Whether the button is enabled. */
    @JvmField
    val updatedText = SingleLiveEvent<Boolean>()

    /** A link to open outside the app. */
    @JvmField
    val closeEvent = SingleLiveEvent<String>()
    val loadingState = SingleLiveEvent<Int>()
    val policyContent = SingleLiveEvent<Int>()

    /** Whether the arrow shows. */
    @JvmField
    val flag = ObservableBoolean(false)

    /** Set while the arrow shows, until the next touch. */
    @JvmField
    var isBusy = false

    /** Opened for changed terms and privacy policy. */
    @JvmField
    var isTcPpUpdated = false
    var language: String = ""
    var countryCode: String = ""
    var selectedCountryLanguage: List<LegalDataModel.Documents.PrivacyLanguages> = ArrayList()

    /** The consent option chosen (a radio button id). */
    @JvmField
    var selectedIndex = 0
    var cachedSections: List<LegalDataModel.Documents.PrivacyLanguages> = ArrayList()
    var cachedContent: Int = 0
}
