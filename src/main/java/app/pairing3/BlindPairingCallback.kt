package app.pairing3

import feature.FeatureAdapter
import kotlin.jvm.internal.Lambda

// Observer callbacks of DevicesNeededForBlindFragment; kind selects which observed value is handled.
class BlindPairingCallback(
    val owner: DevicesNeededForBlindFragment,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    /**
     * Only kind 0 reads items and requires an ArrayList; every other kind ignores it.
     */
    override fun invoke(items: Any?) {
        when (kind) {
            0 -> { // list items → set up RecyclerView adapter
                items as ArrayList<*>
                val adapter = FeatureAdapter()
                adapter.items = ArrayList<Any>(items)
                owner.binding.recyclerView.setAdapter(adapter)
            }
            else -> { // blind pairing process step
                // With no host the step event is dropped without any effect.
                owner.host?.handleEvent(null, "BLIND_PAIRING_PROCESS_STEP")
            }
        }
    }
}
