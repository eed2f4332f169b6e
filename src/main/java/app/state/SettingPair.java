package app.state;

import com.selravik.tradfri.lighting.ipso.AirSetting;

import java.io.Serializable;

/**
 * Pair of AirSetting values. Serializing fails if a non-null value is not Serializable.
 */
public final class SettingPair implements Serializable {

    public AirSetting first;
    public AirSetting second;

    // The purifier's setting at the timer's start and at its end, under the names its rows use.

    public AirSetting getStartAction() {
        return first;
    }

    public void setStartAction(AirSetting setting) {
        first = setting;
    }

    public AirSetting getEndAction() {
        return second;
    }

    public void setEndAction(AirSetting setting) {
        second = setting;
    }
}
