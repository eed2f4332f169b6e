package app.syladex

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.selravik.tradfri.lighting.R
import kotlinx.coroutines.flow.StateFlow

/** The sign-in screen's contents: the login page, the guide before it and its failure pages. */
object SyladexOAuthContent {

    /** The login page in the screen's own WebView, with a spinner while it loads. */
    @Composable
    fun webViewWithProgress(url: String, webView: WebView, isLoading: StateFlow<Boolean>) {
        val loading = isLoading.collectAsState()
        Box(Modifier.fillMaxSize()) {
            AndroidView(
                factory = { webView.also { (it.parent as? ViewGroup)?.removeView(it) } },
                modifier = Modifier.fillMaxSize(),
                update = remember(url) { WebViewUrlAction(url, 0) }
            )
            if (loading.value) CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }

    @Composable
    fun failureContent(title: String, description: String, backText: String, retryText: String, onBack: () -> Unit, onRetry: () -> Unit) {
        Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(title, fontSize = 22.sp)
            Text(description)
            Button(onRetry, Modifier.fillMaxWidth()) { Text(retryText) }
            TextButton(onBack, Modifier.fillMaxWidth()) { Text(backText) }
        }
    }

    /** The guide before signing in to the speaker account. */
    @Composable
    fun syladexSetupContent(onBack: () -> Unit, onSignIn: () -> Unit) {
        Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(stringResource(R.string.speaker_), fontSize = 22.sp)
            Button(onSignIn, Modifier.fillMaxWidth()) { SignInButtonContent() }
            TextButton(onBack, Modifier.fillMaxWidth()) { Text(stringResource(R.string.go_back)) }
        }
    }
}
