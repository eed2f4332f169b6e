package com.selravik.tradfri.lighting.startup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.gateway2.TncppFragment;
import com.selravik.tradfri.lighting.R;
import standin.CloudStandIn;
import standin.GatewayStandIn;
import standin.NsdStandIn;

/** A first start goes from the splash to the gateway set-up and its terms screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NsdStandIn.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class FirstStartTest {

    @BeforeClass
    public static void standIns() {
        CloudStandIn.start();
        GatewayStandIn.start();
    }

    @Test
    public void firstStartShowsTheTermsScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GatewayDiscoveryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GatewayDiscoveryActivity setup = Robolectric.buildActivity(GatewayDiscoveryActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment shown = null;
        for (Fragment f : setup.getSupportFragmentManager().getFragments()) {
            if (f instanceof TncppFragment) {
                shown = f;
            }
        }
        assertTrue("terms screen shown", shown != null && shown.isVisible());
        assertTrue(shows(shown.requireView(), setup.getString(R.string.welcome_to_ikea_home_smart_app)));
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
