/*
 * Runs the screen that links an accessory's player to a speaker. onCreateView looks up the
 * accessory in the cache by instanceId and takes its first player id. It enables the add button
 * only when that id exists and wires a SyladexLinkPresenter to the list adapter.
 * showProgressDialog starts a ten-second timeout that ends in the failure dialog unless
 * showPairedSuccessScreen or a pause cancels it first. dialogType, dialogWasShown and
 * showingProgress carry dialog state across view recreation and saved state, and onResume rebuilds
 * the dialogs from them. The broadcast receiver is registered only between onResume and onPause.
 */
package app.syladex;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.PlayerInfo;

import animation2.EnumOrdinals;
import app.devicelist2.AccessoryAdapter;
import app.filter2.ActionBarFragment;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.pairing.ManageSyladexFragment;
import pairing.ScreenBroadcastReceiver;
import app.speakerlink.SyladexLinkPresenter;
import app.state2.DeviceNameResolver;
import app.state2.ToggleState;
import app.support.TextHelpers;
import app.util4.AccessoryUtils;

public class SyladexLinkFragment extends ActionBarFragment implements View.OnClickListener {

    /**
     * Stays null when the cache has no accessory for the id; subtitle is then not set and playerId
     * stays empty.
     */
    public HSAccessory accessory;
    public SyladexLinkPresenter groupsAdapter;
    public SyladexLinkAdapter listAdapter;
    /**
     * Read from INSTANCE_ID. Its decimal string is the cache key, so 12 looks up "12".
     */
    public int instanceId;
    /**
     * Sent as CALLED_FROM when the success OK dialog is confirmed.
     */
    public final String callerName = SyladexLinkFragment.class.getCanonicalName();
    public Dialog alertDialog;
    public Handler handler;
    public static final int STATE_IDLE = 0;
    /**
     * Codes 1, 2 and 3 are used: 1 at start, 2 once the failure dialog is shown, 3 once the
     * success path runs.
     */
    public int dialogType = 1;
    public String subtitle;
    public Dialog progressDialog;
    public boolean backShown;
    public Button addButton;
    public boolean dialogWasShown;
    public boolean showingProgress;
    /**
     * Fires when nothing removes it within the delay. It hides the spinner and clears
     * showingProgress so onResume won't bring the spinner back, then reports failure.
     */
    public final Runnable timeoutRunnable = () -> {
        progressDialog.dismiss();
        showingProgress = false;
        showLinkFailedDialog();
    };
    /**
     * Receives the accessory-updated and groups-data broadcasts while the fragment is resumed.
     */
    public final ScreenBroadcastReceiver broadcastReceiver = new ScreenBroadcastReceiver(this, 28);

    /** Closes the open dialog before another is built, so two never stack. */
    public final void prepareForDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public final void showLinkFailedDialog() {
        // Set before the dialog is built so a save or resume during display rebuilds this dialog.
        dialogType = 2;
        prepareForDialog();
        // The four listeners carry cases 0 to 3 of SyladexDialogClickListener: retry, the
        // link-later event, help, and close.
        alertDialog = CommonHelpers.showSyladexLinkingFailedDialog(getString(R.string.sorry_linking_failed), getString(R.string.there_seems_to_be_a_problem), getActivity(), new SyladexDialogClickListener(this, 0), new SyladexDialogClickListener(this, 1), new SyladexDialogClickListener(this, 2), new SyladexDialogClickListener(this, 3));
        LightingUtils.setDialogWidth(getActivity(), alertDialog);
    }

    public final void showPairedSuccessScreen() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Removes the pending timeout so a success is not followed by a failure dialog.
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        // Marks the success path so a restore can run it again.
        dialogType = 3;
        // When a ManageSyladexFragment is found, confirm with an OK dialog. Otherwise the full
        // paired screen is requested.
        if (host.getSupportFragmentManager().findFragmentByTag(ManageSyladexFragment.class.getCanonicalName()) != null) {
            // The message is filled with ToggleState's pendingTimerName and then subtitle, in that
            // order.
            alertDialog = CommonHelpers.showOkDialog(getString(R.string.speakers_linked), String.format(getResources().getString(R.string.the_speaker_is_now_connected_to_sound_remote), ToggleState.getInstance().pendingTimerName, subtitle), getString(R.string.ok), getActivity(), new SyladexDialogClickListener(this, 4));
            LightingUtils.setDialogWidth(getActivity(), alertDialog);
            return;
        }
        Bundle bundle = TextHelpers.bundleWithInt(R.string.great_your_speakers_are_now_connected_to_sound_remote, "MESSAGE_RES");
        // The image depends on the model: model-40 accessories get the second-generation paired
        // icon.
        bundle.putInt("IMAGE_RES", AccessoryUtils.isModel40Accessory(accessory) ? R.drawable.ic_paired_sound_remote_gen_two : R.drawable.ic_sound_remote_paired_icon);
        bundle.putInt("INSTANCE_ID", instanceId);
        bundle.putString("PRIMARY_ACTION", "SR_LINKED_WITH_SPEAKER");
        host.handleEvent(bundle, "SHOW_DEVICE_PAIRED_SCREEN");
    }

    public final void showProgressDialog() {
        // Drops any spinner that is still showing so only one exists at a time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // onResume() checks this flag and shows the spinner again after recreation.
        showingProgress = true;
        progressDialog = new Dialog(getActivity(), R.style.DialogThemeFade);
        // Back presses can't close it; only timeoutRunnable or onDestroyView dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View inflate = View.inflate(getActivity(), R.layout.dialog_spinner_blue, null);
        LightingUtils.showSpinner(getActivity(), inflate.findViewById(R.id.spinnerView));
        progressDialog.setContentView(inflate);
        progressDialog.show();
        // Removes a timeout from an earlier call before posting the new one, so each call restarts
        // the full 10000 ms wait.
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        handler = new Handler();
        handler.postDelayed(timeoutRunnable, 10000);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundle2 = getArguments();
        // Without arguments, backShown stays false and instanceId stays 0.
        if (bundle2 != null) {
            backShown = bundle2.getBoolean("IS_BACK_SHOW");
            instanceId = getArguments().getInt("INSTANCE_ID");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Stays empty unless a player id is found, and an empty id keeps the add button disabled.
        String playerId = "";
        // On recreation the arguments are read again, so the values match onCreate's.
        if (bundle != null) {
            backShown = getArguments().getBoolean("IS_BACK_SHOW");
            instanceId = getArguments().getInt("INSTANCE_ID");
        }
        View inflate = layoutInflater.inflate(R.layout.link_syladex_speaker_layout, viewGroup, false);
        addButton = (Button) inflate.findViewById(R.id.add_syladex_Button);
        addButton.setOnClickListener(this);
        // The label is Next unless a ManageSyladexFragment is found, and Done when one is.
        if (host.getSupportFragmentManager().findFragmentByTag(ManageSyladexFragment.class.getCanonicalName()) == null) {
            addButton.setText(R.string.next_);
        } else {
            addButton.setText(R.string.done_);
        }
        accessory = getCacheManager().getAccessoryById("" + instanceId);
        PlayerInfo playerInfo = null;
        if (accessory != null) {
            // Model-40 accessories keep their player info under the input action, which may be
            // null; other accessories hold it directly.
            if (AccessoryUtils.isModel40Accessory(accessory)) {
                if (accessory.getInputAction() != null) {
                    playerInfo = accessory.getInputAction().getPlayerInfo();
                }
            } else {
                playerInfo = accessory.getPlayerInfo();
            }
        }
        // Only the first id is used; ids ["p1", "p2"] give "p1".
        if (playerInfo != null && playerInfo.getPlayerIds() != null && !playerInfo.getPlayerIds().isEmpty()) {
            playerId = playerInfo.getPlayerIds().get(0);
        }
        if (accessory != null) {
            subtitle = DeviceNameResolver.getDisplayName(getContext(), accessory.getName(), accessory.getDevice().getModelNumber());
        }
        addButton.setEnabled(!TextUtils.isEmpty(playerId));
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.syladexGroupRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setScrollContainer(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this same presenter instance, the one the add button and the retry case
        // also use.
        groupsAdapter = new SyladexLinkPresenter(getGatewayRepository(), getNetworkManager(), getCacheManager(), this, instanceId, playerId);
        listAdapter = new SyladexLinkAdapter(getActivity(), getNetworkManager(), groupsAdapter, subtitle);
        recyclerView.setAdapter(listAdapter);
        return inflate;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Undoes the receiver registration made in onResume().
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        // Stops the timeout so it can't fire while paused. showingProgress stays true, so onResume
        // shows the spinner again and restarts the full wait.
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public final void onDestroyView() {
        if (alertDialog != null) {
            // Remembers whether the alert was visible before it is dismissed, so onResume can
            // rebuild it for the new view.
            dialogWasShown = alertDialog.isShowing();
            alertDialog.dismiss();
        }
        if (progressDialog != null) {
            // showingProgress is left as it was, so the spinner returns on resume.
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A pending spinner takes precedence, and no alert is rebuilt in that case.
        if (showingProgress) {
            showProgressDialog();
        }
        else if (dialogWasShown) {
            // EnumOrdinals.ordinal turns the type code into the value matched here: case 1
            // rebuilds the failure dialog, case 2 reruns the success path, and other values show
            // nothing.
            switch (EnumOrdinals.ordinal(dialogType)) {
                case 1:
                    showLinkFailedDialog();
                    break;
                case 2:
                    showPairedSuccessScreen();
                    break;
            }
            // Cleared so the dialog is rebuilt only once per restore.
            dialogWasShown = false;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.accessory.updated");
        intentFilter.addAction("action.syladex.groups.data");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Keys are written only when the dialogs exist; a missing key reads back as false in
        // onViewCreated.
        if (alertDialog != null) {
            bundle.putBoolean("DIALOG_SHOWN", alertDialog.isShowing());
        }
        if (progressDialog != null) {
            bundle.putBoolean("PROGRESS_DIALOG_SHOWN", progressDialog.isShowing());
        }
        bundle.putInt("DIALOG_TYPE", EnumOrdinals.ordinal(dialogType));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupActionBar();
        if (bundle != null) {
            // The saved value is mapped back: 2 gives type 3, 1 gives type 2, and anything else,
            // including a missing key read as 0, gives 1.
            int i = bundle.getInt("DIALOG_TYPE");
            dialogType = i == 2 ? 3 : (i == 1) ? 2 : 1;
            dialogWasShown = bundle.getBoolean("DIALOG_SHOWN");
            showingProgress = bundle.getBoolean("PROGRESS_DIALOG_SHOWN");
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // The add button links only when checkFeatureSupport accepts the accessory. The back and
        // help buttons send events to the host instead.
        if (id != R.id.add_syladex_Button) {
            if (id == R.id.left_navigation_btn) {
                host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
            } else if (id == R.id.settingIconLayout && getActivity() != null) {
                host.handleEvent(TextHelpers.bundleWithInt(527, "TroubleshootType"), "GET_HELP_SYLADEX");
            }
        } else if (checkFeatureSupport(accessory)) {
            groupsAdapter.linkSelectedSpeaker();
        }
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        // The back arrow appears only when IS_BACK_SHOW was set, and its clicks come back to
        // onClick.
        if (backShown) {
            leftNavButton.setVisibility(View.VISIBLE);
            leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
            leftNavButton.setOnClickListener(this);
        } else {
            leftNavButton.setVisibility(View.GONE);
        }
        setActionBarTitleRes(R.string.link_a_speaker_);
        // The help icon is always shown and routes its clicks to onClick.
        settingIconLayout.setVisibility(View.VISIBLE);
        settingIcon.setVisibility(View.VISIBLE);
        settingIcon.setImageResource(R.drawable.get_help_24x24);
        settingIconLayout.setOnClickListener(this);
    }
}
