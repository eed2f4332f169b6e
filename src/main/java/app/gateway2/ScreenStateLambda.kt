// updateChangedFlags is published but internal to the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.gateway2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ScreenStateLambda(
    val scope: FragmentScope,
    val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Calls ComposeContent for the same scope again. The flags come from the stored changed
        // value with its lowest bit set, not from the flags argument.
        FragmentScope.ComposeContent(scope, composer, updateChangedFlags(changed or 1))
    }
}
