package com.selravik.tradfri.lighting.sonoscontrol.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a pager: one dot a page, the current one drawn larger and darker. An attacher
 * ties it to a pager and reports the page count and the selected page.
 */
public class ScrollingPagerIndicator extends View {

    /** Connects the indicator to one kind of pager. */
    public interface PagerAttacher<T> {
        void attachToPager(ScrollingPagerIndicator indicator, T pager);

        void detachFromPager();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float spacing;
    private int dotCount;
    private int currentPosition;
    private PagerAttacher<?> attacher;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        spacing = 8 * density;
    }

    public <T> void attachToPager(T pager, PagerAttacher<T> pagerAttacher) {
        if (attacher != null) {
            attacher.detachFromPager();
        }
        attacher = pagerAttacher;
        pagerAttacher.attachToPager(this, pager);
    }

    public <T> void attachTo(T pager, PagerAttacher<T> pagerAttacher) {
        attachToPager(pager, pagerAttacher);
    }

    public void setDotCount(int count) {
        if (dotCount != count) {
            dotCount = count;
            requestLayout();
            invalidate();
        }
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(dotCount * (dotSize + spacing) + getPaddingLeft() + getPaddingRight());
        int height = (int) Math.ceil(dotSize * 1.5f + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float x = (getWidth() - dotCount * (dotSize + spacing)) / 2f + (dotSize + spacing) / 2f;
        for (int i = 0; i < dotCount; i++) {
            boolean selected = i == currentPosition;
            paint.setColor(selected ? 0xFF111111 : 0xFFBDBDBD);
            canvas.drawCircle(x, y, selected ? dotSize * 0.75f : dotSize / 2f, paint);
            x += dotSize + spacing;
        }
    }
}
