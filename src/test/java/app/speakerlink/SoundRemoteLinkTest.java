package app.speakerlink;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.google.gson.JsonObject;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.coap.CoapManager;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.GatewayBroadcaster;
import com.selravik.tradfri.lighting.shared.manager.GatewayResponseReceiver;
import com.selravik.tradfri.lighting.shared.manager.LightingController;
import standin.GatewayStandIn;

/** H4: the chosen speaker's chosen speaker goes to the gateway as the sound remote's input action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoundRemoteLinkTest {
    private final GatewayStandIn gateway = GatewayStandIn.get();

    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.get(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.get());
    }

    @Test
    public void linkingTheSoundRemoteSendsTheChosenSpeakerToTheGateway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoapManager.appContext = app;
        CoapManager.securityMode = 9901;
        CoapManager.baseUrl = "coap://" + GatewayStandIn.HOST + ":" + gateway.plainPort;
        CoapManager.client = null;
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        AppComponents.instance = null;
        LightingController.instance = null;
        GatewayResponseReceiver.instance = null;
        GatewayBroadcaster.instance = null;
        AppComponents store = AppComponents.getInstance(app);
        LightingController controller = LightingController.getInstance(app);
        store.setGroupNameAt(9901, CoapManager.baseUrl);
        store.resubscribeRelations();
        await(() -> store.getAccessoryById("65542") != null);

        JsonObject linked = gateway.at("15001/65542").getAsJsonObject("15017");
        // What the speaker choice sends for a remote with no speaker yet (SyladexSelectFragment, SyladexLinkPresenter).
        controller.createSyladexLink(65542, "RINCON_0002");

        await(() -> {
            JsonObject speaker = gateway.at("15001/65542").getAsJsonObject("15017");
            return speaker != null && speaker.toString().contains("RINCON_0002");
        });
        gateway.at("15001/65542").add("15017", linked);
        CoapManager.reset();
    }
}
