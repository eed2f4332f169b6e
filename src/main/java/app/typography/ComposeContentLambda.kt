/*
 * A two-argument composable function object whose kind picks the rendering: 0 calls content
 * directly, 2 hosts it in ContentHost, 1 shows it through AuthClient, and any other value hosts it
 * in ContentHost with a key from q_2.
 */
package app.typography

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.auth.AuthClient
import app.ui2.ContentHost
import app.support.q_2
import kotlin.jvm.internal.Lambda

class ComposeContentLambda(
    val content: ComposableLambda,
    val kind: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * The middle argument is discarded, so only content and kind are kept.
     */
    constructor(content: ComposableLambda, flags: Int, kind: Int) : this(content, kind)

    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                // Skips when the inputs are unchanged.
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    content(composer, 0)
                }
            }
            // Kind 1 and the fallback never check skipping and always call through.
            1 -> {
                val key = q_2.L(7)
                AuthClient.show(content, composer, key)
            }
            2 -> {
                // Same test as kind 0: bit 0x2 set with bits 0x1 and 0x8 clear.
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ContentHost.show(content, composer, 0)
                }
            }
            else -> {
                val key = q_2.L(1)
                ContentHost.show(content, composer, key)
            }
        }
    }
}
