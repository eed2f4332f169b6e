/*
 * Callbacks through which a playback host reacts to transport actions, spinner state and
 * device-list changes.
 */
package app.callbacks;

import java.util.ArrayList;

public interface PlaybackCallbacks {

    void onRefresh();

    void onPlay();

    void cancelPlay();

    void hideSpinner();

    void onDevicesChanged(ArrayList devices);
}
