/*
 * Runs one of two button actions on the gateway-found screen, chosen by phase. Both first log
 * analytics event 1273, with type 1 for phase 0 and type 2 otherwise, and subtype 1 when the
 * DO_NOT_SHOW_FOR_GW2 preference is set. Phase 0 then hands off to another app. Any other phase
 * picks a navigation event from the discovery state and passes it to the host's handleEvent.
 */
package app.gateway2

import android.content.Intent
import android.net.Uri
import app.analytics.AnalyticsLogger
import app.state2.ToggleState
import app.util.AppUtils
import com.selravik.tradfri.lighting.shared.manager.GatewayDiscovery
import com.selravik.tradfri.lighting.shared.model.LogModel
import kotlin.jvm.internal.Lambda

class GatewaySetupAction(private val host: GatewayFoundFragment, private val phase: Int) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (phase) {
            0 -> {
                val model = LogModel(host.host)
                model.setEventCode(1273)
                model.setEventTypeCode(1)
                val skip = host.settingsManager.getBooleanPref("DO_NOT_SHOW_FOR_GW2")
                model.setEventSubTypeCode(if (skip) 1 else 0)
                AnalyticsLogger.getInstance(host.host).sendLog(model)

                // Open the installed app, or its store page when missing
                val launch = host.host.let {
                    val ctx = it
                    val manager = ctx.packageManager
                    val pkg = "com.selravik.inter.homesmart.system2"
                    var intent = manager.getLaunchIntentForPackage(pkg);
                    if (null == intent) {
                        val nt = Intent(Intent.ACTION_VIEW);

                        nt.data = Uri.parse((((("market://details?id=") + (pkg)))));
                        intent = nt;
                    }
                    intent
                }
                // The flag is added to whichever intent was chosen, the launch intent or the store
                // intent.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                host.host.startActivity(launch)
            }

            else -> {
                val m = LogModel(host.host)
                m.setEventCode(1273)
                m.setEventTypeCode(2)
                m.setEventSubTypeCode(if (host.settingsManager.getBooleanPref("DO_NOT_SHOW_FOR_GW2")) 1 else 0)
                AnalyticsLogger.getInstance(host.host).sendLog(m)

                // The checks run in order: a stored network identity wins over an already
                // discovered gateway, and a new discovery starts only when neither holds.
                val label = if (AppUtils.hasNetworkIdentity(host.settingsManager)) {
                    ToggleState.getInstance().isError = true
                    host.cacheManager.prepareDiscovery()
                    "DISCOVER_GATEWAY_AND_CONNECT"
                } else {
                    if (host.cacheManager.hasDiscoveredGateway(null)) {
                        "GATEWAY_FINDING_COMPLETED"
                    }
                    else {
                        host.cacheManager.startDiscovery(GatewayDiscovery(host.host.applicationContext))
                        "GATEWAY_FINDING_STARTED"
                    }
                }
                host.host.handleEvent(null, label)
            }
        }
    }
}
