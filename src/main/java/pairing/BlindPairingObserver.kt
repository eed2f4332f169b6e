/*
 * Maps one observed LiveData value onto the blind pairing screen. Index 0 treats the value as an
 * action name, 1 and 2 as string resource ids for the two message views, 3 as a drawable id, and
 * any other index as a view visibility constant.
 */
package pairing

import app.analytics.Logger2

/**
 * Handles the values observed by [BlindPairingFragment]; [index] selects which one.
 */
class BlindPairingObserver(
    private val fragment: BlindPairingFragment,
    private val index: Int
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (index) {
            0 -> {
                val action = it as String?
                Logger2.flush()
                // Logger2 is flushed for every submit event, but only a non-null action is passed
                // to the host.
                if (action != null) {
                    fragment.host.handleEvent(null, action)
                }
            }
            1 -> fragment.binding.message.text = fragment.getString(it as Int)
            2 -> fragment.binding.message2.text = fragment.getString(it as Int)
            3 -> fragment.binding.image.background = fragment.resources.getDrawable(it as Int, null)
            else -> fragment.binding.linkText.visibility = it as Int
        }
    }
}
