/*
 * Pairs an integer instance id under JSON key 9003 with a PlayerInfo under key 15017, the same key
 * SpeakerSetting uses for its SpeakerGroup.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyladexPlayerSetting implements Cloneable, Serializable {

    @SerializedName(value = "9003")
    protected int instanceId;

    @SerializedName(value = "15017")
    protected PlayerInfo playerInfo;

    public int getInstanceId() {
        return instanceId;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public void setInstanceId(final int instanceId) {
        this.instanceId = instanceId;
    }

    public void setPlayerInfo(final PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    @Override
    public String toString() {
        // String concatenation calls PlayerInfo's toString, or prints null when none is set.
        return "SyladexPlayerSetting{" +
                "instanceId=" + instanceId +
                ", playerInfo=" + playerInfo +
                '}';
    }
}
