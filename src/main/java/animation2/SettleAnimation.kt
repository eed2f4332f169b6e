/*
 * Runs one animation for an AnimatableState. It first stores the initial velocity and the target
 * and sets the running flag. The run is then driven on a separate AnimationState built from the
 * current one, with a FrameCallback that can set a shared flag. Success and cancellation both
 * reset the velocity, frame time and running flag; success returns a ResultHolder, and
 * cancellation is rethrown.
 */
package animation2

import callbacks.FrameCallback
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import results.ResultHolder

class SettleAnimation(
    val animatable: AnimatableState,
    val initialVelocity: Any?,
    val animation: PrivacyFragment,
    val startTime: Long
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val animation = this.animation
        val animatable = this.animatable
        try {
            animatable.state.velocityVector =
                animatable.converter.convertToVector(initialVelocity) as GatewayBroadcastReceiver

            animatable.targetState.value = animation.targetValue
            animatable.runningState.value = true
            val current = animatable.state
            // The run works on this separate state, with its velocity passed through
            // DeviceAdapter.copyVector and its start time set to Long.MIN_VALUE.
            val e = AnimationState(
                current.converter,
                current.valueState.value,
                DeviceAdapter.copyVector(current.velocityVector),
                current.lastFrameTime,
                Long.MIN_VALUE,
                current.isRunning
            )
            // Handed to the FrameCallback and read after animate returns to pick the end reason.
            val ref = Ref.BooleanRef()

            DeviceAdapter.animate(e, animation, startTime, FrameCallback(1, animatable, e, ref))

            // 1 when the per-frame callback flagged the run, 2 otherwise
            val endReason = if (!ref.element) 2 else 1
            val finished = animatable.state
            // Clearing the velocity and frame time means the next animateTo starts from this reset
            // state.
            finished.velocityVector.reset()
            finished.lastFrameTime = Long.MIN_VALUE
            animatable.runningState.value = false
            return ResultHolder(e, endReason, 11)
        } catch (cancellation: CancellationException) {
            val cancelled = animatable.state
            cancelled.velocityVector.reset()
            cancelled.lastFrameTime = Long.MIN_VALUE
            animatable.runningState.value = false
            throw cancellation
        }
    }
}
