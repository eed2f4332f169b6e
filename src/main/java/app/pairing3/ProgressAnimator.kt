package app.pairing3

internal class ProgressAnimator(
        private val host: DeviceOnboardedFragment,
        private val index: Int
) : Runnable {
    override fun run() {
        when (index) {
            // Fills the bar, then resets it 700 ms later through a second instance posted on the
            // host handler.
            0 -> {
                host.binding.progressBar
                        .setProgress(
                                100
                        )
                host.animTimeoutHandler
                        .postDelayed(
                                ProgressAnimator(
                                        host,
                                        1
                                ), 700
                        )
            }
            else -> host.binding.progressBar
                    .setProgress(
                            0
                    )
        }
    }

}
