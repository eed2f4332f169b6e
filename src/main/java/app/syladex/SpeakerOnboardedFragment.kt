/*
 * Shows the speaker-found confirmation screen and drives it through three view-model events.
 * brightness fades in the tick icon, colorTemp swaps the close icon for the signal-repeater image,
 * and color navigates to CONTROL_SPEAKER_WITH_SOUND_REMOTE. All observers are registered first,
 * and then the view model's active flag decides which of the first two events fires.
 */
package app.syladex

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import app.base.BaseBindingFragment
import app.cookies.ObserverAdapter
import app.gateway2.ViewAnimationListener
import app.lighting.state.LightSettingsState
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ButtonLayoutBinding
import com.selravik.tradfri.lighting.R

open class SpeakerOnboardedFragment : BaseBindingFragment<ButtonLayoutBinding, LightSettingsState>() {
    lateinit var binding: ButtonLayoutBinding

    override fun getVariableId(): Int
        = 41

    override fun getLayoutId(): Int
        = R.layout.speaker_onboarded_fragment

    override fun createViewModel(): LightSettingsState {
        return ViewModelProvider(this).get(LightSettingsState::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A binding of another type ends setup here, so no observers are registered and no event
        // fires.
        binding = (dataBinding as? ButtonLayoutBinding) ?: return
        if (!resources.getBoolean(R.bool.isTablet)) {
            binding.layoutRoot.background = null
        }
        setupActionBar()
        val viewModel = createViewModel()
        viewModel.brightness.observe(
            viewLifecycleOwner,
            ObserverAdapter({ brightness ->
                val iconView = binding.ivDeviceFoundTick
                // The 1000 ms value is the fade duration, so the tick goes from fully transparent
                // to opaque over one second; ViewAnimationListener(this, 3) receives the animation
                // callbacks.
                val startOffset = 1000L
                val alphaAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
                alphaAnimation.setDuration(startOffset)
                val listener = ViewAnimationListener(this, 3)
                alphaAnimation.setAnimationListener(listener)
                iconView.startAnimation(alphaAnimation)
            }, 5)
        )
        viewModel.colorTemp.observe(
            viewLifecycleOwner,
            ObserverAdapter({ temp ->
                val drawable = resources.getDrawable(R.drawable.ic_background_signal_repeater_white, null)
                binding.closeIconView.setImageDrawable(drawable)
            }, 5)
        )
        // An empty Bundle, not null, is passed as the navigation arguments.
        viewModel.color.observe(
            viewLifecycleOwner,
            ObserverAdapter({ color ->
                val args = Bundle()
                host.navigate(args, "CONTROL_SPEAKER_WITH_SOUND_REMOTE")
            }, 5)
        )
        // This is the same model as above. Because it is scoped to the fragment rather than to its
        // view, active stays set when the view is recreated. The first onViewCreated therefore
        // fires brightness, and any later one fires colorTemp.
        val viewModel2 = createViewModel()
        // The first start plays the found animation, later starts skip to the repeater image
        if (!viewModel2.active) {
            viewModel2.active = true
            // The null value carries nothing, because each observer ignores its argument and
            // reacts only to the event firing; setValue runs here on the main thread, as LiveData
            // requires.
            viewModel2.brightness.setValue(null)
        } else {
            viewModel2.colorTemp.setValue(null)
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        val leftNav = leftNavButton
        // No back arrow is shown because this screen reports itself as a
        // navigation root.
        leftNav.visibility = View.GONE
        setActionBarTitleRes(R.string.speaker_)
        setActionBarInfoDescription(getString(R.string.speaker_))
    }

    override fun isNavigationRoot(): Boolean {
        return true
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
