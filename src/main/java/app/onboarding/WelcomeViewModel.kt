package app.onboarding

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import app.base.BaseViewModel

/**
 * State of the China region's get-started screen (WelcomeFragment); its binding,
 * ChinaTermsBinding, shows the title and details, the two checkboxes, the button (Continue for an
 * existing user, enabled once both boxes are ticked) and which description shows.
 */
class WelcomeViewModel : BaseViewModel() {
    @JvmField
    val firstChecked = ObservableBoolean()

    @JvmField
    val secondChecked = ObservableBoolean()

    @JvmField
    val termsAccepted = ObservableBoolean()

    @JvmField
    val titleRes = ObservableInt()

    @JvmField
    val detailsRes = ObservableInt()

    @JvmField
    val buttonEnabled = ObservableBoolean()

    @JvmField
    val showDescription = ObservableBoolean()

    val tcUpdated = ObservableBoolean()

    // The screen's names for what the binding shows.
    val existingUser: ObservableBoolean get() = termsAccepted
    val showTcPrompt: ObservableBoolean get() = showDescription
    val messageRes: ObservableInt get() = detailsRes
    val agreeEnabled: ObservableBoolean get() = buttonEnabled
}
