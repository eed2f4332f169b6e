/*
 * Turns each consent view model event into a host event, an analytics call or a view update,
 * depending on the kind fixed at construction. Kinds 0 to 3 ignore the value. Kind 4 casts it to a
 * Pair, kind 5 to an Int, and any other kind to a TempLogEvent, so each stream must emit that
 * type.
 */
package app.cookies

import android.os.Bundle
import app.analytics.AnalyticsLogger
import app.layout.LightingUtils
import app.model2.TempLogEvent

// Handles the consent status view model's events; kind selects the event
class CookieEventHandler(val fragment: CookieConsentStatusFragment, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when(kind) {
            0 -> {
                // Cookie policy
                val bundle = Bundle()
                bundle.putString(
                    "FragmentType",
                    "COOKIE_POLICY_FRAGMENT"
                )
                fragment.host.handleEvent(
                    bundle,
                    "TERMS_CONDITIONS_EVENT"
                )
            }
            // Logs the analytics codes before routing, then opens the changes-saved screen with an
            // empty bundle.
            1 -> {
                val analytics = AnalyticsLogger.getInstance(fragment.host)
                analytics.logEventSubTypeCodes(
                    1294,
                    2,
                    3
                )
                val bundle2 = Bundle()
                fragment.host.handleEvent(bundle2, "CHANGES_SAVED_FRAGMENT")
            }
            2 -> {
                // A null bundle is passed, so the host receives only the event name.
                fragment.host.handleEvent(null, "CONSENT_AGREED_OR_NOT")
            }
            3 -> {
                // Show the consent screen
                val bundle3 = Bundle()
                bundle3.putInt("CALLING_TO", 1)
                fragment.host.handleEvent(
                    bundle3,
                    "SHOW_COOKIES_CONSENT_SCREEN"
                )
            }
            4 -> {
                // Text resource with an inline drawable
                val settingPair = value as Pair<*, *>
                // first is a string resource id and second a drawable resource id, matching the
                // pairs CookieConsentStatusFragment puts into settingsHint.
                val string = fragment.getString(settingPair.first as Int)
                fragment.binding.changeSettingsText.setText(
                    LightingUtils.formatWithIcon(
                        string,
                        LightingUtils.getDrawableCompat(fragment.requireContext(), settingPair.second as Int)
                    )
                )
            }
            5 -> {
                // The value is a View visibility constant: 0 (VISIBLE) or 8 (GONE) from the
                // fragment.
                fragment.leftNavButton.visibility = value as Int
            }
            else -> {
                // Reached by kind 6 and by any kind above 5.
                val tempLogEvent = value as TempLogEvent
                AnalyticsLogger.getInstance(fragment.host)
                    .logEventCodes(tempLogEvent.eventCode, tempLogEvent.eventTypeCode)
            }
        }
    }
}
