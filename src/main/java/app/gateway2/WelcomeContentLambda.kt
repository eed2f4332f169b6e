/*
 * Runs one Compose content callback of GatewayInfoFragment, chosen by kind. Kinds 0 to 3 call one
 * of the fragment's composable members. Kind 4 draws the static GatewayInfoContent for the host.
 * Any other kind wraps a kind-4 instance as a content lambda and passes it to AuthClient.render.
 */
package app.gateway2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.compose.ContentLambdas
import app.ui.compose.AuthClient
import kotlin.jvm.internal.Lambda

// Composable callbacks of the gateway info screen, selected by kind
class WelcomeContentLambda(private val host: GatewayInfoFragment, private val kind: Int) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> host.DoNotShowAgainRow(updateChangedFlags(9), composer)
            1 -> host.AddHubText(updateChangedFlags(9), composer)
            2 -> host.FoundGatewayText(updateChangedFlags(9), composer)
            3 -> host.ContinueLink(updateChangedFlags(9), composer)
            // Recomposition is skipped only when the changed bits equal 2 and the composer permits
            // skipping.
            4 -> if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                GatewayInfoFragment.GatewayInfoContent(host, composer, 8)
            }
            else -> if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                AuthClient.render(ContentLambdas.create(composer, -40737738, WelcomeContentLambda(host, 4)), composer, 6)
            }
        }
    }
}
