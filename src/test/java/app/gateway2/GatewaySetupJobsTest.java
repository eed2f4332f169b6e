package app.gateway2;

import com.selravik.tradfri.lighting.common.FreshStartApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowCamera;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.coap.MediaTypeRegistry;
import org.eclipse.californium.core.server.resources.Resource;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import app.analytics.AppDataModel;
import app.cookies.CookieConsentStatusFragment;
import app.country.ConfirmCountryFragment;
import app.country.CountryListDialog;
import app.filter2.GatewayErrorFragment;
import app.gateway.connect.GatewayConnectFragment;
import app.analytics.FragmentNavigator;
import app.coap.CoapManager;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.GatewayResponseReceiver;
import com.selravik.tradfri.lighting.shared.manager.LightingController;
import app.layout.LightingUtils;
import com.selravik.tradfri.lighting.startup.activity.QRCodeScannerActivity;
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity;
import com.selravik.tradfri.lighting.startup.activity.SplashActivity;
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;
import standin.CloudStandIn;
import standin.GatewayStandIn;
import standin.NsdStandIn;

/** Gateway set-up, driven from the start (splash) through GatewayDiscoveryActivity against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NsdStandIn.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
// The app's HTTPS goes through the JDK's TLS, whose set-up fails (for the whole JVM) with Robolectric's Conscrypt provider
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GatewaySetupJobsTest {
    private Context context;

    @BeforeClass
    public static void standIns() {
        CloudStandIn.start();
        GatewayStandIn.start();
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The screens end with the test, so that their receivers hear no later test's broadcasts. */
    @After
    public void closeScreens() {
        NsdStandIn.newerGatewayOnly = false;
        for (ActivityController<?> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the app itself
            }
        }
        // The app's own going-to-background work (half a second after the last screen) runs within this test
        idle(2);
        AppComponents.getInstance(context).resetConnection();
    }

    private <T extends android.app.Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Each test is a new start of the app (the tests' Application forgets the earlier one-per-process objects), on a Wi-Fi with internet. */
    @Before
    public void newProcess() {
        context = RuntimeEnvironment.getApplication();
        FreshStartApplication.onWifi(context, true);
        shadowOf((Application) context).grantPermissions(Manifest.permission.NEARBY_WIFI_DEVICES, Manifest.permission.CAMERA);
    }

    private ActivityController<GatewayDiscoveryActivity> setupController;

    /**
     * Starts the app after the terms were accepted: the stored consent state is the one the terms screen's
     * "Continue" (CONNECT_GATEWAY_BUTTON_CLICKED) saves: accepted, the terms and privacy timestamps, state 33003.
     */
    private GatewayDiscoveryActivity startAfterTerms() {
        return start(33003);
    }

    /** The app started from its splash with the terms accepted (as above) and the given stored state. */
    private GatewayDiscoveryActivity start(int appState) {
        AppDataManager settings = FragmentNavigator.getInstance(context);
        AppDataModel state = settings.getAppState();
        state.gatewayAccepted = true;
        state.tncTimeStamp = System.currentTimeMillis();
        state.ppTimeStamp = state.tncTimeStamp;
        state.appState = appState;
        settings.saveAppState(state);
        SplashActivity splash = open(SplashActivity.class, null).get();
        idle(2);
        Intent next = shadowOf(splash).getNextStartedActivity();
        setupController = open(GatewayDiscoveryActivity.class, next);
        idle(2);
        return setupController.get();
    }

    /** Runs the main looper while the app's background threads and the stand-ins work, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A camera preview frame (NV21, width x height) that shows the QR code of text on white. */
    static byte[] previewFrame(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 0xFF);
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    /** Found on the network, then the QR screen's "Scan" opens the scanner, whose result comes back to the set-up. */
    private QRCodeScannerActivity openScanner(GatewayDiscoveryActivity setup) {
        shown(setup, GatewayQrFragment.class).nextButton.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(QRCodeScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(49374, scan.requestCode);
        setupController.pause().stop();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        QRCodeScannerActivity scanner = open(QRCodeScannerActivity.class, scan.intent).get();
        // The preview surface comes up, as the camera's would
        SurfaceHolder holder = scanner.scanSurfaceView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(scanner.scanSurfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    private void returnFrom(QRCodeScannerActivity scanner, GatewayDiscoveryActivity setup) {
        shadowOf(setup).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        setupController.start().resume();
        idle(1);
    }

    /** The gateway paired by its QR code leaves it: the security code exchanged for the app's own key through the app's controller. */
    private void pairWithStandIn() throws InterruptedException {
        AppDataManager settings = FragmentNavigator.getInstance(context);
        settings.registrationCache = GatewayStandIn.SECURITY_CODE;
        settings.authStateCache = GatewayStandIn.SERIAL;
        AppDataModel state = settings.getAppState();
        state.gatewayIp = GatewayStandIn.HOST;
        state.gatewayPort = GatewayStandIn.DTLS_PORT;
        state.serverAddKey = "coaps://" + GatewayStandIn.HOST + ":" + GatewayStandIn.DTLS_PORT;
        settings.saveAppState(state);
        LightingUtils.sendRemoteCommand(AppComponents.getInstance(context), state.serverAddKey, state.gatewayPort);
        LightingController.getInstance(context).loadGateway();
        await(() -> CoapManager.securityMode == 9903);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(GatewayDiscoveryActivity activity, Class<T> type) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.base_fragment);
        assertTrue("shown: " + type.getSimpleName() + " but was " + fragment, type.isInstance(fragment) && fragment.isVisible());
        return (T) fragment;
    }

    private GatewayDiscoveryActivity findGateway() {
        GatewayDiscoveryActivity setup = startAfterTerms();
        GatewayDiscoveryFragment plugIn = shown(setup, GatewayDiscoveryFragment.class);
        idle(3);
        plugIn.nextButton.performClick();
        idle(3);
        return setup;
    }

    // Find the gateway on the network
    @Test
    public void gatewayIsFoundOnTheNetwork() {
        GatewayDiscoveryActivity setup = findGateway();
        assertTrue(AppComponents.getInstance(context).hasGateway(GatewayStandIn.SERIAL));
        shown(setup, GatewayQrFragment.class);
    }

    // Scan the gateway's QR code; its security code is exchanged for the app's own session key
    @Test
    public void scannedQrCodeConnectsTheGateway() throws Exception {
        GatewayDiscoveryActivity setup = findGateway();
        QRCodeScannerActivity scanner = openScanner(setup);
        String code = GatewayStandIn.SERIAL.replace('-', ':') + "," + GatewayStandIn.SECURITY_CODE;
        shadowOf(scanner.camera).invokePreviewCallback(previewFrame(code, scanner.previewSize.x, scanner.previewSize.y));
        assertEquals(View.VISIBLE, scanner.foundLayout.getVisibility());
        await(scanner::isFinishing);
        assertEquals(String.valueOf(shadowOf(scanner).getResultIntent().getExtras()), code, shadowOf(scanner).getResultIntent().getStringExtra("QR_TEXT"));
        AppDataManager settings = FragmentNavigator.getInstance(context);
        assertTrue(!settings.getNewPsk().isEmpty());
        assertTrue(GatewayStandIn.SERIAL.equalsIgnoreCase(settings.getGatewayUid()));
        assertEquals(9903, CoapManager.securityMode);
        returnFrom(scanner, setup);
        shown(setup, SetupDoneFragment.class);
    }

    // A scanned code that ends in a line break still connects, as the scanner checks the code trimmed
    @Test
    public void scannedCodeEndingInALineBreakConnects() throws Exception {
        GatewayDiscoveryActivity setup = findGateway();
        QRCodeScannerActivity scanner = openScanner(setup);
        String code = GatewayStandIn.SERIAL.replace('-', ':') + "," + GatewayStandIn.SECURITY_CODE + "\n";
        shadowOf(scanner.camera).invokePreviewCallback(previewFrame(code, scanner.previewSize.x, scanner.previewSize.y));
        await(scanner::isFinishing);
        returnFrom(scanner, setup);
        shown(setup, SetupDoneFragment.class);
    }

    // Type the serial number and the security code by hand
    @Test
    public void typedSerialNumberAndSecurityCodeConnectTheGateway() throws Exception {
        GatewayDiscoveryActivity setup = findGateway();
        shown(setup, GatewayQrFragment.class).rootView.findViewById(R.id.paragraph2).performClick();
        idle(1);
        SerialNumberFragment typeIn = shown(setup, SerialNumberFragment.class);
        // A serial of no gateway here is refused with words
        typeIn.inputField.setText("12-34-zz");
        typeIn.nextButton.performClick();
        assertEquals(View.VISIBLE, typeIn.errorText.getVisibility());
        assertEquals(setup.getString(R.string.error_text_serial_number), typeIn.errorText.getText().toString());
        typeIn.inputField.setText(GatewayStandIn.SERIAL);
        typeIn.nextButton.performClick();
        idle(2);
        assertEquals(setup.getString(R.string.type_in_the_security_code), typeIn.headerText.getText().toString());
        typeIn.inputField.setText(GatewayStandIn.SECURITY_CODE);
        typeIn.nextButton.performClick();
        await(() -> setup.getSupportFragmentManager().findFragmentById(R.id.base_fragment) instanceof SetupDoneFragment);
        assertTrue(GatewayStandIn.SERIAL.equalsIgnoreCase(FragmentNavigator.getInstance(context).getGatewayUid()));
        assertEquals(9903, CoapManager.securityMode);
    }

    // A space typed after the serial's first pair (as the label spaces its pairs) is left out, the cursor at the end
    @Test
    public void aSpaceTypedAfterTheSerialsFirstPairIsLeftOut() {
        GatewayDiscoveryActivity setup = findGateway();
        shown(setup, GatewayQrFragment.class).rootView.findViewById(R.id.paragraph2).performClick();
        idle(1);
        SerialNumberFragment typeIn = shown(setup, SerialNumberFragment.class);
        for (String key : new String[]{"1", "2", " "}) {
            typeIn.inputField.getText().insert(typeIn.inputField.getSelectionStart(), key);
        }
        assertEquals("12:", typeIn.inputField.getText().toString());
        assertEquals(3, typeIn.inputField.getSelectionStart());
    }

    // Load the gateway's rooms and devices
    @Test
    public void gatewaysRoomsAndDevicesAreLoaded() throws Exception {
        pairWithStandIn();
        GatewayDiscoveryActivity setup = start(33004);
        SetupDoneFragment done = shown(setup, SetupDoneFragment.class);
        idle(3);
        done.findDevicesButton.performClick();
        // The gateway's rooms and devices reach the app's store, and the consent step follows
        await(() -> setup.getSupportFragmentManager().findFragmentById(R.id.base_fragment) instanceof DataConsentFragment);
        AppComponents store = AppComponents.getInstance(context);
        await(() -> store.getGroupById("131073") != null && store.getAccessoryById("65537") != null);
        // The consent screen's answer (CONSENT_AGREED_OR_NOT): the gateway holds reachable devices, so "your rooms" comes next
        setup.handleEvent(null, "CONSENT_AGREED_OR_NOT");
        idle(1);
        shown(setup, GatewayStartupFragment.class);
    }

    // A returning user (set-up done, state 33006, the app's and the gateway's consent alike) is taken home at the next launch
    @Test
    public void relaunchAfterSetUpReachesHome() throws Exception {
        try {
            GatewayDiscoveryActivity setup = relaunchSharing(2, 33006);
            await(setup::isFinishing);
            assertTrue(startedHome(setup));
        } finally {
            GatewayStandIn.get().at("15011/15012").remove("9201");
        }
    }

    /** A launch in that state (33006 after set-up), the app sharing and the gateway's consent as given (9201). */
    private GatewayDiscoveryActivity relaunchSharing(int gatewayConsent, int appState) throws Exception {
        pairWithStandIn();
        GatewayStandIn.get().at("15011/15012").addProperty("9201", gatewayConsent);
        AppDataManager settings = FragmentNavigator.getInstance(context);
        AppDataModel state = settings.getAppState();
        state.appLoggingState = 2;
        settings.saveAppState(state);
        return start(appState);
    }

    // Set-up again: after Disconnect (the store emptied) the gateway is found again with the consent given before,
    // and the set-up, which goes on as soon as the gateway's data comes, shows its rooms and devices
    @Test
    public void setUpAgainAfterDisconnectShowsTheGatewaysRooms() throws Exception {
        try {
            GatewayDiscoveryActivity setup = relaunchSharing(2, 33004);
            AppComponents.getInstance(context).clearAll();
            shown(setup, SetupDoneFragment.class).findDevicesButton.performClick();
            // The main thread takes each message as it comes, as a phone's does
            for (int i = 0; i < 3000 && !(current(setup) instanceof GatewayStartupFragment || current(setup) instanceof pairing.AddAccessoryFragment); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            shown(setup, GatewayStartupFragment.class);
        } finally {
            GatewayStandIn.get().at("15011/15012").remove("9201");
        }
    }

    /** Home among the activities the set-up started (the terms asked anew may come with it). */
    private static boolean startedHome(GatewayDiscoveryActivity setup) {
        for (Intent next; (next = shadowOf(setup).getNextStartedActivity()) != null; ) {
            if (WelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    // At a relaunch: another user set the gateway not to share; the status screen tells it and its Continue goes on home
    @Test
    public void relaunchAfterTheGatewaysConsentChangedContinuesFromTheStatusScreen() throws Exception {
        try {
            GatewayDiscoveryActivity setup = relaunchSharing(1, 33006);
            await(() -> current(setup) instanceof CookieConsentStatusFragment
                    && ((CookieConsentStatusFragment) current(setup)).getBinding().secondButton.isShown());
            ((CookieConsentStatusFragment) current(setup)).getBinding().secondButton.performClick();
            await(setup::isFinishing);
            assertTrue(startedHome(setup));
            assertEquals(1, FragmentNavigator.getInstance(context).getAppState().appLoggingState);
        } finally {
            GatewayStandIn.get().at("15011/15012").remove("9201");
        }
    }

    private Fragment current(GatewayDiscoveryActivity setup) {
        return setup.getSupportFragmentManager().findFragmentById(R.id.base_fragment);
    }

    // The QR code of a gateway that is not on this network ends on the error screen; its link leads to typing the gateway's address
    @Test
    public void unknownGatewaysCodeShowsTheErrorAndTheAddressIsTypedIn() throws Exception {
        GatewayDiscoveryActivity setup = findGateway();
        QRCodeScannerActivity scanner = openScanner(setup);
        String code = "aa:bb:cc:dd:ee:ff," + GatewayStandIn.SECURITY_CODE;
        shadowOf(scanner.camera).invokePreviewCallback(previewFrame(code, scanner.previewSize.x, scanner.previewSize.y));
        await(scanner::isFinishing);
        assertTrue(shadowOf(scanner).getResultIntent().getBooleanExtra("IS_ERROR", false));
        returnFrom(scanner, setup);
        GatewayErrorFragment error = shown(setup, GatewayErrorFragment.class);
        assertEquals(setup.getString(R.string.scanning_failed), error.headingText.getText().toString());

        error.troubleshootText.performClick();
        idle(1);
        EnterGatewayIpFragment address = shown(setup, EnterGatewayIpFragment.class);
        address.ipEditText.setText("300.1.2");
        address.connectButton.performClick();
        assertEquals(View.VISIBLE, address.errorText.getVisibility());
        address.ipEditText.setText(GatewayStandIn.HOST);
        address.connectButton.performClick();
        idle(1);
        AppDataModel state = FragmentNavigator.getInstance(context).getAppState();
        assertEquals(GatewayStandIn.HOST, state.gatewayIp);
        assertTrue(state.gwEnterIpFlow);
        // The gateway's port is a hidden constant of the app: the next step (its QR code) is where this job ends here
        shown(setup, GatewayQrFragment.class);
    }

    // A newer-generation gateway is found instead, and its own app is pointed to in the store
    @Test
    public void newerGenerationGatewayPointsToItsApp() throws Exception {
        NsdStandIn.newerGatewayOnly = true;
        GatewayDiscoveryActivity setup = findGateway();
        GatewayFoundFragment found = shown(setup, GatewayFoundFragment.class);
        // The notice's "Next" button
        new GatewaySetupAction(found, 0).invoke();
        Intent store = shadowOf(setup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().startsWith("market://details?id="));
    }

    // "Do not show this message again" ticked on the newer-generation notice is kept in the settings
    @Test
    public void doNotShowAgainIsSaved() throws Exception {
        NsdStandIn.newerGatewayOnly = true;
        GatewayFoundFragment found = shown(findGateway(), GatewayFoundFragment.class);
        SemanticsNode box = toggle(((RootForTest) found.mBinding.composeView.getChildAt(0)).getSemanticsOwner().getUnmergedRootSemanticsNode());
        box.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        assertTrue(FragmentNavigator.getInstance(context).getBooleanPref("DO_NOT_SHOW_FOR_GW2"));
    }

    private static SemanticsNode toggle(SemanticsNode node) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getToggleableState())) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = toggle(child);
            if (found != null) return found;
        }
        return null;
    }

    // The error screen shows the controls its error acts on: the manual row only for 22016, in place of the main one
    @Test
    public void errorScreenShowsTheControlsOfItsError() {
        GatewayDiscoveryActivity setup = startAfterTerms();
        for (int type : new int[]{22004, 22016}) {
            Bundle error = new Bundle();
            error.putInt("GATEWAY_ERROR_TYPE", type);
            setup.handleEvent(error, "ERROR_FRAGMENT");
            idle(1);
            GatewayErrorFragment screen = shown(setup, GatewayErrorFragment.class);
            assertEquals(type == 22016, screen.typeInManuallyButton.isShown());
            assertEquals(type != 22016, screen.tryAgainButton.isShown());
            assertFalse(screen.troubleshootWithManuallyText.isShown());
        }
    }

    // The gateway no longer knows the app's session key (PSK expired): the app looks for the gateway again
    @Test
    public void expiredSessionKeyMakesTheAppLookForTheGatewayAgain() throws Exception {
        pairWithStandIn();
        GatewayDiscoveryActivity setup = start(33004);
        shown(setup, SetupDoneFragment.class);
        // The gateway forgets the app's identity and drops the session (as after six weeks unused)
        AppDataManager settings = FragmentNavigator.getInstance(context);
        GatewayStandIn.get().pskStore.removeKey(settings.decrypt(settings.prefs.getString("APP_CLIENT_IDENTITY", "")));
        CoapManager.reset();
        // The next request to the gateway (its details, as the screens ask for them)
        LightingController.getInstance(context).clearGroups();
        await(() -> current(setup) instanceof DevicesFindingFragment && ((DevicesFindingFragment) current(setup)).devicesFindingType == 1102);
        assertEquals(setup.getString(R.string.connecting_to_your_gateway), ((DevicesFindingFragment) current(setup)).headerTextView.getText().toString());
    }

    // The gateway's reboot (its soft reset answered) shows the countdown, also when the answer came while the app was away
    @Test
    public void gatewayRebootShowsTheCountdown() throws Exception {
        GatewayDiscoveryActivity setup = startAfterTerms();
        shown(setup, GatewayDiscoveryFragment.class);
        setupController.pause();
        Bundle answer = new Bundle();
        answer.putBoolean("GATEWAY_RESPONSE_SOFT_RESET", true);
        // As the reset task (GatewayResetOrJoinTask) hands on the gateway's answer; the shared stand-in itself is not reset
        GatewayResponseReceiver.instance.onResult(LightingController.getInstance(context).deviceService, 4, answer);
        idle(1);
        setupController.resume();
        idle(1);
        GatewayErrorFragment countdown = shown(setup, GatewayErrorFragment.class);
        assertEquals(22009, countdown.errorType);
        long left = countdown.requireArguments().getLong("GATEWAY_REBOOT_TIMEOUT");
        assertTrue("left " + left, left > 60000 && left <= 90000);
    }

    private static boolean plugOn() {
        HSAccessory plug = AppComponents.instance.getAccessoryById("65538");
        return plug != null && plug.isOn();
    }

    /** Another phone switches the plug on the gateway. */
    private static void switchElsewhere(boolean on) throws Exception {
        CoapClient otherPhone = new CoapClient("coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start() + "/15001/65538");
        otherPhone.put("{\"3312\":[{\"5850\":" + (on ? 1 : 0) + "}]}", MediaTypeRegistry.APPLICATION_JSON);
        otherPhone.shutdown();
    }

    private static void forgetObservers(Resource resource) {
        if (resource instanceof CoapResource) {
            ((CoapResource) resource).clearObserveRelations();
        }
        for (Resource child : resource.getChildren()) {
            forgetObservers(child);
        }
    }

    // The app stays in sync with the gateway: changes made elsewhere come by observe, and after Wi-Fi was off
    // (the gateway meanwhile forgot its observers) the app observes anew
    @Test
    public void changesMadeElsewhereReachTheAppAlsoAfterWifiWasOff() throws Exception {
        pairWithStandIn();
        GatewayDiscoveryActivity setup = start(33005);
        await(() -> AppComponents.instance.getAccessoryById("65538") != null);
        boolean was = plugOn();
        switchElsewhere(!was);
        await(() -> plugOn() != was);

        Intent wifi = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.sendBroadcast(wifi.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        idle(1);
        assertTrue(current(setup) instanceof GatewayErrorFragment);
        forgetObservers(GatewayStandIn.get().server.getRoot());
        context.sendBroadcast(wifi.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        idle(1);
        Thread.sleep(1000);
        switchElsewhere(was);
        await(() -> plugOn() == was);
    }

    private static AlertDialog dialogTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && title.contentEquals(shadowOf((AlertDialog) dialog).getTitle())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    // The cloud-connected ("online") gateway: with the market chosen, the app finds that gateway's page for it
    // (the cloud stand-in's support config) and offers to open it
    @Test
    public void cloudConnectedGatewayIsOfferedForTheChosenMarket() throws Exception {
        GatewayDiscoveryActivity setup = startAfterTerms();
        // The market as the country screen stores it
        AppDataManager settings = FragmentNavigator.getInstance(context);
        settings.putString("COMMER_COUNTRY_DETAILS", "{\"countryCode\":\"SE\"}");
        settings.putString("COMMER_COUNTRY_CODE", "SE");
        shown(setup, GatewayDiscoveryFragment.class).requireView().findViewById(R.id.dont_have_gw_text).performClick();
        idle(1);
        GatewayFragment about = shown(setup, GatewayFragment.class);
        // The screen's button
        about.createViewModel().checkMarketDetails();
        String title = setup.getString(R.string.ikea_home_smart_online);
        await(() -> dialogTitled(title) != null);
        AlertDialog online = dialogTitled(title);
        online.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        Intent page = shadowOf(setup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().endsWith("/gateway") && page.getDataString().contains("/se/"));
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // With no market chosen yet: the country is chosen from the list, and that market's online gateway is
    // offered (the intro's own helper, left in the back stack, leaves the answer to the country screen)
    @Test
    public void countryChosenFromTheListGetsItsOnlineGatewayOffered() throws Exception {
        GatewayDiscoveryActivity setup = startAfterTerms();
        shown(setup, GatewayDiscoveryFragment.class).requireView().findViewById(R.id.dont_have_gw_text).performClick();
        idle(1);
        shown(setup, GatewayFragment.class).createViewModel().checkMarketDetails();
        idle(1);
        ConfirmCountryFragment country = shown(setup, ConfirmCountryFragment.class);
        await(() -> country.proceedButton.isEnabled());
        country.requireView().findViewById(R.id.country_layout).performClick();
        idle(1);
        CountryListDialog list = (CountryListDialog) setup.getSupportFragmentManager().findFragmentByTag(CountryListDialog.class.getCanonicalName());
        ((View) withText(list.requireView(), "Germany").getParent()).performClick();
        list.requireView().findViewById(R.id.done_button).performClick();
        idle(1);
        country.proceedButton.performClick();
        String title = setup.getString(R.string.ikea_home_smart_online);
        await(() -> dialogTitled(title) != null);
        assertEquals("DE", FragmentNavigator.getInstance(context).prefs.getString("COMMER_COUNTRY_CODE", null));
    }

    // On "The app is taking a bit longer", "Try again" checks once more and "Cancel" closes
    @Test
    public void takingLongerDialogTriesAgainOrCloses() {
        GatewayDiscoveryActivity setup = startAfterTerms();
        shown(setup, GatewayDiscoveryFragment.class).requireView().findViewById(R.id.dont_have_gw_text).performClick();
        idle(1);
        GatewayConnectFragment helper = shown(setup, GatewayFragment.class).getHelperFragment();
        helper.showTryAgainDialog();
        Button tryAgain = ((AlertDialog) helper.getTryAgainAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(setup.getString(R.string.try_again_), tryAgain.getText().toString());
        tryAgain.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the check runs again: its spinner is made
        Dialog spinner = helper.getSpinnerDialog();
        helper.showTryAgainDialog();
        ((AlertDialog) helper.getTryAgainAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.getTryAgainAlertDialog().isShowing());
        assertTrue(spinner == helper.getSpinnerDialog() && !spinner.isShowing());
    }
}
