/*
 * Sends a get-help event for a device pairing to the screen that hosts the pairing instruction
 * fragment. The event carries the troubleshoot type taken from the shared pairing state.
 */
package app.pairing2;

import android.os.Bundle;

import pairing.PairingInstructionFragment;
import pairing.PairingState;
import app.support.TextHelpers;

public final class PairingHelpLauncher {
    public final PairingInstructionFragment host;
    public final PairingState state;
    public boolean helpReady;
    public boolean helpPending;
    public boolean helpFinished;

    public PairingHelpLauncher(PairingInstructionFragment host, PairingState state) {
        this.host = host;
        this.state = state;
    }

    public final void sendHelpEvent() {
        int troubleshootType = this.state.troubleshootType;
        // When the fragment has no host the call does nothing, so no event is lost to a null
        // receiver.
        if (this.host.host != null) {
            // The troubleshoot type goes into a Bundle under the TroubleshootType key, which the
            // event handler reads.
            Bundle bundle = TextHelpers.bundleWithInt(troubleshootType, "TroubleshootType");
            this.host.host.handleEvent(bundle, "GET_HELP_PAIR_DEVICE_EVENT");
        }
    }
}
