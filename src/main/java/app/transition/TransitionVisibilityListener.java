/*
 * Sets view visibility at one end of a transition animation, with the entering flag choosing which
 * end.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class TransitionVisibilityListener extends AnimatorListenerAdapter {
    public final View fromView;
    public final View toView;
    public final boolean entering;

    public TransitionVisibilityListener(boolean enter, View fromView, View toView) {
        super();
        this.entering = enter;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Exit: after the animation, fromView is hidden and toView is shown fully opaque.
        if (!entering) {
            fromView.setVisibility(View.INVISIBLE);
            toView.setAlpha(1.0F);
            toView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Enter: at the start, fromView is shown and toView is hidden at alpha 0, so any later
        // reveal begins from transparent.
        if (entering) {
            fromView.setVisibility(View.VISIBLE);
            toView.setAlpha(0.0F);
            toView.setVisibility(View.INVISIBLE);
        }
    }
}
