/*
 * A when on caseIndex routes one two-argument callback into ten behaviours. Cases 0 to 6 cast the
 * first argument to the h0.p_2 composer and the second to an Int of flags. Case 7 treats both
 * arguments as floats and returns true. Case 8 takes a j1.j_2 and a y0.c_2, and the else branch
 * updates a shared Ref.FloatRef. Casts are not checked against caseIndex, so pairing an index with
 * the wrong captured values throws a ClassCastException at invoke time, and any index outside 0 to
 * 8, negatives included, takes the else branch.
 */
package app.ui2

import com.selravik.tradfri.lighting.R
import kotlin.jvm.internal.Ref

/**
 * One callback class shared by several call sites: [caseIndex] selects the behaviour,
 * [firstArg] and [secondArg] carry the captured values.
 */
class SwitchLambda(
    val caseIndex: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : (Any?, Any?) -> Any? {

    // The leading value is not used.
    constructor(flags: Int, caseIndex: Int, firstArg: Any?, secondArg: Any?) : this(caseIndex, firstArg, secondArg)

    /**
     * Every case but 7 falls through to return Unit, which is why the result type is Any?; a null
     * argument fails in whichever cast its case performs.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when(caseIndex) {
            0 -> {
                val composer = first as h0.p_2
                val changed = (second as Number).toInt()
                // When the flags masked with 0xb equal 2 and composer.x() is true, only
                // composer.K() runs; otherwise body1 from the captured Typography and a p0.a_2
                // wrapped by p0.f.b are passed to e0.l0_2.a.
                if((changed and 0xb) == 2 && composer.x()) {
                    composer.K()
                }else {
                    e0.l0_2.a(
                        (firstArg as Typography).body1,
                        p0.f.b(composer, 181426554, ah.e_2(secondArg as p0.a_2, 2)),
                        composer,
                        48
                    )
                }
            }
            1 -> {
                val composer = first as h0.p_2
                (second as Number).toInt()
                // Unlike cases 0, 2 and 3, this forwards the captured style and p0.a_2 with no
                // flag check.
                e0.l0_2.a(
                    firstArg as u1.s_2,
                    secondArg as p0.a_2,
                    composer,
                    h0.q_2.L(49)
                )
            }
            2 -> {
                val composer = first as h0.p_2
                val changed = (second as Number).toInt()
                if((changed and 0xb) == 2 && composer.x()) {
                    composer.K()
                }else {
                    // Same flag test as case 0, then the two captured strings go to TwoLineText in
                    // that order.
                    views.TextComposables.TwoLineText(
                        (firstArg as String),
                        (secondArg as String),
                        composer
                    )
                }
            }
            3 -> {
                val composer = first as h0.p_2
                val changed = (second as Number).toInt()
                // This one state value picks the background colour resource, decides whether the
                // icon is built, and is handed to h0.m1_2 with the ToggleHandler, so a change in
                // it affects all three.
                val isColored: h0.j2<*> = firstArg as h0.v0_2<*>
                if((changed and 0xb) == 2 && composer.x()) {
                    composer.K()
                }else {
                    val bgk: Int
                    if(isColored.value as Boolean) {
                        // Each branch passes its own key to composer.P before choosing the
                        // resource, and both reach the single composer.q(false) that follows.
                        composer.P(-249998896)
                        bgk = R.color.color_accent_blue
                    } else {
                        composer.P(-249997202)
                        bgk = R.color.color_bkg_primary
                    }
                    val backgroundColor = vh.a_2.f(bgk, composer)
                    composer.q(false)
                    val shape: u5.g_2 = z0.s_2.a
                    val emptyModifier = t0.i.a
                    // The background and shape are applied first, then the h0.m1_2 value is
                    // chained on through androidx.compose.foundation.a_2.c.
                    val mod = androidx.compose.foundation.a_2.c(
                        androidx.compose.foundation.a_2.a(emptyModifier, backgroundColor, shape),
                        h0.m1_2(4, secondArg as screens.ToggleHandler, isColored)
                    )
                    val contentAlignment: t0.d_2 = t0.a_2.k
                    composer.P(733328855)
                    val rememberBoxMeasurePolicy = y.j_2.c(contentAlignment, false, composer)
                    composer.P(-1323940314)
                    val compoundKeyHash = composer.O
                    val localMap = composer.n()
                    val layoutNodeConstructor = o1.g_2.b
                    val composed = p5.a_2.x(mod)
                    com.selravik.tradfri.lighting.R()
                    // composer.N chooses between composer.m with the o1.g_2.b constructor and
                    // composer.d0(); either way the measure policy and local map then go to
                    // h0.q_2.K with their o1.g_2 setters.
                    if(composer.N) {
                        composer.m(layoutNodeConstructor)
                    }else {
                        composer.d0()
                    }
                    h0.q_2.K(composer, rememberBoxMeasurePolicy, o1.g_2.e)
                    h0.q_2.K(composer, localMap, o1.g_2.d)
                    val setCompoundKeyHash = o1.g_2.f_2
                    // The hash read earlier from composer.O is written through t.a_2.g only when
                    // composer.N is true or composer.F() reports a different value.
                    if(composer.N || composer.F() != compoundKeyHash) {
                        t.a_2.g(compoundKeyHash, composer, compoundKeyHash, setCompoundKeyHash)
                    }
                    composed.c(h0.v1_2(composer), composer, 0)
                    composer.P(2058660585)
                    composer.P(-81149830)
                    val isUp = (isColored.value as Boolean)
                    if(isUp) {
                        // Check-mark icon, built once and cached.
                        var imageVec = p5.a_2.l
                        // The vector is stored in p5.a_2.l rather than on this instance, so it is
                        // built only while that slot is null and is then reused by every later
                        // invocation of any instance.
                        if (imageVec == null) {
                            // Width, height and both viewport sizes are 24, the space in which the
                            // node coordinates below are given.
                            val builder = d1.e_2(24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val pathFillType = d1.h0_2.a
                            val fill = z0.x_2(z0.l_2.b)
                            val nodes = ArrayList<Any?>(32)
                            nodes.add(d1.n_2(9.0f, 16.17f))
                            nodes.add(d1.m_2(4.83f, 12.0f))
                            nodes.add(d1.u_2(-1.42f, 1.41f))
                            nodes.add(d1.m_2(9.0f, 19.0f))
                            nodes.add(d1.m_2(21.0f, 7.0f))
                            nodes.add(d1.u_2(-1.41f, -1.41f))
                            nodes.add(d1.j_2.c)
                            builder.b()
                            (h0.l_2.f(1, builder.i) as d1.d_2).j.add(
                                d1.k0_2("", nodes, 0, fill, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f, 0.0f, 1.0f, 0.0f)
                            )
                            imageVec = builder.a()
                            p5.a_2.l = imageVec
                        }
                        val tint = vh.a_2.f(R.color.color_text_CTA_white, composer)
                        val iconDefaultModifier = e0.r_2.a
                        composer.P(-800853103)
                        // This P/q pair and the icon call run only while the state is true; the
                        // tint comes from the white CTA colour resource.
                        e0.r_2.a(d1.b_2.c(imageVec, composer), emptyModifier, tint, composer, 56)
                        composer.q(false)
                    }
                    t.a_2.h(composer, false, false, true, false)
                    composer.q(false)
                }
            }
            4 -> {
                val composer = first as h0.p_2
                (second as Number).toInt()
                (firstArg as screens.ComposeScreen).Content(
                    (secondArg as t0.l_2),
                    composer,
                    h0.q_2.L(71)
                )
            }
            5 -> {
                val composer = first as h0.p_2
                (second as Number).toInt()
                // The two captured RowItem values go to PairRow in the order they were captured.
                rows.PairRows.PairRow(
                    (firstArg as model.RowItem),
                    (secondArg as model.RowItem),
                    composer,
                    h0.q_2.L(1)
                )
            }
            6 -> {
                val composer = first as h0.p_2
                (second as Number).toInt()
                p5.b_2.b(
                    firstArg as t0.l_2,
                    secondArg as Function1<*, *>,
                    composer,
                    h0.q_2.L(1)
                )
            }
            7 -> {
                // Both arguments are read as floats, and end is passed to v.f1_2 before start; the
                // true returned here is the only non-Unit result.
                val start = (first as Number).toFloat()
                val end = (second as Number).toFloat()
                di.x_2.n(
                    (firstArg as ii.d_2),
                    null,
                    v.f1_2((secondArg as v.i1_2), end, start, null),
                    3
                )
                return true
            }
            8 -> {
                // The change goes to k1.d_2.a with the captured k1.c_2 and then change.a() is
                // called; the position's a value is written into the shared LongRef, so the caller
                // sees it after invoke returns.
                val change = first as j1.j_2
                val position = (second as y0.c_2).a
                k1.d_2.a((firstArg as k1.c_2), change)
                change.a()
                (secondArg as Ref.LongRef).element = position
            }
            else -> {
                // The FloatRef holds a running offset: value minus offset goes to w.p0_2.a, and
                // the result plus the old offset becomes the new offset. With offset 2 and value
                // 10, a(8) is called, and if it returns 8 the offset becomes 10.
                val value = (first as Number).toFloat()
                (second as Number).toFloat()
                val last = firstArg as Ref.FloatRef
                val firstDelta = last.element
                val newValue = value - firstDelta
                last.element = (secondArg as w.p0_2).a(newValue) + firstDelta
            }
        }
        return Unit
    }
    
}
