/*
 * Declares playback control, with subscribe calls, play, pause and track skipping, and a listener
 * for play state, metadata and errors.
 */
package com.selravik.tradfri.lighting.shared.syladex.interfaces;

public interface PlaybackInterface {
    void listen(Listener listener);
    void unListen(Listener listener);
    void subscribePlayback();
    void subscribeMetaData();
    void play();
    void pause();
    void nextTrack();
    void previousTrack();

    interface Listener {
        void onPlaybackError(String topic, String type);
        /**
         * Separate failure flags let a listener tell a failed play from a failed pause.
         */
        void onPlayStateChanged(boolean isPlaying, boolean playFailed, boolean pauseFailed);
        void onMetadataChanged(String artistName, String artistImageUrl, String albumArtUrl
                , String albumName, String trackName, String trackImageUrl);
        void onGlobalError(String message);
    }
}
