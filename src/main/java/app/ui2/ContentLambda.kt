/*
 * Passes the captured content, modifier and color to e0.r_2.a on each invoke, with h0.q_2.L(57) as
 * the final argument.
 */
package app.ui2

class ContentLambda(
    val content: c1.b_2,
    val modifier: t0.l_2,
    val color: Long,
    changed: Int
) : (h0.p_2, Int) -> Unit {
    override fun invoke(composer: h0.p_2, changedFlags: Int) {
        e0.r_2.a(content, modifier, color, composer, h0.q_2.L(57))
    }

}
