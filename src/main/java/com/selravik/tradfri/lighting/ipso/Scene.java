/*
 * Holds one scene as Gson reads and writes it through numeric JSON keys. A scene has five
 * per-device settings lists (light, blind, plug, air, speaker), scalar scene attributes, and
 * pending device additions and removals. copy overwrites this object in place from another scene
 * and reuses its own list objects. clone builds a separate scene whose settings lists are new
 * lists of cloned elements. equals compares the id, ikeaMoods, the icon, sometimes the name, and
 * all five lists without regard to order, and hashCode uses only values that equals also requires
 * to match.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Scene extends IPSODevice implements Serializable {

    private static final long serialVersionUID = 4598123219092032781L;

    /**
     * Gson binds each field below to the JSON key in its annotation, and fields absent from the
     * JSON keep their initial values, so the settings lists start empty.
     */
    @SerializedName("15023")
    private RemoveDevicesFromScene devicesToBeRemoved;
    @SerializedName("15022")
    private AddDevicesToScene devicesToBeAdded;
    @SerializedName("15021")
    private ArrayList<PlugSetting> plugSetting = new ArrayList<>();

    @SerializedName("9203")
    private String coapVersion;
    @SerializedName("9057")
    private int sceneIndex;
    @SerializedName("9058")
    private int isActive;
    @SerializedName("9068")
    private int ikeaMoods = 0;
    @SerializedName("9070")
    private int useCurrentLightSettings = 0;
    @SerializedName("15016")
    private ArrayList<BlindSetting> blindSetting = new ArrayList<>();
    @SerializedName("9109")
    private int sceneIconId;

    @SerializedName("15013")
    private ArrayList<LightSetting> lightSetting = new ArrayList<>();//lamps

    @SerializedName("15026")
    private ArrayList<AirSetting> airSettings = new ArrayList<>();

    @SerializedName("15020")
    private ArrayList<SpeakerSetting> speakerSetting = new ArrayList <>();

    /**
     * Replaces this scene's state with the other's. Each non-null settings list here is emptied
     * and refilled in place, so any caller holding these list objects sees the new contents. The
     * element objects and the add/remove device objects are shared with the source, not copied,
     * and a list that is null here stays null.
     */
    public void copy(Scene scene) {
        if (plugSetting != null) {
            plugSetting.clear();

            plugSetting.addAll(scene.plugSetting);
        }

        if (lightSetting != null) {
            lightSetting.clear();

            lightSetting.addAll(scene.lightSetting);
        }
        if (blindSetting != null) {
            blindSetting.clear();

            blindSetting.addAll(scene.blindSetting);
        }
        if (speakerSetting != null) {
            speakerSetting.clear();

            speakerSetting.addAll(scene.speakerSetting);
        }
        if (airSettings != null) {
            airSettings.clear();

            airSettings.addAll(scene.airSettings);
        }

        ikeaMoods = scene.ikeaMoods;
        sceneIconId = scene.sceneIconId;

        this.instanceId = scene.instanceId;
        this.sceneIndex = scene.sceneIndex;
        this.isActive = scene.isActive;
        this.useCurrentLightSettings = scene.useCurrentLightSettings;
        this.coapVersion = scene.coapVersion;
        this.name = scene.name;
        this.devicesToBeAdded = scene.devicesToBeAdded;
        this.devicesToBeRemoved = scene.devicesToBeRemoved;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // Scene.
        if (o == null || getClass() != o.getClass()) return false;

        Scene scene = (Scene) o;

        if (instanceId != scene.instanceId) return false;
        if (ikeaMoods != scene.ikeaMoods) return false;
        if (sceneIconId != scene.sceneIconId) return false;

        // The name counts only when ikeaMoods is not 3. Two scenes with ikeaMoods 3, the same id
        // and icon and matching lists are equal even if named differently. Otherwise names match
        // ignoring case, so "Relax" equals "relax".
        if (ikeaMoods != 3) {
            if (!name.equalsIgnoreCase(scene.name))
                return false;
        }

        // Each list pair goes through compareEquals, so the order of entries within a list never
        // affects the result.
        if (!compareEquals(lightSetting, scene.lightSetting))
            return false;
        if (!compareEquals(blindSetting, scene.blindSetting))
            return false;
        if (!compareEquals(plugSetting, scene.plugSetting))
            return false;
        if (!compareEquals(airSettings, scene.airSettings))
            return false;
        if (!compareEquals(speakerSetting, scene.speakerSetting))
            return false;
        return true;
    }

    /**
     * Two lists count as equal when both are null, or when both are non-null, have the same size
     * and every element of scene is found in current by the elements' equals. For example, [a, b]
     * and [b, a] match, while [a] and null do not.
     */
    private <T> boolean compareEquals(ArrayList<T> current, ArrayList<T> scene) {
        if (current == null)
            return scene == null;
        else if (scene == null)
            return false;
        else if (current.size() != scene.size())
            return false;
        return current.containsAll(scene);//same size and every element of the other list is contained
    }

    public ArrayList <AirSetting> getAirSettings() {
        return airSettings;
    }

    public ArrayList<BlindSetting> getBlindSetting() {
        return blindSetting;
    }

    public String getCoapVersion() {
        return coapVersion;
    }

    public AddDevicesToScene getDevicesToBeAdded() {
        return devicesToBeAdded;
    }

    public RemoveDevicesFromScene getDevicesToBeRemoved() {
        return devicesToBeRemoved;
    }

    public int getIkeaMoods() {
        return ikeaMoods;
    }

    public int getIsActive() {
        return isActive;
    }

    public ArrayList<LightSetting> getLightSettings() {
        return lightSetting;
    }

    public ArrayList<PlugSetting> getPlugSetting() {
        return plugSetting;
    }

    public int getSceneIconId() {
        return sceneIconId;
    }

    public int getSceneIndex() {
        return sceneIndex;
    }

    public ArrayList<SpeakerSetting> getSpeakerSetting() {
        return speakerSetting;
    }

    public int getUseCurrentLightSettings() {
        return useCurrentLightSettings;
    }

    @Override
    public int hashCode() {
        // Combines only ikeaMoods, sceneIconId and the light list's size, and equals requires all
        // three to match, so equal scenes always hash alike. For ikeaMoods 0, icon 5 and three
        // lights the result is (0*31+5)*31+3 = 158.
        int result = ikeaMoods;
        result = 31 * result + sceneIconId;
        result = 31 * result + (lightSetting != null ? lightSetting.size() : 0);
        return result;
    }

    public void setAirSettings(ArrayList <AirSetting> airSettings) {
        this.airSettings = airSettings;
    }

    public void setBlindSetting(ArrayList<BlindSetting> blindSetting) {
        this.blindSetting = blindSetting;
    }

    public void setCoapVersion(String coapVersion) {
        this.coapVersion = coapVersion;
    }

    public void setDevicesToBeAdded(AddDevicesToScene devicesToBeAdded) {
        this.devicesToBeAdded = devicesToBeAdded;
    }

    public void setDevicesToBeRemoved(RemoveDevicesFromScene devicesToBeRemoved) {
        this.devicesToBeRemoved = devicesToBeRemoved;
    }

    public void setIkeaMoods(int ikeaMoods) {
        this.ikeaMoods = ikeaMoods;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    /**
     * Stores the caller's list object itself, so later changes made through either reference show
     * in this scene.
     */
    public void setLightSettings(ArrayList<LightSetting> lightSetting) {
        this.lightSetting = lightSetting;
    }

    public void setPlugSetting(ArrayList<PlugSetting> plugSetting) {
        this.plugSetting = plugSetting;
    }

    public void setSceneIconId(int sceneIconId) {
        this.sceneIconId = sceneIconId;
    }

    public void setSceneIndex(int sceneIndex) {
        this.sceneIndex = sceneIndex;
    }

    public void setSpeakerSetting(ArrayList<SpeakerSetting> speakerSetting) {
        this.speakerSetting = speakerSetting;
    }

    public void setUseCurrentLightSettings(int useCurrentLightSettings) {
        this.useCurrentLightSettings = useCurrentLightSettings;
    }

    @Override
    public Scene clone() {
        // Starts from IPSODevice's clone, then sets the scene's scalar fields and replaces each
        // non-null settings list with a new list of element clones. devicesToBeAdded and
        // devicesToBeRemoved are not set here, so they hold whatever the superclass clone
        // produced, and the same holds for any list that is null on this scene.
        Scene tmp = (Scene) super.clone();
        tmp.sceneIndex = this.sceneIndex;
        tmp.isActive = this.isActive;
        tmp.ikeaMoods = this.ikeaMoods;
        tmp.sceneIconId = this.sceneIconId;
        tmp.useCurrentLightSettings = this.useCurrentLightSettings;
        tmp.coapVersion = this.coapVersion;
        tmp.name = this.name;
        tmp.instanceId = this.instanceId;

        if (this.lightSetting != null) {
            final ArrayList<LightSetting> list = new ArrayList <>();
            for (final LightSetting settings : this.lightSetting)
                list.add(settings.clone());
            tmp.lightSetting = list;
        }

        if (this.blindSetting != null) {
            final ArrayList<BlindSetting> list = new ArrayList <>();
            for (final BlindSetting settings : this.blindSetting)
                list.add(settings.clone());
            tmp.blindSetting = list;
        }

        if (this.plugSetting != null) {
            final ArrayList<PlugSetting> list = new ArrayList <>();
            for (final PlugSetting settings : this.plugSetting)
                list.add(settings.clone());
            tmp.plugSetting = list;
        }

        if (this.airSettings != null) {
            final ArrayList<AirSetting> list = new ArrayList <>();
            for (final AirSetting settings : this.airSettings)
                list.add(settings.clone());
            tmp.airSettings = list;
        }

        if (this.speakerSetting != null) {
            final ArrayList<SpeakerSetting> list = new ArrayList <>();
            for (final SpeakerSetting settings : this.speakerSetting)
                list.add(settings.clone());
            tmp.speakerSetting = list;
        }

        return tmp;
    }
}
