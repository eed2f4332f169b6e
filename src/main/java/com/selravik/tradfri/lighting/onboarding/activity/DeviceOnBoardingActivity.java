/*
 * Runs a multi-screen pairing and onboarding flow inside one activity. onCreate reads the intent
 * extras once to choose the first screen, and the screens then report back through
 * onEventCallback, which either pushes the next screen or ends the activity with a result Intent.
 * Two local broadcasts drive the dialogs: a detected device opens a waiting dialog with a 25 s
 * timeout, and a paired accessory opens the paired-accessory dialog. The dialog flags are saved in
 * onSaveInstanceState and read back in onCreate, so onResume can show the dialogs again after a
 * pause or recreation. The receiver is only registered between onResume and onPause.
 */
package com.selravik.tradfri.lighting.onboarding.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.shared.model.LogModel;
import com.selravik.tradfri.lighting.shared.model.SyladexGroup;

import java.util.List;

import app.analytics.AnalyticsLogger;
import app.analytics.FeatureFlag;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.blinds.dialog.PairedAccessoryDialog;
import app.layout.LightingUtils;
import app.pairing3.ClassicJoinFragment;
import app.pairing3.OnboardingFragment;
import app.pairing3.SelectProductFragment;
import app.pairing3.SoundRemoteFragment;
import app.pairing3.TouchLinkFragment;
import app.pairing3.WhatIsGenericFragment;
import app.troubleshoot.TroubleshootFragment;
import feature.RenameFragment;
import pairing.AddAccessoryFragment;
import pairing.DevicePairedFragment;
import pairing.InputDeviceSelectFragment;
import pairing.InstructionStepFragment;
import pairing.SafetyInstructionFragment;

import k8.DesignSpeakerFragment;
import k8.SpeakerFragment;
import app.pairing3.BlindEditFragment;
import app.pairing3.BlindMaxLengthFragment;
import app.pairing.PairingOptionFragment;
import app.pairing3.DeviceInputFragment;
import vb.BaseActivity;
import app.state2.ToggleState;
import z9.SpeakerGroupingFragment;
import z9.SyladexCongratsFragment;
import z9.SyladexGroupingFragment;
import z9.SyladexGuideFragment;
import z9.SyladexManageFragment;
import z9.SyladexOnboardingFragment;
import z9.SyladexPairingFragment;
import z9.SyladexSpeakersAddedFragment;

/**
 * Hosts the pairing and onboarding screens for blinds, Syladex, and input devices. It returns
 * results to its caller through setResult. Which flow runs depends on PAIRING_DEVICE_TYPE and
 * ONBOARDING_FLOW_CALLING_FROM from the starting intent.
 */
public class DeviceOnBoardingActivity extends BaseActivity {
    /**
     * Means that no device type was detected. The receiver compares detectedDeviceType against it
     * to skip the analytics log, and several pairingScreen calls pass it as calledFrom.
     */
    public static final int NONE = 0;
    /**
     * Passed as the source tag to every Logger2 and AnalyticsLogger call in this class.
     */
    public final String tag = DeviceOnBoardingActivity.class.getCanonicalName();

    /**
     * isPairDialogVisible is true while the paired-accessory dialog is up. It is saved and
     * restored, and onResume shows the dialog again while it is set. showBackButton comes from the
     * SHOW_BACK_BUTTON extra and is handed on to the screens this activity opens.
     */
    public boolean isPairDialogVisible = false, showBackButton;

    /**
     * Created on the main looper each time the device-found dialog opens. It only ever holds the
     * 25 s timeout callback, so removeCallbacksAndMessages(null) cancels just that timeout.
     */
    public Handler pairingTimeoutHandler;
    /**
     * Set from the INSTANCE_ID of a paired broadcast, saved as PAIRED_ACC_ID, and overwritten in
     * onResume when the pair-dialog flag is false.
     */
    public String pairedAccessoryId;
    public PairedAccessoryDialog pairingDialog;
    /**
     * Selects the flow in onCreate: 1 runs the flow that reports BLIND_ONBOARDING_STATE, 2 runs
     * the Syladex screens, 3 opens AddAccessoryFragment, and 4 or 5 open input-device selection. A
     * missing extra defaults to 1.
     */
    public int pairingDeviceType;
    public String pairAccessoryType;
    /**
     * Read from a detected broadcast. If a broadcast carries no extras, the value from the
     * previous detection is kept.
     */
    public int detectedDeviceType;
    /**
     * Read only when pairingDeviceType is 1. It is passed on as the do-later option of the
     * SELECT_INPUT_TYPE_FRAGMENT screen.
     */
    public boolean showDoThisLater;
    /**
     * Set only for type 2 with flow 2 or 4 (default 50), so it stays 0 in every other case. Result
     * intents echo it back as SYLADEX_MANAGE_CALLED_FROM.
     */
    public int syladexOnboardingState;
    /**
     * Defaults to 1. Flows 1, 3 and 5 start at Syladex onboarding, while 2 and 4 jump straight to
     * a step chosen by syladexOnboardingState.
     */
    public int onboardingFlowCallingFrom;
    /**
     * Either null or one of the two strings that showDialogForType handles. It is saved with
     * isDialogShown so that the same dialog can be rebuilt after recreation.
     */
    public String dialogType = null;
    /**
     * True from the moment the device-found or error dialog opens until a paired broadcast arrives
     * or OK is pressed. onPause leaves it set, so onResume replays the dialog.
     */
    public boolean isDialogShown = false;

    /**
     * Holds either the waiting dialog or the error dialog. Because both share this field, each new
     * one can dismiss whichever is currently up.
     */
    public AlertDialog deviceFoundDialog;

    /**
     * Reacts to two of the actions registered in onResume. Any other registered action passes
     * through without changing state.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action != null) {
                Logger2.logDebug(tag);

                // The timeout is cancelled before the dialogs close, so the error dialog cannot
                // follow a successful pairing.
                if (action.equalsIgnoreCase("action.new.accessory.paired")) {
                    // Remove handler callback
                    if (pairingTimeoutHandler != null) {
                        pairingTimeoutHandler.removeCallbacksAndMessages(null);
                    }

                    // Clearing the flag stops onResume from replaying the waiting dialog once
                    // pairing has succeeded.
                    if (deviceFoundDialog != null) {
                        isDialogShown = false;
                        deviceFoundDialog.dismiss();
                    }

                    if (pairingDialog != null) {
                        isPairDialogVisible = false;
                        pairingDialog.dismiss();
                    }

                    // With no extras, both dialogs are dismissed but no paired-accessory dialog is
                    // shown.
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        pairedAccessoryId = bundle.getString("INSTANCE_ID");
                        showPairingDialog(pairedAccessoryId);
                        onAccessoryPaired(pairedAccessoryId);
                    }
                } else if (action.equals("action.new.device.detected")) {

                        // Detections only count while the input-device or onboarding screen is
                        // current. On any other screen they are ignored.
                        if (DeviceOnBoardingActivity.this.currentFragment instanceof DeviceInputFragment || DeviceOnBoardingActivity.this.currentFragment instanceof OnboardingFragment) {

                            Bundle bundle = intent.getExtras();
                            if (bundle != null) {
                                detectedDeviceType = bundle.getInt("DETECTED_DEVICE_TYPE");
                            }

                            // Send Log
                            if (DeviceOnBoardingActivity.this.detectedDeviceType != NONE) {
                                // Device type 1004 logs screen event 1185, and any other non-zero
                                // type logs 1187. For example, type 1004 gives 1185 and type 7
                                // gives 1187.
                                AnalyticsLogger.getInstance(DeviceOnBoardingActivity.this).logScreenEvent(DeviceOnBoardingActivity.this.detectedDeviceType == 1004 ? 1185 : 1187, null, tag);
                            }

                            showDialogForType("action.new.device.detected");
                        }
                    }
            }
        }
    };

    /**
     * Precondition: dialogType must be non-null, because equalsIgnoreCase is called on it and a
     * null value throws. Any string other than the two handled values is stored but opens no
     * dialog.
     */
    public final void showDialogForType(String dialogType) {
        this.dialogType = dialogType;
        if (this.dialogType.equalsIgnoreCase("action.new.device.detected")) {
            isDialogShown = true;
            // Closes any earlier waiting or error dialog so that repeated detections do not stack
            // dialogs.
            dismissDeviceFoundDialog();

            // Show dialog
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View customView = View.inflate(this, R.layout.custom_dialog_without_button, null);

            builder.setView(customView);

            TextView headerView = customView.findViewById(R.id.header_text);
            TextView detailView = customView.findViewById(R.id.detail_text);
            View progressView = customView.findViewById(R.id.deviceFoundProgressBar);

            headerView.setText(getResources().getString(R.string.device_found));
            detailView.setText(getResources().getString(R.string.please_wait_a_moment_for_confi));
            LightingUtils.startRotatingAnimation(progressView);
            // Not cancelable: the dialog only closes through a paired broadcast, the timeout, or
            // onPause.
            builder.setCancelable(false);
            deviceFoundDialog = builder.show();
            LightingUtils.setDialogWidth(this, deviceFoundDialog);

            // Only one timeout can be pending. A second detection at 10 s cancels the first
            // timeout, so the error appears 25 s after the second detection, at 35 s.
            if (pairingTimeoutHandler != null) {
                pairingTimeoutHandler.removeCallbacksAndMessages(null);
            }
            pairingTimeoutHandler = new Handler(Looper.getMainLooper());
            // The timeout waits 25 s (25000 ms). A paired broadcast and onPause both remove
            // pending callbacks, and onResume replays this dialog, which starts a fresh 25 s wait.
            // No paired broadcast within 25 s: the device could not be added.
            pairingTimeoutHandler.postDelayed(() -> showDialogForType("PAIRING ERROR DIALOG TYPE"), 25000L);

        } else if (this.dialogType.equalsIgnoreCase("PAIRING ERROR DIALOG TYPE")) {
            // The error dialog also sets isDialogShown, so it reappears after a pause until the
            // user presses OK.
            isDialogShown = true;
            dismissDeviceFoundDialog();

            String title = getResources().getString(R.string.your_device_could_not_be_added);
            String message = getResources().getString(R.string.please_try_again);

            // OK closes the error and forgets it, so onResume does not show it again.
            DialogInterface.OnClickListener clickListener = (dialog, which) -> {
                isDialogShown = false;
                this.dialogType = null;
                dismissDeviceFoundDialog();
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setMessage(message).setPositiveButton(R.string.ok,
                    clickListener);

            // Stored in deviceFoundDialog so that a later detection or dismissDeviceFoundDialog
            // can close the error dialog too.
            AlertDialog dialog = builder.create();
            dialog.show();

            deviceFoundDialog = dialog;
            LightingUtils.setDialogWidth(this, deviceFoundDialog);
        }
    }

    /**
     * Shows the pairing dialog for the given accessory
     */
    public final void showPairingDialog(String instanceId) {
        // Shows nothing when the accessory manager has no entry for the id (null included) or when
        // the app state suppresses pairing dialogs. In that case isPairDialogVisible keeps its
        // earlier value, so onResume tries again on each resume while it is true.
        ToggleState appState = ToggleState.getInstance();
        HSAccessory hsAccessory = getAccessoryManager().getAccessory(instanceId);
        if (hsAccessory == null || appState.suppressPairingDialog) return;
        isPairDialogVisible = true;
        pairingDialog = new PairedAccessoryDialog(instanceId, null, this);
        pairingDialog.show();

        // Clears the flag on any dismissal, including button actions and dismissPairingDialog.
        pairingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPairDialogVisible = false;
            }
        });

        LightingUtils.setDialogWidth(this, pairingDialog);

        // Screen event 1103 is logged only when the dialog was actually shown, because the early
        // return skips it.
        AnalyticsLogger.getInstance(this).logScreenEvent(1103, instanceId, tag);
    }

    /**
     * Handles back only when a current fragment exists, and then never falls through to the
     * default. The branch order matters: a back stack with more than one entry is popped before
     * the Syladex and blind checks. For example, in the blind flow with one back-stack entry, any
     * screen other than TouchLink or Troubleshoot finishes with BLIND_ONBOARDING_STATE 10.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (null != fm && null != this.currentFragment) {
            List<Fragment> mFragments = fm.getFragments();
            // A navigation-root screen swallows back while the manager holds more than one
            // fragment.
            boolean executeDefaultBack = this.currentFragment.isNavigationRoot();
            if ((null != mFragments && executeDefaultBack) && mFragments.size() > 1)
                return;
            // These two help screens pop unless they are a navigation root, whatever the depth of
            // the back stack.
            if (this.currentFragment instanceof TouchLinkFragment || this.currentFragment instanceof TroubleshootFragment) {
                if (executeDefaultBack) {
                    return;
                } else {
                    popFragment();
                }
            } else if (fm.getBackStackEntryCount() > 1) {
                popFragment();
            } else if (this.currentFragment instanceof SyladexManageFragment || this.currentFragment instanceof SyladexGroupingFragment) {
                Intent intent = new Intent();
                intent.putExtra("SYLADEX_ONBOARDING_STATE", 0);
                intent.putExtra("SYLADEX_BACK_CALLED_FROM", onboardingFlowCallingFrom);
                intent.putExtra("SYLADEX_MANAGE_CALLED_FROM", syladexOnboardingState);

                setResult(RESULT_OK, intent);
                finish();
            } else if (this.currentFragment instanceof SyladexCongratsFragment) {
                // SHOW_SYLADEX_SPEAKER_FRAGMENT adds this screen to the back stack only for flow 3.
                // So only flow 3 has something to pop, and every other flow finishes with state 0.
                if (onboardingFlowCallingFrom == 3) {
                    popFragment();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("SYLADEX_ONBOARDING_STATE", 0);
                    intent.putExtra("SYLADEX_BACK_CALLED_FROM", onboardingFlowCallingFrom);
                    intent.putExtra("SYLADEX_MANAGE_CALLED_FROM", syladexOnboardingState);

                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (pairingDeviceType == 1) {
                Intent intent = new Intent();
                intent.putExtra("BLIND_ONBOARDING_STATE", 10);
                setResult(RESULT_OK, intent);
                finish();
            } else if (this.currentFragment instanceof SoundRemoteFragment) {
                popFragment();
            } else if (this.currentFragment instanceof OnboardingFragment) {
                // Flow 4 leaves without setting a result. Every other flow steps back to the
                // previous screen.
                if (onboardingFlowCallingFrom == 4) {
                    /* Finish current activity */
                    finish();
                } else {
                    popFragment();
                }
            } else if (this.currentFragment.isNavigationRoot()) {
                return;
            } else {
                popFragment();
            }
            return;
        }
        // Reached only when there is no current fragment.
        super.onBackPressed();
    }

    /**
     * The four flow extras are read on every start, but screens are only opened on a fresh start.
     * Otherwise the fragment manager has already rebuilt them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_onboarding);

        Logger2.logDebug(tag);

        // Fragments are built only on a fresh start. The flow options are read from the intent
        // on every start, and on recreation the dialog state is also read back, because
        // onBackPressed and the event handlers branch on these.
        pairingDeviceType = this.getIntent().getIntExtra("PAIRING_DEVICE_TYPE", 1);
        pairAccessoryType = this.getIntent().getStringExtra("PAIR_ACCESSORY_TYPE");
        showBackButton = this.getIntent().getBooleanExtra("SHOW_BACK_BUTTON", false);
        onboardingFlowCallingFrom = this.getIntent().getIntExtra("ONBOARDING_FLOW_CALLING_FROM", 1);
        if (savedInstanceState == null) {

            if (pairingDeviceType == 1) {
                int blindOnboardingState = this.getIntent().getIntExtra("BLIND_ONBOARDING_STATE", 0);
                showDoThisLater = getIntent().getBooleanExtra("SHOW_DO_THIS_LATER", false);
                // Blind state 25 opens the type "25" screen, 50 opens "24", and 0 (the default)
                // opens the safety instructions. Any other state opens no screen.
                if (blindOnboardingState == 25) {
                    openAccessoryFragment("25", showBackButton);
                } else if (blindOnboardingState == 50) {
                    openAccessoryFragment("24", showBackButton);
                } else if (blindOnboardingState == 0) {
                    FragmentNavigator.showFragment(this, new SafetyInstructionFragment(), true);
                }
            } else if (pairingDeviceType == 2) {
                // Syladex Onboarding
                if (onboardingFlowCallingFrom == 1 || onboardingFlowCallingFrom == 3 || onboardingFlowCallingFrom == 5) {
                    FragmentNavigator.showFragment(this, new SyladexOnboardingFragment(), true);
                } else if (onboardingFlowCallingFrom == 2 || onboardingFlowCallingFrom == 4) {
                    // Sets the Syladex state (default 50), then maps it to an event: 50 starts the
                    // sound-remote pairing screen, 30 the congrats screen, and 40 the Syladex
                    // pairing screen. Any other value opens nothing.
                    syladexOnboardingState = this.getIntent().getIntExtra("SYLADEX_ONBOARDING_STATE", 50);
                    if (syladexOnboardingState == 50) {
                        onEventCallback("PAIRING_SOUND_REMOTE_DETAILS", null);
                    } else if (syladexOnboardingState == 30) {
                        onEventCallback("SHOW_SYLADEX_SPEAKER_FRAGMENT", null);
                    } else if (syladexOnboardingState == 40) {
                        onEventCallback("ADD_SYLADEX_GUIDE_FRAGMENT", null);
                    }
                }
            }
            // Device Pairing
            else if (pairingDeviceType == 3) {
                FragmentNavigator.showFragment(this, new AddAccessoryFragment(), true);
            } else if (pairingDeviceType == 4 || pairingDeviceType == 5) {
                Logger2.logDebug(tag);
                Bundle bundle = new Bundle();
                bundle.putString("PAIR_ACCESSORY_TYPE", pairAccessoryType);
                Fragment fragment = new InputDeviceSelectFragment();
                fragment.setArguments(bundle);
                FragmentNavigator.replaceFragment(this, fragment, false, 1);
                Logger2.logDebug(tag);
            }
        } else {
            // On recreation only the values the back and event handlers branch on are read again,
            // plus the dialog state saved in onSaveInstanceState.
            if (pairingDeviceType == 1) {
                showDoThisLater = getIntent().getBooleanExtra("SHOW_DO_THIS_LATER", false);
            } else if (pairingDeviceType == 2 && (onboardingFlowCallingFrom == 2 || onboardingFlowCallingFrom == 4)) {
                syladexOnboardingState = this.getIntent().getIntExtra("SYLADEX_ONBOARDING_STATE", 50);
            }
            isPairDialogVisible = savedInstanceState.getBoolean("IS_PAIR_DIALOG_VISIBLE");
            pairedAccessoryId = savedInstanceState.getString("PAIRED_ACC_ID");

            // get isDialogShown & dialogType
            isDialogShown = savedInstanceState.getBoolean("IS_DIALOG_SHOWN");
            dialogType = savedInstanceState.getString("DIALOG_TYPE");
        }
    }

    /**
     * Stops the timeout and closes both dialogs but leaves the flags alone, so onResume can
     * rebuild the same dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Remove handler callback
        if (pairingTimeoutHandler != null) {
            pairingTimeoutHandler.removeCallbacksAndMessages(null);
        }

        dismissPairingDialog();
        if (deviceFoundDialog != null) {
            deviceFoundDialog.dismiss();
        }

        // Unregister
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * The dialog flags are written before the superclass saves fragment state. The current
     * fragment is stored under "baseFragment" only when the intent has extras and the fragment is
     * attached.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save isDialogShown & dialogType
        outState.putBoolean("IS_PAIR_DIALOG_VISIBLE", isPairDialogVisible);
        outState.putBoolean("IS_DIALOG_SHOWN", isDialogShown);
        outState.putString("DIALOG_TYPE", dialogType);
        outState.putString("PAIRED_ACC_ID", pairedAccessoryId);

        Bundle args = getIntent().getExtras();
        if (args != null && currentFragment != null && currentFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "baseFragment", currentFragment);
        }
        super.onSaveInstanceState(outState);
    }

    // ---------------- event handling---------------

    @Override
    public void onEventCallback(String eventName, Bundle bundle) {
        Logger2.logDebug(tag);
        Intent intent;
        // Each case either pushes a screen, ends the activity with a result, or re-dispatches
        // another event. Cases that read bundle keys without a null check (for example
        // BLIND_ONBOARDING_COMPLETED, PAIRING_DIALOG_OK_CLICKED, SELECT_INPUT_TYPE_FRAGMENT and
        // SET_MAX_LENGTH_FRAGMENT) need a non-null bundle. The events onCreate sends with a null
        // bundle never read it.
        switch (eventName) {
            case "BLIND_ONBOARDING_COMPLETED":
                intent = new Intent();
                intent.putExtra("BLIND_ONBOARDING_STATE", bundle.getInt("BLIND_ONBOARDING_STATE", 0));
                // INSTANCE_ID is read as an int, and getInt returns 0 when the key is absent.
                intent.putExtra("INSTANCE_ID", bundle.getInt("INSTANCE_ID"));
                setResult(RESULT_OK, intent);
                finish();
                break;

            case "SHOW_LIGHT_INSTRUCTION_FRAGMENT":
                intent = new Intent();
                intent.putExtra("PAIR_ACCESSORY_TYPE", pairAccessoryType);
                intent.putExtra("INPUT_INSTANCE_ID", bundle.getInt("INPUT_INSTANCE_ID"));
                setResult(RESULT_OK, intent);
                finish();
                break;

            case "ADD_SCENES_LATER":
                // Unwinds the back stack first so the speaker screen, whichever design the feature
                // flag picks, replaces the flow rather than stacking above it.
                popAllBackStack();
                Class<?> fragmentClass;
                if (FeatureFlag.MANAGE_SPEAKER_DESIGN.isEnabled()) {
                    fragmentClass = DesignSpeakerFragment.class;
                } else {
                    fragmentClass = SpeakerFragment.class;
                }
                popBackStackTo(fragmentClass.getCanonicalName(), 1);
                FragmentNavigator.replaceFragment(this, FeatureFlag.MANAGE_SPEAKER_DESIGN.isEnabled() ? new DesignSpeakerFragment() : new SpeakerFragment(), true, 1);
                break;

            case "SHOW_DEVICE_PAIRED_SCREEN":
                // Open paired accessory fragment
                DevicePairedFragment pairedAccessoryFragment = new DevicePairedFragment();
                pairedAccessoryFragment.setArguments(bundle);
                FragmentNavigator.replaceFragment(this, pairedAccessoryFragment, true, 0);
                break;

            // First closes the pairing dialog. Input flows (4, 5) end with a result for types 6,
            // 7, 8, 21, 23 and 37, and stay put for any other type. Other flows only advance when
            // the current onboarding screen was opened for the type that just paired.
            case "PAIRING_DIALOG_OK_CLICKED":
                Logger2.logDebug(tag);
                isPairDialogVisible = false;
                dismissPairingDialog();
                String accessoryType = bundle.getString("PAIRED_ACCESSORY_TYPE");
                if (accessoryType != null) {
                    String nextAccessoryType;
                    if (pairingDeviceType == 4 || pairingDeviceType == 5) {
                        switch (accessoryType) {
                            case "6":
                            case "7":
                            case "8":
                            case "21":
                            case "23":
                            case "37":
                                intent = new Intent();
                                intent.putExtra("PAIR_ACCESSORY_TYPE", pairAccessoryType);
                                intent.putExtra("INPUT_INSTANCE_ID", bundle.getInt("INSTANCE_ID"));
                                intent.putExtra("PAIRING_INPUT_TYPE", accessoryType);
                                setResult(RESULT_OK, intent);
                                finish();
                        }
                    } else {
                        Fragment currentVisibleFragment = this.currentFragment;
                        String tempAccessoryId = null;
                        // tempAccessoryId stays null unless an onboarding screen is current. A
                        // null value blocks every advance below except type "31".
                        if (currentVisibleFragment != null && currentVisibleFragment instanceof OnboardingFragment) {
                            Bundle accessoryFragmentbundle = currentVisibleFragment.getArguments();
                            tempAccessoryId = accessoryFragmentbundle.getString("PAIR_ACCESSORY_TYPE");
                        }
                        switch (accessoryType) {

                            // The chain is 23 → 25 → 24 → rename. For example, when type "23"
                            // pairs while the "23" screen shows, the back stack is cleared and the
                            // "25" screen opens with step 1. When "25" pairs, the "24" screen
                            // follows.
                            case "23":
                                nextAccessoryType = "25";
                                if (tempAccessoryId != null && tempAccessoryId.equalsIgnoreCase("23")) {
                                    clearBackStack();
                                    openAccessoryFragment(nextAccessoryType, showBackButton);
                                }
                                break;

                            case "25":
                                nextAccessoryType = "24";
                                if (tempAccessoryId != null && tempAccessoryId.equalsIgnoreCase("25")) {
                                    clearBackStack();
                                    openAccessoryFragment(nextAccessoryType, showBackButton);
                                }
                                break;

                            // The last step of the chain opens BlindEditFragment for the paired
                            // instance id, after clearing the back stack.
                            case "24":
                                int accessoryId = bundle.getInt("INSTANCE_ID");
                                if (tempAccessoryId != null && tempAccessoryId.equalsIgnoreCase("24")) {
                                    clearBackStack();
                                    BlindEditFragment accessoryNameFragment = new BlindEditFragment();
                                    Bundle accessoryNameFragmentBundle = new Bundle();
                                    accessoryNameFragmentBundle.putInt("INSTANCE_ID", accessoryId);
                                    accessoryNameFragment.setArguments(accessoryNameFragmentBundle);
                                    FragmentNavigator.showFragment(this, accessoryNameFragment, true);
                                }
                                break;

                            // Type "27" or "40" advances only from the "27" screen. With at least
                            // one Syladex group, a grouping screen opens for the first accessory
                            // the manager returns. With none, the activity finishes without
                            // setting a result.
                            case "27":
                            case "40":
                                if (tempAccessoryId != null && tempAccessoryId.equalsIgnoreCase("27")) {
                                    clearBackStack();
                                    List<SyladexGroup> mSyladexGroupList;
                                    mSyladexGroupList = getSyladexManager().getSyladexGroups();
                                    // Syladex Onboarding
                                    if (mSyladexGroupList != null && mSyladexGroupList.size() > 0) {
                                        FragmentNavigator.showFragment(this, FeatureFlag.MANAGE_SPEAKER_DESIGN.isEnabled() ? SpeakerGroupingFragment.newInstance(true, ((HSAccessory) getAccessoryManager().getAccessories().get(0)).getInstanceIdInt()) : SyladexManageFragment.newInstance(showBackButton, ((HSAccessory) getAccessoryManager().getAccessories().get(0)).getInstanceIdInt(), false), false);
                                    } else {
                                        finish();
                                    }
                                }
                                break;

                            // Type "31" ends the activity with the type and instance id, whatever
                            // screen is current.
                            case "31":
                                Intent intent1 = new Intent();
                                intent1.putExtra("PAIR_ACCESSORY_TYPE", accessoryType);
                                intent1.putExtra("INSTANCE_ID", bundle.getInt("INSTANCE_ID"));
                                setResult(RESULT_OK, intent1);
                                finish();
                                break;
                        }
                    }
                }

                Logger2.logDebug(tag);
                // Clears the paired id on every OK, including cases that opened no screen.
                setPairedAccessoryId(null);
                break;

            // The dialog is closed and the paired id cleared before the rename screen opens. The
            // rename screen is added to the back stack under its own canonical name, so back
            // returns to the flow.
            case "PAIRING_DIALOG_RENAME_CLICKED":
                Logger2.logDebug(tag);
                isPairDialogVisible = false;
                dismissPairingDialog();
                setPairedAccessoryId(null);

                Fragment renameAccessoryFragment = new RenameFragment();
                if (bundle != null) {
                    // CALLED_FROM is 10130 for input flows (types 4 and 5) and 10113 otherwise.
                    // With a null bundle, the rename screen gets no arguments at all.
                    bundle.putInt("CALLED_FROM", (pairingDeviceType == 4 || pairingDeviceType == 5) ? 10130 : 10113);
                    renameAccessoryFragment.setArguments(bundle);
                }
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_up, 0, 0, 0);
                ft.replace(R.id.base_fragment, renameAccessoryFragment, RenameFragment.class.getCanonicalName());
                ft.addToBackStack(RenameFragment.class.getCanonicalName());
                ft.commit();
                break;

            case "CLASSIC_JOIN_INSTRUCTION_FRAGMENT":
                accessoryType = bundle.getString("PAIR_ACCESSORY_TYPE");
                Fragment selectInputFragment = new InstructionStepFragment();
                bundle.putString("PAIR_ACCESSORY_TYPE", accessoryType);
                selectInputFragment.setArguments(bundle);
                FragmentNavigator.replaceFragment(this, selectInputFragment, true, 1);
                break;

            case "SAFETY_INSTRUCTION_NEXT_BUTTON_CLICKED":
                // Starts the blind chain at type "23", step 1, with back allowed.
                FragmentNavigator.showFragment(this, pairingScreen("23", 1, null, true, false, false, NONE, null), true);
                break;

            case "PAIRING_SOUND_REMOTE_DETAILS":
                // The sound remote pairs as type "27", which the OK handler advances to the Syladex
                // screens.
                FragmentNavigator.showFragment(this, pairingScreen("27", 1, null, true, false, false, NONE, null), true);
                break;

            case "PAIRING_SHORTCUT_BUTTON_INSTRUCTION":
                FragmentNavigator.showFragment(this, pairingScreen("31", 1, null, true, false, false, NONE, null), true);
                break;

            case "LETS_GET_STARTED_BUTTON_CLICKED":
                String tempAccessoryType = bundle.getString("PAIR_ACCESSORY_TYPE");
                Fragment accessoryFragment = PairingOptionFragment.newInstance(tempAccessoryType);
                FragmentNavigator.showFragment(this, accessoryFragment, true);
                break;

            // The type is copied into PAIRED_ACCESSORY_TYPE, so the classic-join screen receives
            // it under both keys. A null bundle opens nothing.
            case "SHOW_CLASSIC_ONBOARDING_FLOW":
                if (bundle != null) {
                    ClassicJoinFragment classicOnboardingFragment = new ClassicJoinFragment();
                    bundle.putString("PAIRED_ACCESSORY_TYPE", bundle.getString("PAIR_ACCESSORY_TYPE"));
                    classicOnboardingFragment.setArguments(bundle);
                    FragmentNavigator.replaceFragment(this, classicOnboardingFragment, true, 0);
                }
                break;

            // The existing help screen is looked up by its canonical class name. If one is found,
            // nothing new opens, so repeated requests do not stack help screens.
            case "GET_HELP_SYLADEX":
            case "GET_HELP_PAIR_DEVICE_EVENT":
            case "GET_HELP_SET_MAX_LENGTH_BLIND":
                // Open help fragment
                TroubleshootFragment helpFragment = ((TroubleshootFragment) getSupportFragmentManager().findFragmentByTag(TroubleshootFragment.class.getCanonicalName()));
                if (helpFragment == null) {
                    helpFragment = new TroubleshootFragment();
                    if (bundle != null) {
                        helpFragment.setArguments(bundle);
                    }

                    FragmentNavigator.showFragment(this, helpFragment, true);
                }
                break;

            case "SYLADEX_ONBOARDING_FULLY_COMPLETED":
                intent = new Intent();
                // The Syladex state defaults to 100 when the bundle lacks it.
                intent.putExtra("SYLADEX_ONBOARDING_STATE", bundle.getInt("SYLADEX_ONBOARDING_STATE", 100));
                intent.putExtra("IS_SYLADEX_ONBOARDING_COMPLETED", bundle.getBoolean("IS_SYLADEX_ONBOARDING_COMPLETED"));
                // SYLADEX_BACK_CALLED_FROM and SYLADEX_MANAGE_CALLED_FROM let the caller tell
                // which flow and which entry state finished.
                intent.putExtra("SYLADEX_BACK_CALLED_FROM", onboardingFlowCallingFrom);
                intent.putExtra("SYLADEX_MANAGE_CALLED_FROM", syladexOnboardingState);

                setResult(RESULT_OK, intent);
                finish();
                break;

            case "PAIRING_SOUND_REMOTE":
                FragmentNavigator.showFragment(this, new SoundRemoteFragment(), true);
                break;

            case "CONTROL_SPEAKER_WITH_SOUND_REMOTE":
                Fragment syladexGuideFragment = new SyladexGuideFragment();
                syladexGuideFragment.setArguments(bundle);
                FragmentNavigator.replaceFragment(this, syladexGuideFragment, true, 1);
                break;

            case "SHOW_SYLADEX_SPEAKER_FRAGMENT":
                // Log
                LogModel syladexCongratsEvents = new LogModel(this);
                syladexCongratsEvents.setEventCode(1192);
                syladexCongratsEvents.setEventTypeCode(1814);
                AnalyticsLogger.getInstance(this).sendLog(syladexCongratsEvents);

                boolean isBackShow = showBackButton;
                Fragment fragment = new SyladexCongratsFragment();
                Bundle argument = new Bundle();
                argument.putBoolean("IS_BACK_SHOW", isBackShow);
                fragment.setArguments(argument);
                FragmentNavigator.showFragment(this, fragment, onboardingFlowCallingFrom == 3);
                break;

            case "SYLADEX_SPEAKER_PAIRED_SUCCESSFULLY":
                // Flow 4 returns only the flow number, and flows 1, 3 and 5 go on to grouping.
                // Flow 2 finishes without setting a result, and any other flow does nothing.
                if (onboardingFlowCallingFrom == 4) {
                    // Close activity
                    intent = new Intent();
                    intent.putExtra("SYLADEX_BACK_CALLED_FROM", onboardingFlowCallingFrom);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (onboardingFlowCallingFrom == 1 || onboardingFlowCallingFrom == 3 || onboardingFlowCallingFrom == 5) {
                    onEventCallback("SYLADEX_GROUPING_FRAGMENT", null);
                } else if (onboardingFlowCallingFrom == 2) {
                    finish();
                }
                break;

            case "SYLADEX_SPEAKERS_ADDED_SUCCESSFULLY":
            case "ADD_SYLADEX_CONGRATS_FRAGMENT":
                // Open syladex speakers screen
                SyladexSpeakersAddedFragment syladexSpeakersAddedFragment = new SyladexSpeakersAddedFragment();
                // Writes into the caller's bundle, which must be non-null, and passes that same
                // bundle on as the screen's arguments.
                bundle.putBoolean("IS_BACK_SHOW", showBackButton);
                syladexSpeakersAddedFragment.setArguments(bundle);
                FragmentNavigator.showFragment(this, syladexSpeakersAddedFragment, false);
                break;

            case "EVENT_BACK_KEY_PRESSED":
                // Routes screen back buttons through the same rules as the system back key.
                onBackPressed();
                break;

            case "EVENT_BACK_CONGRTATS_SCREEN_HANDLE":
                // Ends the activity with the same state-0 result as back from the Syladex manage
                // or grouping screens.
                intent = new Intent();
                intent.putExtra("SYLADEX_ONBOARDING_STATE", 0);
                intent.putExtra("SYLADEX_BACK_CALLED_FROM", onboardingFlowCallingFrom);
                intent.putExtra("SYLADEX_MANAGE_CALLED_FROM", syladexOnboardingState);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case "ADD_SYLADEX_GUIDE_FRAGMENT":
                SyladexPairingFragment pairingFragment = new SyladexPairingFragment();
                FragmentNavigator.showFragment(this, pairingFragment, true);
                break;

            case "SYLADEX_GROUPING_FRAGMENT":
                // Flow 2 finishes with state 100 instead of showing grouping.
                // SYLADEX_SPEAKER_PAIRED_SUCCESSFULLY never forwards flow 2 here.
                if (onboardingFlowCallingFrom == 2) {
                    intent = new Intent();
                    intent.putExtra("SYLADEX_ONBOARDING_STATE", 100);

                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Fragment syladexGroupingFragment = new SyladexGroupingFragment();
                    Bundle syladexGroupingBundle = new Bundle();
                    syladexGroupingBundle.putBoolean("IS_BACK_SHOW", showBackButton);
                    syladexGroupingFragment.setArguments(syladexGroupingBundle);
                    FragmentNavigator.showFragment(this, syladexGroupingFragment, true);
                }
                break;

            case "SELECT_PRODUCT_FRAGMENT":
                Fragment selectProductFragment = new SelectProductFragment();
                selectProductFragment.setArguments(bundle);
                FragmentNavigator.replaceFragment(this, selectProductFragment, true, 1);
                break;
            case "SELECT_INPUT_TYPE_FRAGMENT":
                String accessType = bundle.getString("PAIR_ACCESSORY_TYPE");
                // Opens the onboarding screen at step 3 with input type "23" and the do-later
                // option read in onCreate.
                Fragment pairingFragment1 = pairingScreen(accessType, 3, "23", true, showDoThisLater, false, NONE, null);
                FragmentNavigator.replaceFragment(this, pairingFragment1, true, 0);
                break;
            case "REMOTE_ONBOARDING_FLOW":
                String remoteAccessory = bundle.getString("PAIR_ACCESSORY_TYPE");
                if (remoteAccessory != null) {
                    // Type "37" opens the touch-link screen. Any other type opens the step-1
                    // onboarding screen for that type. A missing type opens nothing.
                    if (remoteAccessory.equalsIgnoreCase("37")) {
                        Fragment remoteOndoardingFragment = new TouchLinkFragment();
                        Bundle remoteOnboardingBundle = new Bundle();
                        remoteOnboardingBundle.putString("PAIRED_ACCESSORY_TYPE", remoteAccessory);
                        remoteOndoardingFragment.setArguments(remoteOnboardingBundle);
                        FragmentNavigator.replaceFragment(this, remoteOndoardingFragment, true, 1);
                    } else {
                        openAccessoryFragment(remoteAccessory, showBackButton);
                    }
                }
                break;
            case "WHAT_IS_GENERIC_FRAGMENT":
                Fragment whatIsGenericFragment = new WhatIsGenericFragment();
                whatIsGenericFragment.setArguments(bundle);
                FragmentNavigator.replaceFragment(this, whatIsGenericFragment, true, 1);
                break;
            case "PAIRING_INSTRUCTION_FRAGMENT":
                // Rebuilds the onboarding screen from the instruction step and input type in the
                // bundle. FROM_INSTRUCTIONS is true and calledFrom is 0.
                FragmentNavigator.replaceFragment(this, pairingScreen(bundle.getString("PAIR_ACCESSORY_TYPE"), bundle.getInt("INSTRUCTION_STEP"), bundle.getString("PAIRING_INPUT_TYPE"), true, false, true, 0, null), true, 0);
                break;

            //Handle Rename Accessory Screen callbacks
            case "RENAME_ACCESSORY_FRAGMENT":
                intent = new Intent();
                // Produces the same result shape as BLIND_ONBOARDING_COMPLETED, with the state
                // defaulting to 0.
                intent.putExtra("BLIND_ONBOARDING_STATE", bundle.getInt("BLIND_ONBOARDING_STATE", 0));
                intent.putExtra("INSTANCE_ID", bundle.getInt("INSTANCE_ID"));
                setResult(RESULT_OK, intent);
                finish();
                break;

            case "SET_MAX_LENGTH_FRAGMENT":
                int accessoryId = bundle.getInt("INSTANCE_ID");
                BlindMaxLengthFragment accessoryRenameFragment = new BlindMaxLengthFragment();
                Bundle accessoryNameFragmentBundle = new Bundle();
                // Always tags the max-length screen with CALLED_FROM 10113, whatever the device
                // type.
                accessoryNameFragmentBundle.putInt("CALLED_FROM", 10113);
                accessoryNameFragmentBundle.putInt("INSTANCE_ID", accessoryId);
                accessoryRenameFragment.setArguments(accessoryNameFragmentBundle);
                FragmentNavigator.showFragment(this, accessoryRenameFragment, true);
                break;
            default:
                Logger2.logDebug(tag);
                // Events not handled here go to BaseActivity.
                super.onEventCallback(eventName, bundle);
                break;
        }
    }

    public final void dismissDeviceFoundDialog() {
        // Clears the field only when the dialog was showing. A hidden dialog stays referenced
        // until the next dismissal.
        if (deviceFoundDialog != null && deviceFoundDialog.isShowing()) {
            deviceFoundDialog.dismiss();
            deviceFoundDialog = null;
        }
    }

    public final void clearBackStack() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        // The count is read once before popping. Each popBackStackImmediate runs synchronously, so
        // with 3 entries the loop pops 3 times and leaves the stack empty before the caller opens
        // a new screen.
        int entryCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < entryCount; i++) {
            fragmentManager.popBackStackImmediate();
        }
    }

    public final void dismissPairingDialog() {
        // Leaves the pairingDialog reference in place after dismissing it.
        if (pairingDialog != null && pairingDialog.isShowing()) {
            pairingDialog.dismiss();
        }
    }

    /**
     * The pairing steps for one device type (OnboardingFragment), from the type, the step to start at, the
     * input device it pairs with, and the screen's options.
     */
    public static Fragment pairingScreen(String accessoryType, int step, String inputType, boolean showBack, boolean showDoLater,
                                         boolean fromInstructions, int calledFrom, String pairedAccessoryId) {
        // The accessory type goes under both PAIRED_ACCESSORY_TYPE and PAIR_ACCESSORY_TYPE. The
        // PAIRING_DIALOG_OK_CLICKED handler matches on PAIR_ACCESSORY_TYPE from these arguments.
        Bundle arguments = new Bundle();
        arguments.putString("PAIRED_ACCESSORY_TYPE", accessoryType);
        arguments.putString("PAIR_ACCESSORY_TYPE", accessoryType);
        arguments.putInt("INSTRUCTION_STEP", step);
        arguments.putString("PAIRING_INPUT_TYPE", inputType);
        arguments.putBoolean("SHOW_BACK_BUTTON", showBack);
        arguments.putBoolean("SHOW_DO_THIS_LATER", showDoLater);
        arguments.putBoolean("FROM_INSTRUCTIONS", fromInstructions);
        arguments.putInt("CALLED_FROM", calledFrom);
        arguments.putString("PAIRED_ACC_ID", pairedAccessoryId);
        Fragment fragment = new OnboardingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public final void openAccessoryFragment(String accessoryType, boolean showBackAllow) {
        // Opens the given type at step 1 with no input type, no do-later option and calledFrom 0.
        FragmentNavigator.showFragment(this, pairingScreen(accessoryType, 1, null, showBackAllow, false, false, 0, null), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.logDebug(tag);
        // Because of short-circuiting, the id is refreshed from getPairedAccessoryId only when
        // isPairDialogVisible is false. When the flag is true, the restored pairedAccessoryId is
        // used unchanged.
        if (isPairDialogVisible || !TextUtils.isEmpty(pairedAccessoryId = getPairedAccessoryId())) {
            showPairingDialog(pairedAccessoryId);
        }

        if (isDialogShown) {
            // Replays the waiting or error dialog. For the waiting dialog this starts a new 25 s
            // timeout.
            showDialogForType(dialogType);
        }

        // Registers the paired action and five more actions. Only the paired and detected actions
        // change state in the receiver.
        IntentFilter intentFilter = new IntentFilter("action.new.accessory.paired");
        for (String action : new String[]{"action.new.device.detected", "ACTION_CERTIFICATE_RECEIVED_SUCCESSFULLY", "ACTION_SOUND_CONTROLLER_PAIRED_SUCCESSFULLY", "ACTION_SYLADEX_CERTIFICATE_FAILED"}) {
            intentFilter.addAction(action);
        }
        intentFilter.addAction("ACTION_SOUND_CONTROLLER_PAIRED_FAILED");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, intentFilter);
    }
}
