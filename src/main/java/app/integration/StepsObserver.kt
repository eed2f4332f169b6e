/*
 * Dispatches one observed value to a fixed action on RemoveResetIntegrationFragment, picked by the
 * index given at construction. The value is cast to whatever type that index expects, and a wrong
 * type throws ClassCastException. Any unmatched index sets the button's content description to the
 * resolved string plus "_btn", for example "Done" becomes "Done_btn".
 */
package app.integration

import app.analytics.AnalyticsLogger
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.Listener
import com.selravik.tradfri.lighting.shared.model.LogModel
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager

// Observer callbacks of RemoveResetIntegrationFragment, chosen by index
class StepsObserver(val fragment: RemoveResetIntegrationFragment, val index: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (index) {
            // Signs out through the Amazon AuthorizationManager. Both callbacks are empty, so
            // success and failure are treated alike.
            0 -> AuthorizationManager.signOut(fragment.activityContext(), object : Listener<Void, AuthError> {
                override fun onSuccess(result: Void?) {}
                override fun onError(error: AuthError) {}
            })
            1 -> fragment.binding.subtitleText.setText(it as Int)
            2 -> fragment.binding.titleText.setText(it as Int)
            3 -> {
                // Expects a Pair of numeric string resource ids and shows both strings separated
                // by a blank line, for example "A" and "B" become "A\n\nB".
                val pair = it as Pair<*, *>
                fragment.binding.titleText.setText(fragment.resources.getString((pair.first as Number).toInt()) + "\n\n" + fragment.resources.getString((pair.second as Number).toInt()))
            }
            4 -> fragment.hostActivity.navigateTo(0, SmartAssistantFragment::class.java.canonicalName)
            5 -> fragment.hostActivity.navigateBack()
            // Cancels every pending callback on the fragment's timeout handler, not just one.
            6 -> fragment.timeoutHandler.removeCallbacksAndMessages(null)
            7 -> {
                // Expects a Triple of event, type and subtype codes; unlike logEvent, the record
                // is sent with no response payload.
                val (eventCode, eventTypeCode, eventSubTypeCode) = it as Triple<Int, Int, Int>
                val logModel = LogModel(fragment.hostActivity)
                logModel.setEventCode(eventCode)
                logModel.setEventTypeCode(eventTypeCode)
                logModel.setEventSubTypeCode(eventSubTypeCode)
                AnalyticsLogger.getInstance(fragment.hostActivity).sendLog(logModel)
            }
            else -> fragment.binding.button!!.setContentDescription(fragment.resources.getString(it as Int) + "_btn")
        }
    }

}
