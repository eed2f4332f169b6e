/*
 * Runs a screen in one of two modes: disconnecting from the gateway, the default, or clearing all
 * settings, chosen when the arguments carry FragmentType SHOW_GATEWAY_SOFT_RESET. The main button
 * opens a confirmation dialog whose DialogActionListener codes tell the two modes apart.
 * performSoftReset wipes local gateway data, smart-task data, config keys and the auth state. The
 * flags dialogVisible, connected, progressDialogShowing and showDisconnectView go through
 * onSaveInstanceState, so onCreateView and onResume can restore the same dialog or spinner after
 * the fragment is recreated. connectionReceiver listens for the two soft-reset broadcasts only
 * between onResume and onPause.
 */
package app.cookies;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager;

import app.support.TextHelpers;
import pairing.ScreenBroadcastReceiver;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.filter2.ActionBarFragment;
import app.data3.GatewayRepository;
import app.analytics.AppDataModel;
import app.analytics.Logger2;

import java.io.File;

public class DisconnectFragment extends ActionBarFragment implements View.OnClickListener {
    public final String logTag = DisconnectFragment.class.getCanonicalName();
    public TextView messageDetailsText;
    /**
     * Set when either confirmation dialog is shown; it is saved, so onResume reopens the dialog
     * that matches the mode.
     */
    public boolean dialogVisible = false;
    /**
     * Starts true and is restored with true as its default; while true, showDisconnectProgress
     * hides the spinner instead of showing it.
     */
    public boolean connected = true;
    public TextView progressMessageText;
    public Button disconnectButton;
    public View progressBar;
    public Dialog dialog8;
    public GatewayRepository presenter;
    public TextView helpText;
    /**
     * Set in onPause when the spinner was visible, so a recreated fragment can put the progress
     * state back.
     */
    public boolean progressDialogShowing = false;
    /**
     * Registered in onResume for ACTION_GATEWAY_SOFT_RESET and
     * ACTION_DTLS_EXTENSION_GATEWAY_SOFT_RESET, and unregistered in onPause.
     */
    public final ScreenBroadcastReceiver connectionReceiver = new ScreenBroadcastReceiver(this, 15);
    public ImageView errorImage;
    public TextView titleText;
    /**
     * True selects the disconnect mode and false the clear-all-settings mode; it drives the views,
     * the dialog and the resume behaviour.
     */
    public boolean showDisconnectView = true;
    public static final int NO_REQUEST = 0;

    public DisconnectFragment() {
    }

    /**
     * One Animation instance runs on the action bar, the title and the message together; the
     * listener receives the animate flag.
     */
    public final void fadeOutViews(boolean animate) {
        Animation animation = AnimationUtils.loadAnimation(
                getContext(), R.anim.anim_fade_out);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new DisconnectAnimationListener(this, animate));
        actionBarLayout.startAnimation(animation);
        titleText.startAnimation(animation);
        progressMessageText.startAnimation(animation);
    }

    /**
     * While connected, the spinner and message are hidden; otherwise the spinner and message show
     * and the details and button disappear.
     */
    public final void showDisconnectProgress() {
        if (connected) {
            LightingUtils.hideView(progressBar);
            progressMessageText.setVisibility(View.GONE);
            return;
        }
        LightingUtils.showSpinner(getContext(), progressBar);
        progressMessageText.setVisibility(View.VISIBLE);
        messageDetailsText.setVisibility(View.GONE);
        disconnectButton.setVisibility(View.GONE);
    }

    /** After the gateway is let go: the message says so, the spinner stops and the screen fades out to gateway discovery. */
    public final void showDisconnected() {
        // The method can run from a delayed Handler post, so it does nothing once the fragment has
        // no activity.
        if (getActivity() != null) {
            progressMessageText.setVisibility(View.VISIBLE);
            progressMessageText.setText(R.string.disconnected_new);
            LightingUtils.stopProgress(progressBar);
            fadeOutViews(true);
        }
    }

    /**
     * Shows the clearing message with the spinner, and hides the help text, details and button so
     * the reset cannot be started twice.
     */
    public final void showClearingProgress() {
        LightingUtils.showSpinner(getContext(), progressBar);
        progressMessageText.setText(getString(R.string.clearing));
        progressMessageText.setVisibility(View.VISIBLE);
        helpText.setVisibility(View.INVISIBLE);
        messageDetailsText.setVisibility(View.GONE);
        disconnectButton.setVisibility(View.GONE);
    }

    /**
     * In clear mode this replaces the title set by setupActionBar; that call runs first in
     * onCreateView, so the title here wins.
     */
    public final void updateDisconnectViews() {
        if (showDisconnectView) {
            showDisconnectProgress();
        } else {
            setActionBarTitleRes(R.string.clear_all_settings);
            titleText.setVisibility(View.GONE);
            helpText.setVisibility(View.VISIBLE);
            errorImage.setImageDrawable(LightingUtils.getDrawableCompat(host, R.drawable.img_gateway_black));
            messageDetailsText.setText(R.string.this_will_delete_all_scenes);
            messageDetailsText.setVisibility(View.VISIBLE);
            progressMessageText.setVisibility(View.GONE);
            disconnectButton.setText(getString(R.string.clear_all_settings));
            disconnectButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Codes 0 and 1 are kept apart from the clear dialog's 2 and 3, so DialogActionListener can
     * tell which dialog and button fired.
     */
    public final void showDisconnectDialog() {
        dialogVisible = true;
            // The dialog is held in dialog8 so onPause can dismiss it; onResume builds it again
            // from dialogVisible.
            dialog8 = CommonHelpers.showDeleteDialog(getResources().getString(R.string.disconnect_from_gateway),
                getResources().getString(R.string.are_you_sure_you_want_to_disco), getContext(),
                getResources().getString(R.string.cancel_), getResources().getString(R.string.disconnect_new),
                new DialogActionListener(this, 0), new DialogActionListener(this, 1));
        LightingUtils.setDialogWidth(getContext(), dialog8);
    }


    public final void showClearSettingsDialog() {
        dialogVisible = true;
        dialog8 = CommonHelpers.showDeleteDialog(getResources().getString(R.string.clear_all_settings),
                getResources().getString(R.string.are_you_sure_you_want_to_clear), getContext(),
                getResources().getString(R.string.cancel_), getResources().getString(R.string.clear),
                new DialogActionListener(this, 2), new DialogActionListener(this, 3));
        LightingUtils.setDialogWidth(getContext(), dialog8);
    }


    /**
     * Clears the gateway connection and groups, then local files and settings, then schedules
     * stopScan after the delay worked out below.
     */
    public final void performSoftReset(boolean isRootScreen, boolean showDialog) {
        presenter.resetConnection();
        presenter.clearGroups();
        SmartTaskManager smartTaskManager = getDataManager2();
        // The boolean from File.delete is ignored, so a missing SmartTaskData.json is not an
        // error.
        new File(smartTaskManager.context.getFilesDir(), "SmartTaskData.json").delete();
        AppDataManager configSettings = getSettingsManager();
        Logger2.logDebug(logTag);
        configSettings.removeKeys("CONFIG_DETAILS");
        AppDataManager countrySettings = getSettingsManager();
        Logger2.logDebug(logTag);
        countrySettings.removeKeys("COMMER_COUNTRY_DETAILS");
        AppDataManager stateSettings = getSettingsManager();
        AppDataModel appState = stateSettings.getAppState();
        // Both voice-assistant statuses go back to 0 and are saved in the same app-state write.
        appState.googleHomeStatus = 0;
        appState.alexaApisStatus = 0;
        stateSettings.saveAppState(appState);
        stateSettings.setAuthState(null);
        // The back button is hidden so the user cannot leave while the reset finishes.
        leftNavButton.setVisibility(View.INVISIBLE);
        // Waits 1500 ms when called as the root screen and 0 ms otherwise; showDialog is not used.
        int interval = isRootScreen ? 1500 : 0;
        // The reset is done: the gateway's reset flag is cleared so that a later resume does not clear again.
        new Handler().postDelayed(getGatewayRepository()::stopScan, interval);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode check ignores letter case and returns before reading the saved state, so
        // arguments asking for soft reset always win over a restored TO_SHOW_DISCONNECT_VIEW.
        if (getArguments() != null && "SHOW_GATEWAY_SOFT_RESET".equalsIgnoreCase(getArguments().getString("FragmentType"))) {
            showDisconnectView = false;
            return;
        }
        if (savedInstanceState != null) {
            showDisconnectView = savedInstanceState.getBoolean("TO_SHOW_DISCONNECT_VIEW");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_disconnect, container, false);
        presenter = getCacheManager();
        setupActionBar();
        disconnectButton = view.findViewById(R.id.btn_disconnect);
        messageDetailsText = view.findViewById(R.id.txt_disconnect_message_details);
        progressBar = view.findViewById(R.id.disconnectProgressBar);
        progressMessageText = view.findViewById(R.id.txt_disconnecting_message);
        helpText = view.findViewById(R.id.get_help_textView);
        titleText = view.findViewById(R.id.txt_disconnect);
        errorImage = view.findViewById(R.id.img_gateway_error);

        // Adding listeners
        disconnectButton.setOnClickListener(this);
        helpText.setOnClickListener(this);
        // Update views for the disconnect or clear-settings mode.
        updateDisconnectViews();
        // Clearing the state list animator removes the button's default press elevation animation.
        disconnectButton.setStateListAnimator(null);

        // Restoring the saved flags after updateDisconnectViews lets the branches below lay the
        // progress views over the mode's normal layout.
        if (savedInstanceState != null) {
            dialogVisible = savedInstanceState.getBoolean("IS_DIALOG_VISIBLE");
            // Defaults to true, so with no saved value the disconnect spinner stays hidden.
            connected = savedInstanceState.getBoolean("IS_CONNECTED", true);
            progressDialogShowing = savedInstanceState.getBoolean("IS_PROGRESS_DIALOG_SHOWING");
            if (showDisconnectView) {
                if (progressDialogShowing) {
                    showDisconnectProgress();
                    leftNavButton.setVisibility(View.INVISIBLE);
                    // A disconnect that was in progress resumes its spinner, and after 1500 ms
                    // shows the disconnected state and fades out.
                    new Handler().postDelayed(this::showDisconnected, 1500);
                    return view;

                }
            } else {
                if (progressDialogShowing) {
                    showClearingProgress();
                }
            }
        }

        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume; the receiver must be registered when this
        // runs.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(connectionReceiver);
        if (dialog8 != null) {
            dialog8.dismiss();
        }
        // The spinner's visibility is checked before hideView below, since after that call it
        // would no longer read as visible.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressDialogShowing = true;
        }
        LightingUtils.hideView(progressBar);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATEWAY_SOFT_RESET");
        intentFilter.addAction("ACTION_DTLS_EXTENSION_GATEWAY_SOFT_RESET");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(connectionReceiver, intentFilter);
        // A dialog that was open is rebuilt first; otherwise a connected gateway in clear mode
        // triggers the soft reset at once.
        if (dialogVisible) {
            if (showDisconnectView) {
                showDisconnectDialog();
            } else {
                showClearSettingsDialog();
            }
        } else if (!showDisconnectView && getGatewayRepository().isConnected()) {
            // TextUtils.isEmpty treats both null and an empty PSK as missing; only a stored PSK
            // together with a matching port takes the 1500 ms delay.
            if (!TextUtils.isEmpty(getSettingsManager().getNewPsk()) && getSettingsManager().getAppState().gatewayPort == CommonHelpers.decryptToInt("cfB0BlIC93Fe+jDvwahSn6PMdImoeqRHXYFloGbbdjU=")) {
                performSoftReset(true, true);
            } else {
                performSoftReset(false, false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys are read back in onCreate (TO_SHOW_DISCONNECT_VIEW) and onCreateView (the
        // other three).
        outState.putBoolean("IS_DIALOG_VISIBLE", dialogVisible);
        outState.putBoolean("IS_PROGRESS_DIALOG_SHOWING", progressDialogShowing);
        outState.putBoolean("IS_CONNECTED", connected);
        outState.putBoolean("TO_SHOW_DISCONNECT_VIEW", showDisconnectView);
    }

    @Override
    public
    void onClick(View view) {
        // This listener serves the main button, the help text and the action bar's back button set
        // in setupActionBar; any other id is only logged.
        int id = view.getId();
        if (id == R.id.btn_disconnect) {
            if (showDisconnectView) {
                showDisconnectDialog();
            } else {
                showClearSettingsDialog();
            }
        } else if (id == R.id.left_navigation_btn) {
            if (host != null)
                host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
        } else if (id == R.id.get_help_textView) {
            if (host != null) {
                // The troubleshooting event carries an int under TroubleshootType, built by
                // TextHelpers.bundleWithInt.
                Bundle params = TextHelpers.bundleWithInt(512, "TroubleshootType");
                host.handleEvent(params, "GET_HELP_CLEAR_ALL_SETTINGS_EVENT");
            }
        } else
            Logger2.logDebug(logTag);
    }


    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        // The back button is shown by default and also uses this fragment as its click listener,
        // so onClick handles left_navigation_btn.
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        setActionBarTitleRes(R.string.disconnect_new);
        leftNavButton.setOnClickListener(this);
    }

    @Override
    public final boolean isNavigationRoot() {
        // True only in disconnect mode while connected is false.
        return showDisconnectView && !connected;
    }

    /** The gateway confirmed the soft reset: the app's own settings are cleared next. */
    public final void onSoftResetCompleted(boolean isRootScreen, boolean showDialog) {
        performSoftReset(isRootScreen, showDialog);
    }

    /** The dialog open while the reset is asked for. */
    public final Dialog getProgressDialog() {
        return dialog8;
    }

    /** The gateway refused the soft reset: the spinner stops and the clear-settings view shows again. */
    public final void showSoftResetFailed() {
        // Clearing the flag keeps a later onCreateView from bringing the clearing spinner back.
        progressDialogShowing = false;
        LightingUtils.hideView(progressBar);
        leftNavButton.setVisibility(View.VISIBLE);
        updateDisconnectViews();
        android.widget.Toast.makeText(getContext(), R.string.please_try_again, android.widget.Toast.LENGTH_SHORT).show();
    }
}
