/*
 * Runs one of the data-consent screen's actions, picked by the arity given at construction; the
 * argument's type depends on the branch. Branches set the adapter's selected consents, open a
 * legal web view or an external URL, send navigation events to the host, log analytics, or set the
 * visibility of the back button or loading view.
 */
package app.gateway2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.analytics.AnalyticsLogger
import app.analytics.Logger2
import app.viewmodel.ConsentState

/**
 * Lambda/listener extracted from DataConsentFragment.
 */
class DataConsentUiHandler(private val fragment: DataConsentFragment, private val arity: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (arity) {
            0 -> {
                // A null array leaves the adapter's current selection unchanged.
                val states = p1 as IntArray?
                if (states != null) {
                    fragment.adapter.selectedConsents = states
                }
            }
            1 -> {
                val pair = p1 as Pair<*, *>
                val bundle = Bundle()
                bundle.putString("LOAD_URL", pair.first as String)
                bundle.putString("TITLE", pair.second as String)
                fragment.host.handleEvent(bundle, "SHOW_LEGAL_WEBVIEW")
            }
            2 -> {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(p1 as String?)))
            }
            3 -> {
                fragment.host.handleEvent(null, "CONSENT_AGREED_OR_NOT")
            }
            4 -> {
                val bundle = Bundle()
                fragment.host.handleEvent(bundle, "CHANGES_SAVED_FRAGMENT")
            }
            5 -> {
                val errorCode = p1 as Int
                // Only error 1159 also writes a debug entry and flushes the log; every error code
                // is logged as a screen event.
                if (errorCode == 1159) {
                    Logger2.logDebug("og.l")
                    Logger2.flush()
                }
                AnalyticsLogger.getInstance(fragment.context).logScreenEvent(errorCode, null, "og.l")
            }
            6 -> {
                fragment.leftNavButton.setVisibility(p1 as Int)
            }
            7 -> {
                val state = p1 as ConsentState
                // Logs event code 1294 with the state's origin and consent value as subtypes.
                AnalyticsLogger.getInstance(fragment.host).logEventSubTypeCodes(1294, state.origin, state.consentValue)
            }
            else -> {
                // Any arity above 7 lands here; the fragment uses 8 (stepSubtitle) for this
                // branch.
                fragment.binding.loadingView.setVisibility(p1 as Int)
            }
        }
    }
}
