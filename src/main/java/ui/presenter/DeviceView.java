/*
 * A one-way contract through which a controlling class drives a device or group screen. It covers
 * loading, busy and offline indicators, the group title, brightness, power and dimmable state, and
 * accessory list changes by position. It also covers selected ids and tab index, navigation, error
 * codes and gateway loss. It extends the ControlView content states, and every method returns
 * nothing, so data flows only into the view.
 */
package ui.presenter;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.Stv;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;

import app.accessory.control.AccessoryGroupPresenter;

public interface DeviceView extends ControlView {
    void addAccessory(HSAccessory hsAccessory);
    void confirmGroupUpdate(ValneRiaSet valneRiaSet, AccessoryGroupPresenter AccessoryGroupPresenter, AccessoryGroupPresenter recoAcc);
    void hideLoading();
    void logEvent(Object... objArr);
    void navigateBack();
    void onDone();
    void onGatewayLost();
    void refresh();
    void removeAt(int i);
    void reset();
    void setBrightness(float currentLevel);
    void setBusy(boolean z);
    void setDimmable(boolean z);
    void setSelectedIds(int[] selectedGroupIds);
    void setTabIndex(int position);
    void showEmpty();
    void showErrorCode(int nErrorTokenID);
    void showGroup(HSGroup group);
    void showTitle(String groupName);
    void stopScan();
    void setPowerState(boolean on);
    void applyStv(Stv color);
    void hideOffline();
    void showSaved();
    void showDiscovery();
    void showLoading();
    void showOffline();
}
