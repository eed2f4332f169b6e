package com.selravik.tradfri.lighting.startup.activity;

import static com.selravik.tradfri.lighting.startup.activity.TermsAndPrivacyTest.await;
import static com.selravik.tradfri.lighting.startup.activity.TermsAndPrivacyTest.shown;
import static com.selravik.tradfri.lighting.startup.activity.TermsAndPrivacyTest.startFromSplash;
import static com.selravik.tradfri.lighting.startup.activity.TermsAndPrivacyTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;
import app.country.ConfirmCountryFragment;
import app.filter2.GatewayLightStateFragment;
import app.gateway2.DataConsentFragment;
import app.gateway2.GatewayQrFragment;
import app.gateway2.LanPermissionFragment;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import standin.CloudStandIn;
import standin.GatewayStandIn;
import standin.NsdStandIn;

/** The set-up's consent, country and permission screens in the gateway set-up activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NsdStandIn.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ConsentCountryPermissionsTest {

    @BeforeClass
    public static void standIns() {
        TermsAndPrivacyTest.standIns();
    }

    @Before
    public void termsAccepted() {
        AppDataManager prefs = new AppDataManager(RuntimeEnvironment.getApplication());
        AppDataModel accepted = prefs.getAppState();
        accepted.gatewayAccepted = true;
        accepted.appState = 33003;
        prefs.saveAppState(accepted);
        AppDataManager.instance = null;
    }

    @After
    public void analyticsOff() {
        AnalyticsLogger.enabled = false;
        new TermsAndPrivacyTest().forgetProcess();
    }

    // Give data-logging and cookie consent; the gateway keeps the answer
    @Test
    public void consentGivenIsStoredAndSentToTheGateway() {
        AppComponents.getInstance(RuntimeEnvironment.getApplication()).setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        GatewayDiscoveryActivity setup = startFromSplash();
        setup.handleEvent(new Bundle(), "SHOW_COOKIES_CONSENT_SCREEN");
        await(() -> shown(setup, DataConsentFragment.class) != null
                && FirstStartTest.shows(shown(setup, DataConsentFragment.class).requireView(), "Allow analytics cookies"));
        DataConsentFragment consent = shown(setup, DataConsentFragment.class);
        assertTrue(tap(consent.requireView(), "Allow analytics cookies"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(consent.binding.button.isEnabled());
        consent.binding.button.performClick();

        assertEquals(2, AppDataManager.instance.getAppData().appLoggingState);
        assertTrue(AnalyticsLogger.enabled);
        await(() -> GatewayStandIn.get().at("15011/15012").has("9201")
                && GatewayStandIn.get().at("15011/15012").get("9201").getAsInt() == 2);
    }

    // The cookie texts that come while another screen (the terms asked anew) is over the set-up land on its consent screen
    @Test
    public void consentTextsThatComeWhileCoveredAreShown() {
        AppComponents.getInstance(RuntimeEnvironment.getApplication()).setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start());
        GatewayDiscoveryActivity setup = startFromSplash();
        setup.handleEvent(new Bundle(), "SHOW_COOKIES_CONSENT_SCREEN");
        shadowOf(Looper.getMainLooper()).idle();
        DataConsentFragment consent = shown(setup, DataConsentFragment.class);
        TermsAndPrivacyTest.setupScreen.pause().stop();
        await(() -> consent.createViewModel().getFinishedState().getValue() != null);
        TermsAndPrivacyTest.setupScreen.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(FirstStartTest.shows(consent.requireView(), "Allow analytics cookies"));
    }

    // Confirm the country the phone is in
    @Test
    public void detectedCountryIsConfirmed() {
        GatewayDiscoveryActivity setup = startFromSplash();
        setup.handleEvent(new Bundle(), "CONFIRM_COUNTRY_EVENT");
        String detected = CloudStandIn.start().detectedCountry;
        String name = new java.util.Locale("", detected).getDisplayCountry(java.util.Locale.ENGLISH);
        await(() -> shown(setup, ConfirmCountryFragment.class) != null
                && FirstStartTest.shows(shown(setup, ConfirmCountryFragment.class).requireView(), name));
        ConfirmCountryFragment country = shown(setup, ConfirmCountryFragment.class);
        assertTrue(country.proceedButton.isEnabled());
        country.proceedButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(detected, AppDataManager.instance.prefs.getString("COMMER_COUNTRY_CODE", null));
        assertTrue(country.gatewayOnlineDialog.isShowing());
    }

    // The gateway search asks for nearby Wi-Fi, the code scan for the camera
    @Test
    public void nearbyWifiThenCameraAreAskedFor() {
        GatewayDiscoveryActivity setup = startFromSplash();
        ShadowActivity shadow = shadowOf(setup);
        setup.handleEvent(new Bundle(), "GATEWAY_FINDING_COMPLETED");
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.NEARBY_WIFI_DEVICES}, shadow.getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.NEARBY_WIFI_DEVICES);
        setup.handleEvent(new Bundle(), "GATEWAY_FINDING_COMPLETED");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GatewayQrFragment qr = shown(setup, GatewayQrFragment.class);
        qr.requireView().findViewById(R.id.nextButton).performClick();
        ShadowActivity.PermissionsRequest camera = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, camera.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        setup.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scanner = shadow.getNextStartedActivityForResult().intent;
        assertEquals(QRCodeScannerActivity.class.getName(), scanner.getComponent().getClassName());
    }

    // Nearby Wi-Fi refused, the gateway is not found: the error screen's permission entry explains it and opens the app's settings
    @Test
    public void refusedNearbyWifiLeadsToTheAppsSettings() {
        GatewayDiscoveryActivity setup = startFromSplash();
        setup.handleEvent(null, "GATEWAY_DISCOVERY_ERROR_FRAGMENT");
        shadowOf(Looper.getMainLooper()).idle();
        shown(setup, GatewayLightStateFragment.class).requireView().findViewById(R.id.ll_lnp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(setup, LanPermissionFragment.class).requireView().findViewById(R.id.btn_open_settings).performClick();

        Intent settings = shadowOf(setup).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + setup.getPackageName(), settings.getDataString());
    }
}
