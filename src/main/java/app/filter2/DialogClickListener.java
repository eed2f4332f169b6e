/*
 * Handles button clicks from the HomeFragment dialogs, with one listener class covering every
 * button and the mode fixed at construction choosing the action. Most modes just dismiss one of
 * the owner's dialog fields, so that dialog must already exist when the click arrives. Two modes
 * also forward a firmware-update event to the host after dismissing. Mode 2 opens volume control
 * for the selected Syladex group.
 */
package app.filter2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.analytics.Logger2;
import app.layout.LightingUtils;

import com.selravik.tradfri.lighting.shared.model.SyladexGroup;
import com.selravik.tradfri.lighting.shared.model.SyladexSpeaker;

import java.util.List;

import volume.VolumeDialogFragment;

public final class DialogClickListener implements View.OnClickListener {

    public final int mode;
    public final HomeFragment owner;

    public DialogClickListener(HomeFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Modes 0 to 8 map to the cases below, and any other value, negative included, dismisses
        // the moods-loading dialog.
        switch (mode) {
            case 0:
                dismissTimersLoadingDialog();
                break;
            case 1:
                dismissAccessoryUpdateDialog();
                break;
            case 2:
                openVolumeControl();
                break;
            case 3:
                dismissUpdateIncompleteDialog();
                break;
            case 4:
                retryFirmwareUpdate();
                break;
            case 5:
                dismissCheckUpdateDialog();
                break;
            case 6:
                dismissGatewayUpdateDialog();
                break;
            case 7:
                openFirmwareUpdate();
                break;
            case 8:
                dismissAddOutputDevicesDialog();
                break;
            default:
                dismissMoodsLoadingDialog();
                break;
        }
    }

    private void dismissTimersLoadingDialog() {
        HomeFragment fragment = owner;
        fragment.timersLoadingDialog.dismiss();
    }

    private void dismissAccessoryUpdateDialog() {
        HomeFragment fragment = owner;
        fragment.accessoryUpdateDialog.dismiss();
    }

    /**
     * Returns with no change when no group is selected. Otherwise it clears hasPendingStart, which
     * GatewayEventReceiver checks before applying volume and mute broadcasts to the volume UI.
     */
    private void openVolumeControl() {
        HomeFragment fragment = owner;
        SyladexGroup selectedSyladexGroup = fragment.selectedSyladexGroup;
        if (selectedSyladexGroup == null)
            return;

        fragment.hasPendingStart = false;
        List<SyladexSpeaker> syladexSpeakerList = selectedSyladexGroup.getSyladexSpeakerList();
        // Only groups with more than one speaker open volume control. A null list or a single
        // speaker leaves only the flag cleared.
        if (syladexSpeakerList != null && syladexSpeakerList.size() > 1) {
            // On phones the host gets a VOLUME_CONTROL_FRAGMENT event carrying the group id.
            // Tablets build the dialog below with the same argument key.
            if (!LightingUtils.isTablet(fragment.getActivity())) {
                Bundle bundle = new Bundle();
                bundle.putString("SELECTED_SYLADEX_GROUP_ID", fragment.selectedSyladexGroup.getGroupId());
                fragment.host.handleEvent(bundle, "VOLUME_CONTROL_FRAGMENT");
                return;
            }

            // On tablets the volume control is shown as a dialog
            FragmentManager fm = fragment.host.getSupportFragmentManager();
            String id = fragment.selectedSyladexGroup.getGroupId();
            Logger2.logDebug("VolumeControlFragment");
            VolumeDialogFragment dialog = new VolumeDialogFragment();
            Bundle args = new Bundle();
            args.putString("SELECTED_SYLADEX_GROUP_ID", id);
            dialog.setArguments(args);
            // The dialog is tagged with its canonical class name in the host's fragment manager.
            dialog.show(fm, VolumeDialogFragment.class.getCanonicalName());
        }
    }

    private void dismissUpdateIncompleteDialog() {
        HomeFragment fragment = owner;
        fragment.updateIncompleteDialog.dismiss();
    }

    /**
     * Dismisses the incomplete-update dialog before forwarding the retry event, so the dialog is
     * gone before the host reacts.
     */
    private void retryFirmwareUpdate() {
        HomeFragment fragment = owner;
        fragment.updateIncompleteDialog.dismiss();
        fragment.forwardToHost(null, "FRAGMENT_FIRMWARE_UPDATE_RETRY");
    }

    private void dismissCheckUpdateDialog() {
        HomeFragment fragment = owner;
        // Clears updateDialogShown before dismissing.
        fragment.updateDialogShown = false;
        fragment.checkUpdateDialog.dismiss();
    }

    private void dismissGatewayUpdateDialog() {
        HomeFragment fragment = owner;
        fragment.gatewayUpdateDialog.dismiss();
    }

    /**
     * Like retryFirmwareUpdate, but closes the gateway-update dialog and sends
     * FRAGMENT_FIRMWARE_UPDATE_AVAILABLE straight to host.handleEvent.
     */
    private void openFirmwareUpdate() {
        HomeFragment fragment = owner;
        fragment.gatewayUpdateDialog.dismiss();
        fragment.host.handleEvent(null, "FRAGMENT_FIRMWARE_UPDATE_AVAILABLE");
    }

    private void dismissAddOutputDevicesDialog() {
        HomeFragment fragment = owner;
        fragment.addOutputDevicesDialog.dismiss();
    }

    private void dismissMoodsLoadingDialog() {
        HomeFragment fragment = owner;
        fragment.moodsLoadingDialog.dismiss();
    }
}
