package ui.presenter;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;

import app.accessory.control.AccessoryGroupPresenter;

import java.util.List;

/**
 * Screen contract for editing a group's accessories, with list edits by index, busy and enabled
 * states, and the ControlView states.
 */
public interface SettingsView extends ControlView {
    void addAccessory(HSAccessory hsAccessory);
    void closeScreen();
    void confirmGroupChange(ValneRiaSet valneRiaSet, AccessoryGroupPresenter AccessoryGroupPresenter, AccessoryGroupPresenter recoAcc);
    void refresh();
    void removeAt(int i);
    void replaceAccessoryAt(int i, HSAccessory hSAccessory);
    void setBusy(boolean z);
    void setEnabled(boolean z);
    void setNameAt(int i, String str);
    void setStatusText(int statusText);
    void showAccessories(List list);
    void showGroup(HSGroup hSGroup);
}
