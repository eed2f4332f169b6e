/*
 * Runs one of two deferred HomeFragment jobs, chosen by mode: 0 refreshes the group list, and any
 * other value ends a scene-loading wait. It reads all its state from the owner fragment and its
 * scene loader when run, not when built, so it sees whatever those hold at that moment.
 */
package app.filter2;

import app.callbacks.PlaybackCallbacks;
import app.features.HomeAdapter;
import status.AccessoryUpdateStatus;
import app.receiver.AppEventReceiver;
import app.scene.SceneController;

import java.util.ArrayList;

public final class DelayedUpdateRunnable implements Runnable {

    public final int mode;
    public final HomeFragment owner;

    public DelayedUpdateRunnable(HomeFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (mode == 0) {
            refreshGroups();
        } else {
            finishSceneLoading();
        }
    }

    private void refreshGroups() {
        HomeFragment fragment = owner;
        // A late run does nothing if the fragment is detached or has no adapter yet.
        if (!fragment.isAdded()) {
            return;
        }
        HomeAdapter groupAdapter2 = fragment.groupAdapter;
        if (groupAdapter2 == null) {
            return;
        }

        // When flushed is set, a Syladex refresh is scheduled instead of reloading the adapter.
        boolean flag1 = groupAdapter2.dataSource.updateDeferred;
        if (flag1) {
            fragment.scheduleSyladexRefresh();
            return;
        }

        // Reached only when the data source has no deferred update pending.
        groupAdapter2.reload();
    }

    /**
     * Sets the scene status to 3 first. While sceneController.items is non-empty it only calls
     * checkAccessories and keeps waiting, so the receiver stays registered.
     */
    private void finishSceneLoading() {
        SceneController sceneController = owner.sceneLoader;
        ((AccessoryUpdateStatus) sceneController.scene).status = 3;
        ArrayList sceneList = (ArrayList) sceneController.items;
        if (sceneList.size() > 0) {
            sceneController.checkAccessories();
            return;
        }

        // With no items left the wait ends: the pending receiver is unregistered from the
        // LocalBroadcastManager kept in its payload, the spinner is hidden, and the target list
        // goes to onDevicesChanged.
        AppEventReceiver receiver = (AppEventReceiver) sceneController.pending;
        androidx.localbroadcastmanager.content.LocalBroadcastManager manager = (androidx.localbroadcastmanager.content.LocalBroadcastManager) receiver.payload;
        manager.unregisterReceiver(receiver);
        PlaybackCallbacks callbacks = (PlaybackCallbacks) sceneController.owner;
        callbacks.hideSpinner();
        callbacks.onDevicesChanged((ArrayList) sceneController.target);
    }
}
