/*
 * An activity that drives gateway setup and accessory pairing by swapping fragments into one
 * container. onCreate picks the first screen from saved state, a one-shot static flag or the
 * launch intent's APPLICATION_STATE, and handleEvent then maps each named event raised by a child
 * screen to the next fragment, shown through FragmentNavigator or reached by popping the back
 * stack. Results from the QR scanner arrive in onActivityResult but are only stored there;
 * onResume acts on them through the static qrScanResultPending flag and qrScanResultIntent. Dialog
 * flags are saved in onSaveInstanceState and restored in onCreate, so onResume can reopen the
 * dialogs. onResume registers resultReceiver for local broadcasts, and onPause unregisters it,
 * dismisses the dialogs and cancels the pairing timeout.
 */
package com.selravik.tradfri.lighting.startup.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.util4.AccessoryUtils;

import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;

import app.scene.ui.AssignSceneFragment;

import app.filter2.GatewayErrorFragment;
import app.filter2.GatewayLightStateFragment;


import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

import app.country.ConfirmCountryFragment;

import app.ui.binding.RoomHeaderBinding;

import app.pairing3.AddNewRoomFragment;
import app.pairing3.BlindEditFragment;
import app.pairing3.BlindMaxLengthFragment;
import app.pairing3.BlindFragment;
import app.pairing3.BlindOnboardingFragment;
import devices.BlindPairingProcessFragment;
import app.pairing3.ClassicJoinFragment;
import app.pairing3.ControlScenesFragment;
import app.pairing3.DeviceInputFragment;
import app.pairing3.DeviceOnboardedFragment;
import app.pairing3.DevicesNeededForBlindFragment;
import app.pairing3.EditDeviceFragment;
import app.pairing3.ErrorDeviceFragment;
import app.pairing3.FoundDeviceFragment;
import app.pairing3.SingleFoundDeviceFragment;
import devices.MoveAccessoryFragment;
import devices.OcrOnboardingFragment;
import app.pairing3.OnboardingFragment;
import app.pairing3.PairingErrorFragment;
import app.pairing3.PairingFragment;
import app.pairing3.SelectDeviceFeatureFragment;
import app.pairing3.SelectProductFragment;
import app.pairing3.SelectRemoteFragment;
import app.pairing3.SelectRemoteWithGroupFragment;
import app.pairing3.SelectRoomFragment;
import app.pairing3.SignalRepeaterFragment;
import app.pairing3.SoundRemoteFragment;
import app.pairing3.TouchLinkFragment;
import app.pairing3.TouchLinkingFragment;
import app.pairing3.WhatIsGenericFragment;
import app.pairing3.YoutubeVideoFragment;

import app.blinds.dialog.PairedAccessoryDialog;

import app.gateway2.CookieConsentFragment;
import app.gateway2.DataConsentFragment;
import app.gateway2.DevicesFindingFragment;
import app.gateway2.EnterGatewayIpFragment;
import app.gateway2.GatewayDiscoveryFragment;
import app.gateway2.GatewayFindFragment;
import app.gateway2.GatewayFoundFragment;
import app.gateway2.GatewayQrFragment;
import app.gateway2.GatewayStartupFragment;
import app.gateway2.LanPermissionFragment;
import app.gateway2.TncppFragment;
import app.gateway2.SerialNumberFragment;
import app.gateway2.SetupDoneFragment;
import app.gateway2.WebViewFragment;
import app.gateway2.WelcomeFragment;

import app.gateway.BaseGatewayActivity;
import app.gateway.DismissHandler;
import app.gateway.FlagResetTask;

import app.tips.TipRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.pairing.AddDeviceFragment;
import app.pairing.ClickDispatcher;
import app.pairing.PairingOptionFragment;
import app.pairing.SyladexSelectFragment;

import pairing.AddAccessoryFragment;
import pairing.AddLightInstructionFragment;
import pairing.BlindPairingFragment;
import pairing.BlindSafetyFragment;
import pairing.ClassicInstructionFragment;
import pairing.DevicePairedFragment;
import pairing.InputDeviceSelectFragment;
import pairing.InstructionStepFragment;
import pairing.PairingInstructionFragment;
import pairing.SafetyInstructionFragment;
import pairing.ScreenBroadcastReceiver;
import pairing.UnreachableFragment;

import feature.RenameFragment;

import app.data3.GatewayRepository;

import app.scene2.ShortcutButtonListFragment;

import app.cookies.ChangesSavedFragment;
import app.cookies.CookieConsentStatusFragment;
import app.cookies.CookiesPolicyFragment;
import app.cookies.FirmwareVersionFragment;
import app.cookies.TermsConditionsFragment;

import app.shortcut.HowToUseFragment;
import app.shortcut.ShortcutCongratsFragment;

import app.syladex.SyladexLinkFragment;
import app.syladex.SyladexOAuthFragment;
import app.syladex.SoundRemoteSpeakerFragment;
import app.syladex.SpeakerAlreadyOnboardedFragment;
import app.syladex.SpeakerListFragment;
import app.syladex.SpeakerOnboardedFragment;
import app.syladex.SpeakerOnboardingErrorFragment;
import app.syladex.SpeakerOnboardingFragment;

import app.state2.DeviceUiUtils;
import app.state2.ToggleState;

import app.troubleshoot.TroubleshootFragment;

import app.layout.CommonHelpers;
import app.layout.LightingUtils;

import app.util.AppUtils;

import app.onboarding.ChinaWelcomeFragment;

public class GatewayDiscoveryActivity extends BaseGatewayActivity {

    /**
     * Returned by getLogTag; every Logger2 call in this class passes only this tag, so the log
     * lines differ only by where they are called from.
     */
    public final String TAG = GatewayDiscoveryActivity.class.getCanonicalName();

    /** The tag under the name the permission callback reads. */
    public final String getLogTag() {
        return TAG;
    }

    /**
     * True while the paired-accessory dialog should be up. showPairedAccessoryDialog sets it, and
     * handleEvent clears it for PAIRING_DIALOG_RENAME_CLICKED and PAIRING_DIALOG_OK_CLICKED. It is
     * saved across recreation, so onResume reopens the dialog for the restored pairedAccId.
     */
    public boolean pairDialogVisible = false;
    /**
     * Set only inside the two branches of showDialogForType that build a dialog. While it is true,
     * each onResume calls showDialogForType(dialogType) again to rebuild the dialog that onPause
     * dismissed.
     */
    public boolean dialogShown = false;
    /**
     * Created on first use by scheduleDiscoveryTimeout and reused after that. onPause removes
     * every callback and message on it, so a pending pairing-error timeout never fires while the
     * activity is paused.
     */
    public Handler timeoutHandler;
    /**
     * Accessory id for the paired dialog, restored from PAIRED_ACC_ID. When no pair dialog is
     * flagged visible, onResume overwrites it with gatewayStore.getGatewayId().
     * routeAfterAccessoryCheck reads it to choose between the control and non-control screen
     * lists.
     */
    public String pairedAccId;
    /**
     * The last paired-accessory dialog built by showPairedAccessoryDialog. dismissGatewayDialog
     * closes it but keeps the reference.
     */
    public PairedAccessoryDialog gatewayDialog;
    /**
     * The type last passed to showDialogForType. Only "action.new.device.detected" and "PAIRING
     * ERROR DIALOG TYPE" open anything there. Saved as DIALOG_TYPE so the matching dialog can be
     * rebuilt after recreation.
     */
    public String dialogType = null;
    /**
     * The single generic dialog slot shared by both dialog types; dismissDialog closes the old one
     * before a new one is stored here.
     */
    public Dialog dialog;

    /**
     * Assigned from getGatewayManager() in onCreate before any routing, because the isActive
     * branch clears accessories on it and onResume and the routing methods read the group list and
     * accessories from it.
     */
    public GatewayRepository gatewayStore;
    /**
     * Must be true for a request 10000 result carrying IS_TC_PP_UPDATED to restart at
     * WelcomeActivity; restartToWelcome clears it.
     */
    public boolean tcPpUpdatePending = false;
    /**
     * The name of the last event passed to handleEvent, set before the switch runs. It is saved as
     * STARTUP_GATEWAY_EVENT_NAME only when the current intent has extras.
     */
    public String startupEventName;

    /**
     * The finding type last given to startDevicesFinding: 1101, 1102, 1103 or 1104 here. It is
     * saved only while DevicesFindingFragment is current and restored with 1103 as default.
     * routeAfterConsent restarts at WelcomeActivity instead of the add-devices screen when it is
     * 1104.
     */
    public int dataLoadingType;

    /**
     * Registered for local broadcasts in onResume and unregistered in onPause, so it only receives
     * while the activity is in the foreground.
     */
    public final ScreenBroadcastReceiver resultReceiver = new ScreenBroadcastReceiver(this, 5);

    /**
     * Set from the launch intent's APPLICATION_STATE, or to 33003 when onCreate consumes
     * AppUtils.isActive. With 33003, back on GatewayDiscoveryFragment finishes the activity
     * instead of going back.
     */
    public int applicationState;

    /**
     * The scanner's result intent, stored by onActivityResult for request 49374 and read by
     * onResume only while qrScanResultPending is true.
     */
    public Intent qrScanResultIntent;
    public int retryCount;
    /** The type of the device last detected while pairing, for analytics. */
    public int mNetworkFlagForAnalytics;
    /**
     * Set in onCreate; requestNearbyWifiPermission launches it, so no screen that requests the
     * permission may be shown before that assignment.
     */
    public ActivityResultLauncher permissionLauncher;

    /**
     * Static, so it is shared by every instance of this activity. onResume handles the stored
     * result when this is true, reading qrScanResultIntent from the instance being resumed.
     */
    public static boolean qrScanResultPending;

    /**
     * Sets the layout, gatewayStore and permissionLauncher, then chooses the first screen. On a
     * fresh start (no saved state), a set AppUtils.isActive wins; otherwise APPLICATION_STATE from
     * the extras decides; with no extras the gateway-finding screen is shown. On recreation, only
     * the flags are restored, and only the data-loading screen is rebuilt here; the other
     * fragments are left to the framework's own fragment restore.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.selravik.tradfri.lighting.R.layout.activity_gateway_discovery);
        gatewayStore = getGatewayManager();

        Objects.toString(savedInstanceState);
        Objects.toString(getIntent());

        Logger2.logDebug(TAG);
        // Initialize the permission result launcher used for WiFi scanning access.
        // permissionLauncher must be set before the routing below, because
        // showGatewayFindingScreen and startDevicesFinding both call requestNearbyWifiPermission,
        // which uses it. The answer is only logged.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> Logger2.logDebug(TAG));
        Logger2.logDebug(TAG);

        // Posts a FlagResetTask 5 * 1000 = 5000 ms later. The new Handler is bound to the looper
        // of the thread running onCreate, the main thread. It is not kept in a field, so onPause
        // does not cancel this task.
        new Handler().postDelayed(new FlagResetTask(0), 5 * 1000);
        Logger2.logDebug(TAG);

        // A null bundle means a fresh launch rather than recreation after a configuration change
        // or process death.
        if (savedInstanceState == null) {
            Bundle data = getIntent().getExtras();
            // AppUtils.isActive is a static one-shot flag. It is reset to false right away, so
            // only the first onCreate after it is set takes this branch, clears the stored
            // accessories and starts discovery from scratch.
            if (AppUtils.isActive) {
                AppUtils.isActive = false;
                // Recorded so that back on GatewayDiscoveryFragment finishes the activity; see
                // onBackPressed.
                applicationState = 33003;
                gatewayStore.clearAccessories();

                showGatewayFindingScreen();
            } else if (data != null) {
                // A missing key reads as 0, which matches no case and falls to the default branch,
                // the gateway-finding screen.
                applicationState = data.getInt("APPLICATION_STATE", 0);
                Logger2.logDebug(TAG);
                switch (applicationState) {
                    // 33002 opens the first legal screen. In the China region this is
                    // ChinaWelcomeFragment; otherwise it is TncppFragment.newInstance(false, null,
                    // 0). Unlike most screens in this class, it is shown with false as the last
                    // navigator argument.
                    case 33002 -> {
                        Logger2.logDebug(TAG);
                        boolean isChinaRegion = isChinaRegion();
                        FragmentNavigator.showFragment(this, isChinaRegion ? new ChinaWelcomeFragment() : TncppFragment.newInstance(false, null, 0), false);
                        Logger2.logDebug(TAG);
                    }
                    // With null data, showAccessoryTypeScreen sets SHOW_BACK_BUTTON to false.
                    case 33010 -> showAccessoryTypeScreen(null);
                    case 33004 -> showGatewayFoundScreen();
                    // 33005 and 33006 both rebuild the data-loading screen with type 1101, which
                    // also pops the whole back stack.
                    case 33005, 33006 -> startDevicesFinding(1101);
                    default -> showGatewayFindingScreen();
                }
            } else {
                showGatewayFindingScreen();
            }
        } else {
            // The default 1103 applies when the key is absent, which is the case whenever
            // DevicesFindingFragment was not on screen at save time.
            dataLoadingType = savedInstanceState.getInt("DATA_LOADING_TYPE", 1103);
            pairDialogVisible = savedInstanceState.getBoolean("IS_PAIR_DIALOG_VISIBLE");
            pairedAccId = savedInstanceState.getString("PAIRED_ACC_ID");
            startupEventName = savedInstanceState.getString("STARTUP_GATEWAY_EVENT_NAME");
            dialogShown = savedInstanceState.getBoolean("IS_DIALOG_SHOWN");
            dialogType = savedInstanceState.getString("DIALOG_TYPE");
            // The key is written by onSaveInstanceState only while DevicesFindingFragment is
            // current. startDevicesFinding pops the whole back stack and shows a fresh loading
            // screen of the saved type.
            if (savedInstanceState.getBoolean("IS_GW_DATA_LOADING_VISIBLE", false)) {
                startDevicesFinding(dataLoadingType);
            }
        }

        Logger2.logDebug(TAG);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Logger2.logDebug(TAG);
        switch (requestCode) {
            case 0x23:
                // Camera permission.
                getPreferenceManager().putBoolean("FIRST_TIME_CAMERA_PERMISSION_RESULT_RECEIVED", true);
                // The scanner result returns in
                // onActivityResult under 49374.
                if (checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    Logger2.logDebug(TAG);
                    // The request code 49374 is the one onActivityResult stores for onResume to
                    // act on.
                    final Intent callerIntent = new Intent(this, QRCodeScannerActivity.class);
                    startActivityForResult(callerIntent,
                            49374);
                    Logger2.logDebug(TAG);
                }
                break;
        }
        Logger2.logDebug(TAG);
    }

    @Override
    public final void onSaveInstanceState(Bundle outBundle) {
        Logger2.logDebug(TAG);
        outBundle.putBoolean("IS_PAIR_DIALOG_VISIBLE", pairDialogVisible);
        outBundle.putBoolean("IS_DIALOG_SHOWN", dialogShown);
        outBundle.putString("DIALOG_TYPE", dialogType);
        outBundle.putString("PAIRED_ACC_ID", pairedAccId);
        // instanceof is already false for null, so the explicit null check does not change the
        // outcome.
        if (currentFragment != null && currentFragment instanceof DevicesFindingFragment) {
            outBundle.putBoolean("IS_GW_DATA_LOADING_VISIBLE", true);
            outBundle.putInt("DATA_LOADING_TYPE", dataLoadingType);
        }
        // The event name and the fragment reference are saved only when the current intent has
        // extras; setIntent in onNewIntent can change which intent is checked here.
        if (getIntent().getExtras() != null) {
            outBundle.putString("STARTUP_GATEWAY_EVENT_NAME", startupEventName);
            if (currentFragment != null && currentFragment.isAdded()) {
                // Stores a reference to the added current fragment under "baseFragment".
                // putFragment requires the fragment to be added, hence the isAdded check.
                getSupportFragmentManager().putFragment(outBundle, "baseFragment", currentFragment);
            }
        }
        super.onSaveInstanceState(outBundle);
    }

    /***
     * {@inheritDoc}
     */
    @Override
    public final void onNewIntent(final Intent intent) {
        // Stored before super so that later getIntent calls, such as the extras check in
        // onSaveInstanceState, see the new intent. onCreate does not run for an intent delivered
        // here, so the launch routing by APPLICATION_STATE is not repeated.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger2.logDebug(TAG);
        if (qrScanResultPending) {
            // Cleared before handling, so a result is acted on once even though the flag is static
            // and outlives this instance.
            qrScanResultPending = false;
            Intent resultIntent = qrScanResultIntent;
            Logger2.logDebug(TAG);
            // The checks run in order and the first match wins. For example, a result with both
            // QR_TEXT and IS_ERROR goes to the setup-done screen, because QR_TEXT is tested first.
            // IS_ERROR maps to error 22002 and GATEWAY_NOT_FOUND to 22004.
            if (resultIntent.getStringExtra("QR_TEXT") != null) {
                showGatewayFoundScreen();
            } else if (resultIntent.getBooleanExtra("IS_ERROR", false)) {
                showGatewayError(22002);
            } else if (resultIntent.getBooleanExtra("GATEWAY_NOT_FOUND", false)) {
                showGatewayError(22004);
            } else if (resultIntent.getBooleanExtra("TYPE_SERIAL_NUMBER", false)) {
                showSerialNumberScreen();
            } else if (resultIntent.getBooleanExtra("WIFI_CONNECTIVITY_ERROR", false)) {
                // A Wi-Fi connectivity error closes the whole activity rather than showing an
                // error screen.
                finish();
            } else if (resultIntent.getBooleanExtra("GATEWAY2_SCANNED", false)) {
                // The same empty-argument GatewayFoundFragment that the GATEWAY2_DISCOVERED event
                // shows.
                Fragment fragment = new GatewayFoundFragment();
                Bundle args = new Bundle();
                fragment.setArguments(args);
                FragmentNavigator.showFragment(this, fragment, true);
            } else if ("31".equalsIgnoreCase(resultIntent.getStringExtra("PAIR_ACCESSORY_TYPE"))) {
                handleEvent(null, "CONGRATS_SHORTCUT_EVENT");
            } else if (resultIntent.getIntExtra("BLIND_ONBOARDING_STATE", 0) == 100) {
                showAddDevicesScreen();
            } else if (resultIntent.getIntExtra("BLIND_ONBOARDING_STATE", 0) == 10) {
                routeAfterAccessoryCheck();
            } else if (resultIntent.getIntExtra("BLIND_ONBOARDING_STATE", 0) == 75) {
                showAddDevicesScreen();
            } else if (currentFragment instanceof PairingOptionFragment
                    || currentFragment instanceof ErrorDeviceFragment
                    || currentFragment instanceof SelectRemoteFragment) {
                // Reached only when no flag above matched and the current screen is one of the
                // three listed. A missing INPUT_INSTANCE_ID gives 0, and missing strings pass on
                // as null.
                int instanceId = resultIntent.getIntExtra("INPUT_INSTANCE_ID", 0);
                String accessoryType = resultIntent.getStringExtra("PAIR_ACCESSORY_TYPE");
                String accessoryId = resultIntent.getStringExtra("PAIRED_ACC_ID");
                Fragment newFragment = AddLightInstructionFragment.Companion.newInstance(instanceId, accessoryType, accessoryId);
                FragmentNavigator.replaceFragment(this, newFragment, true, 1);
            } else {
                // A missing SYLADEX_ONBOARDING_STATE reads as 0 and finishes the activity, just like
                // 50. 100 restarts at WelcomeActivity. Any other value leaves the current screen
                // as it is.
                int syladexPlayerStateCode = resultIntent.getIntExtra("SYLADEX_ONBOARDING_STATE", 0);

                if (syladexPlayerStateCode == 50 || syladexPlayerStateCode == 0) {
                    finish();
                } else if (syladexPlayerStateCode == 100) {
                    restartToWelcome();
                }
            }
            Logger2.logDebug(TAG);
        }
        // A restored true flag reopens the dialog for the restored id. Otherwise pairedAccId is
        // replaced by the gateway id and the dialog is tried when that id is non-empty. Either
        // way, showPairedAccessoryDialog shows nothing unless the repository has an accessory with
        // that id and ToggleState.suppressPairingDialog is false.
        if (pairDialogVisible) {
            showPairedAccessoryDialog(pairedAccId);
        } else {
            pairedAccId = gatewayStore.getGatewayId();
            if (!TextUtils.isEmpty(pairedAccId)) {
                showPairedAccessoryDialog(pairedAccId);
            }
        }
        // dialogShown and dialogType are set, saved and restored together, so the type passed here
        // is the one that last built a dialog.
        if (dialogShown) {
            showDialogForType(dialogType);
        }

        // Start listening for events. First, our standard filters.
        IntentFilter intentFilters = new IntentFilter();
        // These five actions are registered on every resume, whatever the permission state.
        intentFilters.addAction("action.new.accessory.paired");
        intentFilters.addAction("ACTION_GATEWAY_UPDATED");
        intentFilters.addAction("action.get.groups.data");
        intentFilters.addAction("action.new.device.detected");
        intentFilters.addAction("action.accessory.removed");

        // Gateway discovery events are only listened for once the nearby wifi permission is granted.
        if (AppUtils.hasNearbyWifiPermission(this)) {
            intentFilters.addAction("discover_again_and_reconnect");
            intentFilters.addAction("action.ping.completed");
            intentFilters.addAction("action.gateway.moved.to.dtls.extn.flow");
        }

        // Finally, register the filter list and the resultReceiver.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(resultReceiver, intentFilters);
        Logger2.logDebug(TAG);
    }

    /**
     * Chooses the next screen from the gateway's group list. Each non-null entry is either known,
     * or known and not broken, or unknown, and the loop visits every entry. Known outranks
     * unknown. For example, [known broken, unknown] gives unreachable, while [known broken, known
     * working] goes on to the screen checks. An empty list opens the accessory-type screen unless
     * it is already showing. Most branches move on only when the current screen is in a fixed
     * list.
     */
    public final void routeAfterAccessoryCheck() {
        Logger2.logDebug(TAG);
        List<HSAccessory> deviceList = gatewayStore.getGroupList();
        if (deviceList.size() != 0) {
            boolean isKnownDevice = false;
            boolean isConnectedDevice = false;
            boolean isUnknownDevice = false;

            for (HSAccessory device : deviceList) {
                // Null entries are skipped. A list holding only nulls therefore sets neither flag
                // and takes the last else-if below, not the empty-list branch.
                if (device == null) {
                    continue;
                }
                if (AccessoryUtils.isKnownAccessory(device)) {
                    isKnownDevice = true;
                    if (!device.isBroken()) {
                        isConnectedDevice = true;
                    }
                } else {
                    isUnknownDevice = true;
                }
            }

            Objects.toString(currentFragment);
            Logger2.logDebug(TAG);

            if (isKnownDevice) {
                // Known devices that are all broken cannot be reached.
                if (!isConnectedDevice) {
                    showUnreachableScreen();
                    Logger2.logDebug(TAG);
                    return;
                }
                // TroubleshootFragment counts only after an edit (ToggleState.isEdited). A known,
                // reachable set on any screen not listed here falls through to the pairedAccId
                // check below.
                if (currentFragment instanceof AddAccessoryFragment || currentFragment instanceof RenameFragment
                        || currentFragment instanceof DevicesFindingFragment || currentFragment instanceof PairingInstructionFragment
                        || currentFragment instanceof OnboardingFragment || currentFragment instanceof SelectRoomFragment
                        || currentFragment instanceof AddNewRoomFragment
                        || (currentFragment instanceof TroubleshootFragment && ToggleState.getInstance().isEdited)) {
                    showAddDevicesScreen();
                    Logger2.logDebug(TAG);
                    return;
                }
            } else if (isUnknownDevice) {
                // The same screens as the known branch, in a different order. The only behavioral
                // difference from that branch is that no reachability check is made.
                if (currentFragment instanceof AddAccessoryFragment || currentFragment instanceof PairingInstructionFragment
                        || currentFragment instanceof OnboardingFragment || currentFragment instanceof DevicesFindingFragment
                        || currentFragment instanceof SelectRoomFragment || currentFragment instanceof AddNewRoomFragment
                        || currentFragment instanceof RenameFragment
                        || (currentFragment instanceof TroubleshootFragment && ToggleState.getInstance().isEdited)) {
                    showAddDevicesScreen();
                    Logger2.logDebug(TAG);
                    return;
                }
            } else if (!(currentFragment instanceof AddAccessoryFragment)) {
                Logger2.logDebug(TAG);
                showAccessoryTypeScreen(null);
                return;
            }
            // Reached when no branch above returned. pairedAccId may be the gateway id that
            // onResume stored.
            if (!TextUtils.isEmpty(pairedAccId)) {
                // A control accessory moves on only from the add-accessory, rename or onboarding
                // screens. Any other accessory uses the longer list, which also includes the
                // instruction, room and edited-troubleshoot screens. When no listed screen is
                // current, nothing changes.
                if (AccessoryUtils.isControlAccessory(gatewayStore.getAccessoryById(pairedAccId))) {
                    if (currentFragment instanceof AddAccessoryFragment || currentFragment instanceof RenameFragment
                            || currentFragment instanceof OnboardingFragment) {
                        showAddDevicesScreen();
                        Logger2.logDebug(TAG);
                    }
                } else {
                    if (currentFragment instanceof AddAccessoryFragment || currentFragment instanceof PairingInstructionFragment
                            || currentFragment instanceof OnboardingFragment || currentFragment instanceof SelectRoomFragment
                            || currentFragment instanceof AddNewRoomFragment || currentFragment instanceof RenameFragment
                            || (currentFragment instanceof TroubleshootFragment && ToggleState.getInstance().isEdited)) {
                        showAddDevicesScreen();
                        Logger2.logDebug(TAG);
                    }
                }
            }
        } else {
            if (!(currentFragment instanceof AddAccessoryFragment)) {
                Logger2.logDebug(TAG);
                showAccessoryTypeScreen(null);
            }
        }
    }

    /**
     * Always builds a new AddAccessoryFragment. SHOW_BACK_BUTTON is copied from data, so it is
     * false when data is null or lacks the key.
     */
    public final void showAccessoryTypeScreen(Bundle data) {
        Logger2.logDebug(TAG);
        boolean shouldShow = false;
        if (data != null) {
            shouldShow = data.getBoolean("SHOW_BACK_BUTTON");
        }
        Fragment addAccessoryFragment = new AddAccessoryFragment();
        Bundle args = new Bundle();
        args.putBoolean("SHOW_BACK_BUTTON", shouldShow);
        addAccessoryFragment.setArguments(args);
        FragmentNavigator.showFragment(this, addAccessoryFragment, true);
        Logger2.logDebug(TAG);
    }

    /**
     * Closes the paired-accessory dialog, if one was built, but leaves pairDialogVisible as it is.
     * The callers in handleEvent clear that flag themselves, while onPause deliberately keeps it
     * so onResume can reopen the dialog.
     */
    public final void dismissGatewayDialog() {
        Logger2.logDebug(TAG);
        if (gatewayDialog != null)
            gatewayDialog.dismiss();
        Logger2.logDebug(TAG);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger2.logDebug(TAG);
        dismissGatewayDialog();
        if (dialog != null)
            dialog.dismiss();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        Logger2.logDebug(TAG);

        if (null != timeoutHandler)
            timeoutHandler.removeCallbacksAndMessages(null);
        Logger2.logDebug(TAG);
        Logger2.logDebug(TAG);
    }

    public final void showDialogForType(String type) {

        Logger2.logDebug(TAG);

        dialogType = type;

        // equalsIgnoreCase, so the broadcast action name matches regardless of case.
        if (dialogType.equalsIgnoreCase("action.new.device.detected")) {
            dialogShown = true;
            dismissDialog();
            dialog = CommonHelpers.showDeviceFoundDialog(this);
            LightingUtils.setDialogWidth(this, dialog);
            // Each detected device restarts the 25 s countdown to the pairing-error dialog.
            scheduleDiscoveryTimeout();
        } else if (dialogType.equalsIgnoreCase("PAIRING ERROR DIALOG TYPE")) {
            dialogShown = true;
            dismissDialog();
            // The header text is fixed, while the body comes from DeviceUiUtils.getRetryMessage,
            // using the pairing type and input type in the current screen's arguments.
            String message = getResources().getString(com.selravik.tradfri.lighting.R.string.your_device_could_not_be_added);
            Bundle args = currentFragment.getArguments();
            // When the current screen has no arguments, the old dialog has already been dismissed
            // and dialogShown is true, but no new dialog is built.
            if (args != null) {
                String deviceType = args.getString("PAIR_ACCESSORY_TYPE");
                String accessoryType = currentFragment.getArguments().getString("PAIRING_INPUT_TYPE");
                String title = DeviceUiUtils.getRetryMessage(deviceType, accessoryType, this);
                ClickDispatcher retryListener = new ClickDispatcher(this, 19);
                Dialog errorDialog = new Dialog(this, com.selravik.tradfri.lighting.R.style.DialogThemeFade);
                RoomHeaderBinding binding = (RoomHeaderBinding) androidx.databinding.DataBindingUtil.inflate(
                        LayoutInflater.from(this), com.selravik.tradfri.lighting.R.layout.timer_not_loading_dialog_layout, null, false);
                binding.actionButton.setOnClickListener(retryListener);
                binding.headerText.setText(message);
                binding.bodyText.setText(title);
                errorDialog.setContentView(binding.getRoot());
                // With setCancelable(false), back presses and taps outside do not close the
                // dialog; the binding's action button carries the retry listener.
                errorDialog.setCancelable(false);
                // Clears the window's default background so only the inflated layout is drawn.
                errorDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Stored in the shared slot so that dismissDialog, onPause and the next
                // showDialogForType can close it.
                dialog = errorDialog;
                LightingUtils.setDialogWidth(this, errorDialog);
            }

        }
        Logger2.logDebug(TAG);
    }

    /**
     * Shows the dialog only when the repository knows accessoryId and
     * ToggleState.suppressPairingDialog is false. Only then is pairDialogVisible set and an
     * analytics screen event (1103, with the id) logged. When it returns without showing, any
     * restored true flag stays true.
     */
    public final void showPairedAccessoryDialog(String accessoryId) {
        Logger2.logDebug(TAG);
        ToggleState toggleState = ToggleState.getInstance();
        if (gatewayStore.getAccessoryById(accessoryId) != null && !toggleState.suppressPairingDialog) {
            pairDialogVisible = true;
            (gatewayDialog = new PairedAccessoryDialog(accessoryId, null, this)).show();
            // The dismiss listener is attached after show(); the width is then set on the window
            // that is already showing.
            gatewayDialog.setOnDismissListener(new DismissHandler(this, 0));
            LightingUtils.setDialogWidth(this, gatewayDialog);
            AnalyticsLogger.getInstance(this).logScreenEvent(1103, accessoryId, TAG);
            Logger2.logDebug(TAG);
        }
    }

    /**
     * Keeps only one pending timeout. The first call creates the handler, and later calls remove
     * every callback and message already on it before posting. For example, calls at 0 s and 10 s
     * give a single error dialog at 35 s, not one at 25 s.
     */
    public final void scheduleDiscoveryTimeout() {
        Logger2.logDebug(TAG);
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        } else {
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        // Fires 25000 ms, that is 25 s, after the last call.
        // A detected device that has not paired by then gets the pairing error dialog
        timeoutHandler.postDelayed(() -> showDialogForType("PAIRING ERROR DIALOG TYPE"), 25000);

        Logger2.logDebug(TAG);
    }

    public final void dismissDialog() {
        Logger2.logDebug(TAG);
        // The reference is cleared only when the dialog was showing. A dialog already dismissed by
        // onPause stays in the field until the next one replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        Logger2.logDebug(TAG);
    }

    @Override
    public final void onBackPressed() {
        Objects.toString(currentFragment);
        Logger2.logDebug(TAG);
        if (currentFragment instanceof EnterGatewayIpFragment || currentFragment instanceof GatewayQrFragment || currentFragment instanceof GatewayLightStateFragment) {
            // With at most one entry, a single pop is made, without inspecting names.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                popBackStackSafely();
            } else {
                int backStackSize = getSupportFragmentManager().getBackStackEntryCount();
                Logger2.logDebug(TAG);
                // Names are collected bottom to top, so the second-to-last entry is the one just
                // below the top. Comparisons use canonical class names, ignoring case, so they
                // only match entries named that way.
                List<String> backStackList = new ArrayList<>();
                for (int index = 0; index < backStackSize; index++) {
                    backStackList.add(getSupportFragmentManager().getBackStackEntryAt(index).getName());
                }
                if (backStackList.size() > 1) {
                    Logger2.logDebug(TAG);
                    String backStackFragmentName = backStackList.get(backStackList.size() - 2);
                    // When the entry below the top has no name, this back press does nothing at
                    // all.
                    if (backStackFragmentName != null) {
                        // When the screen below is one of these six setup screens, going back one
                        // step is enough.
                        if (backStackFragmentName.equalsIgnoreCase(GatewayDiscoveryFragment.class.getCanonicalName()) || backStackFragmentName.equalsIgnoreCase(GatewayQrFragment.class.getCanonicalName()) || backStackFragmentName.equalsIgnoreCase(WelcomeFragment.class.getCanonicalName()) || backStackFragmentName.equalsIgnoreCase(TncppFragment.class.getCanonicalName())
                                || backStackFragmentName.equalsIgnoreCase(GatewayLightStateFragment.class.getCanonicalName()) || backStackFragmentName.equalsIgnoreCase(EnterGatewayIpFragment.class.getCanonicalName())) {
                            popBackStackSafely();
                        } else {
                            boolean isErrorFragment = false;
                            // A GatewayFindFragment anywhere in the stack wins over an error
                            // screen, whatever their order. For example, [Welcome, GatewayError,
                            // GatewayFind, X, GatewayQr] pops to GatewayFind. Without a
                            // GatewayFind entry, the first error entry decides; with neither, a
                            // single pop is made.
                            for (String stackFragmentName : backStackList) {
                                if (stackFragmentName != null) {
                                    if (stackFragmentName.equalsIgnoreCase(GatewayFindFragment.class.getCanonicalName())) {
                                        popBackStackToName(1, GatewayFindFragment.class.getCanonicalName());
                                        return;
                                    } else if (stackFragmentName.equalsIgnoreCase(GatewayErrorFragment.class.getCanonicalName())) {
                                        isErrorFragment = true;
                                    }
                                }
                            }
                            if (isErrorFragment) {
                                popBackStackToName(1, GatewayErrorFragment.class.getCanonicalName());
                            } else {
                                popBackStackSafely();
                            }
                        }
                    }
                }
            }
        } else if (currentFragment instanceof GatewayDiscoveryFragment) {
            // 33003 is set only when onCreate consumed AppUtils.isActive, so in that launch the
            // discovery screen is the exit point.
            if (applicationState == 33003) {
                finish(); // finish activity
            } else {
                super.onBackPressed();
            }
        } else if (currentFragment instanceof AddAccessoryFragment) {
            super.onBackPressed();
        } else if (currentFragment instanceof LanPermissionFragment) {
            super.onBackPressed();
        } else if (currentFragment instanceof AddLightInstructionFragment || currentFragment instanceof ShortcutCongratsFragment) {
            //Nothing
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The consent screen that the gateway's data leads to, from this app's logging consent (0 not
     * asked, 1 not sharing, 2 sharing) and the gateway's (-1 not set): 1 asks for it, 2 and 3 show
     * what another user chose on the gateway (sharing, not sharing), 6 tells that the gateway's
     * choice differs from this app's, and 0 is a settled choice, with nothing to ask or show.
     */
    public final int getConsentFlow() {
        // Worked cases: app 0 with gateway -1 gives 1; app 1 with gateway -1 gives 0; app 0 with
        // gateway 2 gives 2, and with gateway 1 gives 3; app 1 with gateway 2 gives 6; app 2 with
        // gateway 2 gives 0. Any gateway value other than 1 or 2, including -1 and 0, is treated
        // as not set.
        int appState = getPreferenceManager().getAppState().appLoggingState;
        int gatewayState = getGatewayManager().getGatewayDetails() == null ? -1 : getGatewayManager().getGatewayDetails().getLoggingState();
        if (gatewayState != 1 && gatewayState != 2) {
            return appState == 0 ? 1 : 0;
        }
        if (appState == 0) {
            return gatewayState == 2 ? 2 : 3;
        }
        return appState == gatewayState ? 0 : 6;
    }

    /**
     * Runs after the consent step to choose the next screen. At most once every 24 * 60 * 60 *
     * 1000 = 86,400,000 ms (one day), it stamps the time and copies the gateway's version into the
     * gateway repository. Unless the stored app state is 33006, it then routes by the gateway's
     * accessories; with 33006 it restarts at WelcomeActivity.
     */
    public final void routeAfterConsent() {
        Logger2.logDebug(TAG);
        // go to next screen based on the accessories known to the gateway

        List<HSAccessory> deviceList = gatewayStore.getGroupList();
        int currentState = getPreferenceManager().getAppState().appState;
        long now = System.currentTimeMillis();
        // The stamp is rewritten only when the full day has passed, so calls within the day skip
        // the version copy.
        if ((now - getPreferenceManager().getLong("APP_RUN_CHECK_TIMESTAMP")) >= (24 * 60 * 60 * 1000)) {
            getPreferenceManager().putLong(now, "APP_RUN_CHECK_TIMESTAMP");
            getGatewayRepo().setGatewayVersion(getGatewayManager().getGatewayDetails().getVersion());
        }

        // CONNECT_GATEWAY_BUTTON_CLICKED saves app state 33003, which takes this branch; only
        // 33006 skips the accessory routing.
        if (currentState != 33006) {
            boolean isConnectedDevice = false;
            boolean isUnknownDevice = false;
            boolean knownExists = false;

            // The loop stops at the first known, working accessory, so isUnknownDevice reflects
            // only entries before it. This does not change the result, because unknowns are looked
            // at only when no known accessory exists.
            for (HSAccessory device : deviceList) {
                if (device == null) {
                    continue;
                }
                if (!AccessoryUtils.isKnownAccessory(device)) {
                    isUnknownDevice = true;
                } else {
                    knownExists = true;
                    if (!device.isBroken()) {
                        isConnectedDevice = true;
                        break;
                    }
                }
            }

            if (knownExists) {
                if (isConnectedDevice) {
                    // 1104 comes from CONNECT_CLOUD_GATEWAY via startDevicesFinding. In that flow
                    // a reachable gateway goes back to WelcomeActivity instead of the add-devices
                    // screen.
                    if (dataLoadingType == 1104) {
                        restartToWelcome();
                    } else {
                        showAddDevicesScreen();
                    }
                } else {
                    showUnreachableScreen();
                }
            } else if (isUnknownDevice) {
                showAddDevicesScreen();
            } else if (getGatewayManager().isDirty()) {
                showAddDevicesScreen();
            } else {
                // if there is absolutely nothing found on gateway then go to
                // resume add accessories from start
                showAccessoryTypeScreen(null);
            }
        } else {
            //restart the Activity here with updated Application state
            restartToWelcome();
        }

        Logger2.logDebug(TAG);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        Logger2.logDebug(TAG);
        if (dataIntent != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10000:
                    if (tcPpUpdatePending) {
                        boolean isTCPPUpdated = dataIntent.getBooleanExtra("IS_TC_PP_UPDATED", false);
                        if (isTCPPUpdated) {
                            tcPpUpdatePending = false;
                            Logger2.logDebug(TAG);
                            restartToWelcome();
                        }
                    }
                    break;
                case 49374:
                    // Only stored here; the screen change happens in onResume, which runs right
                    // after this callback.
                    qrScanResultPending = true;
                    qrScanResultIntent = dataIntent;
                    break;
                default:
                    Logger2.logTrace(TAG);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, dataIntent);
    }

    /**
     * Clears tcPpUpdatePending and sets the light level to 33006 through LightingUtils. It then
     * starts WelcomeActivity with action "action.new.launch" and finishes this activity, so the
     * flow ends here.
     */
    public final void restartToWelcome() {
        tcPpUpdatePending = false;
        Logger2.logDebug(TAG);
        LightingUtils.setLightLevel(getPreferenceManager(), 33006);
        final Intent callerIntent = new Intent(this, WelcomeActivity.class);
        callerIntent.setAction("action.new.launch");
        this.startActivity(callerIntent);
        finish();
    }

    public final void showUnreachableScreen() {
        // Shown with false as the last navigator argument, like the 33002 start screen.
        Logger2.logDebug(TAG);
        UnreachableFragment unreachableFragment = new UnreachableFragment();
        FragmentNavigator.showFragment(this, unreachableFragment, false);
        Logger2.logDebug(TAG);
    }

    public final void showSerialNumberScreen() {
        // An existing serial-number fragment, found by its tag, is removed in its own transaction
        // before a new one is shown. Commits on one manager run in order, so the removal happens
        // before the navigator's transaction and the tag ends up on the new instance only. The new
        // fragment always gets typeInFragmentType 0.
        Logger2.logDebug(TAG);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SerialNumberFragment.class.getCanonicalName());
        if (null != fragment) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }
        Fragment serialNumberFragment = new SerialNumberFragment();
        Bundle args = new Bundle();
        args.putInt("typeInFragmentType", 0);
        serialNumberFragment.setArguments(args);
        FragmentNavigator.showFragment(this, serialNumberFragment, true);
        Logger2.logDebug(TAG);
    }

    public final void showGatewayFindingScreen() {
        // The permission request only launches the system prompt and returns. The finding screen
        // is shown right away, whatever the user answers.
        requestNearbyWifiPermission();
        Logger2.logDebug(TAG);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(GatewayDiscoveryFragment.class.getCanonicalName());
        // An existing GatewayDiscoveryFragment, found by tag, is reused rather than recreated;
        // popAllBackStack then clears everything before it is shown.
        if (null == fragment) {
            fragment = new GatewayDiscoveryFragment();
        }
        popAllBackStack();
        FragmentNavigator.showFragment(this, fragment, true);
    }

    public final void showAddDevicesScreen() {
        // Sets the light level to 33005 each time and always shows a fresh GatewayStartupFragment
        // with an empty bundle. The "later" events look for it by tag to pop back to it.
        Logger2.logDebug(TAG);
        LightingUtils.setLightLevel(getPreferenceManager(), 33005);
        Fragment gatewayStartupFragment = new GatewayStartupFragment();
        gatewayStartupFragment.setArguments(new Bundle());
        FragmentNavigator.showFragment(this, gatewayStartupFragment, true);
        Logger2.logDebug(TAG);
    }

    /**
     * Records the type in dataLoadingType so onSaveInstanceState can save it, pops the whole back
     * stack and resets ToggleState.retryCount to 0. It then shows a fresh DevicesFindingFragment
     * with the type as DEVICES_FINDING_TYPE. The callers here use 1101 (no permission, start
     * states 33005 and 33006, gateway errors 22013 and 22018), 1102, 1103 and 1104.
     */
    public final void startDevicesFinding(int devicesFindingType) {
        requestNearbyWifiPermission();
        Logger2.logDebug(TAG);
        dataLoadingType = devicesFindingType;
        popAllBackStack();
        ToggleState.getInstance().retryCount = 0;
        Fragment findingFragment = new DevicesFindingFragment();
        Bundle args = new Bundle();
        args.putInt("DEVICES_FINDING_TYPE", devicesFindingType);
        findingFragment.setArguments(args);
        FragmentNavigator.showFragment(this, findingFragment, true);
        Logger2.logDebug(TAG);
    }

    /**
     * Shows SetupDoneFragment, reusing the instance already tagged with its canonical name if
     * there is one.
     */
    public final void showGatewayFoundScreen() {
        Logger2.logDebug(TAG);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SetupDoneFragment.class.getCanonicalName());
        if (null == fragment) {
            fragment = new SetupDoneFragment();
        }
        FragmentNavigator.showFragment(this, fragment, true);
        Logger2.logDebug(TAG);
    }

    /**
     * data must not be null, and the caller's bundle is changed in place: PAIR_ACCESSORY_TYPE is
     * copied to PAIRED_ACCESSORY_TYPE. INPUT_INSTANCE_ID is written back to itself, which adds it
     * as 0 when it was missing.
     */
    public final void showClassicOnboardingScreen(Bundle data) {
        Fragment onBoardingFragment = new DeviceInputFragment();
        data.putString("PAIRED_ACCESSORY_TYPE", data.getString("PAIR_ACCESSORY_TYPE"));
        data.putInt("INPUT_INSTANCE_ID", data.getInt("INPUT_INSTANCE_ID"));
        onBoardingFragment.setArguments(data);
        FragmentNavigator.replaceFragment(this, onBoardingFragment, true, 1);
    }

    /**
     * Handles a navigation event raised by a child screen.
     *
     * @param data  arguments for the event, may be null
     * @param event name of the event
     */
    @Override
    public final void handleEvent(Bundle data, String event) {
        Logger2.logDebug(TAG);
        // Set before dispatch, so unhandled events are recorded too. Nested calls overwrite it;
        // for example, ASSIGN_SCENE leaves ADD_SCENES_LATER here, because the inner call is the
        // last to set it.
        startupEventName = event;
        switch (event) {
            case "FIND_DEVICES_FRAGMENT": {
                showAddDevicesScreen();
                break;
            }
            case "SELECT_DEVICE_NEXT_BUTTON_CLICKED": {
                if (data != null) {
                    final String accessoryTypeAsString = data.getString("PAIR_ACCESSORY_TYPE");
                    // PAIR_ACCESSORY_TYPE must be present, since a switch on a null string throws.
                    // Types with no case are only logged.
                    switch (accessoryTypeAsString) {
                        case "22":
                        case "35":
                        case "45": {
                            // For 22, 35 and 45, a supported country of JP (compared ignoring
                            // case) always gets the safety instruction first. Elsewhere 35 goes to
                            // classic onboarding, and 22 and 45 go to the pairing-option screen.
                            if (LightingUtils.resolveSupportedCountry(this, getGatewayManager().getGatewayDetails()).
                                    equalsIgnoreCase("JP")) {
                                final Fragment safetyInstructionFragment =
                                        SafetyInstructionFragment.newInstance(0, accessoryTypeAsString);
                                FragmentNavigator.replaceFragment(this, safetyInstructionFragment, true, 1);
                            } else {
                                if (accessoryTypeAsString.equals("35")) {
                                    showClassicOnboardingScreen(data);
                                } else {
                                    final Fragment speakerPairingFragment = PairingOptionFragment.newInstance(data.getString("PAIR_ACCESSORY_TYPE"));
                                    FragmentNavigator.replaceFragment(this, speakerPairingFragment, true, 1);
                                }
                            }
                            break;
                        }
                        case "27":
                        case "40": {
                            handlePairAccessory(data);
                            break;
                        }
                        case "34":
                        case "38": {
                            showClassicOnboardingScreen(data);
                            break;
                        }
                        // Type 36 gets the safety instruction in every country, pushed with
                        // showFragment rather than replaced.
                        case "36": {
                            FragmentNavigator.showFragment(this, SafetyInstructionFragment.newInstance(0, accessoryTypeAsString), true);
                            break;
                        }
                        case "37": {
                            Fragment onboardingFragment = new OnboardingFragment();
                            // As in showClassicOnboardingScreen, the caller's bundle gains
                            // PAIRED_ACCESSORY_TYPE before becoming the fragment's arguments.
                            data.putString("PAIRED_ACCESSORY_TYPE", data.getString("PAIR_ACCESSORY_TYPE"));
                            onboardingFragment.setArguments(data);
                            FragmentNavigator.replaceFragment(this, onboardingFragment, true, 1);
                            break;
                        }
                        default: {
                            Logger2.logDebug(TAG);
                            break;
                        }
                    }
                }
                break;
            }
            case "PAIRING_LIGHT_DO_LATER": {
                // The back stack is cleared even when data is null; the add-devices screen follows
                // only when data is present.
                FragmentNavigator.clearBackStack(this);
                if (null != data) {
                    showAddDevicesScreen();
                }
                break;
            }
            case "SPEAKER_ONBOARDING_EXIT_SETUP": {
                popBackStackToName(1, SpeakerOnboardingFragment.class.getCanonicalName());
                break;
            }
            case "SHOW_GET_STARTED_BLIND_PAIRING_SCREEN": {
                Logger2.logDebug(TAG);
                Fragment blindPairingFragment = new BlindPairingFragment();
                Bundle args = new Bundle();
                // PRIMARY_ACTION names the SHOW_BLIND_ONBOARDING_FLOW event, which this switch
                // handles further down.
                args.putInt("MESSAGE_RES_ID", com.selravik.tradfri.lighting.R.string.lets_start_pairing_your_blinds);
                args.putInt("SECOND_MESSAGE_RES_ID", com.selravik.tradfri.lighting.R.string.remember_to_grab_a_ladder);
                args.putInt("IMAGE_RES_ID", com.selravik.tradfri.lighting.R.drawable.ic_blind_pairing);
                args.putString("PRIMARY_ACTION", "SHOW_BLIND_ONBOARDING_FLOW");
                blindPairingFragment.setArguments(args);
                FragmentNavigator.showFragment(this, blindPairingFragment, true);
                Logger2.logDebug(TAG);
                break;
            }
            case "SHOW_SPEAKER_ONBOARDED_FRAGMENT": {
                FragmentNavigator.showFragment(this, new SpeakerOnboardedFragment(), true);
                break;
            }
            case "SELECT_PRODUCT_FRAGMENT": {
                Fragment addLightFragment = new SelectProductFragment();
                addLightFragment.setArguments(data);
                FragmentNavigator.replaceFragment(this, addLightFragment, true, 1);
                break;
            }
            case "ADD_SOUND_REMOTE_LATER":
            case "REDIRECTION_OF_SR_FLOW":
            case "ADD_SCENES_LATER":
            case "CLASSIC_JOIN_DONE_CLICKED":
            case "LINK_WITH_SPEAKER_LATER":
            case "SYLADEX_SPEAKER_PAIRED_SUCCESSFULLY":
            case "REDIRECTION_OF_OCR_FLOW": {
                // These "later" and "done" events all return to the add-devices screen. If a
                // GatewayStartupFragment is in the manager, it pops back to that screen. Otherwise
                // it pops to the accessory-type screen and pushes a fresh add-devices screen on
                // top.
                if (getSupportFragmentManager().findFragmentByTag(GatewayStartupFragment.class.getCanonicalName()) != null) {
                    popBackStackToName(0, GatewayStartupFragment.class.getCanonicalName());
                } else {
                    popBackStackToName(1, AddAccessoryFragment.class.getCanonicalName());
                    showAddDevicesScreen();
                }
                break;
            }
            case "CONGRATS_SHORTCUT_EVENT": {
                Fragment congratsFragment = new ShortcutCongratsFragment();
                congratsFragment.setArguments(data);
                FragmentNavigator.replaceFragment(this, congratsFragment, true, 1);
                break;
            }
            case "GET_HELP_ADD_INPUT_DEVICE_EVENT":
            case "GET_HELP_UPDATE_FAIL_EVENT":
            case "GET_HELP_LIGHT_POWERED_OFF_EVENT":
            case "GET_HELP_PAIR_DEVICE_EVENT":
            case "GET_HELP_GATEWAY_NOT_FOUND_EVENT":
            case "GET_HELP_SYLADEX": {
                // All six help events open the same troubleshoot screen; arguments are set only
                // when data is present, and the screen picks its topic from them.
                Fragment troubleshootFragment = new TroubleshootFragment();
                if (data != null) {
                    troubleshootFragment.setArguments(data);
                }
                FragmentNavigator.showFragment(this, troubleshootFragment, true);
                break;
            }
            case "SHOW_MOVE_ACC_FRAGMENT": {
                MoveAccessoryFragment changeRoomFragment = new MoveAccessoryFragment();
                changeRoomFragment.setArguments(data);
                // Added with addFragment rather than shown or replaced like the other screens in
                // this switch.
                FragmentNavigator.addFragment(this, changeRoomFragment);
                break;
            }
            case "SHOW_INSTRUCTION_FLOW": {
                // The tip is looked up by step and accessory type; an unknown pair does nothing.
                // The same lookup runs again to read screenType.
                if (data != null) {
                    int instructionStep = data.getInt("INSTRUCTION_STEP");
                    String accessoryType = data.getString("PAIR_ACCESSORY_TYPE");
                    if (TipRepository.getTip(instructionStep, accessoryType) == null) {
                        break;
                    }
                    Fragment instructionFragment;
                    // Screen type 3 gets data exactly as passed. Every other type has
                    // setupTutorialStep fill the bundle first.
                    if (TipRepository.getTip(instructionStep, accessoryType).screenType == 3) {
                        instructionFragment = new InstructionStepFragment();
                    } else {
                        setupTutorialStep(accessoryType, instructionStep, data);
                        instructionFragment = new PairingInstructionFragment();
                    }
                    instructionFragment.setArguments(data);
                    FragmentNavigator.showFragment(this, instructionFragment, true);
                }
                break;
            }
            case "WIFI_PERMISSION": {
                Fragment permissionFragment = new LanPermissionFragment();
                permissionFragment.setArguments(data);
                FragmentNavigator.showFragment(this, permissionFragment, true);
                break;
            }
            case "SHOW_LEGAL_WEBVIEW": {
                Fragment webViewFragment = new WebViewFragment();
                webViewFragment.setArguments(data);
                FragmentNavigator.showFragment(this, webViewFragment, true);
                break;
            }
            case "WHAT_IS_GENERIC_FRAGMENT": {
                Fragment whatIsGenericFragment = new WhatIsGenericFragment();
                whatIsGenericFragment.setArguments(data);
                FragmentNavigator.replaceFragment(this, whatIsGenericFragment, true, 1);
                break;
            }
            case "SHOW_EXISTING_REMOTES_WITH_ADD_GROUP": {
                Logger2.logDebug(TAG);
                Fragment selectRemoteFragment = new SelectRemoteWithGroupFragment();
                selectRemoteFragment.setArguments(data);
                FragmentNavigator.showFragment(this, selectRemoteFragment, true);
                Logger2.logDebug(TAG);
                break;
            }
            case "REMOTE_ONBOARDING_FLOW": {
                // data must not be null here; a missing PAIR_ACCESSORY_TYPE opens nothing.
                if (data.getString("PAIR_ACCESSORY_TYPE") != null) {
                    Fragment touchLinkFragment = new TouchLinkFragment();
                    touchLinkFragment.setArguments(data);
                    FragmentNavigator.showFragment(this, touchLinkFragment, true);
                }
                break;
            }
            case "SERIAL_NUMBER_VALIDATION_COMPLETED": {
                showGatewayFoundScreen();
                break;
            }
            case "COOKIES_POLICY_FRAGMENT": {
                // The back stack is cleared first, so the policy screen becomes the root. Outside
                // China it shows CookieConsentStatusFragment, in China CookiesPolicyFragment.
                popAllBackStack();
                Fragment confirmationFragment = null;
                if (!isChinaRegion()) {
                    confirmationFragment = new CookieConsentStatusFragment();
                } else {
                    confirmationFragment = new CookiesPolicyFragment();
                }
                confirmationFragment.setArguments(data);
                FragmentNavigator.showFragment(this, confirmationFragment, true);
                break;
            }
            case "PAIRING_SHORTCUT_BUTTON":
            case "PAIRING_SOMRIG_BUTTON": {
                Fragment classicJoinFragment = new ClassicJoinFragment();
                classicJoinFragment.setArguments(data);
                FragmentNavigator.showFragment(this, classicJoinFragment, true);
                break;
            }
            case "OPEN_WEBVIEW_YOUTUBE": {
                Fragment youtubeWebViewFragment = new YoutubeVideoFragment();
                youtubeWebViewFragment.setArguments(data);
                FragmentNavigator.showFragment(this, youtubeWebViewFragment, true);
                break;
            }
            case "GATEWAY_IP_VALIDATION_COMPLETED":
            case "GATEWAY_FINDING_COMPLETED": {
                // Without the nearby Wi-Fi permission, the QR screen is skipped and the
                // data-loading screen opens with type 1101.
                if (AppUtils.hasNearbyWifiPermission(this)) {
                    Fragment qrFragment = new GatewayQrFragment();
                    if (null != data) {
                        qrFragment.setArguments(data);
                    }
                    FragmentNavigator.showFragment(this, qrFragment, true);
                } else {
                    startDevicesFinding(1101);
                }
                break;
            }
            case "ASSIGN_SHORTCUT_BUTTON": {
                final Fragment assignSceneFragment = new AssignSceneFragment();
                assignSceneFragment.setArguments(data);
                FragmentNavigator.replaceFragment(this, assignSceneFragment, true, 1);
                break;
            }
            case "SHOW_OCR_ONBOARDING_FRAGMENT": {
                Logger2.logDebug(TAG);
                // When LightingUtils.isVersionNewer reports true against the version string
                // resource, it broadcasts "action.gateway.update.available" instead of opening the
                // screen. The same gate is used for blind safety, speaker onboarding and the guide
                // events, each with its own version resource.
                if (LightingUtils.isVersionNewer(getPreferenceManager(), getString(com.selravik.tradfri.lighting.R.string.tradfri_version_1_8))) {
                    final Intent updateGatewayIntent = new Intent("action.gateway.update.available");
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(updateGatewayIntent);
                } else {
                    Fragment ocrOnboardingFragment = new OcrOnboardingFragment();
                    ocrOnboardingFragment.setArguments(data);
                    FragmentNavigator.showFragment(this, ocrOnboardingFragment, true);
                }
                Logger2.logDebug(TAG);
                break;
            }
            case "SHOW_SELECTED_ACCESSORY_TYPES": {
                String accessoryType = "";
                int screen_type = 0;
                int groupId = 0;
                String groupName = null;
                // Without data, the fragment gets type "", screen type 0, group 0 and a null group
                // name.
                if (data != null) {
                    screen_type = data.getInt("ADD_DEVICE_SCREEN_TYPE");
                    accessoryType = data.getString("ADD_DEVICE_ACCESSORY_TYPE");
                    groupId = data.getInt("ADD_DEVICE_GROUP_ID");
                    groupName = data.getString("ADD_DEVICE_GROUP_NAME");
                }
                final AddDeviceFragment addDeviceFragment =
                        AddDeviceFragment.newInstance(accessoryType, screen_type, groupId, groupName);
                FragmentNavigator.replaceFragment(this, addDeviceFragment, true, 1);
                break;
            }
            case "SHOW_LIGHTS_CLASSIC_JOIN_FLOW_WITHOUT_SAFETY": {
                showClassicOnboardingScreen(data);
                break;
            }
            case "NEW_ROOM_FRAGMENT": {
                Fragment addRoomFragment = new AddNewRoomFragment();
                addRoomFragment.setArguments(data);
                FragmentNavigator.replaceFragment(this, addRoomFragment, true, 1);
                break;
            }
            case "ERROR_FRAGMENT": {
                Fragment gatewayErrorFragment = new GatewayErrorFragment();
                if (null != data) {
                    gatewayErrorFragment.setArguments(data);
                }
                FragmentNavigator.showFragment(this, gatewayErrorFragment, true);
                break;
            }
            case "SHOW_LIGHTS_CLASSIC_JOIN_FLOW": {
                Fragment safetyInstructionFragment;
                // data must not be null; unlike SELECT_DEVICE_NEXT_BUTTON_CLICKED, there is no
                // country check, so the safety instruction is always shown.
                safetyInstructionFragment = SafetyInstructionFragment.newInstance(0, data.getString("PAIR_ACCESSORY_TYPE"));
                FragmentNavigator.replaceFragment(this, safetyInstructionFragment, true, 1);
                break;
            }
            case "SHOW_COOKIES_CONSENT_SCREEN": {
                Fragment dataConsentFragment = new DataConsentFragment();
                dataConsentFragment.setArguments(data);
                FragmentNavigator.replaceFragment(this, dataConsentFragment, true, 1);
                break;
            }
            case "CONNECT_NEW_GATEWAY_CONFIRM_CLICKED":
            case "TRY_AGAIN_CLICKED":
            case "TYPE_IN_MANUALLY_CLICKED": {
                if (data != null) {
                    // A missing GATEWAY_ERROR_TYPE reads as 0, which falls to the default branch
                    // and is handed to the base class. With null data, the three button events do
                    // nothing.
                    switch (data.getInt("GATEWAY_ERROR_TYPE")) {
                        case 22007:
                        case 22019: {
                            // The stored accessories are cleared before restarting discovery, so a
                            // new gateway starts with an empty list.
                            gatewayStore.clearAccessories();
                            popBackStackSafely();
                            showGatewayFindingScreen();
                            break;
                        }
                        case 22013:
                        case 22018: {
                            startDevicesFinding(1101);
                            break;
                        }
                        case 22002:
                        case 22004: {
                            Logger2.logDebug(TAG);
                            // 22002 and 22004 come from scanner results in onResume, so retrying
                            // relaunches the scanner with the same request code.
                            final Intent callerIntent = new Intent(this, QRCodeScannerActivity.class);
                            startActivityForResult(callerIntent,
                                    49374);
                            Logger2.logDebug(TAG);
                            break;
                        }
                        case 22003:
                        case 22005: {
                            popBackStackSafely();
                            showSerialNumberScreen();
                            break;
                        }
                        case 22017: {
                            // Pops synchronously; the screen below becomes current before
                            // handleEvent returns.
                            getSupportFragmentManager().popBackStackImmediate();
                            break;
                        }
                        default: {
                            Logger2.logDebug(TAG);
                            super.handleEvent(data, event);
                            break;
                        }
                    }
                }
                break;
            }
            case "OUTLET_DEVICE_ONBOARDING": {
                showPairedOutletScreen(data);
                break;
            }
            case "GATEWAY_FINDING_STARTED": {
                Fragment gatewayFindFragment = new GatewayFindFragment();
                if (null != data) {
                    gatewayFindFragment.setArguments(data);
                }
                FragmentNavigator.showFragment(this, gatewayFindFragment, true);
                break;
            }
            case "DEVICE_EDIT_FRAGMENT": {
                Fragment editDeviceFragment = new EditDeviceFragment();
                editDeviceFragment.setArguments(data);
                FragmentNavigator.showFragment(this, editDeviceFragment, true);
                break;
            }
            case "DEVICE_FOUND_LIST_FRAGMENT": {
                Fragment listFragment = new FoundDeviceFragment();
                listFragment.setArguments(data);
                FragmentNavigator.showFragment(this, listFragment, true);
                break;
            }
            case "PAIRING_DIALOG_RENAME_CLICKED": {
                Logger2.logDebug(TAG);
                // Clearing the flag keeps onResume from reopening the paired dialog while the
                // rename screen is shown.
                pairDialogVisible = false;
                ToggleState.getInstance().isRefreshing = false;
                dismissGatewayDialog();
                gatewayStore.removeDevice(null);
                if (data != null) {
                    // CALLED_FROM 10113 is added to the caller's bundle before it becomes the
                    // rename screen's arguments.
                    data.putInt("CALLED_FROM", 10113);
                }
                RenameFragment renameFragment = new RenameFragment();
                renameFragment.renameType = 1;
                if (data != null) {
                    renameFragment.setArguments(data);
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Built by hand so the rename screen can slide in from below. The tag and the
                // back-stack entry both use the canonical class name, which is what onBackPressed
                // and popBackStackToName match on.
                transaction.setCustomAnimations(com.selravik.tradfri.lighting.R.anim.slide_in_up, 0, 0, 0);
                transaction.replace(com.selravik.tradfri.lighting.R.id.base_fragment, renameFragment, RenameFragment.class.getCanonicalName());
                transaction.addToBackStack(RenameFragment.class.getCanonicalName());
                transaction.commit();
                break;
            }
            case "DISCOVER_GATEWAY_AND_CONNECT": {
                startDevicesFinding(1102);
                break;
            }
            case "HOME_FRAGMENT": {
                restartToWelcome();
                break;
            }
            case "CONSENT_AGREED_OR_NOT": {
                // Without the nearby Wi-Fi permission, routing after consent is skipped and the
                // data-loading screen opens with type 1101.
                if (AppUtils.hasNearbyWifiPermission(this)) {
                    routeAfterConsent();
                } else {
                    startDevicesFinding(1101);
                }
                break;
            }
            case "EXIT_SYLADEX_OAUTH_LOGIN": {
                popBackStackToName(1, SyladexOAuthFragment.class.getCanonicalName());
                break;
            }
            case "CONFIRM_COUNTRY_EVENT": {
                boolean isFromGwDiscovery = false;

                if (data != null) {
                    isFromGwDiscovery = data.getBoolean("FROM_GW_DISCOVERY", false);
                }

                final Fragment confirmCountryFragment = new ConfirmCountryFragment();
                // Only FROM_GW_DISCOVERY is passed on, false when data is null or lacks it; every
                // other key in data is dropped.
                final Bundle newData = new Bundle();
                newData.putBoolean("FROM_GW_DISCOVERY", isFromGwDiscovery);
                confirmCountryFragment.setArguments(newData);
                FragmentNavigator.showFragment(this, confirmCountryFragment, true);
                break;
            }
            case "SHOW_SET_MAX_LENGTH_INST_SCREEN": {
                Logger2.logDebug(TAG);
                Fragment blindInstructionFragment = new BlindMaxLengthFragment();
                blindInstructionFragment.setArguments(data);
                FragmentNavigator.showFragment(this, blindInstructionFragment, true);
                Logger2.logDebug(TAG);
                break;
            }
            case "TYPE_SERIAL_NUMBER_FRAGMENT": {
                showSerialNumberScreen();
                break;
            }
            case "DRIVER_INSTRUCTION_FORMAT": {
                Fragment addLightInstructionFragment = AddLightInstructionFragment.Companion.newInstance(data.getInt("INSTANCE_ID", 0), "10", data.getString("PAIRED_ACC_ID"));
                FragmentNavigator.replaceFragment(this, addLightInstructionFragment, true, 1);
                break;
            }
            case "DEVICE_ERROR_FRAGMENT": {
                Fragment errorDeviceFragment = new ErrorDeviceFragment();
                errorDeviceFragment.setArguments(data);
                FragmentNavigator.showFragment(this, errorDeviceFragment, true);
                break;
            }
            case "FOUND_DEVICE_FRAGMENT": {
                Fragment deviceFoundFragment = new SingleFoundDeviceFragment();
                deviceFoundFragment.setArguments(data);
                FragmentNavigator.showFragment(this, deviceFoundFragment, true);
                break;
            }
            case "BLIND_PAIRING_PROCESS_STEP": {
                Logger2.logDebug(TAG);
                Fragment blindPairingFragment = new BlindPairingProcessFragment();
                FragmentNavigator.showFragment(this, blindPairingFragment, true);
                Logger2.logDebug(TAG);
                break;
            }
            case "FRAGMENT_GATEWAY_NOT_FOUND_FROM_TYPE_IN": {
                showGatewayError(22017);
                break;
            }
            case "DO_LATER_FOR_BLIND_SCREEN": {
                Logger2.logDebug(TAG);
                Fragment blindFragment = new BlindFragment();
                blindFragment.setArguments(data);
                FragmentNavigator.showFragment(this, blindFragment, true);
                Logger2.logDebug(TAG);
                break;
            }
            case "SELECT_ROOM_FRAGMENT": {
                if (null != data) {
                    // With null data, nothing is shown. An existing SelectRoomFragment, found by
                    // tag, is reused.
                    Fragment selectRoomFragment = getSupportFragmentManager().findFragmentByTag(SelectRoomFragment.class.getCanonicalName());
                    if (selectRoomFragment == null) {
                        selectRoomFragment = new SelectRoomFragment();
                    }

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Only one on screen is removed: removing a new one destroyed it before the replace,
                    // clearing its container and tag, so it was added with no view (the blind's name step stayed)
                    if (selectRoomFragment.isAdded()) fragmentTransaction.remove(selectRoomFragment);
                    fragmentTransaction.commit();
                    // Arguments are set after the removal transaction is committed and before the
                    // navigator's replace puts the fragment back on screen.
                    selectRoomFragment.setArguments(data);
                    FragmentNavigator.replaceFragment(this, selectRoomFragment, true, 1);
                } else {
                    Logger2.logDebug(TAG);
                }
                break;
            }
            case "LIGHT_INSTRUCTION_FORMAT": {
                Fragment addLightInstructionFragment = AddLightInstructionFragment.Companion.newInstance(data.getInt("INSTANCE_ID", 0), "39", data.getString("PAIRED_ACC_ID"));
                FragmentNavigator.replaceFragment(this, addLightInstructionFragment, true, 1);
                break;
            }
            case "CONTROL_SCENES_FRAGMENT": {
                Fragment controlScenesFragment = new ControlScenesFragment();
                FragmentNavigator.replaceFragment(this, controlScenesFragment, true, 1);
                break;
            }
            case "UNREACHABLE_FRAGMENT": {
                showUnreachableScreen();
                break;
            }
            // The same empty-argument screen that onResume shows for a GATEWAY2_SCANNED scan
            // result.
            case "GATEWAY2_DISCOVERED": {
                Fragment gatewayFoundFragment = new GatewayFoundFragment();
                Bundle args = new Bundle();
                gatewayFoundFragment.setArguments(args);
                FragmentNavigator.showFragment(this, gatewayFoundFragment, true);
                break;
            }
            case "SHOW_DEVICE_PAIRED_SCREEN": {
                Logger2.logDebug(TAG);
                Fragment devicePairedFragment = new DevicePairedFragment();
                devicePairedFragment.setArguments(data);
                FragmentNavigator.showFragment(this, devicePairedFragment, true);
                Logger2.logDebug(TAG);
                break;
            }
            case "PAIRING_DIALOG_OK_CLICKED": {
                Logger2.logDebug(TAG);
                // data must not be null, since PAIRED_ACCESSORY_TYPE is read from it. The dialog
                // flags are cleared first, then the screen is chosen. With a
                // SignalRepeaterFragment in the manager and an input model, or the onboarding
                // screen current, only motion models go on, to the remote pairing screen.
                // Otherwise, with a PairingOptionFragment present and a non-empty label, only
                // control models go on, to the outlet screen. In every other case
                // routeAfterAccessoryCheck decides.
                pairDialogVisible = false;
                dismissGatewayDialog();
                ToggleState.getInstance().isRefreshing = false;
                ToggleState.getInstance().isEdited = false;
                String accessoryType = data.getString("PAIRED_ACCESSORY_TYPE");
                if (getSupportFragmentManager().findFragmentByTag(SignalRepeaterFragment.class.getCanonicalName()) != null
                        && (AccessoryUtils.isInputModel(accessoryType)
                        || (currentFragment instanceof OnboardingFragment))) {
                    //check if is input device then needs to show signal repeater onboarding flow from here
                    if (AccessoryUtils.isMotionModel(accessoryType)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("PAIRING_INPUT_TYPE", accessoryType);
                        handleEvent(bundle, "SHOW_SR_ONBOARDING_WITH_REMOTE");
                    }
                } else {
                    if (getSupportFragmentManager().findFragmentByTag(PairingOptionFragment.class.getCanonicalName()) != null
                            && !ToggleState.getInstance().label.isEmpty()) {
                        if (AccessoryUtils.isControlModel(accessoryType)) {
                            popBackStackToName(1, OnboardingFragment.class.getCanonicalName());
                            showPairedOutletScreen(data);
                        }
                    } else {
                        routeAfterAccessoryCheck();
                    }
                }
                Objects.toString(currentFragment);
                Logger2.logDebug(TAG);
                // Runs after the routing above, whichever branch was taken.
                gatewayStore.removeDevice(null);
                break;
            }
            case "FRAGMENT_FIRMWARE_UPDATE_AVAILABLE": {
                Fragment firmwareVersionFragment = new FirmwareVersionFragment();
                FragmentNavigator.replaceFragment(this, firmwareVersionFragment, true, 1);
                break;
            }
            case "DEVICES_FINDING_FRAGMENT": {
                startDevicesFinding(1103);
                break;
            }
            case "SELECT_DEVICE_REMOTE_CONTROL": {
                // data must not be null; INDIVIDUAL_ONBOARDING is added to the caller's bundle
                // before it becomes the touch-link screen's arguments.
                data.putBoolean("INDIVIDUAL_ONBOARDING", true);
                Fragment touchLinkFragment = new TouchLinkFragment();
                touchLinkFragment.setArguments(data);
                FragmentNavigator.showFragment(this, touchLinkFragment, true);
                break;
            }
            case "SHOW_EXISTING_REMOTES_SCREEN": {
                if (data != null) {
                    final String accessoryTypeAsString = data.getString("PAIR_ACCESSORY_TYPE");
                    Logger2.logDebug(TAG);
                    final Fragment selectRemoteFragment = new SelectRemoteFragment();
                    Bundle newData = new Bundle();
                    newData.putString("PAIR_ACCESSORY_TYPE", accessoryTypeAsString);
                    selectRemoteFragment.setArguments(newData);
                    FragmentNavigator.replaceFragment(this, selectRemoteFragment, true, 1);
                    Logger2.logDebug(TAG);
                }
                break;
            }
            case "ADD_LIGHT_FLOW": {
                Bundle newData = new Bundle();
                if (data != null) {
                    // Only the type and instance id are carried over (the id as 0 when missing).
                    // The nested call then overwrites startupEventName with
                    // SHOW_LIGHTS_TOUCH_LINKING_FLOW.
                    newData.putString("PAIR_ACCESSORY_TYPE", data.getString("PAIR_ACCESSORY_TYPE"));
                    newData.putInt("INPUT_INSTANCE_ID", data.getInt("INPUT_INSTANCE_ID"));
                    handleEvent(newData, "SHOW_LIGHTS_TOUCH_LINKING_FLOW");
                }
                break;
            }
            case "SHOW_LIGHTS_TOUCH_LINKING_FLOW": {
                String accessoryTypeAsString = data.getString("PAIR_ACCESSORY_TYPE");
                // Unlike the other safety-instruction calls here, which pass 0, this one passes
                // the caller's INPUT_INSTANCE_ID.
                final Fragment safetyInstructionFragment = SafetyInstructionFragment.newInstance(data.getInt("INPUT_INSTANCE_ID"), accessoryTypeAsString);
                FragmentNavigator.replaceFragment(this, safetyInstructionFragment, true, 1);
                break;
            }
            case "SHOW_SR_ONBOARDING_FRAGMENT": {
                Logger2.logDebug(TAG);
                Fragment signalRepeaterFragment = new SignalRepeaterFragment();
                signalRepeaterFragment.setArguments(data);
                FragmentNavigator.showFragment(this, signalRepeaterFragment, true);
                Logger2.logDebug(TAG);
                break;
            }
            case "SELECT_SOUND_REMOTE_FRAGMENT": {
                Fragment syladexSelectFragment = new SyladexSelectFragment();
                Bundle newData = new Bundle();
                // Both player keys are put explicitly as null, so the selection screen starts with
                // no speaker chosen.
                newData.putString("SYLADEX_PLAYER_ID", null);
                newData.putString("SYLADEX_PLAYER_NAME", null);
                syladexSelectFragment.setArguments(newData);
                FragmentNavigator.replaceFragment(this, syladexSelectFragment, true, 1);
                break;
            }
            case "SHOW_ADD_REMOTE_FOR_BLIND_SCREEN": {
                Logger2.logDebug(TAG);
                String accessoryId = data.getString("PAIRED_ACC_ID");
                // data must not be null; the instruction screen always gets instance 0 and type
                // "24", with the accessory id from PAIRED_ACC_ID.
                Fragment addLightInstructionFragment = AddLightInstructionFragment.Companion.newInstance(0, "24", accessoryId);
                FragmentNavigator.showFragment(this, addLightInstructionFragment, true);
                Logger2.logDebug(TAG);
                break;
            }
            case "OPEN_SPEAKER_SECTION": {
                popBackStackToName(1, AddAccessoryFragment.class.getCanonicalName());
                break;
            }
            case "SHOW_BLIND_SAFETY_INSTRUCTION": {
                Logger2.logDebug(TAG);
                final boolean isVersionNewer = LightingUtils.isVersionNewer(getPreferenceManager(), getString(com.selravik.tradfri.lighting.R.string.tradfri_version_1_8));
                if (isVersionNewer) {
                    final Intent updateGatewayIntent = new Intent("action.gateway.update.available");
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(updateGatewayIntent);
                } else {
                    final BlindSafetyFragment blindInstructionFragment = new BlindSafetyFragment();
                    FragmentNavigator.showFragment(this, blindInstructionFragment, true);
                }
                Logger2.logDebug(TAG);
                break;
            }
            case "SR_ONE_ONBOARDING_FRAGMENT":
            case "SR_GEN_TWO_ONBOARDING_FRAGMENT": {
                handlePairAccessory(data);
                break;
            }
            case "TERMS_CONDITIONS_EVENT": {
                Fragment termsConditionsFragment = new TermsConditionsFragment();
                if (null != data) {
                    termsConditionsFragment.setArguments(data);
                }
                FragmentNavigator.showFragment(this, termsConditionsFragment, true);
                break;
            }
            case "HOW_TO_USE_SHORTCUT": {
                final Fragment howToUseFragment = new HowToUseFragment();
                FragmentNavigator.replaceFragment(this, howToUseFragment, true, 1);
                break;
            }
            case "DEVICE_ONBOARDED_FRAGMENT": {
                Fragment deviceOnboardedFragment = new DeviceOnboardedFragment();
                deviceOnboardedFragment.setArguments(data);
                FragmentNavigator.showFragment(this, deviceOnboardedFragment, true);
                break;
            }
            case "SHOW_SIGNAL_REPEATER_ONBOARDING_FLOW_WITH_REMOTE":
            case "SHOW_LIGHT_ONBOARDING_FLOW_TOUCH_LINKING": {
                if (data != null) {
                    final String accessoryTypeAsString = data.getString("PAIR_ACCESSORY_TYPE");
                    Logger2.logDebug(TAG);
                    Bundle newData = new Bundle();
                    newData.putString("PAIR_ACCESSORY_TYPE", accessoryTypeAsString);
                    // Only the accessory type is passed on, and unlike most replacements here the
                    // navigator gets false as its third argument.
                    final Fragment inputDeviceSelectFragment = new InputDeviceSelectFragment();
                    inputDeviceSelectFragment.setArguments(newData);
                    FragmentNavigator.replaceFragment(this, inputDeviceSelectFragment, false, 1);
                    Logger2.logDebug(TAG);
                }
                break;
            }
            case "OPEN_SYLADEX_ONBOARDING_FROM_ADD_DEVICES": {
                if (LightingUtils.isVersionNewer(getPreferenceManager(), getString(com.selravik.tradfri.lighting.R.string.tradfri_version_1_9))) {
                    final Intent updateGatewayIntent = new Intent("action.gateway.update.available");
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(updateGatewayIntent);
                } else {
                    FragmentNavigator.showFragment(this, new SpeakerOnboardingFragment(), true);
                }
                break;
            }
            case "GET_HELP_LEARN_MORE": {
                final int troubleshootType = data.getInt("TroubleshootType");
                Fragment troubleshootFragment = new TroubleshootFragment();
                // Writes back the value just read, so the only effect is to add TroubleshootType
                // as 0 when it was missing.
                data.putInt("TroubleshootType", troubleshootType);
                troubleshootFragment.setArguments(data);
                FragmentNavigator.replaceFragment(this, troubleshootFragment, true, 1);
                break;
            }
            case "DEVICE_PAIRING_ERROR_FRAGMENT": {
                Fragment pairingErrorFragment = new PairingErrorFragment();
                pairingErrorFragment.setArguments(data);
                FragmentNavigator.showFragment(this, pairingErrorFragment, true);
                break;
            }
            case "CHANGES_SAVED_FRAGMENT": {
                Fragment changesSavedFragment = new ChangesSavedFragment();
                // CALLED_FROM 10138 is added to the caller's bundle, and the screen replaces the
                // current one with false as the third argument.
                data.putInt("CALLED_FROM", 10138);
                changesSavedFragment.setArguments(data);
                FragmentNavigator.replaceFragment(this, changesSavedFragment, false, 1);
                break;
            }
            case "ADD_ACCESSORY_TYPE_FRAGMENT": {
                showAccessoryTypeScreen(data);
                break;
            }
            case "CLASSIC_JOIN_INSTRUCTION_FRAGMENT": {
                String accessoryType = data.getString("PAIR_ACCESSORY_TYPE");
                Fragment classicInstructionFragment = new ClassicInstructionFragment();
                data.putString("PAIR_ACCESSORY_TYPE", accessoryType);
                classicInstructionFragment.setArguments(data);
                FragmentNavigator.replaceFragment(this, classicInstructionFragment, true, 1);
                break;
            }
            case "EVENT_SYLADEX_ONBOARDING_ERROR_FRAGMENT": {
                FragmentNavigator.showFragment(this, new SpeakerOnboardingErrorFragment(), true);
                break;
            }
            case "PAIR_INPUT_GUIDE_EVENT":
            case "PAIR_OUTPUT_GUIDE_EVENT": {
                // data must not be null. Models matched by the first AccessoryUtils check go
                // through the version gate. Types "22" and "10" go to feature selection, and so
                // does "6" unless CALLED_FROM is 10119. Everything else goes to touch linking. For
                // example, type "6" with CALLED_FROM missing reads 0 and opens feature selection,
                // while "6" with 10119 opens touch linking.
                String accessoryType = data.getString("PAIR_ACCESSORY_TYPE");
                if (AccessoryUtils.isStarkvindModel(accessoryType)) {
                    final boolean isVersionNewer = LightingUtils.isVersionNewer(getPreferenceManager(), getString(com.selravik.tradfri.lighting.R.string.tradfri_version_1_15_1));
                    if (isVersionNewer) {
                        final Intent updateGatewayIntent = new Intent("action.gateway.update.available");
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(updateGatewayIntent);
                    } else {
                        final String accessoryTypeAsString = data.getString("PAIR_ACCESSORY_TYPE");
                        final Fragment selectDeviceFeatureFragment = new SelectDeviceFeatureFragment();
                        data.putString("PAIR_ACCESSORY_TYPE", accessoryTypeAsString);
                        selectDeviceFeatureFragment.setArguments(data);
                        FragmentNavigator.replaceFragment(this, selectDeviceFeatureFragment, true, 1);
                    }
                } else if (("22".equals(accessoryType) || "10".equals(accessoryType)) || ((data.getInt("CALLED_FROM") != 10119) && "6".equals(accessoryType))) {

                    final String accessoryTypeAsString = data.getString("PAIR_ACCESSORY_TYPE");
                    final Fragment selectDeviceFeatureFragment = new SelectDeviceFeatureFragment();
                    data.putString("PAIR_ACCESSORY_TYPE", accessoryTypeAsString);
                    selectDeviceFeatureFragment.setArguments(data);
                    FragmentNavigator.replaceFragment(this, selectDeviceFeatureFragment, true, 1);
                } else {
                    // The caller's bundle gains INDIVIDUAL_ONBOARDING, as in
                    // SELECT_DEVICE_REMOTE_CONTROL.
                    data.putBoolean("INDIVIDUAL_ONBOARDING", true);
                    Fragment touchLinkFragment = new TouchLinkFragment();
                    touchLinkFragment.setArguments(data);
                    FragmentNavigator.showFragment(this, touchLinkFragment, true);
                }
                break;
            }
            case "RENAME_ACCESSORY_FRAGMENT": {
                routeAfterAccessoryCheck();
                break;
            }
            case "SYLADEX_ALREADY_ONBOARDED": {
                FragmentNavigator.showFragment(this, new SpeakerAlreadyOnboardedFragment(), true);
                break;
            }
            case "CONNECT_CLOUD_GATEWAY": {
                // Type 1104 marks the cloud flow, which routeAfterConsent later turns into a
                // restart at WelcomeActivity.
                startDevicesFinding(1104);
                break;
            }
            case "FRAGMENT_FIRMWARE_UPDATE_SETTINGS": {
                Fragment firmwareVersionFragment = new FirmwareVersionFragment();
                FragmentNavigator.showFragment(this, firmwareVersionFragment, true);
                break;
            }
            case "CONTROL_SPEAKER_WITH_SOUND_REMOTE": {
                Fragment soundRemoteSpeakerFragment = new SoundRemoteSpeakerFragment();
                soundRemoteSpeakerFragment.setArguments(data);
                FragmentNavigator.showFragment(this, soundRemoteSpeakerFragment, true);
                break;
            }
            case "SR_LINKED_WITH_SPEAKER": {
                // data must not be null. The instance id is looked up as a string accessory id. A
                // model-40 accessory with a SoundRemoteFragment present goes on to scene control;
                // otherwise it falls back to the same return path as the "later" events.
                int instanceId = data.getInt("INSTANCE_ID");
                if (AccessoryUtils.isModel40Accessory(getGatewayManager().getAccessoryById(Integer.toString(instanceId))) && getSupportFragmentManager().findFragmentByTag(SoundRemoteFragment.class.getCanonicalName()) != null) {
                    FragmentNavigator.replaceFragment(this, new ControlScenesFragment(), true, 1);
                } else if (getSupportFragmentManager().findFragmentByTag(GatewayStartupFragment.class.getCanonicalName()) != null) {
                    popBackStackToName(0, GatewayStartupFragment.class.getCanonicalName());
                } else {
                    popBackStackToName(1, AddAccessoryFragment.class.getCanonicalName());
                    showAddDevicesScreen();
                }
                break;
            }
            case "ASSIGN_SCENE": {
                // The pairing's screens close as the "later" events close them; back from the list leads on
                handleEvent(data, "ADD_SCENES_LATER");
                // Shown after the nested pop, so the list lands on the add-devices or
                // accessory-type screen that the pop left current.
                FragmentNavigator.showFragment(this, new ShortcutButtonListFragment(), true);
                break;
            }
            case "SHOW_WITH_WITHOUT_REMOTE_SCREEN": {
                String accessoryType = "";
                if (data != null) {
                    // Without data, the pairing-option screen gets an empty type rather than null.
                    accessoryType = data.getString("PAIR_ACCESSORY_TYPE");
                }
                final Fragment speakerPairingFragment = PairingOptionFragment.newInstance(accessoryType);
                FragmentNavigator.replaceFragment(this, speakerPairingFragment, true, 1);
                break;
            }
            case "SHOW_SC_TO_SYLADEX_FRAGNMENT": {
                int instanceId = data.getInt("INSTANCE_ID");
                // The caller's bundle also gets IS_BACK_SHOW, but the link screen receives a new
                // bundle holding only IS_BACK_SHOW and the instance id.
                data.putBoolean("IS_BACK_SHOW", true);
                final Fragment syladexLinkFragment = new SyladexLinkFragment();
                Bundle newData = new Bundle();
                newData.putBoolean("IS_BACK_SHOW", true);
                newData.putInt("INSTANCE_ID", instanceId);
                syladexLinkFragment.setArguments(newData);
                FragmentNavigator.replaceFragment(this, syladexLinkFragment, true, 1);
                break;
            }
            case "SHOW_ON_BOARDING_CONSENT_EVENT": {
                if (data != null) {
                    final String accessoryTypeAsString = data.getString("PAIR_ACCESSORY_TYPE");
                    if ("35".equals(accessoryTypeAsString)) {
                        showClassicOnboardingScreen(data);
                    } else {
                        Fragment speakerPairingFragment = PairingOptionFragment.newInstance(accessoryTypeAsString);
                        FragmentNavigator.replaceFragment(this, speakerPairingFragment, true, 1);
                    }
                }
                break;
            }
            case "CONNECT_GATEWAY_BUTTON_CLICKED": {
                // Records the consent locale and both timestamps (each from its own clock read),
                // and saves app state 33003, which routeAfterConsent later reads. It then opens
                // the gateway-finding screen, which pops the whole back stack.
                AppDataModel accessoryDataModel = getPreferenceManager().getAppState();
                accessoryDataModel.tncPpLocale = data.getString("COUNTRY_CODE");
                accessoryDataModel.tncTimeStamp = System.currentTimeMillis();
                accessoryDataModel.ppTimeStamp = System.currentTimeMillis();
                accessoryDataModel.appState = 33003;
                getPreferenceManager().saveAppState(accessoryDataModel);
                requestNearbyWifiPermission();
                Logger2.logDebug(TAG);
                showGatewayFindingScreen();
                Logger2.logDebug(TAG);
                break;
            }
            case "SHOW_DEVICES_NEEDED_FOR_BLIND_SCREEN": {
                Logger2.logDebug(TAG);
                Fragment devicesNeededForBlindFragment = new DevicesNeededForBlindFragment();
                FragmentNavigator.showFragment(this, devicesNeededForBlindFragment, true);
                Logger2.logDebug(TAG);
                break;
            }
            case "SHOW_SR_ONBOARDING_WITH_REMOTE": {
                Logger2.logDebug(TAG);
                Fragment pairingFragment = new PairingFragment();
                pairingFragment.setArguments(data);
                FragmentNavigator.showFragment(this, pairingFragment, true);
                Logger2.logDebug(TAG);
                break;
            }
            case "SYLADEX_SPEAKER_LISTING": {
                FragmentNavigator.showFragment(this, new SpeakerListFragment(), true);
                break;
            }
            case "OPEN_OPT_OUT_CONSENT_SCREEN": {
                // Replaces the current screen with 0 as the navigator's last argument, where most
                // replacements here pass 1.
                FragmentNavigator.replaceFragment(this, new CookieConsentFragment(), true, 0);
                break;
            }
            case "EXIT_SETUP": {
                popBackStackToName(1, SoundRemoteFragment.class.getCanonicalName());
                break;
            }
            case "GATEWAY_DISCOVERY_ERROR_FRAGMENT": {
                GatewayLightStateFragment gatewayErrorFragment = new GatewayLightStateFragment();
                Bundle bundle = new Bundle();
                // The light-state screen always gets GATEWAY_DISCOVERY_ERROR_FLOW 0; onBackPressed
                // gives it custom back handling.
                bundle.putInt("GATEWAY_DISCOVERY_ERROR_FLOW", 0);
                gatewayErrorFragment.setArguments(bundle);
                FragmentNavigator.showFragment(this, gatewayErrorFragment, true);
                break;
            }
            case "SHOW_BLIND_ONBOARDING_FLOW": {
                Logger2.logDebug(TAG);
                Fragment blindOnboardingFragment = new BlindOnboardingFragment();
                FragmentNavigator.showFragment(this, blindOnboardingFragment, true);
                Logger2.logDebug(TAG);
                break;
            }
            case "SHOW_BLIND_ONBOARDING_WITH_REMOTE": {
                Logger2.logDebug(TAG);
                Fragment touchLinkingFragment = new TouchLinkingFragment();
                touchLinkingFragment.setArguments(data);
                FragmentNavigator.showFragment(this, touchLinkingFragment, true);
                Logger2.logDebug(TAG);
                break;
            }
            case "SHOW_OUTLET_ONBOARDING_WITH_REMOTE": {
                Fragment deviceInputFragment = new DeviceInputFragment();
                // The same bundle changes as showClassicOnboardingScreen, but the replace passes 0
                // instead of 1 as the last argument.
                data.putString("PAIRED_ACCESSORY_TYPE", data.getString("PAIR_ACCESSORY_TYPE"));
                data.putInt("INPUT_INSTANCE_ID", data.getInt("INPUT_INSTANCE_ID"));
                deviceInputFragment.setArguments(data);
                FragmentNavigator.replaceFragment(this, deviceInputFragment, true, 0);
                break;
            }
            case "SHOW_BLIND_EDIT_SCREEN": {
                Logger2.logDebug(TAG);
                Fragment blindEditFragment = new BlindEditFragment();
                blindEditFragment.setArguments(data);
                FragmentNavigator.showFragment(this, blindEditFragment, true);
                Logger2.logDebug(TAG);
                break;
            }
            case "EXIT_SYLADEX_SPEAKER_LISTING": {
                popBackStackToName(1, SpeakerListFragment.class.getCanonicalName());
                break;
            }
            case "SHOW_GET_STARTED_SCREEN": {
                Logger2.logDebug(TAG);
                Fragment blindPairingFragment = new BlindPairingFragment();
                Bundle args = new Bundle();
                args.putInt("MESSAGE_RES_ID", com.selravik.tradfri.lighting.R.string.lets_connect_your_blind_to_the_ikea);
                args.putInt("IMAGE_RES_ID", com.selravik.tradfri.lighting.R.drawable.ic_control_blind);
                // The two actions name events handled in this switch,
                // SHOW_DEVICES_NEEDED_FOR_BLIND_SCREEN and SHOW_GET_STARTED_BLIND_PAIRING_SCREEN.
                args.putString("PRIMARY_ACTION", "SHOW_DEVICES_NEEDED_FOR_BLIND_SCREEN");
                args.putString("SECONDARY_ACTION", "SHOW_GET_STARTED_BLIND_PAIRING_SCREEN");
                blindPairingFragment.setArguments(args);
                FragmentNavigator.showFragment(this, blindPairingFragment, true);
                Logger2.logDebug(TAG);
                break;
            }
            case "EVENT_BACK_KEY_PRESSED": {
                // A back key raised as an event goes through the same screen-specific rules as a
                // real back press.
                onBackPressed();
                break;
            }
            case "SHOW_CLASSIC_ONBOARDING_FLOW": {
                if (data != null) {
                    showClassicOnboardingScreen(data);
                }
                break;
            }
            default: {
                Logger2.logDebug(TAG);
                // Unmatched events, including the default error types above, go to the base class.
                super.handleEvent(data, event);
                break;
            }
        }
    }

    /**
     * data must not be null. PAIRED_ACCESSORY_TYPE comes from ToggleState's label, not from data.
     * INPUT_INSTANCE_ID is copied from INSTANCE_ID, as 0 when missing. The replace passes 0 as its
     * last argument.
     */
    public final void showPairedOutletScreen(Bundle data) {
        data.putString("PAIRED_ACCESSORY_TYPE", ToggleState.getInstance().label);
        data.putInt("INPUT_INSTANCE_ID", data.getInt("INSTANCE_ID"));
        Fragment deviceInputFragment = new DeviceInputFragment();
        deviceInputFragment.setArguments(data);
        FragmentNavigator.replaceFragment(this, deviceInputFragment, true, 0);
    }

    public final void showGatewayError(int errorCode) {
        Logger2.logDebug(TAG);
        // For the two scanner errors, an error screen already present is popped first, so repeated
        // failed scans do not stack error screens. Other codes are pushed on top of whatever is
        // there.
        if (getSupportFragmentManager().findFragmentByTag(GatewayErrorFragment.class.getCanonicalName()) != null && (errorCode == 22002 || errorCode == 22004)) {
            popBackStackSafely();
        }
        Fragment errorFragment = new GatewayErrorFragment();
        Bundle args = new Bundle();
        args.putInt("GATEWAY_ERROR_TYPE", errorCode);
        errorFragment.setArguments(args);
        FragmentNavigator.showFragment(this, errorFragment, true);
        Logger2.logDebug(TAG);
    }

    /**
     * Does nothing but log when the permission is already held. Otherwise it launches the request
     * and returns at once; the answer only reaches onCreate's logging callback, so callers go on
     * showing screens without it.
     */
    public final void requestNearbyWifiPermission() {
        if (!AppUtils.hasNearbyWifiPermission(this)) {
            String targetPermission = null;
            // NEARBY_WIFI_DEVICES exists only from API 33 (TIRAMISU), so it is named only on those
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                targetPermission = "android.permission.NEARBY_WIFI_DEVICES";
            }
            permissionLauncher.launch(targetPermission);
            return;
        }

        Logger2.logDebug(TAG);
    }
}
