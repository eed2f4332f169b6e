package app.privacy

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import app.base.BaseViewModel

/**
 * State of the privacy policy screen of the China region (its binding, WebContentBindingImpl, shows
 * the subtitle, the button's title and whether the button and the title are enabled; both are
 * enabled once the policy has been scrolled to its end).
 */
class PrivacyPolicyViewModel : BaseViewModel() {
    @JvmField
    val titleEnabled = ObservableBoolean()

    @JvmField
    val buttonEnabled = ObservableBoolean()

    @JvmField
    val subtitle = ObservableInt()

    @JvmField
    val buttonTitle = ObservableInt()

    val isExistingUser = ObservableBoolean()
    val isAccepted = ObservableBoolean()
    val showSecondaryButton = ObservableBoolean()

    // The screen's names for what the binding shows.
    val descriptionText: ObservableInt get() = subtitle
    val buttonText: ObservableInt get() = buttonTitle
    val showPrimaryButton: ObservableBoolean get() = buttonEnabled
}
