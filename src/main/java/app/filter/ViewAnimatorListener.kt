/*
 * Hides a replay or refresh control while an animation runs and shows it again when the animation
 * ends, on a target chosen by kind. For kind 2 nothing happens at the start. When that animation
 * ends, the animation view is swapped for the icon, and icon, title and subtitle slide in with one
 * shared animation that hands on to ViewAnimationListener. Android's Animator calls onAnimationEnd
 * after a cancel as well, so the end-state changes also happen when an animation is cancelled.
 */
package app.filter

import android.animation.Animator
import android.view.View
import android.view.animation.AnimationUtils
import pairing.PairingInstructionFragment
import app.layout.LightingUtils
import app.gateway2.TncppFragment
import app.gateway2.ViewAnimationListener
import app.ui.binding.AnimatedItemBinding
import com.selravik.tradfri.lighting.R

/**
 * kind fixes the type target must have: 0 GenericFilterFragment, 1 PairingInstructionFragment, 2
 * TncppFragment, and anything else AnimatedItemBinding. A mismatch throws
 * ClassCastException.
 */
class ViewAnimatorListener(val target: Any, val kind: Int) : Animator.AnimatorListener {
    private fun ignoreAnimatorStart(animator: Animator) {}

    private fun ignoreAnimatorEnd(animator: Animator) {}

    override fun onAnimationStart(animator: Animator) {
        when (kind) {

            0 -> {
                // The replay icon is hidden so it cannot be tapped while the animation is playing.
                val icon = (target as GenericFilterFragment).binding8.ivReplayGenericFilter
                LightingUtils.setVisibleOrGone(icon, false)
            }

            // Uses plain visibility instead of LightingUtils, with the same hide-then-show pairing
            // as the other kinds.
            1 -> {
                (target as PairingInstructionFragment).replayButton.visibility = View.GONE
            }
            2 -> {
            }
            else -> {
                val icon = (target as AnimatedItemBinding).ivRefresh
                LightingUtils.setVisibleOrGone(icon, false)
            }
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (kind) {

            0 -> {
                // Shows the replay icon again once playback stops, undoing the hide from
                // onAnimationStart.
                val icon = (target as GenericFilterFragment).binding8.ivReplayGenericFilter
                LightingUtils.setVisibleOrGone(icon, true)
            }
            1 -> {
                (target as PairingInstructionFragment).replayButton.visibility = View.VISIBLE
            }
            2 -> {
                val `object` = target as TncppFragment
                `object`.binding.animationView.visibility = View.GONE
                // The icon is made visible before its animation starts, so the move_to_top motion
                // can be seen.
                `object`.binding.iconImage.visibility = View.VISIBLE
                // loadAnimation returns a new Animation each call; this one instance is started on
                // all three views so they move together.
                val bottomAnimation = AnimationUtils.loadAnimation(`object`.requireActivity(), R.anim.move_to_top)
                `object`.binding.iconImage.startAnimation(bottomAnimation)
                `object`.binding.titleText.visibility = View.VISIBLE
                `object`.binding.subtitleText.visibility = View.VISIBLE
                `object`.binding.titleText.startAnimation(bottomAnimation)
                `object`.binding.subtitleText.startAnimation(bottomAnimation)
                // ViewAnimationListener with kind 2 receives this shared animation's callbacks.
                bottomAnimation.setAnimationListener(ViewAnimationListener(`object`, 2))
            }
            else -> {
                val icon = (target as AnimatedItemBinding).ivRefresh
                LightingUtils.setVisibleOrGone(icon, true)
            }
        }
    }

    /**
     * Cancel and repeat need no handling here, because the end callback restores the views.
     */
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
}
