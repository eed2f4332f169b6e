/*
 * Shows the speaker onboarding error screen. A saturation event leaves setup through
 * SPEAKER_ONBOARDING_EXIT_SETUP, and a hue event returns with host.goBack. The back arrow sends
 * the back-key event through NavigationClickListener kind 1.
 */
package app.syladex

import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.cookies.ObserverAdapter
import app.lighting.state.ColorSettingsState
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.SpeakerOnboardingErrorBinding
import com.selravik.tradfri.lighting.R

class SpeakerOnboardingErrorFragment : BaseBindingFragment<SpeakerOnboardingErrorBinding, ColorSettingsState>() {
    override fun getVariableId(): Int
        = 41

    override fun getLayoutId(): Int
        = R.layout.speaker_onboarding_error

    override fun createViewModel(): ColorSettingsState {
        return ViewModelProvider(this).get(ColorSettingsState::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast result is discarded; the cast only acts as a guard, returning before the action
        // bar and observers are set up when the binding has another type.
        dataBinding as? SpeakerOnboardingErrorBinding ?: return
        setupActionBar()
        // Both observers ignore the value they receive and react only to the event firing.
        val viewModel = createViewModel()
        viewModel.saturation.observe(
            viewLifecycleOwner,
            ObserverAdapter({ saturation ->
                host.navigate(null, "SPEAKER_ONBOARDING_EXIT_SETUP")
            }, 6)
        )
        viewModel.hue.observe(
            viewLifecycleOwner,
            ObserverAdapter({ hue ->
                host.goBack()
            }, 6)
        )
    }

    override fun setupActionBar() {
        super.setupActionBar()
        val leftNav = leftNavButton
        leftNav.contentDescription = "navigate_back"
        setActionBarTitleRes(R.string.speaker_)
        setActionBarInfoDescription(getString(R.string.speaker_))
        setLeftNavigationButton(R.drawable.ic_arrow_back_black, NavigationClickListener(this, 1))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
