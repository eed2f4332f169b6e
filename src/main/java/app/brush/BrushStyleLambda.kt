package app.brush

import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

/**
 * Supplies the alpha of [style] for kind 0, otherwise the style itself.
 */
class BrushStyleLambda(val style: TextForegroundStyle, val kind: Int) : Lambda<Any>(0), Function0<Any> {
    /**
     * Kind 0 returns the alpha boxed as Any; every other kind returns the style itself.
     */
    override fun invoke(): Any = when (kind) {
        0 -> style.alpha
        else -> style
    }
}
