/*
 * Passes touches that fall outside a dialog's content area on to the dialog itself. The content
 * bounds are the content view's position shifted by a window rectangle given at construction. A
 * touch inside those bounds is left to the view. A touch outside is copied and handed to
 * Dialog.onTouchEvent, which decides what to do with it.
 */
package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog filterHolder;
    public final int left;
    public final int top;
    public final int touch_SlopPx;

    public OutsideTouchListener(Dialog fragmentRef, Rect windowRect) {
        this.filterHolder = fragmentRef;
        this.left = windowRect.left;
        this.top = windowRect.top;
        // Scaled window touch slop for this display, used below to place the event clearly
        // outside.
        this.touch_SlopPx = ViewConfiguration.get(fragmentRef.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View mView = view.findViewById(android.R.id.content);
        int startX = mView.getLeft() + this.left;
        int endX = startX + mView.getWidth();
        int startY = mView.getTop() + this.top;
        int endY = startY + mView.getHeight();
        RectF actualRect = new RectF(startX, startY, endX, endY);
        if (actualRect.contains(motionEvent.getX(), motionEvent.getY())) {
            // The touch was inside the dialog bounds; leave it unhandled.
            return false;
        }
        MotionEvent event = MotionEvent.obtain(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // A released touch is reported as an outside touch.
            event.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Below Android P this overrides the action set above. The point goes one pixel past the
        // slop beyond the top-left corner, so the dialog's own bounds check sees it as outside; a
        // slop of 16 gives (-17, -17).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            event.setAction(MotionEvent.ACTION_DOWN);
            event.setLocation(-touch_SlopPx - 1, -touch_SlopPx - 1);
        }
        view.performClick();
        // Let the dialog handle the touch outside its content.
        return filterHolder.onTouchEvent(event);
    }
}
