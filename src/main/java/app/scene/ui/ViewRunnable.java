/*
 * Posted as a Runnable. Each run reads the owner's presenter or secondaryPresenter at the moment
 * it fires, not when it was built. On the migration path, every run either repeats the accessory
 * check or tears down the receiver and reports through the owner's callbacks.
 */
package app.scene.ui;

import android.app.Dialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callbacks.PlaybackCallbacks;
import app.data3.GatewayRepository;
import status.AccessoryUpdateStatus;
import app.receiver.AppEventReceiver;
import app.scene.SceneController;

import java.util.ArrayList;

/**
 * A task for SceneAccessoriesFragment chosen by action. 0 continues the device migration; any other
 * value reloads the active group's devices and hides the spinner.
 */
public final class ViewRunnable implements Runnable {

    public final int action;
    public final SceneAccessoriesFragment owner;

    public ViewRunnable( SceneAccessoriesFragment owner,int action) {
        this.action =action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                SceneController migrationHelper = owner.secondaryPresenter;
                ((AccessoryUpdateStatus)migrationHelper.scene).status=3;
                // Example: with 2 items left, checkAccessories runs again; with 0, the receiver is
                // removed and the callbacks fire.
                if(((ArrayList)migrationHelper.items).size()>0){
                    migrationHelper.checkAccessories();
                } else {
                    AppEventReceiver migrationReceiver = (AppEventReceiver) migrationHelper.pending;
                    ((LocalBroadcastManager) migrationReceiver.payload).unregisterReceiver(migrationReceiver);
                    PlaybackCallbacks migrationHost =(PlaybackCallbacks) migrationHelper.owner;
                    migrationHost.hideSpinner();
                    migrationHost.onDevicesChanged((ArrayList) migrationHelper.target);
                }
                break;
            default:
                Dialog spinnerDlg;
                SceneController scenePresenter = owner.presenter;
                scenePresenter.loadGroupDevices(((GatewayRepository)scenePresenter.target).getSelectedGroup());
                SceneAccessoriesFragment gsFragment = (SceneAccessoriesFragment) scenePresenter.owner;
                // The dialog is dismissed only when it exists and is showing.
                if (gsFragment.spinnerDialog != null && gsFragment.spinnerDialog.isShowing()) {
                    spinnerDlg = gsFragment.spinnerDialog;
                    spinnerDlg.dismiss();
                }
                break;
        }

    }
}
