package com.selravik.tradfri.lighting.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel: the angle gives the hue (0 to 360 degrees) and the distance from the centre the
 * saturation (0 to 1). A touch moves the marker, and lifting the finger reports the colour to the
 * listener.
 */
public class ColorPickerView extends View {

    public interface ColorChangeListener {
        void onColorChanged(float hue, float saturation, int color);
    }

    /** The wheel's selection, as the callers hold it. */
    public final class ColorWheel {
        /** Moves the marker to hue (degrees) and saturation (0 to 1) without telling the listener. */
        public void selectColor(float hue, float saturation, boolean redraw) {
            selectedHue = ((hue % 360f) + 360f) % 360f;
            selectedSaturation = Math.max(0f, Math.min(1f, saturation));
            if (redraw) {
                invalidate();
            }
        }

        public float getHue() {
            return selectedHue;
        }

        public float getSaturation() {
            return selectedSaturation;
        }

        public int getColor() {
            return Color.HSVToColor(new float[]{selectedHue, selectedSaturation, 1f});
        }
    }

    public final ColorWheel colorWheel = new ColorWheel();
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float selectedHue;
    private float selectedSaturation;
    private ColorChangeListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        markerPaint.setColor(Color.BLACK);
    }

    public void setColorChangeListener(ColorChangeListener colorChangeListener) {
        listener = colorChangeListener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        int width = resolveSize(size, widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(Math.min(width, size), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float r = Math.max(1f, Math.min(w, h) / 2f);
        int[] hues = new int[13];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 30f, 1f, 1f});
        }
        // Angles run clockwise from the right, as the hue is read in onTouchEvent.
        Shader sweep = new SweepGradient(w / 2f, h / 2f, hues, null);
        Shader fade = new RadialGradient(w / 2f, h / 2f, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(sweep, fade, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        canvas.drawCircle(cx, cy, r, wheelPaint);
        double angle = Math.toRadians(selectedHue);
        float mx = cx + (float) Math.cos(angle) * selectedSaturation * r;
        float my = cy + (float) Math.sin(angle) * selectedSaturation * r;
        canvas.drawCircle(mx, my, r / 12f, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || radius() <= 0f) {
            return false;
        }
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        float saturation = (float) Math.hypot(dx, dy) / radius();
        colorWheel.selectColor(hue, saturation, true);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorChanged(selectedHue, selectedSaturation, colorWheel.getColor());
        }
        return true;
    }
}
