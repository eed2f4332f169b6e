package app.integration;

import com.selravik.tradfri.lighting.common.FreshStartApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;
import com.selravik.tradfri.lighting.integration.activity.AppFlipActivity;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.LightingController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.troubleshoot.TroubleshootFragment;
import standin.CloudStandIn;
import standin.GatewayStandIn;

/**
 * The voice-assistant screens as the home screen opens them (WelcomeActivity's INTEGRATION_EVENT):
 * the integrations list, the first assistant linked through the sign-in page its status check gives, the second assistant linked through its OAuth sign-in (AppAuth, the
 * backend and the sign-in provider of CloudStandIn) up to the gateway's pairing and its link handed to the
 * assistant's app (whose app-flip call is expected once, and its caller checked), the steps' help page.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegrationJobsTest {

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    /** Screens paused and closed, so that their receivers of the app's (process-wide) local broadcasts go. */
    @After
    public void disconnect() {
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        app.coap.CoapManager.reset();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The view showing that text or description, on the dialog on top or else on the screen. */
    static View find(View v, String what) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && what.contentEquals(((TextView) v).getText())
                || v.getContentDescription() != null && what.contentEquals(v.getContentDescription())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), what);
            if (found != null) return found;
        }
        return null;
    }

    static View find(Activity activity, String what) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), what) : null;
        return found != null ? found : find(activity.getWindow().getDecorView(), what);
    }

    static void tap(Activity activity, String what) {
        View v = find(activity, what);
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        assertNotNull(what, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen, on a phone with a browser, showing the integrations list. */
    private WelcomeActivity integrations() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FreshStartApplication.onWifi(context, true);
        // A browser on the phone, for the sign-in page
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        PackageInfo browserApp = new PackageInfo();
        browserApp.packageName = browser.getPackageName();
        browserApp.signatures = new Signature[]{new Signature("0102")};
        shadowOf(context.getPackageManager()).installPackage(browserApp);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, web);
        CloudStandIn.start();
        AppComponents store = AppComponents.getInstance(context);
        GatewayStandIn.start();
        // The gateway paired with neither assistant, as a new user's (the other test may have paired one)
        GatewayStandIn.get().at("15011/15012").addProperty("9093", 0);
        GatewayStandIn.get().at("15011/15012").addProperty("9105", 0);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        store.resubscribeRelations();
        await(() -> store.getGatewayDetails() != null);
        org.robolectric.android.controller.ActivityController<WelcomeActivity> start = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(context, WelcomeActivity.class).setAction("action.new.launch")).setup();
        screens.add(start);
        WelcomeActivity home = start.get();

        // The integrations list
        home.handleEvent(null, "INTEGRATION_EVENT");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(home, "Google home"));
        assertNotNull(find(home, "Amazon alexa"));
        return home;
    }

    @Test
    public void firstAssistantIsLinkedThroughItsSignInPage() throws Exception {
        WelcomeActivity home = integrations();
        tap(home, "Amazon alexa");
        await(() -> find(home, "AlexaSignIn_button") != null);
        tap(home, "AlexaSignIn_button");
        await(() -> find(home, "EnableSupportText_successful") != null);
        tap(home, "Link");
        // The assistant's sign-in page opens in the browser, where the person allows the link
        Intent[] page = new Intent[1];
        await(() -> page[0] != null || (page[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(200, ((HttpURLConnection) new URL(page[0].getDataString()).openConnection()).getResponseCode());
        // Back on the list the link shows, and the linked assistant's screen tells it is active
        tap(home, "left_navigation_btn");
        await(() -> find(home, "status_green_alexa") != null);
        tap(home, "Amazon alexa");
        await(() -> find(home, "Integration active") != null);
    }

    @Test
    public void secondAssistantIsSignedInAndPairedWithTheGateway() throws Exception {
        WelcomeActivity home = integrations();

        // The second assistant's steps, after the backend's addresses arrive
        tap(home, "Google home");
        await(() -> find(home, "GoogleSignIn_button") != null);
        tap(home, "GoogleSignIn_button");
        // The system opens the sign-in page in the browser; the provider signs in and redirects to the app
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        Intent page = signIn.intent.getParcelableExtra("authIntent");
        HttpURLConnection provider = (HttpURLConnection) new URL(page.getData().toString()).openConnection();
        provider.setInstanceFollowRedirects(false);
        assertEquals(302, provider.getResponseCode());
        AuthorizationRequest request = AuthorizationRequest.jsonDeserialize(signIn.intent.getStringExtra("authRequest"));
        Intent redirect = new AuthorizationResponse.Builder(request)
                .fromUri(Uri.parse(provider.getHeaderField("Location"))).build().toIntent();
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, redirect);
        await(() -> find(home, "SignIn_successful") != null);
        await(() -> GatewayStandIn.get().at("15011/15012").has("9092")
                && GatewayStandIn.get().at("15011/15012").get("9092").getAsInt() == 1);
        // ... and, support enabled, the signed-in account links the gateway with the assistant (/15011/9104)
        await(() -> GatewayStandIn.get().at("15011/15012").has("9105")
                && GatewayStandIn.get().at("15011/15012").get("9105").getAsInt() == 1);
        assertTrue(GatewayStandIn.get().at("15011/9104").get("9101").getAsString().startsWith("eu-west-1:"));

        // The link goes on in the assistant's app, whose app-flip call this app now expects, once: its caller is then checked
        tap(home, "Link");
        assertEquals(8, appFlip().getIntExtra("ERROR_CODE", 0));
        assertEquals(6, appFlip().getIntExtra("ERROR_CODE", 0));

        // The steps' help
        await(() -> find(home, "Google home") != null);
        tap(home, "Google home");
        await(() -> find(home, "get_help") != null);
        tap(home, "get_help");
        await(() -> home.getSupportFragmentManager().findFragmentById(com.selravik.tradfri.lighting.R.id.base_fragment) instanceof TroubleshootFragment);
        WebView help = (WebView) home.getSupportFragmentManager().findFragmentById(com.selravik.tradfri.lighting.R.id.base_fragment)
                .requireView().findViewById(com.selravik.tradfri.lighting.R.id.webView);
        assertTrue(shadowOf(help).getLastLoadedUrl(), shadowOf(help).getLastLoadedUrl().contains("/troubleshoot/remove_integrations_both_enabled/"));
    }

    // A passcode answer that lacks the code tells the screens that the request failed, as a refused one does
    @Test
    public void passcodeAnswerWithoutTheCodeIsAFailure() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CloudStandIn.start();
        int[] failed = new int[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                failed[0] = intent.getIntExtra("ERROR_TYPE", 0);
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("action.product.integration.failed"));
        LightingController.getInstance(context).registerGateway("ALEXA", "token", "https://" + CloudStandIn.INTEGRATION + "/global/cognito", "EU");
        await(() -> failed[0] == 1709);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /** The assistant's app calls the app-flip entry (with a client id that is not the one the app knows); its error result. */
    private Intent appFlip() {
        org.robolectric.android.controller.ActivityController<AppFlipActivity> flipStart =
                Robolectric.buildActivity(AppFlipActivity.class, new Intent().putExtra("CLIENT_ID", "client-1")).setup();
        screens.add(flipStart);
        assertTrue(flipStart.get().isFinishing());
        return shadowOf(flipStart.get()).getResultIntent();
    }
}
