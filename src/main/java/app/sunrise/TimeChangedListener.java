/*
 * Relays every TimePicker change in a CustomTimeFragment to that fragment's presenter. It calls
 * deliverTime with the picker itself, the activity's current 24-hour setting and an empty time
 * text. The hour and minute arguments are not used.
 */
package app.sunrise;

import android.text.format.DateFormat;
import android.widget.TimePicker;

import app.install.callbacks.ResultCallbackAdapter;

public final class TimeChangedListener implements TimePicker.OnTimeChangedListener {
    public final CustomTimeFragment filterFragment;

    public TimeChangedListener(CustomTimeFragment customTimeFragment) {
        this.filterFragment = customTimeFragment;
    }

    @Override
    public final void onTimeChanged(TimePicker timePicker, int hour, int min) {
        CustomTimeFragment customTimeFragment = this.filterFragment;
        // presenter is assigned in onCreateView before this listener is registered, so it is set
        // by the time changes arrive.
        ResultCallbackAdapter resultCallback = customTimeFragment.presenter;
        boolean is24Hour = DateFormat.is24HourFormat(customTimeFragment.getActivity());
        resultCallback.deliverTime(timePicker, is24Hour, "");
    }
}
