/*
 * Hosts the terms and privacy flow in one fragment container, driven by TNC_PP_DETAILS from the
 * launching intent. onCreate picks the first fragment once per ToggleState start cycle, choosing
 * by region and by how the incoming timestamps compare with the stored ones. Fragments then report
 * back through handleEvent, which pushes legal pages, saves acceptance or exits. showFragment tags
 * each fragment with its class's canonical name, which the tag lookups depend on. exitWithResult
 * closes a terms page first; otherwise it returns RESULT_OK on completion or finishes the whole
 * task.
 */
package com.selravik.tradfri.lighting.startup.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.analytics.AppDataModel;
import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.gateway2.TncppFragment;
import app.gateway2.WebViewFragment;
import app.gateway2.WelcomeFragment;
import app.onboarding.ChinaWelcomeFragment;
import app.state2.ToggleState;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.model.TncppDetails;

import app.cookies.TermsConditionsFragment;

public class TncppActivity extends BaseGatewayActivity {

    /**
     * Read from the intent in onCreate; CONNECT_GATEWAY_BUTTON_CLICKED needs it non-null.
     */
    public TncppDetails tncppDetails;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Logger2.logDebug(TncppActivity.class.getCanonicalName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tncpp);
        if (getIntent().hasExtra("TNC_PP_DETAILS")) {
            tncppDetails = getIntent().getParcelableExtra("TNC_PP_DETAILS");

            // SplashActivity resets isStarted, so the first fragment is added only once per launch
            // and not again while the flag stays true.
            if(!ToggleState.getInstance().isStarted){
                ToggleState.getInstance().isStarted = true;

                Logger2.logDebug(TncppActivity.class.getCanonicalName());
                if (getSupportFragmentManager().findFragmentByTag(
                        WelcomeFragment.class.getCanonicalName())
                        == null) {
                    ActionBarFragment fragment;
                    boolean existingUser = false;
                    AppDataModel appDataModel = getPreferenceManager().getAppState();
                    if (isChinaRegion()) {
                        // The same threshold applies to both checks. For example, a stored T&C
                        // time of 1000 and an incoming 3601001 differ by 3600001, which is above
                        // it, so with a PP difference of at most 3600000 the user is treated as
                        // existing with updated terms.
                        final long TC_PP_DAY_DIFF_TIME = 3600000;
                        if (tncppDetails != null && tncppDetails.getTnCTimeStamp() - appDataModel.tncTimeStamp > TC_PP_DAY_DIFF_TIME
                                && tncppDetails.getPpTimeStamp() - appDataModel.ppTimeStamp <= TC_PP_DAY_DIFF_TIME) {
                            existingUser = true;
                            fragment = new app.onboarding.WelcomeFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("EXISTING_USER", existingUser);
                            bundle.putBoolean("TC_UPDATED", true);
                            fragment.setArguments(bundle);
                        } else {
                            fragment = new ChinaWelcomeFragment();
                        }
                    } else {
                        fragment =
                                TncppFragment.newInstance(true, tncppDetails,
                                        1);
                    }
                    showFragment(fragment, false);
                }
                Logger2.logDebug(TncppActivity.class.getCanonicalName());
            }
        }
        Logger2.logDebug(TncppActivity.class.getCanonicalName());
    }

    @Override
    public final void handleEvent(Bundle bundle, String eventType) {
        Logger2.logDebug(TncppActivity.class.getCanonicalName());
        switch (eventType) {
            case "SHOW_LEGAL_WEBVIEW": {
                WebViewFragment fragment = new WebViewFragment();
                fragment.setArguments(bundle);
                // Legal pages are stacked, so popping returns to the fragment below.
                showFragment(fragment, true);
            }
            break;

            case "TERMS_CONDITIONS_EVENT":
                // A second terms page is not pushed while one is already present under its tag.
                // The incoming bundle becomes its arguments only when it is not null.
                if (getSupportFragmentManager().findFragmentByTag(TermsConditionsFragment.class.getCanonicalName())
                        == null) {
                    TermsConditionsFragment fragment = new TermsConditionsFragment();
                    if (bundle != null) {
                        fragment.setArguments(bundle);
                    }
                    showFragment(fragment, true);
                }
                break;
            case "CONNECT_GATEWAY_BUTTON_CLICKED":
                // Stores the accepted timestamps and the COUNTRY_CODE locale, clears the pending
                // details and saves before exiting. Both bundle and tncppDetails must be non-null
                // here.
                AppDataModel appDataModel = getPreferenceManager().getAppState();
                appDataModel.ppTimeStamp = tncppDetails.getPpTimeStamp();
                appDataModel.tncTimeStamp = tncppDetails.getTnCTimeStamp();
                appDataModel.tncPpLocale = bundle.getString("COUNTRY_CODE");
                appDataModel.tncppDetails = null;
                getPreferenceManager().saveAppState(appDataModel);
                ToggleState.getInstance();
                exitWithResult(true);
                break;
            case "EVENT_BACK_KEY_PRESSED":
                // Calls the base back handling directly, skipping this class's onBackPressed,
                // which would exit the flow.
                super.onBackPressed();
                break;
            default:
                Logger2.logDebug(TncppActivity.class.getCanonicalName());
                super.handleEvent(bundle, eventType);
                break;
        }
        Logger2.logDebug(TncppActivity.class.getCanonicalName());
    }

    public final void showFragment(ActionBarFragment fragment, boolean addToBackStack) {
        Logger2.logDebug(TncppActivity.class.getCanonicalName());
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction ts = fragmentManager.beginTransaction();
        String fragmentName = fragment.getClass().getCanonicalName();
        // replace removes whatever is in base_fragment, and the canonical-name tag is what the
        // findFragmentByTag checks look up.
        ts.replace(R.id.base_fragment, fragment, fragmentName);
        if (addToBackStack) {
            ts.addToBackStack(fragmentName);
        }
        commitFragmentSafely(ts);
        Logger2.logDebug(TncppActivity.class.getCanonicalName());
    }

    @Override
    public final void onBackPressed() {
        // Back does not walk the fragment back stack here; only a terms page is popped, inside
        // exitWithResult.
        exitWithResult(false);
    }

    public final void exitWithResult(boolean isCompletedPOI) {
        Logger2.logDebug(TncppActivity.class.getCanonicalName());
        // A terms page on top is closed first, even when isCompletedPOI is true, so the activity
        // stays open in that case.
        if (getSupportFragmentManager().findFragmentById(R.id.base_fragment)
                instanceof TermsConditionsFragment) {
            getSupportFragmentManager().popBackStackImmediate();
        } else if (isCompletedPOI) {
            // The launching intent is reused as the result, with IS_TC_PP_UPDATED added.
            Intent intent = getIntent();
            intent.putExtra("IS_TC_PP_UPDATED", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Declining finishes this activity and the ones below it in the task.
            finishAffinity();
        }
        Logger2.logDebug(TncppActivity.class.getCanonicalName());
    }
}
