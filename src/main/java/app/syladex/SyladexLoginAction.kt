/*
 * Zero-argument callback for the Syladex OAuth screen, whose effect is chosen by an integer code.
 * Codes 1, 3 and 5 and any unlisted code switch the host view model to the login web view. Codes
 * 0, 4 and 6 broadcast the host's exit events, and code 2 sends EXIT_SYLADEX_SPEAKER_LISTING to
 * the fragment listener.
 */
package app.syladex

import com.selravik.tradfri.lighting.shared.syladex.SyladexOAuthViewType
import kotlin.jvm.internal.Lambda

class SyladexLoginAction(
    private val host: SyladexOAuthFragment,
    private val action: Int,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        when (action) {
            1 -> host.createViewModel().setViewType(SyladexOAuthViewType.SYLADEX_LOGIN_WEB_VIEW)

            2 -> {
                host.fragmentListener.onFragmentEvent(null, "EXIT_SYLADEX_SPEAKER_LISTING")
            }

            3 -> {
                host.createViewModel().setViewType(SyladexOAuthViewType.SYLADEX_LOGIN_WEB_VIEW)
            }

            4 -> {
                SyladexOAuthFragment.broadcastExitEvents(host)
            }

            5 -> {
                host.createViewModel().setViewType(SyladexOAuthViewType.SYLADEX_LOGIN_WEB_VIEW)
            }

            6 -> {
                SyladexOAuthFragment.broadcastExitEvents(host)
            }

            0 -> {
                SyladexOAuthFragment.broadcastExitEvents(host)
            }

            else -> {
                host.createViewModel().setViewType(SyladexOAuthViewType.SYLADEX_LOGIN_WEB_VIEW)
            }
        }
    }
}
