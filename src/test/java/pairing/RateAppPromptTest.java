package pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.rating.AppRatingCounters;
import standin.GatewayStandIn;
import standin.ShadowReviewManagerFactory;

/** The rating prompt's counters, and the home screen's in-app review once they say so. */
@RunWith(RobolectricTestRunner.class)
public class RateAppPromptTest {
    static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void fifthLaunchAfterAWeekOpensTheInAppReviewOverTheHomeScreenAndRecordsIt() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Activity[] reviewedOver = new Activity[1];
        ShadowReviewManagerFactory.manager = new FakeReviewManager(context) {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                reviewedOver[0] = activity;
                return super.launchReviewFlow(activity, info);
            }
        };
        // Four launches since a week and a day ago
        SharedPreferences counters = PreferenceManager.getDefaultSharedPreferences(context);
        counters.edit().putInt("APP_LAUNCH_COUNT", 4).putLong("FIRST_APP_LAUNCH_TIMESTAMP", System.currentTimeMillis() - 8 * DAY).commit();
        AppComponents.getInstance(context).setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        ActivityController<WelcomeActivity> home = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(home.get(), reviewedOver[0]);
        assertEquals(5, counters.getInt("APP_LAUNCH_COUNT", 0));
        assertTrue(counters.getBoolean("APP_RATED", false));
        home.pause().stop().destroy();
        ShadowReviewManagerFactory.manager = null;
        app.coap.CoapManager.reset();
    }

    /** Not rated, five launches or more, and a week since the first launch, the last error, app and gateway update. */
    @Test
    public void theRuleAsksOnlyAfterFiveLaunchesAndAQuietWeek() {
        AppRatingCounters rule = new AppRatingCounters(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        assertFalse("a new user", rule.shouldPrompt(now));
        rule.preferences.edit().putInt("APP_LAUNCH_COUNT", 5).putLong("FIRST_APP_LAUNCH_TIMESTAMP", now - 7 * DAY).commit();
        assertTrue(rule.shouldPrompt(now));
        assertFalse("four launches", with(rule, "APP_LAUNCH_COUNT", 4, now));
        for (String recent : new String[]{"FIRST_APP_LAUNCH_TIMESTAMP", "LAST_ERROR_TIMESTAMP", "LAST_APP_UPDATE_TIMESTAMP", "LAST_GATEWAY_UPDATE_TIMESTAMP"}) {
            assertFalse(recent, with(rule, recent, now - 6 * DAY, now));
        }
        rule.preferences.edit().putBoolean("APP_RATED", true).commit();
        assertFalse("rated", rule.shouldPrompt(now));
    }

    /** The rule's answer with one counter changed for the question. */
    static boolean with(AppRatingCounters rule, String counter, long value, long now) {
        SharedPreferences.Editor change = rule.preferences.edit();
        if (counter.equals("APP_LAUNCH_COUNT")) change.putInt(counter, (int) value); else change.putLong(counter, value);
        change.commit();
        boolean answer = rule.shouldPrompt(now);
        rule.preferences.edit().putInt("APP_LAUNCH_COUNT", 5).putLong("FIRST_APP_LAUNCH_TIMESTAMP", now - 7 * DAY)
                .remove("LAST_ERROR_TIMESTAMP").remove("LAST_APP_UPDATE_TIMESTAMP").remove("LAST_GATEWAY_UPDATE_TIMESTAMP").commit();
        return answer;
    }
}
