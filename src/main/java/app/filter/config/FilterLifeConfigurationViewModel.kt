package app.filter.config

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import app.data3.GatewayController
import com.selravik.tradfri.lighting.ipso.HSAccessory

/**
 * The filter-life configuration screen: the typed life is checked as it is typed (the screen's
 * text watcher decides validity and the message), and a valid one is sent to the air purifier.
 */
class FilterLifeConfigurationViewModel(val apiManager: GatewayController) : BaseViewModel() {
    @JvmField val titleLive = ObservableField<String>()
    @JvmField val subtitleLive = ObservableField<String>()
    @JvmField val hintLive = ObservableField<String>()
    @JvmField val helperLive = ObservableField<String>()
    @JvmField val errorLive = ObservableField<String>()
    /** Whether the message under the field shows. */
    @JvmField val visibilityLive = ObservableBoolean()
    /** The save icon's alpha: dimmed while the typed life is not valid. */
    val alphaLiveData = MutableLiveData<Float>()
    /** A string resource shown under the field. */
    val messageLiveData = MutableLiveData<Int>()
    val closeEvent = SingleLiveEvent<Any>()
    var filterLife = 0
    var isValid = false

    val saveButtonAlpha get() = alphaLiveData
    val errorMessageRes get() = messageLiveData
    val isErrorVisible get() = visibilityLive

    fun setState(life: Int, valid: Boolean) {
        filterLife = life
        isValid = valid
    }

    fun updateFilterLife(life: Int, valid: Boolean) = setState(life, valid)

    /** Sends the typed life when it is valid, then closes the screen. */
    fun applyFilter(accessory: HSAccessory?, text: String) {
        if (!isValid || accessory == null) return
        apiManager.addAccessoryToGroup(text.toInt(), accessory)
        closeEvent.value = null
    }

    fun updateName(accessory: HSAccessory?, text: String) = applyFilter(accessory, text)
}
