/*
 * Runs one deferred step for ActivateSceneDialog, chosen by action: 0 checks the first activation
 * result, 1 checks the result of a partial retry, and 2 dismisses the dialog if it is still shown.
 * Actions 0 and 1 ask the presenter for the failed devices, then either report success through
 * reportCancel and showActivated or show the failure list and call reportActivation. Action 0 can
 * call setToken on the gateway controller for each retried device and schedule action 1 three
 * seconds later. Both therefore share the presenter's manualRetry and partialRetry flags and the
 * dialog's startTime.
 */
package app.scene.ui;

import android.app.Dialog;


import app.analytics.AnalyticsLogger;
import app.data3.GatewayController;
import app.data3.GatewayRepository;

import com.selravik.tradfri.lighting.ipso.HSAccessory;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class DelayedTask implements Runnable {
    /**
     * Selects the branch taken in run; only 0, 1 and 2 are handled.
     */
    public final int action;

    /**
     * The dialog whose presenter, handler and views are used when the task fires.
     */
    public final ActivateSceneDialog dialog;

    public DelayedTask(ActivateSceneDialog l, int n) {
        super();
        this.action = n;
        dialog = l;
    }

    @Override
    public final void run() {
        int n = this.action;
        ActivateSceneDialog owner = this.dialog;
        switch (n) {
            case 0: {
                // Retries up to five reachable failed devices, otherwise reports the failed devices.
                ActivateScenePresenter presenter = owner.presenter;
                ActivateSceneDialog sdlg = presenter.dialog;
                ArrayList arrayList = presenter.failedDevices(true);
                ArrayList deviceIds = ActivateScenePresenter.deviceIds(arrayList);
                if (arrayList.size() == 0) {
                    sdlg.reportCancel(presenter.manualRetry);
                    sdlg.showActivated();
                    return;
                }
                // When canRetry allows it, only failed devices the repository knows and that are
                // not broken are collected.
                if (ActivateScenePresenter.canRetry(arrayList) != false) {
                    ArrayList<String> filteredList = new ArrayList<String>();
                    String deviceId;
                    GatewayRepository gatewayRepository = presenter.repository;
                    HSAccessory accessory = null;
                    Iterator<String> iterator = deviceIds.iterator();
                    do {
                        if (!iterator.hasNext()) break;
                        deviceId = iterator.next();
                        accessory = gatewayRepository.getAccessoryById(deviceId);
                        if (accessory == null || (accessory.isBroken())) continue;
                        filteredList.add(deviceId);
                    } while (true);
                    // A retry is made only for at most five such devices; e.g. three reachable
                    // devices are retried, while six go straight to the failure list with try
                    // again offered.
                    if (filteredList.size() <= 5) {
                        // presenter.partialRetry is passed as the partial argument of later reportActivation
                        // calls.
                        presenter.partialRetry = true;
                        // Restarts the timer and logs a start event for the retry; action 1 then
                        // checks the outcome three seconds later.
                        sdlg.startTime = new Timestamp(System.currentTimeMillis());
                        AnalyticsLogger.getInstance(sdlg.requireContext()).logScene(1222, 1, sdlg.scene, 0L, null, false, false);
                        sdlg.handler.postDelayed(new DelayedTask(sdlg, 1), 3000L);
                        for (String s : filteredList) {
                            GatewayController gatewayController = presenter.controller;
                            gatewayController.setToken(s);
                        }
                        return;
                    } else {
                        sdlg.showFailedDevices(arrayList, false);
                        sdlg.reportActivation(deviceIds, presenter.manualRetry, presenter.partialRetry, 0, 0);
                        return;
                    }
                } else {
                    // canRetry is false, so the failures are shown without a try-again option.
                    sdlg.showFailedDevices(arrayList, true);
                }
                sdlg.reportActivation(deviceIds, presenter.manualRetry, presenter.partialRetry, 0, 0);
                return;
            }
            case 1: {
                ArrayList failedList;
                ArrayList deviceIds;
                boolean bl;
                ActivateScenePresenter presenter;
                ActivateSceneDialog sdlg;
                // Unregisters the receiver first, because every branch below ends the activation
                // flow.
                LocalBroadcastManager.getInstance(owner.getActivity()).unregisterReceiver(owner.refreshCallback);
                presenter = owner.presenter;
                sdlg = presenter.dialog;
                failedList = presenter.failedDevices(true);
                deviceIds = ActivateScenePresenter.deviceIds(failedList);
                bl = failedList.size() == 0;
                if (bl) {
                    sdlg.reportCancel(presenter.manualRetry);
                    sdlg.showActivated();
                    return;
                } else if (ActivateScenePresenter.canRetry(failedList) != false) {
                    sdlg.showFailedDevices(failedList, false);
                } else {
                    sdlg.showFailedDevices(failedList, true);
                }
                sdlg.reportActivation(deviceIds, presenter.manualRetry, presenter.partialRetry, 0, 0);
                return;
            }
            case 2: {
                // Dismisses only while the dialog is showing; otherwise there is nothing to do.
                Dialog shownDialog = owner.getDialog();
                if (shownDialog != null && shownDialog.isShowing()) {
                    owner.dismissAllowingStateLoss();
                    return;
                }
                return;
            }
            default:
                // Any other action is unsupported.
                throw new NullPointerException();
        }
    }
}
