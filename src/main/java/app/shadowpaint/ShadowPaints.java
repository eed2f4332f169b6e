/*
 * Holds the paints and the path used for a shadow, plus three color values derived from one base
 * color. setShadowColor recomputes all three and applies the first to colorPaint. The constructor
 * calls it once, so the fields are set before any caller uses them.
 */
package app.shadowpaint;

import android.graphics.Paint;
import android.graphics.Path;

import z2.ColorChannels;

public final class ShadowPaints {

    /**
     * Static and shared by every instance. The color arrays start zeroed and pair with the
     * positions arrays of the same length.
     */
    public static final int[] threeStopColors = new int[3];
    public static final float[] threeStopPositions = {0.0F, 0.5F, 1.0F};

    public static final int[] fourStopColors = new int[4];
    public static final float[] fourStopPositions = {0.0F, 0.0F, 0.5F, 1.0F};

    public int firstComponent;
    public final Paint outlinePaint;
    public final Paint fillPaint;
    public final Paint clearPaint;
    public int thirdComponent;
    public final Path shadowPath;
    public int secondComponent;
    public final Paint colorPaint;

    public ShadowPaints() {
        Path path = new Path();
        this.shadowPath = path;
        Paint paint = new Paint();
        this.clearPaint = paint;
        Paint paint2 = new Paint();
        this.colorPaint = paint2;

        setShadowColor(-16777216);

        paint.setColor(0);

        Paint paint3 = new Paint(4);
        this.fillPaint = paint3;
        paint3.setStyle(Paint.Style.FILL);
        // Copies fillPaint's settings as they are now, so outlinePaint starts with FILL style, but
        // later changes to fillPaint do not reach it.
        this.outlinePaint = new Paint(paint3);
    }

    public final void setShadowColor(int i) {
        // Same base color with 68, 20 and 0 passed to ColorChannels.withAlpha; only the first
        // value is applied to a paint here.
        this.firstComponent = ColorChannels.withAlpha(i, 68);
        this.secondComponent = ColorChannels.withAlpha(i, 20);
        this.thirdComponent = ColorChannels.withAlpha(i, 0);
        this.colorPaint.setColor(this.firstComponent);
    }
}
