/*
 * Handles the two clickable parts of a FilterDrawerFragment, chosen by index, and both paths close
 * the drawer when done.
 */
package app.filter2

import app.analytics.AnalyticsLogger
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.util.AppUtils
import app.state2.ToggleState as AssistantConstants
import app.layout.LightingUtils

class FilterClickListener(
    val fragment: FilterDrawerFragment,
    val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> {
                val bundle = Bundle()
                val k = fragment
                // The accessory is looked up by the fragment's instanceId and passed to the host
                // activity along with the intro-screen event.
                bundle.putSerializable("SELECTED_HSACCESSORY", k.appController.getAccessoryById(k.instanceId))
                val activity = k.hostActivity
                activity.handleEvent(bundle, "GENERIC_FILTER_INTRO_SCREEN")
                k.dismiss()
            }
            else -> {
                val k = fragment
                val activity = k.hostActivity
                AnalyticsLogger.getInstance(activity).logTypedEvent(1265, 1)
                val url = AssistantConstants.getInstance().title
                // With a null or empty title nothing is opened, but the event is still logged and
                // the drawer is still dismissed.
                if (!AppUtils.isNullOrEmpty(url)) {
                    val uri: Uri = LightingUtils.parseUri(url)
                    LightingUtils.openUri(k.hostActivity, uri)
                }
                k.dismiss()
            }
        }
    }
}
