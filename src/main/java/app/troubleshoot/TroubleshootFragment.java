/*
 * Shows a help page for a numeric troubleshoot type in a WebView, under an action bar with a back
 * button and an optional done button. The type comes from the fragment arguments in onCreateView,
 * which then sets the action bar title, the done button's visibility and the page address, all
 * switched on that same value. getTroubleshootURL maps the type to a folder and a locale-specific
 * file name, or to a locale-formatted page for a few types, and logs analytics screen events for
 * some. Clicks on the done and back buttons pop the host activity's back stack and, for certain
 * types, send named events to the host.
 */
package app.troubleshoot;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import app.support.TextHelpers;

import java.util.Locale;

import app.gateway.BaseGatewayActivity;
import android.webkit.WebViewClient;

import app.layout.LocaleUtility;
import app.layout.LightingUtils;

import app.filter2.ActionBarFragment;

import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;
import app.analytics.Logger2;

public class TroubleshootFragment extends ActionBarFragment implements View.OnClickListener {
    /**
     * Canonical class name, passed as the tag to most Logger2 calls and to every analytics screen
     * event logged here.
     */
    public final String logTag = TroubleshootFragment.class.getCanonicalName();
    public View rootView;
    public Button doneButton;
    /**
     * Hidden when the page finishes loading or when the fragment pauses; nothing in this class
     * shows it again.
     */
    public ProgressBar webSpinner;
    /**
     * Read from the "TroubleshootType" argument; it stays 0 without arguments, and 0 matches no
     * case, so every switch on it takes its default branch.
     */
    public int troubleshootType;

    /**
     * Fragments are recreated through this empty public constructor, so the type travels in the
     * arguments Bundle rather than as a constructor parameter.
     */
    public TroubleshootFragment() {
    }

    /**
     * The activity is cast to BaseGatewayActivity, so the fragment must be attached to that kind
     * of activity for the pop to work.
     */
    public final void dismissHost() {
        // Nothing is popped while getActivity() returns null.
        if (getActivity() != null) {
            ((BaseGatewayActivity) getActivity()).popBackStackSafely();
        }
    }

    /**
     * Only types 514, 515, 516 and 546 report the back key, as EVENT_TROUBLESHOOT_BACK_KEY_PRESSED
     * with no extras; every other type does nothing here.
     */
    public final void logBackKeyPressed() {
        switch (troubleshootType) {
            case 514:
            case 515:
            case 516:
            case 546:
                host.handleEvent(null, "EVENT_TROUBLESHOOT_BACK_KEY_PRESSED");
            default:
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.fragment_get_help, container, false);
        // The type must be read before setupActionBar and the switches below, all of which branch
        // on it.
        if (getArguments() != null) {
            this.troubleshootType = getArguments().getInt("TroubleshootType");
        }
        setupActionBar();
        this.doneButton = (Button) this.rootView.findViewById(R.id.done_button);
        // The locale-page types (513, 514, 516, 519, 546, 558) plus 544 and 545 hide the done
        // button; 515 shares the back-key event with some of them but keeps the button visible.
        switch (this.troubleshootType) {
            case 546:
            case 545:
            case 544:
            case 513:
            case 514:
            case 516:
            case 519:
            case 558:
                this.doneButton.setVisibility(View.GONE);
                break;
            default:
                this.doneButton.setVisibility(View.VISIBLE);
                break;
        }
        // The listener is attached even when the button is GONE, so showing it later needs no
        // extra wiring.
        this.doneButton.setOnClickListener(this);
        this.webSpinner = (ProgressBar) this.rootView.findViewById(R.id.webView_Spinner);
        WebView webView = (WebView) this.rootView.findViewById(R.id.webView);
        // Setting any WebViewClient also keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            // The spinner shows until the page has loaded.
            @Override
            public void onPageFinished(WebView view, String url) {
                LightingUtils.hideView(webSpinner);
            }
        });
        // Settings are applied before loadUrl so the first load already uses them.
        ActionBarFragment.configureWebView(webView);
        // For the locale-page types this value is null when no app state exists, and it is passed
        // to loadUrl as is.
        String url = getTroubleshootURL(this.troubleshootType);
        webView.loadUrl(url);
        return this.rootView;
    }

    /**
     * Builds the address in one of two shapes: types 513, 514, 516, 519, 546 and 558 return a full
     * address produced by LocaleUtility.formatKey, while every other type appends a folder, a
     * slash and a locale file name to the base. For example, 503 with no app state yields
     * troubleshoot/wifi_not_connected/troubleshoot_en_us.html after the base.
     */
    private String getTroubleshootURL(int troubleShootType) {
        StringBuilder url = new StringBuilder("https://help.example/");
        Logger2.logTrace(this.logTag);
        switch (troubleShootType) {
            // Each folder case appends the troubleshoot/ prefix and its page name, then breaks to
            // the shared suffix steps after the switch.
            case 500:
                url.append("troubleshoot/").append("gateway_not_found");
                break;
            case 501:
                url.append("troubleshoot/").append("lights_powered_off");
                break;
            case 502:
                url.append("troubleshoot/").append("new_gateway_found");
                break;
            case 503:
            // 503 and 515 lead to the same page.
            case 515:
                url.append("troubleshoot/").append("wifi_not_connected");
                break;
            case 504:
                url.append("troubleshoot/").append("scan_qr_code");
                break;
            case 505:
                // Some types also log an analytics screen event while the address is built; one id
                // can serve several types, e.g. 1197 for 505, 539 to 543 and 565, and 1200 for 525
                // to 530, 559, 560 and 567.
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1197, null, this.logTag);
                url.append("troubleshoot/").append("add_input_devices");
                break;
            case 506:
                url.append("troubleshoot/").append("network_unreachable");
                break;
            case 507:
                url.append("troubleshoot/").append("device_unreachable");
                break;
            case 508:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1198, null, this.logTag);
                url.append("troubleshoot/").append("pairing_output_devices");
                break;
            case 509:
                url.append("troubleshoot/").append("devices_update_failed");
                break;
            case 510:
                url.append("troubleshoot/").append("gateway_update_failed");
                break;
            case 511:
                url.append("troubleshoot/").append("gateway_connection_app");
                break;
            case 512:
                url.append("troubleshoot/").append("clear_all_settings");
                break;
            // These types skip the folder scheme and return early with a page picked by the inner
            // switch.
            case 513:
            case 514:
            case 516:
            case 519:
            case 546:
            case 558:
                String lang;
                String country;
                Context context = getActivity();
                AppDataModel appState = getSettingsManager().getAppState();
                if (appState != null) {
                    String language;
                    country = appState.selectedCountry;
                    lang = appState.selectedLanguage;
                    // The activity is cast to AppCompatActivity, so the host must be one; when the
                    // selected language has no page, language and country fall back to en and us,
                    // otherwise the selected language is paired with the selected country.
                    if (LocaleUtility.isLanguageMissing((androidx.appcompat.app.AppCompatActivity) context, lang, country)) {
                        country = "us";
                        language = "en";
                    } else {
                        language = lang;
                    }
                    // 519 and 558 use the need-help template, 546 the update-check template, and
                    // 513, 514 and 516 the learn-more template; formatKey receives language,
                    // country and the template with its %1$s placeholder.
                    switch (troubleShootType) {
                        case 519:
                        case 558:
                            lang = LocaleUtility.formatKey(language, country, "https://help.example/support/need_help_%1$s.html");
                            break;
                        case 546:
                            lang = LocaleUtility.formatKey(language, country, "https://help.example/checkForUpdate/android/check_update_%1$s.html");
                            break;
                        default:
                            lang = LocaleUtility.formatKey(language, country, "https://help.example/support/learn_more_%1$s.html");
                            break;
                    }
                    "getTroubleshootURL url: ".concat(lang);
                    Logger2.logDebug("LocaleUtility");
                } else {
                    // Without app state no template is filled, so these types get null.
                    lang = null;
                }
                // Returning here skips the slash and file-name steps below.
                return lang;
            case 517:
                url.append("troubleshoot/").append("disable_google_home");
                break;
            case 518:
                url.append("troubleshoot/").append("disable_amazon_alexa");
                break;
            case 520:
                url.append("troubleshoot/").append("pair_gateway_with_open_close_remote");
                break;
            case 521:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1199, null, this.logTag);
                url.append("troubleshoot/").append("pair_blind_with_open_close_remote");
                break;
            case 522:
                url.append("troubleshoot/").append("clear_reset_max_length");
                break;
            case 523:
                url.append("troubleshoot/").append("clone_reset");
                break;
            case 524:
                url.append("troubleshoot/").append("clone_pair");
                break;
            case 525:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1200, null, this.logTag);
                url.append("troubleshoot/").append("syladex_speakers_not_added");
                break;
            case 526:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1200, null, this.logTag);
                url.append("troubleshoot/").append("syladex_can_not_see_speakers");
                break;
            case 527:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1200, null, this.logTag);
                url.append("troubleshoot/").append("syladex_do_not_see_all_speakers");
                break;
            case 528:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1200, null, this.logTag);
                url.append("troubleshoot/").append("syladex_pair_sound_remote_to_gateway");
                break;
            case 529:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1200, null, this.logTag);
                url.append("troubleshoot/").append("syladex_learn_more_about_grouping");
                break;
            case 530:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1200, null, this.logTag);
                url.append("troubleshoot/").append("syladex_sound_remote_did_not_pair");
                break;
            case 531:
                url.append("troubleshoot/").append("wrong_with_scenes_possible_issues");
                break;
            case 532:
                url.append("troubleshoot/").append("shortcut_button_help");
                break;
            case 533:
                url.append("troubleshoot/").append("scenes_assigned_shortcut_button");
                break;
            case 534:
                url.append("troubleshoot/").append("dont_see_all_music");
                break;
            case 535:
                url.append("troubleshoot/").append("pair_shortcut_button_gateway");
                break;
            case 536:
                url.append("troubleshoot/").append("scene_wasnt_activated_check_following");
                break;
            case 537:
                url.append("troubleshoot/").append("why_cant_see_devices");
                break;
            case 538:
                url.append("troubleshoot/").append("dont_see_all_music_speakers");
                break;
            case 539:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1197, null, this.logTag);
                url.append("troubleshoot/").append("pair_gateway_with_motion_sensor");
                break;
            case 540:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1197, null, this.logTag);
                url.append("troubleshoot/").append("pair_gateway_with_on_off_switch_dimmer");
                break;
            case 541:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1197, null, this.logTag);
                url.append("troubleshoot/").append("pair_gateway_with_open_close_remote_control");
                break;
            case 542:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1197, null, this.logTag);
                url.append("troubleshoot/").append("pair_gateway_with_remote_control");
                break;
            case 543:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1197, null, this.logTag);
                url.append("troubleshoot/").append("pair_gateway_with_wireless_dimmer");
                break;
            case 544:
                url.append("troubleshoot/").append("remove_integrations_both_enabled");
                break;
            case 545:
                url.append("troubleshoot/").append("instructions_for_alexa_app");
                break;
            case 547:
                url.append("troubleshoot/").append("unplug_any_other_appliances");
                break;
            case 548:
                url.append("troubleshoot/").append("onboarding_one_light");
                break;
            case 549:
                url.append("troubleshoot/").append("generic_onboarding_of_lights");
                break;
            case 550:
                url.append("troubleshoot/").append("generic_onboarding_of_drivers");
                break;
            case 551:
                url.append("troubleshoot/").append("blind_battery");
                break;
            case 552:
                url.append("troubleshoot/").append("signal_repeater");
                break;
            case 553:
                url.append("troubleshoot/").append("signal_repeater_pairing");
                break;
            case 554:
                url.append("troubleshoot/").append("pair_gateway_to_remote_control");
                break;
            case 555:
                url.append("troubleshoot/").append("pairing_blind");
                break;
            case 556:
                url.append("troubleshoot/").append("clear_reset_max_length_blind");
                break;
            case 557:
                url.append("troubleshoot/").append("pair_blind_with_open_close_remote_classic_join");
                break;
            case 559:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1200, null, this.logTag);
                url.append("troubleshoot/").append("syladex_sound_remote_gen2_did_not_pair");
                break;
            case 560:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1200, null, this.logTag);
                url.append("troubleshoot/").append("assign_scenes_sound_remote_gen2");
                break;
            case 561:
                // 561 and 562 open the same page as 508 but log no screen event.
                url.append("troubleshoot/").append("pairing_output_devices");
                break;
            case 562:
                url.append("troubleshoot/").append("pairing_output_devices");
                break;
            case 563:
                url.append("troubleshoot/").append("pair_gateway_with_outlet_classic_join");
                break;
            case 564:
                url.append("troubleshoot/").append("reset_filter");
                break;
            case 565:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1197, null, this.logTag);
                url.append("troubleshoot/").append("pair_gateway_with_rodret_dimmer");
                break;
            case 567:
                AnalyticsLogger.getInstance(getContext()).logScreenEvent(1200, null, this.logTag);
                url.append("troubleshoot/").append("assign_scenes_somrig");
                break;
            // Unknown types get only the bare troubleshoot folder, followed by the slash
            // and the locale file name below.
            default:
                url.append("troubleshoot");
                Logger2.logDebug(this.logTag);
                break;
        }
        // Each branch that breaks out of the switch reaches this slash, so folder and file name
        // are always separated.
        url.append("/");
        Context context = getActivity();
        AppDataManager appSettingsManager = getSettingsManager();
        // The current locale, not a fixed one, drives the toLowerCase calls below, so the
        // lowercase forms follow its case rules.
        Locale locale = getCurrentLocale();
        // This second app-state read decides only the file name, independently of the folder
        // chosen above.
        AppDataModel appState2 = appSettingsManager.getAppState();
        // The file name falls back to "en" with "us" when there is no app state.
        String fileName = "troubleshoot_en_us.html";
        if (appState2 != null) {
            StringBuilder fileNameBuilder = new StringBuilder();
            fileNameBuilder.append("troubleshoot");
            fileNameBuilder.append("_");
            String language = "en";
            String country = "us";
            String selectedCountry = appState2.selectedCountry;
            String selectedLanguage = appState2.selectedLanguage;
            // Once isLanguageMissing returns false, both selected values are lowercased, so they
            // must be non-null on that path; when it returns true, en and us stay.
            if (!LocaleUtility.isLanguageMissing((androidx.appcompat.app.AppCompatActivity) context, selectedLanguage, selectedCountry)) {
                // Language "in" together with country "id" is written as "id" in the file name
                if (selectedLanguage.toLowerCase(locale).equals("in") && selectedCountry.toLowerCase(locale).equals("id")) {
                    language = "id";
                } else {
                    language = selectedLanguage;
                }
                // The selected country is kept as given here and lowercased only when appended.
                country = selectedCountry;
            }
            // Example: language FR with country BE gives troubleshoot_fr_be.html, and IN with ID
            // gives troubleshoot_id_id.html.
            fileNameBuilder.append(language.toLowerCase(locale) + "_" + country.toLowerCase(locale));
            fileNameBuilder.append(".html");
            fileName = fileNameBuilder.toString();
        }
        url.append(fileName);
        Logger2.logDebug(this.logTag);
        return url.toString();
    }

    /**
     * Hiding the spinner here also covers a page that has not finished loading when the fragment
     * leaves the foreground, since onPageFinished may not have run yet.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // The spinner is hidden only after the superclass onPause() has run.
        LightingUtils.hideView(this.webSpinner);
    }

    @Override
    public final void onClick(View v) {
        // Clicks arrive from the done button and the left navigation id, both wired to this
        // fragment; any other id is only logged.
        switch (v.getId()) {
            case R.id.done_button:
                switch (this.troubleshootType) {
                    // For 500 the back stack is popped twice, then, if a host exists, a retry
                    // event carries error type 22004 under GATEWAY_ERROR_TYPE.
                    case 500:
                        dismissHost();
                        dismissHost();
                        if (this.host != null) {
                            Bundle extra = TextHelpers.bundleWithInt(22004, "GATEWAY_ERROR_TYPE");
                            this.host.handleEvent(extra, "TRY_AGAIN_CLICKED");
                            return;
                        }
                        return;
                    // 501 pops once and asks the host for FIND_DEVICES_FRAGMENT.
                    case 501:
                        dismissHost();
                        if (this.host != null) {
                            this.host.handleEvent(null, "FIND_DEVICES_FRAGMENT");
                            return;
                        }
                        return;
                    // 504 and 511 pop once and send the same retry event as 500, with 22002 and
                    // 22016 as the error type.
                    case 504:
                        dismissHost();
                        if (this.host != null) {
                            Bundle extra = TextHelpers.bundleWithInt(22002, "GATEWAY_ERROR_TYPE");
                            this.host.handleEvent(extra, "TRY_AGAIN_CLICKED");
                            return;
                        }
                        return;
                    case 511:
                        dismissHost();
                        if (this.host != null) {
                            Bundle extra = TextHelpers.bundleWithInt(22016, "GATEWAY_ERROR_TYPE");
                            this.host.handleEvent(extra, "TRY_AGAIN_CLICKED");
                            return;
                        }
                        return;
                    // 515 does not pop; it only sends the back-key event and leaves navigation to
                    // the host.
                    case 515:
                        if (this.host != null) {
                            this.host.handleEvent(null, "EVENT_TROUBLESHOOT_BACK_KEY_PRESSED");
                            return;
                        }
                        return;
                    // Any other type only pops the back stack.
                    default:
                        dismissHost();
                        return;
                }
            // The back event is sent before the pop, and only for the types logBackKeyPressed
            // lists.
            case R.id.left_navigation_btn:
                logBackKeyPressed();
                dismissHost();
                return;
            default:
                v.getId();
                Logger2.logDebug(this.logTag);
                return;
        }
    }

    /**
     * Runs from onCreateView after troubleshootType is set, since the title depends on it.
     */
    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        // The action bar and the back arrow are made visible for every type, after the superclass
        // setup has run.
        this.actionBarLayout.setVisibility(View.VISIBLE);
        this.leftNavButton.setVisibility(View.VISIBLE);
        this.leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        // 545, 546 and 558 get their own titles; the nested switch then gives 513, 514 and 516 the
        // learn-more title, 519 its own, and all others the generic troubleshoot title with the
        // GetHelp info description. Only 546 and that generic branch set an info description.
        switch (this.troubleshootType) {
            case 545:
                setActionBarTitleRes(R.string.instruction_for_alexa_);
                break;
            case 546:
                setActionBarTitleRes(R.string.learn_more);
                setActionBarInfoDescription("OSCheck_header");
                break;
            case 558:
                setActionBarTitleRes(R.string.ikea_customer_support);
                break;
            default:
                switch (this.troubleshootType) {
                    case 513:
                    case 514:
                    case 516:
                        setActionBarTitleRes(R.string.learn_more);
                        break;
                    case 519:
                        setActionBarTitleRes(R.string.troubleshoot_on_your_own);
                        break;
                    default:
                        setActionBarTitleRes(R.string.troubleshoot);
                        setActionBarInfoDescription("GetHelp");
                        break;
                }
        }
        // The back button shares onClick with the done button; onClick tells them apart by view
        // id.
        this.leftNavButton.setOnClickListener(this);
    }

    /**
     * Pops the back stack, then reports the back key for the listed types, the reverse of the
     * order used for the left navigation button; it returns true in every case.
     */
    @Override
    public final boolean isNavigationRoot() {
        dismissHost();
        logBackKeyPressed();
        return true;
    }
}
