/*
 * Shows a smart task's sunrise or sunset time and its offset on a SunriseFragment. getSunTime
 * reads the next sunrise or sunset, in minutes after midnight, from the static sunriseSunsetModel.
 * It corrects that value for daylight saving through the repository's computeDstOffset and turns
 * it into a Calendar for today. updateTitle and updateTimeText write that time into the view.
 * onOffsetEdited parses an offset such as "+1.5 hr", shifts the time by it, writes the offset
 * text, and turns the time red when it clashes with the other time.
 */
package app.lighting.sunpicker;

import android.text.format.DateFormat;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.SunriseSunsetModel;
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager;
import com.selravik.tradfri.lighting.shared.model.DstDateTimeModel;

import app.analytics.Logger2;
import app.data3.GatewayRepository;
import app.layout.LightingUtils;
import app.sunrise.SunriseFragment;
import app.support.TextHelpers;
import app.util.AppUtils;

import java.util.Calendar;
import java.util.Date;

public final class SunriseSunsetPicker {

    /**
     * Shared by every picker. updateTimeText and onOffsetEdited do nothing while it is null, but
     * getSunTime, adjustForDst and updateTimeFields read it without a null check.
     */
    public static SunriseSunsetModel sunriseSunsetModel;

    public final String[] options;

    public final boolean isSunrise;

    /**
     * The canonical class name, used as the trace tag when adjustForDst falls back to the model's
     * own offset.
     */
    public final String className;

    /**
     * Used here only for computeDstOffset.
     */
    public final GatewayRepository locationProvider;

    public final SmartTaskManager settingsProvider;

    public final SunriseFragment view;

    public boolean is24HourFormat;

    public boolean isLocationDenied;

    public boolean hasLocationPermission;

    public SunriseSunsetPicker(SunriseFragment view, boolean isSunrise, GatewayRepository locationProvider, SmartTaskManager settingsProvider, String[] options) {
        this.className = SunriseSunsetPicker.class.getCanonicalName();
        this.view = view;
        this.isSunrise = isSunrise;
        this.locationProvider = locationProvider;
        this.settingsProvider = settingsProvider;
        this.options = options;
    }

    /**
     * Converts minutes after midnight into today's date at that hour and minute, for example 390
     * -> 06:30. Seconds and
     * milliseconds keep the current time's values.
     */
    public static Calendar minutesToCalendar(int minutes) {
        int hour = minutes / 60;
        int minute = minutes % 60;
        Date date = AppUtils.parseTimeAt(hour, minute);
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTime(date);
        Calendar result = Calendar.getInstance();
        result.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
        return result;
    }

    // Next sunrise or sunset time, corrected for daylight saving time
    public final Calendar getSunTime() {
        Calendar calendar = Calendar.getInstance();
        // Both times are read and adjusted even though only one is shown. They are minutes after
        // midnight, so 390 means 06:30.
        int sunrise = sunriseSunsetModel.getPresentValues().getNextSunriseTime();
        int sunset = sunriseSunsetModel.getPresentValues().getNextSunsetTime();
        sunrise = adjustForDst(sunrise, minutesToCalendar(sunrise));
        sunset = adjustForDst(sunset, minutesToCalendar(sunset));

        Date time;
        // For example, a sunset of 1230 for which adjustForDst returns 1290 (flag 2) parses to
        // 21:30.
        if (this.isSunrise) {
            time = AppUtils.parseTimeAt(sunrise / 60, sunrise % 60);
        } else {
            time = AppUtils.parseTimeAt(sunset / 60, sunset % 60);
        }

        calendar.setTime(time);
        return calendar;
    }

    /**
     * Returns offset, in minutes after midnight, shifted for daylight saving. A computeDstOffset
     * result of 1 leaves it unchanged, 2 adds an hour, and any other result adds the model's
     * dstOffset. For example, 390 with flag 2 gives 450, which is 07:30. Each call uses a new
     * DstDateTimeModel.
     */
    public final int adjustForDst(int offset, Calendar time) {
        DstDateTimeModel dstObj = new DstDateTimeModel();
        int dstFlag = this.locationProvider.computeDstOffset(offset, time, dstObj);
        if (dstFlag == 1) {
            return offset;
        } else if (dstFlag == 2) {
            return offset + 60;
        } else {
            sunriseSunsetModel.getPresentValues().getDstOffset();
            Logger2.logTrace(this.className);
            return offset + sunriseSunsetModel.getPresentValues().getDstOffset();
        }
    }

    /**
     * Sets the sunrise or sunset title first, then writes the time text in the given format.
     */
    public final void updateTitle(boolean is24Hour) {
        if (this.isSunrise) {
            this.view.updateSunriseTime(R.string.sunrise);
        } else {
            this.view.updateSunriseTime(R.string.sunset);
        }

        this.updateTimeText(is24Hour);
    }

    /**
     * Worked example: "+1.5 hr" becomes 1.5, times 60 gives 90 minutes, and the shown time moves
     * forward 90 minutes. The stored offset is "90" and the text reads "1.5 hr" plus the resource.
     * "-30 min" becomes -30, moves the time back 30 minutes, and reads "30 min" plus the resource.
     */
    public final void onOffsetEdited(String timeStr, boolean is24Hour) {
        if (sunriseSunsetModel != null) {
            Calendar timeCalendar = this.getSunTime();
            // Keeps digits, signs and the dot, then takes the first character as the sign. An
            // empty result therefore throws, and a value with no sign counts as positive.
            String timeValStr = timeStr.replaceAll("[^0-9-+.]", "").trim();
            char sign = timeValStr.charAt(0);
            timeValStr = timeValStr.replaceAll("[\\-\\+]", "");
            double timeVal = Float.parseFloat(timeValStr);
            // The rest of the string is the unit. Only "hr" multiplies by 60, and any other unit
            // is read as minutes.
            String timeUnit = timeStr.replaceAll("[0-9-+.]", "").trim();
            if (timeUnit.equalsIgnoreCase("hr")) {
                timeVal *= 60.0D;
            }

            // negate the offset for a leading minus sign
            if (sign == '-') {
                // Subtracting twice the value leaves its negative, so 30 becomes -30.
                timeVal -= timeVal + timeVal;
            }

            // Fractional minutes are cut toward zero before the calendar is shifted.
            int timeVal2 = (int) timeVal;
            timeCalendar.add(Calendar.MINUTE, timeVal2);
            this.updateTimeFields(is24Hour, timeCalendar);
            int timerName = LightingUtils.getSunOffsetStringRes(timeVal, this.isSunrise);
            // The stored offset is whole minutes as a string, such as "90" or "-30".
            timeStr = "" + timeVal2;
            SunriseFragment view = this.view;
            view.mOffsetValue = timeStr;
            // Offsets from -45 to 45 minutes stay in minutes. Beyond that they are shown in hours,
            // so 60 shows as 1 hr and 90 as 1.5 hr.
            if (!(timeVal > (double) 45.0F) && !(timeVal < (double) -45.0F)) {
                timeUnit = view.requireActivity().getResources().getString(R.string.minute);
            } else {
                timeVal /= (double) 60.0F;
                timeUnit = view.requireActivity().getResources().getString(R.string.hr);
            }

            TextView textView = view.binding.offsetText;
            TextHelpers.appendAndSetDescription(new StringBuilder(), view.timerName, "_OffSetSunriseTime", textView);

            // A zero offset shows only the resource text, with no number.
            if (view.mOffsetValue.equalsIgnoreCase("0")) {
                view.binding.offsetText.setText(view.requireContext().getString(timerName));
            } else if (timeVal == (double) ((long) timeVal)) {
                view.binding.offsetText.setText(String.format("%d %s %s", ((long) Math.abs(timeVal)), timeUnit, view.requireContext().getString(timerName)));
            } else {
                view.binding.offsetText.setText(Math.abs(timeVal) + " " + timeUnit + " " + view.requireContext().getString(timerName));
            }

            // valueEqualsSaved is true when the offset is unchanged from the saved one.
            // isEqualTime compares the shown time with the other time's text.
            boolean valueEqualsSaved = view.mSavedOffset.equalsIgnoreCase(view.mOffsetValue);
            SunriseSunsetPicker presenter = view.presenter;
            boolean isEqualTime = LightingUtils.isSameTimeOfDay(view.requireContext(), DateFormat.is24HourFormat(view.requireContext()), view.binding.timeText.getText().toString(), view.mOtherTimeText, null);
            DateFormat.is24HourFormat(view.requireContext());
            view.binding.timeText.getText().toString();
            String otherTime = view.mOtherTimeText;
            boolean timerOrderReverse = view.mTimerOrderReverse;
            SunriseFragment view1 = presenter.view;
            // A clash with a non-empty other time takes priority: the time turns red and an error
            // message replaces the offset text. Reversed order with an unchanged offset only turns
            // the time red, and any other case uses the normal color.
            if (!otherTime.equalsIgnoreCase("") && isEqualTime) {
                view1.binding.timeText.setTextColor(view1.requireContext().getColor(R.color.color_error));
                view1.binding.offsetText.setContentDescription("same_start_stop_time_text");
                view1.binding.offsetText.setText(R.string.start_and_stop_time_cannot_be);
            } else if (timerOrderReverse && valueEqualsSaved) {
                view1.binding.timeText.setTextColor(view1.requireContext().getColor(R.color.color_error));
            } else {
                view1.binding.timeText.setTextColor(view1.requireContext().getColor(R.color.color_text_CTA));
            }
        }

    }

    /**
     * Writes the time fields, then the view's time text. 24-hour mode uses HH:mm; otherwise it
     * uses a 12-hour clock with AM or PM, where 0 becomes 12 AM, 12 becomes 12 PM and 13 becomes
     * 01 PM.
     */
    public final void updateTimeText(boolean is24Hour) {
        if (sunriseSunsetModel != null) {
            Calendar timeCalendar = this.getSunTime();
            this.updateTimeFields(is24Hour, timeCalendar);
            int hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = timeCalendar.get(Calendar.MINUTE);
            String time;
            if (is24Hour) {
                time = String.format("%02d:%02d", hour, minute);
                this.view.setTimeText(time);
            } else {
                boolean isPm = hour >= 12;
                if (hour != 12 && hour != 0) {
                    hour %= 12;
                } else {
                    hour = 12;
                }

                String amPm;
                if (isPm) {
                    amPm = "PM";
                } else {
                    amPm = "AM";
                }

                time = String.format("%02d:%02d %s", hour, minute, amPm);
                this.view.setTimeText(time);
            }
        }

    }

    /**
     * Writes the time into binding.timeText. When the device is not in 24-hour mode, the string
     * goes through localizeAmPm whatever is24Hour says. In both branches view.selectedIndex takes
     * the model's dstOffset.
     */
    public final void updateTimeFields(boolean is24Hour, Calendar timeCalendar) {
        int hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = timeCalendar.get(Calendar.MINUTE);
        String timeText;
        if (is24Hour) {
            timeText = String.format("%02d:%02d", hour, minute);
            int dstOffset = sunriseSunsetModel.getPresentValues().getDstOffset();
            String amPmText;
            if (!DateFormat.is24HourFormat(this.view.requireContext())) {
                amPmText = LightingUtils.localizeAmPm(this.view.requireContext(), timeText);
                this.view.binding.timeText.setText(amPmText);
            } else {
                this.view.binding.timeText.setText(timeText);
            }

            this.view.selectedIndex = dstOffset;
        } else {
            boolean isPm = hour >= 12;
            if (hour != 12 && hour != 0) {
                hour %= 12;
            } else {
                hour = 12;
            }

            String amPm;
            if (isPm) {
                amPm = "PM";
            } else {
                amPm = "AM";
            }

            timeText = String.format("%02d:%02d %s", hour, minute, amPm);
            int dstOffset = sunriseSunsetModel.getPresentValues().getDstOffset();
            String amPmText;
            if (!DateFormat.is24HourFormat(this.view.requireContext())) {
                amPmText = LightingUtils.localizeAmPm(this.view.requireContext(), timeText);
                this.view.binding.timeText.setText(amPmText);
            } else {
                this.view.binding.timeText.setText(timeText);
            }

            this.view.selectedIndex = dstOffset;
        }

    }
}
