package app.viewmodel

import androidx.databinding.ObservableBoolean
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import hh.LanguageScreen

class PrivacyPolicyViewModel(private val apiManager: GatewayController) : BaseViewModel() {

    val itemsA = SingleLiveEvent<Any>()
    val itemsB = SingleLiveEvent<Any>()
    val itemsC = SingleLiveEvent<Any>()
    val itemsD = SingleLiveEvent<Any>()
    val itemsE = SingleLiveEvent<Any>()
    val itemsF = SingleLiveEvent<Any>()
    val itemsG = SingleLiveEvent<Any>()
    val itemsH = SingleLiveEvent<Any>()
    val itemsI = SingleLiveEvent<Any>()
    val itemsJ = SingleLiveEvent<Any>()
    /**
     * Starts false. It is observable, unlike the one-shot events around it.
     */
    val flag = ObservableBoolean(false)
    val itemsK = SingleLiveEvent<Any>()
    val itemsL = SingleLiveEvent<Any>()
    val itemsM = SingleLiveEvent<Any>()
    val itemsN = SingleLiveEvent<Any>()
    val itemsO = SingleLiveEvent<Any>()

    private var selectedIndex = 0
    private var isBusy = false
    private var isEnabled = false
    /**
     * Starts at LanguageScreen.INITIAL, as the consent step result does, until a result is stored.
     */
    private var pendingResult: Any = LanguageScreen.INITIAL
    private var titleText: String? = null
    private var subtitleText: String? = null

}
