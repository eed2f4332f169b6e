package app.syladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.coap.CoapManager;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.LightingController;
import com.selravik.tradfri.lighting.shared.model.SyladexOAuthInfo;
import standin.GatewayStandIn;

/** H1: the speaker account's sign-in code, taken from the login page's redirect, links the gateway with the speakers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeakerSignInTest {
    private final GatewayStandIn gateway = GatewayStandIn.get();

    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.get(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.get());
    }

    @Test
    public void signingInToTheSpeakerAccountLinksTheGateway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoapManager.appContext = app;
        CoapManager.securityMode = 9901;
        CoapManager.baseUrl = "coap://" + GatewayStandIn.HOST + ":" + gateway.plainPort;
        CoapManager.client = null;
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        gateway.at("15011/15012").addProperty("9118", "0");

        // As the view model factory builds it.
        SyladexOAuthViewModel viewModel = new SyladexOAuthViewModel(LightingController.getInstance(app), AppComponents.getGatewayRepository(app));
        SyladexOAuthInfo info = viewModel.getOauthInfo();
        info.setAuthCode("code-from-the-login-page");
        viewModel.getApiManager().saveSyladexAuth(info);

        await(() -> "1".equals(gateway.at("15011/15012").get("9118").getAsString()));
        assertEquals("code-from-the-login-page", gateway.at("15011/9110").get("9140").getAsString());
        CoapManager.reset();
    }
}
