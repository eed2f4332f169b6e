/*
 * Runs one Compose content callback of GatewayFragment, chosen by slot. Slots 0 to 3 call one of
 * the fragment's composable members directly. Slot 4 draws GatewayIntroContent unless it can skip.
 * Any other slot wraps a slot-4 instance in a content lambda for AuthClient.render, so the intro
 * is drawn inside that wrapper.
 */
package app.gateway2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.compose.ContentLambdas
import app.ui.compose.AuthClient
import kotlin.jvm.internal.Lambda

// Composable callbacks of the gateway screen, selected by slot
class GatewayContentLambda(private val host: GatewayFragment, private val slot: Int) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (slot) {
            0 -> host.GatewayIntroContent(updateChangedFlags(9), composer)
            1 -> host.BothGatewayAndHubText(updateChangedFlags(9), composer)
            2 -> host.DirigeraDescriptionText(updateChangedFlags(9), composer)
            3 -> host.DirigeraIllustration(updateChangedFlags(9), composer)
            // The group is skipped only when the changed bits equal 2 and the composer reports
            // skipping; any other combination redraws the intro.
            4 -> if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                host.GatewayIntroContent(8, composer)
            }
            else -> if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                AuthClient.render(ContentLambdas.create(composer, -741898978, GatewayContentLambda(host, 4)), composer, 6)
            }
        }
    }
}
