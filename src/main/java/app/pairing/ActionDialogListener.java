/*
 * Dialog button handler whose actionId picks the effect: 0 removes the scene named in the group
 * list's edit state through the gateway controller, and any other id closes the mood screen's
 * unreachable dialog.
 */
package app.pairing;

import android.content.DialogInterface;

import app.data3.GatewayController;
import app.devicelist.DeviceListPresenter;
import app.filter2.ActionBarFragment;
import app.model.GroupEditState;
import app.mood.CreateMoodFragment;

public final class ActionDialogListener implements DialogInterface.OnClickListener {

    public final int actionId;
    public final ActionBarFragment owner;

    public ActionDialogListener(ActionBarFragment owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionId) {
            case 0: {
                // Id 0 needs the owner to be a GroupsListFragment; with any other owner the cast
                // throws.
                GroupsListFragment group = (GroupsListFragment) owner;
                DeviceListPresenter p = group.presenter;
                ((GatewayController) p.controller).removeScene(
                        ((GroupEditState) p.ui).sceneName);
                return;
            }
            default:
                // Every other id needs a CreateMoodFragment owner; its flag is cleared and then
                // the dialog is dismissed.
                CreateMoodFragment mood = (CreateMoodFragment) owner;
                mood.isUnreachableDialogVisible = false;
                dialog.dismiss();
                return;
        }
    }
}
