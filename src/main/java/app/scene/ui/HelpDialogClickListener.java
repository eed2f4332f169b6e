/*
 * Handles clicks on the buttons of an AssignSceneFragment's spareDialog, with action choosing the
 * response. Every action first dismisses spareDialog. Action 0 then applies the shortcut through
 * the presenter, 1 and 2 only close, and 3 or any other value sends GET_HELP_SYLADEX to the host
 * with a TroubleshootType of 560 or 567.
 */
package app.scene.ui;

import android.os.Bundle;
import android.view.View;

public final class HelpDialogClickListener implements View.OnClickListener {
    public final AssignSceneFragment owner;
    public final int action;

    public HelpDialogClickListener(AssignSceneFragment s, int x) {
        action = x;
        owner = s;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                owner.spareDialog.dismiss();
                owner.presenter.applyShortcut();
                break;
            }
            case 1: {
                owner.spareDialog.dismiss();
                break;
            }
            case 2: {
                owner.spareDialog.dismiss();
                break;
            }
            case 3: {
                owner.spareDialog.dismiss();
                Bundle b = new Bundle();
                b.putInt("TroubleshootType", 560);
                owner.host.handleEvent(b, "GET_HELP_SYLADEX");
                break;
            }
            default: {
                owner.spareDialog.dismiss();
                Bundle b = new Bundle();
                b.putInt("TroubleshootType", 567);
                owner.host.handleEvent(b, "GET_HELP_SYLADEX");
            }
        }
    }
}
