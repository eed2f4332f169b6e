/*
 * Lists speakers and sound remotes through a ManageSpeakerListPresenter and runs the dialogs and
 * progress spinner used while removing or unpairing them. onCreate wires the presenter to the
 * fragment's managers and to the shared speakerModel, and onCreateView and every onResume set up
 * its adapter. Four progress flags plus dialogType and dialogShown are written in
 * onSaveInstanceState and read back in onViewCreated. onResume then reopens the spinner with a
 * 10-second timeout for a running operation, or else the dialog that was open at the last pause. A
 * local broadcast receiver listens for gateway and accessory updates only between onResume and
 * onPause.
 */
package app.pairing;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.shared.model.LogModel;

import java.util.Locale;

import animation2.EnumOrdinals;
import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.data3.GatewayRepository;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.player.events.ManageSpeakerListPresenter;
import app.speaker.SelectedSpeaker;
import app.support.TextHelpers;
import app.ui.groups.SyladexListAdapter;
import app.util4.AccessoryUtils;

public class ManageSyladexFragment extends ActionBarFragment implements View.OnClickListener {

    public static final int NO_DIALOG = 0;
    public final String logTag = ManageSyladexFragment.class.getCanonicalName();
    public RecyclerView syladexListView;
    public SyladexListAdapter listAdapter;
    public Dialog spinnerDialog;
    public Dialog statusDialog;
    public ManageSpeakerListPresenter presenter;
    /**
     * Each flag marks an operation in progress. onResume checks them in the order
     * removingSoundController, unpairingSoundController, findingSyladex, removingIntegration, and
     * only the first true one gets a spinner and timeout.
     */
    public boolean removingIntegration, removingSoundController,
            unpairingSoundController, findingSyladex;
    /**
     * Holds the pending 10-second DelayedAction; dismissSpinner clears all of its callbacks, so
     * ending the spinner early cancels the timeout.
     */
    public Handler timeoutHandler;
    public final SelectedSpeaker speakerModel = new SelectedSpeaker();
    public boolean isGen2Remote = false;
    /**
     * Set in onPause to whether the status dialog was showing, so onResume knows to reopen it.
     */
    public boolean dialogShown;
    public ActionBroadcastReceiver updateReceiver;
    /**
     * Each status-dialog show method sets its own value from 2 to 6; 1 is the starting value and
     * also the fallback when restoring from a bundle.
     */
    public int dialogType = 1;

    /** The action bar's delete button. */
    public ImageView rightActionButton;

    public ManageSyladexFragment() {
    }

    public void refreshList() {
        presenter.refreshList();
    }

    public void showSpinnerDialog() {
        // An existing spinner is replaced rather than stacked. The dialog is not cancelable, so
        // the user cannot close it while an operation runs, and its transparent window leaves only
        // the spinner layout visible.
        if (spinnerDialog != null && spinnerDialog.isShowing()) {
            spinnerDialog.dismiss();
            spinnerDialog = null;
        }

        spinnerDialog = new Dialog(getActivity(), R.style.DialogThemeFade);
        spinnerDialog.setCancelable(false);
        spinnerDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        View v = View
                .inflate(getActivity(), R.layout.dialog_spinner_blue, null);
        LightingUtils.showSpinner(getActivity(), v.
                findViewById(R.id.spinnerView));
        spinnerDialog.setContentView(v);
        spinnerDialog.show();
    }

    public void dismissSpinner() {
        // The timeout callbacks are cleared only when a spinner was actually showing; if none is
        // showing, a pending DelayedAction still fires.
        if ((spinnerDialog != null) && spinnerDialog.isShowing()) {
            spinnerDialog.dismiss();
            spinnerDialog = null;
            if (timeoutHandler != null)
                timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    public void startTimeout() {
        timeoutHandler = new Handler();
        // After 10000 ms this runs DelayedAction code 1, the same code onResume uses for
        // removingSoundController; the other operations post codes 0, 2 and 3 directly in
        // onResume.
        timeoutHandler.postDelayed(new DelayedAction(this, 1), 10 * 1000);
    }

    public void showDeleteIcon(int visibility) {
        rightActionButton.setImageResource(R.drawable.ic_remote_delete_24_px_regular);
        rightActionButton.setVisibility(visibility);
        rightActionButton.setContentDescription("del_icon");
        // Tapping the delete icon goes to dialog listener code 4.
        rightActionButton.setOnClickListener(new ManageSyladexDialogListener(this, 4));
    }

    public void showRemoveSyladexDialog() {
        // Only one statusDialog reference is kept, so each show method dismisses any showing
        // dialog before overwriting the field.
        if (statusDialog != null && statusDialog.isShowing()) {
            statusDialog.dismiss();
        }
        dialogType = 2;
        // Dismiss goes to listener code 5 and Remove to code 6.
        statusDialog = CommonHelpers.showWarningDialog(R.drawable.ic_speaker_64_black, getResources().getString(R.string.remove_syladex),
                getResources().getString(R.string.you_are_about_to_remove_your), getActivity(),
                getResources().getString(R.string.dismiss_), getResources().getString(R.string.remove),
                new ManageSyladexDialogListener(this, 5),
                new ManageSyladexDialogListener(this, 6));
        LightingUtils.setDialogWidth(getActivity(), statusDialog);
    }

    public void showSpeakerNotRemovedDialog() {
        if (statusDialog != null && statusDialog.isShowing()) {
            statusDialog.dismiss();
        }
        dialogType = 3;
        // Dismiss goes to listener code 2 and Try again to code 3.
        statusDialog = CommonHelpers.showTimerNotSetDialog(getResources().getString(R.string.
                        speaker_could_not_be_removed),
                "", getActivity(),
                getResources().getString(R.string.dismiss_), getResources().getString(R.string.try_again_),
                new ManageSyladexDialogListener(this, 2),
                new ManageSyladexDialogListener(this, 3));
        LightingUtils.setDialogWidth(getActivity(), statusDialog);
    }

    public void showIdleSoundRemotesDialog() {
        if (statusDialog != null && statusDialog.isShowing()) {
            statusDialog.dismiss();
        }

        dialogType = 4;
        Context context = getContext();
        // Built inline from a custom layout rather than through CommonHelpers. It is cancelable
        // and wires no buttons here, so the user closes it with back or an outside tap.
        statusDialog = new Dialog(context, R.style.DialogThemeFade);
        View v = View.inflate(context, R.layout.idle_sc_custom_dialog, null);
        statusDialog.setContentView(v);
        TextView headerText = v.findViewById(R.id.header_text);
        TextView detailText = v.findViewById(R.id.detail_text);
        headerText.setText(context.getResources().getString(R.string.idle_sound_remotes));
        detailText.setText(LightingUtils.formatWithIcon(context.getString(R.string.
                these_sound_remotes_are_not_currently), context.getResources().getDrawable(R.drawable.ic_more_horizontal, null)));
        statusDialog.setCancelable(true);
        statusDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        statusDialog.show();
        LightingUtils.setDialogWidth(getActivity(), statusDialog);
    }

    public void showRemoveSoundRemoteDialog() {
        if (statusDialog != null && statusDialog.isShowing()) {
            statusDialog.dismiss();
        }
        dialogType = 5;
        // The accessory comes from speakerModel, the same object handed to the presenter in
        // onCreate.
        HSAccessory accessory = getCacheManager().getAccessoryById(
                speakerModel.accessoryId);
        // showFinishRemovingDialog reads isGen2Remote later to pick the gen-2 instructions, so
        // this dialog must be shown first for that choice to match the accessory.
        isGen2Remote = AccessoryUtils.isModel40Accessory(accessory);
        // Both the icon and the model test come from isModel40Accessory. The title and message
        // insert the sound_remote_ string into the remove_ templates. Cancel goes to listener code
        // 7, and Remove goes to SpeakerControlClickListener holding this accessory.
        statusDialog = CommonHelpers.showWarningDialog(AccessoryUtils.isModel40Accessory(accessory) ?
                        R.drawable.ic_sound_remote_gen_2_64_px_regular_black : R.drawable.ic_sound_remote_64_px_regular,
                String.format(Locale.getDefault(), getResources().getString(R.string.remove_),
                        getResources().getString(R.string.sound_remote_)),
                String.format(Locale.getDefault(), getResources().getString(R.string.are_you_sure_you_want_to_remov),
                        getResources().getString(R.string.sound_remote_)),
                getActivity(), getResources().getString(R.string.cancel_), getResources().getString
                        (R.string.remove), new ManageSyladexDialogListener(this, 7),
                new SpeakerControlClickListener(this, accessory));
        // Not cancelable, so the user must choose Cancel or Remove.
        statusDialog.setCancelable(false);
        statusDialog.show();
        LightingUtils.setDialogWidth(getActivity(), statusDialog);
    }

    public void showFinishRemovingDialog() {
        if (statusDialog != null && statusDialog.isShowing()) {
            statusDialog.dismiss();
        }
        dialogType = 6;
        // Gen-2 remotes get their own text, illustration and listener code 0; other remotes get
        // the battery-side instructions and code 1.
        if (isGen2Remote) {
            statusDialog = CommonHelpers.showDimmerLinkDialog(getActivity(), String.format(Locale.getDefault()
                            , getResources().getString(R.string.remove_), getResources().getString(R.string.sound_remote_)),
                    getResources().getString(R.string.to_finish_removing_your_sound_remote),
                    R.drawable.ic_remove_sr_gen2, new ManageSyladexDialogListener(this, 0));
        } else {
            statusDialog = CommonHelpers.showDimmerLinkDialog(getActivity(), String.format(Locale.getDefault()
                            , getResources().getString(R.string.remove_), getResources().getString(R.string.sound_remote_)),
                    getResources().getString(R.string.next_to_the_battery_you_will_find_a_pairing),
                    R.drawable.ic_remove_sound_remote_popup, new ManageSyladexDialogListener(this, 1));
        }
        LightingUtils.setDialogWidth(getActivity(), statusDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateReceiver = new ActionBroadcastReceiver(this, 2);
        ManageSpeakerListPresenter listPresenter = new ManageSpeakerListPresenter();
        listPresenter.cacheManager = getCacheManager();
        listPresenter.gatewayRepository = getGatewayRepository();
        listPresenter.networkManager = getNetworkManager();
        // The presenter shares this fragment's speakerModel instance, so both read the same
        // selected accessory id.
        listPresenter.fragment = this;
        listPresenter.speakerModel = speakerModel;
        presenter = listPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.manage_syladex_list_layout, container, false);
        syladexListView = view.findViewById(R.id.manage_syladex_list);
        FloatingActionButton addSoundRemote = view.findViewById(R.id.add_sound_remote);
        addSoundRemote.setOnClickListener(this);
        syladexListView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        syladexListView.setLayoutManager(llm);
        // setupActionBar assigns rightActionButton, which showDeleteIcon needs, before the
        // presenter builds the adapter.
        setupActionBar();
        presenter.setupAdapter();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so broadcasts reach the receiver
        // only while the fragment is resumed.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(updateReceiver);
        // Recorded before the dismiss below, because isShowing turns false once the dialog is
        // dismissed.
        dialogShown = statusDialog != null && statusDialog.isShowing();
        if ((statusDialog != null) && statusDialog.isShowing()) {
            statusDialog.dismiss();
        }
        // This also cancels the timeout; if an operation flag is still set, onResume shows a new
        // spinner with a fresh 10-second timeout.
        dismissSpinner();
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger2.logDebug(logTag);
        if (removingSoundController) {
            showSpinnerDialog();
            startTimeout();
        } else if (unpairingSoundController) {
            showSpinnerDialog();
            timeoutHandler = new Handler();
            timeoutHandler.postDelayed(new DelayedAction(this, 2), 10 * 1000);
        } else if (findingSyladex) {
            // While finding, every resume also sends an analytics log with fixed event codes
            // before showing the spinner.
            LogModel model = new LogModel(getActivity());
            model.setEventCode(1184);
            model.setEventTypeCode(1813);
            AnalyticsLogger.getInstance(getActivity()).sendLog(model);
            findingSyladex = true;
            showSpinnerDialog();
            timeoutHandler = new Handler();
            timeoutHandler.postDelayed(new DelayedAction(this, 0), 10 * 1000);
        } else if (removingIntegration) {
            removingIntegration = true;
            showSpinnerDialog();
            timeoutHandler = new Handler();
            timeoutHandler.postDelayed(new DelayedAction(this, 3), 10 * 1000);
        } else if (dialogShown) {
            // Case n calls the show method that sets dialogType to n + 1, which matches
            // onViewCreated turning a saved n back into dialogType n + 1. Example: a saved 3
            // becomes dialogType 4, and case 3 reopens the idle sound remotes dialog. Any other
            // value reopens nothing.
            switch (EnumOrdinals.ordinal(dialogType)) {
                case 1:
                    showRemoveSyladexDialog();
                    break;
                case 2:
                    showSpeakerNotRemovedDialog();
                    break;
                case 3:
                    showIdleSoundRemotesDialog();
                    break;
                case 4:
                    showRemoveSoundRemoteDialog();
                    break;
                case 5:
                    showFinishRemovingDialog();
                    break;
            }
        }

        // These six actions are the updates the receiver reacts to.
        IntentFilter dfilter = new IntentFilter();
        dfilter.addAction("action.update.gateway.detail.status");
        dfilter.addAction("action.accessory.updated");
        dfilter.addAction("action.accessory.removed");
        dfilter.addAction("action.syladex.group.update");
        dfilter.addAction("action.new.accessory.paired");
        dfilter.addAction("action.syladex.groups.data");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(updateReceiver, dfilter);

        // On every resume the presenter is resumed, the list refreshed and the adapter set up
        // again, so changes made while paused appear.
        presenter.onResume();
        presenter.refreshList();
        presenter.setupAdapter();
    }

    @Override
    public boolean isNavigationRoot() {
        // Besides reporting that this screen is a navigation root (always true), it pops the back
        // stack whenever an activity is attached.
        if (getActivity() != null) {
            ((BaseGatewayActivity) getActivity()).popBackStackSafely();
        }
        return true;
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // The base class's delete icon becomes the button that showDeleteIcon configures.
        rightActionButton = deleteIcon;
        actionBarLayout.setVisibility(View.VISIBLE);
        leftNavButton.setVisibility(View.VISIBLE);
        settingIconLayout.setVisibility(View.VISIBLE);
        settingIcon.setVisibility(View.VISIBLE);
        // The settings icon acts as the help entry; its layout's clicks reach onClick under
        // settingIconLayout.
        settingIcon.setImageResource(R.drawable.ic_3_rdparty_unknown_neutral);
        settingIconLayout.setOnClickListener(this);
        setActionBarTitleRes(R.string.speaker);
        setActionBarInfoDescription("speaker_header");
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        leftNavButton.setOnClickListener(this);
        leftNavButton.setContentDescription("left_navigation_button");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // DIALOG_SHOWN is written only once a status dialog has been created; otherwise the
        // restore step reads it as false.
        if (statusDialog != null) {
            savedInstanceState.putBoolean("DIALOG_SHOWN", dialogShown);
        }
        // Progress flags are saved only while an operation is in progress, so a finished operation
        // is not resumed after recreation.
        if (removingSoundController || unpairingSoundController || removingIntegration || findingSyladex) {
            savedInstanceState.putBoolean("REMOVING_SOUND_CONTROLLER", removingSoundController);
            savedInstanceState.putBoolean("UNPAIR_SOUND_CONTROLLER", unpairingSoundController);
            savedInstanceState.putBoolean("REMOVING_INTEGRATION", removingIntegration);
            savedInstanceState.putBoolean("FINDING_SYLADEX", findingSyladex);
        }
        // DIALOG_TYPE is always written, and onViewCreated turns it back into a dialogType.
        savedInstanceState.putInt("DIALOG_TYPE", EnumOrdinals.ordinal(dialogType));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int type;
        if (savedInstanceState != null) {
            // Saved values 1 to 5 become dialogType 2 to 6; 0, which is also what getInt returns
            // for a missing key, and any other value become 1.
            switch (savedInstanceState.getInt("DIALOG_TYPE")) {
                case 1:
                    type = 2;
                    break;
                case 2:
                    type = 3;
                    break;
                case 3:
                    type = 4;
                    break;
                case 4:
                    type = 5;
                    break;
                case 5:
                    type = 6;
                    break;
                default:
                    type = 1;
                    break;
            }
            dialogType = type;
            dialogShown = savedInstanceState.getBoolean("DIALOG_SHOWN");
            // Flags absent from the bundle (no operation was running) read as false, so they are
            // cleared.
            removingIntegration = savedInstanceState.getBoolean("REMOVING_INTEGRATION");
            removingSoundController = savedInstanceState.getBoolean("REMOVING_SOUND_CONTROLLER");
            unpairingSoundController = savedInstanceState.getBoolean("UNPAIR_SOUND_CONTROLLER");
            findingSyladex = savedInstanceState.getBoolean("FINDING_SYLADEX");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_navigation_btn:
                if (getActivity() != null)
                    ((BaseGatewayActivity) getActivity()).popBackStackSafely();
                break;
            case R.id.add_sound_remote: {
                ManageSpeakerListPresenter listPresenter = presenter;
                ActionBarFragment fragment = (ManageSyladexFragment) listPresenter.fragment;
                // The cache manager is cast to GatewayRepository. If speakers exist, the user goes
                // straight to product selection with accessory type "40" in the manage-speaker
                // flow; otherwise the accessory types screen opens with a fixed screen type.
                if (((GatewayRepository) listPresenter.cacheManager).hasSpeakers()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("PAIR_ACCESSORY_TYPE", "40");
                    bundle.putBoolean("MANAGE_SPEAKER_FLOW", true);
                    fragment.host.navigate(bundle, "SELECT_PRODUCT_FRAGMENT");
                    break;
                }
                Bundle bundle = TextHelpers.bundleWithInt(10133, "ADD_DEVICE_SCREEN_TYPE");
                fragment.host.navigate(bundle, "SHOW_SELECTED_ACCESSORY_TYPES");
                break;
            }
            case R.id.settingIconLayout:
                if (getActivity() != null) {
                    // The help screen opens with a fixed TroubleshootType.
                    Bundle bundle2 = TextHelpers.bundleWithInt(527, "TroubleshootType");
                    host.navigate(bundle2, "GET_HELP_SYLADEX");
                }
                break;
            default:
                // Clicks from any other view are only logged.
                Logger2.logDebug(logTag);
        }
    }
}
