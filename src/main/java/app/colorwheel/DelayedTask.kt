package app.colorwheel

/**
 * Deferred brightness update posted by [LightDetailFragment] and [GroupSettingsFragment].
 *
 * @param target The fragment the update is applied to.
 * @param value  The brightness value to use when the task runs.
 * @param kind   Selects which update this task performs.
 */
class DelayedTask(
    val target: ColorSettingDrawerFragment,
    val value: Float,
    val kind: Int,
) : Runnable {

    /**
     * Kinds 0 and 1 require a LightDetailFragment target; any other kind casts target to
     * GroupSettingsFragment, so a mismatched kind and target throws ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Pending light brightness update (from LightDetailFragment.setDimmerDebounced)
                val f = target as LightDetailFragment
                if (!f.isAdded()) return
                // While the user is still seeking, the value goes back through setDimmerDebounced,
                // which reposts it 2500 ms later instead of moving the slider now.
                if (f.isSeeking) {
                    f.setDimmerDebounced(value)
                } else {
                    f.setBrightnessProgress(value)
                }
            }
            1 -> {
                // Ends the debounce window started in LightDetailFragment.setDimmerDebounced
                val f = target as LightDetailFragment
                if (f.isAdded()) {
                    // Clearing isViewReady closes the window, so the next non-seeking
                    // setDimmerDebounced call is applied again.
                    f.isViewReady = false
                    f.setBrightnessProgress(value)
                }
            }
            else -> {
                // Group brightness update (from GroupSettingsFragment)
                val f = target as GroupSettingsFragment
                if (!f.isAdded()) return
                if (f.isSeeking) {
                    f.updateBrightness(f.currentBrightness)
                } else {
                    f.setBrightnessProgress(value)
                }
            }
        }
    }
}
