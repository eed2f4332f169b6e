/*
 * Holds what a smart task does: light, blind, speaker, air and group setting lists plus an integer
 * on/off flag, each bound by Gson to a numeric JSON key. Getters return the stored lists
 * themselves, so changes made to a returned list show up in this object. equals checks all five
 * lists and the flag, hashCode uses only some of them, isEmpty checks four of the lists, and clone
 * gives the copy new lists filled with copied elements.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class SmartTaskAction implements Cloneable, Serializable {
    @SerializedName("15026")
    ArrayList<AirSetting> airSettings;
    @SerializedName("15016")
    ArrayList<BlindSetting> mBlindSettings;
    @SerializedName("9045")
    ArrayList<GroupSetting> mGroupSettings;
    @SerializedName("15013")
    ArrayList<SmartTaskLightSettings> mLightSettings;
    @SerializedName("5850")
    private int onOff;
    @SerializedName("15020")
    ArrayList<SpeakerSetting> speakerSettings;

    /**
     * Two actions are equal only if onOff matches and each of the five lists is either null on
     * both sides or equal by ArrayList.equals, which compares elements in order; an empty list and
     * null are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SmartTaskAction action = (SmartTaskAction) obj;
        if (this.onOff != action.onOff) {
            return false;
        }
        // Light elements compare by instance id alone, so two light lists that differ only in
        // dimmer or color still match here.
        if (this.mLightSettings == null ? action.mLightSettings != null : !this.mLightSettings.equals(action.mLightSettings)) {
            return false;
        }
        if (this.mBlindSettings == null ? action.mBlindSettings != null : !this.mBlindSettings.equals(action.mBlindSettings)) {
            return false;
        }
        if (this.speakerSettings == null ? action.speakerSettings != null : !this.speakerSettings.equals(action.speakerSettings)) {
            return false;
        }
        if (this.airSettings == null ? action.airSettings != null : !this.airSettings.equals(action.airSettings)) {
            return false;
        }
        return this.mGroupSettings == null ? action.mGroupSettings == null : this.mGroupSettings.equals(action.mGroupSettings);
    }

    public ArrayList<AirSetting> getAirSettings() {
        return this.airSettings;
    }

    public ArrayList<BlindSetting> getBlindSettings() {
        return this.mBlindSettings;
    }

    public ArrayList<GroupSetting> getGroupSettings() {
        return this.mGroupSettings;
    }

    public ArrayList<SmartTaskLightSettings> getLightSettings() {
        return this.mLightSettings;
    }

    public int getOnOff() {
        return this.onOff;
    }

    public ArrayList<SpeakerSetting> getSpeakerSettings() {
        return this.speakerSettings;
    }

    /**
     * Mixes only the light list hash, the group list hash (0 when null) and onOff, all of which
     * equals also checks, so equal actions get equal hashes; with both lists null and onOff 1 the
     * result is (0*31 + 0)*31 + 1 = 1.
     */
    @Override
    public int hashCode() {
        int i = 0;
        int result = (this.mLightSettings != null ? this.mLightSettings.hashCode() : 0) * 31;
        if (this.mGroupSettings != null) {
            i = this.mGroupSettings.hashCode();
        }
        return ((result + i) * 31) + this.onOff;
    }

    /**
     * A list counts as empty when it is null or has size 0, and all of the light, blind, speaker
     * and air lists must qualify; group settings and onOff are ignored, so an action holding only
     * group settings still reports empty.
     */
    public boolean isEmpty() {
        return (this.mLightSettings == null || this.mLightSettings.size() == 0) && (this.mBlindSettings == null || this.mBlindSettings.size() == 0) && ((this.speakerSettings == null || this.speakerSettings.size() == 0) && (this.airSettings == null || this.airSettings.size() == 0));
    }

    /**
     * Any non-zero value, not just 1, reads as on.
     */
    public boolean isonOff() {
        return this.onOff != 0;
    }

    public void setAirSettings(ArrayList<AirSetting> airSettings) {
        this.airSettings = airSettings;
    }

    public void setBlindSettings(ArrayList<BlindSetting> blindSettings) {
        this.mBlindSettings = blindSettings;
    }

    public void setGroupSettings(ArrayList<GroupSetting> mGroupSettings) {
        this.mGroupSettings = mGroupSettings;
    }

    public void setLightSettings(ArrayList<SmartTaskLightSettings> note) {
        this.mLightSettings = note;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setSpeakerSettings(ArrayList<SpeakerSetting> speakerSettings) {
        this.speakerSettings = speakerSettings;
    }

    /**
     * Object.clone first shares the list references, so each non-null list is then replaced by a
     * new ArrayList whose elements come from a copy constructor or the element's own clone().
     * Adding or removing entries on the copy therefore leaves this action untouched, and null
     * lists stay null.
     */
    @Override
    public SmartTaskAction clone() {
        try {
            SmartTaskAction clone = (SmartTaskAction) super.clone();
            if (this.mLightSettings != null) {
                ArrayList<SmartTaskLightSettings> lightList = new ArrayList();
                Iterator lightIterator = this.mLightSettings.iterator();
                while (lightIterator.hasNext()) {
                    lightList.add(new SmartTaskLightSettings((SmartTaskLightSettings) lightIterator.next()));
                }
                clone.mLightSettings = lightList;
            }
            if (this.mGroupSettings != null) {
                ArrayList<GroupSetting> groupList = new ArrayList();
                Iterator groupIterator = this.mGroupSettings.iterator();
                while (groupIterator.hasNext()) {
                    groupList.add(new GroupSetting((GroupSetting) groupIterator.next()));
                }
                clone.mGroupSettings = groupList;
            }
            if (this.mBlindSettings != null) {
                ArrayList<BlindSetting> blindList = new ArrayList();
                Iterator blindIterator = this.mBlindSettings.iterator();
                while (blindIterator.hasNext()) {
                    blindList.add(((BlindSetting) blindIterator.next()).clone());
                }
                clone.mBlindSettings = blindList;
            }
            if (this.speakerSettings != null) {
                ArrayList<SpeakerSetting> speakerList = new ArrayList();
                Iterator speakerIterator = this.speakerSettings.iterator();
                while (speakerIterator.hasNext()) {
                    speakerList.add(((SpeakerSetting) speakerIterator.next()).clone());
                }
                clone.speakerSettings = speakerList;
            }
            if (this.airSettings != null) {
                ArrayList<AirSetting> airList = new ArrayList();
                Iterator airIterator = this.airSettings.iterator();
                while (airIterator.hasNext()) {
                    airList.add(((AirSetting) airIterator.next()).clone());
                }
                clone.airSettings = airList;
            }
            clone.onOff = this.onOff;
            return clone;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
