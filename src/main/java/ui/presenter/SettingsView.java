/*
 * View contract for a screen that lists a group's accessories for editing. It covers showing the
 * group and its accessory list, adding, removing and renaming entries by position, and accessory
 * icons. It also covers status text, busy and enabled state, and confirming a group change, on top
 * of ControlView.
 */
package ui.presenter;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;

import app.accessory.control.AccessoryGroupPresenter;

import java.util.List;

public interface SettingsView extends ControlView {
    void addAccessory(HSAccessory hsAccessory);
    void confirmGroupChange(ValneRiaSet valneRiaSet, AccessoryGroupPresenter AccessoryGroupPresenter, AccessoryGroupPresenter recoAcc);
    void removeAt(int i);
    void setBusy(boolean z);
    void setEnabled(boolean z);
    void setNameAt(int i, String str);
    void setStatusText(int statusText);
    void setAccessoryIcon(int state, HSAccessory hsAccessory);
    void setChangeListener();
    void showAccessories(List list);
    void showGroup(HSGroup hSGroup);
}
