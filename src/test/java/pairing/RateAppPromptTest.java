package pairing;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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

import standin.GatewayStandIn;
import standin.ShadowReviewManagerFactory;

/** L4: the home screen asked to prompt for a rating (action.prompt.rate.your.app) opens the store's in-app review over itself. */
@RunWith(RobolectricTestRunner.class)
public class RateAppPromptTest {

    @Test
    public void ratePromptLaunchesTheInAppReviewOverTheHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity[] reviewedOver = new Activity[1];
        ShadowReviewManagerFactory.manager = new FakeReviewManager(context) {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                reviewedOver[0] = activity;
                return super.launchReviewFlow(activity, info);
            }
        };
        AppComponents.getInstance(context).setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        ActivityController<WelcomeActivity> home = Robolectric.buildActivity(WelcomeActivity.class).setup();

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action.prompt.rate.your.app"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home.get(), reviewedOver[0]);
        home.pause().stop().destroy();
        app.coap.CoapManager.reset();
    }
}
