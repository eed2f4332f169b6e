/*
 * Event body describing the player's state: playback state, queue version, current item, position
 * in milliseconds and allowed actions. It can be filled through the five-argument constructor or,
 * for every field except the actions, through setters on an instance from the no-argument
 * constructor. equals and hashCode agree on the same four fields.
 */
package com.selravik.tradfri.syladex.controlapi.playback;

import java.util.Objects;

import com.selravik.tradfri.syladex.controlapi.processor.EventBody;

/**
 * Returns detailed information about the playback status for the player.
 */
public class PlaybackStatus extends EventBody {

    private String playbackState;
    private String queueVersion;
    private String itemId;
    private int positionMillis;
    private PlaybackActions availablePlaybackActions;

    /**
     * Two statuses are equal when position, state, queue version and item id all match;
     * availablePlaybackActions is not compared, so statuses differing only in actions are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        if (!(o instanceof PlaybackStatus))
            return false;

        PlaybackStatus that = (PlaybackStatus) o;

        if (positionMillis != that.positionMillis)
            return false;
        // playbackState, queueVersion and itemId may be null on either object.
        if (!Objects.equals(playbackState, that.playbackState))
            return false;
        if (!Objects.equals(queueVersion, that.queueVersion))
            return false;
        return Objects.equals(itemId, that.itemId);
    }

    public PlaybackActions getAvailablePlaybackActions() {
        return availablePlaybackActions;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPlaybackState() {
        return playbackState;
    }

    public int getPositionMillis() {
        return positionMillis;
    }

    public String getQueueVersion() {
        return queueVersion;
    }

    /**
     * Hashes the same four fields that equals compares, so equal objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(playbackState, queueVersion, itemId, positionMillis);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setPlaybackState(String playbackState) {
        this.playbackState = playbackState;
    }

    public void setPositionMillis(int positionMillis) {
        this.positionMillis = positionMillis;
    }

    public void setQueueVersion(String queueVersion) {
        this.queueVersion = queueVersion;
    }

    /**
     * The only way to set availablePlaybackActions, which has no setter.
     */
    public PlaybackStatus(String playbackState, String queueVersion, String itemId, int positionMillis,
            PlaybackActions availablePlaybackActions) {

        this.playbackState = playbackState;
        this.queueVersion = queueVersion;
        this.itemId = itemId;
        this.positionMillis = positionMillis;
        this.availablePlaybackActions = availablePlaybackActions;
    }

    public PlaybackStatus() {
    }

}
