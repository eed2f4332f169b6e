/*
 * Reacts to request form view model events, depending on the kind fixed at construction. Kind 2
 * shows a spinner and posts a ten-second timeout on the fragment's mainHandler. Kinds 1 and 3 end
 * that wait with success or failure, and both clear every pending message on the handler so the
 * timeout toast cannot follow. Kind 0 recomputes whether submit is enabled, and any other kind
 * handles the third checkbox.
 */
package app.cookies

import android.widget.Toast
import app.base.BaseBindingFragment
import kotlinx.coroutines.isActive
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import androidx.lifecycle.viewModelScope

// Handles the request form view model's events; kind selects the event
class RequestEventHandler(val fragment: CustomerRequestFormFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when(kind) {
            0 -> {
                // The value is ignored; validity is recomputed from the form on every event.
                val viewModel = fragment.createViewModel()
                viewModel.submitEnabledLiveData.setValue(
                    viewModel.isFormValid()
                )
            }
            1 -> {
                fragment.hideLoadingDialog()
                // Cleared before the host closes, so the pending timeout cannot hide a dialog or
                // show a failure toast on a closed screen.
                fragment.mainHandler.value.removeCallbacksAndMessages(null)
                BaseBindingFragment.closeHost(fragment.hostActivity)

                Toast.makeText(
                    fragment.hostActivity,
                    "Request submitted successfully!",
                    Toast.LENGTH_SHORT
                ).show()

            }
            2 -> {
                fragment.spinnerDialog.show()
                // If neither kind 1 nor kind 3 arrives within 10000 ms, this runnable stops the
                // request work, hides the spinner and reports failure.
                fragment.mainHandler.value
                    .postDelayed(
                        {
                            // Only the running coroutines are cancelled; this viewModelScope stays active for later submits.
                            if (fragment.createViewModel().viewModelScope.isActive) fragment.createViewModel().viewModelScope.coroutineContext.cancelChildren()
                            fragment.hideLoadingDialog()
                            Toast.makeText(fragment.hostActivity, "Failed to send request! Please try again!", Toast.LENGTH_SHORT).show()
                        }, 10000L
                    )

            }
            3 -> {
                // Request not sent; the ten-second timeout of kind 2 is cleared as on success
                fragment.hideLoadingDialog()
                fragment.mainHandler.value.removeCallbacksAndMessages(null)
                Toast.makeText(
                    fragment.hostActivity,
                    "Failed to send request! Please try again!",
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                // Unchecks the checkbox and opens the cookies policy
                if (fragment.binding.checkboxThird.isChecked) {
                    fragment.binding.checkboxThird.isChecked = false
                    fragment.hostActivity.handleEvent(
                        null,
                        "COOKIES_POLICY_FRAGMENT"
                    )
                }
            }
        }
    }
}
