package app.model2

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import app.data3.GatewayRepository
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

class PrivacySettingsViewModel(
    val mAppDataManager: AppDataManager,
    val mApiManager: GatewayController,
    val mDataManager: GatewayRepository
) : BaseViewModel() {
    /**
     * Exposed as a plain field so Java code and bindings read and write it without accessors.
     */
    @JvmField
    var selectedOption = 0
    val openPrivacyPolicy = SingleLiveEvent<Any>()
    val openTerms = SingleLiveEvent<Any>()
    val openCookiePolicy = SingleLiveEvent<Any>()
    val openDataSharing = SingleLiveEvent<Any>()
    val openEmail = SingleLiveEvent<Any>()
    val isDataSharingEnabled = ObservableBoolean(false)
    val isCookiesEnabled = ObservableBoolean(false)
    val isEmailEnabled = ObservableBoolean(false)
    /**
     * These observables hold string resource ids, not text, so the view has to resolve them before
     * display.
     */
    val dataSharingDescription = ObservableField(R.string.your_app_and_gateway_share_data_with_server)

    @JvmField
    val dataSharingNote = ObservableField(R.string.we_share_data_from_app_)

    @JvmField
    val settingsNote = ObservableField(R.string.changes_to_these_settings)
    val navigateBack = SingleLiveEvent<Any>()
    val closeCookies = SingleLiveEvent<Any>()

    /** The consent status screen (CookieConsentStatusFragment): which flow opened it. */
    var consentScreenFlow = 0

    /** The gateway's consent (1 not sharing, 2 sharing) comes from its details. */
    val consentStore: GatewayRepository
        get() = mDataManager
    // The status screen's title, description and inner title are the texts above (the screen sets them by flow)
    val titleText get() = dataSharingDescription
    val descriptionText get() = dataSharingNote
    val innerTitleText get() = settingsNote
    val showHeaderImage = ObservableBoolean(false)
    val showSharing = ObservableBoolean(false)
    val showNotSharing = ObservableBoolean(false)

    /** The hint text and the icon shown inside it. */
    val settingsHint = SingleLiveEvent<Pair<Int, Int>>()
    val navButtonVisibility = SingleLiveEvent<Int>()
    val tempLogEvent = SingleLiveEvent<TempLogEvent>()
    val cookiePolicyEvent = SingleLiveEvent<Any>()
    val changesSavedEvent = SingleLiveEvent<Any>()
    val consentAgreedOrNotEvent = SingleLiveEvent<Any>()
    val showConsentScreenEvent = SingleLiveEvent<Any>()

    // The consent status layout's binding (LightingControlBinding) reads the screen's state under
    // these names: the header, sharing and not-sharing buttons, the title, description and inner
    // title texts, its four buttons' events, the flow it was opened in and the managers the
    // choice is saved through.
    val firstButtonVisible get() = showNotSharing
    val secondButtonVisible get() = showHeaderImage
    val fourthButtonVisible get() = showSharing
    val firstTextRes get() = titleText
    val secondTextRes get() = descriptionText
    val fourthTextRes get() = innerTitleText
    val infoClick get() = cookiePolicyEvent
    val clearLogClick get() = showConsentScreenEvent
    val disableClick get() = changesSavedEvent
    val confirmClick get() = consentAgreedOrNotEvent
    val logEvents get() = tempLogEvent
    val launchMode get() = consentScreenFlow
    val apiManager get() = mApiManager
    val appDataManager get() = mAppDataManager
    val dataManager get() = mDataManager
}

/** The gateway's logging consent: 1 not sharing, 2 sharing, -1 not set. */
fun GatewayRepository.getGatewayState(): Int = getGatewayDetails()?.getLoggingState() ?: -1
