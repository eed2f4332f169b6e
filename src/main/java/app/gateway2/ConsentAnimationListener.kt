package app.gateway2

import android.view.animation.Animation
import app.layout.LocaleUtility
import com.selravik.tradfri.lighting.R

/**
 * Animation listener for PrivacyPolicyFragment; mode 0 clears the view model flag when the animation
 * ends, any other mode shows the arrow animation and sets the flag.
 */
class ConsentAnimationListener(private val fragment: PrivacyPolicyFragment, private val mode: Int) :
    Animation.AnimationListener {
    /**
     * Only the end of the animation changes state. Mode 0 resets the flag, and any other mode sets
     * it after the arrow animation is in place.
     */
    override fun onAnimationEnd(animation: Animation) {
        when (mode) {
            0 -> {
                fragment.createViewModel().flag.set(false)
            }
            else -> {
                LocaleUtility.setupLottieAnimation(
                    fragment.binding.lottieAnimationView,
                    R.raw.arrow_icon
                )
                fragment.createViewModel().flag.set(true)
            }
        }
    }

    /**
     * Repeat and start need no action.
     */
    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationStart(animation: Animation) {
    }
}
