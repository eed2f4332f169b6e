/*
 * Animation listener that runs the two-step bounce on SetupDoneFragment, with mode choosing the
 * step. Mode 1 is attached to the circle bounce. When that bounce ends, it reveals the fragment's
 * container and button, clears the fragment's showAnimation flag and starts the same bounce
 * resource on the tick image with a mode 0 listener. Mode 0 only reveals the same two views again
 * when the tick bounce ends. The repeat and start callbacks only log.
 */
package app.gateway2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.analytics.Logger2;
import com.selravik.tradfri.lighting.R;

public final class BounceAnimationListener implements Animation.AnimationListener {
    public final SetupDoneFragment fragment;
    public final int mode;

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch(mode) {
            case 0:
                Logger2.logDebug(fragment.logTag);
                break;
            default:
                Logger2.logDebug(fragment.logTag);
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch(mode) {
            case 0:
                break;
            default:
                Logger2.logDebug(fragment.logTag);
                break;
        }
    }

    public BounceAnimationListener(SetupDoneFragment setupDoneFragment, int mode) {
        this.mode = mode;
        this.fragment = setupDoneFragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0:
                Logger2.logDebug(fragment.logTag);
                fragment.layoutContainer.setVisibility(View.VISIBLE);
                fragment.findDevicesButton.setVisibility(View.VISIBLE);
                return;
            default:
                String logTag = fragment.logTag;
                Logger2.logDebug(logTag);
                fragment.layoutContainer.setVisibility(View.VISIBLE);
                fragment.findDevicesButton.setVisibility(View.VISIBLE);
                // Cleared before the chained bounce, so a later resume or saved state shows the
                // final screen instead of replaying the animation.
                fragment.showAnimation = false;
                Logger2.logDebug(logTag);
                Animation loadAnimation = AnimationUtils.loadAnimation(fragment.getActivity().getApplicationContext(), R.anim.bounce);
                loadAnimation.setFillEnabled(true);
                loadAnimation.setFillAfter(true);
                // Mode 0 ends the chain, because its end callback starts no further animation.
                loadAnimation.setAnimationListener(new BounceAnimationListener(fragment, 0));
                fragment.tickImageView.startAnimation(loadAnimation);
                Logger2.logDebug(logTag);
                return;
        }
    }
}
