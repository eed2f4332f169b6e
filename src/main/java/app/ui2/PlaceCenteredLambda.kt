package app.ui2

// Places the child in the middle of the parent's width and height.
class PlaceCenteredLambda(
    val parentWidth: Int,
    val parentHeight: Int,
    val placeable: m1.u_2
) : (m1.t_2) -> Unit {
    override fun invoke(scope: m1.t_2) {
        // The halving is done in Float. For example, parent 101 and child 50 give 25.5 before
        // vh.a_2.A. A child larger than the parent gives a negative offset.
        val rwidth = (parentWidth - placeable.i_2) / 2f
        val rheight = (parentHeight - placeable.k) / 2f
        m1.t_2.c(scope,
            placeable,
            vh.a_2.A(rwidth),
            vh.a_2.A(rheight))
    }

}
