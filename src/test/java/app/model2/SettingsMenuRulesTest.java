package app.model2;

import com.selravik.tradfri.lighting.common.FreshStartApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.LightingController;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.coap.CoapManager;
import app.qualadex.DeviceCategory;
import app.qualadex.ManageQualaDexModel;
import standin.GatewayStandIn;

/** The settings' manage-devices menu: its categories in order, each with the count of the home's devices of its kind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsMenuRulesTest {
    private Context context;
    private AppComponents store;

    @Before
    public void connect() throws Exception {
        context = RuntimeEnvironment.getApplication();
        FreshStartApplication.newProcess(context);
        store = AppComponents.getInstance(context);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        store.resubscribeRelations();
        for (int i = 0; i < 100 && !allLoaded(); i++) {
            Thread.sleep(100);
        }
        assertTrue(allLoaded());
    }

    private boolean allLoaded() {
        for (int id = 65536; id <= 65542; id++) {
            if (store.getAccessoryById(String.valueOf(id)) == null) {
                return false;
            }
        }
        return store.getSceneCount() > 0;
    }

    @After
    public void close() {
        CoapManager.reset();
    }

    @Test
    public void menuCountsTheHomesDevicesByCategory() {
        FirmwareUpdateViewModel viewModel = new FirmwareUpdateViewModel(store, new SyladexGroupManager(context),
                new AppDataManager(context), LightingController.getInstance(context));
        viewModel.loadMenuItems();
        List<DeviceCategory> categories = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        for (ManageQualaDexModel row : viewModel.menuItems.getValue()) {
            categories.add(row.category);
            counts.add(row.accessoryCount);
        }
        assertEquals(Arrays.asList(DeviceCategory.ALL_ROOMS, DeviceCategory.LIGHT_OUTLET, DeviceCategory.BLIND,
                DeviceCategory.SOUND, DeviceCategory.AIR, DeviceCategory.SHORTCUT_BUTTON), categories);
        // two lights and the plug; the blind; the sound remote; the purifier; the living room's scene
        assertEquals(Arrays.asList(0, 3, 1, 1, 1, 1), counts);
        assertEquals(7, viewModel.itemCount.get());
    }
}
