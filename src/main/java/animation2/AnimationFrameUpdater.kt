/*
 * Per-frame callback that advances every child animation in an AnimationGroup. Its time comes from
 * the optional time source, or else from the frame time. The group's startTime and the scale kept
 * in progressRef decide when all children restart. With a zero scale, children jump to their
 * targets. Otherwise play time is divided by the scale, and each child measures from its own
 * startOffset. The group's runningState records whether any child is still unfinished.
 */
package animation2

import kotlinx.coroutines.CoroutineScope
import app.support.j2
import app.support.v0_2
import kotlin.jvm.internal.Ref

class AnimationFrameUpdater(
    val state: v0_2<*>,
    val animationState: AnimationGroup,
    val progressRef: Ref.FloatRef,
    val scope: CoroutineScope
) : (Long) -> Unit {
    override fun invoke(frameTime: Long) {
        // An externally supplied time source takes precedence over the frame time
        val timeSource = state.value as j2<*>?
        val durationScale = if (timeSource != null) (timeSource.value as Number).toLong() else frameTime
        val currentState = animationState

        // Restart all child animations when the clock starts or the scale has changed
        if (currentState.startTime == Long.MIN_VALUE || progressRef.element != DeviceAdapter.durationScale(scope.coroutineContext)) {
            // The group's start is taken from the frame time even when a time source supplies the
            // play time.
            currentState.startTime = frameTime

            val anims = currentState.animations
            val size = anims.l
            if (size > 0) {
                val items = anims.i
                // A pending restart makes each child take the next scaled play time as its
                // startOffset.
                for (i in 0 until size) {
                    (items[i] as GetStartedHandler).restartPending = true
                }
            }
            // The stored scale is refreshed here, so the restart check above fires only once per
            // change of scale.
            progressRef.element = DeviceAdapter.durationScale(scope.coroutineContext)
        }

        val speedMultiplier = progressRef.element

        // This branch also keeps the division below from dividing by zero.
        if (speedMultiplier == 0f) {
            // Instant animation: jump straight to the target values
            val anims = currentState.animations
            val size = anims.l
            if (size > 0) {
                val items = anims.i
                for (i in 0 until size) {
                    val anim = items[i] as GetStartedHandler
                    anim.valueState.value = anim.animation.targetValue
                    anim.restartPending = true
                }
            }
        } else {
            // Calculate scaled playtime
            val scaledPlayTime = ((durationScale - currentState.startTime) / speedMultiplier).toLong()
            var animationsFinished = true

            val anims = currentState.animations
            val size = anims.l
            if (size > 0) {
                val items = anims.i
                for (i in 0 until size) {
                    val anim = items[i] as GetStartedHandler
                    if (!anim.isFinished) {
                        // Clears the flag that AnimationValueUpdater sets when it rebuilds this
                        // child.
                        anim.owner.refreshState.value = false

                        // Handle restart if needed
                        if (anim.restartPending) {
                            anim.restartPending = false
                            // Play time for this child then starts at 0 from this frame.
                            anim.startOffset = scaledPlayTime
                        }

                        // Update animation
                        val playTime = scaledPlayTime - anim.startOffset
                        val localAnim = anim.animation

                        // Compute new values
                        val newValue = localAnim.valueAt(playTime)
                        anim.valueState.value = newValue

                        // Check if animation is complete
                        anim.isFinished = localAnim.isFinishedAt(playTime)
                    }

                    // Checked for every child, including those that finished on earlier frames.
                    if (!anim.isFinished) {
                        animationsFinished = false
                    }
                }
            }

            // Still running while any child animation is unfinished
            currentState.runningState.value = !animationsFinished
        }
    }
}
