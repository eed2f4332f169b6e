/*
 * Shows a cookie policy page in a WebView next to a panel that reports whether cookies are on or
 * off. The user can mail the page or change the cookie setting. onCreateView picks the URL
 * (localized on first creation, restored from saved state afterwards). It then starts a background
 * download that writes the page into the external cache, loads the same URL into the WebView, and
 * sets the layouts by region and cookie state. The send button attaches that cached file through a
 * FileProvider, so the mail only carries content once the download has written it. A local
 * broadcast receiver is registered in onResume and unregistered in onPause.
 */
package app.cookies;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.layout.LightingUtils;
import app.layout.LocaleUtility;
import app.pairing.ClickDispatcher;
import app.ui.binding.RoomHeaderBinding;
import pairing.ScreenBroadcastReceiver;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import java.nio.file.Files;

@SuppressWarnings("all")
public class CookiesPolicyFragment extends ActionBarFragment implements android.view.View.OnClickListener {

    public final String tag = CookiesPolicyFragment.class.getCanonicalName();
    /**
     * Empty unless set from the "FragmentType" argument; setupActionBar sets the title only when
     * this equals COOKIES_POLICY_FRAGMENT, ignoring case.
     */
    public String fragmentType;

    public View rootView;
    public AppDataManager gatewayManager;
    /**
     * Resolved from a string resource in onCreateView and used as the e-mail subject.
     */
    public String title;
    /**
     * The page URL, shared by the WebView, the background download and the saved instance state.
     */
    public String loadUrl;

    /**
     * Holds the last dialog built for the disabled-cookies case in onClick.
     */
    public Dialog enableCookiesDialog;
    public TextView cookieTitleText, cookieDescText, cookieSettingText;
    public LinearLayout cookiesEnableDisableLayout, chinaLayout, otherLayout;

    public ProgressBar webViewSpinner;

    public CookiesPolicyFragment() {
        super();
        fragmentType = "";
        loadUrl = "";
    }

    /**
     * Registered in onResume and unregistered in onPause, so it only receives gateway detail
     * status broadcasts while the fragment is resumed.
     */
    public final ScreenBroadcastReceiver statusReceiver = new ScreenBroadcastReceiver(this, 14);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragemnt_cookies_policy, container, false);

        Bundle arguments = getArguments();
        if (arguments != null) {
            fragmentType = arguments.getString("FragmentType");
        }

        gatewayManager = getSettingsManager();
        getGatewayRepository();

        title = getResources().getString(R.string.ikea_home_smart_cookies_policy);

        // A fresh creation localizes the en_us default using the host, the settings manager and
        // the gateway details. A recreation reuses the URL stored by onSaveInstanceState, so the
        // same page comes back without localizing again.
        if (savedInstanceState == null) {
            String urlCookiePolicy_en_us = "https://cookies.example/homesmart/cookie/cookie_policy_en_us.html";
            loadUrl = LocaleUtility.localizeResourceName(host, urlCookiePolicy_en_us, gatewayManager, getCacheManager().getGatewayDetails());
        } else {
            loadUrl = savedInstanceState.getString("LOAD_URL");
        }
        String logTag = tag;
        Logger2.logDebug(logTag);
        // A new thread is started each time the view is created.
        // Stores the page's HTML in the external cache directory, the e-mail's attachment.
        new Thread(() -> {
            try {
                // getActivity() and the cache directory are read on the worker thread. Any
                // failure, including the UncheckedIOException from downloadText, is only logged.
                // That leaves either no file or a previously written one for the e-mail.
                Files.write(new File(getActivity().getExternalCacheDir(), "TR\u00c5DFRICookiesPolicy.html").toPath(), downloadText(loadUrl).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                Logger2.logDebug(tag);
            }
        }).start();

        setupActionBar();

        Button saveBtn = (Button) rootView.findViewById(R.id.sendEmailBtn);
        cookiesEnableDisableLayout = (LinearLayout) rootView.findViewById(R.id.cookiesEnableDisableLayout);
        chinaLayout = (LinearLayout) rootView.findViewById(R.id.llChina);
        otherLayout = (LinearLayout) rootView.findViewById(R.id.llOther);
        cookieTitleText = (TextView) rootView.findViewById(R.id.cookie_title_text);
        cookieDescText = (TextView) rootView.findViewById(R.id.cookie_descp_text);
        cookieSettingText = (TextView) rootView.findViewById(R.id.cookie_setting_text);
        WebView webView = (WebView) rootView.findViewById(R.id.webView);

        webViewSpinner = (ProgressBar) rootView.findViewById(R.id.webView_Spinner);

        WebViewClient webViewClient = new WebViewClient() {
            // The spinner shows until the page has loaded.
            @Override
            public void onPageFinished(WebView view, String url) {
                LightingUtils.hideView(webViewSpinner);
            }
        };
        webView.setWebViewClient(webViewClient);
        configureWebView(webView);

        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setText(R.string.send_in_email_);

        // The WebView fetches the URL itself; the downloaded copy serves only as the e-mail
        // attachment.
        webView.loadUrl(loadUrl);

        gatewayManager.getAppState();
        // Missing gateway details map to -1, which updateCookieState handles like any unknown
        // state by hiding the cookie panel.
        int cookieState = getCacheManager().getGatewayDetails() == null ? -1 : getCacheManager().getGatewayDetails().getLoggingState();
        updateCookieState(cookieState);

        saveBtn.setOnClickListener(this);
        cookieSettingText.setOnClickListener(this);

        // The host's region check decides which of the two region layouts is visible; exactly one
        // of them is shown.
        if (host.isChinaRegion()) {
            otherLayout.setVisibility(View.GONE);
            chinaLayout.setVisibility(View.VISIBLE);
        } else {
            otherLayout.setVisibility(View.VISIBLE);
            chinaLayout.setVisibility(View.GONE);
        }
        Logger2.logDebug(logTag);
        AnalyticsLogger.getInstance(getContext()).logScreenEvent(
                1162,
                null,
                logTag);

        return rootView;
    }

    /**
     * Maps the logging state to the cookie panel: 2 shows the enabled texts, 1 shows the disabled
     * texts, and every other value, such as -1 for missing gateway details, hides the panel. Both
     * visible cases OR the underline flag into the existing paint flags, so the other flags are
     * kept.
     */
    public final void updateCookieState(int cookieState)
    {
        if (cookieState == 2) {
            cookiesEnableDisableLayout.setVisibility(View.VISIBLE);
            cookieTitleText.setText(getContext().getResources().getString(R.string.cookies_are_enabled));
            cookieDescText.setText(getResources().getString(R.string.We_use_cookies_for_the_functio));
            cookieSettingText.setText(getResources().getString(R.string.change_cookie_setting));
            cookieSettingText.setPaintFlags(cookieSettingText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        else if (cookieState == 1)
        {
            cookiesEnableDisableLayout.setVisibility(View.VISIBLE);
            cookieTitleText.setText(getResources().getString(R.string.cookies_are_disabled));
            cookieDescText.setText(getResources().getString(R.string.for_more_information_on_how));
            cookieSettingText.setText(getResources().getString(R.string.how_to_enable_cookies));
            cookieSettingText.setPaintFlags(cookieSettingText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        else
        {
            cookiesEnableDisableLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Persists the URL so a recreated view reloads the same page.
        savedInstanceState.putString("LOAD_URL", loadUrl);
    }


    @Override // ActionBarFragment
    public void setupActionBar() {
        super.setupActionBar();
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);

        if (fragmentType.equalsIgnoreCase("COOKIES_POLICY_FRAGMENT"))
            setActionBarTitleRes(R.string.cookies_policy);

        leftNavButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the application context, as onResume does, so register and unregister act on the
        // same LocalBroadcastManager instance.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(statusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("action.update.gateway.detail.status");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(statusReceiver, intentFilter);
    }

    /**
     * Blocking HTTPS read, so Android rejects it on the main thread. It decodes UTF-8 in 1024-char
     * chunks and never returns null. An IOException is rethrown as an UncheckedIOException, so
     * no partial text is returned. A non-HTTPS URL fails the cast with an uncaught
     * ClassCastException.
     */
    public final String downloadText(String url) {
        // Text accumulates across reads, and the finally block closes the reader on both success
        // and failure.
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        String tag = this.tag;
        try {
            HttpsURLConnection locatorConnection = (HttpsURLConnection) new URL(url).openConnection();
            reader = new BufferedReader(new InputStreamReader(locatorConnection.getInputStream(), StandardCharsets.UTF_8));

            char[] chars = new char[1024];
            int charsCount;
            // read returns -1 at the end of the stream. For example, a 2500-char page may arrive
            // as 1024, 1024 and 452 chars before the loop stops.
            while ((charsCount = reader.read(chars)) > -1) {
                result.append(chars, 0, charsCount);
            }
        }
        catch (IOException e) {
            e.toString();
            Logger2.logDebug(tag);
            throw new java.io.UncheckedIOException(e);
        }
        finally {
            // A close failure is only logged, so it never replaces the returned text or the
            // exception already being thrown.
            try {
                if (reader != null) {
                    reader.close();
                }
            }
            catch (IOException e) {
                e.toString();
                Logger2.logDebug(tag);
            }
        }
        return result.toString();
    }

    @Override
    public void onClick(View view) {
        // The back button pops the back stack only while the fragment is attached, casting the
        // activity to BaseGatewayActivity.
        int id = view.getId();
        String tag = this.tag;
        if (id == R.id.sendEmailBtn) {

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            // set the type to 'email'
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);

            // This is the same cache path the download thread writes; the file may not exist yet
            // if the download has not finished or has failed.
            final File email_html = new File(getActivity().getExternalCacheDir(), "TRÅDFRICookiesPolicy.html");

            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared for the app. The read-URI flag lets the chosen mail app open the file.
            emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    getActivity(),
                    getActivity().getApplicationContext().getPackageName() + ".provider",
                    email_html));
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Started from the activity for a result with request code 1234 and an empty chooser
            // title.
            getActivity().startActivityForResult(Intent.createChooser(emailIntent, ""), 1234);
        }
        else if (id == R.id.cookie_setting_text) {
            // Reads the app state's logging state rather than the gateway value shown in the
            // panel. A value of 2 opens the opt-out consent screen through the host, with screen
            // type 2 and caller 1. A value of 1 builds the explanation dialog, and other values do
            // nothing.
            if (gatewayManager.getAppState().appLoggingState == 2) {
                Bundle data = new Bundle();
                data.putInt("DATA_CONSENT_SCREEN_TYPE", 2);
                data.putInt("CALLING_TO", 1);
                host.handleEvent(data, "OPEN_OPT_OUT_CONSENT_SCREEN");
                return;
            }
            if (gatewayManager.getAppState().appLoggingState == 1) {
                // Show popup dialog...
                String messageText = getResources().getString(R.string.enable_cookies);
                String titleText = getResources().getString(R.string.sorry_but_we_cant_enable_your_system);
                Context context = getActivity();
                ClickDispatcher clickListener = new ClickDispatcher(this, 26);
                Dialog dialog = new Dialog(context, R.style.DialogThemeFade);
                RoomHeaderBinding binding = (RoomHeaderBinding) DataBindingUtil.inflate(
                        LayoutInflater.from(context), R.layout.timer_not_loading_dialog_layout, null, false);
                binding.actionButton.setOnClickListener(clickListener);
                binding.headerText.setText(messageText);
                binding.bodyText.setText(titleText);
                dialog.setContentView(binding.getRoot());
                // Cancel is off, so back presses and outside taps do not close the dialog; its
                // action button carries the ClickDispatcher.
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                enableCookiesDialog = dialog;
                LightingUtils.setDialogWidth(getActivity(), enableCookiesDialog);
            }
            return;
        }
        else if (id != R.id.left_navigation_btn)
        {
            // Any id other than the send button, the setting text and the back button is only
            // logged.
            Logger2.logDebug(tag);
        }
        else if (getActivity() != null) {
            ((BaseGatewayActivity) getActivity()).popBackStackSafely();
        }
    }
}
