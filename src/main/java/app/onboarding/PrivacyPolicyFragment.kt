/*
 * Shows the privacy policy in a web view with accept, decline, back and e-mail actions, driven by
 * the existing-user and accepted arguments. onViewCreated copies those flags into the
 * fragment-scoped view model, which sets the texts and visible buttons. It then loads the policy
 * URL and, on a first start only, copies the page into a cache file on a background thread.
 * Scrolling to the bottom enables the accept controls, and clicks are routed by view id.
 */
package app.onboarding

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import app.analytics.FragmentNavigator
import app.analytics.Logger2
import app.base.BaseBindingFragment
import app.filter2.ActionBarFragment
import app.gateway.BaseGatewayActivity
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.layout.LocaleUtility
import app.ui.binding.WebContentBinding
import app.privacy.PrivacyPolicyViewModel
import com.selravik.tradfri.lighting.R
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.nio.charset.StandardCharsets
import javax.net.ssl.HttpsURLConnection

/**
 * PrivacyPolicyFragment shows the privacy policy in a web view.
 * Accepting opens the welcome screen, declining asks for confirmation in a dialog.
 */
class PrivacyPolicyFragment : BaseBindingFragment<WebContentBinding, PrivacyPolicyViewModel>(), View.OnClickListener {
    var existingUser: Boolean = false
    private var accepted: Boolean = false
    /**
     * Set in onViewCreated, either from the localized URL or from saved state, and saved again so
     * a recreated view reloads the same page.
     */
    private lateinit var webViewLoadUrl: String
    private lateinit var binding: WebContentBinding
    lateinit var alertDialog: Dialog

    override fun getVariableId(): Int = 33

    override fun getLayoutId(): Int = R.layout.fragment_terms_conditions_china

    /**
     * ViewModelProvider keeps one instance per fragment, so each call here, including the one in
     * the scroll listener, reaches the same model that onViewCreated filled.
     */
    override fun createViewModel(): PrivacyPolicyViewModel =
        ViewModelProvider(this)[PrivacyPolicyViewModel::class.java]

    companion object {
        const val ZERO_VALUE = 0
        private const val TAG = "vb.d"

        /** The policy for a new or existing user, who may have accepted it already. */
        @JvmStatic
        fun newInstance(existingUser: Boolean, accepted: Boolean) = PrivacyPolicyFragment().apply {
            // The flags go in under EXISTING_USER and ACCEPTED, the keys onViewCreated reads back.
            arguments = Bundle().apply {
                putBoolean("EXISTING_USER", existingUser)
                putBoolean("ACCEPTED", accepted)
            }
        }

        /** Reads the whole body behind an HTTPS URL as UTF-8 text. */
        @JvmStatic
        @Throws(IOException::class)
        fun fetchUrlContent(dataUrl: String): String {
            // The cast means only HTTPS URLs work: an http URL yields a connection of another type
            // and fails here with ClassCastException.
            val connection = URL(dataUrl).openConnection() as HttpsURLConnection
            try {
                val reader = BufferedReader(InputStreamReader(connection.inputStream, StandardCharsets.UTF_8))
                val stringBuilder = StringBuilder()
                reader.use {
                    val charBuffer = CharArray(1024)
                    var numRead = reader.read(charBuffer)
                    // read returns -1 only at the end of the stream, so the loop appends chunks of
                    // up to 1024 characters until then. A 2500-character body takes reads of 1024,
                    // 1024 and 452.
                    while (numRead > -1) {
                        stringBuilder.appendRange(charBuffer, 0, numRead)
                        numRead = reader.read(charBuffer)
                    }
                }
                return stringBuilder.toString()
            } finally {
                // Runs whether the read succeeds or throws, so the connection is released either
                // way, while an IOException still reaches the caller.
                connection.disconnect()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        LightingUtils.hideView(binding.progressBar)
    }

    override fun setupActionBar() {
        super.setupActionBar()
        leftNavButton.run {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_arrow_back_black)
        }
        setActionBarTitleRes(R.string.privacy_policy)
        setActionBarInfoDescription("PrivacyPolicy_header")
        leftNavButton.contentDescription = "navigate_back"
        leftNavButton.setOnClickListener(this)
        // Scrolled down to the policy's end: it has been read and may be accepted.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, _, scrollY, _, oldScrollY ->
            val last = view.getChildAt(view.childCount - 1)
            // The view is at its end once scrollY reaches the last child's height minus the view's
            // own height; with a 3000 px child in a 1000 px view, that is 2000. The check scrollY
            // > oldScrollY limits this to downward scrolls, and an already accepted policy keeps
            // its controls unchanged.
            if (last != null && scrollY >= last.measuredHeight - view.measuredHeight && scrollY > oldScrollY) {
                val model = createViewModel()
                if (!model.isAccepted.get()) {
                    model.titleEnabled.set(true)
                    model.buttonEnabled.set(true)
                }
            }
        })
    }

    /**
     * Answering this also pops the activity's back stack, and the answer is always true.
     */
    override fun isNavigationRoot(): Boolean {
        (activity as BaseGatewayActivity?)?.popBackStackSafely()
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("LOAD_URL", webViewLoadUrl)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = viewDataBinding as WebContentBinding
        existingUser = arguments?.getBoolean("EXISTING_USER", false) as Boolean
        accepted = arguments?.getBoolean("ACCEPTED", false) as Boolean
        ViewModelProvider(this)[PrivacyPolicyViewModel::class.java].run {
            isExistingUser.set(existingUser)
            isAccepted.set(accepted)
            // When accepted, the text invites a review and the button reads as accepted; otherwise
            // the button offers acceptance.
            if (isAccepted.get()) {
                descriptionText.set(R.string.review_your_decision_on_the_)
                buttonText.set(R.string.accepted)
            } else {
                buttonText.set(R.string.accept)
                descriptionText.set(R.string.youll_have_the_option_to_accept_)
            }
            // After acceptance, the primary button is hidden and the secondary one, labelled for
            // e-mail below, is shown.
            if (accepted) {
                showPrimaryButton.set(false)
                showSecondaryButton.set(true)
            }
        }
        setupActionBar()
        // Only a first start downloads the cached copy; after recreation, the saved URL is reused.
        // runCatching swallows any download or write failure, so the e-mail attachment may not
        // exist.
        if (savedInstanceState == null) {
            var url = "https://policies.example/privacy/privacy_policy_en_us.html"
            // The default URL is passed through LocaleUtility with the settings and gateway
            // details. Its result is what loads and what is saved.
            url =
                LocaleUtility.localizeResourceName(host, url, getSettingsManager(), cacheManager.gatewayDetails)
            webViewLoadUrl = url
            Logger2.logDebug(TAG)
            // Stores the page's HTML in the external cache directory, the e-mail's attachment.
            Thread { runCatching { File(activity?.externalCacheDir, "TR\u00c5DFRIPrivacyPolicy.html").writeText(URL(webViewLoadUrl).readText()) } }.start()
        } else {
            webViewLoadUrl = savedInstanceState.getString("LOAD_URL").toString()
        }

        binding.secondaryButton.setText(R.string.send_to_email)
        Logger2.logDebug(TAG)
        binding.webView.webViewClient = object : WebViewClient() {
            // The spinner shows until the page has loaded.
            override fun onPageFinished(view: WebView?, url: String?) {
                LightingUtils.hideView(binding.progressBar)
            }
        }
        // The web view is configured before loadUrl so its settings apply to the first load.
        ActionBarFragment.configureWebView(binding.webView)
        binding.webView.loadUrl(webViewLoadUrl)
        binding.secondaryButton.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.primaryButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btAccept -> {
                // The back stack is emptied first, so going back from the welcome screen cannot
                // return here.
                host.popAllBackStack()
                val privacyPolicyFrag = WelcomeFragment().apply {
                    val bundle = Bundle()
                    bundle.run {
                        putBoolean("EXISTING_USER", existingUser)
                        putBoolean("TC_UPDATED", false)
                    }
                    arguments = bundle
                }
                FragmentNavigator.showFragment(activity as BaseGatewayActivity?, privacyPolicyFrag, true)
            }
            R.id.left_navigation_btn -> {
                (activity as BaseGatewayActivity?)?.popBackStackSafely()
            }
            R.id.sendEmailBtn -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "message/rfc822"
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    resources.getString(R.string.tradfri__privacy_policy)
                )
                // The authority must match a FileProvider declared for this package, and the file
                // must lie under its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                val uri = FileProvider.getUriForFile(
                    host,
                    host.applicationContext.packageName + ".provider",
                    File(
                        activity?.externalCacheDir,
                        "TR\u00c5DFRIPrivacyPolicy.html"
                    )
                )
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // Without this grant, the receiving app could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity?.startActivityForResult(
                    Intent.createChooser(intent, ""),
                    1234
                )
            }
            R.id.tvDecline -> {
                val title: Int
                val message: Int
                val positiveButton: Int
                // Only the title and message differ by user type. Both cases use the same yes
                // label, and the dialog offers cancel as its second button.
                if (existingUser) {
                    title = R.string.clear_app_data
                    message = R.string.because_you_declined_the_privacy
                    positiveButton = R.string.yes_
                } else {
                    title = R.string.unable_to_proceed
                    message = R.string.we_are_unable_to_let_you_use
                    positiveButton = R.string.yes_
                }
                alertDialog = CommonHelpers.showTimerNotSetDialog(
                    resources.getString(title),
                    resources.getString(message),
                    activity,
                    resources.getString(positiveButton),
                    resources.getString(R.string.cancel_), DialogClickListener(this, 0),
                    DialogClickListener(this, 1)
                )
                LightingUtils.setDialogWidth(activity, alertDialog)
            }
            else -> Logger2.logDebug(TAG)
        }
    }
}
