/*
 * Chains two animation stages on BlindEditFragment's views. Kind 0, when an earlier animation
 * ends, shows the content layout and fades the image view out over 1000 ms. It hands that fade to
 * a new kind 1 listener, which hides the image once the fade ends.
 */
package app.pairing3

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

class FadeAnimationListener(
    val owner: BlindEditFragment,
    val kind: Int
) : Animation.AnimationListener {
    override fun onAnimationStart(anim: Animation) {}

    override fun onAnimationEnd(anim: Animation) {
        when (kind) {
            0 -> { // show the content, then fade the image out
                val binding = owner.binding
                binding.layout.setVisibility(View.VISIBLE)
                val binding2 = owner.binding
                val targetView = binding2.imageView
                // Alpha goes from 1.0 (opaque) to 0.0 (transparent).
                val alphaAnim = AlphaAnimation(1.0f, 0.0f)
                alphaAnim.setDuration(1000L)
                alphaAnim.setAnimationListener(FadeAnimationListener(owner, 1))
                targetView.startAnimation(alphaAnim)
            }
            else -> { // fade-out animation end, hide the image
                val binding = owner.binding
                // INVISIBLE keeps the image's space in the layout, so the visible content does not
                // shift.
                binding.imageView.setVisibility(View.INVISIBLE)
            }
        }
    }

    override fun onAnimationRepeat(anim: Animation) {}
}
