/*
 * Handles clicks on the buttons of SyladexLinkFragment's dialogs, with caseId fixing the action
 * when the listener is built. The fragment passes cases 0 to 3 to the linking-failed dialog and
 * case 4 to the success OK dialog; any value outside 0 to 3 takes the default branch. Every case
 * dismisses the fragment's current alertDialog. Most cases then send an event to the host activity
 * through handleEvent.
 */
package app.syladex;

import android.os.Bundle;

import app.pairing.ManageSyladexFragment;
import app.pairing3.SoundRemoteFragment;
import app.support.TextHelpers;
import app.util4.AccessoryUtils;

public final class SyladexDialogClickListener implements android.view.View.OnClickListener {

    /**
     * Chosen once in the constructor and never changed, so each dialog button needs its own
     * listener instance.
     */
    public final int caseId;

    public final SyladexLinkFragment host;

    public SyladexDialogClickListener(SyladexLinkFragment syladexLinkFragment, int i) {
        this.caseId = i;
        this.host = syladexLinkFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        SyladexLinkFragment syladexLinkFragment = this.host;
        switch (this.caseId) {
            case 0:
                syladexLinkFragment.alertDialog.dismiss();
                // Retries the link by asking the fragment's presenter to link the selected speaker
                // again.
                syladexLinkFragment.groupsAdapter.linkSelectedSpeaker();
                return;
            case 1:
                syladexLinkFragment.alertDialog.dismiss();
                // Each canonical-name lookup decides which event is sent. The ManageSyladexFragment
                // lookup is checked first, so it wins over the model-40 check.
                if (syladexLinkFragment.host.getSupportFragmentManager().findFragmentByTag(ManageSyladexFragment.class.getCanonicalName()) != null) {
                    syladexLinkFragment.host.handleEvent(null, "SR_LINK_ERROR_SPEAKER");
                } else if (AccessoryUtils.isModel40Accessory(syladexLinkFragment.accessory) && syladexLinkFragment.host.getSupportFragmentManager().findFragmentByTag(SoundRemoteFragment.class.getCanonicalName()) != null) {
                    syladexLinkFragment.host.handleEvent(null, "CONTROL_SCENES_FRAGMENT");
                } else {
                    syladexLinkFragment.host.handleEvent(null, "LINK_WITH_SPEAKER_LATER");
                }
                return;
            case 2:
                syladexLinkFragment.alertDialog.dismiss();
                // The troubleshoot type is 559 for model-40 accessories and 530 for others, stored
                // under the key TroubleshootType.
                syladexLinkFragment.host.handleEvent(TextHelpers.bundleWithInt(AccessoryUtils.isModel40Accessory(syladexLinkFragment.accessory) ? 559 : 530, "TroubleshootType"), "GET_HELP_SYLADEX");
                return;
            case 3:
                // Only closes the dialog; no event is sent.
                syladexLinkFragment.alertDialog.dismiss();
                return;
            default:
                // Unlike the other cases, the event is sent before the dialog is dismissed.
                // CALLED_FROM carries the fragment's canonical class name so the receiver can tell
                // where the pairing was confirmed.
                Bundle bundle = new Bundle();
                bundle.putString("CALLED_FROM", syladexLinkFragment.callerName);
                syladexLinkFragment.host.handleEvent(bundle, "SYLADEX_SPEAKER_PAIRED_SUCCESSFULLY");
                syladexLinkFragment.alertDialog.dismiss();
                return;
        }
    }
}
