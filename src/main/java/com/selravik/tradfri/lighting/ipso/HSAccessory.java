/*
 * Represents one device reported by the gateway, parsed from JSON into a device-info block plus
 * typed lists of lights, plugs, blinds, stv units, switches and sensors. Queries and setters that
 * read or change an endpoint's state use only the first entry of the relevant list, and return
 * false or do nothing when that list is null or empty. setOn tries plug, then light, then stv,
 * while isOn checks light, plug, blind, then stv. clone rebuilds the light, blind, plug and stv
 * lists and the device from element clones, so edits to a clone's entries leave the source
 * untouched.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HSAccessory extends IPSODevice implements Serializable {

    private static final long serialVersionUID = 1291589346677297160L;

    @SerializedName("9020")
    private long lastSeen;

    @SerializedName("9019")
    private int reachabilityState = 1; // 1 = reachable

    @SerializedName("3")
    private Device device;

    /**
     * Each list stays null until parsed or set; the is… queries and state setters all check for
     * null and emptiness before indexing, but the plain getters return the list as is.
     */
    @SerializedName("3311")
    private List<Light> lightList;

    @SerializedName("3312")
    private List<Plug> plugList;

    @SerializedName("15015")
    private List<Blind> blindList;

    @SerializedName("15025")
    private List<Stv> stvList;

    @SerializedName("15009")
    private List<Switch> switchList;

    @SerializedName("15017")
    protected PlayerInfo playerInfo;

    @SerializedName("9054")
    private int currentOtaUpdateState;

    @SerializedName("15019")
    private InputAction inputAction;

    @SerializedName("3300")
    private List<Sensor> sensorList;

    private HSGroup chandelierGroup;

    private int type;

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    public List<Blind> getBlindList() {
        return this.blindList;
    }

    public HSGroup getChandelierGroup() {
        return this.chandelierGroup;
    }

    public int getCurrentOtaUpdateState() {
        return this.currentOtaUpdateState;
    }

    public Device getDevice() {
        // A missing device yields a fresh empty Device that is not stored, so changes made to it
        // are lost and each call returns a new instance.
        return this.device == null ? new Device() : this.device;
    }

    public InputAction getInputAction() {
        return this.inputAction;
    }

    public long getLastSeen() {
        return this.lastSeen;
    }

    public List<Light> getLightList() {
        return this.lightList;
    }

    public PlayerInfo getPlayerInfo() {
        return this.playerInfo;
    }

    public List<Plug> getPlugList() {
        return this.plugList;
    }

    public List<Sensor> getSensorList() {
        return this.sensorList;
    }

    public List<Stv> getStvList() {
        return this.stvList;
    }

    public List<Switch> getSwitchList() {
        return this.switchList;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public boolean isAutoModeOn() {
        // Only the first stv entry is consulted; the child lock, fan and status light queries
        // below follow the same rule.
        if (this.stvList == null || this.stvList.size() <= 0 || !this.stvList.get(0).isAutoModeOnOff()) {
            return false;
        }
        return true;
    }

    public boolean isBlind() {
        if (this.blindList == null || this.blindList.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Any state other than 1 counts as broken, so setBroken(0) and setBroken(2) both make this
     * true.
     */
    public boolean isBroken() {
        return this.reachabilityState != 1;
    }

    public boolean isChildLockOn() {
        if (this.stvList == null || this.stvList.size() <= 0 || !this.stvList.get(0).isChildLockOnOff()) {
            return false;
        }
        return true;
    }

    public boolean isControlOutlet() {
        if (this.plugList == null || this.plugList.size() <= 0) {
            return false;
        }
        return true;
    }

    public boolean isFanSettingOn() {
        if (this.stvList == null || this.stvList.size() <= 0 || !this.stvList.get(0).isFanSettingOnOff()) {
            return false;
        }
        return true;
    }

    public boolean isLightAccessory() {
        if (this.lightList == null || this.lightList.size() <= 0) {
            return false;
        }
        return true;
    }

    public boolean isOn() {
        // Light is checked before plug, so with both lists present a lit first light makes this
        // true even if the first plug is off.
        if (this.lightList != null && this.lightList.size() > 0 && this.lightList.get(0).isOnOff()) {
            return true;
        }
        if (this.plugList != null && this.plugList.size() > 0 && this.plugList.get(0).isOnOff()) {
            return true;
        }
        // A non-empty blind list makes the accessory count as on whatever the blind reports, and
        // the stv branch is then never reached.
        if (this.blindList != null && !this.blindList.isEmpty()) {
            return true;
        }
        if (this.stvList == null || this.stvList.size() <= 0 || !this.stvList.get(0).isFanSettingOnOff()) {
            return false;
        }
        return true;
    }

    public boolean isStatusLightOn() {
        if (this.stvList == null || this.stvList.size() <= 0 || !this.stvList.get(0).isStatusLightOnOff()) {
            return false;
        }
        return true;
    }

    /**
     * True only when the list exists and has at least one entry; the stv setters use it to skip
     * silently otherwise.
     */
    public boolean isStvListNonNullOrNotEmpty() {
        if (this.stvList == null || this.stvList.size() <= 0) {
            return false;
        }
        return true;
    }

    public void setBlindList(List<Blind> blindList) {
        this.blindList = blindList;
    }

    /**
     * Stores the raw reachability state, not a boolean; only 1 makes isBroken false.
     */
    public void setBroken(int reachabilityState) {
        this.reachabilityState = reachabilityState;
    }

    public void setChandelierGroup(HSGroup chandelierGroup) {
        this.chandelierGroup = chandelierGroup;
    }

    /**
     * Maps true to 1 and false to 0 on the first stv entry; the fan and status light setters do
     * the same.
     */
    public void setChildLockOn(boolean on) {
        if (isStvListNonNullOrNotEmpty()) {
            int value;
            List<Stv> list = this.stvList;
            if (on) {
                value = 1;
            } else {
                value = 0;
            }
            list.get(0).setChildLock(value);
        }
    }

    public void setCurrentOtaUpdateState(int currentOtaUpdateState) {
        this.currentOtaUpdateState = currentOtaUpdateState;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setFanSettingOn(boolean on) {
        if (isStvListNonNullOrNotEmpty()) {
            int value;
            List<Stv> list = this.stvList;
            if (on) {
                value = 1;
            } else {
                value = 0;
            }
            list.get(0).setFanSetting(value);
        }
    }

    /**
     * The lifetime goes to the first stv entry as given; nothing happens when the stv list is null
     * or empty.
     */
    public void setFilterLifetime(int lifetime) {
        if (isStvListNonNullOrNotEmpty()) {
            this.stvList.get(0).setTotalFilterLifetime(lifetime);
        }
    }

    public void setInputAction(InputAction inputAction) {
        this.inputAction = inputAction;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setLightList(List<Light> lightList) {
        this.lightList = lightList;
    }

    public void setOn(boolean on) {
        int value = 0;
        // Plug is chosen before light, the reverse of isOn's order, and a blind-only accessory is
        // left unchanged; for an stv entry, on means the fan setting.
        if (isControlOutlet()) {
            Plug plug = this.plugList.get(0);
            if (on) {
                value = 1;
            }
            plug.setOnOff(value);
        } else if (isLightAccessory()) {
            Light light = this.lightList.get(0);
            if (on) {
                value = 1;
            }
            light.setOnOff(value);
        } else if (isStvListNonNullOrNotEmpty()) {
            Stv stv = this.stvList.get(0);
            if (on) {
                value = 1;
            }
            stv.setFanSetting(value);
        }
    }

    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public void setPlugList(List<Plug> plugList) {
        this.plugList = plugList;
    }

    public void setStatusLightOn(boolean on) {
        if (isStvListNonNullOrNotEmpty()) {
            int value;
            List<Stv> list = this.stvList;
            if (on) {
                value = 1;
            } else {
                value = 0;
            }
            list.get(0).setStatusLight(value);
        }
    }

    public void setStvList(List<Stv> stvList) {
        this.stvList = stvList;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public HSAccessory clone() {
        // Primitives are reassigned explicitly, then each present list is rebuilt as a new
        // ArrayList of element clones; a null list is not rebuilt.
        HSAccessory accessory = (HSAccessory) super.clone();
        accessory.lastSeen = this.lastSeen;
        accessory.reachabilityState = this.reachabilityState;
        accessory.currentOtaUpdateState = this.currentOtaUpdateState;
        accessory.type = this.type;
        if (this.lightList != null) {
            List<Light> list = new ArrayList<>();
            for (Light light : this.lightList) {
                list.add(light.clone());
            }
            accessory.lightList = list;
        }
        if (this.blindList != null) {
            List<Blind> list = new ArrayList<>();
            for (Blind blind : this.blindList) {
                list.add(blind.clone());
            }
            accessory.blindList = list;
        }
        if (this.plugList != null) {
            List<Plug> list = new ArrayList<>();
            for (Plug plug : this.plugList) {
                list.add(plug.clone());
            }
            accessory.plugList = list;
        }
        if (this.stvList != null) {
            List<Stv> list = new ArrayList<>();
            for (Stv stv : this.stvList) {
                list.add(stv.clone());
            }
            accessory.stvList = list;
        }
        // switchList, sensorList, playerInfo, inputAction and chandelierGroup are not touched
        // here, so the copy holds whatever the parent's clone gave them.
        if (this.device != null) {
            accessory.device = this.device.clone();
        }
        return accessory;
    }
}
