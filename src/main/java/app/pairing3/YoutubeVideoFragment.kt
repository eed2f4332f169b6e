/*
 * Shows a YouTube watch page inside a WebView, using a video id taken from the fragment arguments.
 * The id is read in onCreate, the page is loaded in onViewCreated once the view binding exists,
 * and onDestroyView destroys the WebView and drops the binding.
 */
package app.pairing3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import app.filter2.ActionBarFragment
import app.layoutbinding.CountryListBinding
import app.syladex.NavigationClickListener
import com.selravik.tradfri.lighting.R

class YoutubeVideoFragment : ActionBarFragment() {
    private var binding: CountryListBinding? = null
    var youtubeId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val str = arguments?.getString("TITLE")
        // Falls back to "" when the key is missing, which leaves youtubeId non-null, so the load
        // below still runs.
        youtubeId = arguments?.getString("YOUTUBE_ID") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = CountryListBinding.inflate(inflater, container)
        // The root is taken from the binding's main view.
        return binding!!.main as ConstraintLayout
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding?.webView?.destroy()
        // The WebView is destroyed before the binding is released, so the page stops when the view
        // goes away even though the fragment itself may stay alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        binding?.let {
            val webView = it.webView as WebView
            webView.webViewClient = TouchingWebViewClient()
            configureWebView(webView)
            val settings = webView.settings
            // JavaScript is turned on, and the overview mode and wide viewport settings make the
            // page fit the view width.
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.userAgentString = "0"
            // With this off, media can start playing without a user tap.
            settings.mediaPlaybackRequiresUserGesture = false
            youtubeId?.let { id ->
                webView.loadUrl("https://www.youtube.com/watch?v=" + id)
            }
        }
    }

    companion object {
        const val UNSET_VALUE: Int = 0
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setActionBarTitleRes(R.string.scenes)
        setActionBarInfoDescription(getString(R.string.scenes) + "_header")
        leftNavButton.contentDescription = "navigate_back"
        setLeftNavigationButton(
            R.drawable.ic_arrow_back_black,
            NavigationClickListener(this, 11)
        )
    }

}
