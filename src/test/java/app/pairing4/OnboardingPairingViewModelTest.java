package app.pairing4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selravik.tradfri.lighting.ipso.Device;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.state2.ToggleState;
import kotlin.Pair;

/**
 * Pairing rules the pairing screens rest on: a device of the chosen type ends the search, another type
 * does not; the gateway's time-out and the 180 s pairing window end in the time-out event; a detected
 * device that never pairs ends the search after the 15 s detection window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnboardingPairingViewModelTest {
    private final List<Object> results = new ArrayList<>();
    private String joinedModel;
    private OnboardingPairingViewModel viewModel;

    @Before
    public void setUp() {
        ToggleState.getInstance().selectedCount = 0;
        GatewayRepository store = (GatewayRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{GatewayRepository.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getAccessory")) {
                        Device device = new Device();
                        device.setModelNumber(joinedModel);
                        HSAccessory accessory = new HSAccessory();
                        accessory.setDevice(device);
                        return accessory;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        GatewayController controller = (GatewayController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{GatewayController.class}, (proxy, method, args) -> null);
        viewModel = new OnboardingPairingViewModel(controller, store);
        viewModel.getPostResultEvent().observeForever(results::add);
        viewModel.startPairing("1");
    }

    @Test
    public void aBulbOfTheChosenTypeEndsTheSearch() {
        joinedModel = "TRADFRI bulb E27 WS opal 980lm";
        viewModel.onEvent("action.new.device.detected", "");
        assertTrue(viewModel.isSearching());
        viewModel.onEvent("action.new.accessory.paired", "65550");
        assertEquals(List.of("65550"), results);
        assertEquals(new Pair<>(2, ""), viewModel.getShowStatus().getValue());
        assertFalse(viewModel.isSearching());
    }

    @Test
    public void aDeviceOfAnotherTypeLeavesTheSearchRunning() {
        joinedModel = "TRADFRI remote control";
        viewModel.onEvent("action.new.device.detected", "");
        viewModel.onEvent("action.new.accessory.paired", "65550");
        assertTrue(results.isEmpty());
        assertTrue(viewModel.isSearching());
    }

    @Test
    public void theGatewaysTimeOutAndThePairingWindowEndInTheTimeOutEvent() {
        List<Object> timeouts = new ArrayList<>();
        viewModel.getShowTimeoutEvent().observeForever(timeouts::add);
        timeouts.clear(); // startPairing's own time-out event (the window opening) is delivered on observing
        viewModel.onEvent("action.time.out", "");
        assertEquals(new Pair<>(3, ""), viewModel.getShowStatus().getValue());
        assertEquals(1, timeouts.size());

        ToggleState.getInstance().timestampMillis = System.currentTimeMillis() - 179_000L;
        viewModel.checkTimeouts();
        assertEquals(1, timeouts.size());
        ToggleState.getInstance().timestampMillis = System.currentTimeMillis() - 181_000L;
        viewModel.checkTimeouts();
        assertEquals(2, timeouts.size());
        // The window restarts with the time-out.
        assertTrue(System.currentTimeMillis() - ToggleState.getInstance().timestampMillis < 1_000L);
    }

    @Test
    public void aDetectedDeviceThatNeverPairsEndsTheSearchAfterFifteenSeconds() {
        List<Object> finished = new ArrayList<>();
        viewModel.getShowFinished().observeForever(finished::add);
        finished.clear();
        viewModel.onEvent("action.new.device.detected", "");
        viewModel.checkTimeouts();
        assertTrue(finished.isEmpty());
        viewModel.setLastSearchTime(System.currentTimeMillis() - 16_000L);
        viewModel.checkTimeouts();
        assertEquals(1, finished.size());
        assertFalse(viewModel.isSearching());
        assertNull(viewModel.getPostResultEvent().getValue());
    }
}
