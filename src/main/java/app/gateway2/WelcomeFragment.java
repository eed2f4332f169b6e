/*
 * Shows the welcome screen where the user must tick an agreement checkbox before connecting a
 * gateway. The checkbox drives checkboxSelected, which enables the connect button, and a fading
 * tooltip prompts the user who taps connect without agreeing. onResume builds the agreement text
 * in one of two modes, chosen by the IS_TC_PP_UPDATED argument read in onCreate: inline tappable
 * spans, or separate underlined links with optional title and description from the policy details.
 * Tooltip and checkbox state carry across pauses and recreation through onPause,
 * onSaveInstanceState and onViewCreated, and navigation is handed to the host as named events.
 */
package app.gateway2;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.analytics.AppDataModel;
import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import app.layout.LightingUtils;
import app.support.TextHelpers;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.shared.model.TncppDetails;

public class WelcomeFragment extends ActionBarFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

    public final String TAG = WelcomeFragment.class.getCanonicalName();
    public View rootView;

    public static final int DEFAULT_MODE = 0;

    public boolean tcPpUpdated;
    public TncppDetails ppDetails;
    public Button connectButton;
    public TextView tooltipView;
    public boolean checkboxSelected = false;
    public boolean tooltipVisible = false;
    public TextView termsTextView, clickHereView;

    /**
     * Fades the tooltip out over 500 ms, and fill-after keeps the faded end state. The visibility
     * is set to INVISIBLE at once, so the click handler's INVISIBLE check sees the new state.
     */
    public final void hideTooltip() {
        Logger2.logDebug(TAG);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_fade_out);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setDuration(500);
        tooltipView.startAnimation(animation);
        tooltipView.setVisibility(View.INVISIBLE);
        Logger2.logDebug(TAG);
    }

    /**
     * Mirror of hideTooltip: fades in over 500 ms and marks the view VISIBLE, which onPause
     * records and which the touch and checkbox handlers test before hiding.
     */
    public final void showTooltip() {

        Logger2.logDebug(TAG);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_fade_in);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setDuration(500);
        tooltipView.startAnimation(animation);
        tooltipView.setVisibility(View.VISIBLE);
        Logger2.logDebug(TAG);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger2.logDebug(TAG);
        Bundle bundle = getArguments();
        // Without arguments both fields keep their defaults, so the screen uses the inline-link
        // mode and has no policy details.
        if (bundle != null) {
            tcPpUpdated = bundle.getBoolean("IS_TC_PP_UPDATED");
            ppDetails = bundle.getParcelable("TNC_PP_DETAILS");
        }
        Logger2.logDebug(TAG);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger2.logDebug(TAG);
        rootView = inflater.inflate(R.layout.layout_fragment_welcome, container, false);

        Logger2.logDebug(TAG);
        CheckBox agreeTnCCheckbox = (CheckBox) rootView.findViewById(R.id.checkbox_t_and_c);
        // The field can outlive the view, so its value is pushed into a newly inflated checkbox;
        // this runs before the listener is attached.
        if (agreeTnCCheckbox.isChecked() != checkboxSelected) {
            agreeTnCCheckbox.setChecked(checkboxSelected);
        }
        connectButton = (Button) rootView.findViewById(R.id.btn_connect_gateway);
        tooltipView = (TextView) rootView.findViewById(R.id.tooltip);

        termsTextView = (TextView) rootView.findViewById(R.id.mTCnPPTextview);
        clickHereView = (TextView) rootView.findViewById(R.id.clickHereText);

        // Listeners are attached only after every view they touch has been looked up, since
        // onCheckedChanged uses connectButton and tooltipView.
        agreeTnCCheckbox.setOnCheckedChangeListener(this);
        // Touches on the root background go to onTouch, which hides the tooltip.
        rootView.setOnTouchListener(this);
        connectButton.setOnClickListener(this);

        connectButton.setText(R.string.lets_gets);

        Logger2.logDebug(TAG);
        return rootView;
    }

    @Override
    public final void onPause() {

        Logger2.logDebug(TAG);
        super.onPause();

        // Remembering the visibility here lets onResume fade the tooltip back in when the fragment
        // returns.
        tooltipVisible = (tooltipView != null && tooltipView.getVisibility() == View.VISIBLE);
        Logger2.logDebug(TAG);
    }

    @Override
    public final void onResume() {

        Logger2.logDebug(TAG);
        super.onResume();

        Logger2.logDebug(TAG);
        String clickHereText = getString(R.string.for_information_on_how_we_process_your);
        clickHereView.setText(clickHereText);

        // Default mode: the links are spans inside the two existing text views.
        if (!tcPpUpdated) {
            String tncText = getString(R.string.i_agree_to_the) + " " + getString(R.string.terms_conditions);
            termsTextView.setText(tncText);
            clickHereView.setVisibility(View.VISIBLE);

            String links[] = new String[2];
            links[0] = getString(R.string.terms_conditions).toLowerCase(getCurrentLocale());
            links[1] = getString(R.string.click_here).toLowerCase(getCurrentLocale());

            // Both strings are lowercased with the same locale, so the match ignores case. For
            // example, with tncText 'I agree to the Terms' and link 'terms', start is 15 and end
            // is 20.
            int tnCStartIndex = tncText.toLowerCase(getCurrentLocale()).indexOf(links[0]);
            int tnCEndIndex = tnCStartIndex + links[0].length();

            int clickHereStartIndex = clickHereText.toLowerCase(getCurrentLocale()).indexOf(links[1]);
            int clickHereEndIndex = clickHereStartIndex + links[1].length();

            SpannableString commonString = new SpannableString(tncText);
            // indexOf returns -1 when the link text is absent; the text is then shown without a
            // span instead of setSpan failing on a negative index.
            if (tnCStartIndex >= 0) {
                // The second argument tells the two spans apart: 0 for the terms link, 1 for the
                // click-here link.
                commonString.setSpan(new PolicyLinkSpan(this, 0), tnCStartIndex, tnCEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            SpannableString confidentialString = new SpannableString(clickHereText);
            if (clickHereStartIndex >= 0) {
                confidentialString.setSpan(new PolicyLinkSpan(this, 1), clickHereStartIndex, clickHereEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            termsTextView.setText(commonString);
            // LinkMovementMethod is what makes the TextView dispatch taps to clickable spans in
            // its text.
            termsTextView.setMovementMethod(LinkMovementMethod.getInstance());

            clickHereView.setText(confidentialString);
            clickHereView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            clickHereView.setVisibility(View.GONE);
            String tncText = getString(R.string.i_agree_to_the) + " " + getString(R.string.terms_and_conditions) + " " + getString(R.string.and) + " " + getString(R.string.privacy_policy);
            termsTextView.setText(tncText);

            // Title and description are replaced only when policy details came with the arguments;
            // otherwise the layout's own text stays.
            if (ppDetails != null) {
                TextView titleTextView = (TextView) rootView.findViewById(R.id.text_welcome);
                titleTextView.setText(ppDetails.getTitleText());

                TextView descTextView = (TextView) rootView.findViewById(R.id.tv_welcome_text_description);
                descTextView.setText(ppDetails.getDescription());
            }
            connectButton.setText(R.string.proceed);
            TextView tvTnC = (TextView) rootView.findViewById(R.id.tv_terms_and_condition);
            TextView tvPrivacyPolicy = (TextView) rootView.findViewById(R.id.tv_privacy_policy);
            tvTnC.setVisibility(View.VISIBLE);
            tvPrivacyPolicy.setVisibility(View.VISIBLE);
            tvTnC.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvPrivacyPolicy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvTnC.setOnClickListener(this);
            tvPrivacyPolicy.setOnClickListener(this);

        }

        Logger2.logDebug(TAG);
        // Re-applied on each resume so the button matches the stored agreement state, including a
        // state restored in onViewCreated.
        connectButton.setEnabled(checkboxSelected);
        Logger2.logDebug(TAG);
        Logger2.logDebug(TAG);
        boolean isTablet7 = getResources().getBoolean(R.bool.isTablet7);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        // large tablets get a fixed tooltip width
        if (isTablet && !isTablet7) {
            View firstView = tooltipView;
            firstView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.tooltip_width);
        }
        Logger2.logDebug(TAG);
        if (tooltipVisible) {
            showTooltip();
        }
        Logger2.logDebug(TAG);

        Logger2.logDebug(TAG);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        Logger2.logDebug(TAG);
        outState.putBoolean("IS_TOOL_TIP_VISIBLE", tooltipVisible);
        outState.putBoolean("IS_CHECKBOX_SELECTED", checkboxSelected);
        Logger2.logDebug(TAG);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        Logger2.logDebug(TAG);
        super.onViewCreated(view, savedInstanceState);
        // Restored values take effect in onResume, which enables the connect button and re-shows
        // the tooltip from these fields.
        if (savedInstanceState != null) {
            tooltipVisible = savedInstanceState.getBoolean("IS_TOOL_TIP_VISIBLE");
            checkboxSelected = savedInstanceState.getBoolean("IS_CHECKBOX_SELECTED");
        }
        setupActionBar();
        Logger2.logDebug(TAG);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        Logger2.logDebug(TAG);

        // Reads the state from the view, which equals isChecked. Ticking the box also dismisses a
        // visible tooltip.
        checkboxSelected = buttonView.isChecked();
        if (checkboxSelected && tooltipView.getVisibility() == View.VISIBLE) {
            hideTooltip();
        }

        Logger2.logDebug(TAG);
        connectButton.setEnabled(checkboxSelected);
        Logger2.logDebug(TAG);
        Logger2.logDebug(TAG);
    }

    @Override
    public final void onClick(View view) {

        Logger2.logDebug(TAG);
        int id = view.getId();
        switch (id) {
            case R.id.btn_connect_gateway:
                // Agreement is persisted before the event is sent: gatewayAccepted is saved in app
                // state, and then the host gets the country code resolved from the cached gateway
                // details.
                if (checkboxSelected) {

                    AppDataModel settingsDataModel = getSettingsManager().getAppState();
                    // updating in preferences that new gw is accepted
                    settingsDataModel.gatewayAccepted = true;
                    getSettingsManager().saveAppState(settingsDataModel);

                    Bundle args = new Bundle();
                    GatewayDetails gatewayDetails = getCacheManager().getGatewayDetails();
                    String countryCode = LightingUtils.resolveSupportedCountry(getContext(), gatewayDetails);

                    args.putString("COUNTRY_CODE", countryCode);
                    host.handleEvent(args, "CONNECT_GATEWAY_BUTTON_CLICKED");
                } else {
                    // Only an INVISIBLE tooltip is faded in, which is the state hideTooltip
                    // leaves, so a visible one is not restarted.
                    if (tooltipView.getVisibility() == View.INVISIBLE) {

                        showTooltip();
                    }
                }
                break;
            case R.id.tv_privacy_policy:
                if (host != null) {
                    // Both link views raise the same event and differ only in the FragmentType
                    // value they put in the bundle.
                    Bundle bundle1 = TextHelpers.bundleWithString("FragmentType", "CONNEPRIVACY_POLICY_FRAGMENTCT_CLOUD_FRAGMENT");
                    host.handleEvent(bundle1, "TERMS_CONDITIONS_EVENT");
                }
                break;
            case R.id.tv_terms_and_condition:
                if (host != null) {
                    Bundle bundle1 = TextHelpers.bundleWithString("FragmentType", "TERMS_CONDITIONS_FRAGMENT");
                    host.handleEvent(bundle1, "TERMS_CONDITIONS_EVENT");
                }
                break;
            default:
                Logger2.logDebug(TAG);
        }

        Logger2.logDebug(TAG);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Logger2.logDebug(TAG);
        // Only a finger lift counts, so one tap yields one hide rather than one per move event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!checkboxSelected && tooltipView.getVisibility() == View.VISIBLE) {
                    hideTooltip();
                }
                break;
        }

        // Returning true consumes every touch that reaches the root view, including the down event
        // needed to receive the later ACTION_UP.
        return true;
    }

}
