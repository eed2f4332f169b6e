package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.common.FreshStartApplication;
import static com.selravik.tradfri.lighting.shared.manager.GatewayConnectionTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.selravik.tradfri.lighting.ipso.SmartTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.coap.CoapManager;
import app.viewmodel.TimerViewModel;
import standin.GatewayStandIn;

/** Timers as the timer screens send them: the gateway's own timer and one created on the gateway stand-in listed, the latter switched off; a timer without device settings is removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerJobsTest {
    @After
    public void disconnect() {
        CoapManager.reset();
    }

    private static SmartTask onOffTimer(SmartTaskManager manager) {
        for (SmartTask task : manager.getSortedTasks()) {
            if (task.getInstanceIdInt() != 0 && task.getSmartTaskType() == 2) return task;
        }
        return null;
    }

    @Test
    public void aTimerIsCreatedListedAndSwitchedOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FreshStartApplication.newProcess(context);
        AppComponents store = AppComponents.getInstance(context);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        store.resubscribeRelations();
        SmartTaskManager manager = SmartTaskManager.getInstance(context);

        // The gateway's own wake-up, whose light fades in from 6:30, is listed as waking at 7:00
        await(() -> manager.getTask("327680") != null);
        assertEquals(7, manager.getTask("327680").getTriggerTimeInterval().get(0).getStartTimeHour());
        assertEquals(0, manager.getTask("327680").getTriggerTimeInterval().get(0).getStartTimeMinute());

        // A timer that names a room but no devices is taken off the gateway
        int before = GatewayStandIn.get().server.getRoot().getChild("15010").getChildren().size();
        new SmartTaskJob(manager, new Gson().fromJson("{'9040':1,'9041':127,'5850':1,'9044':[{'9046':5,'9047':0,'9048':6,'9049':0}],"
                + "'9042':{'5850':1,'9045':[{'9003':131074,'5850':1}]}}", SmartTask.class), 1).run();
        await(() -> GatewayStandIn.get().server.getRoot().getChild("15010").getChildren().size() == before);

        SmartTask created = new Gson().fromJson("{'9040':2,'9041':127,'5850':1,'9044':[{'9046':7,'9047':0,'9048':8,'9049':0}],"
                + "'9042':{'5850':1,'15013':[{'9003':65537,'5850':1,'5851':254}]},'9043':{'5850':0,'15013':[{'9003':65537,'5850':0}]}}", SmartTask.class);
        new SmartTaskJob(manager, created, 1).run();
        await(() -> onOffTimer(manager) != null);
        TimerViewModel timers = new TimerViewModel(manager);
        SmartTask listed = onOffTimer(manager);
        assertEquals(1, timers.timers.stream().filter(task -> ((SmartTask) task).getInstanceId().equals(listed.getInstanceId())).count());
        assertEquals(1, timers.timers.stream().filter(task -> "327680".equals(((SmartTask) task).getInstanceId())).count());
        listed.setOnOff(0);
        new SmartTaskJob(manager, listed, 2).run();
        await(() -> GatewayStandIn.get().at("15010/" + listed.getInstanceId()).get("5850").getAsInt() == 0);
        await(() -> !manager.getTask(listed.getInstanceId()).getOnOff());
        assertFalse(onOffTimer(manager).getOnOff());
    }
}
