/*
 * Screen shown after disabling the Google Home integration failed. Try again checks the network
 * first. With a connection it asks the gateway repository to disable Google Home and shows a
 * spinner with a 20 second timeout; without one it shows the no-connection dialog 15001. Remove
 * integration shows the confirmation dialog 15004, and get help and the back arrow forward events
 * to the host. Which dialog was shown, and whether the spinner was up, is saved in the instance
 * state and restored in onCreate. onPause dismisses the dialogs and unregisters the broadcast
 * receiver; onResume registers it again and rebuilds whatever the flags say was showing.
 */
package app.integration;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.syladex.ActionReceiver;
import app.ui.binding.RoomHeaderBinding;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.shared.model.LogModel;

public class RemoveGoogleHomeIntegrationFragment extends ActionBarFragment implements View.OnClickListener {

    /**
     * Default dialog type; showErrorDialog only logs for codes other than 15001 and 15004.
     */
    public static final int DIALOG_NONE = 0;
    /**
     * Set when an error dialog is built and saved with the instance state; while it is true,
     * onResume rebuilds the dialog of type mErrorDialog.
     */
    public boolean mIsDialogShown;
    public int mErrorDialog = DIALOG_NONE;
    /**
     * The dialog most recently built by showErrorDialog; onPause dismisses and clears it.
     */
    public Dialog dialog;
    /** The error dialog its buttons close, and the screen's view. */
    public Dialog errorDialog;
    public View rootView;
    public Dialog mProgressDialog;
    /**
     * Cleared only in dismissProgressDialog, not in onPause, so a spinner that was up when the
     * screen paused is rebuilt on resume.
     */
    public boolean progressDialogIsShown;
    /**
     * Main-looper handler carrying the 20 second DialogRunnable; its callbacks are removed
     * whenever the spinner is dismissed.
     */
    public Handler mLoadingHandler;
    /**
     * Registered for the two integration actions in onResume and unregistered in onPause, so it
     * only receives while the screen is resumed.
     */
    public final ActionReceiver mReceiver = new ActionReceiver(this, 24);

    /**
     * Logs event under code 1307 through AnalyticsLogger. The certificate, Alexa and Google Home
     * pairing states are added only when gateway details are cached; otherwise the LogModel goes
     * without them.
     */
    public static void sendLogEvent(RemoveGoogleHomeIntegrationFragment removeAllIntegrationFragment, int event) {
        GatewayDetails gatewayDetails = removeAllIntegrationFragment.getCacheManager().getGatewayDetails();
        LogModel logModel = new LogModel(removeAllIntegrationFragment.getHostActivity());
        if (gatewayDetails != null) {
            logModel.setCertificateStatus(gatewayDetails.getCertificateProvisioned());
            logModel.setAlexaStatus(gatewayDetails.getAlexaPairStatus());
            logModel.setGoogleHomeStatus(gatewayDetails.getGoogleHomePairStatus());
        }
        AnalyticsLogger.getInstance(removeAllIntegrationFragment.getHostActivity()).logModel(1307, logModel, event);
    }

    /**
     * The flag is cleared first so a later resume does not rebuild the spinner. Pending callbacks
     * are removed so the timeout runnable cannot fire afterwards.
     */
    public final void dismissProgressDialog() {
        progressDialogIsShown = false;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (mLoadingHandler != null) {
            mLoadingHandler.removeCallbacksAndMessages(null);
        }
    }

    public final void showErrorDialog(int errorDialog) {
        // Without a host activity nothing changes, including mErrorDialog.
        if (getHostActivity() == null) {
            return;
        }
        // Stored before the switch, so an unknown code is still what onSaveInstanceState records.
        mErrorDialog = errorDialog;
        switch (errorDialog) {
            case 15004: {
                mIsDialogShown = true;
                // Confirmation dialog: the cancel button gets DismissClickListener action 1 and
                // the remove button gets action 2.
                dialog = CommonHelpers.showDeleteDialog(getHostActivity().getResources().getString(R.string.remove_all_integration),
                        getHostActivity().getResources().getString(R.string.are_you_sure_this_will_remove_),
                        getHostActivity(), getAppContext().getString(R.string.cancel_),
                        getAppContext().getString(R.string.remove),
                        new DismissClickListener(this, 1),
                        new DismissClickListener(this, 2));
                LightingUtils.setDialogWidth(getHostActivity(), dialog);
                this.errorDialog = dialog;
                break;
            }
            case 15001: {
                mIsDialogShown = true;
                String title = getHostActivity().getResources().getString(R.string.cant_connect_to_google);
                String label = getHostActivity().getResources().getString(R.string.check_your_internet_connection);
                Context context = getHostActivity();
                DismissClickListener dismissListener = new DismissClickListener(this, 0);
                // The no-connection dialog is built from an inflated layout binding, with its one
                // button wired to DismissClickListener action 0. Neither back nor an outside touch
                // cancels it, and its window background is transparent.
                Dialog timerDialog = new Dialog(context, R.style.DialogThemeFade);
                RoomHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                        R.layout.timer_not_loading_dialog_layout, null, false);
                binding.actionButton.setOnClickListener(dismissListener);
                binding.titleText.setText(title);
                binding.messageText.setText(label);
                timerDialog.setContentView(binding.root);
                timerDialog.setCancelable(false);
                timerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog = timerDialog;
                LightingUtils.setDialogWidth(getHostActivity(), dialog);
                this.errorDialog = dialog;
                break;
            }
            default: {
                Logger2.logDebug("yd.y");
            }
        }
    }

    public final void showProgressDialog() {
        // An existing spinner is dismissed first, so repeated calls never stack two.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        progressDialogIsShown = true;
        mProgressDialog = new Dialog(getHostActivity(), R.style.DialogThemeFade);
        mProgressDialog.setCancelable(false);
        View view = View.inflate(getHostActivity(), R.layout.dialog_spinner_layout, null);
        LightingUtils.showSpinner(getHostActivity(), view.findViewById(R.id.spinnerView));
        mProgressDialog.setContentView(view);
        mProgressDialog.show();
        mLoadingHandler = new Handler(Looper.getMainLooper());
        // After 20000 ms, DialogRunnable action 0 runs on the main thread unless the callbacks
        // were removed first.
        mLoadingHandler.postDelayed(new DialogRunnable(this, 0), 20000);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.mIsDialogShown = savedInstanceState.getBoolean("IS_DIALOG_SHOWN");
            // A bundle without this key restores -1, which showErrorDialog treats as an unknown
            // code.
            this.mErrorDialog = savedInstanceState.getInt("DIALOG_TYPE_SHOWN", -1);
            this.progressDialogIsShown = savedInstanceState.getBoolean("IS_PROGRESS_DIALOG_SHOWN");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remove_all_integration, container, false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getHostActivity()).unregisterReceiver(mReceiver);
        // Dialogs are dismissed and dropped while paused, but the flags stay as they were so
        // onResume can rebuild them.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
            if (mLoadingHandler != null) {
                mLoadingHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.product.integration.failed");
        intentFilter.addAction("action.update.gateway.detail.status");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getHostActivity()).registerReceiver(mReceiver, intentFilter);
        // The flags here come from onCreate's restore or were left by onPause.
        if (this.mIsDialogShown) {
            showErrorDialog(this.mErrorDialog);
        }
        if (progressDialogIsShown) {
            showProgressDialog();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read back in onCreate.
        outState.putBoolean("IS_DIALOG_SHOWN", this.mIsDialogShown);
        outState.putInt("DIALOG_TYPE_SHOWN", this.mErrorDialog);
        outState.putBoolean("IS_PROGRESS_DIALOG_SHOWN", this.progressDialogIsShown);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        setupActionBar();
        Button tryAgainButton = rootView.findViewById(R.id.tryAgainButton);
        Button removeIntegrationButton = rootView.findViewById(R.id.removeIntegration);
        TextView get_help_textView = rootView.findViewById(R.id.get_help_textView);
        final TextView textViewTitle = rootView.findViewById(R.id.textviewTitle);
        final TextView descriptionTextView = rootView.findViewById(R.id.descriptionTextView);
        textViewTitle.setText(getString(R.string.google_assistant_could_not_be_disabl_));
        descriptionTextView.setText(getString(R.string.please_verify_your_internet_co));
        tryAgainButton.setOnClickListener(this);
        removeIntegrationButton.setOnClickListener(this);
        get_help_textView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_navigation_btn: {
                host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                break;
            }
            case R.id.get_help_textView: {
                if (host != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("TroubleshootType", 517);
                    host.handleEvent(bundle, "GET_HELP_REMOVE_GOOGLE_HOME_INTEGRATION");
                }
                break;
            }
            case R.id.tryAgainButton: {
                // Without a network connection the disable request is not sent, and dialog 15001
                // is shown instead.
                if (LightingUtils.isNetworkConnected(getHostActivity())) {
                    // The spinner stays until dismissProgressDialog runs or the 20 second timeout
                    // fires.
                    getGatewayRepository().disableGoogleHome();
                    showProgressDialog();
                } else {
                    showErrorDialog(15001);
                }
                break;
            }
            case R.id.removeIntegration: {
                showErrorDialog(15004);
                break;
            }
        }
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        actionBarLayout.setVisibility(View.VISIBLE);
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        setActionBarTitleRes(R.string.cant_connect_);
        leftNavButton.setOnClickListener(this);
    }

    /**
     * Returns the host activity, so strings resolve with its resources and configuration.
     */
    public final Context getAppContext() {
        return getHostActivity();
    }

    // The spinner and error dialog under the names the status receiver uses
    public final void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * Static entry point that forwards to the instance method of the same name.
     */
    public static void showErrorDialog(RemoveGoogleHomeIntegrationFragment fragment, int errorDialog) {
        fragment.showErrorDialog(errorDialog);
    }
}
