/*
 * Wraps a single SpeakerGroup under JSON key 15017 and hands equality and hashing to it, so two
 * settings match exactly when their groups do, both null included. clone gives the copy its own
 * SpeakerGroup through SpeakerGroup.clone.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpeakerSetting implements Serializable, Cloneable
{

    @SerializedName(value = "15017")
    private SpeakerGroup speakerGroup;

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

        final SpeakerSetting speakerSetting = (SpeakerSetting) that;

        return speakerGroup != null ? speakerGroup.equals(speakerSetting.speakerGroup)
                : speakerSetting.speakerGroup == null;
    }

    public SpeakerGroup getSpeakerGroup()
    {
        return speakerGroup;
    }

    @Override
    public int hashCode()
    {
        return speakerGroup != null ? speakerGroup.hashCode() : 0;
    }

    public void setSpeakerGroup(final SpeakerGroup speakerGroup)
    {
        this.speakerGroup = speakerGroup;
    }

    @Override
    public SpeakerSetting clone()
    {
        try
        {
            // SpeakerGroup.clone declares CloneNotSupportedException; catching Throwable and
            // passing it through sneakyThrow lets this clone drop the throws clause while the
            // original exception still propagates unchanged.
            final SpeakerSetting clone = (SpeakerSetting) super.clone();
            if (speakerGroup != null)
            {
                clone.speakerGroup = speakerGroup.clone();
            }
            return clone;
        }
        catch (final Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
