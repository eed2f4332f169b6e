/*
 * Restores a mood image's raised elevation when its animation ends, using the padding_5 dimension
 * that MoodViewHolder applies at construction and MoodTouchListener clears to zero on touch down.
 */
package app.moods;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.selravik.tradfri.lighting.R;

public final class ElevationAnimationListener implements Animation.AnimationListener {
    public final MoodAdapter host;
    public final ImageView view;

    public ElevationAnimationListener(MoodAdapter a, ImageView v) {
        host = a;
        view = v;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The host adapter's context is read on each call, so resources come from the adapter's
        // current context.
        float elevation = host.context.getResources().getDimension(R.dimen.padding_5);
        view.setElevation(elevation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
