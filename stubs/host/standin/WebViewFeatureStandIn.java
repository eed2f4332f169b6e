/*
 * Stand-in for the phone's WebView provider (Robolectric has no WebView APK): it reports the optional
 * WebView features (darkening) as absent, as a WebView without them does, so that the app's web pages
 * load as they do on such a phone. robolectric.properties installs it, with androidx.webkit instrumented.
 */
package standin;

import androidx.webkit.WebViewFeature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WebViewFeature.class)
public class WebViewFeatureStandIn {

    @Implementation
    public static boolean isFeatureSupported(String feature) {
        return false;
    }
}
