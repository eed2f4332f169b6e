package app.ui.binding

import android.view.View

/** The enabled-integration screen's views, bound by hand from fragment_disable_smart_assistant_layout. */
class ClientSettings {
    var disableButton: View? = null
    var imageView: View? = null
    var statusView: View? = null
    var descView: View? = null
    var generatePasscodeView: View? = null
    var statusTextView: View? = null
    var troubleshootView: View? = null
}
