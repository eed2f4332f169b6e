/*
 * Shows one of several consent screens, chosen by the integer DATA_CONSENT_SCREEN_TYPE argument,
 * and fills its title, detail text and two buttons. Keywords inside the detail text become
 * tappable link spans. Button taps in onClick write the user's choice into the app state held by
 * the settings manager, switch AnalyticsLogger.enabled on or off, and report CONSENT_AGREED_OR_NOT
 * to the host. The CALLING_TO argument decides whether a back arrow is shown and whether leaving
 * finishes the activity or pops the back stack. Whether the dialog held in the dialog field was
 * showing is saved across recreation, and onResume then opens the disable-cookies dialog again.
 */
package app.gateway2;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;
import app.analytics.Logger2;
import androidx.databinding.DataBindingUtil;
import app.filter2.ActionBarFragment;
import app.ui.binding.RoomHeaderBinding;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import app.data3.GatewayController;
import app.gateway.BaseGatewayActivity;
import androidx.appcompat.app.AppCompatActivity;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;

public class CookieConsentFragment extends ActionBarFragment implements View.OnClickListener {

    public final String TAG = CookieConsentFragment.class.getCanonicalName();
    public static final int DEFAULT_FLOW = 0;
    /**
     * Holds the last dialog built by showDisableCookiesDialog or showDataLogsDialog;
     * onSaveInstanceState records whether this one is showing.
     */
    public Dialog dialog;
    /**
     * Restored in onViewCreated and cleared in onResume before the dialog is rebuilt, so each
     * restore reopens it once.
     */
    public boolean dialogShown;
    /**
     * Without arguments the value stays 5, which matches none of 1 to 4. It therefore gets the
     * single-button default screen and no link spans.
     */
    public int consentScreenType = 5;
    public TextView detailText;
    public View rootView;
    /**
     * The value 0 marks this screen as the flow's root: there is no back arrow, leaving finishes
     * the activity, and screen type 2's Got it stores consent. Any other value shows the arrow and
     * pops the back stack instead.
     */
    public int callingTo;
    public AppDataManager settingsManager;
    /**
     * A null value makes the type 1 and 4 button taps in onClick do nothing.
     */
    public GatewayController gatewayClient;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here; the fragment framework attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.cookies_instruction_layout, container, false);

        // If arguments exist but lack a key, getInt returns 0. A type of 0 falls to the default
        // screen, and a callingTo of 0 means the root flow.
        if (getArguments() != null) {
            consentScreenType = getArguments().getInt("DATA_CONSENT_SCREEN_TYPE");
            callingTo = getArguments().getInt("CALLING_TO");
        }

        settingsManager = getSettingsManager();
        gatewayClient = getGatewayRepository();

        // Must run after callingTo is read, because it picks the back arrow's visibility from that
        // value.
        setupActionBar();

        Button gotItButton = rootView.findViewById(R.id.got_it);
        Button changeSettingsButton = rootView.findViewById(R.id.change_settings);

        TextView titleText = rootView.findViewById(R.id.title_text);
        detailText = rootView.findViewById(R.id.detail_text);

        // Types 1 and 4 share the opt-in screen, with agree and decline buttons.
        if (consentScreenType == 1 || consentScreenType == 4) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(R.string.do_you_want_to_help_us_improve);

            detailText.setVisibility(View.VISIBLE);
            detailText.setText(R.string.we_want_ikea_home_smart_to_work_as_well);

            gotItButton.setVisibility(View.VISIBLE);
            gotItButton.setText(R.string.yes_i_agree);

            changeSettingsButton.setVisibility(View.VISIBLE);
            changeSettingsButton.setText(R.string.no_thanks);
        } else if (consentScreenType == 2) {
            titleText.setVisibility(View.GONE);

            detailText.setVisibility(View.VISIBLE);
            detailText.setText(R.string.would_you_like_to_keep_helping_us);

            gotItButton.setVisibility(View.VISIBLE);
            gotItButton.setText(R.string.got_it);

            changeSettingsButton.setVisibility(View.VISIBLE);
            changeSettingsButton.setText(R.string.change_settings);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(R.string.we_store_information_and_cookies);

            detailText.setVisibility(View.VISIBLE);
            detailText.setText(R.string.for_the_basic_functions_of);

            gotItButton.setVisibility(View.VISIBLE);
            gotItButton.setText(R.string.got_it);

            changeSettingsButton.setVisibility(View.GONE);
        }

        // Both listeners are attached even when Change settings is hidden; a hidden button gets no
        // taps.
        gotItButton.setOnClickListener(this);
        changeSettingsButton.setOnClickListener(this);

        CharSequence message;

        int screenType = consentScreenType;
        // The spans are built over the text just set, read back as a plain string.
        String detailTextString = detailText.getText().toString();
        // The keywords and the detail text are both lower-cased with the current locale, so the
        // search ignores case. The indices found in the lowered copy are applied to the original
        // string, so both strings must have the same length.
        String dataLog = getString(R.string.data_logs_).toLowerCase(
                getCurrentLocale());
        String hereString = getString(R.string.here).toLowerCase(
                getCurrentLocale());

        if (screenType == 1 || screenType == 4) {

            // For example, if the lowered text were "see data logs" and the keyword "data logs",
            // the start would be 4 and the end 4 + 9 = 13.
            int startIndexDataLog = detailTextString.toLowerCase(getCurrentLocale()).indexOf(dataLog);
            int endIndexDataLog = startIndexDataLog + dataLog.length();

            int startIndexHere = detailTextString.toLowerCase(getCurrentLocale()).indexOf(hereString);
            int endIndexHere = startIndexHere + hereString.length();

            if (endIndexHere > detailTextString.length())
                endIndexHere = detailTextString.length() - 1;

            message = new SpannableString(detailTextString);
            SpannableString ss = (SpannableString) message;

            // Create a new Link Span
            if (startIndexDataLog >= 0)
                ss.setSpan(new LinkSpan(this, 0), startIndexDataLog, endIndexDataLog, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // indexOf returns -1 for a keyword that is absent, so that span is skipped and the
            // text stays plain there.
            if (startIndexHere >= 0)
                ss.setSpan(new LinkSpan(this, 1), startIndexHere, endIndexHere, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            detailText.setText(ss);
            // LinkMovementMethod is what routes taps inside the TextView to the clickable spans;
            // without it the links would not react.
            detailText.setMovementMethod(LinkMovementMethod.getInstance());

        } else if (screenType == 2) {

            int startIndexDataLog = detailTextString.toLowerCase(getCurrentLocale()).indexOf(dataLog);
            int endIndexDataLog = startIndexDataLog + dataLog.length();

            message = new SpannableString(detailTextString);
            SpannableString ss = (SpannableString) message;

            // Type 2 links only the data-logs keyword, and its span gets code 2.
            if (startIndexDataLog >= 0)
                ss.setSpan(new LinkSpan(this, 2), startIndexDataLog, endIndexDataLog, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            detailText.setText(ss);
            detailText.setMovementMethod(LinkMovementMethod.getInstance());

        } else if (screenType == 3) {

            // Type 3 links only the "here" keyword, with code 3. Type 5 and other unmatched values
            // get no spans at all.
            int startIndex = detailTextString.toLowerCase(getCurrentLocale()).indexOf(hereString);
            int endIndex = startIndex + hereString.length();

            message = new SpannableString(detailTextString);
            SpannableString ss = (SpannableString) message;

            // Create a new Link Span
            if (startIndex >= 0)
                ss.setSpan(new LinkSpan(this, 3), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            detailText.setText(ss);
            detailText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared first, so a later resume without a new restore does not open the
        // dialog again.
        if (dialogShown) {
            dialogShown = false;
            showDisableCookiesDialog();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The key is written only after a dialog has been built; otherwise the restore reads the
        // default false.
        if (dialog != null)
            outState.putBoolean("DIALOG_SHOWN", dialog.isShowing());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            dialogShown = savedInstanceState.getBoolean("DIALOG_SHOWN");
        }
    }

    @Override
    public final void onClick(View v) {

        String METHOD_NAME = TAG;

        Logger2.logDebug(METHOD_NAME);

        int id = v.getId();

        // appLoggingState is set to 1 on every decline path and to 2 on every agree path.
        if (id == R.id.change_settings) {

            if (consentScreenType == 1 || consentScreenType == 4) {
                if (gatewayClient != null) {
                    // Declining on screen 1 or 4 calls removeGroup(1), whereas agreeing calls
                    // removeGroup(2).
                    gatewayClient.removeGroup(1);
                    AppDataModel appState = settingsManager.getAppState();
                    appState.appLoggingState = 1;
                    settingsManager.saveAppState(appState);
                    Logger2.logDebug(METHOD_NAME);
                    AnalyticsLogger.getInstance(getContext()).logScreenEvent(1160, null, METHOD_NAME);
                    // Analytics is switched off only after the decline event has been logged, so
                    // that event is still recorded.
                    AnalyticsLogger.enabled = false;
                    host.handleEvent(null, "CONSENT_AGREED_OR_NOT");
                }
            } else if (consentScreenType == 2) {
                // On screen 2, Change settings writes nothing itself; it opens the disable dialog,
                // whose two buttons use ConsentClickListener codes 0 and 1.
                showDisableCookiesDialog();
            }
        } else if (id == R.id.got_it) {
            if (consentScreenType == 1 || consentScreenType == 4) {
                if (gatewayClient != null) {
                    gatewayClient.removeGroup(2);

                    AppDataModel appState = settingsManager.getAppState();
                    // The old value is kept so that logGatewayConnection fires only on a change to
                    // 2. For example, an old value of 1 logs the connection, while an old value of
                    // 2 skips it.
                    int oldValue = appState.appLoggingState;
                    appState.appLoggingState = 2;
                    settingsManager.saveAppState(appState);

                    host.handleEvent(null, "CONSENT_AGREED_OR_NOT");

                    // Analytics is enabled before the agree event is logged, so that event is
                    // recorded.
                    AnalyticsLogger.enabled = true;
                    Logger2.logDebug(METHOD_NAME);
                    AnalyticsLogger.getInstance(getContext()).logScreenEvent(1159, null, METHOD_NAME);
                    if (oldValue != 2) {
                        AnalyticsLogger.getInstance(getActivity()).logGatewayConnection();
                    }
                }
            } else if (consentScreenType == 2) {
                // In the root flow, Got it stores agreement and always logs the gateway
                // connection. Elsewhere it only pops the back stack and leaves the state
                // unchanged.
                if (callingTo == 0) {
                    AppDataModel appState = settingsManager.getAppState();
                    appState.appLoggingState = 2;
                    settingsManager.saveAppState(appState);
                    AnalyticsLogger.enabled = true;
                    host.handleEvent(null, "CONSENT_AGREED_OR_NOT");
                    Logger2.logDebug(METHOD_NAME);
                    AnalyticsLogger.getInstance(getContext()).logScreenEvent(1159, null, METHOD_NAME);
                    AnalyticsLogger.getInstance(getActivity()).logGatewayConnection();
                } else {
                    if (getActivity() != null)
                        ((BaseGatewayActivity) getActivity()).popBackStackSafely();
                }
            } else if (consentScreenType == 3) {
                Logger2.logDebug(METHOD_NAME);
                AppDataModel appState = settingsManager.getAppState();
                // Screen 3's only button stores state 1 and turns analytics off.
                appState.appLoggingState = 1;
                settingsManager.saveAppState(appState);
                AnalyticsLogger.enabled = false;
                host.handleEvent(null, "CONSENT_AGREED_OR_NOT");
            }
        } else if (id == R.id.left_navigation_btn) {
            // The back arrow shares this listener; isNavigationRoot is called only for its
            // navigation side effect, and its result is ignored.
            isNavigationRoot();
        } else {
            Logger2.logDebug(METHOD_NAME);
        }

        Logger2.logDebug(METHOD_NAME);
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        setActionBarTitleRes(R.string.cookies);

        // leftNavButton comes from the base action bar setup, so super.setupActionBar must run
        // first.
        if (callingTo == 0) {
            leftNavButton.setVisibility(View.GONE);
        } else {
            leftNavButton.setVisibility(View.VISIBLE);
            leftNavButton.setImageResource(R.drawable.ic_arrow_back_white);
            leftNavButton.setOnClickListener(this);
        }
    }

    @Override
    public final boolean isNavigationRoot() {
        // Always returns true after it finishes the activity or pops the stack. When the fragment
        // is detached, getActivity() is null and neither step happens.
        if (callingTo == 0) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            if (getActivity() != null) {
                ((BaseGatewayActivity) getActivity()).popBackStackSafely();
            }
        }
        return true;
    }

    public final void showDisableCookiesDialog() {

        // The built dialog is stored in the dialog field so that onSaveInstanceState can record
        // whether it is showing.
        dialog = CommonHelpers.showTimerNotSetDialog(getResources().getString(R.string.disable_cookies), getResources().getString(R.string.changing_the_settings_for_ever),
                getActivity(), getResources().getString(R.string.cancel_), getResources().getString(R.string.disable), new ConsentClickListener(this, 0), new ConsentClickListener(this, 1));
        LightingUtils.setDialogWidth(getActivity(), dialog);
    }

    /**
     * Builds the data-logs dialog for the given fragment and stores it in that fragment's dialog
     * field; its OK view uses ConsentClickListener code 2.
     */
    public static void showDataLogsDialog(CookieConsentFragment fragment) {

        String title = fragment.getResources().getString(R.string.data_logs);
        String description = fragment.getResources().getString(R.string.data_logs_are_small_pieces_of_code_on);

        // The cast requires the fragment's activity to be an AppCompatActivity.
        AppCompatActivity context = (AppCompatActivity) fragment.getActivity();
        View.OnClickListener okClick = new ConsentClickListener(fragment, 2);

        Dialog dialog = new Dialog(context, R.style.DialogThemeFade);
        // In this layout, valueView serves as the OK control, subLabelView takes the title and
        // labelView takes the description.
        RoomHeaderBinding binding = (RoomHeaderBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.timer_not_loading_dialog_layout, null, false);
        binding.valueView.setOnClickListener(okClick);
        binding.subLabelView.setText(title);
        binding.labelView.setText(description);

        dialog.setContentView(binding.getRoot());
        // Back presses and outside touches do not dismiss the dialog, so the OK view's listener is
        // the way out.
        dialog.setCancelable(false);
        // The transparent window background leaves only the inflated layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        fragment.dialog = dialog;
        LightingUtils.setDialogWidth(fragment.getActivity(), fragment.dialog);
    }
}
