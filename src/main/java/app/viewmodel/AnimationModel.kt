package app.viewmodel

import android.view.View
import androidx.databinding.ObservableInt
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.model.TncppDetails

/**
 * State of the terms and privacy screen (TncppFragment): its mode (step 0 first run, 1
 * changed terms, 2 review), the texts it shows and the events its button and its opening raise.
 */
class AnimationModel(@JvmField val appDataManager: AppDataManager) : BaseViewModel() {
    @JvmField
    var step = 0

    /** The changed documents, in mode 1. */
    @JvmField
    var tncppDetails: TncppDetails? = null

    @JvmField
    val titleRes = ObservableInt(R.string.welcome_to_ikea_home_smart_app)

    @JvmField
    val subtitleRes = ObservableInt(R.string.youll_have_the_option_to_accept_)

    @JvmField
    val badgeRes = ObservableInt(R.string.these_settings_will_also)

    /** The footer text shows in mode 2 only. */
    @JvmField
    val badgeVisibility = ObservableInt(View.GONE)

    /** The privacy policy, with the flow type (1 first run, 2 changed). */
    @JvmField
    val nextSignal = SingleLiveEvent<Int>()

    /** The changed privacy policy alone. */
    @JvmField
    val privacyPolicySignal = SingleLiveEvent<Int>()

    /** The changed terms alone. */
    @JvmField
    val termsSignal = SingleLiveEvent<Int>()

    /** Mode 2 goes on to the cookie consent. */
    @JvmField
    val stepTwoSignal = SingleLiveEvent<Any>()

    /** Raised on opening: mode 0 plays the splash animation, 1 and 2 show the texts. */
    @JvmField
    val dismissEvent = SingleLiveEvent<Any>()

    @JvmField
    val openEvent = SingleLiveEvent<Any>()

    @JvmField
    val continueEvent = SingleLiveEvent<Any>()
}
