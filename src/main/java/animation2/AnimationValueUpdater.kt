/*
 * Applies new start and end values to one child handler. When either value differs, it builds a
 * fresh PrivacyFragment with no initial velocity, marks the owner for refresh, clears isFinished
 * and flags a restart, so AnimationFrameUpdater gives the child a new startOffset on its next
 * frame.
 */
package animation2

class AnimationValueUpdater(
    val initialValue: Number,
    val handler: GetStartedHandler,
    val targetValue: Number,
    val animationSpec: FoundDeviceCallback
) : () -> Unit {
    override fun invoke() {
        val animationVector = this.handler

        // Rebuild the animation only when the start or end value changed
        if (initialValue != animationVector.initialValue || targetValue != animationVector.targetValue) {
            animationVector.initialValue = initialValue
            animationVector.targetValue = targetValue

            animationVector.animation = PrivacyFragment(
                animationSpec,
                animationVector.converter,
                initialValue,
                targetValue as Comparable<*>,
                null
            )

            animationVector.owner.refreshState.value = true
            animationVector.isFinished = false
            animationVector.restartPending = true
        }
    }
}
