/*
 * A BroadcastReceiver whose behaviour is chosen by the kind value fixed at construction, with
 * payload and owner holding different objects for each kind. Kind 0 records app usage events
 * (launch count, timestamps, rated flag) in the rating counters' preferences. Kind 1 reacts to a
 * group update while a scene controller checks accessories, and can unregister the controller's
 * pending receiver when no items remain. Kind 2 removes a deleted scene's key from a layout list
 * and refreshes it. Kind 3 cancels a pending hide-spinner task and dismisses the presenter.
 */
package app.receiver;

import app.ui.IncludedLayouts;
import app.scene.SceneController;
import app.player.events.ManageSpeakerListPresenter;
import app.scene.ui.MigrationMoodListFragment;
import app.support.TextHelpers;
import app.data3.GatewayRepository;
import app.callbacks.PlaybackCallbacks;
import app.rating.AppRatingCounters;
import app.rating.AppUsageStats;
import status.AccessoryUpdateStatus;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.selravik.tradfri.lighting.ipso.HSGroup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class AppEventReceiver extends BroadcastReceiver {
    /** Selects which broadcast this receiver handles. */
    public final int kind;
	/**
	 * Meaning depends on kind: rating counters for kind 0, the broadcast manager for the
	 * three-argument constructor, the layouts for kind 2.
	 */
	public Object payload;
    /**
     * Meaning depends on kind: the scene controller for kind 1 and the presenter for kind 3;
     * unregister reads it as a Context.
     */
    public Object owner;

    /**
     * Kind 0 with null payload and owner; case 0 reads payload as the rating prompt's counters.
     */
    public AppEventReceiver() {
        this.kind = 0;
    }

    /**
     * Case 1 casts owner to SceneController and case 3 casts it to ManageSpeakerListPresenter;
     * case 1 also reads a pending receiver's payload as the LocalBroadcastManager stored here.
     */
    public AppEventReceiver(final LocalBroadcastManager broadcastManager, final Object owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = broadcastManager;
    }

    public AppEventReceiver(final LocalBroadcastManager broadcastManager, final IncludedLayouts layouts) {
        this.kind = 2;
        this.owner = broadcastManager;
        this.payload = layouts;
    }

    /**
     * Synchronized, and owner is cleared afterwards, so a second call skips the unregister call.
     */
    public synchronized void unregister() {
        if(this.owner != null) {
            ((Context)this.owner).unregisterReceiver(this);
        }

        this.owner = null;
    }

    @Override
	public final void onReceive(final Context context, final Intent intent) {
        SceneController controller;
        // A kind other than 0 to 3 makes onReceive do nothing.
        switch(this.kind) {
            case 1: {
                controller = (SceneController)this.owner;
                // A null action is ignored, and the action is compared without regard to case.
                if ((intent.getAction() != null && intent.getAction().equalsIgnoreCase("action.group.updated"))) {
                    String instanceId = intent.getStringExtra("INSTANCE_ID");
                    GatewayRepository repository = (GatewayRepository)controller.source;
                    PlaybackCallbacks presenter = (PlaybackCallbacks)controller.owner;
                    HSGroup group = repository.getActiveGroup();
                    // Only updates for the repository's active group are handled.
                    if (group.getInstanceId().equalsIgnoreCase(instanceId)) {
                        List<?> instanceIds = TextHelpers.getInstanceIds(group);
                        // Acts only when the accessory tracked by the controller's scene belongs
                        // to the updated group.
                        if (instanceIds.contains(((AccessoryUpdateStatus)controller.scene).instanceId)) {
                            presenter.cancelPlay();
                            ((AccessoryUpdateStatus)controller.scene).status = 4;
                            // With items left, the check continues; with none, the pending
                            // receiver is unregistered through its own broadcast manager, the
                            // spinner is hidden and the target list is passed to the presenter.
                            if (((ArrayList)controller.items).size() > 0) {
                                controller.checkAccessories();
                            } else {
                                AppEventReceiver pending = (AppEventReceiver)controller.pending;
                                ((LocalBroadcastManager)pending.payload).unregisterReceiver(pending);
                                presenter.hideSpinner();
                                presenter.onDevicesChanged(((ArrayList)controller.target));
                            }
                        }
                    }
                }

                break;
            }
            case 2: {
                IncludedLayouts layouts = (IncludedLayouts)this.payload;
                if ((intent.getAction() != null && intent.getAction().equalsIgnoreCase("action.scene.deleted"))) {
                    String groupId = intent.getStringExtra("GROUP_ID");
                    // A missing INSTANCE_ID becomes 0; for example GROUP_ID "12" and INSTANCE_ID 5
                    // give the key "12_5".
                    int instanceId = intent.getIntExtra("INSTANCE_ID", 0);
                    String sceneKey = groupId + "_" + instanceId;
                    ((ArrayList)layouts.sceneKeys).remove(sceneKey);
                    // refresh runs even when the key was not in the list and nothing was removed.
                    layouts.refresh();
                }

                break;
            }
            case 3: {
                ManageSpeakerListPresenter presenter2 = (ManageSpeakerListPresenter)this.owner;
                if ((intent.getAction() != null && intent.getAction().equalsIgnoreCase("action.scene.updated"))) {
                    // The extra is read, but its value is discarded.
                    intent.getStringExtra("INSTANCE_ID");
                    ((MigrationMoodListFragment)presenter2.host).handler.removeCallbacks(((MigrationMoodListFragment)presenter2.host).hideSpinnerTask);
                    presenter2.handleDismissAction();
                }

                break;
            }
            case 0: {
                AppRatingCounters handler = (AppRatingCounters)this.payload;
                String action = intent.getAction();
                if (action == null) {
                    break;
                }

                // A single timestamp is taken and used by whichever branch matches.
                long now = System.currentTimeMillis();
                AppUsageStats firstPair;
                if (action.equalsIgnoreCase("action.app.launch")) {
                    firstPair = handler.usageStats;
                    // The first-launch timestamp is written only while the in-memory count is
                    // still 0, so only before the first increment.
                    if (firstPair.launchCount == 0) {
                        handler.preferences.edit().putLong("FIRST_APP_LAUNCH_TIMESTAMP", now).apply();
                    }

                    // The count is incremented in memory first and then saved, so the stored value
                    // matches the in-memory one.
                    firstPair.launchCount = firstPair.launchCount + 1;
                    handler.preferences.edit().putInt("APP_LAUNCH_COUNT", firstPair.launchCount).apply();
                } else if (action.equalsIgnoreCase("action.gateway.update")) {
                    handler.preferences.edit().putLong("LAST_GATEWAY_UPDATE_TIMESTAMP", now).apply();
                } else if (action.equalsIgnoreCase("action.app.update")) {
                    handler.preferences.edit().putLong("LAST_APP_UPDATE_TIMESTAMP", now).apply();
                } else if (action.equalsIgnoreCase("action.error.occurred")) {
                    handler.preferences.edit().putLong("LAST_ERROR_TIMESTAMP", now).apply();
                } else if (action.equalsIgnoreCase("action.rate.your.app.prompt.result")) {
                    // APP_RATED is set to true for any prompt result, because the intent's extras
                    // are not read.
                    handler.preferences.edit().putBoolean("APP_RATED", true).apply();
                }
                break;
            }
        }

    }
}
