/*
 * On each frame, derives progress from the target and the animated value. It then moves the thumb,
 * notifies listeners, refreshes the shown popup's text and position, and redraws.
 */
package app.ui.indicator;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;

/**
 * Moves the seekbar's progress along with the animation and keeps its indicator text in sync.
 */
public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
    public final IndicatorSeekbar seekbar;
    public final float target;
    public final int index;

    public ProgressAnimatorListener(IndicatorSeekbar indicatorSeekbar, float target, int index)
    {
        this.seekbar = indicatorSeekbar;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        IndicatorSeekbar seekBar = this.seekbar;
        // Must come before progress is overwritten, or lastProgress would hold the new value.
        seekBar.lastProgress = seekBar.progress;
        float f = seekBar.tickProgress[this.index];
        float f2 = this.target;
        // The animated value is a distance from the target. With tick 20 and target 50, an
        // animated value of 30 gives 20 and 0 gives 50. When the target is not above the tick, the
        // value is added instead.
        if (f2 - f > 0.0F)
        {
            seekBar.progress = f2 - ((Float) valueAnimator.getAnimatedValue()).floatValue();
        } else
        {
            seekBar.progress = ((Float) valueAnimator.getAnimatedValue()).floatValue() + f2;
        }
        seekBar.updateThumbPosition(seekBar.progress);
        IndicatorSeekbar.notifyProgressChanged(seekBar);
        IndicatorPopup indicator = seekBar.indicator;
        if (indicator != null && seekBar.showIndicator)
        {
            String indicatorText = indicator.seekbar.getIndicatorTextString();
            TextView textView = indicator.textView;
            // Null when the anchor held no matching TextView, in which case the text is left as it
            // was.
            if (textView != null)
            {
                textView.setText(indicatorText);
            }
            seekBar.updateIndicatorPosition();
        }
        seekBar.invalidate();
    }

}
