/*
 * Supplies fixed test tags to Compose semantics blocks. Each instance maps its index to one tag
 * string. The companion holds one shared instance for each of the nine tags, so callers can reuse
 * them instead of creating a setter each time.
 */
package app.gateway2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

class SemanticsTagSetter(
    val index: Int
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (index) {
            1 -> receiver.testTag = "dont_show_this_msg_text"
            2 -> receiver.testTag = "new_gw_found_msg_desc"
            3 -> receiver.testTag = "new_gw_found_msg_text"
            4 -> receiver.testTag = "open_new_ihs_app_btn"
            5 -> receiver.testTag = "use_this_old_app_link"
            6 -> receiver.testTag = "what_is_tradfri_dirigera_desc"
            7 -> receiver.testTag = "view_gw_online_btn"
            0 -> receiver.testTag = "dont_show_this_msg_radiobtn"
            else -> receiver.testTag = "what_is_tradfri_dirigera_text"
        }
    }
    companion object {
        val dirigeraTextSemantics = SemanticsTagSetter(8)
        val dontShowRadioSemantics = SemanticsTagSetter(0)
        val dontShowTextSemantics = SemanticsTagSetter(1)
        val newGwDescSemantics = SemanticsTagSetter(2)
        val newGwTextSemantics = SemanticsTagSetter(3)
        val openIhsAppSemantics = SemanticsTagSetter(4)
        val useOldAppLinkSemantics = SemanticsTagSetter(5)
        val dirigeraDescSemantics = SemanticsTagSetter(6)
        val viewGwOnlineSemantics = SemanticsTagSetter(7)
    }
}
