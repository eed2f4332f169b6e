/*
 * Draws one dashed line through the middle of the view. The constructor reads color, dash gap,
 * dash length, stroke width and orientation from XML attributes into a single Paint, and onDraw
 * reuses that Paint on every frame.
 */
package com.selravik.tradfri.lighting.integration.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selravik.tradfri.lighting.R;

import app.theme.ThemeAttrs;

/**
 * This class will draw divider as per provided divider size, color and orientation.
 *
 */

public class DividerView extends View {

    final static int       HORIZONTAL   = 0;
    final static int       VERTICAL     = 1;

    public final int      orientation;
    public final Paint    paint;

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final int dashLength;
        final int dashGap;
        final int lineWidth;
        final int defaultColor;

        // Attributes are read by index into ThemeAttrs.DividerView: 0 color, 1 gap, 2 dash length,
        // 3 width, 4 orientation. With none set, the line is vertical and 3 px wide, with 5 px
        // dashes and a 0 px gap, so it draws unbroken.
        final TypedArray a =
                context.getTheme().obtainStyledAttributes(attrs, ThemeAttrs.DividerView, 0,
                        0);
        try {
            dashGap = a.getDimensionPixelSize(1, 0);
            dashLength = a.getDimensionPixelSize(2, 5);
            lineWidth = a.getDimensionPixelSize(3, 3);
            defaultColor =
                    a.getColor(0, context.getResources()
                            .getColor(R.color.sky_blue));
            orientation = a.getInt(4, VERTICAL);

        } finally {
            // Recycling in finally hands the TypedArray back even if a read throws.
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(defaultColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setPathEffect(new DashPathEffect(new float[] { dashLength, dashGap }, 0));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Any orientation other than 0 takes the vertical branch. A horizontal view 4 px tall
        // draws at y = 2.
        if (orientation == HORIZONTAL) {
            final float y = getHeight() * 0.5F;
            canvas.drawLine((float) 0, y, getWidth(), y, paint);
        } else {
            final float x = getWidth() * 0.5F;
            canvas.drawLine(x, (float) 0, x, getHeight(), paint);
        }
    }
}
