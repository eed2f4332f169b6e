package app.syladex

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selravik.tradfri.lighting.shared.syladex.SyladexOAuthIntegrationStatus

/**
 * The login page's callbacks: the page's loading shows in the screen's spinner, and the redirect
 * back to the app carries the account's code (with the state token the screen made), which the
 * gateway takes to link the speaker account. A redirect without a code, or with another state,
 * ends the sign-in as failed.
 */
class SyladexOAuthWebCallbacks(val fragment: SyladexOAuthFragment) {

    fun onLoading(loading: Boolean) {
        fragment.createViewModel().isLoadingState.value = loading
    }

    /** True when the URL is the redirect back to the app, which the page then doesn't load. */
    fun onRedirect(url: Uri): Boolean {
        val viewModel = fragment.createViewModel()
        val info = viewModel.oauthInfo
        if (!url.toString().startsWith(info.redirectUri)) return false
        val code = url.getQueryParameter("code")
        if (code.isNullOrEmpty() || url.getQueryParameter("state") != viewModel.stateTokenLiveData.value) {
            viewModel.statusState.value = SyladexOAuthIntegrationStatus.FAILURE
            viewModel.authCodeState.value = "error"
            return true
        }
        info.authCode = code
        viewModel.isLoginInProgress = true
        viewModel.statusState.value = SyladexOAuthIntegrationStatus.SUCCESS
        viewModel.loginEvent.value = null
        viewModel.apiManager.saveSyladexAuth(info)
        return true
    }
}

class ScreenWebViewClient(val callbacks: SyladexOAuthWebCallbacks) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) = callbacks.onLoading(true)

    override fun onPageFinished(view: WebView, url: String?) = callbacks.onLoading(false)

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = callbacks.onRedirect(request.url)
}
