/*
 * Stand-in for the speaker account's sign-in page (the speaker vendor's login, a web page the app
 * opens in its WebView; a sign-in service is not rebuilt): a Robolectric shadow of WebView. When the
 * app loads the login page, the phone's user is signed in at once: the page's redirect goes back to
 * the redirect URI the app named, with a fresh authorization code and the state the app gave, as the
 * page does after a sign-in (while the page is on screen). Every other page loads as Robolectric's
 * WebView loads it.
 */
package standin;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

@Implements(WebView.class)
public class SpeakerSignInStandIn extends ShadowWebView {
    /** The login page's path on the speaker vendor's host. */
    public static final String LOGIN_PATH = "/login/v3/oauth";

    @RealObject
    private WebView webView;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        Uri page = Uri.parse(url);
        String redirect = page.getQueryParameter("redirect_uri");
        if (!LOGIN_PATH.equals(page.getPath()) || redirect == null) {
            return;
        }
        Uri back = Uri.parse(redirect).buildUpon()
                .appendQueryParameter("code", "sp-" + UUID.randomUUID())
                .appendQueryParameter("state", page.getQueryParameter("state"))
                .build();
        // The user signs in on a page on screen: a page whose view has left the window is not signed in
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            if (client != null && webView.isAttachedToWindow()) {
                client.onPageFinished(webView, url);
                client.shouldOverrideUrlLoading(webView, request(back));
            }
        });
    }

    private static WebResourceRequest request(Uri url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return url;
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return true;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
