/*
 * Moves a shimmer mask as an int animator runs, redrawing only while the mask may be visible.
 */
package app.state2;

import android.animation.ValueAnimator;

import com.selravik.tradfri.lighting.common.util.ShimmerLayout;

public final class ShimmerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ShimmerLayout shimmer;
    public final int baseOffset;
    public final int limit;

    public ShimmerAnimatorListener(final ShimmerLayout shimmer, final int baseOffset, final int limit) {
        this.shimmer = shimmer;
        this.baseOffset = baseOffset;
        this.limit = limit;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // The animated value must be an Integer for this unboxing cast.
        final int newOffset = (int) valueAnimator.getAnimatedValue() + this.baseOffset;
        final ShimmerLayout shimmer = this.shimmer;
        shimmer.maskOffset = newOffset;
        // With baseOffset -200, limit 100 and value 50, the offset is -150 and -150 + 100 = -50,
        // so nothing is redrawn.
        if (shimmer.maskOffset + this.limit >= 0) {
            shimmer.invalidate();
        }
    }
}
