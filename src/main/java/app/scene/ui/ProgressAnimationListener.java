/*
 * Copies each integer frame of a value animator onto the dialog's scene icon progress bar and,
 * once the value equals exactly 100, posts a DelayedTask with code 2 for that dialog one second
 * later, on a Handler bound to the calling thread's looper.
 */
package app.scene.ui;

import android.animation.ValueAnimator;
import android.os.Handler;

public final class ProgressAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ValueAnimator animator;
    public final ActivateSceneDialog owner;

    public ProgressAnimationListener(ActivateSceneDialog owner, ValueAnimator animator) {
        this.owner = owner;
        this.animator = animator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int progressValue = (Integer) this.animator.getAnimatedValue();
        ActivateSceneDialog dialog = this.owner;
        dialog.sceneIconProgress.setProgress(progressValue);

        if (progressValue == 100) {
            new Handler().postDelayed(new DelayedTask(dialog, 2), 1000L);
        }
    }
}
