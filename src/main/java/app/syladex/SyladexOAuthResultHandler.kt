/*
 * One-argument callback that handles Syladex OAuth results on the host fragment, with both the
 * branch and the expected argument type fixed by an integer code. Codes 0 to 3 expect a Void
 * payload, code 4 a URL string, and any other code an integration status that is only logged. Code
 * 0 shows the loading dialog and schedules a fallback on host.handler. Code 1 clears every pending
 * callback on that handler, which cancels the fallback, and then refreshes the groups.
 */
package app.syladex

import android.view.View
import android.widget.Toast
import app.analytics.AnalyticsLogger
import app.analytics.FragmentNavigator
import app.analytics.Logger2
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager
import com.selravik.tradfri.lighting.shared.syladex.SyladexOAuthIntegrationStatus
import com.selravik.tradfri.lighting.shared.syladex.SyladexOAuthViewType
import com.selravik.tradfri.lighting.shared.syladex.logEventsForSyladexOAuthIntegration
import kotlin.jvm.internal.Lambda

class SyladexOAuthResultHandler(
    private val host: SyladexOAuthFragment,
    private val action: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(it: Any?) {
        when (action) {
            1 -> {
                // Passing a null token removes all callbacks and messages, so the timeout posted
                // by code 0 is cancelled before the groups are refreshed.
                it as Void?
                host.handler.removeCallbacksAndMessages(null)
                val groupManager: SyladexGroupManager =
                    FragmentNavigator.getAppComponent(host.requireContext()) as SyladexGroupManager
                groupManager.refreshGroups(true)
            }

            2 -> {
                it as Void?
                host.dismissLoadingDialog()
                // Token-generation and session-expiry screens leave the OAuth flow and show a
                // failure toast; every other screen switches to the guide error info screen
                // instead.
                if (host.screenType == SyladexOAuthViewType.ONLY_SYLADEX_LOGIN_WEB_VIEW_GENERATE_TOKEN
                    || host.screenType == SyladexOAuthViewType.ONLY_SYLADEX_LOGIN_WEB_VIEW_SESSION_EXPIRE
                ) {
                    host.fragmentListener.onFragmentEvent(null, "EXIT_SYLADEX_OAUTH_LOGIN")
                    Toast.makeText(host.requireContext(), R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show()
                } else {
                    host.createViewModel().setScreenType(SyladexOAuthViewType.GUIDE_ERROR_INFO)
                }
            }

            3 -> {
                it as Void?
                host.run {
                    dismissSpinnerDialog()

                    AnalyticsLogger.getInstance(context)
                        .logScreenEvent(1157, null, className)
                    setDeleteIconVisibility(View.GONE)

                    // The two events go out in this order: leave the OAuth login first, then show
                    // the home screen.
                    fragmentListener.onFragmentEvent(null, "EXIT_SYLADEX_OAUTH_LOGIN")
                    fragmentListener.onFragmentEvent(null, "SHOW_HOME_SCREEN")
                }
            }

            4 -> {
                val url = it as String

                // A blank URL does nothing. Any other URL broadcasts the exit events, and the
                // literal value "error" also shows a failure toast after them.
                if (!url.isBlank()) {
                    SyladexOAuthFragment.broadcastExitEvents(host)

                    if (url == "error") {
                        Toast.makeText(host.requireContext(), R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            0 -> {
                it as Void?
                host.loadingDialog?.show() ?: run { Logger2.release() }
                // After 10000 ms, which is 10 seconds, the same fallback as code 2 runs, unless
                // code 1 has cleared the handler first.
                host.handler.postDelayed({
                    host.dismissLoadingDialog()
                    if (host.screenType == SyladexOAuthViewType.ONLY_SYLADEX_LOGIN_WEB_VIEW_GENERATE_TOKEN
                        || host.screenType == SyladexOAuthViewType.ONLY_SYLADEX_LOGIN_WEB_VIEW_SESSION_EXPIRE
                    ) {
                        host.fragmentListener.onFragmentEvent(null, "EXIT_SYLADEX_OAUTH_LOGIN")
                        Toast.makeText(host.requireContext(), R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show()
                    } else {
                        host.createViewModel().setScreenType(SyladexOAuthViewType.GUIDE_ERROR_INFO)
                    }
                }, 10000L)
            }
            else -> (it as SyladexOAuthIntegrationStatus?)?.let { status ->
                logEventsForSyladexOAuthIntegration(host.requireContext(), host.screenType, status)
            }
        }
    }
}
