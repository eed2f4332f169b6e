package app.pairing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.filter.InspectFilterResultFragment
import app.filter.InspectFilterSelectionFragment

/**
 * The local-broadcast receivers the screens build as ActionBroadcastReceiver(screen, kind): 2 for the
 * speaker list, 27 and 28 for the filter reminder's two screens.
 */
class ActionBroadcastReceiver(val target: Any, val kind: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            2 -> {
                // A finished removal or speaker search ends its spinner (and its time-out); every
                // change of the gateway's devices or of the speaker groups rebuilds the list.
                val fragment = target as ManageSyladexFragment
                when (intent.action) {
                    "action.accessory.removed" -> if (fragment.removingSoundController) {
                        fragment.dismissSpinner()
                        fragment.removingSoundController = false
                    }
                    "action.update.gateway.detail.status" -> if (fragment.removingIntegration && fragment.cacheManager?.isDirty == false) {
                        fragment.dismissSpinner()
                        fragment.removingIntegration = false
                    }
                    "action.syladex.groups.data" -> if (fragment.findingSyladex) {
                        fragment.dismissSpinner()
                        fragment.findingSyladex = false
                    }
                }
                fragment.refreshList()
            }
            // The gateway took the filter reminder's snooze: the screen shows how long it was extended.
            27 -> if (intent.getBooleanExtra("IS_SUCCESS", false)) (target as InspectFilterResultFragment).createViewModel().loadMonthOptions()
            28 -> if (intent.getBooleanExtra("IS_SUCCESS", false)) (target as InspectFilterSelectionFragment).createViewModel().loadMonthOptions()
        }
    }
}
