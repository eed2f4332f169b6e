package app.callbacks;

import java.util.ArrayList;

public interface PlaybackCallbacks {

    void onRefresh();

    void onPlay();

    void onPause();

    void onStop();

    /**
     * The list carries no element type, so receivers must cast its elements.
     */
    void onDevicesChanged(ArrayList devices);
}
