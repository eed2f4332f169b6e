package app.cookies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.model.GroupSet;
import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.LightingController;
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.eclipse.californium.core.CoapResource;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import app.analytics.FeatureFlag;
import app.analytics.FragmentNavigator;
import app.pairing.CombineFragment;
import app.util4.AccessoryUtils;
import app.coap.CoapManager;
import app.lifecycle.ShakeDetector;
import app.state2.ToggleState;
import standin.CloudStandIn;
import standin.GatewayStandIn;
import standin.NsdStandIn;

/**
 * The settings, device-management and help jobs as a user reaches them from the home screen
 * (WelcomeActivity, the settings icon's event, the events the device screens raise) or the setup
 * (GatewayDiscoveryActivity), against the gateway and cloud stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NsdStandIn.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SettingsJobsTest {
    private final GatewayStandIn gateway = GatewayStandIn.get();
    private final CloudStandIn cloud = CloudStandIn.start();
    private AppComponents store;
    private WelcomeActivity home;
    /** The activities a test opened: they close after it, with their screens' receivers, so that no later test's broadcasts reach them. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void openHome() {
        Context context = RuntimeEnvironment.getApplication();
        store = AppComponents.getInstance(context);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        store.resubscribeRelations();
        home = open(WelcomeActivity.class);
        await(() -> shows(screen(), "Living room"));
    }

    @After
    public void close() {
        for (ActivityController<?> activity : opened) {
            activity.pause().stop().destroy();
        }
        CoapManager.reset();
    }

    private void openSettings() {
        home.handleEvent(null, "SETTINGS_ICON_CLICKED");
        await(() -> shows(screen(), "Legal information"));
    }

    // The settings hub lists its sections, and a row opens its screen
    @Test
    public void settingsListsItsSections() {
        openSettings();
        for (String row : new String[]{"Manage rooms", "Updates", "Language", "Whats new", "Need help", "Clear all settings"}) {
            assertTrue(row, shows(screen(), row));
        }
        tap(screen(), "Language");
        assertTrue(home.currentFragment instanceof LanguageFragment);
    }

    // Browse the devices by category: all rooms with their devices
    @Test
    public void manageRoomsListsTheRooms() {
        openSettings();
        tap(screen(), "Manage rooms");
        tap(screen(), "All groups");
        assertTrue(home.currentFragment instanceof app.pairing.GroupsListFragment);
        assertTrue(texts(screen()), shows(screen(), "Living room") && shows(screen(), "Colour light"));
    }

    // A light that leaves the gateway leaves the settings' count of lights (the home host passes the removal on to it)
    @Test
    public void aRemovedLightLeavesTheCount() {
        openSettings();
        tap(screen(), "Manage rooms");
        int before = Integer.parseInt(await(() -> countOfLights()));
        CoapResource devices = (CoapResource) gateway.server.getRoot().getChild("15001");
        Resource light = devices.getChildren().stream().filter(d -> gateway.at("15001/" + d.getName()).has("3311")).findFirst().get();
        try {
            devices.delete(light);
            devices.changed();
            await(() -> String.valueOf(before - 1).equals(countOfLights()));
        } finally {
            devices.add(light);
            devices.changed();
        }
    }

    private String countOfLights() {
        for (TextView text : all(screen(), TextView.class)) {
            if ("lights_outlet_count".contentEquals(String.valueOf(text.getContentDescription()))) return text.getText().toString();
        }
        return null;
    }

    // A language chosen and confirmed becomes the app's language
    @Test
    public void aChosenLanguageIsKept() {
        openSettings();
        tap(screen(), "Language");
        await(() -> shows(screen(), "English"));
        tap(screen(), "English");
        tap(dialog(), "Confirm");
        AppDataManager settings = new AppDataManager(RuntimeEnvironment.getApplication());
        assertEquals("en", settings.getAppState().selectedLanguage);
        assertTrue(settings.getAppState().appLanguage);
    }

    // The legal information's software licences show the bundled licence page
    @Test
    public void softwareLicencesShowTheLicencePage() {
        openSettings();
        tap(screen(), "Legal information");
        tap(screen(), "Software licenses");
        WebView page = find(screen(), WebView.class);
        assertNotNull(page);
        assertEquals("file:///android_asset/license.html", shadowOf(page).getLastLoadedUrl());
    }

    // A settings screen's back arrow shows, named for the user, and takes the user back to the settings
    @Test
    public void theBackArrowLeadsBackToTheSettings() {
        openSettings();
        tap(screen(), "Legal information");
        View back = screen().findViewById(R.id.left_navigation_btn);
        assertTrue(back.isShown() && back.getContentDescription() != null);
        tap(back);
        assertTrue(home.currentFragment instanceof SettingsFragment);
    }

    // The updates screen lists the versions; an update the gateway offers is started, then shows its progress and a failure
    @Test
    public void aFirmwareUpdateIsStartedFromTheUpdatesScreen() {
        CoapResource information = (CoapResource) gateway.server.getRoot().getChild("15011").getChild("9124");
        JsonObject offered = gateway.at("15011/9124"), details = gateway.at("15011/15012");
        try {
            offered.addProperty("9054", 3);
            information.changed();
            await(() -> store.getGatewayUpdateDetails() != null && store.getGatewayUpdateDetails().getUpdateStatus() == 3);
            openSettings();
            tap(screen(), "Updates");
            assertTrue(home.currentFragment instanceof FirmwareVersionFragment);
            assertTrue(texts(screen()), shows(screen(), "1.21.031"));
            androidx.recyclerview.widget.RecyclerView versions = find(screen(), androidx.recyclerview.widget.RecyclerView.class);
            versions.scrollToPosition(4);
            idle(500);
            assertTrue(texts(screen()), shows(screen(), "Colour light") && shows(screen(), "2.3.095"));
            versions.scrollToPosition(0);
            idle(500);
            tap(screen(), "Update");
            tap(dialog(), "Update now");
            await(() -> details.get("9054").getAsInt() == 1);
            await(() -> shows(screen(), "Your devices are being updated"));
            offered.addProperty("9054", 2);
            information.changed();
            await(() -> shows(screen(), "One or more devices didn't update"));
            tap(screen(), "Try again");
            assertTrue(shows(dialog(), "Update now"));
        } finally {
            offered.remove("9054");
            details.addProperty("9054", 0);
            information.changed();
            ((CoapResource) gateway.server.getRoot().getChild("15011").getChild("15012")).changed();
        }
    }

    // A personal-data request is sent from the legal information's form
    @Test
    public void aPersonalDataRequestReachesTheRequestQueue() {
        int before = cloud.dataRequests.size();
        openSettings();
        tap(screen(), "Legal information");
        tap(screen(), "Privacy rights");
        EditText email = null;
        for (EditText field : all(screen(), EditText.class)) {
            if ("E-mail address".contentEquals(field.getHint())) email = field;
        }
        tap(screen(), "I want to have a copy of");
        // Without an e-mail the form refuses to send
        assertFalse(((CustomerRequestFormFragment) home.currentFragment).getBinding28().submitButton.isEnabled());
        email.setText("user@home.example");
        tap(screen(), "Submit");
        await(() -> cloud.dataRequests.size() > before);
        assertEquals("user@home.example", cloud.dataRequests.get(cloud.dataRequests.size() - 1).get("email"));
        await(() -> "Request submitted successfully!".equals(ShadowToast.getTextOfLatestToast()));
    }

    // A request that failed leaves no time-out behind to reach the closed form
    @Test
    public void aFailedRequestLeavesNoTimeoutBehind() {
        openSettings();
        tap(screen(), "Legal information");
        tap(screen(), "Privacy rights");
        CustomerRequestFormFragment form = (CustomerRequestFormFragment) home.currentFragment;
        // sent (the spinner and its time-out), then refused by the API
        form.createViewModel().getSuccessEvent().setValue(null);
        form.createViewModel().getErrorEvent().setValue(null);
        assertEquals("Failed to send request! Please try again!", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        idle(11000);
    }

    // From the settings: the legal information's "Cookies and consent" shows the gateway's choice, which is changed there
    @Test
    public void cookieConsentIsChangedFromTheSettings() {
        openSettings();
        tap(screen(), "Legal information");
        tap(screen(), "Cookies and consent");
        assertTrue(home.currentFragment instanceof CookieConsentStatusFragment);
        tap(screen(), "Change cookie setting");
        await(() -> shows(screen(), "Only necessary cookies"));
        tap(screen(), "Only necessary cookies");
        tap(screen(), "Done");
        await(() -> home.currentFragment instanceof CookieConsentStatusFragment && shows(screen(), "Your app and gateway didnt share data"));
        assertEquals(1, gateway.at("15011/15012").get("9201").getAsInt());
    }

    // From the settings: the app sent to the background while "changes saved" shows; back, it still returns to the consent screen
    @Test
    public void changesSavedLeadsBackAfterABreak() {
        openSettings();
        tap(screen(), "Legal information");
        tap(screen(), "Cookies and consent");
        tap(screen(), "Change cookie setting");
        await(() -> shows(screen(), "Only necessary cookies"));
        tap(screen(), "Only necessary cookies");
        tap(screen(), "Done");
        await(() -> home.currentFragment instanceof ChangesSavedFragment);
        opened.get(0).pause().stop().start().resume();
        await(() -> home.currentFragment instanceof CookieConsentStatusFragment);
    }

    // What's new shows the features' pages
    @Test
    public void whatsNewShowsTheFeatures() {
        openSettings();
        tap(screen(), "Whats new");
        await(() -> shows(screen(), "Ask the community"));
    }

    // Disconnecting lets the gateway go
    @Test
    public void disconnectLetsTheGatewayGo() {
        openSettings();
        tap(screen(), "Disconnect");
        assertTrue(home.currentFragment instanceof DisconnectFragment);
        tap(((DisconnectFragment) home.currentFragment).disconnectButton);
        tap(dialog(), "Disconnect");
        await(() -> shows(screen(), "Disconnected"));
        assertFalse(store.hasGroups());
        // the screen fades out, and the app looks for a gateway again
        assertEquals(GatewayDiscoveryActivity.class.getName(), discoveryStarted().getComponent().getClassName());
    }

    /** The next gateway discovery that home starts (the terms check of the home start may open its screen first). */
    private Intent discoveryStarted() {
        return await(() -> {
            Intent started = shadowOf(home).getNextStartedActivity();
            return started == null || started.getComponent().getClassName().equals(GatewayDiscoveryActivity.class.getName()) ? started : null;
        });
    }

    // Clearing all settings resets the gateway and starts the setup again
    @Test
    public void clearAllSettingsResetsTheGateway() {
        Map<String, List<Resource>> kept = new LinkedHashMap<>();
        for (String list : new String[]{"15001", "15004", "15005", "15010"}) {
            kept.put(list, new ArrayList<>(gateway.server.getRoot().getChild(list).getChildren()));
        }
        try {
            openSettings();
            tap(screen(), "Clear all settings");
            tap(((DisconnectFragment) home.currentFragment).disconnectButton);
            tap(dialog(), "Clear");
            await(() -> gateway.server.getRoot().getChild("15004").getChildren().stream().noneMatch(r -> r.getName().matches("\\d+")));
            // the rooms' and devices' removal opens the set-up (33010); the gateway's answer to the reset opens the search
            // for a gateway (33003) a second later: whichever comes first replaces home
            int state = discoveryStarted().getIntExtra("APPLICATION_STATE", 0);
            assertTrue(String.valueOf(state), state == 33010 || state == 33003);
            // the device onboarding once, although every room and device left the gateway at once
            int onboardings = state == 33010 ? 1 : 0;
            for (Intent more; (more = shadowOf(home).getNextStartedActivity()) != null; ) {
                onboardings += more.getIntExtra("APPLICATION_STATE", 0) == 33010 ? 1 : 0;
            }
            assertTrue(String.valueOf(onboardings), onboardings <= 1);
            assertEquals("", new AppDataManager(RuntimeEnvironment.getApplication()).prefs.getString("CONFIG_DETAILS", ""));
            assertTrue(gateway.at("15011/15012").get("9054").getAsInt() == 0);
        } finally {
            for (Map.Entry<String, List<Resource>> e : kept.entrySet()) {
                CoapResource list = (CoapResource) gateway.server.getRoot().getChild(e.getKey());
                for (Resource child : e.getValue()) {
                    if (list.getChild(child.getName()) == null) list.add(child);
                }
                list.changed();
            }
        }
    }

    // Contact support: the number and the e-mail of the market's support
    @Test
    public void needHelpCallsAndWritesToTheMarketsSupport() {
        openSettings();
        tap(screen(), "Need help");
        await(() -> ((NeedHelpFragment) home.currentFragment).apiResponseCode == 200);
        tap(screen(), "Call us");
        assertTrue(texts(dialog()), shows(dialog(), "+00 100 SE"));
        tap(dialog(), "OK");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(screen(), "Email us");
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:support@"));
    }

    // A newer app version in the store is offered, and Update opens the store
    @Test
    public void aNewerAppVersionIsOffered() {
        int latest = cloud.latestVersionCode;
        try {
            cloud.latestVersionCode = Integer.MAX_VALUE;
            LightingController.getInstance(RuntimeEnvironment.getApplication()).checkUpdates();
            await(() -> new AppDataManager(RuntimeEnvironment.getApplication()).prefs.getInt("BE_APP_VERSION_CODE", 0) == Integer.MAX_VALUE);
            ToggleState.getInstance().isDirty = false;
            WelcomeActivity again = open(WelcomeActivity.class);
            idle(500);
            View offer = null;
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shows(shown.getWindow().getDecorView(), "New update available")) offer = shown.getWindow().getDecorView();
            }
            assertNotNull(offer);
            tap(offer, "Update");
            Intent store = shadowOf(again).getNextStartedActivity();
            assertTrue(store.getDataString(), store.getDataString().endsWith("id=" + again.getPackageName()));
        } finally {
            cloud.latestVersionCode = latest;
            new AppDataManager(RuntimeEnvironment.getApplication()).prefs.edit().remove("BE_APP_VERSION_CODE").commit();
        }
    }

    // Shaking the phone opens the feature toggles, and a toggle switches its feature
    @Test
    public void aShakeOpensTheFeatureToggles() {
        boolean before = FeatureFlag.REGION_TESTING.enabled;
        try {
            ShakeDetector detector = new ShakeDetector((LSApplication) RuntimeEnvironment.getApplication());
            Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
            detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(1).setValues(new float[]{0, 0, 0}).build());
            detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(2).setValues(new float[]{30, 0, 0}).build());
            await(() -> shows(screen(), "Region testing"));
            CompoundButton toggle = find(screen(), CompoundButton.class);
            toggle.setChecked(!before);
            assertEquals(!before, FeatureFlag.REGION_TESTING.enabled);
        } finally {
            FeatureFlag.REGION_TESTING.enabled = before;
        }
    }

    // Help for a device that can't be reached shows its help page
    @Test
    public void unreachableDeviceHelpShowsItsPage() {
        Bundle type = new Bundle();
        type.putInt("TroubleshootType", 503);
        home.handleEvent(type, "GET_HELP_DEVICE_UNREACHABLE_EVENT");
        idle(500);
        WebView page = find(screen(), WebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("https://"));
    }

    // Two lights of one kind in a room combined into one light
    @Test
    public void twoLightsAreCombined() {
        CoapResource rooms = (CoapResource) gateway.server.getRoot().getChild("15004");
        JsonObject living = gateway.at("15004/131073"), bedroom = gateway.at("15004/131074");
        JsonObject livingBefore = living.deepCopy(), bedroomBefore = bedroom.deepCopy();
        JsonObject whiteModel = gateway.at("15001/65537").getAsJsonObject("3"), whiteBefore = whiteModel.deepCopy();
        Set<String> before = new HashSet<>();
        rooms.getChildren().forEach(r -> before.add(r.getName()));
        try {
            // a second light of the colour light's kind stands beside it in the living room
            whiteModel.add("1", gateway.at("15001/65536").getAsJsonObject("3").get("1"));
            ((CoapResource) gateway.server.getRoot().getChild("15001").getChild("65537")).changed();
            living.getAsJsonObject("9018").getAsJsonObject("15002").getAsJsonArray("9003").add(65537);
            bedroom.getAsJsonObject("9018").getAsJsonObject("15002").getAsJsonArray("9003").remove(new JsonPrimitive(65537));
            ((CoapResource) rooms.getChild("131073")).changed();
            ((CoapResource) rooms.getChild("131074")).changed();
            await(() -> store.getGroupAccessories(store.getGroupById("131073")).contains(store.getAccessoryById("65537"))
                    && AccessoryUtils.getAccessoryType(store.getAccessoryById("65537")).equals(AccessoryUtils.getAccessoryType(store.getAccessoryById("65536"))));
            HSGroup combined = new HSGroup();
            combined.setInstanceId("-1");
            combined.setName("Chandelier");
            Bundle args = new Bundle();
            args.putSerializable("SELECTED_GROUP", CombineFragment.createGroupSet(combined, store.getAccessoryById("65536"), 2));
            args.putString("INSTANCE_ID", "131073");
            args.putString("CHANDELIER_ACC_TYPE", AccessoryUtils.getAccessoryType(store.getAccessoryById("65536")));
            CombineFragment screen = new CombineFragment();
            screen.setArguments(args);
            FragmentNavigator.showFragment(home, screen, true);
            idle(500);
            // the white light dragged above the second title joins the combined light
            int white = -1, others = -1;
            for (int i = 0; i < screen.combinationList.size(); i++) {
                GroupSet row = (GroupSet) screen.combinationList.get(i);
                if (row.getType() == 5) others = i;
                if (row.getType() == 6 && "65537".equals(row.getHsAccessory().getInstanceId())) white = i;
            }
            screen.adapter.canSwap(white, others);
            tap(screen.leftNavButton);
            await(() -> roomNamed("Chandelier") != null);
            JsonObject light = gateway.at("15004/" + roomNamed("Chandelier"));
            assertEquals("[65536,65537]", light.getAsJsonObject("9018").getAsJsonObject("15002").getAsJsonArray("9003").toString());
        } finally {
            for (Resource r : new ArrayList<>(rooms.getChildren())) {
                if (!before.contains(r.getName()) || r.getName().equals(roomNamed("Chandelier"))) rooms.delete(r);
            }
            for (JsonObject[] room : new JsonObject[][]{{living, livingBefore}, {bedroom, bedroomBefore}}) {
                room[0].entrySet().clear();
                room[1].entrySet().forEach(e -> room[0].add(e.getKey(), e.getValue()));
            }
            whiteModel.add("1", whiteBefore.get("1"));
            ((CoapResource) gateway.server.getRoot().getChild("15001").getChild("65537")).changed();
            ((CoapResource) rooms.getChild("131073")).changed();
            ((CoapResource) rooms.getChild("131074")).changed();
            rooms.changed();
        }
    }

    // A room made on the new-room screen, and a device dragged onto it in the rooms list moves there on the gateway
    @Test
    public void aDeviceDraggedOntoANewRoomMovesThere() {
        openSettings();
        tap(screen(), "Manage rooms");
        tap(screen(), "All groups");
        tap(screen(), "Add new group");
        ((EditText) screen().findViewById(com.selravik.tradfri.lighting.R.id.nameEdittext)).setText("Nook");
        tap(screen().findViewById(com.selravik.tradfri.lighting.R.id.settingIconLayout));
        String nook = await(() -> roomNamed("Nook"));
        CoapResource rooms = (CoapResource) gateway.server.getRoot().getChild("15004");
        try {
            app.ui.groups.GroupListAdapter list = ((app.pairing.GroupsListFragment) home.currentFragment).groupAdapter;
            await(() -> ((List<GroupSet>) list.groupHelper.groups).stream().anyMatch(r -> r.getHsGroup() != null && nook.equals(r.getHsGroup().getInstanceId())));
            List<GroupSet> rows = list.groupHelper.groups;
            int plug = 0, target = 0;
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getHsAccessory() != null && "65538".equals(rows.get(i).getHsAccessory().getInstanceId())) plug = i;
                if (rows.get(i).getType() == 0 && nook.equals(rows.get(i).getHsGroup().getInstanceId())) target = i;
            }
            app.pairing.GroupsListFragment screen = (app.pairing.GroupsListFragment) home.currentFragment;
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = find(screen(), androidx.recyclerview.widget.RecyclerView.class).findViewHolderForAdapterPosition(plug);
            screen.itemTouchHelper.startDrag(row);
            for (int i = plug; i < target; i++) list.canSwap(i, i + 1);
            ((listeners.PauseResumeListener) row).onPause();
            await(() -> gateway.at("15004/" + nook).toString().contains("65538"));
            assertFalse(gateway.at("15004/131073").toString().contains("65538"));
        } finally {
            rooms.delete(rooms.getChild(nook));
            gateway.at("15004/131073").getAsJsonObject("9018").getAsJsonObject("15002").getAsJsonArray("9003").add(65538);
            ((CoapResource) rooms.getChild("131073")).changed();
            rooms.changed();
        }
    }

    // A light chosen on the power-on list of the lights and outlets gets its power-on behaviour
    @Test
    public void powerOnBehaviourReachesTheLight() {
        JsonObject lamp = rememberOnOffStateOf("Colour light", "65536");
        try {
            tap(screen(), "Save");
            await(() -> lamp.get("5849").getAsInt() == 4);
        } finally {
            lamp.addProperty("5849", 2);
        }
    }

    // A saved power-on setting, heard back from the gateway, closes its screen with no error dialog
    @Test
    public void aSavedPowerOnSettingClosesItsScreen() {
        JsonObject lamp = rememberOnOffStateOf("White light", "65537");
        try {
            screen().findViewById(R.id.btSavePowerOptionChange).performClick();
            await(() -> !(home.currentFragment instanceof app.dialogs.PowerOptionOnOffFragment));
            assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            lamp.addProperty("5849", 2);
        }
    }

    /** Opens the power-on setting of a light and picks "Remember on off state"; the light's setting on the gateway. */
    private JsonObject rememberOnOffStateOf(String light, String id) {
        openSettings();
        tap(screen(), "Manage rooms");
        tap(screen(), "Lights and outlets");
        tap(screen(), "Power on setting");
        tap(screen(), light);
        tap(screen(), "Remember on off state");
        return gateway.at("15001/" + id).getAsJsonArray("3311").get(0).getAsJsonObject();
    }

    // The blind's maximum length is set by following its steps
    @Test
    public void blindMaximumLengthShowsItsSteps() {
        Bundle blind = new Bundle();
        blind.putString("PAIRED_ACC_ID", "65539");
        home.handleEvent(blind, "SHOW_SET_MAX_LENGTH_INST_SCREEN");
        await(() -> shows(screen(), "Set your preferred maximum length"));
    }

    // A device that can't be reached during setup; its help link opens the powered-off help page
    @Test
    public void unreachableDeviceScreenLeadsToItsHelp() {
        GatewayDiscoveryActivity setup = open(GatewayDiscoveryActivity.class);
        idle(1000);
        setup.handleEvent(null, "UNREACHABLE_FRAGMENT");
        idle(500);
        View view = setup.getWindow().getDecorView();
        assertTrue(setup.isFinishing() + texts(view), shows(view, "Device unreachable"));
        tap(view, "Get help");
        WebView page = find(view, WebView.class);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("https://"));
    }

    private <T extends android.app.Activity> T open(Class<T> type) {
        ActivityController<T> activity = Robolectric.buildActivity(type).setup();
        opened.add(activity);
        return activity.get();
    }

    private String roomNamed(String name) {
        for (Resource room : new ArrayList<>(gateway.server.getRoot().getChild("15004").getChildren())) {
            JsonObject json = gateway.at("15004/" + room.getName());
            if (json != null && json.has("9001") && name.equals(json.get("9001").getAsString())) return room.getName();
        }
        return null;
    }

    private View screen() {
        return home.getWindow().getDecorView();
    }

    private static View dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", latest);
        return latest.getWindow().getDecorView();
    }

    static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void await(BooleanSupplier condition) {
        // Replies from the stand-ins arrive in real time, the app's delays in the looper's time
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(100);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("condition met in time", condition.getAsBoolean());
    }

    static <T> T await(java.util.function.Supplier<T> value) {
        Object[] got = new Object[1];
        // a value once got is kept (the supplier may take it, as the next started activity)
        await(() -> got[0] != null || (got[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T result = (T) got[0];
        return result;
    }

    /** Taps the visible text, through the row or button that holds it. */
    static void tap(View root, String text) {
        TextView label = label(root, text);
        assertNotNull("shown: " + text, label);
        View target = label;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        tap(target);
    }

    static void tap(View view) {
        view.performClick();
        idle(1500);
    }

    static String texts(View view) {
        if (!view.isShown()) return "";
        String text = view instanceof TextView ? "[" + ((TextView) view).getText() + "]" : "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    static boolean shows(View root, String text) {
        return label(root, text) != null;
    }

    private static TextView label(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = label(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends View> T find(View root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (!view.isShown()) return found;
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
