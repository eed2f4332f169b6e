/*
 * Turns incoming push data messages into local notifications. onMessageReceived rewrites the
 * payload map as JSON, looks up title and body string resources by their key names, and fills them
 * through getLocalizedMessage. It may download an image, then passes everything to
 * showNotification, but only when isKnownEventType accepts the event type; other types are logged
 * through AnalyticsLogger instead. showNotification records each posted notification in the map
 * held by FragmentNavigator, keyed by the truncated timestamp that also serves as notification ID
 * and request code. onNewToken resets the token state kept in that same FragmentNavigator
 * instance.
 */
package com.selravik.tradfri.lighting.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity

import app.util.AppUtils

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.Objects
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

import androidx.core.app.NotificationCompat

import app.analytics.AnalyticsLogger
import app.analytics.FragmentNavigator
import app.analytics.Logger2

/**
 * onMessageReceived is called by FirebaseMessagingService off the main thread, so the blocking
 * image download inside it does not stall the UI.
 */
class IkeaFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Nullable because canonicalName returns null for local or anonymous classes; for this class
     * it is the fully qualified name.
     */
    val logTag: String? = IkeaFirebaseMessagingService::class.java.canonicalName

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The !! throws if the converted intent has no extras bundle, and this line runs before
        // the try block, so such a failure is not caught below.
        val extras = remoteMessage.toIntent().extras!!
        extras.getString("from") // Sender ID
        Logger2.logDebug(logTag)

        // Check if message contains a data payload.
        if (remoteMessage.data?.isNotEmpty() == true) {
            Objects.toString(remoteMessage.data)
            Logger2.logDebug(logTag)
            val deviceId: String
            val eventType: String
            var imageUri = ""
            val source = extras.getString("from")

            AnalyticsLogger.getInstance(applicationContext).logResponsePayload(source.toString())
            try
            {
                // strip escaping so that the argument arrays become real JSON arrays
                val json = Pattern.compile("\\\\")
                    .matcher(JSONObject(remoteMessage.data).toString()).replaceAll("")
                // Trace: the map value "[\"Lamp\"]" serializes as "title_loc_args":"[\"Lamp\"]",
                // loses its backslashes above, and becomes "title_loc_args":["Lamp"], a real JSON
                // array.
                val json2 = json.replace("\"[", "[").replace("]\"", "]")
                "handleDataMessage JSON : $json2"
                Logger2.logDebug(logTag)
                val data = JSONObject(json2)
                val title_loc_key = data.optString("title_loc_key")
                // The cast throws when title_loc_args is missing or is not an array, and the outer
                // catch then ends the call with no notification.
                val title_loc_args = data.optJSONArray("title_loc_args") as JSONArray
                val body_loc_key = data.optString("body_loc_key")
                // getIdentifier returns 0 when the key names no string resource, and getString(0)
                // then throws Resources.NotFoundException, which also lands in the outer catch.
                val title = getLocalizedMessage(
                    resources.getString(
                        applicationContext.resources.getIdentifier(
                            title_loc_key,
                            "string",
                            applicationContext.packageName
                        )
                    ),
                    title_loc_args
                )
                val body :String
                val rawData = resources.getString(
                    applicationContext.resources.getIdentifier(
                        body_loc_key,
                        "string",
                        applicationContext.packageName
                    )
                )
                // isNull is true both when body_loc_args is absent and when it is JSON null;
                // either way the body is formatted with a single empty argument.
                if(data.isNull("body_loc_args"))
                {
                    body = getLocalizedMessage(rawData, null)
                } else
                {
                    val body_loc_args = data.optJSONArray("body_loc_args") as JSONArray
                    body = getLocalizedMessage(rawData, body_loc_args)
                }
                if (data.has("image")) {
                   imageUri  = data.optString("image")
                }
                // optString returns an empty string for a missing key, and isKnownEventType
                // rejects an empty event type.
                deviceId = data.optString("deviceID")
                eventType = data.optString("eventType")

                //if the payload does not have an image then put up a notification with a generic icon
                if(AppUtils.isNullOrEmpty(imageUri) ) {
                    if(isKnownEventType(eventType) ) {
                        showNotification(
                            null,
                            title,
                            body,
                            deviceId,
                            eventType
                        )
                    } else{
                        AnalyticsLogger.getInstance(applicationContext)
                            .logResponsePayload(eventType)
                    }
                    // Returning here skips the image download entirely.
                    return
                }

                //if the payload had an image then download it before putting up the notification
                var bitmap: Bitmap? = null
                try {
                    // A malformed imageUri throws MalformedURLException, a subclass of
                    // IOException, so it is caught below and the notification is still shown
                    // without a large icon; a non-HTTP scheme instead fails the cast on the next
                    // line and reaches the outer catch.
                    val url = URL(imageUri )
                    val connection = url.openConnection() as HttpURLConnection
                    try {
                        connection.setDoInput(true)
                        connection.connect()
                        val input = connection.inputStream
                        // decodeStream returns null for data it cannot decode, which leaves bitmap
                        // null, and use closes the stream even if decoding throws.
                        input.use { bitmap = BitmapFactory.decodeStream(it) }
                    } finally {
                        connection.disconnect()
                    }
                } catch(ioException: IOException) {
                    ioException.message
                    Logger2.logDebug("p5.c");
                }
                if(isKnownEventType(eventType ))
                {
                    showNotification(
                        bitmap,
                        title,
                        body,
                        deviceId,
                        eventType
                    )
                } else{
                    AnalyticsLogger.getInstance(applicationContext).logResponsePayload(eventType)
                }
            }
            catch (e: Exception) {
                e.message
                Logger2.logDebug(logTag)
            }
        }
    }

    /**
     * Stores none of the new token: it blanks the saved token and clears the registered flag.
     */
    override fun onNewToken(token: String) {
        "Refreshed token: $token"
        Logger2.logDebug(logTag)
        FragmentNavigator.getInstance(applicationContext).setTokenRegistered(false)
        FragmentNavigator.getInstance(
            applicationContext
        ).setToken("")
    }

    /**
     * Builds and posts one notification that opens WelcomeActivity with the device ID and event
     * type as extras. A null imageBitmap simply leaves out the large icon.
     */
    fun showNotification(
        imageBitmap: Bitmap?,
        title: String?,
        body: String,
        deviceId: String,
        eventType: String
    ) {
        // Truncating the millisecond clock to Int wraps around, so the value can be negative. Two
        // calls in the same millisecond get the same ID, and the second notification replaces the
        // first.
        val notificationCurrenttime = System.currentTimeMillis().toInt()
        val intent = Intent(this, WelcomeActivity::class.java)
        intent.putExtra("DEVICE_ID", deviceId)
        intent.putExtra("NOTIFICATION_EVENT_TYPE",eventType)
        intent.putExtra("NOTIFICATION_TAP", 1)
        intent.putExtra("NOTIFICATION_ID", notificationCurrenttime.toString())
        // Null on first use, in which case an empty map is started; the whole map is written back
        // after the new ID is added.
        var activeNotifications = FragmentNavigator.getInstance(applicationContext).getActiveNotifications()
        if(activeNotifications==null)
        {
            activeNotifications = HashMap<String, Boolean>()
        }
        activeNotifications.put(notificationCurrenttime.toString(), true)
        FragmentNavigator.getInstance(applicationContext).setActiveNotifications(activeNotifications)
        // With CLEAR_TOP and SINGLE_TOP, a WelcomeActivity already on top is reused and receives
        // the intent through onNewIntent instead of being recreated.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // PendingIntents that differ only in extras are treated as the same one, so the
        // per-notification request code is what keeps FLAG_UPDATE_CURRENT from overwriting the
        // extras of earlier notifications.
        val pendingIntent = PendingIntent.getActivity(this, notificationCurrenttime /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val channelId = getString(R.string.default_notification_channel_id)
        val channelName = getString(R.string.default_notification_channel_name)
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon)
        notificationBuilder.color = getColor(R.color.color_icon_small_primary) //to display custom colour
        notificationBuilder.setTicker(title)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentIntent(pendingIntent)
        val textStyle = NotificationCompat.BigTextStyle()
        textStyle.bigText(body)
        notificationBuilder.setStyle(textStyle)
        // content type sonification, usage notification
        notificationBuilder.setSound(soundUri)
        notificationBuilder.setContentText(body)

        //check if the image is not null
        if (imageBitmap != null) {
            notificationBuilder.setLargeIcon(imageBitmap)
        }
        val notificationManager = applicationContext
                .getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists does not change its importance, and the channel
        // must exist before notify, so calling this on every post keeps that order.
        notificationManager.createNotificationChannel(
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        )
        notificationManager.notify(notificationCurrenttime/* ID of notification */, notificationBuilder.build())
    }

    companion object {
        @JvmStatic
        fun isKnownEventType(eventType : String ) : Boolean
        {
            // Matches exact strings only, so "3", "01" or " 1" return false.
            return when(eventType)
            {
                "0",
                "1",
                "2",
                "4",
                "8",
                "16",
                "32" -> {
                    true
                }
                else ->{
                    false
                }
            }
        }

        @JvmStatic
        fun getLocalizedMessage(format: String, msgArgs: JSONArray?): String {
            // At most two arguments are used. A null or empty array passes one empty argument, and
            // extra entries are ignored. For example, "%1$s is offline" with ["Lamp"] gives "Lamp
            // is offline". A format needing three arguments throws MissingFormatArgumentException.
            val message = if ((msgArgs?.length() ?: 0) <= 1) {
                String.format(
                    format,
                    msgArgs?.opt(0) ?: ""
                )
            } else {
                String.format(
                    format,
                    msgArgs?.opt(0),
                    msgArgs?.opt(1)
                )
            }
            return message
        }
    }
}
