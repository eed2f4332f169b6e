/*
 * Holds an optional accessory, the controller passed in, and four observable flags for data
 * binding: state starts at -1 and each boolean starts false.
 */
package app.lights

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import app.base.BaseViewModel
import app.data3.GatewayController
import com.selravik.tradfri.lighting.ipso.HSAccessory

class AccessoryViewModel(val apiManager : GatewayController) : BaseViewModel() {

    var accessory : HSAccessory? = null
    val state = ObservableInt(-1)
    val isLoading = ObservableBoolean(false)
    val isSaving = ObservableBoolean(false)
    val isDeleting = ObservableBoolean(false)
}
