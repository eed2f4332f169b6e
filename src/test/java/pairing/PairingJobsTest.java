package pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonPrimitive;
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.californium.core.server.resources.Resource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.coap.CoapManager;
import app.state2.ToggleState;
import app.util.AppUtils;
import standin.GatewayStandIn;
import standin.NsdStandIn;

/** The pairing jobs from the add-device screens the home screen opens (GatewayDiscoveryActivity in state 33010). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NsdStandIn.class, qualifiers = "h2400dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PairingJobsTest {
    private final GatewayStandIn gateway = GatewayStandIn.get();
    private ActivityController<GatewayDiscoveryActivity> controller;
    private FragmentActivity screen;

    @Before
    public void openTheCatalog() throws Exception {
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.isActive = false;
        AppComponents store = AppComponents.getInstance(context);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        store.resubscribeRelations();
        await(() -> store.getAccessoryById("65537") != null && store.getGroupById("131073") != null);
        // WelcomeActivity.openGatewayDiscovery2's request
        Intent intent = new Intent(context, GatewayDiscoveryActivity.class).putExtra("APPLICATION_STATE", 33010);
        controller = Robolectric.buildActivity(GatewayDiscoveryActivity.class, intent).setup();
        screen = controller.get();
        settle();
        assertEquals("AddAccessoryFragment", current());
    }

    /** The stand-in is shared by the run: the joined devices leave again. */
    @After
    public void close() {
        // A screen left open the join window (a test that ends before the join): it closes, so no device joins later
        gateway.at("15011/15012").addProperty("9061", 0);
        gateway.at("15011/15012").addProperty("9062", 0);
        Resource devices = gateway.server.getRoot().getChild("15001");
        for (Resource device : new ArrayList<>(devices.getChildren())) {
            if (Integer.parseInt(device.getName()) > 65543) {
                devices.delete(device);
                for (String room : new String[]{"131073", "131074"}) {
                    gateway.at("15004/" + room).getAsJsonObject("9018").getAsJsonObject("15002").getAsJsonArray("9003")
                            .remove(new JsonPrimitive(Integer.parseInt(device.getName())));
                }
            }
        }
        controller.pause().stop().destroy();
        // This test's store (each test's application has its own) stops observing the shared gateway: left on, it tells the
        // next tests' screens of their devices again (a paired device's dialog over the next screens)
        AppComponents.getInstance(RuntimeEnvironment.getApplication()).relationManager.cancelAll();
        CoapManager.reset();
    }

    static void await(BooleanSupplier condition) {
        // Up to 30 s: in the whole suite the gateway calls queue behind the earlier tests' requests
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    String current() {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? "" : fragments.get(fragments.size() - 1).getClass().getSimpleName();
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    boolean tap(String text) {
        boolean tapped = tapIn(screen.getWindow().getDecorView(), text);
        settle();
        return tapped;
    }

    static boolean tapIn(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapIn(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps through the screens and waits, as the user holds the device to the gateway, for the screen that follows the join. */
    private String pair(String model, String finalScreen, String... taps) {
        gateway.nextDevice(model);
        for (String text : taps) {
            // The gateway opens its join window as the steps begin: the device may join before the last step is read
            for (int i = 0; i < 50 && !current().equals(finalScreen) && !tap(text); i++) {
                // The paired screen moves on by itself after 2.5 s: once it shows, no more time passes before its check
                if (!current().equals(finalScreen)) {
                    settle();
                }
            }
            List<String> seen = new ArrayList<>();
            texts(screen.getWindow().getDecorView(), seen);
            assertTrue(text + " on " + current() + " " + seen, current().equals(finalScreen) || seen.size() > 0);
        }
        await(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return current().equals(finalScreen);
        });
        // The device of the chosen kind now stands on the gateway
        String id = gateway.server.getRoot().getChild("15001").getChildren().stream().map(Resource::getName)
                .filter(d -> Integer.parseInt(d) > 65543 && model.equals(gateway.at("15001/" + d).getAsJsonObject("3").get("1").getAsString()))
                .findFirst().orElse(null);
        assertTrue(model, id != null);
        return id;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    boolean shows(String text) {
        List<String> out = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), out);
        return out.contains(text);
    }

    // The catalog's kinds, a kind's products, and a light's choice of pairing with or without a remote
    @Test
    public void choosingWhatToAdd() {
        for (String kind : new String[]{"Lights or outlets", "Blinds", "Speaker", "Remote and sensor"}) {
            assertTrue(kind, shows(kind));
        }
        assertTrue(tap("Lights or outlets"));
        assertEquals("AddDeviceFragment", current());
        assertTrue(shows("Driver") && shows("Outlet") && shows("Remote"));
        assertTrue(tap("Light"));
        assertEquals("PairingOptionFragment", current());
        assertTrue(shows("If you want to connect your light with a remote or sensor"));
    }

    // A motion sensor joins the gateway through its pairing steps; the onboarded screen that follows refuses
    // an empty name and gives the gateway the one typed
    @Test
    public void pairingAMotionSensor() {
        String id = pair("VALLHORN wireless motion sensor", "DevicePairedFragment", "Remote and sensor", "Sensor", "Motion sensor", "Next", "Next");
        assertTrue(shows("Device found") && shows("Motion sensor"));
        await(() -> current().equals("DeviceOnboardedFragment"));
        View onboarded = screen.getSupportFragmentManager().findFragmentByTag(app.pairing3.DeviceOnboardedFragment.class.getCanonicalName()).requireView();
        EditText name = onboarded.findViewById(com.selravik.tradfri.lighting.R.id.device_name);
        name.setText(" ");
        settle();
        assertTrue(shows("Please enter device name") && !shows("Done"));
        name.setText("Hall sensor");
        settle();
        // Done renames the device the app's cache holds, which its answer to the join fills
        await(() -> AppComponents.getInstance(screen).getAccessoryById(id) != null);
        assertTrue(tapIn(onboarded, "Done"));
        await(() -> "Hall sensor".equals(gateway.at("15001/" + id).get("9001").getAsString()));
    }

    // A light without a remote, from its row on the choice screen through the safety notes to the classic join
    @Test
    public void pairingALightWithoutARemote() {
        gateway.nextDevice("TRADFRI bulb E27 WS opal 980lm");
        assertTrue(tap("Lights or outlets") && tap("Light") && tap("If you want to connect your light without a remote or sensor"));
        assertTrue(shows("Turn off the power before you install the light") && tap("Next"));
        assertEquals("DeviceInputFragment", current());
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<String> dialog = new ArrayList<>();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dialog);
        assertTrue(dialog.toString(), dialog.contains("Found: Bulb"));
    }

    // A device of another kind ends the sensor's search on the error screen, whose Try again goes back to the step
    @Test
    public void tryAgainGoesBackToThePairingStep() {
        pair("TRADFRI bulb E27 WS opal 980lm", "PairingErrorFragment", "Remote and sensor", "Sensor", "Motion sensor", "Next", "Next");
        assertTrue(tap("Try again"));
        assertEquals("TouchLinkFragment", current());
    }

    // A blind, from the safety notes through the get-started and devices-needed screens to its pairing,
    // then, the remote left for later, its maximum-length steps and its name, which the gateway gets, and its room
    @Test
    public void pairingABlind() {
        String id = pair("FYRTUR block-out roller blind", "DevicePairedFragment", "Blinds", "Blind", "Continue", "Start", "Continue", "Start");
        assertTrue(shows("Your blind is now paired"));
        await(() -> shows("Do you want to control your blind"));
        assertTrue(tap("I will do it later") && tap("Set maximum length"));
        assertTrue(shows("Set your preferred maximum length") && tap("Next"));
        assertTrue(shows("To confirm maximum length") && tap("Next"));
        assertEquals("BlindEditFragment", current());
        find(screen.getWindow().getDecorView(), EditText.class).setText("Bedroom blind");
        assertTrue(tap("Next"));
        await(() -> "Bedroom blind".equals(gateway.at("15001/" + id).get("9001").getAsString()));
        // The gateway tells of its group of every device, which the blind entered as it joined: that is no room and no
        // failed move (no "Unable to move" before a choice)
        ((org.eclipse.californium.core.CoapResource) gateway.server.getRoot().getChild("15004").getChild("196607")).changed();
        await(() -> AppComponents.getInstance(screen).getGroupById("196607").getAccessoryLink().getHsLink().getInstanceIDs().contains(Integer.parseInt(id)));
        settle();
        assertTrue(shows("Living room") && !shows("All devices") && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        // The room screen shows its rooms (it was added with no view before), and the one picked holds the blind
        assertTrue(tap("Bedroom") && tap("Done"));
        await(() -> gateway.at("15004/131074").getAsJsonObject("9018").getAsJsonObject("15002").getAsJsonArray("9003").contains(new JsonPrimitive(Integer.parseInt(id))));
    }

    // From home (Settings' Add devices): the blind's steps open on the home host too, and it ends named in the room
    // picked from the list, home again
    @Test
    public void aBlindIsPairedFromHome() {
        ActivityController<WelcomeActivity> home = Robolectric.buildActivity(WelcomeActivity.class).setup();
        screen = home.get();
        Bundle settings = new Bundle();
        settings.putInt("ADD_DEVICE_SCREEN_TYPE", 10120);
        home.get().handleEvent(settings, "SHOW_SELECTED_ACCESSORY_TYPES");
        settle();
        String id = pair("FYRTUR block-out roller blind", "DevicePairedFragment", "Blind", "Blind", "Continue", "Start", "Continue", "Start");
        await(() -> shows("Do you want to control your blind"));
        assertTrue(tap("I will do it later") && tap("Set maximum length") && tap("Next") && tap("Next"));
        find(screen.getWindow().getDecorView(), EditText.class).setText("Hall blind");
        assertTrue(tap("Next") && tap("Bedroom") && tap("Done"));
        await(() -> gateway.at("15004/131074").getAsJsonObject("9018").getAsJsonObject("15002").getAsJsonArray("9003").contains(new JsonPrimitive(Integer.parseInt(id))));
        assertEquals("Hall blind", gateway.at("15001/" + id).get("9001").getAsString());
        await(() -> current().equals("HomeFragment"));
        // On the way home no pairing screen opens the join window again, where another device would join a second later
        long later = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > later);
        assertEquals(1, gateway.server.getRoot().getChild("15001").getChildren().stream().filter(d -> Integer.parseInt(d.getName()) > 65543).count());
        home.pause().stop().destroy();
    }

    // With a remote: the remote choice's New remote leads to the kinds of remote, whose first row pairs a remote;
    // once named, the light's touch-link steps follow (not the outlet's classic join)
    @Test
    public void aNewRemoteForALight() {
        String id = pair("STYRBAR remote", "DevicePairedFragment", "Lights or outlets", "Light", "If you want to connect your light with a remote or sensor",
                "New remote", "Remote control", "Next", "Next");
        await(() -> current().equals("DeviceOnboardedFragment"));
        find(screen.getWindow().getDecorView(), EditText.class).setText("Desk remote");
        await(() -> AppComponents.getInstance(screen).getAccessoryById(id) != null);
        assertTrue(tap("Done"));
        await(() -> "Desk remote".equals(gateway.at("15001/" + id).get("9001").getAsString()));
        assertEquals("AddLightInstructionFragment", current());
    }

    // An air purifier, from its kind and model through its steps to its joining, which the pairing dialog names
    @Test
    public void pairingAnAirPurifier() {
        gateway.nextDevice("STARKVIND table air purifier");
        assertTrue(tap("Apr") && tap("Apr table"));
        assertEquals("DeviceInputFragment", current());
        assertTrue(shows("Welcome follow these are steps to add"));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<String> dialog = new ArrayList<>();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dialog);
        assertTrue(dialog.toString(), dialog.contains("Found: Apr"));
        assertTrue(gateway.server.getRoot().getChild("15001").getChildren().stream().anyMatch(d -> Integer.parseInt(d.getName()) > 65543
                && "STARKVIND table air purifier".equals(gateway.at("15001/" + d.getName()).getAsJsonObject("3").get("1").getAsString())));
        // Its joining closed the gateway's join window, and the app's time-out tells of no failure
        await(() -> gateway.at("15011/15012").get("9061").getAsInt() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(178));
        dialog.clear();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dialog);
        assertTrue(dialog.toString(), !dialog.contains("We couldnt add your device"));
    }

    // A signal repeater
    @Test
    public void pairingASignalRepeater() {
        pair("TRADFRI signal repeater", "DevicePairedFragment", "Blinds", "Signal repeater", "Next");
        assertTrue(shows("Device found") && shows("Signal repeater"));
    }

    // A shortcut button joins through the classic join; once named, back from its presses' list leads on to the set-up list
    @Test
    public void pairingAShortcutButton() {
        pair("SOMRIG shortcut button", "DevicePairedFragment", "Remote and sensor", "Remote", "Shortcut button");
        assertTrue(shows("Device found") && shows("Shortcut button"));
        await(() -> current().equals("DeviceOnboardedFragment"));
        assertTrue(tap("Done"));
        await(() -> current().equals("ShortcutButtonListFragment"));
        screen.onBackPressed();
        await(() -> current().equals("GatewayStartupFragment"));
    }

    // A sound remote, whose onboarded screen names it
    @Test
    public void pairingASoundRemote() {
        pair("SYMFONISK sound remote", "DeviceOnboardedFragment", "Speaker", "Sound remote", "Next", "Next");
        assertEquals("SYMFONISK sound remote", ToggleState.getInstance().soundRemoteName);
    }

    // From set-up: after its name, "These are your devices" counts the joined signal repeater beside its supporting devices
    @Test
    public void theSetUpListCountsTheSignalRepeater() {
        pair("TRADFRI signal repeater", "DevicePairedFragment", "Blinds", "Signal repeater", "Next");
        await(() -> current().equals("DeviceOnboardedFragment"));
        assertTrue(tap("Done"));
        await(() -> current().equals("GatewayStartupFragment") && shows("Supporting devices"));
        ArrayList<View> rows = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(rows, "Supporting devices", View.FIND_VIEWS_WITH_TEXT);
        TextView count = ((View) rows.get(0).getParent()).findViewById(com.selravik.tradfri.lighting.R.id.accessoryCountTV);
        assertEquals("1", count.getText().toString());
    }
}
