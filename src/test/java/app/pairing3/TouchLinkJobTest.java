package app.pairing3;

import static app.scene.ui.HomeScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.californium.core.server.resources.Resource;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.coap.CoapManager;
import kotlin.Pair;
import app.pairing4.OutputViewModel;
import app.syladex.ActionReceiver;
import app.viewmodel2.AppViewModelFactory;
import standin.GatewayStandIn;

/**
 * Pairing a light into a room through the touch-link screen's own view model and receiver, as the app creates them: the
 * gateway's commissioning into the chosen room lets the light join, the screen hears it paired and shows
 * the light's result, and the light stands in that room on the gateway. A search that finds no light
 * ends in the time-out the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchLinkJobTest {
    private final GatewayStandIn gateway = GatewayStandIn.get();

    private JsonArray members(int group) {
        return gateway.at("15004/" + group).getAsJsonObject("9018").getAsJsonObject("15002").getAsJsonArray("9003");
    }

    @BeforeClass
    public static void standIns() {
    }

    private AppViewModelFactory factory;
    private OutputViewModel viewModel;
    private final List<Object> shown = new ArrayList<>();

    /** The touch-link screen's view model and receiver (TouchLinkFragment.onCreate/onViewCreated/onResume), looking for a light. */
    @Before
    public void openTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppComponents store = AppComponents.getInstance(app);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        store.resubscribeRelations();
        await(() -> store.getAccessoryById("65537") != null && store.getGroupById("131073") != null);

        factory = AppViewModelFactory.getInstance(app);
        viewModel = factory.create(OutputViewModel.class);
        viewModel.setSettingMode(true);
        viewModel.setOutputDeviceType("");
        viewModel.startPairing("1");
        viewModel.lightEvent.observeForever(shown::add);
        TouchLinkFragment screen = new TouchLinkFragment();
        screen.onBoardingVM = viewModel;
        IntentFilter filter = new IntentFilter("action.time.out");
        filter.addAction("action.new.accessory.paired");
        filter.addAction("action.new.device.detected");
        LocalBroadcastManager.getInstance(app).registerReceiver(new ActionReceiver(screen, 6), filter);
    }

    /** The stand-in is shared by the run: the joined device leaves again. */
    private void leave(String id) {
        Resource devices = gateway.server.getRoot().getChild("15001");
        devices.delete(devices.getChild(id));
        members(131073).remove(new JsonPrimitive(Integer.parseInt(id)));
        CoapManager.reset();
    }

    @Test
    public void aLightPairedIntoTheChosenRoomIsShownAndStandsInThatRoom() throws Exception {
        // The screen's start with a chosen room (TouchLinkEventHandler's scan step).
        gateway.nextDevice("TRADFRI bulb E27 WS opal 980lm");
        int before = gateway.server.getRoot().getChild("15001").getChildren().size();
        factory.getApi().setDeviceLabel(131073, "Living room");
        await(() -> !shown.isEmpty());
        String id = (String) shown.get(0);
        assertEquals(before + 1, gateway.server.getRoot().getChild("15001").getChildren().size());
        assertEquals("TRADFRI bulb E27 WS opal 980lm", gateway.at("15001/" + id).getAsJsonObject("3").get("1").getAsString());
        await(() -> members(131073).contains(new JsonPrimitive(Integer.parseInt(id))));
        assertEquals(false, viewModel.isSearching());

        factory.getApi().startPairing();
        leave(id);
    }

    /** A device of another kind joins; the search goes on until the gateway's time-out tells the screen. */
    @Test
    public void aSearchThatFindsNoLightEndsInTheTimeOut() throws Exception {
        gateway.nextDevice("TRADFRI remote control");
        int before = gateway.server.getRoot().getChild("15001").getChildren().size();
        factory.getApi().startScan();
        await(() -> gateway.server.getRoot().getChild("15001").getChildren().size() == before + 1);
        String id = String.valueOf(gateway.server.getRoot().getChild("15001").getChildren().stream()
                .mapToInt(r -> Integer.parseInt(r.getName())).max().getAsInt());
        List<Object> timeouts = new ArrayList<>();
        viewModel.getShowTimeoutEvent().observeForever(timeouts::add);
        timeouts.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(178));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new Pair<>(3, ""), viewModel.getShowStatus().getValue());
        assertEquals(1, timeouts.size());
        assertTrue(shown.isEmpty());
        leave(id);
    }
}
