/*
 * Groups a list of shortcut buttons, a scene ID and player info under their numeric JSON keys for
 * Gson. The accessors only read and replace the fields, storing list and object references as
 * given.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InputAction implements Serializable {
    @SerializedName("9250")
    private List<ShortcutButton> shortcutButton;

    /**
     * Stays 0 when its key is absent from the JSON.
     */
    @SerializedName("9039")
    private int sceneId;

    @SerializedName("15017")
    protected PlayerInfo playerInfo;

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public int getSceneId() {
        return sceneId;
    }

    public List<ShortcutButton> getShortcutButtonList() {
        return shortcutButton;
    }

    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setShortcutButtonList(List<ShortcutButton> shortcutButton) {
        this.shortcutButton = shortcutButton;
    }
}
