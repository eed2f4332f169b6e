/*
 * Shows the terms and conditions in a WebView and records acceptance. onViewCreated builds a
 * localized page URL from the settings and gateway details, loads it, and wires the accept button
 * and back navigation. Accepting saves the updated app state, then hands the host the resolved
 * country code with the gateway connection event.
 */
package app.gateway2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.filter2.ActionBarFragment
import app.analytics.AnalyticsLogger
import app.layout.LightingUtils
import app.layout.LocaleUtility
import app.pairing.ClickDispatcher
import app.ui.binding.WebViewBinding
import com.selravik.tradfri.lighting.R

class TermsConditionsFragment : ActionBarFragment(), View.OnClickListener {

    var loadingDialog: Dialog? = null
    lateinit var binding: WebViewBinding
    lateinit var webViewLoadUrl: String
    val logTag: String? = TermsConditionsFragment::class.java.canonicalName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs event 1293 with the flow type. The fallback of 1 applies only when arguments is
        // null; a bundle without FLOW_TYPE gives 0.
        AnalyticsLogger.getInstance(host).logEventCodes(
            1293,
            arguments?.getInt("FLOW_TYPE") ?: 1
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        //Init view
        binding = DataBindingUtil.inflate(
            inflater, R.layout.new_terms_condition_fragment, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Load term and conditions
        webViewLoadUrl = LocaleUtility.localizeResourceName(
            activity as AppCompatActivity,
            "https://www.vendor.example/homesmart/tnc/android_tandc_en_us.html",
            settingsManager, cacheManager.getGatewayDetails()
        )
        // Setting a WebViewClient makes links on the page load inside this WebView rather than in
        // an external browser.
        binding.webView.webViewClient = WebViewClient()

        configureWebView(binding.webView)
        binding.webView.loadUrl(webViewLoadUrl)
        binding.button.setOnClickListener(this)
        setupActionBar()
    }

    /**
     * Only a view with the btAccept id triggers the acceptance path; clicks from any other id do
     * nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btAccept -> {
                // The accepted flag is saved before the host is told to connect, so the stored
                // state is already updated when the next screen starts.
                val appData = settingsManager.appState
                appData.gatewayAccepted = true
                settingsManager.saveAppState(appData)
                val bundle = Bundle()
                bundle.putString(
                    "COUNTRY_CODE",
                    LightingUtils.resolveSupportedCountry(context, cacheManager.getGatewayDetails())
                )
                host.handleEvent(bundle, "CONNECT_GATEWAY_BUTTON_CLICKED")
            }
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // Inside apply, the receiver is the button, so contentDescription and the click listener
        // belong to it. The action bar title and description calls resolve to the fragment.
        leftNavButton.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_arrow_back_black)
            setActionBarTitleRes(R.string.terms_and_conditions)
            setActionBarInfoDescription("TermsAndConditions_header")
            contentDescription = "navigate_back"
            setOnClickListener(ClickDispatcher(this@TermsConditionsFragment, 24))
        }

    }
}
