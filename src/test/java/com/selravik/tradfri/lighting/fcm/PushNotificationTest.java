package com.selravik.tradfri.lighting.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A push message as the host hands it to the app's messaging service: shown, and its tap opens the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationTest {

    @Test
    public void deviceEventIsShownAndItsTapOpensTheHomeScreen() {
        IkeaFirebaseMessagingService service = Robolectric.setupService(IkeaFirebaseMessagingService.class);
        Bundle message = new Bundle();
        message.putString("from", "sender-1");
        message.putString("title_loc_key", "accessory_count");
        message.putString("title_loc_args", "[\"Lamp\"]");
        message.putString("body_loc_key", "added");
        message.putString("body_loc_args", "[\"Kitchen\"]");
        message.putString("deviceID", "65536");
        message.putString("eventType", "2");
        service.onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Accessory count: Lamp", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Added: Kitchen", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("65536", tap.getStringExtra("DEVICE_ID"));
        assertEquals(1, tap.getIntExtra("NOTIFICATION_TAP", 0));

        // An event type the app does not know shows nothing
        message.putString("eventType", "3");
        service.onMessageReceived(new RemoteMessage(message));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        // A low-battery push names its device; its body, given no arguments, shows none (no "null")
        message.putString("title_loc_key", "low_battery");
        message.putString("body_loc_key", "low_battery");
        message.remove("body_loc_args");
        message.putString("eventType", "2");
        service.onMessageReceived(new RemoteMessage(message));
        assertTrue(shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> "Low battery: Lamp".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                        && "Low battery: ".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))));
    }
}
