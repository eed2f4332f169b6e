/*
 * Runs one of four suspend bodies picked by the kind field, reading its untyped receiver and
 * argument fields with casts that depend on that kind. The primary constructor takes kind
 * directly, while the two secondary constructors fix kind 1 and 3. Kind 0 fetches an auth code
 * through the view model's repository and hands the response to AuthCodeCoroutine. Kinds 1 and 2
 * connect an upstream gi.d_2 to a c0_2 state flow: kind 2 builds a pipeline whose collector is a
 * new kind-1 instance. Any other kind loops forever, posting a0_2 frames.
 */
package app.auth

import androidx.compose.ui.platform.m1_2
import androidx.compose.ui.platform.t2_2
import com.selravik.tradfri.lighting.shared.model.AuthCodeApiResponse
import com.selravik.tradfri.lighting.shared.model.ConfigDetails
import kotlinx.coroutines.CoroutineScope
import di.x_2
import gi.c0_2
import gi.m_2
import gi.s_2
import gi.u_2
import gi.y_2
import gi.z_2
import app.support.q_2
import app.support.v0_2
import hi.k_2
import hi.o_2
import ii.n_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import repository.HomeSmartApiRepository
import animation2.a0_2
import animation2.b0_2

/**
 * Each kind reads a different subset of receiver, firstArg, secondArg and thirdArg, so passing a
 * kind with the wrong argument types fails with ClassCastException inside invoke.
 */
class AuthCodeCoroutine2(
    val receiver: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    completion: Continuation<*>?,
    val kind: Int,
) : suspend (Any?) -> Any? {

    /**
     * Leaves receiver null, so the kind-1 branch reads only firstArg, secondArg and thirdArg.
     */
    constructor(upstream: gi.d_2, stateFlow: c0_2, initialValue: Float?, completion: Continuation<*>?) :
        this(null, upstream, stateFlow, initialValue, completion, 1)

    /**
     * Leaves receiver and firstArg null; the loop branch reads secondArg as the state and thirdArg
     * as the transition.
     */
    constructor(state: v0_2, transition: u.c0_2, completion: Continuation<*>?) :
        this(null, null, state, transition, completion, 3)

    override suspend fun invoke(value: Any?): Any? {
        // Kind 3 and every value outside 0 to 2 fall through to the else branch.
        return when (kind) {
            0 -> {
                val configDetails = firstArg as ConfigDetails
                val viewModel = receiver as GoogleHomeViewModel
                val repository: HomeSmartApiRepository = viewModel.homeSmartApiRepository
                val linkUrl: String = configDetails.enableGoogleHomeLinkUrl
                val authAccessToken = secondArg as String
                val region: String = configDetails.region
                val uuId = thirdArg as String
                // The repository result is cast, so a response of another type throws here before
                // anything is passed on.
                val response = repository.getAuthCode(
                    linkUrl,
                    authAccessToken,
                    region,
                    uuId
                ) as AuthCodeApiResponse
                x_2.u(
                    n_2.a,
                    AuthCodeCoroutine(
                        viewModel,
                        response
                    )
                )
                Unit
            }
            1 -> {
                val stateFlow = secondArg as c0_2
                // Ordinal 0 calls upstream.b, ordinal 2 writes the initial value, and any other
                // ordinal, such as 1, returns Unit without acting.
                val ordinal = (value as u_2).ordinal
                if (ordinal != 0) {
                    if (ordinal == 2) {
                        val initialValue = thirdArg as Float?
                        if ((initialValue as Any?) === s_2.a) {
                            throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                        }
                        stateFlow.h(null, initialValue)
                    }
                } else {
                    (firstArg as gi.d_2).b(stateFlow)
                }
                Unit
            }
            2 -> {
                val upstream = firstArg as gi.d_2
                val stateFlow = secondArg as c0_2
                val event = receiver as z_2
                // v_2.a connects at once, v_2.b first runs s_2.e on stateFlow.g() and then
                // connects, and every other event builds the pipeline below.
                if (event == gi.v_2.a) {
                    upstream.b(stateFlow)
                    return Unit
                }
                if (event != gi.v_2.b) {
                    // Re-collect the upstream flow each time the sharing command changes
                    val commands = k_2(gi.x_2(event, null), stateFlow.g(), EmptyCoroutineContext, -2, 1)
                    val distinctCommands = s_2.c(s_2.c(b5.g_2(18, commands, y_2(2, null, 0))))
                    // Every command in the pipeline reaches the kind-1 branch with the same
                    // upstream, flow and initial value.
                    val collector = AuthCodeCoroutine2(upstream, stateFlow, thirdArg as Float?, null)
                    k_2(gi.i(collector, null), distinctCommands, EmptyCoroutineContext, -2, 1)
                        .p(EmptyCoroutineContext, 0, 1)
                        .b(o_2.i)
                    return Unit
                }
                val s = stateFlow.g()
                s_2.e(s, m_2(2, null))
                upstream.b(stateFlow)
                Unit
            }
            else -> {
                val composable = value as CoroutineScope
                // Starting at 1.0f means the first pass never waits, because the wait runs only
                // when the value is exactly 0.0f.
                val ref = Ref.FloatRef().apply {
                    element = 1.0f
                }

                // There is no break, so the loop ends only when a call inside it throws.
                while (true) {
                    val frame = a0_2(secondArg as v0_2, thirdArg as u.c0_2, ref, composable)
                    // A context that holds an m1_2.i element stops the loop before any frame is
                    // posted.
                    if (coroutineContext[m1_2.i] != null) {
                        throw ClassCastException()
                    }
                    q_2.z(coroutineContext).y(frame)
                    // Wait until the value is non-zero again before requesting the next frame
                    if (ref.element == 0.0f) {
                        s_2.e(ib.c_2(t2_2(a2.b_2(composable, 28), null)), b0_2(2, null))
                    }
                }
                @Suppress("UNREACHABLE_CODE")
                Unit
            }
        }
    }
}
