package app.model2

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.base.SingleLiveEvent
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.manager.TradfriRequestService

class EmailConsentViewModel(
    val appDataManager: AppDataManager,
    val oneTrustAPIRepository: TradfriRequestService
) : BaseViewModel() {
    val emailLiveData = MutableLiveData<String>()
    val emailError = MutableLiveData<String>()
    val formValid = MutableLiveData<Boolean>()
    val openPrivacyPolicy = SingleLiveEvent<Any>()
    val openTerms = SingleLiveEvent<Any>()
    val openCookiePolicy = SingleLiveEvent<Any>()
    val clearOptions = SingleLiveEvent<Any>()


    val selectedOptions = mutableListOf<String>()

    fun isFormValid(): Boolean {
        val email = emailLiveData.value
        // Valid only when the email is non-empty, matches the platform email pattern and at least
        // one option is selected.
        return !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches() && selectedOptions.isNotEmpty()
    }

    fun toggleOption(optionId: Int, value: String) {
        // Disabling cookies clears every selection and returns before formValid is recomputed.
        if (optionId == R.id.disable_cookies) {
            clearOptions.value = null
            selectedOptions.clear()
            return
        }

        // Toggling adds a value only when absent, so the list never holds duplicates.
        if (selectedOptions.contains(value)) {
            selectedOptions.remove(value)
        } else {
            selectedOptions.add(value)
        }
        formValid.value = isFormValid()
    }
}
