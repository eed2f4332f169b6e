package com.selravik.tradfri.lighting.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.SmartTask;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager;
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity;

import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.blinds.dialog.PairedAccessoryDialog;
import app.cookies.CookieConsentStatusFragment;
import app.cookies.CookiesPolicyFragment;
import app.cookies.CustomerRequestFormFragment;
import app.cookies.DisconnectFragment;
import app.cookies.FirmwareVersionFragment;
import app.cookies.LanguageFragment;
import app.cookies.LegalInformationFragment;
import app.cookies.NeedHelpFragment;
import app.cookies.SettingsFragment;
import app.cookies.TermsConditionsFragment;
import app.country.ConfirmCountryFragment;
import app.data.DataRepository;
import app.data3.GatewayRepository;
import app.dialogs.PowerOnBehaviourFragment;
import app.dialogs.PowerOptionOnOffFragment;
import app.pairing3.BlindMaxLengthFragment;
import app.filter.FilterInstructionFragment;
import app.filter.GenericFilterFragment;
import app.filter.HelpSupportFragment;
import app.filter.FilterTabsFragment;
import app.filter.InspectFilterFragment;
import app.filter.InspectFilterSelectionFragment;
import app.filter.InstallFilterFragment;
import app.filter.InstallInstructionsFragment;
import app.filter.ManageFilterFragment;
import app.filter.ui.FilterLifeFragment;
import app.filter2.GatewayErrorFragment;
import app.filter2.HomeFragment;
import app.gateway.BaseGatewayActivity;
import app.gateway2.DevicesFindingFragment;
import app.integration.AlexaIntegrationFragment;
import app.integration.DisableSmartAssistantFragment;
import app.integration.GeneratePasscodeFragment;
import app.integration.GoogleHomeStepsFragment;
import app.integration.RemoveResetIntegrationFragment;
import app.integration.SmartAssistantFragment;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.mood.CreateMoodFragment;
import app.mood.MoodListFragment;
import app.pairing.AddDeviceFragment;
import app.pairing.PairingOptionFragment;
import app.pairing.CreateGroupFragment;
import app.pairing.GroupsListFragment;
import app.pairing.ManageSyladexFragment;
import app.pairing.ReorderGroupFragment;
import app.pairing3.ClassicJoinFragment;
import app.pairing3.DeviceInputFragment;
import app.pairing3.DeviceOnboardedFragment;
import app.pairing3.OnboardingFragment;
import app.pairing3.PairingErrorFragment;
import app.pairing3.SelectRemoteFragment;
import app.pairing3.WhatIsGenericFragment;
import app.pairing3.SelectDeviceFeatureFragment;
import app.pairing3.SignalRepeaterFragment;
import app.pairing3.TouchLinkFragment;
import app.scene.DispatchingListener;
import app.scene.ui.CreateSceneFragment;
import app.scene.ui.IkeaMoodsFragment;
import app.scene.ui.IntroCreateSceneFragment;
import app.scene.ui.IntroSceneSetupFragment;
import app.scene.ui.MigrationMoodListFragment;
import app.scene.ui.SceneAccessoriesFragment;
import app.scene.ui.SceneFragment;
import app.scene.ui.WhatIsShortcutFragment;
import app.scene2.ShortcutButtonListFragment;
import app.state2.ToggleState;
import app.syladex.SyladexOAuthFragment;
import app.timer.EditTimersFragment;
import app.timer.SmartTasksFragment;
import app.timer.TimersFragment;
import app.troubleshoot.TroubleshootFragment;
import app.util.AppUtils;
import app.util4.AccessoryUtils;
import devices.OcrOnboardingFragment;
import feature.RenameFragment;
import pairing.BlindPairingFragment;
import pairing.BlindSafetyFragment;
import pairing.DevicePairedFragment;
import pairing.InputDeviceSelectFragment;
import pairing.SafetyInstructionFragment;
import pairing.ScreenBroadcastReceiver;
import ui.welcome.listeners.WelcomeClickListener;
import ui.welcome.listeners.WelcomeRunnable;
import volume.VolumeFragment;
import whatsnew.WhatsNewFragment;

/**
 * Home host: shows HomeFragment and opens every screen reached after setup from the events its
 * screens raise. The gateway's local broadcasts reach it through ScreenBroadcastReceiver kind 4.
 * Dialog state is kept across recreation the same way as in GatewayDiscoveryActivity.
 */
public class WelcomeActivity extends BaseGatewayActivity {

    /** The state the home screen starts in; read by WelcomeRunnable. */
    public static final int DEFAULT_STATE = 0;

    public final String TAG = WelcomeActivity.class.getCanonicalName();
    public final ScreenBroadcastReceiver receiver = new ScreenBroadcastReceiver(this, 4);
    public GatewayRepository manager;
    public SmartTaskManager appManager;
    /** Holds the pairing timeout posted by scheduleTimeout. */
    public Handler handler;
    public Dialog activeDialog;
    public boolean isDialogShown;
    public String dialogType;
    public Dialog updateDialog;
    public boolean isForcedOtaDialogVisible;
    public PairedAccessoryDialog pairingDialog;
    public boolean isPairDialogVisible;
    public String pairedAccId;
    public long lastResumeTime;
    public int lastNotificationFlag;
    public SmartTask smartTask;
    public int smartTaskType;

    /**
     * Called after a group or accessory was removed: with no device left on the gateway, the
     * device onboarding opens again.
     */
    public static void checkAndRedirect(WelcomeActivity activity) {
        if (activity.needsOnboarding() && !ToggleState.getInstance().isPaused) {
            activity.openGatewayDiscovery2();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.logDebug(TAG);
        manager = getGatewayManager();
        appManager = SmartTaskManager.getInstance(getApplicationContext());
        // The phone's push token goes to the gateway when it is new or not yet registered (DispatchingListener).
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new DispatchingListener(new DataRepository(getPreferenceManager(), getGatewayRepo()), 0));
        // Screens come back with the fragment manager's saved state; only the dialogs are rebuilt
        // in onResume.
        if (savedInstanceState == null) {
            handleLaunchIntent();
        } else {
            isDialogShown = savedInstanceState.getBoolean("IS_DIALOG_SHOWN");
            dialogType = savedInstanceState.getString("DIALOG_TYPE");
            isPairDialogVisible = savedInstanceState.getBoolean("IS_PAIR_DIALOG_VISIBLE");
            pairedAccId = savedInstanceState.getString("PAIRED_ACC_ID");
            isForcedOtaDialogVisible = savedInstanceState.getBoolean("IS_FORCED_OTA_DIALOG_VISIBLE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        outBundle.putBoolean("IS_DIALOG_SHOWN", isDialogShown);
        outBundle.putString("DIALOG_TYPE", dialogType);
        outBundle.putBoolean("IS_PAIR_DIALOG_VISIBLE", isPairDialogVisible);
        outBundle.putString("PAIRED_ACC_ID", pairedAccId);
        outBundle.putBoolean("IS_FORCED_OTA_DIALOG_VISIBLE", isForcedOtaDialogVisible);
        super.onSaveInstanceState(outBundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.logDebug(TAG);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"action.get.groups.data", "action.new.accessory.paired", "action.group.removed",
                "action.accessory.removed", "action.forced.ota.updated", "action.update.gateway.detail.status",
                "action.launch.on_boarding.flow", "action.smart_task.update", "action.multiple.smart_task.update",
                "action.smart_task.overlap", "action.smart.task.notification", "ACTION_GATEWAY_UPDATED",
                "action.new.device.detected", "action.prompt.rate.your.app", "action.do.not show.prompt",
                "action.api.executed.successfully", "ACTION_PAIR_ACCESSORY_CLICKED", "ACTION_SOUND_CONTROLLER_PAIRED_SUCCESSFULLY",
                "action.syladex.error.received", "action.syladex.playback.error.received",
                "action.scene.activation.error.received", "ACTION_SMART_TASK_CREATED_NETWORK_RESPONSE",
                "ACTION_SMART_TASK_UPDATED_NETWORK_RESPONSE", "ACTION_STV_ACCESSORY_UPDATED", "action.filter.view.online"}) {
            filter.addAction(action);
        }
        // Gateway discovery events are only listened for once the nearby Wi-Fi permission is
        // granted, as in GatewayDiscoveryActivity.
        if (AppUtils.hasNearbyWifiPermission(this)) {
            filter.addAction("discover_again_and_reconnect");
            filter.addAction("action.ping.completed");
            filter.addAction("action.gateway.moved.to.dtls.extn.flow");
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, filter);
        // The market's link for the purifier's filter (the support config, action.filter.view.online above), for the gateway's country
        getGatewayRepo().requestScene(LightingUtils.resolveSupportedCountry(this, manager.getGatewayDetails()), "starkvind_filter");
        if (isPairDialogVisible) {
            showPairDialogForDevice(pairedAccId);
        }
        if (isDialogShown) {
            showSmartTaskDialog(dialogType);
        }
        if (isForcedOtaDialogVisible) {
            showForcedOtaDialog();
        }
    }

    /**
     * The dialogs are dismissed but their flags stay set, so the next resume shows them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        if (activeDialog != null) {
            activeDialog.setOnDismissListener(null);
            activeDialog.dismiss();
        }
        if (pairingDialog != null) {
            pairingDialog.setOnDismissListener(null);
            pairingDialog.dismiss();
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /** Clears the back stack and shows the home screen. */
    public final void handleLaunchIntent() {
        popAllBackStack();
        FragmentNavigator.showFragment(this, new HomeFragment(), true);
    }

    /** True when the gateway holds no device yet, so the device onboarding is due. */
    public final boolean needsOnboarding() {
        return !manager.hasAccessories();
    }

    /** Replaces this activity with the add-device onboarding of GatewayDiscoveryActivity. */
    public final void openGatewayDiscovery2() {
        // Once: the removals of a cleared gateway come together, and the first of them already replaced this activity
        if (isFinishing()) {
            return;
        }
        LightingUtils.setLightLevel(getPreferenceManager(), 33010);
        Intent intent = new Intent(this, GatewayDiscoveryActivity.class);
        intent.putExtra("APPLICATION_STATE", 33010);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the gateway's data again on the devices finding screen, like
     * GatewayDiscoveryActivity.startDevicesFinding. When the data arrives,
     * ScreenBroadcastReceiver pops the screen and handleLaunchIntent shows home again.
     */
    public final void onGatewayConnectionLost(int devicesFindingType) {
        Logger2.logDebug(TAG);
        popAllBackStack();
        ToggleState.getInstance().retryCount = 0;
        Bundle args = new Bundle();
        args.putInt("DEVICES_FINDING_TYPE", devicesFindingType);
        open(new DevicesFindingFragment(), args);
    }

    /** Keeps at most one pending pairing timeout; it fires 25 s after the last call. */
    public final void scheduleTimeout() {
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        handler.postDelayed(new WelcomeRunnable(this, 2), 25000);
    }

    /** A device was detected while a pairing screen shows its own banner: restart the timeout. */
    public final void showPairingIndicator() {
        scheduleTimeout();
    }

    public final void onAccessoryPaired(String accessoryId) {
        checkAccessoryCompatibility(accessoryId);
    }

    /** Shows nothing when the id is not in the store or the pairing dialog is suppressed. */
    public final void showPairDialogForDevice(String accessoryId) {
        if (manager.getAccessoryById(accessoryId) != null && !ToggleState.getInstance().suppressPairingDialog) {
            isPairDialogVisible = true;
            pairingDialog = new PairedAccessoryDialog(accessoryId, null, this);
            pairingDialog.show();
            pairingDialog.setOnDismissListener(dialog -> isPairDialogVisible = false);
            LightingUtils.setDialogWidth(this, pairingDialog);
        }
    }

    public final void dismissDialog() {
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
            activeDialog = null;
        }
    }

    /**
     * Shows the dialog for a timer broadcast, a detected device or a pairing error. The type is
     * stored first so a later resume can rebuild it.
     */
    public final void showSmartTaskDialog(String type) {
        dialogType = type;
        if (activeDialog != null) {
            activeDialog.setOnDismissListener(null);
        }
        dismissDialog();
        isDialogShown = true;
        String ok = getString(R.string.ok);
        switch (type) {
            case "action.smart_task.update":
                activeDialog = CommonHelpers.showTimerNotSetDialog(getString(R.string.timer_updated), getString(R.string.a_timer_was_changed),
                        this, ok, getString(R.string.view_timer), new WelcomeClickListener(this, 0), new WelcomeClickListener(this, 5));
                break;
            case "action.multiple.smart_task.update":
                activeDialog = CommonHelpers.showTimerNotSetDialog(getString(R.string.timers_updated), getString(R.string.some_timers_were_changed),
                        this, ok, getString(R.string.view_timers), new WelcomeClickListener(this, 2), new WelcomeClickListener(this, 1));
                break;
            case "action.smart_task.overlap":
                activeDialog = CommonHelpers.showTimerNotSetDialog(getString(R.string.timers_overlap), getString(R.string.some_timers_overlap),
                        this, ok, getString(R.string.view_timers), new WelcomeClickListener(this, 6), new WelcomeClickListener(this, 1));
                break;
            case "action.smart.task.notification":
                activeDialog = CommonHelpers.showOkDialog(getString(R.string.timers_), getString(R.string.a_timer_was_run),
                        ok, this, new WelcomeClickListener(this, 7));
                break;
            case "action.new.device.detected":
                activeDialog = CommonHelpers.showDeviceFoundDialog(this);
                scheduleTimeout();
                break;
            case "PAIRING ERROR DIALOG TYPE":
                Bundle args = currentFragment != null ? currentFragment.getArguments() : null;
                String message = args == null ? "" : app.state2.DeviceUiUtils.getRetryMessage(args.getString("PAIR_ACCESSORY_TYPE"), args.getString("PAIRING_INPUT_TYPE"), this);
                activeDialog = CommonHelpers.showOkDialog(getString(R.string.your_device_could_not_be_added), message,
                        ok, this, new WelcomeClickListener(this, 0));
                break;
            default:
                isDialogShown = false;
                return;
        }
        activeDialog.setOnDismissListener(dialog -> isDialogShown = false);
        LightingUtils.setDialogWidth(this, activeDialog);
    }

    /** The gateway must be updated before it can be used; the dialog only closes by its button. */
    public final void showForcedOtaDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        isForcedOtaDialogVisible = true;
        updateDialog = CommonHelpers.showOkDialog(getString(R.string.update_gateway), getString(R.string.the_gateway_must_be_updated),
                getString(R.string.ok), this, new WelcomeClickListener(this, 4));
        updateDialog.setCancelable(false);
        LightingUtils.setDialogWidth(this, updateDialog);
    }

    /** Called once the accessories chosen for a scene are applied: back to the scene editor. */
    public final void onSceneChanged() {
        popBackStackSafely();
    }

    public final AppDataManager getSettings() {
        return getPreferenceManager();
    }

    /** Opens a device's pairing screen; a gateway older than the device needs offers its update instead. */
    private void openIfGatewayHas(int version, Fragment fragment, Bundle data) {
        if (LightingUtils.isVersionNewer(getPreferenceManager(), getString(version))) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.gateway.update.available"));
        } else {
            open(fragment, data);
        }
    }

    private void open(Fragment fragment, Bundle data) {
        if (data != null) {
            fragment.setArguments(data);
        }
        FragmentNavigator.showFragment(this, fragment, true);
    }

    /**
     * Opens the screen for an event raised by a screen hosted here; events of the setup and
     * pairing flows and any event not listed go to BaseGatewayActivity.
     */
    @Override
    public void handleEvent(Bundle data, String event) {
        Logger2.logDebug(TAG);
        switch (event) {
            // A pairing started here ends back on the home screen, where GatewayDiscoveryActivity
            // goes back to its add-devices screen or finishes the set-up.
            case "SHOW_HOME_SCREEN":
            case "ADD_SCENES_LATER":
            case "LINK_WITH_SPEAKER_LATER":
            case "SYLADEX_SPEAKER_PAIRED_SUCCESSFULLY":
            case "ADD_SOUND_REMOTE_LATER":
            case "REDIRECTION_OF_SR_FLOW":
            case "CLASSIC_JOIN_DONE_CLICKED":
            case "REDIRECTION_OF_OCR_FLOW":
            case "PAIRING_LIGHT_DO_LATER":
                handleLaunchIntent();
                break;
            // The speakers' search found none: "Exit setup" leaves their onboarding
            case "SPEAKER_ONBOARDING_EXIT_SETUP":
                popBackStackToName(1, app.syladex.SpeakerOnboardingFragment.class.getCanonicalName());
                break;
            case "PAIRING_DIALOG_OK_CLICKED":
            case "PAIRING_DIALOG_RENAME_CLICKED":
                // The pairing dialog's state is cleared first, so a resume does not show it again.
                isPairDialogVisible = false;
                if (pairingDialog != null) {
                    pairingDialog.dismiss();
                }
                ToggleState.getInstance().isRefreshing = false;
                ToggleState.getInstance().isEdited = false;
                manager.removeDevice(null);
                if ("PAIRING_DIALOG_OK_CLICKED".equals(event)) {
                    handleLaunchIntent();
                    break;
                }
                data.putInt("CALLED_FROM", 10113);
                RenameFragment pairedRename = new RenameFragment();
                pairedRename.renameType = 1;
                open(pairedRename, data);
                break;
            // The pairing screens' later steps, as GatewayDiscoveryActivity opens them.
            case "SELECT_DEVICE_NEXT_BUTTON_CLICKED": {
                String type = data.getString("PAIR_ACCESSORY_TYPE");
                boolean japan = LightingUtils.resolveSupportedCountry(this, manager.getGatewayDetails()).equalsIgnoreCase("JP");
                if ("36".equals(type) || japan && ("22".equals(type) || "35".equals(type) || "45".equals(type))) {
                    handleEvent(data, "SHOW_LIGHTS_CLASSIC_JOIN_FLOW");
                } else if ("22".equals(type) || "45".equals(type)) {
                    handleEvent(data, "SHOW_WITH_WITHOUT_REMOTE_SCREEN");
                } else if ("27".equals(type) || "40".equals(type)) {
                    handlePairAccessory(data);
                } else if ("37".equals(type)) {
                    data.putString("PAIRED_ACCESSORY_TYPE", type);
                    open(new OnboardingFragment(), data);
                } else if ("34".equals(type) || "35".equals(type) || "38".equals(type)) {
                    handleEvent(data, "SELECT_DEVICE_FRAGMENT");
                }
                break;
            }
            case "SHOW_LIGHTS_CLASSIC_JOIN_FLOW":
                open(SafetyInstructionFragment.newInstance(0, data.getString("PAIR_ACCESSORY_TYPE")), null);
                break;
            case "SHOW_LIGHT_ONBOARDING_FLOW_TOUCH_LINKING":
            case "SHOW_SIGNAL_REPEATER_ONBOARDING_FLOW_WITH_REMOTE":
            case "SHOW_EXISTING_REMOTES_SCREEN": {
                Bundle args = new Bundle();
                args.putString("PAIR_ACCESSORY_TYPE", data.getString("PAIR_ACCESSORY_TYPE"));
                open("SHOW_EXISTING_REMOTES_SCREEN".equals(event) ? new SelectRemoteFragment() : new InputDeviceSelectFragment(), args);
                break;
            }
            case "WHAT_IS_GENERIC_FRAGMENT":
                open(new WhatIsGenericFragment(), data);
                break;
            case "SHOW_DEVICE_PAIRED_SCREEN":
                open(new DevicePairedFragment(), data);
                break;
            case "DEVICE_ONBOARDED_FRAGMENT":
                open(new DeviceOnboardedFragment(), data);
                break;
            // The onboarded screen's next step after a second-generation sound remote: its scenes
            case "CONTROL_SCENES_FRAGMENT":
                open(new app.pairing3.ControlScenesFragment(), data);
                break;
            case "DEVICE_PAIRING_ERROR_FRAGMENT":
                open(new PairingErrorFragment(), data);
                break;
            case "SHOW_GET_STARTED_SCREEN": {
                Bundle args = new Bundle();
                args.putInt("MESSAGE_RES_ID", R.string.lets_connect_your_blind_to_the_ikea);
                args.putInt("IMAGE_RES_ID", R.drawable.ic_control_blind);
                args.putString("PRIMARY_ACTION", "SHOW_DEVICES_NEEDED_FOR_BLIND_SCREEN");
                args.putString("SECONDARY_ACTION", "SHOW_GET_STARTED_BLIND_PAIRING_SCREEN");
                open(new BlindPairingFragment(), args);
                break;
            }
            // The other steps of the pairing flows, as GatewayDiscoveryActivity opens them.
            case "SHOW_GET_STARTED_BLIND_PAIRING_SCREEN": {
                Bundle args = new Bundle();
                args.putInt("MESSAGE_RES_ID", R.string.lets_start_pairing_your_blinds);
                args.putInt("SECOND_MESSAGE_RES_ID", R.string.remember_to_grab_a_ladder);
                args.putInt("IMAGE_RES_ID", R.drawable.ic_blind_pairing);
                args.putString("PRIMARY_ACTION", "SHOW_BLIND_ONBOARDING_FLOW");
                open(new BlindPairingFragment(), args);
                break;
            }
            case "SHOW_DEVICES_NEEDED_FOR_BLIND_SCREEN":
                open(new app.pairing3.DevicesNeededForBlindFragment(), null);
                break;
            case "SHOW_BLIND_ONBOARDING_FLOW":
                open(new app.pairing3.BlindOnboardingFragment(), null);
                break;
            case "SHOW_BLIND_ONBOARDING_WITH_REMOTE":
                open(new app.pairing3.TouchLinkingFragment(), data);
                break;
            case "BLIND_PAIRING_PROCESS_STEP":
                open(new devices.BlindPairingProcessFragment(), null);
                break;
            case "DO_LATER_FOR_BLIND_SCREEN":
                open(new app.pairing3.BlindFragment(), data);
                break;
            case "SHOW_BLIND_EDIT_SCREEN":
                open(new app.pairing3.BlindEditFragment(), data);
                break;
            case "SHOW_ADD_REMOTE_FOR_BLIND_SCREEN":
                open(pairing.AddLightInstructionFragment.Companion.newInstance(0, "24", data.getString("PAIRED_ACC_ID")), null);
                break;
            case "DRIVER_INSTRUCTION_FORMAT":
            case "LIGHT_INSTRUCTION_FORMAT":
                open(pairing.AddLightInstructionFragment.Companion.newInstance(data.getInt("INSTANCE_ID", 0),
                        "DRIVER_INSTRUCTION_FORMAT".equals(event) ? "10" : "39", data.getString("PAIRED_ACC_ID")), null);
                break;
            case "ADD_LIGHT_FLOW":
                open(SafetyInstructionFragment.newInstance(data.getInt("INPUT_INSTANCE_ID"), data.getString("PAIR_ACCESSORY_TYPE")), null);
                break;
            case "SHOW_ON_BOARDING_CONSENT_EVENT":
                handleEvent(data, "35".equals(data.getString("PAIR_ACCESSORY_TYPE")) ? "SHOW_CLASSIC_ONBOARDING_FLOW" : "SHOW_WITH_WITHOUT_REMOTE_SCREEN");
                break;
            case "SHOW_INSTRUCTION_FLOW": {
                int step = data.getInt("INSTRUCTION_STEP");
                String type = data.getString("PAIR_ACCESSORY_TYPE");
                pairing.PairingState tip = app.tips.TipRepository.getTip(step, type);
                if (tip != null && tip.screenType != 3) {
                    setupTutorialStep(type, step, data);
                }
                if (tip != null) {
                    open(tip.screenType == 3 ? new pairing.InstructionStepFragment() : new pairing.PairingInstructionFragment(), data);
                }
                break;
            }
            case "OUTLET_DEVICE_ONBOARDING":
                data.putString("PAIRED_ACCESSORY_TYPE", ToggleState.getInstance().label);
                data.putInt("INPUT_INSTANCE_ID", data.getInt("INSTANCE_ID"));
                open(new DeviceInputFragment(), data);
                break;
            case "REMOTE_ONBOARDING_FLOW":
                open(new TouchLinkFragment(), data);
                break;
            case "SHOW_SR_ONBOARDING_WITH_REMOTE":
                open(new app.pairing3.PairingFragment(), data);
                break;
            case "SHOW_EXISTING_REMOTES_WITH_ADD_GROUP":
                open(new app.pairing3.SelectRemoteWithGroupFragment(), data);
                break;
            case "FOUND_DEVICE_FRAGMENT":
                open(new app.pairing3.SingleFoundDeviceFragment(), data);
                break;
            case "DEVICE_FOUND_LIST_FRAGMENT":
                open(new app.pairing3.FoundDeviceFragment(), data);
                break;
            case "DEVICE_EDIT_FRAGMENT":
                open(new app.pairing3.EditDeviceFragment(), data);
                break;
            case "DEVICE_ERROR_FRAGMENT":
                open(new app.pairing3.ErrorDeviceFragment(), data);
                break;
            case "SELECT_ROOM_FRAGMENT":
                open(new app.pairing3.SelectRoomFragment(), data);
                break;
            case "NEW_ROOM_FRAGMENT":
                open(new app.pairing3.AddNewRoomFragment(), data);
                break;
            case "SHOW_MOVE_ACC_FRAGMENT": {
                Fragment move = new devices.MoveAccessoryFragment();
                move.setArguments(data);
                FragmentNavigator.addFragment(this, move);
                break;
            }
            case "OPEN_WEBVIEW_YOUTUBE":
                open(new app.pairing3.YoutubeVideoFragment(), data);
                break;
            case "EXIT_SETUP":
                popBackStackToName(1, app.pairing3.SoundRemoteFragment.class.getCanonicalName());
                break;
            case "ADD_GROUP_EVENT":
            case "ADD_INPUT_DEVICES_EVENT":
            case "ADD_LIGHTS_CLICKED":
            case "ADD_BLIND_CLICKED":
            case "SHOW_SELECTED_ACCESSORY_TYPES":
                open(new AddDeviceFragment(), data != null ? data : new Bundle());
                break;
            // The catalog's rows (and on tablets ACTION_PAIR_ACCESSORY_CLICKED from its dialog) open
            // their pairing screens here, as in GatewayDiscoveryActivity.
            case "SHOW_WITH_WITHOUT_REMOTE_SCREEN":
                open(PairingOptionFragment.newInstance(data.getString("PAIR_ACCESSORY_TYPE")), null);
                break;
            case "PAIR_INPUT_GUIDE_EVENT":
            case "PAIR_OUTPUT_GUIDE_EVENT": {
                String type = data.getString("PAIR_ACCESSORY_TYPE");
                if (AccessoryUtils.isStarkvindModel(type)) {
                    openIfGatewayHas(R.string.tradfri_version_1_15_1, new SelectDeviceFeatureFragment(), data);
                    break;
                }
                if ("22".equals(type) || "10".equals(type) || data.getInt("CALLED_FROM") != 10119 && "6".equals(type)) {
                    open(new SelectDeviceFeatureFragment(), data);
                    break;
                }
            }
            // Any other kind is paired by touch-link, as with a remote chosen for it.
            case "SELECT_DEVICE_REMOTE_CONTROL":
                data.putBoolean("INDIVIDUAL_ONBOARDING", true);
                open(new TouchLinkFragment(), data);
                break;
            case "SHOW_OCR_ONBOARDING_FRAGMENT":
                openIfGatewayHas(R.string.tradfri_version_1_8, new OcrOnboardingFragment(), data);
                break;
            case "SHOW_SR_ONBOARDING_FRAGMENT":
                open(new SignalRepeaterFragment(), data);
                break;
            case "PAIRING_SHORTCUT_BUTTON":
            case "PAIRING_SOMRIG_BUTTON":
                open(new ClassicJoinFragment(), data);
                break;
            case "SHOW_BLIND_SAFETY_INSTRUCTION":
                openIfGatewayHas(R.string.tradfri_version_1_8, new BlindSafetyFragment(), null);
                break;
            case "OPEN_SYLADEX_ONBOARDING_FROM_ADD_DEVICES":
                openIfGatewayHas(R.string.tradfri_version_1_9, new app.syladex.SpeakerOnboardingFragment(), null);
                break;
            case "SYLADEX_ALREADY_ONBOARDED":
                open(new app.syladex.SpeakerAlreadyOnboardedFragment(), null);
                break;
            case "CREATE_GROUP_EVENT":
                open(new CreateGroupFragment(), data);
                break;
            case "GROUP_LIST_FRAGMENT":
            case "MANAGE_DEVICES_CLICKED_EVENT":
                open(new GroupsListFragment(), data);
                break;
            case "RENAME_GROUP_FRAGMENT":
            case "RENAME_ACCESSORY_FRAGMENT":
            case "RENAME_SOUND_REMOTE": {
                // The paired device's rename (CALLED_FROM 10113) ends its pairing with
                // BLIND_ONBOARDING_STATE 100 (RenameFragment.navigateBack): home again.
                if (data != null && data.getInt("BLIND_ONBOARDING_STATE") == 100) {
                    handleLaunchIntent();
                    break;
                }
                // The host tells the screen what it renames: a room (0) or a device (2).
                RenameFragment rename = new RenameFragment();
                rename.renameType = "RENAME_GROUP_FRAGMENT".equals(event) ? 0 : 2;
                open(rename, data);
                break;
            }
            case "REORDER_GROUP_ICON_CLICKED":
                open(new ReorderGroupFragment(), data);
                break;
            case "POWER_ON_OFF_LIGHT_LIST":
                open(new PowerOnBehaviourFragment(), data);
                break;
            case "POWER_BEHAVIOUR_OPTION":
                open(new PowerOptionOnOffFragment(), data);
                break;
            case "SELECT_DEVICE_FRAGMENT":
            case "SHOW_LIGHTS_CLASSIC_JOIN_FLOW_WITHOUT_SAFETY":
            case "SHOW_CLASSIC_ONBOARDING_FLOW":
            case "SHOW_OUTLET_ONBOARDING_WITH_REMOTE":
                // One kind of device to add (air purifier, shortcut button): its onboarding steps,
                // as GatewayDiscoveryActivity.showClassicOnboardingScreen opens them.
                data.putString("PAIRED_ACCESSORY_TYPE", data.getString("PAIR_ACCESSORY_TYPE"));
                open(new DeviceInputFragment(), data);
                break;
            case "SHOW_SET_MAX_LENGTH_INST_SCREEN":
                open(new BlindMaxLengthFragment(), data);
                break;
            case "SHOW_SCENE_SCREEN":
                open(new SceneFragment(), data);
                break;
            case "INTRO_SCENE_SETUP":
                open(new IntroSceneSetupFragment(), data);
                break;
            case "SCENE_SETUP_ADD_DEVICE_OR_CREATE_SCENE":
                open(new IntroCreateSceneFragment(), data);
                break;
            case "CREATE_SCENES_EVENT":
                open(new CreateSceneFragment(), data);
                break;
            case "SCENE_ACCESSORIES_FRAGMENT":
                open(new SceneAccessoriesFragment(), data);
                break;
            case "MIGRATION_IKEA_MOODS":
                open(new IkeaMoodsFragment(), data);
                break;
            case "CUSTOM_MOODS_LIST":
                open(new MigrationMoodListFragment(), data);
                break;
            case "MOOD_FRAGMENT":
                open(new MoodListFragment(), data);
                break;
            case "CREATE_MOOD_EVENT":
                open(new CreateMoodFragment(), data);
                break;
            // A paired button's (or sound remote's) scenes: its pairing screens close first, as after the
            // other paired devices, so back from the list leads home
            case "ASSIGN_SCENE":
                handleLaunchIntent();
            case "SHORTCUT_BUTTON_LIST":
            case "MANAGE_SHORTCUT_SECTION":
                open(new ShortcutButtonListFragment(), data);
                break;
            case "SHORTCUT_BUTTON_DESC":
                open(new WhatIsShortcutFragment(), data);
                break;
            // A press of a button in the shortcut list: the scene it runs is chosen on the assign screen.
            case "ASSIGN_SHORTCUT_BUTTON":
                open(new app.scene.ui.AssignSceneFragment(), data);
                break;
            case "PAIRING_SHORTCUT_BUTTON_INSTRUCTION": {
                Bundle args = new Bundle();
                args.putString("PAIR_ACCESSORY_TYPE", "31");
                open(new ClassicJoinFragment(), args);
                break;
            }
            case "SMART_TASK_FRAGMENT":
                open(new SmartTasksFragment(), data);
                break;
            case "EDIT_TIMERS_FRAGMENT":
                open(new EditTimersFragment(), data);
                break;
            // The home presenter's wait for the timers ends here: the timers list, where timers are made.
            case "CREATE_TIMER_EVENT":
                open(new TimersFragment(), data);
                break;
            case "SETTINGS_ICON_CLICKED":
                open(new SettingsFragment(), data);
                break;
            case "ASK_COMMUNITY_GO_TO_SETTINGS": {
                // The what's-new dialog's ask-community page: the dialog closes on the settings.
                Fragment whatsNew = getSupportFragmentManager().findFragmentByTag(WhatsNewFragment.class.getCanonicalName());
                if (whatsNew instanceof WhatsNewFragment) {
                    ((WhatsNewFragment) whatsNew).dismiss();
                }
                open(new SettingsFragment(), data);
                break;
            }
            case "SETTINGS_LANGUAGE_CHANGE_EVENT":
                open(new LanguageFragment(), data);
                break;
            case "EVENT_LANGUAGE_CHANGED":
                // The new locale is applied by building the screens again.
                recreate();
                break;
            case "LEGAL_INFORMATION_CLICK_EVENT":
                open(new LegalInformationFragment(), data);
                break;
            case "TERMS_CONDITIONS_EVENT":
            case "TERMS_CONDITIONS_FRAGMENT":
                open(new TermsConditionsFragment(), data);
                break;
            case "COOKIES_POLICY_FRAGMENT":
                open(isChinaRegion() ? new CookiesPolicyFragment() : new CookieConsentStatusFragment(), data);
                break;
            case "SHOW_COOKIES_CONSENT_SCREEN":
                open(new app.gateway2.DataConsentFragment(), data);
                break;
            case "CHANGES_SAVED_FRAGMENT":
                // A choice changed from the settings (10112): the note goes back to the consent status
                data.putInt("CALLED_FROM", 10112);
                open(new app.cookies.ChangesSavedFragment(), data);
                break;
            case "CUSTOMER_REQUEST_FRAGMENT":
                open(new CustomerRequestFormFragment(), data);
                break;
            case "NEED_HELP_FRAGMENT":
                open(new NeedHelpFragment(), data);
                break;
            case "DISCONNECT_PRESSED":
            case "SOFT_RESET_EVENT":
                open(new DisconnectFragment(), data);
                break;
            case "WHATS_NEW_CLICK_EVENT":
                // The settings' what's new: every feature's pages, full screen.
                open(new app.cookies.WhatsNewFragment(), data);
                break;
            case "CONFIRM_COUNTRY_EVENT":
                open(new ConfirmCountryFragment(), data);
                break;
            case "FRAGMENT_FIRMWARE_UPDATE_SETTINGS":
            case "FRAGMENT_FIRMWARE_UPDATE_AVAILABLE":
            case "FRAGMENT_FIRMWARE_UPDATE_RETRY":
                open(new FirmwareVersionFragment(), data);
                break;
            case "GET_HELP_CLEAR_ALL_SETTINGS_EVENT":
            case "GET_HELP_DEVICE_UNREACHABLE_EVENT":
            case "GET_HELP_REMOVE_GOOGLE_HOME_INTEGRATION":
            case "GET_HELP_INTEGRATION":
            case "GET_HELP_UPDATE_FAIL_EVENT":
            case "GET_HELP_LEARN_MORE":
            case "GET_HELP_PAIR_DEVICE_EVENT":
            case "GET_HELP_ADD_INPUT_DEVICE_EVENT":
            case "GET_HELP_SYLADEX":
                open(new TroubleshootFragment(), data);
                break;
            case "INTEGRATION_EVENT":
                open(new SmartAssistantFragment(), data);
                break;
            case "BACK_TO_SMART_ASSISTANT":
                popBackStackToName(0, SmartAssistantFragment.class.getCanonicalName());
                break;
            case "ALEXA_INTEGRATION_STEPS_FRAGMENT_EVENT":
                open(new AlexaIntegrationFragment(), data);
                break;
            case "GOOGLE_INTEGRATION_STEPS_FRAGMENT_EVENT":
                open(new GoogleHomeStepsFragment(), data);
                break;
            case "GENERATE_PASSCODE_EVENT":
                open(new GeneratePasscodeFragment(), data);
                break;
            case "DISABLE_SMART_ASSISTANT_FRAGMENT_EVENT":
                open(new DisableSmartAssistantFragment(), data);
                break;
            case "SHOW_REMOVING_INTEGRATION_PROGRESS":
                open(new RemoveResetIntegrationFragment(), data);
                break;
            case "SPEAKER_REMOTE_CLICKED_EVENT":
            case "OPEN_SPEAKER_SECTION":
                open(new ManageSyladexFragment(), data);
                break;
            // The speakers list's rows (app.ui.groups): a speaker's sound remotes, a remote's
            // speaker link, and the empty state's add-speaker and add-sound-remote buttons.
            case "SELECT_SOUND_REMOTE_FRAGMENT":
                open(new app.pairing.SyladexSelectFragment(), data);
                break;
            case "CONTROL_SPEAKER_WITH_SOUND_REMOTE":
                open(new app.syladex.SoundRemoteSpeakerFragment(), data);
                break;
            case "SHOW_SC_TO_SYLADEX_FRAGNMENT":
                data.putBoolean("IS_BACK_SHOW", true);
                open(new app.syladex.SyladexLinkFragment(), data);
                break;
            // The speakers' onboarding from a speaker's screen (the add-device row's events are handled with the pairing events)
            case "OPEN_ONBOARDING_FLOW_FROM_SHOW_SPEAKER":
                open(new app.syladex.SpeakerOnboardingFragment(), data);
                break;
            case "SYLADEX_SPEAKER_LISTING":
                open(new app.syladex.SpeakerListFragment(), data);
                break;
            case "EVENT_SYLADEX_ONBOARDING_ERROR_FRAGMENT":
                open(new app.syladex.SpeakerOnboardingErrorFragment(), data);
                break;
            case "SHOW_SPEAKER_ONBOARDED_FRAGMENT":
                open(new app.syladex.SpeakerOnboardedFragment(), data);
                break;
            case "EXIT_SYLADEX_SPEAKER_LISTING":
                popBackStackToName(1, app.syladex.SpeakerListFragment.class.getCanonicalName());
                break;
            case "SR_ONE_ONBOARDING_FRAGMENT":
            case "SR_GEN_TWO_ONBOARDING_FRAGMENT":
            case "ADD_NEW_SOUND_REMOTE_FROM_INSIDE":
                handlePairAccessory(data != null ? data : new Bundle());
                break;
            case "EXIT_SYLADEX_OAUTH_LOGIN":
                popBackStackToName(1, SyladexOAuthFragment.class.getCanonicalName());
                break;
            case "VOLUME_CONTROL_FRAGMENT":
                open(new VolumeFragment(), data);
                break;
            case "GENERIC_FILTER_INTRO_SCREEN":
                open(new GenericFilterFragment(), data);
                break;
            case "FILTER_INSTRUCTION_FLOW":
                open(new FilterInstructionFragment(), data);
                break;
            case "FILTER_LIFE_CONFIGURATION_FLOW":
                open(new FilterLifeFragment(), data);
                break;
            case "MANAGE_FILTER_SELECTION":
                // The manage-filter screen's choice between installing and inspecting a filter.
                open(new InstallFilterFragment(), data);
                break;
            case "INSTALL_FILTER_PAGE":
                // The install steps (from the manage-filter screen, the information page and the guide).
                open(new InstallInstructionsFragment(), data);
                break;
            case "INSPECT_FILTER_PAGE":
                open(new InspectFilterFragment(), data);
                break;
            case "INSPECT_FILTER_SELECTION_FLOW":
                open(new InspectFilterSelectionFragment(), data);
                break;
            case "HELP_SUPPORT_FLOW_SETUP":
                // With the install-or-inspect choice (SELECTION_KEY) the filter guide's pages come
                // first; otherwise the help and support tabs.
                if (data != null && data.containsKey("SELECTION_KEY")) {
                    open(new app.filter2.InspectFilterFragment(), data);
                } else {
                    open(new HelpSupportFragment(), data);
                }
                break;
            case "HELP_SUPPORT_SELECTION_FLOW_SETUP":
                open(new FilterTabsFragment(), data);
                break;
            case "ERROR_FRAGMENT":
                open(new GatewayErrorFragment(), data);
                break;
            case "REBOOT_COMPLETED":
                onGatewayConnectionLost(1102);
                break;
            case "EVENT_BACK_KEY_PRESSED":
            case "EVENT_TROUBLESHOOT_BACK_KEY_PRESSED":
            case "EVENT_WHATSNEW_BACK_KEY_PRESSED":
                // The new scene opened from the scene intro sends this from its isNavigationRoot,
                // which onBackPressed would ask again: its back is a plain pop.
                if (data != null && data.getBoolean("FROM_INTRO_HOME")) {
                    popBackStackSafely();
                    break;
                }
                onBackPressed();
                break;
            default:
                super.handleEvent(data, event);
                break;
        }
    }
}
