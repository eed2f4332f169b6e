/*
 * Handles the two GenericFilterFragment events. Mode 0 hands the host activity a bundle holding
 * tab 0 and the accessory under HELP_SUPPORT_FLOW_SETUP, using the keys HelpSupportFragment reads.
 * Any other mode starts the spin and plays the animation.
 */
package app.filter

import android.os.Bundle
import app.layout.LocaleUtility

class InspectFilterCallback(private val owner: GenericFilterFragment, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val bundle = Bundle()
                bundle.putInt("SELECTED_FILTER_TAB", 0)
                bundle.putSerializable("SELECTED_HSACCESSORY", owner.accessory)
                owner.hostActivity.handleEvent(bundle, "HELP_SUPPORT_FLOW_SETUP")
            }
            else -> {
                owner.binding.imageView.startAnimation(LocaleUtility.createSpinAnimation())
                owner.binding.animationView.playAnimation()
            }
        }
    }
}
