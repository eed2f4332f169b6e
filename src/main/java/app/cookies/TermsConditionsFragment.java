/*
 * Shows one of several HTML pages in a WebView, chosen by the "FragmentType" string argument.
 * onCreateView maps that type to a URL; for some types the URL is localized. For the terms and
 * privacy types it also sets an e-mail subject and an attachment name, and it starts a background
 * thread that runs saveAttachment, which fetches the page with downloadText and writes it to the
 * external cache. sendEmail later shares that same cached file through a FileProvider. On
 * recreation only the URL comes back from saved state, and the subject and attachment name are
 * rebuilt from the type.
 */
package app.cookies;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.layout.LightingUtils;
import app.layout.LocaleUtility;

import com.selravik.tradfri.lighting.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import java.nio.file.Files;

public class TermsConditionsFragment extends ActionBarFragment implements View.OnClickListener {

    /**
     * Canonical class name, passed to every Logger2.logDebug call here, including unknown types,
     * unhandled clicks and failed downloads.
     */
    public final String tag = TermsConditionsFragment.class.getCanonicalName();
    public ProgressBar spinner;
    /**
     * Empty when there are no arguments, which sends every switch below to its default branch.
     */
    public String fragmentType = "";
    /**
     * Used as the WebView address and as the download source for the attachment. It is the only
     * value kept across recreation, and it stays "" for unrecognised types.
     */
    public String loadUrl = "";
    /**
     * Set only for the terms and privacy types; null for every other type.
     */
    public String emailSubject;
    public String attachmentName;
    public View rootView;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_terms_conditions, container, false);
        if (getArguments() != null) {
            fragmentType = getArguments().getString("FragmentType");
        }
        // On first creation the URL is computed and the download thread is started. On recreation
        // the URL is restored instead, and no new download starts.
        if (savedInstanceState == null) {
            switch (fragmentType) {
                case "TERMS_CONDITIONS_FRAGMENT":
                    emailSubject = getResources().getString(R.string.tradfri_terms_and_conditions);
                    attachmentName = "TR\u00c5DFRITermsNConditions.html";
                    loadUrl = "https://docs.vendor.example/tnc/android_tandc_en_us.html";
                    // The en_us address is only a base: LocaleUtility.localizeResourceName
                    // rewrites it from the host, the settings and the gateway details.
                    loadUrl = LocaleUtility.localizeResourceName(host, loadUrl, getSettingsManager(), getCacheManager().getGatewayDetails());
                    Logger2.logDebug(tag);

                    // Started only after loadUrl and attachmentName are set, because
                    // saveAttachment reads both. It runs off the main thread because downloadText
                    // does blocking network I/O.
                    new Thread(this::saveAttachment).start();
                    break;
                case "CONNEPRIVACY_POLICY_FRAGMENTCT_CLOUD_FRAGMENT":
                    emailSubject = getResources().getString(R.string.tradfri__privacy_policy);
                    attachmentName = "TR\u00c5DFRIPrivacyPolicy.html";
                    loadUrl = "https://docs.vendor.example/privacy/privacy_policy_en_us.html";
                    loadUrl = LocaleUtility.localizeResourceName(host, loadUrl, getSettingsManager(), getCacheManager().getGatewayDetails());
                    Logger2.logDebug(tag);

                    new Thread(this::saveAttachment).start();
                    break;
                case "SHOW_UPDATE_DETAILS_FRAGMENT":
                    // The release notes get a separate address for the China region and are not
                    // localized.
                    loadUrl = (host.isChinaRegion()) ? "https://releasenotes.cn.example/" : "https://docs.vendor.example/releasenotes/releasenotes.html";
                    break;
                case "SOFTWARE_LICENSES_FRAGMENT":
                    // Served from the app's packaged assets, so the WebView needs no network for
                    // this page.
                    loadUrl = "file:///android_asset/license.html";
                    break;
                case "COOKIE_POLICY_FRAGMENT":
                    loadUrl = "https://docs.vendor.example/cookie/cookie_policy_en_us.html";
                    loadUrl = LocaleUtility.localizeResourceName(host, loadUrl, getSettingsManager(), getCacheManager().getGatewayDetails());
                    break;
                default:
                    Logger2.logDebug(tag);
            }
        } else {
            // Restores the value written by onSaveInstanceState. Types other than terms and
            // privacy get no subject or attachment name here.
            loadUrl = savedInstanceState.getString("LOAD_URL");
            switch (fragmentType) {
                case "TERMS_CONDITIONS_FRAGMENT":
                    emailSubject = getResources().getString(R.string.tradfri_terms_and_conditions);
                    attachmentName = "TR\u00c5DFRITermsNConditions.html";
                    break;
                case "CONNEPRIVACY_POLICY_FRAGMENTCT_CLOUD_FRAGMENT":
                    emailSubject = getResources().getString(R.string.tradfri__privacy_policy);
                    attachmentName = "TR\u00c5DFRIPrivacyPolicy.html";
                    break;
                default:
                    Logger2.logDebug(tag);
            }
        }

        setupActionBar();
        Button sendEmailBtn = rootView.findViewById(R.id.sendEmailBtn);
        WebView webview = rootView.findViewById(R.id.webView);
        spinner = rootView.findViewById(R.id.webView_Spinner);

        // Installing a WebViewClient keeps link navigation inside this WebView instead of handing
        // it to a browser.
        webview.setWebViewClient(new WebViewClient() {
            // The spinner shows until the page has loaded.
            @Override
            public void onPageFinished(WebView view, String url) {
                LightingUtils.hideView(spinner);
            }
        });
        ActionBarFragment.configureWebView(webview);

        sendEmailBtn.setText(R.string.send_in_email_);
        // The e-mail button stays hidden for every known page type.
        switch (fragmentType) {
            case "TERMS_CONDITIONS_FRAGMENT":
            case "CONNEPRIVACY_POLICY_FRAGMENTCT_CLOUD_FRAGMENT":
            case "SHOW_UPDATE_DETAILS_FRAGMENT":
            case "SOFTWARE_LICENSES_FRAGMENT":
            case "COOKIE_POLICY_FRAGMENT":
                sendEmailBtn.setVisibility(View.GONE);
                break;
            default:
                Logger2.logDebug(tag);
        }

        // Loaded after the client is installed, so the first load already reaches onPageFinished
        // and hides the spinner.
        webview.loadUrl(loadUrl);
        sendEmailBtn.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Hiding the spinner on pause stops a load interrupted by pausing from leaving it visible
        // when the fragment returns.
        LightingUtils.hideView(spinner);
    }


    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);

        // Stays 0 for unrecognised types, and that 0 is passed to setActionBarTitleRes. These
        // checks ignore case, unlike the switches in onCreateView.
        int stringId = 0;
        if (fragmentType.equalsIgnoreCase("TERMS_CONDITIONS_FRAGMENT")) {
            stringId = R.string.terms_and_conditions;
        } else if (fragmentType.equalsIgnoreCase("CONNEPRIVACY_POLICY_FRAGMENTCT_CLOUD_FRAGMENT")) {
            stringId = R.string.privacy_policy;
        } else if (fragmentType.equalsIgnoreCase("SHOW_UPDATE_DETAILS_FRAGMENT")) {
            stringId = R.string.update_details_;
        } else if (fragmentType.equalsIgnoreCase("SOFTWARE_LICENSES_FRAGMENT")) {
            stringId = R.string.software_licenses;
        } else if (fragmentType.equalsIgnoreCase("COOKIE_POLICY_FRAGMENT")) {
            stringId = R.string.cookies_and_consent_;
        }
        setActionBarTitleRes(stringId);
        // Both the back arrow and the e-mail button route to the same onClick.
        leftNavButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The back button pops only when getActivity() returns non-null.
        switch (view.getId()) {
            case R.id.left_navigation_btn:
                if (getActivity() != null) {
                    ((BaseGatewayActivity) getActivity()).popBackStackSafely();
                }
                break;
            case R.id.sendEmailBtn:
                sendEmail();
                break;
            default:
                Logger2.logDebug(tag);
        }
    }

    // Shares the cached document as an e-mail attachment.
    private void sendEmail() {
        Intent email = new Intent(Intent.ACTION_SEND);
        // The "message/rfc822" type steers the chooser toward e-mail apps.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        // Same directory and name that saveAttachment writes to, so the file is there only after a
        // background download has succeeded.
        File emailTempAttachment = new File(getActivity().getExternalCacheDir(), attachmentName);
        // The authority is the package name plus ".provider"; getUriForFile requires it to match a
        // FileProvider declared by the app.
        final Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", emailTempAttachment);

        email.putExtra(Intent.EXTRA_STREAM, uri);
        // Gives the receiving app temporary read access to the content URI.
        email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(email, "");
        // Launched from the activity, so any result is delivered to the activity, not this
        // fragment, under request code 1234.
        getActivity().startActivityForResult(chooser, 1234);
    }

    /**
     * Only loadUrl is saved; fragmentType is read again from getArguments().
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("LOAD_URL", loadUrl);
    }

    @Override
    public final boolean isNavigationRoot() {
        // Pops the back stack directly and always returns true.
        if (getActivity() != null) {
            ((BaseGatewayActivity) getActivity()).popBackStackSafely();
        }
        return true;
    }

    // Downloads the text behind the given HTTPS URL.
    public static String downloadText(String externalUrl) throws IOException {
        URL url = new URL(externalUrl);
        // Only https addresses work: the cast throws ClassCastException for any other scheme.
        URLConnection url_connection = (HttpsURLConnection) url.openConnection();
        // The body is decoded as UTF-8 whatever charset the server declares.
        BufferedReader buffReader = new BufferedReader(new InputStreamReader(url_connection.getInputStream(), StandardCharsets.UTF_8));
        StringBuilder textBuilder = new StringBuilder();
        char[] buff = new char[1024];
        int ch;
        try {
            // Reads 1024-char chunks until read returns -1. For example, 2500 chars arrive as
            // 1024, 1024 and 452, and only ch chars are appended each time, so the last chunk is
            // not padded.
            while ((ch = buffReader.read(buff)) > -1) {
                textBuilder.append(buff, 0, ch);
            }
        } finally {
            // Closed even when a read throws; the exception still propagates to the caller.
            buffReader.close();
        }
        return textBuilder.toString();
    }


    /** Stores the page's HTML in the external cache directory, the e-mail's attachment. */
    public final void saveAttachment() {
        try {
            // Files.write creates the file or truncates an existing one, and the text is encoded
            // again as UTF-8.
            Files.write(new File(getActivity().getExternalCacheDir(), attachmentName).toPath(), downloadText(loadUrl).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure, network or file, is only logged. No new file is written, so a later
            // e-mail finds no fresh attachment.
            Logger2.logDebug(tag);
        }
    }
}
