/*
 * One adapter used in two ways, depending on what delegate holds: as an authorization listener
 * when it is a SmartAssistantFragment, and as a time source when it is a CustomTimeFragment.
 * Authorization outcomes are wrapped in PasscodeTaskRunnable with type 5 for success and 4 for
 * error and posted to the UI thread. deliverTime builds a zero-padded 24-hour string, or a 12-hour
 * one with the suffix that followed the minutes, and passes it to onTimeSelected.
 */
package app.install.callbacks

import android.widget.TimePicker
import app.layout.LightingUtils
import app.integration.PasscodeTaskRunnable
import app.integration.SmartAssistantFragment
import app.sunrise.CustomTimeFragment
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.Listener
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import java.util.Locale

class ResultCallbackAdapter(@JvmField var delegate: Any?) : Listener<AuthorizeResult, AuthError> {

    /**
     * Leaves delegate null; it must be assigned before any callback runs, since every method casts
     * it to a non-null fragment type.
     */
    constructor() : this(null)

    // The assistant's token: handled on the UI thread; with no host activity the result is dropped.
    override fun onSuccess(result: AuthorizeResult) {
        val component = delegate as SmartAssistantFragment
        component.hostActivity?.runOnUiThread(PasscodeTaskRunnable(type = 5, first = result, second = component))
    }

    /**
     * Same route as onSuccess, but with type 4 and the fragment passed first and the error second.
     */
    override fun onError(error: AuthError) {
        val component = delegate as SmartAssistantFragment
        component.hostActivity?.runOnUiThread(PasscodeTaskRunnable(type = 4, first = component, second = error))
    }

    /**
     * A non-empty s overrides the picker and must read "h:mm", or "h:mm X" in 12-hour mode with
     * one space before the suffix; otherwise the picker's 0 to 23 hour is used.
     */
    fun deliverTime(timePicker: TimePicker, time24Hours: Boolean, s: String?) {

        val fragment = delegate as CustomTimeFragment

        val time: String
        var hour: Int
        var min: Int
        var timeFormat = ""

        if (s != null && !s.isEmpty()) {
            // Example: "7:05 PM" splits into "7" and "05 PM", then "05" and "PM", giving hour 7,
            // min 5 and suffix "PM", later formatted as "07:05 PM".
            val amPmTimeArray = s.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            val minArray = amPmTimeArray[1].split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            hour = Integer.parseInt(amPmTimeArray[0])
            min = Integer.parseInt(minArray[0])
            if (!time24Hours) {
                timeFormat = minArray[1]
            }
        } else {
            hour = timePicker.hour
            min = timePicker.minute
            // The picker's hour is 24-hour, so in 12-hour mode it is reformatted and parsed back
            // to get the 12-hour hour and its suffix.
            if (!time24Hours) {
                val amPmTimeArray =
                    LightingUtils.formatTime12(hour, min).split(":".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val minArray = amPmTimeArray[1].split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                hour = Integer.parseInt(amPmTimeArray[0])
                min = Integer.parseInt(minArray[0])
                timeFormat = minArray[1]
            }
        }
        if (time24Hours) {
            // %02d pads each part to two digits, so 9 and 5 give "09:05".
            time =
                String.format(Locale.getDefault(), "%02d:%02d", hour, min)
        } else {
            time = String.format(
                Locale.getDefault(),
                "%02d:%02d %s",
                hour,
                min,
                timeFormat
            )
        }
        fragment.onTimeSelected(time)
    }
}
