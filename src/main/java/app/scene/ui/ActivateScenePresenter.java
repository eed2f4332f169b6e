package app.scene.ui;

import app.data3.AppComponent;
import app.data3.GatewayController;
import app.data3.GatewayRepository;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.InstanceId;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.ipso.PlugSetting;
import com.selravik.tradfri.lighting.ipso.Scene;

import java.util.ArrayList;

/**
 * Activation of one scene for ActivateSceneDialog: the scene is applied to its group, and three
 * seconds later the devices are checked against the scene (DelayedTask 0).
 */
public final class ActivateScenePresenter {
    /** "All off" had no groups to switch off: try again opens the settings. */
    public boolean noDevices;
    /** The user asked for this attempt with try again. */
    public boolean manualRetry;
    /** The failed devices were asked for their state once more. */
    public boolean partialRetry;
    public ActivateSceneDialog dialog;
    public GatewayRepository repository;
    public GatewayController controller;
    public Scene scene;
    public AppComponent components;

    public final void activate() {
        dialog.startActivation();
        HSGroup group = repository.getSelectedGroup();
        // Mood 4 scenes belong to the device with the scene's id, not to the active group.
        if (scene.getIkeaMoods() == 4) {
            group = (HSGroup) repository.findDevice(scene.getInstanceId());
        }
        controller.updateSceneSettings(group.getInstanceId(), scene.getInstanceId(), true);
        dialog.handler.postDelayed(new DelayedTask(dialog, 0), 3000L);
    }

    /**
     * The scene's lights and outlets that are unknown, unreachable, or not in the scene's on/off
     * state. With onlyKnown, devices the repository does not know are left out.
     */
    public final ArrayList failedDevices(boolean onlyKnown) {
        ArrayList failed = new ArrayList();
        ArrayList<InstanceId> settings = new ArrayList<>();
        if (scene.getLightSettings() != null) {
            settings.addAll(scene.getLightSettings());
        }
        if (scene.getPlugSetting() != null) {
            settings.addAll(scene.getPlugSetting());
        }
        for (InstanceId setting : settings) {
            HSAccessory accessory = repository.getAccessoryById(setting.getInstanceId());
            if (accessory == null) {
                if (!onlyKnown) {
                    failed.add(setting);
                }
            } else if (accessory.isBroken()) {
                failed.add(setting);
            } else if (setting instanceof LightSetting && !accessory.getLightList().isEmpty()) {
                if (accessory.getLightList().get(0).getOnOff() != ((LightSetting) setting).getOnOff()) {
                    failed.add(setting);
                }
            } else if (setting instanceof PlugSetting && !accessory.getPlugList().isEmpty()) {
                if (accessory.getPlugList().get(0).getOnOff() != ((PlugSetting) setting).getOnOff()) {
                    failed.add(setting);
                }
            }
        }
        return failed;
    }

    public static ArrayList<String> deviceIds(ArrayList devices) {
        ArrayList<String> ids = new ArrayList<>();
        for (Object device : devices) {
            ids.add(((InstanceId) device).getInstanceId());
        }
        return ids;
    }

    /** Lights and outlets can be asked for their state again. */
    public static boolean canRetry(ArrayList devices) {
        for (Object device : devices) {
            if (device instanceof LightSetting || device instanceof PlugSetting) {
                return true;
            }
        }
        return false;
    }
}
