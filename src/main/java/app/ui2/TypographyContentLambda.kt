/*
 * Passes the captured colors, typography, shapes and content to e0.n_2.b, with h0.q_2.L(3121) as
 * the final argument.
 */
package app.ui2

class TypographyContentLambda(
    val colors: e0.e_2,
    val typography: Typography,
    val shapes: e0.c0_2,
    val contentColor: p0.a_2,
    changed: Int
) : (h0.p_2, Int) -> Unit {
    override fun invoke(composer: h0.p_2, changedFlags: Int) {
        e0.n_2.b(colors,
            typography,
            shapes,
            contentColor,
            composer,
            h0.q_2.L(3121))
    }

}
