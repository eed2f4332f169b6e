/*
 * Animates a view's layout height between 0 and targetHeight, as the Animation framework calls
 * applyTransformation with interpolated time from 0 to 1. Modes 1 and 3 shrink the view and every
 * other mode grows it.
 */
package app.groupui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ExpandCollapseAnimation extends Animation {
    // Selects expanding (0, 2, default) or collapsing (1, 3) behaviour.
    public final int mode;
    public final View target;
    public final int targetHeight;

    public ExpandCollapseAnimation(View view, int targetHeight, int mode) {
        this.mode = mode;
        this.target = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        // Growing: height is targetHeight times time, truncated, so 200 at 0.25 gives 50, and at
        // exactly 1.0 the height becomes WRAP_CONTENT so the view takes its natural size.
        // Shrinking: height is targetHeight minus that amount, so 200 at 0.25 gives 150, and at
        // 1.0 the view turns INVISIBLE with its last height left in place rather than 0.
        switch (this.mode) {
            case 0:
                this.target.getLayoutParams().height = interpolatedTime == 1.0f ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (((float) this.targetHeight) * interpolatedTime);
                this.target.requestLayout();
                return;
            case 1:
                if (interpolatedTime == 1.0f) {
                    this.target.setVisibility(View.INVISIBLE);
                    return;
                }
                this.target.getLayoutParams().height = this.targetHeight - ((int) (((float) this.targetHeight) * interpolatedTime));
                this.target.requestLayout();
                return;
            case 2:
                this.target.getLayoutParams().height = interpolatedTime == 1.0f ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (((float) this.targetHeight) * interpolatedTime);
                this.target.requestLayout();
                return;
            case 3:
                if (interpolatedTime == 1.0f) {
                    this.target.setVisibility(View.INVISIBLE);
                    return;
                }
                this.target.getLayoutParams().height = this.targetHeight - ((int) (((float) this.targetHeight) * interpolatedTime));
                this.target.requestLayout();
                return;
            default:
                this.target.getLayoutParams().height = interpolatedTime == 1.0f ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (((float) this.targetHeight) * interpolatedTime);
                this.target.requestLayout();
                return;
        }
    }

    @Override
    public final boolean willChangeBounds() {
        // The empty switch has no effect; every mode reports true, which tells the framework that
        // the view's bounds change during the animation.
        switch (this.mode) {
        }
        return true;
    }
}
