package com.selravik.tradfri.lighting.troubleshoot.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selravik.tradfri.lighting.R;

import app.gateway.BaseGatewayActivity;

import app.analytics.Logger2;

import app.troubleshoot.TroubleshootFragment;

/**
 * Troubleshoot Activity
 */
public class TroubleshootActivity extends BaseGatewayActivity {

    /**
     * Stays 0 when the launching intent has no extras; the value is handed on to the fragment
     * under the same "TroubleshootType" key.
     */
    public int troubleshootType;

    @Override
    public final void handleEvent(Bundle bundle, String eventName) {
        // The back-key event closes the whole activity. Every other event is logged and then
        // passed to the base gateway handling.
        switch (eventName) {
            case "EVENT_TROUBLESHOOT_BACK_KEY_PRESSED":
                finish();
                break;
            default:
                Logger2.logDebug(TroubleshootActivity.class.getName());
                super.handleEvent(bundle, eventName);
                break;
        }
    }

    /**
     * Initialize all the components
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_troubleshoot);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is absent, so an intent without
            // "TroubleshootType" also yields type 0.
            troubleshootType = extras.getInt("TroubleshootType");
        }
    }

    /**
     * Shows the troubleshoot fragment for the current troubleshoot type
     */
    @Override
    public final void onResume() {
        super.onResume();

        // onResume runs each time the activity returns to the foreground, so the fragment and its
        // back-stack entry are only added when the fragment is not already present.
        if (getSupportFragmentManager().findFragmentByTag(
            TroubleshootFragment.class.getCanonicalName()) != null) {
            return;
        }
        final TroubleshootFragment troubleshootFragment = new TroubleshootFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("TroubleshootType", troubleshootType);
        troubleshootFragment.setArguments(bundle);

        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.base_fragment, troubleshootFragment,
            TroubleshootFragment.class.getCanonicalName());
        fragmentTransaction.addToBackStack(TroubleshootFragment.class.getCanonicalName());

        commitFragmentSafely(fragmentTransaction);
    }


}
