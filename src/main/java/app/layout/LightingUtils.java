package app.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.Light;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.ipso.PlugSetting;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.model.LanguageData;
import com.selravik.tradfri.lighting.shared.model.LanguageList;

import java.io.InputStreamReader;
import java.io.Reader;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.analytics.FragmentNavigator;
import app.data3.GatewayRepository;
import app.coap.CoapManager;
import app.util4.AccessoryUtils;
import kotlin.jvm.functions.Function1;

/**
 * UI, colour, version and time helpers shared by the screens.
 */
public final class LightingUtils {

    // Dialogs and views.

    /**
     * Shows the dialog (when its activity is still running) at the width of a dialog on this
     * screen: nine tenths of a phone's width, two thirds of a tablet's.
     */
    public static void setDialogWidth(Context context, Dialog dialog) {
        if (dialog == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        if (window != null && context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = (int) (metrics.widthPixels * (isTablet(context) ? 0.66f : 0.9f));
            window.setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static void applyDialogStyle(Context context, Dialog dialog) {
        setDialogWidth(context, dialog);
    }

    public static void styleDialog(Context context, Dialog dialog) {
        setDialogWidth(context, dialog);
    }

    public static void showDialog(Context context, Dialog dialog) {
        setDialogWidth(context, dialog);
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the text; when clickable, the whole text is a link (underlined if asked) that runs
     * onClick when tapped.
     */
    public static void setClickableText(android.widget.TextView view, CharSequence text, boolean clickable, boolean underline, final Runnable onClick) {
        if (!clickable) {
            view.setText(text);
            return;
        }
        android.text.SpannableString link = new android.text.SpannableString(text);
        link.setSpan(new android.text.style.ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(android.text.TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(underline);
            }
        }, 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(link);
        view.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    public static int visibilityOf(boolean visible) {
        return toVisibility(visible);
    }

    /** Stops any animation on the view and hides it. */
    public static void hideView(View view) {
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    public static void stopProgress(View view) {
        hideView(view);
    }

    /** Shows the view and turns it round once a second, as the app's loading spinner does. */
    public static void showSpinner(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        startRotatingAnimation(view);
    }

    public static void startSpinner(Context context, View view) {
        showSpinner(context, view);
    }

    public static void startRotatingAnimation(View view) {
        RotateAnimation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotation);
    }

    public static void fadeIn(View view) {
        AlphaAnimation fade = new AlphaAnimation(0.3f, 1f);
        fade.setDuration(300);
        view.startAnimation(fade);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void performHaptic(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }

    public static void applyBoldTypeface(TextView view, boolean bold) {
        view.setTypeface(Typeface.create(view.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    public static void setBoldTypeface(TextView view, boolean bold) {
        applyBoldTypeface(view, bold);
    }

    public static void setTintColor(View view, String color) {
        view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
    }

    public static void setBackgroundColorHex(View view, String color) {
        view.setBackgroundColor(Color.parseColor(color));
    }

    /** The seek bar's position, rounded to a whole step: the fan speed (1 to 5) that its callers send. */
    public static int getSeekbarRoundedValue(SeekBar seekBar) {
        return seekBar.getProgress();
    }

    /** The text with the icon drawn where the text holds "%s" (or at its end), at the text's height. */
    public static SpannableStringBuilder formatWithIcon(String text, Drawable icon) {
        return buildTextWithTwoIcons(text, icon, null);
    }

    public static SpannableStringBuilder buildTextWithIcon(String text, Drawable icon) {
        return formatWithIcon(text, icon);
    }

    public static SpannableStringBuilder formatWithTwoIcons(String text, Drawable first, Drawable second) {
        return buildTextWithTwoIcons(text, first, second);
    }

    public static SpannableStringBuilder buildTextWithTwoIcons(String text, Drawable first, Drawable second) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int from = 0;
        for (Drawable icon : new Drawable[]{first, second}) {
            if (icon == null) {
                continue;
            }
            int at = builder.toString().indexOf("%s", from);
            if (at < 0) {
                builder.append(" %s");
                at = builder.length() - 2;
            }
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            builder.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), at, at + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = at + 2;
        }
        return builder;
    }

    public static Uri parseUri(String url) {
        return Uri.parse(url);
    }

    public static void openUri(Context context, Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** Hands each value of the live data to the function, for as long as the owner lives. */
    public static <T> void observeLiveData(LifecycleOwner owner, LiveData<T> data, Function1<T, ?> action) {
        data.observe(owner, action::invoke);
    }

    // Resources and device.

    public static int getColorCompat(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getColorInt(Context context, int colorRes) {
        return getColorCompat(context, colorRes);
    }

    public static int getColor(Context context, int colorRes) {
        return getColorCompat(context, colorRes);
    }

    public static Drawable getDrawableCompat(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static Drawable getDrawableOf(Context context, int drawableRes) {
        return getDrawableCompat(context, drawableRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return getDrawableCompat(context, drawableRes);
    }

    /** A tablet is a screen whose shorter side is at least 600 dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscapeTablet(Context context) {
        return isTablet(context) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || manager.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    // Versions.

    /**
     * True when the version is the same as or newer than the minimum, compared number by number
     * ("1.17.3" against "1.17" is newer, "1.9" against "1.17" older). A missing version is never newer.
     */
    /** Whether minimum is newer than version: the gateway needs an update for the feature. */
    public static boolean isVersionNewer(String version, String minimum) {
        return !TextUtils.isEmpty(version) && !TextUtils.isEmpty(minimum) && FragmentNavigator.compareVersions(minimum, version) > 0;
    }

    /** Whether the connected gateway's firmware is older than the given version. */
    public static boolean isVersionNewer(AppDataManager dataManager, String minimum) {
        return dataManager != null && isVersionNewer(dataManager.getAppState().gatewayVersion, minimum);
    }

    /** Whether the connected gateway's version is newer than the given one. */
    public static boolean isVersionNewer(Context context, String minimum) {
        return isVersionNewer(app.analytics.FragmentNavigator.getInstance(context), minimum);
    }

    public static boolean isOlderVersion(AppDataManager dataManager, String version) {
        return isVersionNewer(dataManager, version);
    }

    // Time. Last-seen values are in seconds since 1970, as the gateway reports them.

    public static int getHoursSince(long lastSeenSeconds) {
        return (int) ((System.currentTimeMillis() / 1000 - lastSeenSeconds) / 3600);
    }

    public static int hoursSince(long lastSeenSeconds) {
        return getHoursSince(lastSeenSeconds);
    }

    public static int elapsedSince(long lastSeenSeconds) {
        return getHoursSince(lastSeenSeconds);
    }

    /** How long ago, in the largest whole unit: "3 days", "5 hours" or "12 minutes". */
    public static String getTimeAgo(Context context, long lastSeenSeconds) {
        long seconds = Math.max(0, System.currentTimeMillis() / 1000 - lastSeenSeconds);
        if (seconds >= 86400) {
            return (seconds / 86400) + " days";
        }
        if (seconds >= 3600) {
            return (seconds / 3600) + " hours";
        }
        return (seconds / 60) + " minutes";
    }

    public static String formatLastSeen(Context context, long lastSeenSeconds) {
        return getTimeAgo(context, lastSeenSeconds);
    }

    /** Minutes and seconds left, "04:05". */
    public static String formatElapsed(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatTime24(int hour, int minute) {
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    public static String format24Hour(int hour, int minute) {
        return formatTime24(hour, minute);
    }

    /** "7:05 AM", "12:00 PM", "12:30 AM". */
    public static String formatTime12(int hour, int minute) {
        int shown = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.getDefault(), "%d:%02d %s", shown, minute, hour < 12 ? "AM" : "PM");
    }

    public static String format12Hour(int hour, int minute) {
        return formatTime12(hour, minute);
    }

    public static String currentTime() {
        Calendar now = Calendar.getInstance();
        return formatTime24(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public static String timePlusOneHour() {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.HOUR_OF_DAY, 1);
        return formatTime24(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    /** Minutes as days, hours and minutes: 3000 gives {2, 2, 0}. */
    public static int[] splitDuration(int minutes) {
        return new int[]{minutes / 1440, minutes % 1440 / 60, minutes % 60};
    }

    /** Whether any of the timers is switched on (the home screen then shows its timer card). */
    public static boolean hasActiveTask(Context context, java.util.List tasks) {
        if (tasks != null) {
            for (Object task : tasks) {
                if (((com.selravik.tradfri.lighting.ipso.SmartTask) task).getOnOff()) {
                    return true;
                }
            }
        }
        return false;
    }

    // The filter's remaining time (minutes) as the filter screens split and show it.
    public static int[] splitTimeLeft(int minutes) {
        return splitDuration(minutes);
    }

    public static int[] timeLeftForHumanization(int minutes) {
        return splitDuration(minutes);
    }

    public static String formatTimeLeft(int[] duration, Context context) {
        return formatDuration(duration, context);
    }

    /** A count with its unit, singular for 1: "1 month", "6 months". */
    public static String formatCount(int count, String singular, String plural) {
        return count + " " + (count == 1 ? singular : plural);
    }

    public static String formatQuantity(int count, String singular, String plural) {
        return formatCount(count, singular, plural);
    }

    /** A split duration (days, hours, minutes) as text, in its largest unit: "12 days", "3 hours". */
    public static String formatDuration(int[] duration, Context context) {
        if (duration[0] > 0) {
            return context.getString(com.selravik.tradfri.lighting.R.string.duration_days, duration[0]);
        }
        return duration[1] > 0 ? context.getString(com.selravik.tradfri.lighting.R.string.duration_hours, duration[1]) : context.getString(com.selravik.tradfri.lighting.R.string.duration_minutes, duration[2]);
    }

    // Timer times. A timer's interval holds clock times (9046-9049); a sun-based time (9219/9220 = 1
    // sunrise, 2 sunset) carries its offset (9221/9222) and the DST offset (9225) apart, and hour 25
    // while the gateway has no sun time.

    /** The hour the gateway gives a sun-based time it cannot compute (no location sent yet). */
    public static boolean isSunEventTime(int hour, int minute) {
        return hour > 23;
    }

    /** Minutes after midnight of a time as shown, "18:05", "6:05 PM" or with the locale's AM/PM; -1 if it is none. */
    public static int minutesOfDay(String time) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{1,2}):(\\d{2})\\s*(.*)").matcher(time == null ? "" : time.trim());
        if (!m.matches()) {
            return -1;
        }
        int hour = Integer.parseInt(m.group(1));
        String[] amPm = new java.text.DateFormatSymbols().getAmPmStrings();
        if (m.group(3).equalsIgnoreCase("AM") || m.group(3).equalsIgnoreCase(amPm[0])) {
            hour %= 12;
        } else if (m.group(3).equalsIgnoreCase("PM") || m.group(3).equalsIgnoreCase(amPm[1])) {
            hour = hour % 12 + 12;
        }
        return hour * 60 + Integer.parseInt(m.group(2));
    }

    /** The time moved by the minutes, in the 12- or 24-hour form: 30 and "23:45" give "00:15". */
    public static String addMinutesToTime(int minutes, String time, boolean is24Hour) {
        int at = minutesOfDay(time);
        if (at < 0) {
            return time;
        }
        at = ((at + minutes) % 1440 + 1440) % 1440;
        return is24Hour ? formatTime24(at / 60, at % 60) : formatTime12(at / 60, at % 60);
    }

    /** The time moved by the DST offset in minutes. */
    public static String shiftTime(int dstOffset, String time, boolean is24Hour) {
        return addMinutesToTime(dstOffset, time, is24Hour);
    }

    /** Whether two times as shown are the same time of day; an empty or unreadable one never is. */
    public static boolean isSameTimeOfDay(Context context, boolean is24Hour, String first, String second, Object task) {
        int a = minutesOfDay(first);
        return a >= 0 && a == minutesOfDay(second);
    }

    /** "AM"/"PM" in the locale's words. */
    public static String localizeAmPm(Context context, String time) {
        String[] amPm = new java.text.DateFormatSymbols().getAmPmStrings();
        return time.replace("AM", amPm[0]).replace("PM", amPm[1]);
    }

    /** A 24-hour time in the 12-hour form with the locale's AM/PM. */
    public static String normalizeTime(Context context, String time) {
        int at = minutesOfDay(time);
        return at < 0 ? time : localizeAmPm(context, formatTime12(at / 60, at % 60));
    }

    /** The timer's start (start true) or end time as the device shows times, sun-based ones with their offsets; "" if unset. */
    public static String timerTimeText(com.selravik.tradfri.lighting.ipso.SmartTask task, Context context, boolean start) {
        if (task.getTriggerTimeInterval() == null || task.getTriggerTimeInterval().isEmpty()) {
            return "";
        }
        com.selravik.tradfri.lighting.ipso.Time time = task.getTriggerTimeInterval().get(0);
        int hour = start ? time.getStartTimeHour() : time.getEndTimeHour();
        int minute = start ? time.getStartTimeMinute() : time.getEndTimeMinute();
        if (hour < 0 || minute < 0 || isSunEventTime(hour, minute)) {
            return "";
        }
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
        String text = is24Hour ? formatTime24(hour, minute) : formatTime12(hour, minute);
        if ((start ? time.getResourceStartTime() : time.getResourceEndTime()) != 0) {
            text = addMinutesToTime((start ? time.getStartTimeOffset() : time.getEndTimeOffset()) + time.getDstTimeOffset(), text, is24Hour);
        }
        return is24Hour ? text : localizeAmPm(context, text);
    }

    /** The timer's start time as shown. */
    public static String buildStartText(com.selravik.tradfri.lighting.ipso.SmartTask task, Context context) {
        return timerTimeText(task, context, true);
    }

    /** The timer's end time as shown. */
    public static String buildStartTimeText(com.selravik.tradfri.lighting.ipso.SmartTask task, Context context) {
        return timerTimeText(task, context, false);
    }

    /**
     * 1004 when the timer's times are usable; 1001 when the gateway turned their order round
     * (9226, a sun-based time that moved past the other one), 1002 when an on/off or away timer
     * starts and ends at the same time.
     */
    public static int getTaskStatusCode(com.selravik.tradfri.lighting.ipso.SmartTask task) {
        if (task.getTriggerTimeInterval() == null || task.getTriggerTimeInterval().isEmpty()) {
            return 1004;
        }
        com.selravik.tradfri.lighting.ipso.Time time = task.getTriggerTimeInterval().get(0);
        if (time.getTimerOrderReverse() == 1) {
            return 1001;
        }
        int start = time.getStartTimeHour() * 60 + time.getStartTimeMinute() + (time.getResourceStartTime() != 0 ? time.getStartTimeOffset() : 0);
        int end = time.getEndTimeHour() * 60 + time.getEndTimeMinute() + (time.getResourceEndTime() != 0 ? time.getEndTimeOffset() : 0);
        if (task.getSmartTaskType() != 4 && task.getEndAction() != null && time.getEndTimeHour() >= 0
                && !isSunEventTime(time.getStartTimeHour(), 0) && !isSunEventTime(time.getEndTimeHour(), 0)
                && ((start - end) % 1440 + 1440) % 1440 == 0) {
            return 1002;
        }
        return 1004;
    }

    // Colours. Colours travel as six hex digits without '#', as the gateway stores them.

    public static String stripHash(String color) {
        return color != null && color.startsWith("#") ? color.substring(1) : color;
    }

    public static String addHash(String color) {
        return color != null && !color.startsWith("#") ? "#" + color : color;
    }

    public static String toHexColor(String color) {
        return addHash(color);
    }

    public static String toArgbHex(String color) {
        return "#ff" + stripHash(color);
    }

    public static String normalizeHexColor(String color) {
        return color == null ? null : addHash(color.trim().toLowerCase(Locale.ROOT));
    }

    public static String normalizeColor(String color) {
        return normalizeHexColor(color);
    }

    /** "ff8800" for 0xffff8800: the colour without its alpha. */
    public static String intToHexString(int color) {
        return String.format("%06x", color & 0xffffff);
    }

    public static String getHexColor(int color) {
        return intToHexString(color);
    }

    public static boolean isNonEmptyValue(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static int miredToKelvin(int mired) {
        return mired <= 0 ? 0 : 1000000 / mired;
    }

    /**
     * The colour temperature (in kelvin) whose white is nearest the given colour: warm whites have
     * little blue, cold ones as much blue as red.
     */
    public static double hexToKelvin(String color) {
        int c = Color.parseColor(addHash(color));
        double red = Color.red(c), blue = Color.blue(c);
        if (red == 0) {
            return 6500;
        }
        double ratio = Math.min(1.0, blue / red);
        return 2200 + ratio * (6500 - 2200);
    }

    /** White-spectrum lights go from 250 (cold) to 454 mired (warm); other lights take any value. */
    public static int clampColorTemp(int mired, HSAccessory accessory) {
        if (accessory == null || !AccessoryUtils.isCctAccessory(accessory)) {
            return mired;
        }
        return Math.max(250, Math.min(454, mired));
    }

    /** The light's colour: the colour the gateway reports with firmware 1.17 and later, else the set one. */
    public static String getLightHex(Light light, boolean newFirmware) {
        String color = newFirmware && isNonEmptyValue(light.getActualColor()) ? light.getActualColor() : light.getCurrentRGB();
        return stripHash(color);
    }

    public static String getLightHueHex(Light light) {
        return stripHash(light.getCurrentRGB());
    }

    public static String getAccessoryHex(HSAccessory accessory, boolean newFirmware) {
        if (accessory == null || accessory.getLightList() == null || accessory.getLightList().isEmpty()) {
            return null;
        }
        Light light = accessory.getLightList().get(0);
        return AccessoryUtils.isHubAccessory(accessory) ? getLightHueHex(light) : getLightHex(light, newFirmware);
    }

    public static String colorHexOf(HSAccessory accessory, boolean newFirmware) {
        return getAccessoryHex(accessory, newFirmware);
    }

    /** At most four colours, the first of each kind, so a scene's palette stays readable. */
    public static ArrayList reduceColorPalette(List colors) {
        ArrayList<Object> reduced = new ArrayList<>();
        for (Object color : colors) {
            if (!reduced.contains(color) && reduced.size() < 4) {
                reduced.add(color);
            }
        }
        return reduced;
    }

    /**
     * The colours a scene sets on its devices that it switches on and that the gateway still
     * knows: a light's colour, the plugs' "on" colour.
     */
    public static ArrayList getSceneColors(AppDataManager dataManager, GatewayRepository repository, Scene scene) {
        ArrayList<String> colors = new ArrayList<>();
        if (scene.getLightSettings() != null) {
            for (LightSetting setting : scene.getLightSettings()) {
                if (setting.isOnOff() && setting.getColor() != null && repository.getAccessoryById(setting.getInstanceId()) != null) {
                    colors.add(setting.getColor());
                }
            }
        }
        if (scene.getPlugSetting() != null) {
            for (PlugSetting setting : scene.getPlugSetting()) {
                if (setting.isOnOff() && repository.getAccessoryById(setting.getInstanceId()) != null) {
                    colors.add(Integer.toHexString(dataManager.context.getColor(com.selravik.tradfri.lighting.R.color.color_bkg_secondary_alt)));
                }
            }
        }
        return colors;
    }

    // Names.

    public static String getSceneDisplayName(Context context, Scene scene) {
        return scene == null ? "" : scene.getName();
    }

    public static String firstAccessoryName(List accessories) {
        return accessories == null || accessories.isEmpty() ? "" : ((HSAccessory) accessories.get(0)).getName();
    }

    // Country and language.

    /** The gateway's country code, else the phone's, lower case. */
    public static String getCountryCode(Context context, GatewayDetails details) {
        String code = details == null ? null : details.getGatewayCountryCode();
        if (TextUtils.isEmpty(code)) {
            code = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        return code == null ? "" : code.toLowerCase(Locale.ROOT);
    }

    public static String getCountryCode2(Context context, GatewayDetails details) {
        return getCountryCode(context, details);
    }

    public static String resolveSupportedCountry(Context context, GatewayDetails details) {
        return getCountryCode(context, details);
    }

    public static String isCloudSignInPasswordAccepted(Context context, GatewayDetails details) {
        return getCountryCode(context, details);
    }

    /** The languages the app offers, from its asset languages.json; empty when it cannot be read. */
    public static ArrayList<LanguageData> loadLanguageList(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("languages.json"), "UTF-8")) {
            LanguageList list = new Gson().fromJson(reader, LanguageList.class);
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    // Application state and the gateway connection.

    /** Stores the app's state code (33003 "find a gateway", 33004 "update the gateway" ...). */
    public static void setLightLevel(AppDataManager dataManager, int state) {
        dataManager.getAppState().appState = state;
        dataManager.saveAppState(dataManager.getAppState());
    }

    public static void setStatusCode(AppDataManager dataManager, int state) {
        setLightLevel(dataManager, state);
    }

    /**
     * Points the CoAP client at the gateway's address: plain CoAP (9901) on any port but 5684,
     * DTLS on 5684, with the identity and key of the PSK exchange (9903) once the gateway has
     * given a key, else the security code (9902). The client is rebuilt on its next use.
     */
    public static void sendRemoteCommand(Object gatewayManager, String url, int port) {
        int mode = 9901;
        if (port == 5684) {
            // The settings of the repository's own application (the one set-up screens hand in)
            AppDataManager settings = gatewayManager instanceof AppDataManager ? (AppDataManager) gatewayManager
                    : gatewayManager instanceof AppComponents ? FragmentNavigator.getInstance(((AppComponents) gatewayManager).context)
                    : CoapManager.appContext == null ? null : new AppDataManager(CoapManager.appContext);
            mode = settings != null && !TextUtils.isEmpty(settings.getNewPsk()) ? 9903 : 9902;
        }
        CoapManager.baseUrl = url;
        CoapManager.securityMode = mode;
        CoapManager.reset();
    }

    /** Text sizes in sp, packed as Compose's TextUnit packs them. */
    public static long packInt(int sp) {
        return 0x100000000L | (Float.floatToRawIntBits((float) sp) & 0xffffffffL);
    }

    // Timer names and times as the timer screens show them. Types: 1 out and about, 2 on/off,
    // 4 wake up.

    /** The name a timer of the task's type gets when none is typed. */
    public static String getDefaultTaskName(com.selravik.tradfri.lighting.ipso.SmartTask task, Context context) {
        int type = task == null ? 2 : task.getSmartTaskType();
        return context.getString(type == 4 ? R.string.timer_name_wake_up : type == 1 ? R.string.timer_name_out_and_about : R.string.timer_name_on_off);
    }

    /** The timer's own name, or its type's name. */
    public static String getTimerName(com.selravik.tradfri.lighting.ipso.SmartTask task, Context context) {
        return task != null && !TextUtils.isEmpty(task.getName()) ? task.getName() : getDefaultTaskName(task, context);
    }

    public static String getTaskDisplayName(com.selravik.tradfri.lighting.ipso.SmartTask task, Context context) {
        return getTimerName(task, context);
    }

    /** The editor's title: the timer's type. */
    public static String getTimerTitle(com.selravik.tradfri.lighting.ipso.SmartTask task, Context context) {
        return getDefaultTaskName(task, context);
    }

    // The timer rows' bindings.

    /**
     * 1004 when the timer's start (start true) or end is a time the gateway gave; 1001 when it is a
     * sunrise the gateway cannot compute yet (hour 25), 1002 such a sunset.
     */
    public static int getTriggerCode(com.selravik.tradfri.lighting.ipso.SmartTask task, boolean start) {
        if (task == null || task.getTriggerTimeInterval() == null || task.getTriggerTimeInterval().isEmpty()) {
            return 1004;
        }
        com.selravik.tradfri.lighting.ipso.Time time = task.getTriggerTimeInterval().get(0);
        int resource = start ? time.getResourceStartTime() : time.getResourceEndTime();
        if (resource == 0 || !isSunEventTime(start ? time.getStartTimeHour() : time.getEndTimeHour(), 0)) {
            return 1004;
        }
        return resource == 1 ? 1001 : 1002;
    }

    public static int getStartTriggerCode(com.selravik.tradfri.lighting.ipso.SmartTask task) {
        return getTriggerCode(task, true);
    }

    public static int getEndTriggerCode(com.selravik.tradfri.lighting.ipso.SmartTask task) {
        return getTriggerCode(task, false);
    }

    /** Whether the timer's times need the user's attention (shown in red): reversed, or starting when they end. */
    public static boolean hasValidSchedule(com.selravik.tradfri.lighting.ipso.SmartTask task, Context context) {
        return task != null && getTaskStatusCode(task) != 1004;
    }

    /** The timer's name on its row, or its on/off state on the row's switch. */
    public static void bindTaskState(TextView view, com.selravik.tradfri.lighting.ipso.SmartTask task) {
        if (view instanceof android.widget.CompoundButton) {
            ((android.widget.CompoundButton) view).setChecked(task.getOnOff());
            view.setContentDescription(task.getName() + "_OnOff");
            return;
        }
        String name = getTimerName(task, view.getContext());
        view.setText(name);
        view.setContentDescription(name + "_editTimerName");
    }

    /** The timer's start time, or the view hidden (hiddenVisibility) while the gateway has none. */
    public static void bindStartText(TextView view, com.selravik.tradfri.lighting.ipso.SmartTask task, int hiddenVisibility) {
        String text = buildStartText(task, view.getContext());
        view.setText(text);
        view.setContentDescription(task.getName() + "_timerStartTime");
        view.setVisibility(TextUtils.isEmpty(text) ? hiddenVisibility : View.VISIBLE);
    }

    /** The timer's end time. */
    public static void bindEndTriggerText(TextView view, com.selravik.tradfri.lighting.ipso.SmartTask task) {
        view.setText(buildStartTimeText(task, view.getContext()));
        view.setContentDescription(task.getName() + "_timerStopTime");
        view.setVisibility(View.VISIBLE);
    }

    /** A start or end time the gateway has not given yet (no sun time, or none set). */
    public static boolean isUnsetTime(int hour, int minute) {
        return hour < 0 || minute < 0 || isSunEventTime(hour, minute);
    }

    public static String applyOffset(int offsetMinutes, String time, boolean is24Hour) {
        return addMinutesToTime(offsetMinutes, time, is24Hour);
    }

    public static String localizeTime(Context context, String time) {
        return localizeAmPm(context, time);
    }

    /** The hour of a 12-hour time on the 24-hour clock: 7 and "PM" give 19, 12 and "AM" give 0. */
    public static int to24Hour(int hour, Context context, String amPm) {
        String[] words = new java.text.DateFormatSymbols().getAmPmStrings();
        boolean pm = amPm.equalsIgnoreCase("PM") || amPm.equalsIgnoreCase(words[1]);
        return hour % 12 + (pm ? 12 : 0);
    }

    /** A picker label in the units the sun picker reads: "+1.5 Hr" gives "+1.5 hr". */
    public static String toOffsetText(String hourText, String minuteText, String label) {
        return label.replace(hourText, "hr").replace(minuteText, "min");
    }

    /** Before, after or at sunrise or sunset, for an offset in minutes. */
    public static int getSunOffsetStringRes(double offsetMinutes, boolean sunrise) {
        if (offsetMinutes < 0) {
            return sunrise ? R.string.before_sunrise : R.string.before_sunset;
        }
        if (offsetMinutes > 0) {
            return sunrise ? R.string.after_sunrise : R.string.after_sunset;
        }
        return sunrise ? R.string.sunrise : R.string.sunset;
    }

    /** "30 Minute after sunrise", "1.5 Hr before sunset", or "Sunrise" without an offset. */
    public static String sunOffsetText(Context context, int offsetMinutes, boolean sunrise) {
        String label = context.getString(getSunOffsetStringRes(offsetMinutes, sunrise));
        if (offsetMinutes == 0) {
            return label;
        }
        double value = Math.abs(offsetMinutes);
        String unit = context.getString(R.string.minute);
        if (value > 45) {
            value /= 60;
            unit = context.getString(R.string.hr);
        }
        String number = value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
        return number + " " + unit + " " + label;
    }

    /** The start time's sun offset as shown under it. */
    public static String getStartOffsetText(boolean sunrise, com.selravik.tradfri.lighting.ipso.SmartTask task, Context context) {
        return sunOffsetText(context, task.getTriggerTimeInterval().get(0).getStartTimeOffset(), sunrise);
    }

    public static String getEndOffsetText(boolean sunrise, com.selravik.tradfri.lighting.ipso.SmartTask task, Context context) {
        return sunOffsetText(context, task.getTriggerTimeInterval().get(0).getEndTimeOffset(), sunrise);
    }

    /** Empty device lists of the timer's actions are left out of what is sent. */
    public static void prepareForSave(com.selravik.tradfri.lighting.ipso.SmartTask task) {
        for (com.selravik.tradfri.lighting.ipso.SmartTaskAction action : new com.selravik.tradfri.lighting.ipso.SmartTaskAction[]{task.getStartAction(), task.getEndAction()}) {
            if (action == null) {
                continue;
            }
            if (action.getLightSettings() != null && action.getLightSettings().isEmpty()) {
                action.setLightSettings(null);
            }
            if (action.getBlindSettings() != null && action.getBlindSettings().isEmpty()) {
                action.setBlindSettings(null);
            }
            if (action.getSpeakerSettings() != null && action.getSpeakerSettings().isEmpty()) {
                action.setSpeakerSettings(null);
            }
            if (action.getAirSettings() != null && action.getAirSettings().isEmpty()) {
                action.setAirSettings(null);
            }
        }
    }
}
