package app.cookies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.analytics.FeatureFlag;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import com.selravik.tradfri.lighting.R;
import app.onboarding.PrivacyPolicyFragment;
import app.support.TextHelpers;

/**
 * This Fragment is used to showing Legal Information
 */
public class LegalInformationFragment extends ActionBarFragment implements View.OnClickListener {

    /**
     * variable to hold the reference for views
     */
    public View rootView;

    /**
     * Overridden method of Fragment
     *
     * @param inflater           : A Layout inflater object to inflate fragment layout
     * @param container          : ViewGroup of the fragment's UI
     * @param savedInstanceState : A Bundle object saved instance state of the fragment
     * @return : A View, root view of the fragment's UI
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_legal_information, container, false);
        return rootView;

    }

    /**
     * Overridden method of Fragment
     *
     * @param view               The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState we can retrieve data using it in this method that was supplied to onCreate(Bundle).
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupActionBar();
        // All five rows get the listener, including the customer-request row while it is hidden.
        rootView.findViewById(R.id.layout_termscondition).setOnClickListener(this);
        rootView.findViewById(R.id.layout_privacy_policy).setOnClickListener(this);
        rootView.findViewById(R.id.layout_cookies_policy).setOnClickListener(this);
        rootView.findViewById(R.id.layout_software_licenses).setOnClickListener(this);
        rootView.findViewById(R.id.layout_customer_request).setOnClickListener(this);
        // The row and its divider become visible only when the toggle is enabled. Otherwise they
        // keep the layout's visibility.
        if (FeatureFlag.CUSTOMER_REQUEST_FORM.enabled) {
            rootView.findViewById(R.id.layout_customer_request).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.divider_customer_request).setVisibility(View.VISIBLE);
        }

        final TextView cookiesTextView = (TextView) rootView.findViewById(R.id.tv_cookies_policy);
        // The China region uses the cookies-policy title; other regions use the
        // cookies-and-consent title.
        if (host.isChinaRegion()) {
            cookiesTextView.setText(R.string.cookies_policy);
        } else {
            cookiesTextView.setText(R.string.cookies_and_consent_);
        }
    }


    @Override
    public void onClick(final View view) {

        // Each row sends the host a bundle whose "FragmentType" selects the screen. Software
        // licenses, terms, and non-China privacy share TERMS_CONDITIONS_EVENT and differ only in
        // that value.
        switch (view.getId()) {

            // setupActionBar registers this fragment on the back button, so back clicks arrive
            // here as well.
            case R.id.left_navigation_btn:
                host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                break;

            case R.id.layout_software_licenses: {
                final Bundle objects = TextHelpers.bundleWithString("FragmentType", "SOFTWARE_LICENSES_FRAGMENT");
                host.handleEvent(objects, "TERMS_CONDITIONS_EVENT");
                break;
            }

            case R.id.layout_customer_request: {

                final Bundle objects = TextHelpers.bundleWithString("FragmentType", "CUSTOMER_REQUEST_FRAGMENT");
                host.handleEvent(objects, "CUSTOMER_REQUEST_FRAGMENT");
                break;
            }

            case R.id.layout_termscondition: {
                final Bundle objects = TextHelpers.bundleWithString("FragmentType", "TERMS_CONDITIONS_FRAGMENT");
                host.handleEvent(objects, "TERMS_CONDITIONS_EVENT");
                break;
            }

            case R.id.layout_privacy_policy: {
                // In the China region the privacy fragment is built here and opened directly,
                // without going through a host event.
                if(host.isChinaRegion()){
                    final PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
                    final Bundle args = new Bundle();
                    args.putBoolean("ACCEPTED", true);
                    args.putBoolean("EXISTING_USER", true);
                    fragment.setArguments(args);
                    FragmentNavigator.navigateTo(LegalInformationFragment.this.host, fragment, true);
                }else{
                    final Bundle objs = TextHelpers.bundleWithString("FragmentType", "CONNEPRIVACY_POLICY_FRAGMENTCT_CLOUD_FRAGMENT");
                    host.handleEvent(objs, "TERMS_CONDITIONS_EVENT");

                }
                break;
            }

            case R.id.layout_cookies_policy: {
                final Bundle objs = TextHelpers.bundleWithString("FragmentType", "COOKIES_POLICY_FRAGMENT");
                // The consent status screen reads its flow: 10112, opened from the settings
                objs.putInt("CONSENT_SCREEN_FLOW", 10112);
                host.handleEvent(objs, "COOKIES_POLICY_FRAGMENT");
                break;
            }

            // Any other clicked view only produces a debug log entry.
            default:

                view.getId();
                Logger2.logDebug("pf.q");
                break;


        }

    }

    /**
     * Sets up the action bar with a back button and the legal information title.
     */
    @Override
    public void setupActionBar() {
        // super runs first so that leftNavButton is available before it is configured.
        super.setupActionBar();
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        setActionBarTitleRes(R.string.legal_information);
        leftNavButton.setOnClickListener(this);
    }
}
