package app.timer;

import static app.scene.ui.HomeScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.SmartTask;
import com.selravik.tradfri.lighting.ipso.Time;
import com.selravik.tradfri.lighting.shared.manager.SmartTaskJob;
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager;
import com.selravik.tradfri.lighting.shared.model.TimerLogModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.eclipse.californium.core.CoapResource;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.blinds.dialog.BlindLengthDialog;
import app.scene.ui.HomeScreens;
import app.state2.ToggleState;
import app.sunrise.SunriseFragment;
import app.sunrise.TimeSettingSheet;
import standin.GatewayStandIn;

/** The timer screens, opened as the home screen's timer card and the home host's timer alerts open them. */
@RunWith(RobolectricTestRunner.class)
public class TimerScreensTest extends HomeScreens {
    private String timer;

    /** An on/off timer for the white light and the plug, made as the editor sends one, for the screens to work on. */
    private String timerOfMyOwn() throws Exception {
        SmartTaskManager manager = SmartTaskManager.getInstance(home);
        int before = GatewayStandIn.get().server.getRoot().getChild("15010").getChildren().size();
        SmartTask task = new Gson().fromJson("{'9040':2,'9041':127,'5850':1,'9044':[{'9046':21,'9047':15,'9048':22,'9049':0}],"
                + "'9042':{'5850':1,'15013':[{'9003':65537,'5850':1,'5851':254},{'9003':65538,'5850':1}]},'9043':{'5850':0,'15013':[{'9003':65537,'5850':0},{'9003':65538,'5850':0}]}}", SmartTask.class);
        // The editor leaves the timer's log model for the gateway's answer to be logged with.
        ToggleState.getInstance().setTimerLogModel(new TimerLogModel(home));
        new SmartTaskJob(manager, task, 1).run();
        await(() -> GatewayStandIn.get().server.getRoot().getChild("15010").getChildren().size() == before + 1);
        timer = GatewayStandIn.get().server.getRoot().getChild("15010").getChildren().stream()
                .map(r -> r.getName()).filter(id -> GatewayStandIn.get().at("15010/" + id).getAsJsonArray("9044").get(0).getAsJsonObject().get("9046").getAsInt() == 21)
                .findFirst().get();
        await(() -> manager.getTask(timer) != null);
        return timer;
    }

    @After
    public void removeTimer() {
        if (timer != null) {
            GatewayStandIn.get().server.getRoot().getChild("15010").delete(GatewayStandIn.get().server.getRoot().getChild("15010").getChild(timer));
        }
    }

    /** The timers screen as the home screen's timer card opens it. */
    /** A new on/off timer's editor, opened from its row in the list, with the given kind of devices shown. */
    private EditTimersFragment newOnOffTimer(TimersFragment screen, String kind) {
        int onOff = 0;
        while (((SmartTask) screen.adapter.timers.get(onOff)).getInstanceIdInt() != 0 || ((SmartTask) screen.adapter.timers.get(onOff)).getSmartTaskType() != 2) onOff++;
        screen.binding4.recyclerView.scrollToPosition(onOff);
        shadowOf(Looper.getMainLooper()).idle();
        ((CreateTimerViewHolder) screen.binding4.recyclerView.findViewHolderForAdapterPosition(onOff)).binding.headerBinding.leftLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditTimersFragment editor = (EditTimersFragment) shown();
        ((View) app.scene.ui.HomeScreens.showing(editor.accessoriesRecycler, kind).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Waits for the timer saved after the given ones to be on the gateway, and keeps its id. */
    private void savedAfter(Set<String> before) throws Exception {
        await(() -> GatewayStandIn.get().server.getRoot().getChild("15010").getChildren().size() == before.size() + 1);
        timer = GatewayStandIn.get().server.getRoot().getChild("15010").getChildren().stream().map(r -> r.getName()).filter(id -> !before.contains(id)).findFirst().get();
    }

    private TimersFragment timers() throws Exception {
        await(() -> shown() != null && shown().getView() != null && shown().getView().findViewById(R.id.timer_card_layout) != null);
        shown().getView().findViewById(R.id.timer_card_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (TimersFragment) shown();
    }

    /** The timer's row, scrolled into view. */
    private CreateTimerViewHolder row(TimersFragment screen, String id) {
        for (int i = 0; i < screen.adapter.timers.size(); i++) {
            if (Objects.equals(((SmartTask) screen.adapter.timers.get(i)).getInstanceId(), id)) {
                screen.binding4.recyclerView.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                return (CreateTimerViewHolder) screen.binding4.recyclerView.findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }

    /** The timer's editor, opened by its row in the timers list. */
    private EditTimersFragment editor(String id) throws Exception {
        TimersFragment screen = timers();
        await(() -> row(screen, id) != null);
        row(screen, id).binding.headerBinding.leftLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (EditTimersFragment) shown();
    }

    // The timers screen lists the gateway's timers; a timer's switch turns it off on the gateway
    @Test
    public void aTimerIsListedAndSwitchedOff() throws Exception {
        String id = timerOfMyOwn();
        TimersFragment screen = timers();
        await(() -> row(screen, id) != null);
        assertTrue(row(screen, id).binding.headerBinding.toggleButton.isChecked());
        row(screen, id).binding.headerBinding.toggleButton.performClick();
        await(() -> GatewayStandIn.get().at("15010/" + id).get("5850").getAsInt() == 0);
    }

    // A timer tapped in the list opens its editor, its light and plug counted under Lights and Outlets; Monday taken off its
    // days and saved reaches the gateway, the timer switched on
    @Test
    public void aTimerIsOpenedInTheEditorAndSaved() throws Exception {
        String id = timerOfMyOwn();
        GatewayStandIn.get().at("15010/" + id).addProperty("5850", 0);
        EditTimersFragment editor = editor(id);
        assertEquals("1 selected", ((TextView) HomeScreens.described(editor.getView(), "Lights_count")).getText().toString());
        assertEquals("1 selected", ((TextView) HomeScreens.described(editor.getView(), "Outlets_count")).getText().toString());
        editor.getView().findViewById(R.id.mText).performClick();
        // The editor works on a copy: the listed timer keeps its days until the gateway answers
        assertEquals(127, SmartTaskManager.getInstance(home).getTask(id).getRepeatDays());
        editor.getSaveButton().performClick();
        await(() -> GatewayStandIn.get().at("15010/" + id).get("5850").getAsInt() == 1);
        assertEquals(127 - 1, GatewayStandIn.get().at("15010/" + id).get("9041").getAsInt());
    }

    // The gateway's wake-up (its light fades in from 6:30, listed at 7:00) opened and saved again keeps its time on the gateway
    @Test
    public void aWakeUpSavedAgainKeepsItsTime() throws Exception {
        JsonObject stored = GatewayStandIn.get().at("15010/327680");
        stored.addProperty("5850", 0);
        try {
            editor("327680").getSaveButton().performClick();
            await(() -> stored.get("5850").getAsInt() == 1);
            JsonObject time = stored.getAsJsonArray("9044").get(0).getAsJsonObject();
            assertEquals(6 * 60 + 30, time.get("9046").getAsInt() * 60 + time.get("9047").getAsInt());
        } finally {
            stored.add("9044", new Gson().fromJson("[{'9046':6,'9047':30}]", com.google.gson.JsonArray.class));
        }
    }

    // The wake-up saved on this phone comes back from the gateway without the "timer updated" alert, which is for changes made elsewhere
    @Test
    public void aWakeUpSavedHereBringsNoTimerUpdatedAlert() throws Exception {
        JsonObject stored = GatewayStandIn.get().at("15010/327680");
        stored.addProperty("5850", 0);
        long before = SmartTaskManager.getInstance(home).lastUpdateTime;
        try {
            editor("327680").getSaveButton().performClick();
            await(() -> stored.get("5850").getAsInt() == 1 && SmartTaskManager.getInstance(home).lastUpdateTime > before);
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertFalse(home.activeDialog != null && home.activeDialog.isShowing()
                    && home.getString(R.string.timer_updated).equals(shadowOf(home.activeDialog).getTitle().toString()));
        } finally {
            stored.add("9044", new Gson().fromJson("[{'9046':6,'9047':30}]", com.google.gson.JsonArray.class));
        }
    }

    // An end at the no-sunset label marks the end's resource as sunset and leaves the start's alone
    @Test
    public void anEndAtTheNoSunsetLabelMarksTheEnd() throws Exception {
        Time time = new Time();
        editor("327680").applyEndSunEvent(home.getString(R.string.no_sunset), time);
        assertEquals(0, time.getResourceStartTime());
        assertEquals(2, time.getResourceEndTime());
    }

    // A new on/off timer: its row in the list opens the editor, where a light ticked under Lights is saved to the gateway and listed
    @Test
    public void aNewTimerGetsALightAndIsListed() throws Exception {
        Set<String> before = GatewayStandIn.get().server.getRoot().getChild("15010").getChildren().stream().map(r -> r.getName()).collect(Collectors.toSet());
        TimersFragment screen = timers();
        EditTimersFragment editor = newOnOffTimer(screen, "Lights");
        editor.accessoriesRecycler.findViewById(R.id.lightAccessoryCheckbox).performClick();
        editor.getSaveButton().performClick();
        savedAfter(before);
        assertEquals(65536, GatewayStandIn.get().at("15010/" + timer).getAsJsonObject("9042").getAsJsonArray("15013").get(0).getAsJsonObject().get("9003").getAsInt());
        // Back in the list, the new timer is listed
        await(() -> shown() == screen && row(screen, timer) != null);
    }

    // A new on/off timer's blind, ticked, has its row's arrow open the lengths dialog; the on and off lengths set there are
    // shown on the row and saved with the timer
    @Test
    public void aTimersBlindGetsItsLengthsInItsDialog() throws Exception {
        Set<String> before = GatewayStandIn.get().server.getRoot().getChild("15010").getChildren().stream().map(r -> r.getName()).collect(Collectors.toSet());
        TimersFragment screen = timers();
        EditTimersFragment editor = newOnOffTimer(screen, "Blinds");
        editor.accessoriesRecycler.findViewById(R.id.blind_check_box).performClick();
        setBlindLengthsOnAndOff(editor, 30, 70);
        assertTrue(String.valueOf(((TextView) editor.accessoriesRecycler.findViewById(R.id.blind_length_on)).getText()).contains("30%"));
        editor.getSaveButton().performClick();
        savedAfter(before);
        JsonObject stored = GatewayStandIn.get().at("15010/" + timer);
        assertEquals(30, stored.getAsJsonObject("9042").getAsJsonArray("15016").get(0).getAsJsonObject().get("5536").getAsInt());
        assertEquals(70, stored.getAsJsonObject("9043").getAsJsonArray("15016").get(0).getAsJsonObject().get("5536").getAsInt());
    }

    // A new on/off timer's blind not ticked: the lengths set in its dialog are kept once, let the timer be saved and are saved with it
    @Test
    public void anUntickedBlindsLengthsAreSaved() throws Exception {
        Set<String> before = GatewayStandIn.get().server.getRoot().getChild("15010").getChildren().stream().map(r -> r.getName()).collect(Collectors.toSet());
        EditTimersFragment editor = newOnOffTimer(timers(), "Blinds");
        setBlindLengthsOnAndOff(editor, 30, 70);
        assertEquals(1, editor.getPresenter().getItemList().size());
        assertTrue(editor.getSaveButton().isEnabled());
        editor.getSaveButton().performClick();
        savedAfter(before);
        assertEquals(70, GatewayStandIn.get().at("15010/" + timer).getAsJsonObject("9043").getAsJsonArray("15016").get(0).getAsJsonObject().get("5536").getAsInt());
    }

    /** Opens the blind row's lengths dialog, sets the on and off lengths and closes it. */
    private static void setBlindLengthsOnAndOff(EditTimersFragment editor, int on, int off) {
        editor.accessoriesRecycler.findViewById(R.id.acc_arrow_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BlindLengthDialog dialog = (BlindLengthDialog) editor.getChildFragmentManager().findFragmentByTag(BlindLengthDialog.class.getCanonicalName());
        dialog.turnOnSeekBar.setProgress(on);
        dialog.turnOnSlider.onStopTrackingTouch(dialog.turnOnSeekBar);
        dialog.turnOffSeekBar.setProgress(off);
        dialog.turnOffSlider.onStopTrackingTouch(dialog.turnOffSeekBar);
        dialog.getView().findViewById(R.id.closeIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A new on/off timer's light: its sheet opens at the level on its row; a level set there shows on the row and is saved,
    // while the light itself keeps the gateway's level
    @Test
    public void aLevelSetInATimerLightsSheetShowsOnItsRowAndIsSaved() throws Exception {
        Set<String> before = GatewayStandIn.get().server.getRoot().getChild("15010").getChildren().stream().map(r -> r.getName()).collect(Collectors.toSet());
        TimersFragment screen = timers();
        int own = store.getAccessoryById("65536").getLightList().get(0).getDimmer();
        EditTimersFragment editor = newOnOffTimer(screen, "Lights");
        editor.accessoriesRecycler.findViewById(R.id.lightAccessoryCheckbox).performClick();
        TextView level = editor.accessoriesRecycler.findViewById(R.id.lightStateValueOn);
        String shown = level.getText().toString();
        editor.accessoriesRecycler.findViewById(R.id.lightAccessoriesContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar slider = editor.getTimerEventListener().getBinding().presenter.seekbar;
        assertEquals(shown, "On timer: " + slider.getProgressRoundValue() + "%");
        // The finger lifts from the slider at 30
        slider.setProgress(30);
        editor.getTimerEventListener().bindSeekbar(slider);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("On timer: 30%", ((TextView) editor.accessoriesRecycler.findViewById(R.id.lightStateValueOn)).getText().toString());
        editor.getTimerEventListener().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        editor.getSaveButton().performClick();
        savedAfter(before);
        assertEquals(30 * 254 / 100, GatewayStandIn.get().at("15010/" + timer).getAsJsonObject("9042").getAsJsonArray("15013").get(0).getAsJsonObject().get("5851").getAsInt());
        assertEquals(own, store.getAccessoryById("65536").getLightList().get(0).getDimmer());
    }

    // A timer changed on the gateway by someone else brings the "timer updated" alert, whose button opens the timer
    @Test
    public void aTimerChangedElsewhereIsAnnounced() throws Exception {
        String id = timerOfMyOwn();
        JsonObject stored = GatewayStandIn.get().at("15010/" + id);
        stored.getAsJsonArray("9044").get(0).getAsJsonObject().addProperty("9046", 20);
        ((CoapResource) GatewayStandIn.get().server.getRoot().getChild("15010").getChild(id)).changed();
        await(() -> home.activeDialog != null && home.activeDialog.isShowing());
        assertEquals(home.getString(R.string.timer_updated), shadowOf(home.activeDialog).getTitle().toString());
        ((AlertDialog) home.activeDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, ((EditTimersFragment) shown()).getSmartTask().getInstanceId());
    }

    /** The sunrise tab of the start-time sheet of the timer's editor. */
    private SunriseFragment sunriseTab(String id) throws Exception {
        EditTimersFragment editor = editor(id);
        editor.getView().findViewById(R.id.from_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimeSettingSheet sheet = editor.getTimePickerFragment();
        sheet.binding.content.tabLayout.getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SunriseFragment) sheet.getChildFragmentManager().findFragmentByTag("android:switcher:" + sheet.binding.content.viewPager.getId() + ":1");
    }

    /** The next sunrise the gateway holds, in the phone's time as the sunrise tab shows it. */
    private static String nextSunrise() {
        int next = GatewayStandIn.get().at("15011/9210").getAsJsonObject("9214").get("9223").getAsInt();
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, next / 60);
        time.set(Calendar.MINUTE, next % 60);
        time.add(Calendar.MINUTE, TimeZone.getDefault().inDaylightTime(time.getTime()) ? 60 : 0);
        return new SimpleDateFormat("hh:mm").format(time.getTime());
    }

    // On a gateway set up for sun times the sunrise tab shows its next sunrise with its Done, and no location question
    @Test
    public void theSunriseTabShowsTheGatewaysNextSunrise() throws Exception {
        String id = timerOfMyOwn();
        await(() -> store.getGatewayDetails() != null && store.getGatewayDetails().getOnBoardStatus());
        SunriseFragment sunrise = sunriseTab(id);
        await(() -> sunrise.binding.timeText.getText().toString().startsWith(nextSunrise()));
        assertTrue(sunrise.isVisible() && sunrise.binding.doneButton.isShown());
        assertFalse(sunrise.binding.allowButton.isShown() || sunrise.binding.settingsButton.isShown());
    }

    // A gateway not yet told its sun times: the sunrise tab asks for the location, whose sun times go to the gateway and show
    @Test
    public void aStartAtSunriseTakesTheSunTimesOfThePhonesLocation() throws Exception {
        String id = timerOfMyOwn();
        // A gateway not yet told its sun times, and the phone's location
        GatewayStandIn.get().at("15011/15012").addProperty("9211", 0);
        GatewayStandIn.get().at("15011/9210").entrySet().clear();
        ((CoapResource) GatewayStandIn.get().server.getRoot().getChild("15011").getChild("15012")).changed();
        await(() -> store.getGatewayDetails() != null && !store.getGatewayDetails().getOnBoardStatus());
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(59.33);
        here.setLongitude(18.07);
        shadowOf(home.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        SunriseFragment sunrise = sunriseTab(id);
        sunrise.binding.allowButton.performClick();
        // The phone's permission dialog answered "Allow"
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        await(() -> GatewayStandIn.get().at("15011/9210").has("9212"));
        // The screen shows the next sunrise the gateway works out from them, in the phone's time
        await(() -> sunrise.binding.timeText.getText().toString().startsWith(nextSunrise()));
        assertEquals(View.GONE, sunrise.binding.permissionLayout.getVisibility());
        assertTrue(sunrise.isVisible());
    }
}
