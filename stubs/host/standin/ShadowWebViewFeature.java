/*
 * Stand-in for the phone's WebView package as androidx.webkit asks it for features: Robolectric's
 * WebView has no WebView package behind it, so it offers none (the pages load without its dark
 * rendering). robolectric.properties installs it.
 */
package standin;

import androidx.webkit.WebViewFeature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WebViewFeature.class)
public class ShadowWebViewFeature {
    @Implementation
    protected static boolean isFeatureSupported(String feature) {
        return false;
    }
}
