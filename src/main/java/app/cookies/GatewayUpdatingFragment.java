/*
 * Shows a rotating gateway outline while a gateway update runs, and leaves the screen once the
 * update is no longer running. onResume registers updateReceiver for the
 * ACTION_HIDE_GATEWAY_UPDATING local broadcast. If the cached OTA state is already 0, it pops the
 * back stack at once; otherwise it arms a five-minute timeout that also pops it. onPause undoes
 * this by unregistering the receiver, dismissing updateDialog and clearing the timeout.
 */
package app.cookies;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.filter2.ActionBarFragment;
import com.selravik.tradfri.lighting.R;
import app.data3.GatewayRepository;
import app.ui.binding.RoomHeaderBinding;
import app.gateway.BaseGatewayActivity;
import app.layout.LightingUtils;
import pairing.ScreenBroadcastReceiver;

/**
 * A fragment to show that a gateway update is happening.
 */
public class GatewayUpdatingFragment extends ActionBarFragment {

    public final String logTag = GatewayUpdatingFragment.class.getCanonicalName();
    public Dialog updateDialog;
    public Handler timeoutHandler;

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts reach it only while the
     * fragment is resumed.
     */
    public final ScreenBroadcastReceiver updateReceiver = new ScreenBroadcastReceiver(this, 17);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setupActionBar();
        View view = inflater.inflate(R.layout.gateway_updating_fragment, container, false);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }

        if (timeoutHandler != null) {
            // Passing null removes every pending callback, so a timeout armed before the pause
            // can't pop the back stack while the fragment is paused.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final IntentFilter filter = new IntentFilter("ACTION_HIDE_GATEWAY_UPDATING");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, filter);
        // When the cached state is already 0, the screen pops and returns without arming a
        // timeout; missing gateway details fail this check, so the timeout is armed instead.
        if (getActivity() != null && getCacheManager().getGatewayDetails() != null
                && getCacheManager().getGatewayDetails().getCurrentOtaUpdateState() == 0) {
            ((BaseGatewayActivity) getActivity()).popBackStackSafely();
            return;
        }
        if (timeoutHandler != null) {
            // Clears a timeout left from an earlier resume so at most one is pending.
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        if (getActivity() != null) {
            // Post the timeout task, 300000 ms (5 mins).
            timeoutHandler = new Handler();

            // An update still running after five minutes gives up the screen.
            final Runnable timeoutRunnable = () -> ((BaseGatewayActivity) getActivity()).popBackStackSafely();

            timeoutHandler.postDelayed(timeoutRunnable, 300000);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_gateway_outline).setAnimation(AnimationUtils
                .loadAnimation(getActivity(), R.anim.gateway_rotate_anim));

        GatewayRepository repository = getCacheManager();

        // Both conditions must hold: OTA type 5 with state 1 builds the required-update dialog,
        // while type 5 with state 0, or any other type, builds nothing.
        if (repository.getGatewayUpdateDetails() != null && (repository.getGatewayUpdateDetails()
                .getOtaType() == 5)
                && (repository.getGatewayDetails().getCurrentOtaUpdateState() == 1)) {
            showTimerNotLoadingAlert(getString(R.string.required_update), getString(R.string.update_required_tradfri_needs_));
        }
    }

    private void showTimerNotLoadingAlert(String title, String message) {
        final Context context = getActivity();
        // Reads the updateDialog field, which is set below before the button can be clicked.
        final View.OnClickListener clickListener = v -> updateDialog.dismiss();
        final Dialog dialog = new Dialog(context, R.style.DialogThemeFade);
        final RoomHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.timer_not_loading_dialog_layout, null, false);
        binding.actionButton.setOnClickListener(clickListener);
        binding.titleText.setText(title);
        binding.messageText.setText(message);
        dialog.setContentView(binding.getRoot());
        // Not cancelable, so back presses and outside taps leave it open; only the action button
        // or onPause dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        updateDialog = dialog;
        LightingUtils.setDialogWidth(getActivity(), updateDialog);
    }

    @Override
    public boolean isNavigationRoot() {
        // Ends the whole activity with result code 1 instead of popping this fragment.
        getActivity().setResult(1);
        getActivity().finish();
        return true;
    }
}
