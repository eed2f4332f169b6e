/*
 * Handles action-bar clicks for SpeakerListFragment: caseId 0 asks for help with troubleshoot type
 * 527, and any other value sends the back-key event. Both go through the fragment's host.
 */
package app.syladex;

import android.view.View;

import app.filter2.ActionBarFragment;
import app.support.TextHelpers;

public final class SyladexHelpOrBackClickListener implements View.OnClickListener {

    public final int caseId;

    public final SpeakerListFragment host;

    public SyladexHelpOrBackClickListener(SpeakerListFragment speakerListFragment, int i) {
        this.caseId = i;
        this.host = speakerListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int caseId = this.caseId;
        // The fragment is read through its ActionBarFragment supertype, which provides the host
        // field used below.
        ActionBarFragment actionBarFragment = this.host;
        switch (caseId) {
            case 0:
                actionBarFragment.host.handleEvent(TextHelpers.bundleWithInt(527, "TroubleshootType"), "GET_HELP_SYLADEX");
                return;
            default:
                actionBarFragment.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                return;
        }
    }
}
