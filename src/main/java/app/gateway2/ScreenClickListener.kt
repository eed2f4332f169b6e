/*
 * Handles clicks for a GatewayFoundFragment, choosing the action by the index given at
 * construction. Index 0 replays the Lottie and image spin animations, and 1 forwards a back-key
 * event to the host. Any other index logs analytics event 1273 with type 3, then asks the host for
 * the gateway explanation screen.
 */
package app.gateway2

import android.view.View
import app.analytics.AnalyticsLogger
import app.layout.LocaleUtility
import com.selravik.tradfri.lighting.shared.model.LogModel

class ScreenClickListener(
    val scope: GatewayFoundFragment,
    val index: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                scope.mBinding.lottieView.playAnimation()
                scope.mBinding.imageView.startAnimation(LocaleUtility.createSpinAnimation())
            }
            1 -> {
                scope.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
            }
            else -> {
                val model = LogModel(scope.host)
                model.setEventCode(1273)
                model.setEventTypeCode(3)
                AnalyticsLogger.getInstance(scope.host).sendLog(model)
                scope.host.handleEvent(null, "WHAT_IS_GATEWAY_FRAGMENT")
            }
        }
    }
}
