/*
 * Backs an email request form: the view writes emailLiveData and toggles request types, and the
 * model derives submitEnabledLiveData and reports the submission through one-shot events.
 * toggleOption keeps requestTypes free of duplicates and rechecks validity through isFormValid,
 * while submitRequest sends the CreateRequest in viewModelScope.
 */
package app.model2

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.manager.TradfriRequestService
import com.selravik.tradfri.lighting.shared.model.CreateRequest
import kotlinx.coroutines.launch

class EmailConsentViewModel(
    @JvmField val appDataManager: AppDataManager,
    val oneTrustAPIRepository: TradfriRequestService
) : BaseViewModel() {
    @JvmField val emailLiveData = MutableLiveData<String>()
    @JvmField val detailsLiveData = MutableLiveData<String>()
    val emailError = MutableLiveData<String>()
    @JvmField val submitEnabledLiveData = MutableLiveData<Boolean>()
    val openPrivacyPolicy = SingleLiveEvent<Any>()
    val openTerms = SingleLiveEvent<Any>()
    val openCookiePolicy = SingleLiveEvent<Any>()
    val dismissEvent = SingleLiveEvent<Any>()
    /** The request was sent; the form shows its spinner until spinnerEvent or errorEvent. */
    val successEvent = SingleLiveEvent<Any>()
    /** The request was created. */
    val spinnerEvent = SingleLiveEvent<Any>()
    val errorEvent = SingleLiveEvent<Any>()


    @JvmField val requestTypes = mutableListOf<String>()

    /**
     * All three checks must hold: a non-empty email, a Patterns.EMAIL_ADDRESS match, and at least
     * one selected type. A valid address with nothing selected gives false.
     */
    fun isFormValid(): Boolean {
        val email = emailLiveData.value
        return !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches() && requestTypes.isNotEmpty()
    }

    fun toggleOption(optionId: Int, value: String) {
        // The disable_cookies option fires dismissEvent, drops every selection and returns before
        // submitEnabledLiveData is recomputed.
        if (optionId == R.id.disable_cookies) {
            dismissEvent.value = null
            requestTypes.clear()
            return
        }

        // Membership toggles, so passing the same value twice restores the list and never adds it
        // twice.
        if (requestTypes.contains(value)) {
            requestTypes.remove(value)
        } else {
            requestTypes.add(value)
        }
        submitEnabledLiveData.value = isFormValid()
    }

    fun submitRequest(request: CreateRequest) {
        successEvent.value = null
        viewModelScope.launch {
            // Any Exception from the request counts as failure, just like a null result. Only a
            // non-null creation fires spinnerEvent, and everything else fires errorEvent.
            val created = try {
                oneTrustAPIRepository.submitCreateRequest(request)
            } catch (e: Exception) {
                null
            }
            if (created != null) spinnerEvent.value = null else errorEvent.value = null
        }
    }
}
