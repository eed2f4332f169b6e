package com.selravik.tradfri.lighting.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.GatewayBroadcaster;
import com.selravik.tradfri.lighting.shared.manager.GatewayResponseReceiver;
import com.selravik.tradfri.lighting.shared.manager.LightingController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.coap.CoapManager;
import app.filter2.HomeFragment;
import app.scene.ui.IntroSceneSetupFragment;
import app.state2.ToggleState;
import standin.GatewayStandIn;
import standin.KeyStoreStandIn;
import standin.NsdStandIn;

/** The home screen's jobs (C1-C8) through WelcomeActivity and HomeFragment on the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NsdStandIn.class, qualifiers = "w411dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HomeJobsTest {
    private WelcomeActivity home;
    private View root;

    /**
     * What a fresh start of the app has: no local broadcast receivers of screens that earlier tests
     * left open, no once-per-start flags, and the app's singletons made anew on the stand-in.
     */
    @Before
    public void startHome() throws Exception {
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        ToggleState.instance = null;
        KeyStoreStandIn.install();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        AppComponents.instance = null;
        LightingController.instance = null;
        GatewayResponseReceiver.instance = null;
        GatewayBroadcaster.instance = null;
        AppDataManager.instance = null;
        AppComponents store = AppComponents.getInstance(context);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        store.resubscribeRelations();
        home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        root = home.getWindow().getDecorView();
    }

    @After
    public void close() {
        CoapManager.reset();
    }

    private void await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (text.contentEquals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void expand(String room) {
        await(() -> find(root, room) != null);
        View row = (View) find(root, room).getParent();
        View toggle = row.findViewById(R.id.fl_device_count);
        (toggle != null ? toggle : row.findViewById(R.id.mixed_fl_device_count)).performClick();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String device(String id) {
        return GatewayStandIn.get().at("15001/" + id).toString();
    }

    private HomeFragment homeScreen() {
        return (HomeFragment) home.currentFragment;
    }

    // C1: the rooms of the gateway and, opened, their devices
    @Test
    public void homeShowsTheRoomsAndTheirDevices() {
        await(() -> find(root, "Living room") != null && find(root, "Bedroom") != null);
        expand("Living room");
        await(() -> find(root, "Colour light") != null && find(root, "Plug") != null && find(root, "Air purifier") != null);
    }

    // C2: a room is switched off and on again from its row
    @Test
    public void aRoomIsSwitchedFromItsRow() {
        await(() -> find(root, "Living room_OnOffIcon_On") != null || find(root, "Living room_OnOffIcon_Off") != null);
        View button = find(root, "Living room_OnOffIcon_On") != null ? find(root, "Living room_OnOffIcon_On") : find(root, "Living room_OnOffIcon_Off");
        int before = GatewayStandIn.get().at("15004/131073").get("5850").getAsInt();
        button.performClick();
        await(() -> GatewayStandIn.get().at("15004/131073").get("5850").getAsInt() == 1 - before);
    }

    // C3: the room's colour tray sets the white temperature of its light
    @Test
    public void theColourTraySetsTheLightsTemperature() {
        await(() -> find(root, "Living room_ColorCircle") != null);
        find(root, "Living room_ColorCircle").performClick();
        idle();
        View tray = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(tray, "CW_Living room_preset_colours").performClick();
        idle();
        View slider = find(tray, "CW_Living room_tempSlider");
        assertNotNull(slider);
        String before = device("65536");
        float x = slider.getWidth() * (before.contains("\"5711\":250") ? 0.8f : 0.2f);
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
        await(() -> !device("65536").equals(before));
    }

    // C4: a plug of a room is switched from its row
    @Test
    public void aPlugIsSwitchedFromItsRow() {
        expand("Living room");
        await(() -> find(root, "Plug_OnOff") != null);
        int before = GatewayStandIn.get().at("15001/65538").getAsJsonArray("3312").get(0).getAsJsonObject().get("5850").getAsInt();
        find(root, "Plug_OnOff").performClick();
        await(() -> GatewayStandIn.get().at("15001/65538").getAsJsonArray("3312").get(0).getAsJsonObject().get("5850").getAsInt() == 1 - before);
    }

    // C5: a blind is moved from its row
    @Test
    public void aBlindIsMovedFromItsRow() {
        expand("Bedroom");
        await(() -> find(root, "Blind_down") != null);
        String before = device("65539");
        find(root, before.contains("\"5536\":100") ? "Blind_up" : "Blind_down").performClick();
        await(() -> !device("65539").equals(before));
    }

    // C6: the air purifier's auto mode is switched from its card
    @Test
    public void thePurifiersAutoModeIsSwitchedFromItsCard() {
        expand("Living room");
        await(() -> find(root, "Living room_Air purifier_auto_enable") != null || find(root, "Living room_Air purifier_auto_disable") != null);
        View auto = find(root, "Living room_Air purifier_auto_enable") != null ? find(root, "Living room_Air purifier_auto_enable")
                : find(root, "Living room_Air purifier_auto_disable");
        String before = device("65540");
        auto.performClick();
        await(() -> !device("65540").equals(before));
    }

    // C8: the home cards: explore opens the scene intro; the update notices and the notification image show
    @Test
    public void theHomeCardsOpenTheirScreensAndNotices() {
        await(() -> root.findViewById(R.id.ll_explore) != null);
        root.findViewById(R.id.ll_explore).performClick();
        idle();
        assertTrue(home.currentFragment instanceof IntroSceneSetupFragment);
        home.handleEvent(null, "SHOW_HOME_SCREEN");
        idle();
        homeScreen().handleEvent(null, "SHOW_NOTIFICATION_IMAGE");
        assertEquals(View.VISIBLE, root.findViewById(R.id.notificationImage).getVisibility());
        homeScreen().handleEvent(null, "SHOW_UPDATE_ANDROID_VERSION_DIALOG");
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.to_update_your_version)));
        homeScreen().handleEvent(null, "GATEWAY_UPDATE_AVAILABLE");
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.to_use_this_feature_you_need_to_)));
    }
}
