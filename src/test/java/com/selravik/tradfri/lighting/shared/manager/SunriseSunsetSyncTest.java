package com.selravik.tradfri.lighting.shared.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.google.android.gms.location.LocationServices;
import com.google.gson.JsonObject;
import com.selravik.tradfri.lighting.ipso.SunriseSunsetModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.coap.CoapManager;
import standin.GatewayStandIn;
import standin.KeyStoreStandIn;

/** E3: the phone's location (the stand-in location) gives the week's sunrise and sunset, which go to the gateway at /15011/9210. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SunriseSunsetSyncTest {
    @Test
    public void sunTimesOfThePhonesLocationReachTheGateway() throws Exception {
        KeyStoreStandIn.install();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        AppComponents.instance = null;
        AppComponents store = AppComponents.getInstance(context);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());

        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(59.33);
        here.setLongitude(18.07);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Location location = LocationServices.getFusedLocationProviderClient(context).getLastLocation().getResult();

        SunriseSunsetModel model = store.getSunriseSunset(location);
        new SunriseSunsetSyncTask(SmartTaskManager.getInstance(context), model, 0).run();

        JsonObject sent = GatewayStandIn.get().at("15011/9210");
        int sunrise = sent.getAsJsonObject("9212").get("9215").getAsInt();
        assertTrue(sunrise > 100 && sunrise < 600);
        assertEquals(7, sent.getAsJsonArray("9213").size());
        CoapManager.reset();
    }
}
