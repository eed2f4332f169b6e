/*
 * Routes local broadcasts into HomeFragment updates: each receiver instance holds its owner
 * fragment and an event type, and onReceive passes the intent to one of four handlers. Each
 * handler first drops the broadcast if the action is null or the fragment has no activity. Most
 * work goes through the fragment's presenter, whose host is again a HomeFragment and whose helper
 * is a HomeViewState. The scene and smart-task handlers act only while the fragment's pending
 * dialog is showing. On a match they clear the awaiting flag, close the dialogs, unregister a
 * receiver and forward a navigation event to the host.
 */
package app.filter2;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.data2.HomeViewState;
import app.data2.PendingTransition;
import app.data3.GatewayRepository;
import app.layout.LightingUtils;
import app.player.events.ManageSpeakerListPresenter;
import app.state2.ToggleState;
import app.util4.AccessoryUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * One receiver class for four HomeFragment broadcasts, selected by eventType: 0 What's New config,
 * 1 gateway and Syladex updates, 2 scene results, any other value smart task results.
 */
public final class GatewayEventReceiver extends BroadcastReceiver {

    /**
     * Fixed at construction and never changed, so one instance always runs the same handler.
     */
    public final int eventType;
    public final HomeFragment owner;

    public GatewayEventReceiver(HomeFragment owner, int eventType) {
        super();
        this.eventType = eventType;
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (eventType) {
            case 0:
                handleGatewayStatusChange(context, intent);
                break;
            case 1:
                handleGatewayStateChange(context, intent);
                break;
            case 2:
                handleGatewayConnectionEvent(context, intent);
                break;
            default:
                handleSmartTaskCreated(context, intent);
        }
    }

    /**
     * Matches the action case-insensitively. Before showing the card it removes every pending
     * callback and message on uiHandler.
     */
    private void handleGatewayStatusChange(Context context, Intent intent) {
        String opaque = intent.getAction();
        if (opaque == null) {
            return;
        }

        HomeFragment fragment = owner;
        if (fragment.getActivity() == null) {
            return;
        }

        if (!opaque.equalsIgnoreCase("ACTION_WHATS_NEW_CONFIG_COMPLETED")) {
            return;
        }
        fragment.uiHandler.removeCallbacksAndMessages(null);
        fragment.showWhatsNewCard();
    }

    /**
     * Switches on the exact action string, then checks volume keys, smart tasks and the color
     * wheel separately and case-insensitively. An action with no switch case, such as
     * ACTION_KEY_VOLUME_UP, still flushes the log in default and then runs its later branch.
     */
    private void handleGatewayStateChange(Context context, Intent intent) {
        String opaque = intent.getAction();
        HomeFragment fragment = owner;
        String s = fragment.logTag;
        // Logs and ignores the broadcast when getActivity() is null, isAdded() is false, or the action is missing.
        if (fragment.getActivity() == null || !fragment.isAdded() || opaque == null) {
            Logger2.logDebug(s);
            return;
        }

        "inside GatewayUpdateNotificationReceiver onReceive ".concat(opaque);
        Logger2.logDebug(s);
        // Stays null without an INSTANCE_ID extra, and is used only by action.accessory.updated.
        String instanceId = intent.hasExtra("INSTANCE_ID") ? intent.getStringExtra("INSTANCE_ID") : null;

        // Switch cases act on presenter.host, while the later branches act on the owner fragment.
        ManageSpeakerListPresenter presenter = fragment.presenter;
        HomeViewState menuHelper = (HomeViewState) presenter.helper;
        HomeFragment fragment2 = (HomeFragment) presenter.host;
        String s2 = fragment2.logTag;
        switch (opaque) {
            case "action.scene.created":
            case "action.scene.updated":
            case "action.scene.loaded":
            case "action.scene.deleted":
            case "ACTION_ALL_SCENES_RECEIVED":
                // Pending refreshHandler work is cancelled before notifyItemChanged(0), so earlier queued
                // refreshes do not run after it.
                fragment2.groupAdapter.handler.removeCallbacksAndMessages(null);
                fragment2.groupAdapter.notifyItemChanged(0);
                break;
            case "action.group.updated":
            case "action.new.group.added":
            case "action.group.removed":
            case "action.get.groups.data":
                fragment2.scheduleSyladexRefresh();
                break;
            case "action.syladex.group.update":
                Logger2.logDebug(s2);
                fragment2.refreshSyladexState();
                break;
            case "action.update.gateway.detail.status":
                fragment2.refreshSyladexState();
                fragment2.scheduleSyladexRefresh();
                break;
            // Only the first firmware notification while isTimerEnabled is false calls
            // updateGatewayStatus. Later ones are ignored while the flag stays set.
            case "action.new.notification.firmware.upgrade": {
                ToggleState state = ToggleState.getInstance();
                if (!state.isTimerEnabled) {
                    state.isTimerEnabled = true;
                    presenter.updateGatewayStatus();
                }
                break;
            }
            case "ACTION_GATEWAY_UPDATE_FAILED": {
                Logger2.logDebug(s2);
                // The failure is re-sent as action.error.occurred on the application context's
                // LocalBroadcastManager.
                Intent intent5 = new Intent("action.error.occurred");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(fragment2.requireContext().getApplicationContext()).sendBroadcast(intent5);
                Logger2.logDebug(s2);
                break;
            }
            case "action.syladex.playback.update": {
                Logger2.logDebug(s2);
                // Refreshes the playback UI only when the bottom sheet is in state 4.
                boolean flag = fragment2.bottomSheetBehavior.getState() == 4;
                if (flag) {
                    fragment2.updatePlaybackUi();
                }
                break;
            }
            case "action.syladex.group.mute.update":
            case "action.syladex.group.volume.update":
                // Skipped while hasPendingStart is set, so pending-start state is not overwritten
                // by incoming volume or mute values.
                if (!fragment2.hasPendingStart) {
                    fragment2.updateVolumeUi(fragment2.selectedSyladexGroup);
                }
                break;
            // State 3 updates the volume UI and state 4 the playback UI. Any other state does
            // nothing; the playback-error case below follows the same rule.
            case "action.syladex.metadata.update": {
                int state2 = fragment2.bottomSheetBehavior.getState();
                if (state2 == 3) {
                    fragment2.updateVolumeUi(fragment2.selectedSyladexGroup);
                } else if (state2 == 4) {
                    fragment2.updatePlaybackUi();
                }
                break;
            }
            case "action.syladex.playback.error.received": {
                int state3 = fragment2.bottomSheetBehavior.getState();
                if (state3 == 3) {
                    fragment2.updateVolumeUi(fragment2.selectedSyladexGroup);
                } else if (state3 == 4) {
                    fragment2.updatePlaybackUi();
                }
                break;
            }
            case "action.syladex.group.name.update": {
                boolean flag = fragment2.bottomSheetBehavior.getState() == 4;
                if (flag) {
                    fragment2.updatePlaybackUi();
                }
                break;
            }
            // The awaiting flag is cleared before applyUiState, so the re-applied state no longer
            // waits for Continue.
            case "ACTION_CONTINUE_CLICKED":
                menuHelper.awaitingContinue = false;
                presenter.applyUiState();
                break;
            // A lookup with a null instanceId, or an accessory that is not a blind, skips straight
            // to the refresh.
            case "action.accessory.updated": {
                HSAccessory accessory = ((GatewayRepository) presenter.menuHelper).getAccessoryById(instanceId);
                if (accessory != null && AccessoryUtils.isBlindAccessory(accessory)) {
                    HashMap<Integer, PendingTransition> transitions = (HashMap<Integer, PendingTransition>) menuHelper.pendingTransitions;
                    PendingTransition transition = transitions.get(accessory.getInstanceIdInt());
                    if (transition != null) {
                        // Hold off updates for this accessory (and its linked one) for two seconds
                        transition.expiresAt = Calendar.getInstance().getTimeInMillis() + 2000;
                        transitions.put(accessory.getInstanceIdInt(), transition);
                        // A positive level is used as the instance id of a linked accessory, which
                        // gets the same expiresAt. For example, if accessory 7 has level 9,
                        // entries 7 and 9 both expire at now plus 2000 ms; a missing entry for 9
                        // is left out.
                        if (transition.level > 0) {
                            int otherId = transition.level;
                            PendingTransition otherWrapper = transitions.get(otherId);
                            if (otherWrapper != null) {
                                otherWrapper.expiresAt = transition.expiresAt;
                                transitions.put(transition.level, otherWrapper);
                            }
                        }
                    }
                }
                fragment2.scheduleSyladexRefresh();
                break;
            }
            default:
                Logger2.flush();
                break;
        }

        // Volume up adds 5, capped at 100, and applies it with setVolume and the seek bar. For
        // example, 97 becomes 100 and 100 stays 100.
        if (intent.getAction().equalsIgnoreCase("ACTION_KEY_VOLUME_UP")) {
            if (fragment.selectedSyladexGroup != null && fragment.selectedSyladexGroup.getPlaybackInfo() != null && fragment.selectedSyladexGroup.getPlaybackInfo().getGroupVolumeInterface() != null) {
                int volume = 0;
                if (fragment.selectedSyladexGroup.getPlaybackInfo().getVolume() < 100) {
                    volume = Math.min(fragment.selectedSyladexGroup.getPlaybackInfo().getVolume() + 5, 100);
                } else {
                    volume = 100;
                }

                fragment.selectedSyladexGroup.getPlaybackInfo().getGroupVolumeInterface().setVolume(volume, true);
                fragment.volumeSeekBar.setProgress(volume);
            }
        } else if (intent.getAction().equalsIgnoreCase("ACTION_KEY_VOLUME_DOWN")) {
            if (fragment.selectedSyladexGroup != null && fragment.selectedSyladexGroup.getPlaybackInfo() != null && fragment.selectedSyladexGroup.getPlaybackInfo().getGroupVolumeInterface() != null) {
                int volume = 0;
                // Volume down subtracts 5 only above 5, otherwise 0. For example, 12 becomes 7 and
                // 4 becomes 0.
                if (fragment.selectedSyladexGroup.getPlaybackInfo().getVolume() > 5) {
                    volume = fragment.selectedSyladexGroup.getPlaybackInfo().getVolume() - 5;
                }

                fragment.selectedSyladexGroup.getPlaybackInfo().getGroupVolumeInterface().setVolume(volume, true);
                fragment.volumeSeekBar.setProgress(volume);
            }
        } else if (intent.getAction().equalsIgnoreCase("action.all.smart_task.received")) {
            ArrayList tasks = fragment.getDataManager2().getSortedTasks();
            Context context1 = fragment.requireContext();
            // If HIDE_TIMER_CARD is true the card is set to GONE. Otherwise it is visible only
            // while hasActiveTask reports an active task.
            boolean hideTimer = FragmentNavigator.getInstance(context1).prefs.getBoolean("HIDE_TIMER_CARD", false);
            if (!hideTimer) {
                hideTimer = LightingUtils.hasActiveTask(context1, tasks);
            } else {
                hideTimer = false;
            }
            fragment.timerCardLayout.setVisibility(hideTimer ? View.VISIBLE : View.GONE);
            tasks = fragment.getDataManager2().getSortedTasks();

            // The task list is re-read, and the nav icon shows the red-marked timer when a task is
            // active and the plain clock otherwise.
            if (LightingUtils.hasActiveTask(fragment.requireContext(), tasks)) {
                fragment.rightNavButton.setImageResource(R.drawable.timer_with_redicon);
            }
            else {
                fragment.rightNavButton.setImageResource(R.drawable.ic_time);
            }
        }

        if (intent.getAction().equalsIgnoreCase("ACTION_COLOR_WHEEL_CLOSE")) {
            fragment.colorSettingOpen = false;
        }
        Logger2.logDebug(s);
    }

    /**
     * Acts only while pendingDialog exists and is showing. Any action other than
     * ACTION_ALL_SCENES_RECEIVED, in any case, is logged and ignored.
     */
    private void handleGatewayConnectionEvent(Context context, Intent intent) {
        String opaque = intent.getAction();
        if (opaque == null) {
            return;
        }

        HomeFragment fragment = owner;
        if (fragment.getActivity() == null) {
            return;
        }

        Dialog dialog = fragment.pendingDialog;
        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            return;
        }

        String s = fragment.logTag;
        String opaque2 = intent.getAction();
        "SceneBroadcastReceiver inside onReceive ".concat(opaque2);
        Logger2.logDebug(s);
        ManageSpeakerListPresenter presenter = fragment.presenter;
        HomeFragment fragment2 = (HomeFragment) presenter.host;
        boolean flag = opaque.equalsIgnoreCase("ACTION_ALL_SCENES_RECEIVED");
        if (!flag)
            return;

        ((HomeViewState) presenter.helper).awaitingResult = false;
        // Dialogs are cleaned up and the timer receiver unregistered before MOOD_FRAGMENT goes to
        // the host.
        fragment2.cleanupDialogs();
        fragment2.unregisterTimerReceiver();
        fragment2.forwardToHost(null, "MOOD_FRAGMENT");
    }

    /**
     * Same gating as the scene handler, but it matches action.smart_task.created. It then
     * unregisters the Syladex receiver and forwards CREATE_TIMER_EVENT.
     */
    private void handleSmartTaskCreated(Context context, Intent intent) {
        HomeFragment fragment = owner;
        String s = fragment.logTag;
        Logger2.logDebug(s);
        String opaque = intent.getAction();
        if (opaque == null)
            return;

        if (fragment.getActivity() == null)
            return;

        if (fragment.pendingDialog == null) {
            return;
        }

        if (!fragment.pendingDialog.isShowing())
            return;

        "SmartTaskBroadcastReceiver inside onReceive ".concat(opaque);
        Logger2.logDebug(s);
        ManageSpeakerListPresenter presenter = fragment.presenter;
        HomeFragment fragment2 = (HomeFragment) presenter.host;
        boolean flag = opaque.equalsIgnoreCase("action.smart_task.created");
        if (!flag)
            return;

        ((HomeViewState) presenter.helper).awaitingResult = false;
        fragment2.cleanupDialogs();
        fragment2.unregisterSyladexReceiver();
        fragment2.forwardToHost(null, "CREATE_TIMER_EVENT");
    }
}
