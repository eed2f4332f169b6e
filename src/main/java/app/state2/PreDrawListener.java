/*
 * Runs one of three pre-draw actions chosen by type: 0 starts a shimmer once and unregisters
 * itself, 1 calls a method on a coordinator layout, and any other value notifies a rotation
 * tracker whenever the view's rotation changes.
 */
package app.state2;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.selravik.tradfri.lighting.common.util.ShimmerLayout;

import v9.ViewRotationTracker;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int type;
    public final Object target;

    public PreDrawListener(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        // Target must match type, or the cast throws.
        switch (this.type) {
            case 0: {
                final ShimmerLayout shimmerLayout = (ShimmerLayout) this.target;
                // Removed before starting so the shimmer starts only on the first frame.
                shimmerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                shimmerLayout.startShimmer();
                break;
            }
            case 1: {
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
                final int n = 0;
                coordinatorLayout.p(n);
                break;
            }
            default: {
                final ViewRotationTracker controller = (ViewRotationTracker) this.target;
                final float rotation = controller.view.getRotation();
                // Stays registered and fires only when the rotation differs from the last value
                // seen.
                if (controller.rotation != rotation) {
                    controller.rotation = rotation;
                    controller.onRotationChanged();
                }
                return true;
            }
        }
        // Returning true never cancels the pending draw.
        return true;
    }
}
