/*
 * Lets the user type the gateway's IPv4 address and validates it when the connect button or the
 * keyboard's Done action calls submitIp. A valid address is saved with the enter-IP flag and a
 * port into app state, after which the host receives GATEWAY_IP_VALIDATION_COMPLETED; an invalid
 * one shows the error text and a red underline. isErrorVisible carries the error state across view
 * recreation: onPause reads it from the error view, onSaveInstanceState stores it and
 * onViewCreated applies it again. The action-bar back arrow hides the keyboard and sends
 * EVENT_BACK_KEY_PRESSED.
 */
package app.gateway2;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;
import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.pairing.DispatchingTextWatcher;
import app.util.AppUtils;
import com.selravik.tradfri.lighting.R;

public class EnterGatewayIpFragment extends ActionBarFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    public Button connectButton;
    public EditText ipEditText;
    /**
     * Mirrors whether errorText is shown; refreshed in onPause and saved under
     * IS_ERROR_TEXT_VISIBLE.
     */
    public boolean isErrorVisible = false;
    public TextView errorText;
    public final String TAG = EnterGatewayIpFragment.class.getCanonicalName();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Logger2.logDebug(TAG);
        return layoutInflater.inflate(R.layout.enter_gateway_ip_layout, viewGroup, false);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Logger2.logDebug(TAG);
        // Writes the flag as last captured by onPause or onViewCreated, not read live from the
        // view.
        bundle.putBoolean("IS_ERROR_TEXT_VISIBLE", isErrorVisible);
        Logger2.logDebug(TAG);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Logger2.logDebug(TAG);
        if (bundle != null) {
            // With no saved bundle the field keeps its current value, the initial false or
            // whatever onPause last read.
            isErrorVisible = bundle.getBoolean("IS_ERROR_TEXT_VISIBLE");
        }
        Logger2.logDebug(TAG);
        connectButton = (Button) view.findViewById(R.id.button);
        connectButton.setOnClickListener(this);
        ipEditText = (EditText) view.findViewById(R.id.ipEditTextField);
        TextView textView = (TextView) view.findViewById(R.id.errorEditText);
        errorText = textView;
        if (isErrorVisible) {
            textView.setVisibility(View.VISIBLE);
            ipEditText.setBackground(LightingUtils.getDrawableCompat(getActivity().getApplicationContext(), R.drawable.red_line));
        } else {
            textView.setVisibility(View.GONE);
            ipEditText.setBackground(LightingUtils.getDrawableCompat(getActivity().getApplicationContext(), R.drawable.white_line));
        }
        // The keyboard opens and the field takes focus as soon as the screen is built.
        LightingUtils.showKeyboard(ipEditText);
        ipEditText.requestFocus();
        connectButton.setText(R.string.connect_);
        ipEditText.setOnEditorActionListener(this);
        Logger2.logDebug(TAG);
        setupActionBar();
        AnalyticsLogger.getInstance(getContext()).logScreenEvent(1123, null, TAG);
        Logger2.logDebug(TAG);
    }

    @Override
    public final void onViewStateRestored(Bundle bundle) {
        Logger2.logDebug(TAG);
        super.onViewStateRestored(bundle);
        // Added after the saved view state, including the EditText's text, has been restored, so
        // restoring that text does not reach the watcher.
        ipEditText.addTextChangedListener(new DispatchingTextWatcher(this, 7));
        Logger2.logDebug(TAG);
    }

    @Override
    public final void onClick(View view) {
        Logger2.logDebug(TAG);
        int id = view.getId();
        // setupActionBar also makes this the listener of the back arrow, so both buttons arrive
        // here; other ids only log.
        if (id != R.id.button) {
            if (id != R.id.left_navigation_btn) {
                Logger2.logDebug(TAG);
            } else if (getActivity() != null) {
                LightingUtils.hideKeyboard(ipEditText);
                host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
            }
        } else {
            submitIp();
        }
        Logger2.logDebug(TAG);
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        Logger2.logDebug(TAG);
        if (i == EditorInfo.IME_ACTION_DONE) {
            submitIp();
        }
        // Always false, so the EditText's own default handling still runs, also after submitIp.
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger2.logDebug(TAG);
        LightingUtils.hideKeyboard(ipEditText);
        View errorView = errorText;
        if (errorView != null) {
            // 0 is View.VISIBLE.
            isErrorVisible = errorView.getVisibility() == 0;
        }
        Logger2.logDebug(TAG);
    }

    public final void submitIp() {
        Logger2.logDebug(TAG);
        Logger2.logDebug(TAG);
        // The trimmed text is what gets validated and saved, so surrounding spaces never reach app
        // state.
        if (AppUtils.isIpv4Address(ipEditText.getText().toString().trim())) {
            Logger2.logDebug(TAG);
            AppDataModel appData = getSettingsManager().getAppState();
            appData.gatewayIp = ipEditText.getText().toString().trim();
            appData.gwEnterIpFlow = true;
            // The port is taken from CommonHelpers.decryptToInt on this fixed string, not from
            // user input.
            appData.gatewayPort = CommonHelpers.decryptToInt("cfB0BlIC93Fe+jDvwahSn6PMdImoeqRHXYFloGbbdjU=");
            getSettingsManager().saveAppState(appData);
            LightingUtils.hideKeyboard(connectButton);
            errorText.setVisibility(View.GONE);
            ipEditText.setBackground(LightingUtils.getDrawableCompat(getActivity().getApplicationContext(), R.drawable.white_line));
            host.handleEvent(null, "GATEWAY_IP_VALIDATION_COMPLETED");
            Logger2.logDebug(TAG);
        } else {
            // Invalid input saves nothing and sends no event to the host; only the error text and
            // red underline change.
            errorText.setVisibility(View.VISIBLE);
            ipEditText.setBackground(LightingUtils.getDrawableCompat(getActivity().getApplicationContext(), R.drawable.red_line));
        }
        Logger2.logDebug(TAG);
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        Logger2.logDebug(TAG);
        // Shows the action bar and turns the left button into a back arrow handled by onClick.
        actionBarLayout.setVisibility(View.VISIBLE);
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_white);
        leftNavButton.setOnClickListener(this);
        Logger2.logDebug(TAG);
    }

    @Override
    public final boolean isNavigationRoot() {
        Logger2.logDebug(TAG);
        if (getActivity() != null) {
            // Hides the keyboard only while attached to an activity, then always returns true.
            LightingUtils.hideKeyboard(ipEditText);
        }
        return true;
    }
}
