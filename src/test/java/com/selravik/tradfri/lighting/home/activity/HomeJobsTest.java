package com.selravik.tradfri.lighting.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.FreshStartApplication;
import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonParser;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.coap.MediaTypeRegistry;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.colorwheel.GroupSettingsFragment;
import app.cookies.SettingsFragment;
import app.filter2.HomeFragment;
import app.pairing.AddDeviceFragment;
import app.pairing.ReorderGroupFragment;
import app.pairing3.DeviceInputFragment;
import app.pairing3.SelectDeviceFeatureFragment;
import app.scene.ui.HomeScreens;
import app.scene.ui.IntroSceneSetupFragment;
import app.state2.ToggleState;
import app.timer.TimersFragment;
import feature.RenameFragment;
import standin.CloudStandIn;
import standin.GatewayStandIn;
import standin.NsdStandIn;
import standin.SpeakerStandIn;

/** The home screen's jobs through WelcomeActivity and HomeFragment on the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NsdStandIn.class, qualifiers = "w411dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HomeJobsTest extends HomeScreens {
    private View root;

    /** A fresh start of the app has none of the once-per-start flags that earlier tests set. */
    @Before
    @Override
    public void openHome() throws Exception {
        // the cloud too, before home's first ask of it (the JVM keeps a host's first lookup)
        CloudStandIn.start();
        super.openHome();
        root = home.getWindow().getDecorView();
    }

    private static void until(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The view that takes a finger's click on the given one (it, or the first clickable view holding it). */
    static View clickable(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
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
        until(() -> find(root, room) != null);
        View row = (View) find(root, room).getParent();
        View count = row.findViewById(R.id.tv_accessory_count);
        // a finger on the room's "n Devices": the frame around the text takes the click
        View toggle = (View) (count != null ? count : row.findViewById(R.id.mixed_tv_accessory_count)).getParent();
        toggle.performClick();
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

    // The rooms of the gateway and, opened, their devices
    @Test
    public void homeShowsTheRoomsAndTheirDevices() {
        until(() -> find(root, "Living room") != null && find(root, "Bedroom") != null);
        expand("Living room");
        until(() -> find(root, "Colour light") != null && find(root, "Plug") != null && find(root, "Air purifier") != null);
    }

    // A room is switched off and on again from its row
    @Test
    public void aRoomIsSwitchedFromItsRow() {
        until(() -> find(root, "Living room_OnOffIcon_On") != null || find(root, "Living room_OnOffIcon_Off") != null);
        View button = find(root, "Living room_OnOffIcon_On") != null ? find(root, "Living room_OnOffIcon_On") : find(root, "Living room_OnOffIcon_Off");
        int before = GatewayStandIn.get().at("15004/131073").get("5850").getAsInt();
        button.performClick();
        until(() -> GatewayStandIn.get().at("15004/131073").get("5850").getAsInt() == 1 - before);
    }

    // A room's switch shows on its opened devices at once, before the gateway answers
    @Test
    public void aRoomsSwitchShowsOnItsDevicesAtOnce() {
        expand("Living room");
        until(() -> find(root, "Colour light_OnOffIcon_On") != null && find(root, "Living room_OnOffIcon_On") != null
                || find(root, "Colour light_OnOffIcon_Off") != null && find(root, "Living room_OnOffIcon_Off") != null);
        String was = find(root, "Living room_OnOffIcon_On") != null ? "On" : "Off";
        find(root, "Living room_OnOffIcon_" + was).performClick();
        idle();
        assertNotNull(find(root, "Colour light_OnOffIcon_" + ("On".equals(was) ? "Off" : "On")));
    }

    // The room's colour tray: each picker button opens its picker, the temperature and a swatch reach the light, on/off the room
    @Test
    public void theColourTraySetsTheLightsTemperature() throws Exception {
        // the tray opens for a lit room: switched on at the gateway (as from another phone), whatever earlier tests left
        new CoapClient("coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start() + "/15004/131073").put("{\"5850\":1}", MediaTypeRegistry.APPLICATION_JSON);
        until(() -> store.getAccessoryById("65536").isOn() && find(root, "Living room_OnOffIcon_On") != null);
        until(() -> find(root, "Living room_ColorCircle") != null);
        // the list may be redrawn by the gateway's news while the tap is on its way: tapped again until the tray shows
        until(() -> {
            if (tray() == null && find(root, "Living room_ColorCircle") != null) {
                find(root, "Living room_ColorCircle").performClick();
            }
            return tray() != null && tray().getDialog() != null && find(tray().getDialog().getWindow().getDecorView(), "CW_Living room_preset_colours") != null;
        });
        View tray = tray().getDialog().getWindow().getDecorView();
        find(tray, "CW_Living room_cws_wheels").performClick();
        idle();
        assertNotNull(find(tray, "CW_Living room_colour_picker"));
        find(tray, "CW_Living room_cct_wheels").performClick();
        idle();
        View slider = find(tray, "CW_Living room_tempSlider");
        assertNotNull(slider);
        String before = device("65536");
        float x = slider.getWidth() * 0.2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
        until(() -> !device("65536").equals(before));
        find(tray, "CW_Living room_preset_colours").performClick();
        idle();
        assertTrue(find(tray, "CW_Living room_tempSlider") == null && find(tray, "CW_Living room_colour_picker") == null);
        // a swatch (its row's container takes the tap) sends its colour to the room's light
        String coloured = device("65536");
        ((ViewGroup) ((ViewGroup) tray.findViewById(R.id.rv_preset_color)).getChildAt(1)).getChildAt(0).performClick();
        until(() -> !device("65536").equals(coloured));
        find(tray, "CW_Living room_onOffIcon").performClick();
        until(() -> GatewayStandIn.get().at("15004/131073").get("5850").getAsInt() == 0);
        until(() -> find(root, "Living room_OnOffIcon_Off") != null);
    }

    private GroupSettingsFragment tray() {
        return (GroupSettingsFragment) homeScreen().getChildFragmentManager().findFragmentByTag(GroupSettingsFragment.class.getCanonicalName());
    }

    // A plug of a room is switched from its row
    @Test
    public void aPlugIsSwitchedFromItsRow() {
        expand("Living room");
        until(() -> find(root, "Plug_OnOff") != null);
        int before = GatewayStandIn.get().at("15001/65538").getAsJsonArray("3312").get(0).getAsJsonObject().get("5850").getAsInt();
        find(root, "Plug_OnOff").performClick();
        until(() -> GatewayStandIn.get().at("15001/65538").getAsJsonArray("3312").get(0).getAsJsonObject().get("5850").getAsInt() == 1 - before);
    }

    // A blind is moved from its row
    @Test
    public void aBlindIsMovedFromItsRow() {
        expand("Bedroom");
        until(() -> find(root, "Blind_down") != null);
        String before = device("65539");
        find(root, before.contains("\"5536\":100") ? "Blind_up" : "Blind_down").performClick();
        until(() -> !device("65539").equals(before));
    }

    // The blind's slider is dragged again and again, each drag reaching the blind; the list stays where it was
    @Test
    public void aBlindsSliderIsDraggedAgain() {
        expand("Bedroom");
        until(() -> find(root, "Blind_Slider") != null);
        int[] before = new int[2];
        find(root, "Blind_Slider").getLocationInWindow(before);
        for (int level : new int[]{40, 75}) {
            drag((android.widget.SeekBar) find(root, "Blind_Slider"), level);
            until(() -> Math.abs(position() - level) <= 2 && Math.abs(((android.widget.SeekBar) find(root, "Blind_Slider")).getProgress() - level) <= 2);
            int[] now = new int[2];
            find(root, "Blind_Slider").getLocationInWindow(now);
            assertEquals(before[1], now[1]);
        }
    }

    // The stop shows while the blind moves, and stops it short of where it was going
    @Test
    public void theBlindsStopShowsWhileItMoves() {
        expand("Bedroom");
        until(() -> find(root, "Blind_down") != null);
        boolean down = position() < 50;
        find(root, down ? "Blind_down" : "Blind_up").performClick();
        java.util.function.Supplier<View> pause = () -> ((View) find(root, "Blind").getParent().getParent()).findViewById(R.id.img_pause);
        until(() -> pause.get().getVisibility() == View.VISIBLE);
        pause.get().performClick();
        until(() -> device("65539").contains("\"5523\""));
        float stopped = position();
        idle();
        until(() -> pause.get().getVisibility() != View.VISIBLE);
        assertTrue(stopped == position() && position() != (down ? 100 : 0));
    }

    private static float position() {
        return GatewayStandIn.get().at("15001/65539").getAsJsonArray("15015").get(0).getAsJsonObject().get("5536").getAsFloat();
    }

    /** A finger put on the slider's thumb and moved to the level, as a person drags it. */
    private static void drag(android.widget.SeekBar bar, int level) {
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float from = at[0] + bar.getPaddingLeft() + bar.getProgress() / 100f * width;
        float to = at[0] + bar.getPaddingLeft() + level / 100f * width;
        float y = at[1] + bar.getHeight() / 2f;
        View window = bar.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, to, y, 0));
    }

    // The air purifier's card: auto mode and fan speed on the gateway, the options drawer, the air-quality scale
    @Test
    public void thePurifiersAutoModeIsSwitchedFromItsCard() {
        expand("Living room");
        until(() -> find(root, "Living room_Air purifier_auto_enable") != null || find(root, "Living room_Air purifier_auto_disable") != null);
        View auto = find(root, "Living room_Air purifier_auto_enable") != null ? find(root, "Living room_Air purifier_auto_enable")
                : find(root, "Living room_Air purifier_auto_disable");
        String before = device("65540");
        auto.performClick();
        until(() -> !device("65540").equals(before));
        // the card takes the purifier's new mode back from the gateway before its slider is dragged
        until(() -> store.getAccessoryById("65540").getStvList().get(0).getFanSetting()
                == GatewayStandIn.get().at("15001/65540").getAsJsonArray("15025").get(0).getAsJsonObject().get("5900").getAsInt());
        idle();
        // the fan speed (1 to 5) dragged on the card's slider reaches the purifier in tens (5900)
        View fan = find(root, "Air purifier_options");
        while (!(fan instanceof IndicatorSeekbar)) {
            fan = fan.getParent() instanceof View && ((View) fan.getParent()).findViewById(R.id.dynamic_seek_bar) instanceof IndicatorSeekbar
                ? ((View) fan.getParent()).findViewById(R.id.dynamic_seek_bar) : (View) fan.getParent();
        }
        fan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fan.getWidth() * 0.8f, 5, 0));
        fan.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, fan.getWidth() * 0.8f, 5, 0));
        idle();
        int level = ((IndicatorSeekbar) fan).getProgress();
        assertTrue(level > 1);
        until(() -> GatewayStandIn.get().at("15001/65540").getAsJsonArray("15025").get(0).getAsJsonObject().get("5900").getAsInt() == level * 10);
        // the options icon opens the drawer with the purifier's room (getGroupAt: the room of the device with that id)
        clickable(find(root, "Air purifier_options")).performClick();
        idle();
        View drawer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Living room", ((TextView) drawer.findViewById(R.id.groupName)).getText().toString());
        // the drawer shows the filter's days before its check (the remaining lifetime formatted into its text)
        int days = store.getAccessoryById("65540").getStvList().get(0).getFilterRemainingLifetime() / 1440;
        String daysLeft = home.getString(R.string.days_before_check, home.getString(R.string.duration_days, days));
        assertTrue(daysLeft, daysLeft.contains(String.valueOf(days)) && find(drawer, daysLeft) != null);
        assertEquals("Bedroom", store.getGroupAt(131074).getName());
        ShadowDialog.getLatestDialog().dismiss();
        // the air-quality label opens the scale, which its Close closes
        find(root, "Living room_Air purifier_AQI").performClick();
        idle();
        View close = ShadowDialog.getLatestDialog().findViewById(R.id.tvClose);
        close.performClick();
        idle();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    // The purifier drawer's "View online" opens the filter's page that the support config (the cloud) names for the gateway's market
    @Test
    public void theDrawersViewOnlineOpensTheFiltersPage() {
        ToggleState.getInstance().title = "";
        controller.pause().resume();
        until(() -> !ToggleState.getInstance().title.isEmpty());
        expand("Living room");
        until(() -> find(root, "Air purifier_options") != null);
        clickable(find(root, "Air purifier_options")).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_view_online).performClick();
        assertEquals("https://www.vendor.example/se/en/starkvind_filter", shadowOf(home).getNextStartedActivity().getDataString());
    }

    // With the speaker sheet peeking (as when speakers are found), the list's end (a room under the purifier's card) scrolls clear of it
    @Test
    @Config(qualifiers = "w320dp-h400dp")
    public void theListsEndScrollsClearOfTheSpeakerSheet() {
        // the speakers on the network join (as the app searches for them) and their sheet peeks
        SpeakerStandIn.start();
        try {
            ((SyladexGroupManager) ((LSApplication) home.getApplication()).getAppComponent()).scheduleRefresh(false, false);
            expand("Living room");
            ViewGroup list = root.findViewById(R.id.home_list);
            until(() -> {
                list.scrollBy(0, 10000);
                return !list.canScrollVertically(1) && homeScreen().bottomSheetBehavior.getState() == 4;
            });
            View end = list.getChildAt(list.getChildCount() - 1);
            int[] last = new int[2];
            int[] sheet = new int[2];
            end.getLocationInWindow(last);
            root.findViewById(R.id.speaker_sheet).getLocationInWindow(sheet);
            assertTrue(find(end, "Bedroom") != null && last[1] + end.getHeight() <= sheet[1]);
        } finally {
            FreshStartApplication.freshSpeakerManager();
        }
    }

    // The home cards: explore opens the scene intro, the notices show, and so does the gateway's update on offer
    @Test
    public void theHomeCardsOpenTheirScreensAndNotices() {
        // explore shows while the gateway's moods are not migrated to scenes (9204), as another test may have left them
        CoapResource gateway = (CoapResource) GatewayStandIn.get().server.getRoot().getChild("15011").getChild("15012");
        GatewayStandIn.get().at("15011/15012").addProperty("9204", 0);
        gateway.changed();
        until(() -> root.findViewById(R.id.ll_explore) != null);
        root.findViewById(R.id.ll_explore).performClick();
        idle();
        assertTrue(home.currentFragment instanceof IntroSceneSetupFragment);
        home.handleEvent(null, "SHOW_HOME_SCREEN");
        idle();
        homeScreen().handleEvent(null, "SHOW_NOTIFICATION_IMAGE");
        assertEquals(View.VISIBLE, root.findViewById(R.id.notificationImage).getVisibility());
        homeScreen().handleEvent(null, "SHOW_UPDATE_ANDROID_VERSION_DIALOG");
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.to_update_your_version)));
        // the gateway's update information offers an update (9054: 3): the notice comes, once a start
        CoapResource information = (CoapResource) GatewayStandIn.get().server.getRoot().getChild("15011").getChild("9124");
        try {
            ToggleState.getInstance().isTimerEnabled = false;
            GatewayStandIn.get().at("15011/9124").addProperty("9054", 3);
            information.changed();
            until(() -> ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.to_use_this_feature_you_need_to_)) != null);
        } finally {
            GatewayStandIn.get().at("15011/9124").remove("9054");
            information.changed();
        }
    }

    // The purifier's filter life (its row menu in Manage rooms raises FILTER_LIFE_CONFIGURATION_FLOW): a life under
    // the minimum is refused with its message, a valid one reaches the gateway as the filter's new life and the screen closes
    @Test
    public void theFiltersLifeIsSetOnItsScreen() throws Exception {
        Bundle purifier = new Bundle();
        purifier.putSerializable("SELECTED_HSACCESSORY", store.getAccessoryById("65540"));
        open("FILTER_LIFE_CONFIGURATION_FLOW", purifier);
        EditText life = root.findViewById(R.id.renameEditText);
        life.setText("6");
        idle();
        assertNotNull(find(root, home.getString(R.string.filter_life_minimum_value)));
        // a life that is no multiple of 4 is refused with the figure it must be a multiple of
        life.setText("10");
        idle();
        String refused = home.getString(R.string.filter_life_multiplier_of);
        assertTrue(refused, refused.contains("4") && find(root, refused) != null);
        life.setText("24");
        idle();
        root.findViewById(R.id.settingIconLayout).performClick();
        until(() -> GatewayStandIn.get().at("15011/9132").has("9133") && GatewayStandIn.get().at("15011/9132").get("9133").getAsInt() == 24
            && GatewayStandIn.get().at("15011/9132").get("9135").getAsInt() == 65540);
        until(() -> !(shown() instanceof app.filter.ui.FilterLifeFragment));
    }

    /** A room of the test's own with no devices, made on the gateway; its id. */
    private static String emptyRoom(String name) throws Exception {
        return JsonParser.parseString(new CoapClient("coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start() + "/15004")
                .post("{\"9001\":\"" + name + "\",\"5850\":0,\"9018\":{\"15002\":{\"9003\":[]}}}", MediaTypeRegistry.APPLICATION_JSON)
                .getResponseText()).getAsJsonObject().get("9003").getAsString();
    }

    /** The stand-in is shared by the run: the test's room leaves again. */
    private static void remove(String room) {
        CoapResource rooms = (CoapResource) GatewayStandIn.get().server.getRoot().getChild("15004");
        rooms.delete(rooms.getChild(room));
        rooms.changed();
    }

    // From home: a room with nothing to control offers to add devices; the catalog's air purifier opens its pairing guide
    @Test
    public void aDeviceIsAddedFromAnEmptyRoom() throws Exception {
        String room = emptyRoom("Hallway");
        try {
            until(() -> find(root, "Hallway") != null);
            ((View) find(root, "Hallway").getParent()).findViewById(R.id.add_new_lights).performClick();
            until(() -> home.currentFragment instanceof AddDeviceFragment && find(root, home.getString(R.string.apr)) != null);
            clickable(find(root, home.getString(R.string.apr))).performClick();
            idle();
            assertTrue(home.currentFragment instanceof SelectDeviceFeatureFragment);
            // From home: the purifier joins, the pairing dialog's rename names it on the gateway, and home shows again
            GatewayStandIn.get().nextDevice("STARKVIND table air purifier");
            clickable(find(root, "Apr table")).performClick();
            until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.rename_button).performClick();
            idle();
            EditText name = root.findViewById(R.id.renameEditText);
            name.setText("Hall purifier");
            name.onEditorAction(EditorInfo.IME_ACTION_DONE);
            until(() -> home.currentFragment instanceof HomeFragment && find(root, "Hallway") != null);
            String id = GatewayStandIn.get().server.getRoot().getChild("15001").getChildren().stream().map(d -> d.getName())
                    .filter(d -> Integer.parseInt(d) > 65543).findFirst().get();
            until(() -> "Hall purifier".equals(GatewayStandIn.get().at("15001/" + id).get("9001").getAsString()));
        } finally {
            remove(room);
            CoapResource devices = (CoapResource) GatewayStandIn.get().server.getRoot().getChild("15001");
            new java.util.ArrayList<>(devices.getChildren()).stream().filter(d -> Integer.parseInt(d.getName()) > 65543).forEach(devices::delete);
        }
    }

    // A room's rename (the rooms list's menu raises RENAME_GROUP_FRAGMENT to the host): the new name reaches the gateway
    @Test
    public void aRoomIsRenamedThroughTheHost() throws Exception {
        String room = emptyRoom("Attic");
        try {
            until(() -> home.getGatewayManager().getGroupById(room) != null);
            Bundle args = new Bundle();
            args.putSerializable("SELECTED_GROUP", home.getGatewayManager().getGroupById(room));
            opens(args, "RENAME_GROUP_FRAGMENT", RenameFragment.class);
            EditText name = root.findViewById(R.id.renameEditText);
            assertEquals("Attic", name.getText().toString());
            name.setText("Study");
            name.onEditorAction(EditorInfo.IME_ACTION_DONE);
            until(() -> "Study".equals(GatewayStandIn.get().at("15004/" + room).get("9001").getAsString()));
        } finally {
            remove(room);
        }
    }

    /**
     * Events only the home host handles: a kind of device to add, the what's-new page's way to the settings, the home
     * presenter's way to the timers, and the room list's reorder screen.
     */
    @Test
    public void theHomeHostOpensTheDeviceOnboardingAndTheSettings() {
        Bundle purifier = new Bundle();
        purifier.putString("PAIR_ACCESSORY_TYPE", "34");
        opens(purifier, "SELECT_DEVICE_FRAGMENT", DeviceInputFragment.class);
        opens(null, "ASK_COMMUNITY_GO_TO_SETTINGS", SettingsFragment.class);
        opens(null, "CREATE_TIMER_EVENT", TimersFragment.class);
        opens(null, "REORDER_GROUP_ICON_CLICKED", ReorderGroupFragment.class);
    }

    // The notice of timers changed elsewhere is still there when the app comes back from the background
    @Test
    public void theTimersNoticeShowsAgainAfterTheBackground() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(home)
                .sendBroadcast(new android.content.Intent("action.multiple.smart_task.update"));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop();
        idle();
        controller.restart().start().resume();
        idle();
        android.app.Dialog notice = home.activeDialog;
        assertTrue(notice.isShowing());
        assertNotNull(find(notice.getWindow().getDecorView(), home.getString(R.string.timers_updated)));
    }

    private void opens(Bundle data, String event, Class<?> screen) {
        home.handleEvent(data, event);
        idle();
        assertTrue(event, screen.isInstance(home.currentFragment));
    }
}
