/*
 * Gson payload that groups per-device settings for a scene into four lists, one each for lights,
 * air purifiers, plugs and blinds, each under its own numeric key. Callers fill only the lists
 * they need. A list left null is left out of Gson output by default, so unused device kinds add
 * nothing to the JSON.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddDevicesToScene implements Serializable {
    private static final long serialVersionUID = 4598123219092032781L;
    @SerializedName("15013")
    private ArrayList<LightSetting> lightSetting;

    @SerializedName("15026")
    private ArrayList<AirSetting> airSettings;
    
	public AddDevicesToScene() {

	}

    /**
     * Getters and setters hand over the list itself, so changes a caller makes to a returned list
     * show up in this object.
     */
    public ArrayList<LightSetting> getLightSetting() {
        return lightSetting;
    }

    public void setLightSetting(ArrayList<LightSetting> lightSetting) {
        this.lightSetting = lightSetting;
    }
    
    public ArrayList<AirSetting> getAirSettings() {
        return airSettings;
    }

    public void setAirSettings(ArrayList<AirSetting> airSettings) {
        this.airSettings = airSettings;
    }
   
   @SerializedName("15021")
   private ArrayList<PlugSetting> plugSetting;
   
   @SerializedName("15016")
   private ArrayList<BlindSetting> blindSetting;
   
    

     
    public ArrayList<PlugSetting> getPlugSetting() {
        return plugSetting;
    }

    public void setPlugSetting(ArrayList<PlugSetting> plugSetting) {
        this.plugSetting = plugSetting;
    }

    public ArrayList<BlindSetting> getBlindSetting() {
        return blindSetting;
    }

    public void setBlindSetting(ArrayList<BlindSetting> blindSetting) {
        this.blindSetting = blindSetting;
    }
}
