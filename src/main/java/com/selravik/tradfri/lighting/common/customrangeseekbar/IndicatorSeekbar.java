package com.selravik.tradfri.lighting.common.customrangeseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.selravik.tradfri.lighting.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.ui.indicator.IndicatorCallback;
import app.ui.indicator.IndicatorPopup;
import app.ui.indicator.IndicatorState;
import app.ui.indicator.ProgressAnimatorListener;

/**
 * Seek bar from min to max (0 to 100 unless the layout sets isb_min / isb_max) with a float
 * progress, optional tick marks that a released thumb settles on, tick texts for the indicator
 * text, right-to-left drawing, and one IndicatorCallback: release() when a drag starts,
 * updateState() on each change, bindSeekbar() once the value is final.
 */
public class IndicatorSeekbar extends AppCompatSeekBar {
    public float progress;
    public float lastProgress;
    public float[] tickProgress = new float[0];
    public IndicatorPopup indicator;
    public boolean showIndicator;

    private float min;
    private float max = 100f;
    private int decimalScale = 1;
    private CharSequence[] tickTexts;
    private String minText;
    private String maxText;
    private String indicatorTextFormat;
    private boolean userSeekable = true;
    private boolean touching;
    private boolean ready;
    private IndicatorCallback callback;

    public IndicatorSeekbar(Context context) {
        this(context, null);
    }

    public IndicatorSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekbar);
        min = a.getFloat(R.styleable.IndicatorSeekbar_isb_min, 0f);
        max = Math.max(min, a.getFloat(R.styleable.IndicatorSeekbar_isb_max, 100f));
        int ticks = a.getInt(R.styleable.IndicatorSeekbar_isb_ticks_count, 0);
        a.recycle();
        ready = true;
        applyRange();
        setTickCount(ticks);
        progress = min;
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (fromUser) {
                    lastProgress = progress;
                    progress = value + nativeBase();
                    notifyProgressChanged(IndicatorSeekbar.this);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                touching = true;
                if (callback != null) {
                    callback.release();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                touching = false;
                settle();
            }
        });
    }

    private void applyRange() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.setMin(Math.round(min));
        }
        super.setMax(Math.round(max) - nativeBase());
    }

    /** Below API 26 the native range starts at zero, so native values are shifted by min. */
    private int nativeBase() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 0 : Math.round(min);
    }

    /** A released thumb moves to the nearest tick (when there are ticks), then the value is handed on. */
    private void settle() {
        int nearest = -1;
        for (int i = 0; i < tickProgress.length; i++) {
            if (nearest < 0 || Math.abs(tickProgress[i] - progress) < Math.abs(tickProgress[nearest] - progress)) {
                nearest = i;
            }
        }
        if (nearest < 0 || tickProgress[nearest] == progress) {
            if (callback != null) {
                callback.bindSeekbar(this);
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, Math.abs(tickProgress[nearest] - progress));
        animator.setDuration(80);
        animator.addUpdateListener(new ProgressAnimatorListener(this, progress, nearest));
        final float target = tickProgress[nearest];
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progress = target;
                updateThumbPosition(target);
                if (callback != null) {
                    callback.bindSeekbar(IndicatorSeekbar.this);
                }
            }
        });
        animator.start();
    }

    public static void notifyProgressChanged(IndicatorSeekbar seekbar) {
        if (seekbar.callback != null) {
            IndicatorState state = new IndicatorState();
            state.active = seekbar.touching;
            state.progress = seekbar.getProgress() + seekbar.nativeBase();
            state.offset = seekbar.getProgressFloat();
            seekbar.callback.updateState(state);
        }
    }

    public void setOnSeekChangeListener(IndicatorCallback indicatorCallback) {
        callback = indicatorCallback;
    }

    public void setProgress(float value) {
        lastProgress = progress;
        progress = Math.max(min, Math.min(max, value));
        updateThumbPosition(progress);
        notifyProgressChanged(this);
    }

    @Override
    public synchronized void setProgress(int value) {
        if (!ready) {
            super.setProgress(value);
            return;
        }
        setProgress((float) value);
    }

    public float getProgressFloat() {
        return new BigDecimal(progress).setScale(decimalScale, RoundingMode.HALF_UP).floatValue();
    }

    public int getProgressRoundValue() {
        return Math.round(progress);
    }

    public void updateThumbPosition(float value) {
        super.setProgress(Math.round(value) - nativeBase());
    }

    public void updateIndicatorPosition() {
        if (indicator != null && indicator.popupWindow != null && indicator.popupWindow.isShowing()) {
            float range = Math.max(1f, max - min);
            float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * (progress - min) / range;
            indicator.popupWindow.update(this, indicator.computeXOffset(x), -getHeight() * 2, -1, -1);
        }
    }

    public void setThumbDrawable(Drawable drawable) {
        setThumb(drawable);
    }

    public void setThumbColor(int color) {
        setThumbTintList(ColorStateList.valueOf(color));
    }

    public void setTickMarksColor(int color) {
        setTickMarkTintList(ColorStateList.valueOf(color));
    }

    /** Spreads count ticks evenly from min to max; fewer than two ticks means none. */
    public void setTickCount(int count) {
        if (count < 2) {
            tickProgress = new float[0];
            setTickMark(null);
            return;
        }
        tickProgress = new float[count];
        for (int i = 0; i < count; i++) {
            tickProgress[i] = min + (max - min) * i / (count - 1);
        }
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(0xFF929292);
        int size = Math.round(4 * getResources().getDisplayMetrics().density);
        mark.setSize(size, size);
        setTickMark(mark);
    }

    public void setTickTextsArray(CharSequence[] texts) {
        tickTexts = texts;
        invalidate();
    }

    public void setMinMaxText(String minimum, String maximum) {
        minText = minimum;
        maxText = maximum;
        invalidate();
    }

    public void setIndicatorTextStringFormat(String format) {
        indicatorTextFormat = format;
    }

    public void setDecimalScale(int scale) {
        decimalScale = scale;
    }

    public void setR2L(boolean rightToLeft) {
        setLayoutDirection(rightToLeft ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
    }

    public void setUserSeekAble(boolean seekable) {
        userSeekable = seekable;
    }

    /** The text for the indicator: the format with %TICK_TEXT% and %PROGRESS% filled in, else the progress. */
    public String getIndicatorTextString() {
        String value = decimalScale == 0 ? String.valueOf(getProgressRoundValue()) : String.valueOf(getProgressFloat());
        String tickText = value;
        if (tickTexts != null && tickProgress.length > 0) {
            int index = Math.round((progress - min) / (max - min) * (tickProgress.length - 1));
            if (index >= 0 && index < tickTexts.length) {
                tickText = String.valueOf(tickTexts[index]);
            }
        } else if (progress <= min && minText != null) {
            tickText = minText;
        } else if (progress >= max && maxText != null) {
            tickText = maxText;
        }
        if (indicatorTextFormat == null) {
            return value;
        }
        return indicatorTextFormat.replace("%TICK_TEXT%", tickText).replace("%PROGRESS%", value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return userSeekable && super.onTouchEvent(event);
    }
}
