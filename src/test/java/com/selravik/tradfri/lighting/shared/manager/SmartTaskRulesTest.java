package com.selravik.tradfri.lighting.shared.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import com.selravik.tradfri.lighting.ipso.SmartTask;
import com.selravik.tradfri.lighting.ipso.SmartTaskAction;
import com.selravik.tradfri.lighting.ipso.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics.FragmentNavigator;
import app.layout.LightingUtils;

/** The timer list rules (placeholders, the limit of ten, order by kind) and the sunrise/sunset times sent to the gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartTaskRulesTest {
    private SmartTaskManager manager;

    @Before
    public void create() {
        AppDataManager.instance = null;
        manager = new SmartTaskManager(RuntimeEnvironment.getApplication());
    }

    private void addTasks(int count, int type) {
        for (int i = 0; i < count; i++) {
            SmartTask task = new SmartTask();
            task.setInstanceId(String.valueOf(type * 100 + i));
            task.setSmartTaskType(type);
            task.setCreatedAt(1000 - i);
            manager.tasksById.put(task.getInstanceId(), task);
        }
    }

    private static List<Integer> types(List<SmartTask> tasks) {
        List<Integer> types = new ArrayList<>();
        for (SmartTask task : tasks) types.add(task.getSmartTaskType());
        return types;
    }

    @Test
    public void placeholdersFillTheListUpToTenTimersInWakeUpAwayOnOffOrder() {
        assertEquals(List.of(4, 1, 2), types(manager.getSortedTasks()));
        addTasks(2, 2);
        addTasks(1, 4);
        List<SmartTask> tasks = manager.getSortedTasks();
        assertEquals(List.of(4, 4, 1, 2, 2, 2), types(tasks));
        assertEquals(Long.MAX_VALUE, tasks.get(1).getCreatedAt());
        assertEquals("201", tasks.get(3).getInstanceId());
    }

    @Test
    public void moreThanTenTimersDropThePlaceholdersForGood() {
        addTasks(8, 2);
        assertEquals(8, manager.getSortedTasks().size());
        assertEquals(0, FragmentNavigator.getInstance(RuntimeEnvironment.getApplication()).appState.riseAndShineCount);
        assertEquals(0, new SmartTaskManager(RuntimeEnvironment.getApplication()).placeholderTasks.size());
    }

    @Test
    public void sunriseAndSunsetFollowTheLocationAndTheDay() {
        Location stockholm = new Location("network");
        stockholm.setLatitude(59.33);
        stockholm.setLongitude(18.07);
        Calendar midsummer = new GregorianCalendar(TimeZone.getTimeZone("Europe/Stockholm"));
        midsummer.set(2026, Calendar.JUNE, 21);
        assertEquals(151, AppComponents.sunTime(stockholm, midsummer, true), 2);
        assertEquals(1268, AppComponents.sunTime(stockholm, midsummer, false), 2);
        midsummer.set(2026, Calendar.DECEMBER, 21);
        assertEquals(524, AppComponents.sunTime(stockholm, midsummer, true), 2);
        assertEquals(889, AppComponents.sunTime(stockholm, midsummer, false), 2);
        Location tromso = new Location("network");
        tromso.setLatitude(69.65);
        tromso.setLongitude(18.96);
        midsummer.set(2026, Calendar.JUNE, 21);
        assertEquals(1500, AppComponents.sunTime(tromso, midsummer, true));
    }

    private static SmartTask onOffTimer(int startHour, int startMinute, int endHour, int endMinute) {
        Time time = new Time();
        time.setStartTimeHour(startHour);
        time.setStartTimeMinute(startMinute);
        time.setEndTimeHour(endHour);
        time.setEndTimeMinute(endMinute);
        SmartTask task = new SmartTask();
        task.setSmartTaskType(2);
        task.setStartAction(new SmartTaskAction());
        task.setEndAction(new SmartTaskAction());
        task.setTriggerTimeInterval(new ArrayList<>(List.of(time)));
        return task;
    }

    @Test
    public void aTimerMayNotStopWhenItStartsNorRunInTheOrderTheGatewayTurnedRound() {
        assertEquals(1004, LightingUtils.getTaskStatusCode(onOffTimer(7, 0, 8, 30)));
        assertEquals(1002, LightingUtils.getTaskStatusCode(onOffTimer(7, 0, 7, 0)));
        SmartTask sunrise = onOffTimer(6, 30, 7, 0);
        sunrise.getTriggerTimeInterval().get(0).setResourceStartTime(1);
        sunrise.getTriggerTimeInterval().get(0).setStartTimeOffset(30);
        assertEquals(1002, LightingUtils.getTaskStatusCode(sunrise));
        SmartTask reversed = onOffTimer(7, 0, 8, 30);
        reversed.getTriggerTimeInterval().get(0).setTimerOrderReverse(1);
        assertEquals(1001, LightingUtils.getTaskStatusCode(reversed));
        assertTrue(LightingUtils.isSameTimeOfDay(null, false, "7:00 PM", "19:00", null));
        assertFalse(LightingUtils.isSameTimeOfDay(null, true, "", "", null));
        assertEquals("00:15", LightingUtils.addMinutesToTime(30, "23:45", true));
    }
}
