package app.scene.ui

import app.analytics.Logger2
import app.gateway.BaseGatewayActivity
import com.selravik.tradfri.lighting.shared.manager.AppDataManager

// Library and app members under the short names the shared click handler calls.

/** The gateway's details (its name among them), which the app's gateway data hold. */
internal fun AppDataManager.gateway(): com.selravik.tradfri.lighting.ipso.GatewayDetails =
    (context as com.selravik.tradfri.lighting.common.LSApplication).gatewayRepository.gatewayDetails

/** The settings screen's binding; its version line is where the gateway's name alternates. */
internal val app.cookies.SettingsFragment.binding29: app.ui.binding.SettingsBinding get() = binding
internal val app.ui.binding.SettingsBinding.nameView get() = subtitleView


internal val Pair<*, *>.value get() = second

internal val Logger2.minLevel: Int get() = level

/** Opens the screen for the event, as the host does for its screens' events. */
internal fun BaseGatewayActivity.navigate(data: android.os.Bundle?, event: String) = handleEvent(data, event)

internal fun app.analytics.AnalyticsLogger.logEvent(event: Int, analyticsId: String?) = logScreenEvent(event, analyticsId, null)

/** The id the app's analytics go under. */
internal fun AppDataManager.analyticsId(): String? = gatewayInfo.uuid
