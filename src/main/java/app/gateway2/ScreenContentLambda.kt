// updateChangedFlags is published but internal to the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.gateway2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Composes one part of FragmentScope with the given modifier: index 0 the content column, any
 * other index the next button. Each passes a fixed value through updateChangedFlags instead of the
 * flags given to invoke.
 */
class ScreenContentLambda(
    val scope: FragmentScope,
    val modifier: Modifier,
    changed: Int,
    val index: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        when (index) {
            0 -> {
                scope.ContentColumn(modifier, composer, updateChangedFlags(71))
            }
            else -> {
                scope.NextButton(modifier, composer, updateChangedFlags(65))
            }
        }
    }
}
