/*
 * Closes the dialog whenever a local "action.error.fragment.view" broadcast arrives, and gives
 * subclasses the application's gateway controller and repository. The receiver is registered in
 * onResume and unregistered in onPause, so it only listens while the fragment is resumed.
 * Subclasses that override these hooks must call super to keep this behaviour.
 */
package app.blinds.dialog;

import android.content.Intent;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.fragment.app.DialogFragment;

import app.data3.GatewayController;
import app.data3.GatewayRepository;

import com.selravik.tradfri.lighting.common.LSApplication;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BaseLightFragment extends DialogFragment {

    // The error screen opening closes this dialog.
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) { dismissAllowingStateLoss(); }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume on the same receiver instance; getActivity()
        // must be non-null here.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("action.error.fragment.view");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * Returns null when getActivity() is null or the application context is not an LSApplication.
     */
    public final GatewayController getDeviceManager() {
        GatewayController deviceManager = null;
        if (getActivity() != null
                && getActivity().getApplicationContext() instanceof LSApplication) {
            deviceManager =
                    ((LSApplication) getActivity().getApplicationContext()).getGatewayController();
        }

        return deviceManager;
    }

    /**
     * Has the same rules as getDeviceManager: it returns null when there is no activity or the
     * application context is not an LSApplication, so callers must check.
     */
    public final GatewayRepository getGroupManager() {
        GatewayRepository groupManager = null;
        if (getActivity() != null
                && getActivity().getApplicationContext() instanceof LSApplication) {
            groupManager =
                    ((LSApplication) getActivity().getApplicationContext()).getGatewayRepository();
        }

        return groupManager;
    }


}
