/*
 * Shows a screen offered when the integrations could not be removed. It lets the user retry,
 * remove all integrations, get help or go back. Two dialogs can be open: an error or confirm
 * dialog, and a spinner that closes itself after 20 seconds. Their shown flags and the error
 * dialog type survive pause and recreation: onSaveInstanceState and onCreate save and restore
 * them, onPause closes the dialogs but keeps the flags, and onResume rebuilds them. Gateway status
 * broadcasts reach statusReceiver only between onResume and onPause.
 */
package app.integration;

import android.app.Dialog;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.shared.model.LogModel;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.syladex.ActionReceiver;
import app.support.TextHelpers;
import app.ui.binding.RoomHeaderBinding;

/**
 * Button clicks on the screen and on the action bar's back button all arrive at onClick. Dialog
 * buttons go to DialogButtonClickListener, which calls back into these fields and methods.
 */
public class RemoveIntegrationFragment extends ActionBarFragment implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    /**
     * Type of the last error dialog asked for, 15001 or 15004. After restoring from a bundle
     * without the key it is -1, and showErrorDialog then only logs.
     */
    public int dialogType;
    /**
     * True while an error or confirm dialog should be on screen. It stays true across onPause, so
     * onResume can rebuild the dialog.
     */
    public boolean dialogShown;
    public Dialog errorDialog;
    public boolean progressDialogShown;
    public Dialog progressDialog;
    /**
     * Registered for the integration-failed and gateway-status actions in onResume, and
     * unregistered in onPause.
     */
    public final ActionReceiver statusReceiver = new ActionReceiver(this, 23);
    /**
     * A new handler is created on the main looper for each spinner, so the time-out runs on the UI
     * thread.
     */
    public Handler timeoutHandler;

    /**
     * The three pairing statuses are added only when the cache holds gateway details. Otherwise an
     * empty log model for the activity is sent with the same status.
     */
    public static void reportStatusLog(RemoveIntegrationFragment removeIntegrationFragment, int status) {
        LogModel logModel;
        GatewayDetails gatewayDetails = removeIntegrationFragment.getCacheManager().getGatewayDetails();
        if (gatewayDetails != null) {
            logModel = new LogModel(removeIntegrationFragment.getActivity());
            logModel.setCertificateStatus(gatewayDetails.getCertificateProvisioned());
            logModel.setAlexaStatus(gatewayDetails.getAlexaPairStatus());
            logModel.setGoogleHomeStatus(gatewayDetails.getGoogleHomePairStatus());
        } else {
            logModel = new LogModel(removeIntegrationFragment.getActivity());
        }
        AnalyticsLogger.getInstance(removeIntegrationFragment.getActivity()).logModel(1306, logModel, status);
    }

    public final void dismissProgressDialog() {
        // The flag is cleared even when no dialog exists, so onResume will not bring the spinner
        // back.
        this.progressDialogShown = false;
        Dialog dialog = this.progressDialog;
        // A dialog that exists but is not showing keeps its reference here. The next
        // showProgressDialog dismisses it.
        if (dialog != null && dialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        Handler handler = this.timeoutHandler;
        if (handler != null) {
            // Removes the pending 20-second time-out, so it cannot fire after the spinner has
            // already gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 15001: no connection to Amazon, 15004: confirm removing all integrations
    public final void showErrorDialog(int type) {
        // Does nothing when the fragment is not attached. dialogType is stored before the
        // branches, so even an unknown type is saved and restored later.
        if (getActivity() != null) {
            this.dialogType = type;
            if (type == 15001) {
                this.dialogShown = true;
                String string = getResources().getString(R.string.cant_connect_to_amazon);
                String string2 = getResources().getString(R.string.check_your_internet_connection);
                androidx.appcompat.app.AppCompatActivity hostActivity = (androidx.appcompat.app.AppCompatActivity) getActivity();
                DialogButtonClickListener dialogButtonClickListener = new DialogButtonClickListener(this, 0);
                Dialog dialog = new Dialog(hostActivity, R.style.DialogThemeFade);
                RoomHeaderBinding roomHeaderBinding = (RoomHeaderBinding) DataBindingUtil.inflate(LayoutInflater.from(hostActivity), R.layout.timer_not_loading_dialog_layout, null, false);
                // The dialog has one clickable view. Its listener uses position 0, which only
                // closes the dialog.
                roomHeaderBinding.valueView.setOnClickListener(dialogButtonClickListener);
                roomHeaderBinding.subLabelView.setText(string);
                roomHeaderBinding.labelView.setText(string2);
                dialog.setContentView(roomHeaderBinding.root);
                // Not cancelable, so the dialog goes away only through its button or onPause.
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(17170445);
                this.errorDialog = dialog;
                LightingUtils.setDialogWidth(getActivity(), this.errorDialog);
            } else if (type != 15004) {
                // Any other type, including -1, leaves dialogShown and errorDialog as they were
                // and only logs.
                Logger2.logDebug("yd.v");
            } else {
                this.dialogShown = true;
                // The listeners for positions 1 and 2 are passed after the cancel and remove
                // labels. Position 2 is the one that starts the removal request.
                this.errorDialog = CommonHelpers.showDeleteDialog(getActivity().getResources().getString(R.string.remove_all_integration), getActivity().getResources().getString(R.string.are_you_sure_this_will_remove_), getActivity(), getResources().getString(R.string.cancel_), getResources().getString(R.string.remove), new DialogButtonClickListener(this, 1), new DialogButtonClickListener(this, 2));
                LightingUtils.setDialogWidth(getActivity(), this.errorDialog);
            }
        }
    }

    public final void showProgressDialog() {
        // Closes an earlier spinner first, so repeated calls from onResume or a retry leave only
        // one spinner on screen.
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.progressDialogShown = true;
        this.progressDialog = new Dialog(getActivity(), R.style.DialogThemeFade);
        this.progressDialog.setCancelable(false);
        View inflate = View.inflate(getActivity(), R.layout.dialog_spinner_layout, null);
        LightingUtils.showSpinner(getActivity(), inflate.findViewById(R.id.spinnerView));
        this.progressDialog.setContentView(inflate);
        this.progressDialog.show();
        this.timeoutHandler = new Handler(Looper.getMainLooper());
        // After 20 000 ms the spinner goes, unless dismissProgressDialog has removed the time-out first.
        this.timeoutHandler.postDelayed(this::dismissProgressDialog, 20000);
    }

    // Restores the dialog state saved in onSaveInstanceState
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            // The keys match those written in onSaveInstanceState. Missing booleans read as false,
            // so a bundle without them shows no dialog.
            this.dialogShown = bundle.getBoolean("IS_DIALOG_SHOWN");
            this.dialogType = bundle.getInt("DIALOG_TYPE_SHOWN", -1);
            this.progressDialogShown = bundle.getBoolean("IS_PROGRESS_DIALOG_SHOWN");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_remove_all_integration, viewGroup, false);
    }

    // Stops listening for status broadcasts and closes any open dialog
    @Override
    public final void onPause() {
        super.onPause();
        // Dialogs are dismissed here but dialogShown and progressDialogShown are kept, so onResume() can
        // reopen them.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.statusReceiver);
        // The fields are set to null so onResume builds new dialogs instead of reusing ones that
        // were already dismissed.
        Dialog dialog = this.errorDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.errorDialog = null;
        }
        Dialog dialog2 = this.progressDialog;
        if (dialog2 != null) {
            dialog2.dismiss();
            this.progressDialog = null;
            // The time-out is cleared only when a spinner existed. Otherwise the handler has
            // nothing of this screen's left to run.
            Handler handler = this.timeoutHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    // Listens for status broadcasts and shows again the dialogs that were open
    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.product.integration.failed");
        intentFilter.addAction("action.update.gateway.detail.status");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.statusReceiver, intentFilter);
        // The error dialog is rebuilt first, then the spinner. Both come back if both flags were
        // set when the screen paused.
        if (this.dialogShown) {
            showErrorDialog(this.dialogType);
        }
        if (this.progressDialogShown) {
            showProgressDialog();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // These keys must match the ones read in onCreate().
        bundle.putBoolean("IS_DIALOG_SHOWN", this.dialogShown);
        bundle.putInt("DIALOG_TYPE_SHOWN", this.dialogType);
        bundle.putBoolean("IS_PROGRESS_DIALOG_SHOWN", this.progressDialogShown);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupActionBar();
        // The root view is the one inflated in onCreateView, so all five ids are looked up in
        // fragment_remove_all_integration.
        View rootView = getView();
        Button button = (Button) rootView.findViewById(R.id.tryAgainButton);
        Button button2 = (Button) rootView.findViewById(R.id.removeIntegration);
        TextView textView = (TextView) rootView.findViewById(R.id.get_help_textView);
        TextView textView2 = (TextView) rootView.findViewById(R.id.textviewTitle);
        TextView textView3 = (TextView) rootView.findViewById(R.id.descriptionTextView);
        // The title and description are set here in code, so they replace whatever text the layout
        // holds.
        textView2.setText(getString(R.string.amazon_alexa_could_not_be_disa));
        textView3.setText(getString(R.string.please_verify_your_internet_connect));
        // The three views share this fragment as their listener. onClick tells them apart by view
        // id.
        button.setOnClickListener(this);
        button2.setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Ids that match none of the branches are ignored.
        int id = view.getId();
        if (id != R.id.get_help_textView) {
            if (id != R.id.left_navigation_btn) {
                if (id != R.id.removeIntegration) {
                    if (id == R.id.tryAgainButton) {
                        // When offline, Try again shows the no-connection dialog. When online, it
                        // resets the gateway repository and shows the spinner, which a status
                        // broadcast or the time-out takes away.
                        if (!LightingUtils.isNetworkConnected(getActivity())) {
                            showErrorDialog(15001);
                        } else {
                            getGatewayRepository().reset();
                            showProgressDialog();
                        }
                    }
                } else {
                    // Remove all only asks for confirmation here. The request starts from the
                    // confirm dialog's position-2 button.
                    showErrorDialog(15004);
                }
            } else {
                this.host.sendEvent(null, "EVENT_BACK_KEY_PRESSED");
            }
        } else if (this.host != null) {
            // The help event carries the troubleshooting type 518 in a bundle. It is sent only
            // when the fragment has a host.
            this.host.sendEvent(TextHelpers.bundleWithInt(518, "TroubleshootType"), "GET_HELP_REMOVE_ALEXA_INTEGRATION");
        }
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        this.actionBarLayout.setVisibility(View.VISIBLE);
        this.leftNavButton.setVisibility(View.VISIBLE);
        this.leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        setActionBarTitleRes(R.string.cant_connect_);
        this.leftNavButton.setOnClickListener(this);
    }

    // The spinner and error dialog under the names the status receiver uses
    public final void dismissProgress() {
        dismissProgressDialog();
    }

    /**
     * A static form of the instance method, for callers that hold only a reference to the
     * fragment.
     */
    public static void showErrorDialog(RemoveIntegrationFragment fragment, int type) {
        fragment.showErrorDialog(type);
    }
}
