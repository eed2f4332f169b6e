package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.analytics.FragmentNavigator;

import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppUtilsTest {

    @Test
    public void gatewayAddressesFromTypedIpsAndSerials() {
        assertTrue(AppUtils.isIpv4Address("192.168.1.20"));
        assertFalse(AppUtils.isIpv4Address("256.1.1.1"));
        assertFalse(AppUtils.isIpv4Address("192.168.1"));
        assertFalse(AppUtils.isIpv4Address(null));
        assertEquals("coaps://192.168.1.20:5684", AppUtils.buildCoapUrl(5684, "192.168.1.20"));
        assertEquals("coap://127.0.0.1:5683", AppUtils.buildCoapUrl(5683, "127.0.0.1"));
        assertEquals("A1-B2-C3-D4-E5-F6", AppUtils.normalizeMacAddress(" a1:b2:c3:d4:e5:f6"));
    }

    @Test
    public void anotherWifiThanTheGatewaysIsAMismatch() {
        Context context = RuntimeEnvironment.getApplication();
        AppDataManager settings = FragmentNavigator.getInstance(context);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"Home\"");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        assertFalse("nothing stored yet", AppUtils.isWifiNetworkMismatch(context, settings));
        settings.getAppState().wifiSsid = "Home";
        assertFalse(AppUtils.isWifiNetworkMismatch(context, settings));
        settings.getAppState().wifiSsid = "Office";
        assertTrue(AppUtils.isWifiNetworkMismatch(context, settings));
    }
}
