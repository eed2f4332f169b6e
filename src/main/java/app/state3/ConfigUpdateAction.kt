/*
 * Callable that copies a mode, key, repository, value and argument array into a ConfigStore. When
 * the mode instance or the key differs from what the store held, a pending entry is cancelled,
 * cleared and applyPending is called. With nothing pending, or when neither changed, only the
 * fields are overwritten.
 */
package app.state3

import app.core.DeviceRepository
import app.entries.EntryRegistration

class ConfigUpdateAction(
    private val target: ConfigStore,
    private val config: DeviceRepository,
    private val mode: DeviceAdapter,
    private val key: String?,
    private val value: Any?,
    private val args: Array<Any?>
) : () -> Unit {

    override fun invoke() {
        var modeChanged = false
        with(target) {
            // Identity comparison: an equal but distinct mode object still counts as a change,
            // while the key uses equals.
            if (currentMode !== mode) {
                currentMode = mode
                modeChanged = true
            }
            if (activeKey != key) {
                activeKey = key
                modeChanged = true
            }
            repository = config
            activeValue = value
            callArgs = args
            val entry = pending
            if (entry != null && modeChanged) {
                (entry as EntryRegistration).cancel()
                pending = null
                applyPending()
            }
        }
    }
}
