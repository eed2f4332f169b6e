package app.state;

import com.selravik.tradfri.lighting.ipso.AirSetting;

import java.io.Serializable;

/**
 * Pair of AirSetting values. Serializing fails if a non-null value is not Serializable.
 */
public final class SettingPair implements Serializable {

    public AirSetting first;
    public AirSetting second;
}
