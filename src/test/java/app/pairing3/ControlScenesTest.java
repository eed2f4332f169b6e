package app.pairing3;

import static app.scene.ui.HomeScreens.await;
import static app.scene.ui.HomeScreens.described;
import static app.scene.ui.HomeScreens.showing;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.LightingController;
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.coap.CoapManager;
import app.scene.ui.AssignSceneFragment;
import app.scene2.ShortcutButtonListFragment;
import app.util4.AccessoryUtils;
import standin.GatewayStandIn;

/** The screen that follows a second-generation sound remote's pairing in the set-up host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ControlScenesTest {
    private AppComponents store;

    private HSAccessory soundRemote() {
        for (Object accessory : store.getAllAccessories()) {
            if (AccessoryUtils.isModel40Accessory((HSAccessory) accessory)) return (HSAccessory) accessory;
        }
        return null;
    }

    private static <T extends Fragment> T shown(FragmentActivity host, Class<T> screen) throws InterruptedException {
        await(() -> host.getSupportFragmentManager().getFragments().stream().anyMatch(f -> screen.isInstance(f) && f.isResumed()));
        return screen.cast(host.getSupportFragmentManager().getFragments().stream().filter(f -> screen.isInstance(f) && f.isResumed()).findFirst().get());
    }

    // A new sound remote's one-dot press is given a scene from the scenes screen that follows its pairing
    @Test
    public void aSoundRemoteDotIsGivenAScene() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayStandIn gateway = GatewayStandIn.get();
        store = AppComponents.getInstance(app);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        store.resubscribeRelations();
        await(() -> store.getSceneForGroup("131073", "196608") != null);
        // The remote joins the gateway as the pairing screens open it
        gateway.nextDevice("Sound remote gen2");
        LightingController.getInstance(app).startScan();
        await(() -> soundRemote() != null);
        HSAccessory remote = soundRemote();

        ActivityController<GatewayDiscoveryActivity> controller = Robolectric.buildActivity(GatewayDiscoveryActivity.class,
                new Intent(app, GatewayDiscoveryActivity.class).putExtra("APPLICATION_STATE", 33010)).setup();
        GatewayDiscoveryActivity setup = controller.get();
        // The onboarded screen's Next, as it goes on after a second-generation sound remote
        setup.handleEvent(new Bundle(), "CONTROL_SCENES_FRAGMENT");
        shown(setup, ControlScenesFragment.class).binding.button.performClick();
        ShortcutButtonListFragment list = shown(setup, ShortcutButtonListFragment.class);
        await(() -> described(list.requireView(), remote.getName() + "_1_Dot_SP_add") != null);
        described(list.requireView(), remote.getName() + "_1_Dot_SP_add").performClick();
        AssignSceneFragment assign = shown(setup, AssignSceneFragment.class);
        await(() -> showing(assign.requireView(), "Relax") != null);
        assign.sceneList.findContainingItemView(showing(assign.requireView(), "Relax")).performClick();
        assign.assignButton.performClick();
        await(() -> gateway.at("15001/" + remote.getInstanceId()).has("15019")
                && gateway.at("15001/" + remote.getInstanceId()).getAsJsonObject("15019").toString().contains("196608"));
        controller.pause().stop().destroy();
        CoapManager.reset();
    }
}
