/*
 * Declares volume control, with absolute and relative volume, mute and a subscription, and a
 * listener for volume, mute and fixed-volume state.
 */
package com.selravik.tradfri.lighting.shared.syladex.interfaces;

public interface VolumeInterface {

    void subscribeVolume(boolean restartSubscription);

    void setVolume(int volume, boolean dontAck);
    void setRelativeVolume(int relativeVolume, boolean dontAck);
    void setMuteState(boolean newMuteState, boolean notAck);

    void listen(Listener listener);
    void unListen(Listener listener);

    interface Listener {
        void onVolumeChanged(int volume);
        void onMuteStateReceived(boolean muted);
        void onFixedStateReceived(boolean fixed);
    }
}
