package app.coap;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.selravik.tradfri.lighting.sonoscontrol.pagerindicator.ScrollingPagerIndicator;

/**
 * Two uses under one name in the callers: the views of an active-integration step row (root,
 * circle, done tick, title), and the attacher that ties a ScrollingPagerIndicator to a ViewPager2,
 * following its page count and selected page.
 */
public final class ActiveIntegrationBinding implements ScrollingPagerIndicator.PagerAttacher<ViewPager2> {
    public View root;
    public View circle;
    public View done;
    public View title;

    private ViewPager2 pager;
    private ViewPager2.OnPageChangeCallback pageCallback;

    public View getTick() {
        return done;
    }

    @Override
    public void attachToPager(final ScrollingPagerIndicator indicator, final ViewPager2 viewPager) {
        pager = viewPager;
        indicator.setDotCount(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getItemCount());
        indicator.setCurrentPosition(viewPager.getCurrentItem());
        pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.setDotCount(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getItemCount());
                indicator.setCurrentPosition(position);
            }
        };
        viewPager.registerOnPageChangeCallback(pageCallback);
    }

    @Override
    public void detachFromPager() {
        if (pager != null) {
            pager.unregisterOnPageChangeCallback(pageCallback);
            pager = null;
        }
    }
}
