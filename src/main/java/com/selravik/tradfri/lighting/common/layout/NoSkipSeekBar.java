/*
 * A SeekBar that only lets the thumb be dragged: a press on or near the thumb gets the normal
 * SeekBar handling, while a tap elsewhere moves progress one key step toward the tap and then
 * calls the custom click listener. thumbPressed carries the press from ACTION_DOWN through the
 * matching MOVE and UP, and off-thumb down events go to the listener's bottom sheet behaviour
 * instead.
 */
package com.selravik.tradfri.lighting.common.layout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import events.SeekBarEventListener;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.filter2.HomeFragment;

import app.analytics.Logger2;

public class NoSkipSeekBar extends AppCompatSeekBar {

    public OnClickListener customClickListener;
    public boolean thumbPressed;
    public SeekBarEventListener eventListener;

    public NoSkipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Widens the thumb's bounds by 56 px on each side, keeping its height; a thumb spanning x 100
     * to 140 accepts touches from 44 to 196.
     */
    public final boolean isTouchOnThumb(MotionEvent event) {

        Rect thumbBounds = getThumb().getBounds();
        int left = thumbBounds.left;
        Logger2.release();
        Rect thumbTouchBound = new Rect(thumbBounds);
        thumbTouchBound.left = thumbBounds.left - 56;
        thumbTouchBound.right = thumbBounds.right + 56;
        Logger2.release();
        return thumbTouchBound.contains((int) event.getX(), (int) event.getY());
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // Step towards the place touched on the bar, but only if pressed outside of the thumb
        if (!isEnabled() || getThumb() == null) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                if (isTouchOnThumb(event)) {
                    thumbPressed = true;
                    return super.onTouchEvent(event);
                }

                if (eventListener != null) {
                    // The cast requires the event listener to be a HomeFragment.
                    HomeFragment homeFragment = (HomeFragment) eventListener;
                    homeFragment.bottomSheetBehavior.onTouchEvent(homeFragment.coordinatorLayout, this, event);
                }
                // Consumes the down event so the matching MOVE and UP still reach this view.
                return true;


            case MotionEvent.ACTION_MOVE:

                if (thumbPressed) {
                    return super.onTouchEvent(event);
                }

                // Moves that didn't start on the thumb are swallowed, so progress doesn't follow
                // the finger.
                break;

            case MotionEvent.ACTION_UP:

                boolean wasThumbPressed = thumbPressed;
                thumbPressed = false;

                if (wasThumbPressed || isTouchOnThumb(event)) {
                    return super.onTouchEvent(event);
                }

                Rect thumbBounds = getThumb().getBounds();
                int xPos = (int) event.getX();
                // Thumb centre; the sign of the touch's distance from it picks the direction, e.g.
                // centre 120 and touch at 300 gives +180, a step right.
                int leftRight = (thumbBounds.left + thumbBounds.right) / 2;

                int diff = xPos - leftRight;

                if (diff != 0) {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, diff < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
                    // Goes through the SeekBar's own key handling, which shifts progress by its
                    // key increment.
                    onKeyDown(keyEvent.getKeyCode(), keyEvent);

                    if (customClickListener != null) {
                        customClickListener.onClick(this);
                        return true;
                    }
                }
                break;

            // Cancel event
            case MotionEvent.ACTION_CANCEL:
                thumbPressed = false;
                return super.onTouchEvent(event);

            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    public void setOnCustomClickListener(OnClickListener listener) {
        this.customClickListener = listener;
    }

    public void setEventListener(SeekBarEventListener listener) {
        this.eventListener = listener;
    }
}
