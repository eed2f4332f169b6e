package app.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.layout.LightingUtils;
import com.selravik.tradfri.lighting.R;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.webkit.WebViewFeature;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravik.tradfri.lighting.ipso.SmartTask;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import app.analytics.AppDataModel;
import app.analytics.FragmentNavigator;

/**
 * Text, network, permission, time and settings helpers shared by the app.
 */
public final class AppUtils {

    /** Set when discovery is to start over from the first screen; the discovery screen clears it. */
    public static boolean isActive;

    /** Set when the app's stored encrypted values can no longer be read. */
    public static boolean encryptedDataNotFound;

    private static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    // Text and views.

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text);
    }

    /** The value when it is null or has text; an empty one is refused with the message. */
    public static String requireNonEmpty(String value, String message) {
        if (value != null && value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    /** Sets the text of a string resource; 0 leaves the view as it is. */
    public static void setTextFromResource(TextView view, int stringRes) {
        if (stringRes != 0) {
            view.setText(stringRes);
        }
    }

    /** Sets a string resource that holds HTML markup (bold, links, line breaks); 0 leaves the view as it is. */
    public static void setHtmlText(TextView view, int stringRes) {
        if (stringRes != 0) {
            view.setText(Html.fromHtml(view.getContext().getString(stringRes), Html.FROM_HTML_MODE_LEGACY));
        }
    }

    public static void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setTextVisible(View view, boolean visible) {
        setViewVisible(view, visible);
    }

    public static void setButtonVisible(View view, boolean visible) {
        setViewVisible(view, visible);
    }

    public static void visible(View view, boolean visible) {
        setViewVisible(view, visible);
    }

    public static String joinWithComma(List items) {
        return items == null ? "" : TextUtils.join(",", items);
    }

    /** The simple class name of an object, or the text itself, as a log-line prefix. */
    public static String classNamePrefix(Object source) {
        return source instanceof String ? (String) source : source == null ? "" : source.getClass().getSimpleName();
    }

    /** Everything the reader gives, lines joined by '\n'; "" when it cannot be read. */
    public static String readAllText(BufferedReader reader) {
        StringBuilder text = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        } catch (IOException e) {
            return "";
        }
        return text.toString();
    }

    // Network.

    public static boolean isIpv4Address(String address) {
        return address != null && IPV4.matcher(address).matches();
    }

    /** The gateway's CoAP address: DTLS ("coaps") on port 5684, plain CoAP on any other. */
    public static String buildCoapUrl(int port, String ip) {
        return (port == 5684 ? "coaps://" : "coap://") + ip + ":" + port;
    }

    /**
     * Upper case, with '-' between the six pairs of a gateway's serial (its MAC address):
     * "a1:b2:c3:d4:e5:f6" gives "A1-B2-C3-D4-E5-F6".
     */
    public static String normalizeMacAddress(String serial) {
        return serial == null ? null : serial.trim().replace(':', '-').toUpperCase(Locale.ROOT);
    }

    /** The gateway id of a discovered service name, lower case. */
    public static String formatIdentifier(String id) {
        return id == null ? null : id.trim().toLowerCase(Locale.ROOT);
    }

    public static byte[] sha256Bytes(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isWifiConnected(ConnectivityManager manager) {
        if (manager == null || manager.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** Tells the screens that the phone has no Wi-Fi, so no request can reach the gateway. */
    public static void sendWifiUnavailableBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action.wifi.not.available"));
    }

    /**
     * True when the phone is on another Wi-Fi network than the one the gateway was set up on. With
     * no network stored, or when the phone does not say which network it is on, it is no mismatch.
     */
    public static boolean isWifiNetworkMismatch(Context context, AppDataManager dataManager) {
        String stored = dataManager == null ? null : dataManager.getAppState().wifiSsid;
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (TextUtils.isEmpty(stored) || wifi == null || wifi.getConnectionInfo() == null) {
            return false;
        }
        String current = wifi.getConnectionInfo().getSSID();
        if (TextUtils.isEmpty(current) || WifiManager.UNKNOWN_SSID.equals(current)) {
            return false;
        }
        return !stored.replace("\"", "").equals(current.replace("\"", ""));
    }

    /** Whether the gateway's address is stored, so the connection can be taken up again. */
    public static boolean hasNetworkIdentity(AppDataManager dataManager) {
        return dataManager != null && !TextUtils.isEmpty(dataManager.getAppState().gatewayIp);
    }

    /** Nearby-Wi-Fi permission on Android 13 and later, fine location before. */
    public static boolean hasNearbyWifiPermission(Context context) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.NEARBY_WIFI_DEVICES : Manifest.permission.ACCESS_FINE_LOCATION;
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the server gave a certificate chain that the platform's trust store accepted; the
     * connection's handshake has then run.
     */
    public static boolean isPinnedCertificate(HttpsURLConnection connection) {
        try {
            connection.connect();
            return connection.getServerCertificates().length > 0;
        } catch (IOException | IllegalStateException e) {
            return false;
        }
    }

    public static boolean isFeatureSupported(String feature) {
        return WebViewFeature.isFeatureSupported(feature);
    }

    // Time.

    /** True when more than timeout milliseconds have passed since the given time. */
    public static boolean isTimeoutElapsed(long since, long timeout) {
        return System.currentTimeMillis() - since > timeout;
    }

    public static long secondsSince(Timestamp start) {
        return (System.currentTimeMillis() - start.getTime()) / 1000;
    }

    /** Today at the given hour and minute, to the second. */
    public static Date parseTimeAt(int hour, int minute) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, hour);
        today.set(Calendar.MINUTE, minute);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTime();
    }

    // App and settings.

    /**
     * The analytics label of a shortcut-button binding, all digits: the device type, the button
     * id and the event type.
     */
    public static String buildAccessoryLabel(com.selravik.tradfri.lighting.ipso.HSAccessory accessory, int buttonId, int eventType) {
        return String.valueOf(accessory.getType()) + Math.abs(buttonId) + Math.abs(eventType);
    }

    /** The installed version code; its callers handle a missing package (NameNotFoundException). */
    public static int getAppVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
    }

    public static String getVersionName(Context context) {
        return FragmentNavigator.getVersionName(context);
    }

    /** The language and country the user chose in the app. */
    public static Locale toLocale(AppDataModel appData) {
        return new Locale(appData.selectedLanguage == null ? "" : appData.selectedLanguage,
                appData.selectedCountry == null ? "" : appData.selectedCountry);
    }

    /** The timers stored in the JSON file; an empty list when the file holds none. */
    public static ArrayList<SmartTask> parseSmartTasks(InputStream stream) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            ArrayList<SmartTask> tasks = new Gson().fromJson(reader, new TypeToken<ArrayList<SmartTask>>() { }.getType());
            return tasks == null ? new ArrayList<>() : tasks;
        }
    }

    // The timer rows' bindings.

    public static boolean isUnsetTime(int hour, int minute) {
        return LightingUtils.isUnsetTime(hour, minute);
    }

    public static boolean isTaskDisabled(SmartTask task) {
        return !task.getOnOff();
    }

    public static boolean hasValidSchedule(SmartTask task, Context context) {
        return LightingUtils.hasValidSchedule(task, context);
    }

    /** Whether the timer starts at a clock time of the user's choosing rather than at sunrise or sunset. */
    public static boolean isCustomTask(SmartTask task) {
        return task == null || task.getTriggerTimeInterval() == null || task.getTriggerTimeInterval().isEmpty()
                || task.getTriggerTimeInterval().get(0).getResourceStartTime() == 0;
    }

    /** 1001 while the timer's sunrise is unknown, 1002 its sunset, 1003 both; 1004 when its times are known. */
    public static int getSunEventStatus(SmartTask task) {
        int start = LightingUtils.getStartTriggerCode(task);
        int end = LightingUtils.getEndTriggerCode(task);
        if (start != 1004 && end != 1004 && start != end) {
            return 1003;
        }
        return start != 1004 ? start : end;
    }

    /** The timer's end row, shown for a timer that also ends (an end action). */
    public static void bindTaskLayout(android.widget.LinearLayout view, SmartTask task) {
        view.setVisibility(task.getEndAction() != null ? View.VISIBLE : View.GONE);
    }

    /** The "ends" label, shown for a timer that also ends, else hiddenVisibility. */
    public static void bindTaskVisibility(TextView view, SmartTask task, int hiddenVisibility) {
        view.setVisibility(task.getEndAction() != null ? View.VISIBLE : hiddenVisibility);
    }

    /** The timer's sun-based start: its offset from sunrise or sunset, hidden for a clock time. */
    public static void bindTaskText(TextView view, SmartTask task) {
        if (isCustomTask(task)) {
            view.setVisibility(View.GONE);
            return;
        }
        com.selravik.tradfri.lighting.ipso.Time time = task.getTriggerTimeInterval().get(0);
        String event = view.getContext().getString(time.getResourceStartTime() == 1 ? R.string.sunrise : R.string.sunset);
        int offset = time.getStartTimeOffset();
        view.setText(offset == 0 ? event : event + (offset > 0 ? " +" : " ") + offset + " min");
        view.setVisibility(View.VISIBLE);
    }

    /** A repeat day's description: its English day name and whether the timer runs on it. */
    public static String getDayDescription(int dayFlag, boolean active) {
        String[] days = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
        return days[Integer.numberOfTrailingZeros(dayFlag) % 7] + (active ? "_active" : "_inactive");
    }

    /** The timer's start time as shown. */
    public static String getTimerTimeText(SmartTask task, Context context) {
        return LightingUtils.buildStartText(task, context);
    }

    /** "start – end" of a timer that switches on and off again. */
    public static String getStartEndText(SmartTask task, Context context) {
        return LightingUtils.buildStartText(task, context) + " - " + LightingUtils.buildStartTimeText(task, context);
    }

    /** The time a switching-off timer stops at. */
    public static String getStopText(SmartTask task, Context context) {
        return LightingUtils.buildStartTimeText(task, context);
    }

    // The list rows' accessibility descriptions: the row's name, and "<name>_icon" for its picture.

    private static void setNamedDescription(View view, String name) {
        view.setContentDescription(view instanceof android.widget.ImageView ? name + "_icon" : name);
    }

    public static void setLabelContentDescription(View view, app.model3.DeviceMultiViewModel card) {
        setNamedDescription(view, view.getContext().getString(card.getProductName() != 0 ? card.getProductName() : card.description));
    }

    public static void setGroupContentDescription(View view, com.selravik.tradfri.lighting.ipso.HSGroup group) {
        setNamedDescription(view, group.getName());
    }

    public static void setTitleContentDescription(View view, app.model3.NamedTypeEntry entry) {
        setNamedDescription(view, isNullOrEmpty(entry.getName()) ? view.getContext().getString(entry.getFlags()) : entry.getName());
    }
}
