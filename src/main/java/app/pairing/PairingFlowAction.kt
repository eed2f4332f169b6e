/*
 * Turns an observed event into a navigation request on the owning fragment's host, ignoring the
 * event value itself. The index fixed at construction picks the event name, and every request
 * carries a Bundle holding the fragment's accessoryType under "PAIR_ACCESSORY_TYPE".
 * PairingOptionFragment builds six of these, indexes 0 to 5, one for each observed view-model
 * state.
 */
package app.pairing

import android.os.Bundle

class PairingFlowAction(
    private val fragment: PairingOptionFragment,
    private val index: Int
) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        // Indexes 0, 2, 3 and 4 do nothing when the host is null. Index 1 and the else branch
        // dereference the host with !!, so a null host throws a NullPointerException there.
        when (this.index) {
            0 -> {
                val activity = this.fragment.host
                if (activity != null) {
                    val bundle = Bundle()
                    // accessoryType is lateinit, so this throws if the action fires before
                    // onActivityCreated has assigned it.
                    bundle.putString("PAIR_ACCESSORY_TYPE", this.fragment.accessoryType)
                    activity.handleEvent(bundle, "SHOW_LIGHT_ONBOARDING_FLOW_TOUCH_LINKING")
                    return
                }
                return
            }
            1 -> {
                val bundle2 = Bundle()
                bundle2.putString("PAIR_ACCESSORY_TYPE", this.fragment.accessoryType)
                this.fragment.host!!.handleEvent(
                    bundle2,
                    "SHOW_SIGNAL_REPEATER_ONBOARDING_FLOW_WITH_REMOTE"
                )
                return
            }
            2 -> {
                val activity2 = this.fragment.host
                if (activity2 != null) {
                    val bundle3 = Bundle()
                    bundle3.putString("PAIR_ACCESSORY_TYPE", this.fragment.accessoryType)
                    activity2.handleEvent(bundle3, "SHOW_EXISTING_REMOTES_SCREEN")
                    return
                }
                return
            }
            3 -> {
                val activity3 = this.fragment.host
                if (activity3 != null) {
                    val bundle4 = Bundle()
                    bundle4.putString("PAIR_ACCESSORY_TYPE", this.fragment.accessoryType)
                    activity3.handleEvent(bundle4, "SHOW_LIGHTS_CLASSIC_JOIN_FLOW")
                    return
                }
                return
            }
            4 -> {
                val activity4 = this.fragment.host
                if (activity4 != null) {
                    val bundle5 = Bundle()
                    bundle5.putString("PAIR_ACCESSORY_TYPE", this.fragment.accessoryType)
                    activity4.handleEvent(bundle5, "SHOW_LIGHTS_CLASSIC_JOIN_FLOW_WITHOUT_SAFETY")
                    return
                }
                return
            }
            else -> {
                val bundle6 = Bundle()
                bundle6.putString("PAIR_ACCESSORY_TYPE", this.fragment.accessoryType)
                this.fragment.host!!.handleEvent(bundle6, "SHOW_EXISTING_REMOTES_SCREEN")
            }
        }
    }
}
