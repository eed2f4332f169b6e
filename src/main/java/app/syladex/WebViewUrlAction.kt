/*
 * Acts on its argument according to mode: mode 0 treats it as a WebView, clears the back history
 * and loads the URL; mode 1 sets the URL as the Compose semantics content description; any other
 * mode also gives the node the Image role.
 */
package app.syladex

import android.webkit.WebView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

class WebViewUrlAction(val url: String, val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(webView: Any?): Unit {
        if (mode == 0) {
            // The cast throws if the argument is not the type this mode expects.
            with(webView as WebView) {
                clearHistory()
                loadUrl(this@WebViewUrlAction.url)
            }
        } else if (mode == 1) {
            (webView as SemanticsPropertyReceiver).contentDescription = url
        } else {
            with(webView as SemanticsPropertyReceiver) {
                contentDescription = url
                role = Role.Image
            }
        }
    }
}
