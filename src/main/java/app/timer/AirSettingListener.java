/*
 * Callback through which AirSettingDrawer passes each changed AirSetting to its parent fragment.
 */
package app.timer;

import com.selravik.tradfri.lighting.ipso.AirSetting;

public interface AirSettingListener {
    void onAirSettingChanged(AirSetting setting);
}
