package app.filter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The inspection result screens' answer to the gateway's snooze ("action.snooze.filter", sent when
 * the POST to /15011/9132 returns): on success the reminder-extended dialog with the months gained
 * (kind 27 InspectFilterResultFragment, 28 InspectFilterSelectionFragment).
 */
class FilterSnoozeReceiver(private val target: Any, private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.getBooleanExtra("IS_SUCCESS", false) != true) {
            return
        }
        when (kind) {
            27 -> (target as InspectFilterResultFragment).createViewModel().loadMonthOptions()
            else -> (target as InspectFilterSelectionFragment).createViewModel().loadMonthOptions()
        }
    }
}

/** Logs the inspection screen's link errors (its stepLabel). */
object GatewayBroadcastReceiver : (Any?) -> Unit {
    override fun invoke(message: Any?) {
        app.analytics.Logger2.logDebug(message)
    }
}
