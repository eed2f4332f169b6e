package com.selravik.tradfri.lighting.common.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Placeholder frame for rows still loading: a light band sweeps across its children. maskOffset
 * runs from 0 to 1 over one sweep.
 */
public class ShimmerLayout extends FrameLayout {
    public float maskOffset;
    public ViewTreeObserver.OnPreDrawListener preDrawListener;
    private int animationDuration = 1500;
    private ValueAnimator animator;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setShimmerAnimationDuration(int duration) {
        animationDuration = duration;
        if (animator != null) {
            stopShimmer();
            startShimmer();
        }
    }

    /** Starts the sweep; before the first layout it waits for the first pre-draw pass. */
    public void startShimmer() {
        if (animator != null || preDrawListener != null) {
            return;
        }
        if (getWidth() == 0) {
            preDrawListener = () -> {
                getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                preDrawListener = null;
                startShimmer();
                return true;
            };
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            maskOffset = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopShimmer() {
        if (preDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        maskOffset = 0f;
        invalidate();
    }

    public boolean isShimmering() {
        return animator != null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (animator == null || getWidth() == 0) {
            return;
        }
        float band = getWidth() / 3f;
        float left = -band + maskOffset * (getWidth() + band);
        maskPaint.setShader(new LinearGradient(left, 0, left + band, 0,
                new int[]{0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + band, getHeight(), maskPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmer();
        super.onDetachedFromWindow();
    }
}
