/*
 * A page of the time-setting sheet where the user picks a clock time on a TimePicker. Its
 * arguments carry the current and other time texts, the selected tab, the timer name and an order
 * flag. initializeTime matches the current time text to the device's 12- or 24-hour setting and
 * loads it into the picker. Picker changes go through TimeChangedListener to the presenter's
 * deliverTime. onTimeSelected shows a chosen time and marks it in the error colour when it clashes
 * with the other time. The done button hands the shown text to the parent TimeSettingSheet through
 * confirmTime.
 */
package app.sunrise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.databinding.DataBindingUtil;

import com.selravik.tradfri.lighting.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.ui.binding.TimePickerBinding;

import app.install.callbacks.ResultCallbackAdapter;

import app.filter2.ActionBarFragment;

import app.layout.LightingUtils;

import app.analytics.Logger2;

public class CustomTimeFragment extends ActionBarFragment implements View.OnClickListener {
    public TimePickerBinding binding;
    public String currentTimeText;
    public String customTime;
    public String otherTimeText;
    public ResultCallbackAdapter presenter;
    public boolean reverseOrder;
    public int selectedTab;
    public String timerName;

    @Override
    public final void onClick(View view) {
        // The parent fragment must be a TimeSettingSheet; 1003 goes through confirmTime into the
        // TAB_TYPE entry of the emitted bundle, with offset 0 and empty extra text.
        if (view.getId() == R.id.btn_done) {
            ((TimeSettingSheet) getParentFragment()).confirmTime(this.binding.timeText.getText().toString(), 1003, 0, "");
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isEnabled) {
        super.setUserVisibleHint(isEnabled);
        // setUserVisibleHint can arrive before the view exists; reloading only when resumed
        // guarantees binding is set.
        if (isResumed()) {
            initializeTime();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Keeps the user's pick across recreation; onCreateView reads it back and initializeTime
        // then prefers it over the argument time.
        outState.putString("CUSTOM_TIME", customTime);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (TimePickerBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_custom, container, false);
        if (savedInstanceState != null) {
            customTime = savedInstanceState.getString("CUSTOM_TIME");
        }
        binding.btnDone.setOnClickListener(this);
        // timerName prefixes the content descriptions below; a timer named kitchen gives
        // kitchen_scheduleTimerTime, and a missing name gives the prefix null, since StringBuilder
        // appends a null String as that text.
        if (getArguments() != null && getArguments().getString("TIMER_NAME") != null) {
            timerName = getArguments().getString("TIMER_NAME");
        }
        TextView tvTime = binding.timeText;
        StringBuilder key = new StringBuilder();
        key.append(timerName);
        key.append("_scheduleTimerTime");
        String key2 = key.toString();
        tvTime.setContentDescription(key2);

        TimePicker picker = binding.timePicker;
        StringBuilder key1 = new StringBuilder();
        key1.append(timerName);
        key1.append("_scheduleTimerTimePicker");
        String key2_2 = key1.toString();
        picker.setContentDescription(key2_2);

        // onTimeSelected casts the presenter's delegate back to CustomTimeFragment, so it must be
        // this fragment.
        ResultCallbackAdapter presenterCallback = new ResultCallbackAdapter();
        presenterCallback.delegate = this;
        presenter = presenterCallback;

        if (getArguments() != null && getArguments().getString("CURRENT_TIME_TEXT") != null) {
            currentTimeText = getArguments().getString("CURRENT_TIME_TEXT");
        }

        // currentTimeText is still null here unless the CURRENT_TIME_TEXT argument exists.
        presenter.deliverTime(
                binding.timePicker,
                android.text.format.DateFormat.is24HourFormat(getActivity()),
                currentTimeText
        );

        TimeChangedListener timeListener = new TimeChangedListener(this);
        binding.timePicker.setOnTimeChangedListener(timeListener);

        return binding.getRoot();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // initializeTime runs first, so selectedTab and currentTimeText reflect the arguments
        // before deliverTime uses them.
        initializeTime();

        ResultCallbackAdapter cb = presenter;
        if (cb != null) {
            TimePicker tp = binding.timePicker;
            boolean is24Hour = android.text.format.DateFormat.is24HourFormat(getActivity());
            String customTimeText;
            // Only the first tab passes the current time text; every other tab passes an empty
            // string.
            if (selectedTab == 0) {
                customTimeText = currentTimeText;
            } else {
                customTimeText = "";
            }
            cb.deliverTime(tp, is24Hour, customTimeText);
        }
    }

    public final void setTimeTextStyle(int color, int visibility) {
        // color is a colour resource id resolved through host; visibility applies to the error
        // text only, while the colour goes on the time text.
        int colorValue = host.getColor(color);

        TextView cmpTextView = binding.timeText;
        cmpTextView.setTextColor(colorValue);
        binding.errorText.setVisibility(visibility);
    }

    public final void initializeTime() {
        DateFormat originalFormat;
        Calendar instance = Calendar.getInstance();

        // The picker mode and the parsing pattern both follow the device setting, so a time reads
        // as 18:30 in 24-hour mode and as 06:30 PM in 12-hour mode.
        if (android.text.format.DateFormat.is24HourFormat(getActivity())) {
            binding.timePicker.setIs24HourView(Boolean.TRUE);
            originalFormat = new SimpleDateFormat("HH:mm");
        } else {
            binding.timePicker.setIs24HourView(Boolean.FALSE);
            originalFormat = new SimpleDateFormat("hh:mm aa");
        }

        // Without a current time argument, the picker simply shows the present time.
        if (getArguments() == null || getArguments().getString("CURRENT_TIME_TEXT") == null) {
            applyTimeToPicker(instance);
            return;
        }

        // A time saved from an earlier pick takes precedence over the argument.
        if (customTime != null) {
            currentTimeText = customTime;
        } else {
            currentTimeText = getArguments().getString("CURRENT_TIME_TEXT");
        }
        selectedTab = getArguments().getInt("SELECTED_TAB");
        otherTimeText = getArguments().getString("OTHER_TIME_TEXT");
        timerName = getArguments().getString("TIMER_NAME");
        reverseOrder = getArguments().getBoolean("TIMER_ORDER_REVERSE", false);

        if (android.text.format.DateFormat.is24HourFormat(host)) {
            // A space is taken as the sign of an AM/PM suffix; for example, 06:30 PM becomes 18:30
            // below.
            if (currentTimeText.contains(" ")) {
                // Convert a 12-hour time to 24-hour form; empty if it can't be parsed.
                String amPmTime = currentTimeText;
                DateFormat amPmFormat = new SimpleDateFormat("hh:mm aa");
                DateFormat hourFormat = new SimpleDateFormat("HH:mm");
                String converted = "";
                try {
                    Date parsed = amPmFormat.parse(amPmTime);
                    if (parsed != null) {
                        converted = hourFormat.format(parsed);
                    }
                } catch (ParseException e) {
                    Logger2.logWarning("p5.c");
                }
                // An empty result then fails the first-tab parse below, which logs the error and
                // leaves the picker as it was.
                currentTimeText = converted;
            }
        } else if (!currentTimeText.contains(" ")) {
            currentTimeText = LightingUtils.normalizeTime(host, currentTimeText);
        }

        // Only the first tab loads the parsed text; other tabs keep the present time.
        if (selectedTab == 0) {
            try {
                // The parsed date carries only hour and minute, which is all that
                // applyTimeToPicker reads.
                Date date = originalFormat.parse(currentTimeText);
                instance.setTime(date);
                applyTimeToPicker(instance);
            } catch (ParseException e) {
                Logger2.logError("initializeData", e.getMessage());
            }
        } else {
            applyTimeToPicker(instance);
        }
    }

    /**
     * Reads HOUR_OF_DAY, so the picker always receives 0–23 whatever its display mode; 6:30 PM
     * sets 18 and 30.
     */
    public final void applyTimeToPicker(Calendar value) {
        // Update time fields
        binding.timePicker.setCurrentHour(value.get(Calendar.HOUR_OF_DAY));
        binding.timePicker.setCurrentMinute(value.get(Calendar.MINUTE));
    }

    public final void onTimeSelected(String str) {
        // The AM/PM marker is localised only when the device uses 12-hour time.
        if (!android.text.format.DateFormat.is24HourFormat(host)) {
            str = LightingUtils.localizeAmPm(host, str);
        }
        // Stored so that it survives onSaveInstanceState and wins in the next initializeTime.
        customTime = str;
        binding.timeText.setText(customTime);

        ResultCallbackAdapter callback = presenter;
        TextView tvDummy = binding.timeText;
        String inputFromUser = tvDummy.getText().toString();
        String formatForAlarm = otherTimeText;
        String currentTimeFixed = currentTimeText;
        boolean reverse = reverseOrder;
        CustomTimeFragment fragment = (CustomTimeFragment) callback.delegate;
        // Equal start and stop times are compared ignoring case; for example, 07:00 for both shows
        // the error message.
        if (inputFromUser.equalsIgnoreCase(formatForAlarm)) {
            fragment.setTimeTextStyle(R.color.color_error, View.VISIBLE);
            fragment.binding.errorText.setText(R.string.start_and_stop_time_cannot_be);
        } else if (reverse && currentTimeFixed.equalsIgnoreCase(inputFromUser)) {
            fragment.setTimeTextStyle(R.color.color_error, View.GONE);
        } else {
            fragment.setTimeTextStyle(R.color.color_text_primary, View.GONE);
        }
    }
}
