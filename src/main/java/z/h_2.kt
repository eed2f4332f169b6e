/*
 * A two-argument coroutine body. f first calls create, which copies the captured values and stores
 * the CoroutineScope in k, and then runs invokeSuspend with gh.l_2.a. invokeSuspend passes its
 * result to p8.a_2.C. It then calls x_2.n on that scope twice, first with a k1_2 built from l, m
 * and n and then with an n2_2 built from l and o, and returns the second call's result.
 */
package z

import androidx.compose.ui.platform.c2_2
import androidx.compose.ui.platform.k1_2
import androidx.compose.ui.platform.n2_2
import kotlinx.coroutines.CoroutineScope
import di.x_2
import kotlin.jvm.internal.Lambda

class h_2(
    @JvmField val l: i,
    @JvmField val m: m1.i,
    a: () -> Any?,
    @JvmField val o: c2_2,
    d: kh.d_2
) : mh.i(2, d), kotlin.jvm.functions.Function2 {

    @JvmField
    var k: Any? = null

    @JvmField
    val n: Lambda<*> = a as Lambda<*>

    override fun create(value: Any?, completion: kh.d_2): kh.d_2 {
        val coroutine = h_2(l, m, n as () -> Any?, o, completion)
        coroutine.k = value
        return coroutine
    }

    override fun f(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as kh.d_2) as h_2).invokeSuspend(gh.l_2.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        p8.a_2.C(result)
        val scope = k as CoroutineScope
        // Starts both child jobs in the captured scope
        x_2.n(scope, null, k1_2(l, m, n as () -> Any?, null), 3)
        return x_2.n(scope, null, n2_2(l, o, null, 13), 3)
    }
}
