/*
 * Holds one speaker group's playback state as Gson maps it from numeric JSON keys: a music id,
 * shuffle and volume numbers, the member player ids, an operation type and a household id.
 * Equality and hashing use the same five fields and leave out houseHoldId, so two groups that
 * differ only in household still compare equal and hash alike. clone gives the copy its own player
 * id list, so the copy can be edited without touching the source.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class SpeakerGroup implements Serializable, Cloneable
{
    @SerializedName(value = "9116")
    private String musicId;

    @SerializedName(value = "9122")
    private int shuffle;

    @SerializedName(value = "9117")
    private int volume;

    /**
     * Carries no SerializedName, so Gson maps it under its Java field name by default; equals and
     * hashCode ignore it.
     */
    private String houseHoldId;

    @SerializedName(value = "9115")
    private ArrayList<String> playerIds;

    /**
     * Starts at -1 rather than 0; Gson builds the object through the no-argument constructor, so
     * JSON without key 9123 leaves -1 in place.
     */
    @SerializedName(value = "9123")
    private int operationType = -1;

    @Override
    public boolean equals(final Object that)
    {
        if (this == that)
        {
            return true;
        }
        if (that == null || getClass() != that.getClass())
        {
            return false;
        }

        final SpeakerGroup speakerGroup = (SpeakerGroup) that;
        if (volume != speakerGroup.volume)
        {
            return false;
        }

        if (shuffle != speakerGroup.shuffle)
        {
            return false;
        }

        if (operationType != speakerGroup.operationType)
        {
            return false;
        }

        // Wrapping each list in a one-element array lets deepEquals handle nulls: two null lists
        // match, one null fails, otherwise ArrayList.equals compares ids in order, so [a, b] and
        // [b, a] differ.
        if (!Arrays.deepEquals(new ArrayList[] { playerIds },
                new ArrayList[] { speakerGroup.playerIds }))
        {
            return false;
        }

        return musicId != null ? musicId.equals(speakerGroup.musicId)
                : speakerGroup.musicId == null;
    }

    public String getHouseHoldId()
    {
        return houseHoldId;
    }

    public String getMusicId()
    {
        return musicId;
    }

    public int getOperationType()
    {
        return operationType;
    }

    public ArrayList<String> getPlayerIds()
    {
        return playerIds;
    }

    public int getShuffle()
    {
        return shuffle;
    }

    public int getVolume()
    {
        return volume;
    }

    @Override
    public int hashCode()
    {
        // Combines exactly the fields equals compares, with the usual 31 multiplier, so equal
        // groups always hash alike; a null musicId or playerIds contributes 0.
        int result = musicId != null ? musicId.hashCode() : 0;
        result = 31 * result + shuffle;
        result = 31 * result + volume;
        result = 31 * result + (playerIds != null ? playerIds.hashCode() : 0);
        result = 31 * result + operationType;
        return result;
    }

    public void setHouseHoldId(final String houseHoldId)
    {
        this.houseHoldId = houseHoldId;
    }

    public void setMusicId(final String musicId)
    {
        this.musicId = musicId;
    }

    public void setOperationType(final int operationType)
    {
        this.operationType = operationType;
    }

    public void setPlayerIds(final ArrayList<String> playerIds)
    {
        this.playerIds = playerIds;
    }

    public void setShuffle(final int shuffle)
    {
        this.shuffle = shuffle;
    }

    public void setVolume(final int volume)
    {
        this.volume = volume;
    }

    @Override
    public SpeakerGroup clone() throws CloneNotSupportedException
    {
        // super.clone already copies every field shallowly; the assignments below repeat that, and
        // only the list gets a fresh ArrayList.
        final SpeakerGroup clone = (SpeakerGroup) super.clone();
        clone.musicId = musicId;
        clone.shuffle = shuffle;
        clone.volume = volume;
        clone.houseHoldId = houseHoldId;

        // A null list stays null in the copy; otherwise the copy holds the same String ids in its
        // own list, so adding or removing ids on one group leaves the other alone.
        if (playerIds != null)
        {
            clone.playerIds = new ArrayList<>(playerIds);
        }

        clone.operationType = operationType;
        return clone;
    }
}
