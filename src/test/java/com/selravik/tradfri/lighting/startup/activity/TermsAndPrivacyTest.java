package com.selravik.tradfri.lighting.startup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.analytics.AppDataModel;
import app.gateway2.GatewayDiscoveryFragment;
import app.gateway2.PrivacyPolicyFragment;
import app.gateway2.TncppFragment;
import app.gateway2.TermsConditionsFragment;
import app.gateway2.WebViewFragment;
import app.viewmodel2.AppViewModelFactory;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.GatewayBroadcaster;
import com.selravik.tradfri.lighting.shared.manager.GatewayResponseReceiver;
import com.selravik.tradfri.lighting.shared.manager.LightingController;
import standin.CloudStandIn;
import standin.GatewayStandIn;
import standin.NsdStandIn;

/** The terms and privacy statement: accepted on a first start, and again once they change. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NsdStandIn.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TermsAndPrivacyTest {

    @BeforeClass
    public static void standIns() {
        CloudStandIn.start();
        GatewayStandIn.start();
    }

    /** The app's singletons hold the Application and state of the test that made them: each test ends without them (the tests' Application starts it without them). */
    @After
    public void forgetProcess() {
        AppComponents.instance = null;
        LightingController.instance = null;
        GatewayResponseReceiver.instance = null;
        GatewayBroadcaster.instance = null;
        AppDataManager.instance = null;
        AppViewModelFactory.Companion.setInstance(null);
    }

    static org.robolectric.android.controller.ActivityController<GatewayDiscoveryActivity> setupScreen;

    static GatewayDiscoveryActivity startFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        setupScreen = Robolectric.buildActivity(GatewayDiscoveryActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        return setupScreen.get();
    }

    /** Runs the main looper until the condition holds (the cloud answers on other threads). */
    static void await(BooleanSupplier condition) {
        boolean met = false;
        for (int i = 0; i < 600 && !(met = condition.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // the app's own threads may interrupt the main thread: wait on
            }
        }
        assertTrue(met);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        Fragment found = activity.getSupportFragmentManager().findFragmentById(R.id.base_fragment);
        return type.isInstance(found) && found.isVisible() ? (T) found : null;
    }

    static boolean tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Reads the privacy statement for the gateway's market, shares usage data, goes on and accepts the terms. */
    static void acceptStatementAndTerms(FragmentActivity activity) {
        await(() -> shown(activity, PrivacyPolicyFragment.class) != null
                && FirstStartTest.shows(shown(activity, PrivacyPolicyFragment.class).requireView(), "Your data (US)"));
        PrivacyPolicyFragment statement = shown(activity, PrivacyPolicyFragment.class);
        assertTrue(tap(statement.requireView(), "Share usage data"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(statement.binding.button.isEnabled());
        statement.binding.button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TermsConditionsFragment terms = shown(activity, TermsConditionsFragment.class);
        assertTrue("terms shown", terms != null);
        terms.requireView().findViewById(R.id.btAccept).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // Accept the terms and the privacy policy on the first run
    @Test
    public void firstRunAcceptsStatementAndTermsThenLooksForTheGateway() {
        GatewayDiscoveryActivity setup = startFromSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(tap(setup.getWindow().getDecorView(), "Continue"));
        acceptStatementAndTerms(setup);

        AppDataModel state = AppDataManager.instance.getAppState();
        assertTrue(state.gatewayAccepted);
        assertEquals(33003, state.appState);
        assertTrue(state.tncTimeStamp > 0 && state.ppTimeStamp > 0);
        assertTrue("gateway search shown", shown(setup, GatewayDiscoveryFragment.class) != null);
    }

    // The statement's "Privacy policy" link opens the privacy policy, titled as such
    @Test
    public void privacyPolicyLinkOpensThePolicy() {
        GatewayDiscoveryActivity setup = startFromSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(tap(setup.getWindow().getDecorView(), "Continue"));
        await(() -> shown(setup, PrivacyPolicyFragment.class) != null && tap(shown(setup, PrivacyPolicyFragment.class).requireView(), "Privacy policy"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Privacy policy", shown(setup, WebViewFragment.class).actionBarInfoText.getText().toString());
    }

    // Changed terms and privacy policy are shown again and accepted
    @Test
    public void changedTermsAreAcceptedAgain() {
        AppDataManager prefs = new AppDataManager(RuntimeEnvironment.getApplication());
        AppDataModel accepted = prefs.getAppState();
        accepted.gatewayAccepted = true;
        accepted.appState = 33003;
        accepted.tncPpLocale = "us";
        accepted.tncTimeStamp = accepted.ppTimeStamp = 1_000L;
        prefs.saveAppState(accepted);
        AppDataManager.instance = null;
        CloudStandIn.start().publishPolicyUpdate();
        long published = CloudStandIn.start().termsTimestamp;

        GatewayDiscoveryActivity setup = startFromSplash();
        // The gateway's data has come: the app asks the policy service in its locale
        setup.applyLocale(setup.getGatewayRepo());
        Intent[] started = new Intent[1];
        await(() -> {
            Intent next = shadowOf(setup).getNextStartedActivity();
            if (next != null && next.getComponent() != null && TncppActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });

        // The set-up screen goes to the background under the terms screen, as on the phone
        setupScreen.pause().stop();
        TncppActivity tncpp = Robolectric.buildActivity(TncppActivity.class, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TncppFragment welcome = shown(tncpp, TncppFragment.class);
        assertTrue(FirstStartTest.shows(welcome.requireView(), "Terms and Privacy Policy (US/en)"));
        assertTrue(tap(welcome.requireView(), "Continue"));
        acceptStatementAndTerms(tncpp);

        assertTrue(tncpp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tncpp).getResultCode());
        assertTrue(shadowOf(tncpp).getResultIntent().getBooleanExtra("IS_TC_PP_UPDATED", false));
        assertEquals(published, AppDataManager.instance.getAppState().tncTimeStamp);
    }
}
