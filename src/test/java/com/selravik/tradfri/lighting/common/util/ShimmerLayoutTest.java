package com.selravik.tradfri.lighting.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShimmerLayoutTest {

    @Test
    public void startsOnceLaidOutAndStopsOnRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShimmerLayout shimmer = new ShimmerLayout(activity);
        // Before the first layout the sweep waits for a pre-draw pass.
        shimmer.startShimmer();
        assertFalse(shimmer.isShimmering());
        assertNotNull(shimmer.preDrawListener);

        activity.setContentView(shimmer, new ViewGroup.LayoutParams(300, 100));
        ShadowLooper.idleMainLooper();
        shimmer.getViewTreeObserver().dispatchOnPreDraw();
        assertTrue(shimmer.isShimmering());
        assertNull(shimmer.preDrawListener);

        shimmer.stopShimmer();
        assertFalse(shimmer.isShimmering());
    }
}
