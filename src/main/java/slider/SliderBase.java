package slider;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import seek.SeekIndicator;

/**
 * Base of the colour temperature slider: a progress from 0 to maxProgress along a track that the
 * subclass lays out (computeLayout) and draws, with a thumb (the indicator). Touches move the
 * progress and report their state to onStateChanged: 0 down, 2 move, 1 up, 3 cancel.
 */
public abstract class SliderBase extends View {
    public int maxProgress = 100;
    public int progress;
    public boolean showIndicator = true;
    public int trackHeight;
    public int cornerRadius;
    public int borderColor;
    public int borderWidth;
    public final Paint fillPaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final RectF trackBounds = new RectF();
    public final RectF activeBounds = new RectF();
    public final RectF outerBounds = new RectF();
    public final RectF indicatorBounds = new RectF();
    public Object indicator;

    public SliderBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void computeLayout();

    public abstract void onStateChanged(int state);

    /** A step the user moved the thumb to. */
    public void onUserProgress(int progress) {
    }

    public float getThumbRadius() {
        return indicator == null ? 0 : Math.max(((SeekIndicator) indicator).width, ((SeekIndicator) indicator).height) / 2.0F;
    }

    public Object getThumbDrawer() {
        return indicator;
    }

    public void setThumbDrawer(SeekIndicator thumb) {
        indicator = thumb;
        indicatorBounds.set(0, 0, thumb.width, thumb.height);
        computeLayout();
        invalidate();
    }

    public void setShowThumb(boolean show) {
        showIndicator = show;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || activeBounds.width() <= 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            setProgress(Math.round((event.getX() - activeBounds.left) / activeBounds.width() * maxProgress));
            onStateChanged(action == MotionEvent.ACTION_DOWN ? 0 : 2);
            onUserProgress(progress);
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onStateChanged(action == MotionEvent.ACTION_UP ? 1 : 3);
            return true;
        }
        return false;
    }
}
