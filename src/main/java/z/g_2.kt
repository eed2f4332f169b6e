/*
 * A no-argument function reference, reported under the name localRect. Its invoke calls i.k0 with
 * the stored l, m and lambda n, and returns that call's result.
 */
package z

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Lambda

class g_2(
    @JvmField val l: i,
    @JvmField val m: m1.i,
    a: () -> Any?
) : FunctionReferenceImpl(
    0,
    kotlin.jvm.internal.i::class.java,
    "localRect",
    "bringChildIntoView\$localRect(Landroidx/compose/foundation/relocation/BringIntoViewResponderNode;Landroidx/compose/ui/layout/LayoutCoordinates;Lkotlin/jvm/functions/Function0;)Landroidx/compose/ui/geometry/Rect;",
    0
), () -> Any? {

    /**
     * The constructor's function must be a Lambda, or this cast throws ClassCastException.
     */
    @JvmField
    val n: Lambda<*> = a as Lambda<*>

    override fun invoke(): Any? {
        return i.k0(l, m, n as () -> Any?)
    }
}
