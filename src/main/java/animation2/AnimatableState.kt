/*
 * Holds one animated value together with its velocity, running flag and target, and runs every
 * change through a shared MutatorMutex. snapTo and animateTo build a block (SnapBlock or
 * SettleAnimation), wrap it with the mutex in s2_2 and pass it to x_2.c, so only one change
 * proceeds at a time. The bounds come from the runtime type of the state's velocity vector.
 * clampToBounds acts only when the bounds differ from those defaults.
 */
package animation2

import androidx.compose.ui.platform.s2_2

import conversion.DeviceRepository
import di.x_2
import app.support.q_2
import app.support.r0_2
import app.density.e_2
import util.MathUtils

class AnimatableState(
    initialValue: Comparable<*>,
    val converter: DeviceRepository,
    threshold: Float? = null
) {

    val threshold: Any? = threshold

    /**
     * The value, velocity vector and last frame time live here; currentValue reads from it and
     * SettleAnimation resets it after each run.
     */
    val state: AnimationState = AnimationState(converter, initialValue)

    /**
     * Starts false; SettleAnimation sets it true while a run is in progress and false when the run
     * ends or is cancelled.
     */
    val runningState = q_2.D(false, r0_2.n)
    /**
     * Starts at the initial value and is replaced by each animation's target when SettleAnimation
     * begins.
     */
    val targetState = q_2.D(initialValue, r0_2.n)
    /**
     * Shared by snapTo and animateTo so that two changes never run at once.
     */
    val mutex = MutatorMutex()


    val defaultLowerBound: GatewayBroadcastReceiver
    val defaultUpperBound: GatewayBroadcastReceiver
    val lowerBound: GatewayBroadcastReceiver
    val upperBound: GatewayBroadcastReceiver


    init {
        ThresholdSpec(threshold)
        val typeConverter = state.velocityVector

        // Vector2, Vector3 and Vector4 each get their own bounds; any other vector type falls back
        // to the default pair.
        defaultLowerBound = when (typeConverter) {
            is Vector2 -> DeviceAdapter.lowerBoundVector2
            is Vector3 -> DeviceAdapter.lowerBoundVector3
            is Vector4 -> DeviceAdapter.lowerBoundVector4
            else -> DeviceAdapter.lowerBoundDefault
        }

        defaultUpperBound = when (typeConverter) {
            is Vector2 -> DeviceAdapter.upperBoundVector2
            is Vector3 -> DeviceAdapter.upperBoundVector3
            is Vector4 -> DeviceAdapter.upperBoundVector4
            else -> DeviceAdapter.upperBoundDefault
        }

        // Both bounds are vals set to the defaults, so the comparison in clampToBounds finds them
        // equal and returns the value unchanged.
        lowerBound = defaultLowerBound
        upperBound = defaultUpperBound
    }

    /**
     * Wraps the new value in a SnapBlock and runs it under the same mutex that animateTo uses.
     */
    suspend fun snapTo(targetValue: e_2) {
        val block = SnapBlock(this, targetValue, null)
        val mutex = this.mutex
        x_2.c(s2_2(mutex, block, null))
    }

    val currentValue: Any?
        get() = state.valueState.value

    companion object {
        // Clamps each vector component into the bounds when they differ from the defaults
        @JvmStatic
        fun clampToBounds(animatable: AnimatableState, value: Any?): Any? {
            val typeConverter = animatable.converter
            val upper = animatable.upperBound
            val lower = animatable.lowerBound
            // With default bounds, no vector conversion is done and the value is returned as is.
            if (lower != animatable.defaultLowerBound || upper != animatable.defaultUpperBound) {
                val targetVector = typeConverter.convertToVector(value) as GatewayBroadcastReceiver
                val vectorSize = targetVector.size()
                var newTargetValue = false

                // For example, with bounds [0, 1], a component of 1.5 is clamped to 1 and the flag
                // is set; components already inside the bounds are left untouched.
                for (i in 0 until vectorSize) {
                    if (targetVector.get(i) < lower.get(i) || targetVector.get(i) > upper.get(i)) {
                        targetVector.set(i, MathUtils.clamp(targetVector.get(i), lower.get(i), upper.get(i)))
                        newTargetValue = true
                    }
                }

                // The value is only rebuilt from the vector if at least one component changed;
                // otherwise the original object is returned.
                if (newTargetValue) {
                    return typeConverter.convertFromVector(targetVector)
                }
            }
            return value
        }

        @JvmStatic
        suspend fun animateTo(
            animatable: AnimatableState,
            targetValue: Comparable<*>,
            animationSpec: GroupNumber
        ): Any? {
            // The stored velocity vector is turned back into a value so that it can be handed both
            // to PrivacyFragment and to SettleAnimation.
            val initialVelocity = animatable.converter.convertFromVector(animatable.state.velocityVector)
            val currentValue = animatable.currentValue
            val typeConverter = animatable.converter
            val endState = PrivacyFragment(
                animationSpec,
                typeConverter,
                currentValue,
                targetValue,
                typeConverter.convertToVector(initialVelocity) as GatewayBroadcastReceiver
            )
            // Taken from the state's last frame time; SettleAnimation sets that field to
            // Long.MIN_VALUE after each run.
            val startTime = animatable.state.lastFrameTime
            val mutex = animatable.mutex
            val result = SettleAnimation(animatable, initialVelocity, endState, startTime)
            // The settle run executes under the mutex, and its result, a ResultHolder, is
            // returned.
            return x_2.c(s2_2(mutex, result, null))
        }
    }
}
