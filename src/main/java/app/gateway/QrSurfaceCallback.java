/*
 * Draws the scanner overlay once, when the camera preview surface is created. It dims everything
 * except a square window and outlines that window. It also stores the holder on the activity,
 * which uses the same object to post the frame.
 */
package app.gateway;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.startup.activity.QRCodeScannerActivity;

public final class QrSurfaceCallback implements SurfaceHolder.Callback {
    public final QRCodeScannerActivity activity;

    public QrSurfaceCallback(QRCodeScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int b, int c, int d) {}

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored even when it is null, but drawing happens only for a non-null
        // holder.
        this.activity.surfaceHolder = holder;
        if (holder != null) {
            Canvas canvas;
            // A null dirty rect locks the whole surface for drawing.
            Canvas canvas2 = holder.lockCanvas(null);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Paint.Style style = Paint.Style.FILL;
            paint.setStyle(style);
            paint.setColor(Color.BLACK);
            // An alpha of 153 out of 255 gives black at about 60 percent opacity.
            paint.setAlpha(153);
            int topMargin = this.activity.getResources()
                    .getDimensionPixelSize(R.dimen.camera_top_margin);
            int rectSize = this.activity.getResources()
                    .getDimensionPixelSize(R.dimen.camera_rect_size);
            Point screenSize = this.activity.screenSize;
            int width = screenSize.x;
            int height = screenSize.y;
            canvas = canvas2;
            // Four rectangles dim the area around the window: a top band, left and right strips
            // beside it, and a bottom band. For example, with width 1080, rectSize 600 and
            // topMargin 200, the window spans x 240 to 840 and y 200 to 800.
            canvas.drawRect(new Rect(0, 0, width, topMargin), paint);
            canvas.drawRect(new Rect(0, topMargin, (width - rectSize) / 2,
                    topMargin + rectSize), paint);
            canvas.drawRect(
                    new Rect((width - rectSize) / 2 + rectSize, topMargin, width, topMargin + rectSize),
                    paint);
            canvas.drawRect(new Rect(0, topMargin + rectSize, width, height), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(
                    this.activity.getResources().getColor(R.color.color_warning, null));
            paint.setAlpha(255);
            paint.setStrokeWidth(2.0F);
            // The outline is drawn in the warning colour at full alpha with a 2-pixel stroke, over
            // the exact window bounds.
            canvas.drawRect(
                    new Rect((width - rectSize) / 2, topMargin, (width - rectSize) / 2 + rectSize,
                            topMargin + rectSize), paint);
            // The canvas is posted through the activity's holder, which is the same holder set
            // above.
            this.activity.surfaceHolder.unlockCanvasAndPost(canvas2);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {}
}
