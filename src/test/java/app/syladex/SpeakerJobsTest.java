package app.syladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.analytics.AppDataModel;
import app.analytics.FragmentNavigator;
import app.coap.CoapManager;
import app.cookies.SettingsFragment;
import app.pairing.AddDeviceFragment;
import app.pairing.ManageSyladexFragment;
import com.selravik.tradfri.lighting.common.FreshStartApplication;
import app.scene.ui.HomeScreens;
import app.support.TextHelpers;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import com.selravik.tradfri.lighting.shared.syladex.Dependencies;
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;
import com.selravik.tradfri.lighting.startup.activity.GatewayDiscoveryActivity;
import standin.GatewayStandIn;
import standin.NsdStandIn;
import standin.SpeakerSignInStandIn;
import standin.SpeakerStandIn;

/**
 * The speakers' onboarding screens in the set-up host, as the add-devices screen opens them, and the
 * speakers' management in the home host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NsdStandIn.class, SpeakerSignInStandIn.class}, qualifiers = "w411dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SpeakerJobsTest {
    private final GatewayStandIn gateway = GatewayStandIn.get();
    private ActivityController<? extends Activity> host;

    @After
    public void close() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        CoapManager.reset();
    }

    // Add the speakers found on the network to the gateway (a gateway before 1.21.32: the speaker cloud's key)
    @Test
    public void foundSpeakersAreAddedToTheGateway() throws Exception {
        SpeakerStandIn speakers = new SpeakerStandIn();
        try {
            connect("1.20.0", false);
            WelcomeActivity setup = addSpeakersFromHome();
            SpeakerOnboardingFragment onboarding = await(setup, SpeakerOnboardingFragment.class);
            // The app's search finds the speakers on the network
            onboarding.getBinding().button.performClick();

            SpeakerListFragment list = await(setup, SpeakerListFragment.class);
            idleUntil(() -> shows(list.requireView(), SpeakerStandIn.GROUP_NAME));
            list.getBinding().acceptButton.performClick();

            idleUntil(() -> gateway.at("15011/15012").has("9118") && "1".equals(gateway.at("15011/15012").get("9118").getAsString()));
            assertTrue(gateway.at("15011/9110").has("9113"));
            await(setup, SpeakerOnboardedFragment.class);
        } finally {
            speakers.stop();
        }
    }

    /** With no speaker answering the search (they are switched off), the search ends on the onboarding's error screen. */
    @Test
    public void aSearchThatFindsNoSpeakerShowsTheOnboardingError() throws Exception {
        new SpeakerStandIn().stop();
        connect("1.20.0", false);
        GatewayDiscoveryActivity setup = setupHost();
        setup.handleEvent(null, "OPEN_SYLADEX_ONBOARDING_FROM_ADD_DEVICES");
        await(setup, SpeakerOnboardingFragment.class).getBinding().button.performClick();
        await(setup, SpeakerOnboardingErrorFragment.class);
    }

    // Sign in to the speaker account (a gateway from 1.21.32 on), from the found speakers' list of the speakers' onboarding
    @Test
    public void signingInToTheSpeakerAccountLinksTheGateway() throws Exception {
        SpeakerStandIn speakers = new SpeakerStandIn();
        try {
            connect("1.21.32", false);
            WelcomeActivity setup = addSpeakersFromHome();
            await(setup, SpeakerOnboardingFragment.class).getBinding().button.performClick();
            SpeakerListFragment list = await(setup, SpeakerListFragment.class);
            list.getBinding().acceptButton.performClick();

            SyladexOAuthFragment signIn = await(setup, SyladexOAuthFragment.class);
            String label = setup.getString(R.string.sign_in_with_syladex);
            idleUntil(() -> button(signIn.requireView(), label) != null);
            // The sign-in button: the login page opens in the web view, where the stand-in signs in
            button(signIn.requireView(), label).getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();

            idleUntil(() -> gateway.at("15011/15012").has("9118") && "1".equals(gateway.at("15011/15012").get("9118").getAsString()));
            assertTrue(gateway.at("15011/9110").get("9140").getAsString().startsWith("sp-"));
            // Onboarded: "Next", then the sound remote "Add later", back to home
            await(setup, SpeakerOnboardedFragment.class).binding.actionButton.performClick();
            await(setup, SoundRemoteSpeakerFragment.class).binding.primaryButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            await(setup, app.filter2.HomeFragment.class);
        } finally {
            speakers.stop();
        }
    }

    // The speakers' own app, or its store page when it is not installed
    @Test
    public void theSpeakersAppLinkOpensItsStorePage() throws Exception {
        connect("1.20.0", true);
        WelcomeActivity setup = addSpeakersFromHome();
        SpeakerAlreadyOnboardedFragment onboarded = await(setup, SpeakerAlreadyOnboardedFragment.class);
        onboarded.getBinding().labelView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(setup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.syladex.acr2", String.valueOf(opened.getData()));
    }

    // Manage the speakers and sound remotes: the speakers found and the gateway's sound remote are listed; removing the speakers unlinks the gateway
    @Test
    public void managedSpeakersAreListedAndRemovedFromTheGateway() throws Exception {
        SpeakerStandIn speakers = new SpeakerStandIn();
        try {
            ManageSyladexFragment manage = manageSpeakersFromHome(speakers);
            // The remote linked to no speaker goes by its name
            idleUntil(() -> shows(manage.requireView(), "Kitchen") && HomeScreens.described(manage.requireView(), "Sound remote") != null);
            manage.rightActionButton.performClick();
            ((AlertDialog) manage.statusDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The gateway unlinked, the screen's wait for that ends (no "could not be removed")
            idleUntil(() -> !gateway.at("15011/15012").has("9118") && !manage.removingIntegration);
        } finally {
            speakers.stop();
        }
    }

    // The question to remove the speakers, left open while the app was in the background, is asked again on return
    @Test
    public void theRemoveQuestionOpenOnLeavingIsShownOnReturn() throws Exception {
        SpeakerStandIn speakers = new SpeakerStandIn();
        try {
            ManageSyladexFragment manage = manageSpeakersFromHome(speakers);
            idleUntil(() -> shows(manage.requireView(), "Kitchen"));
            manage.rightActionButton.performClick();
            host.pause().stop().restart().start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(manage.statusDialog.isShowing());
        } finally {
            speakers.stop();
        }
    }

    // Link the sound remote to a speaker, from its menu in the managed speakers' list
    @Test
    public void theSoundRemoteIsLinkedToTheChosenSpeaker() throws Exception {
        SpeakerStandIn speakers = new SpeakerStandIn();
        JsonObject linked = gateway.at("15001/65542").getAsJsonObject("15017");
        try {
            ManageSyladexFragment manage = manageSpeakersFromHome(speakers);
            idleUntil(() -> manage.requireView().findViewById(R.id.manage_sound_remote_icon) != null);
            manage.requireView().findViewById(R.id.manage_sound_remote_icon).performClick();
            manage.listAdapter.popupMenu.getMenu().performIdentifierAction(R.id.change_link_speaker, 0);

            SyladexLinkFragment link = await(manage.requireActivity(), SyladexLinkFragment.class);
            idleUntil(() -> HomeScreens.described(link.requireView(), SpeakerStandIn.GROUP_NAME) != null);
            HomeScreens.described(link.requireView(), SpeakerStandIn.GROUP_NAME).performClick();
            link.addButton.performClick();
            idleUntil(() -> gateway.at("15001/65542").getAsJsonObject("15017").toString().contains(SpeakerStandIn.PLAYERS[0][0]));
            // The gateway's news of the remote's link ends the wait: "Speakers linked"
            idleUntil(() -> link.dialogType == 3 && link.alertDialog.isShowing());
        } finally {
            gateway.at("15001/65542").add("15017", linked);
            gateway.at("15001/65542").remove("15019");
            speakers.stop();
        }
    }

    /** From home: the add-devices card's list, its speakers, then the speaker row there. */
    private WelcomeActivity addSpeakersFromHome() {
        host = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity home = (WelcomeActivity) host.get();
        home.handleEvent(TextHelpers.bundleWithInt(10116, "ADD_DEVICE_SCREEN_TYPE"), "ADD_INPUT_DEVICES_EVENT");
        String speaker = home.getString(R.string.speaker);
        for (int type : new int[]{10116, 10133}) {
            Fragment[] list = new Fragment[1];
            idleUntil(() -> (list[0] = home.getSupportFragmentManager().findFragmentById(R.id.base_fragment)) instanceof AddDeviceFragment
                    && list[0].requireArguments().getInt("ADD_DEVICE_SCREEN_TYPE") == type && HomeScreens.showing(list[0].requireView(), speaker) != null);
            tap(HomeScreens.showing(list[0].requireView(), speaker));
        }
        return home;
    }

    /** Taps the row that holds the view. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The speakers found and linked with the gateway, then from home: the settings and their speaker category. */
    private ManageSyladexFragment manageSpeakersFromHome(SpeakerStandIn speakers) throws Exception {
        connect("1.20.0", true);
        // The app, started on a gateway linked with speakers, searches for them
        host = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity home = (WelcomeActivity) host.get();
        SyladexGroupManager manager = (SyladexGroupManager) FragmentNavigator.getAppComponent(home);
        idleUntil(() -> manager.groupsData != null && manager.groupsData.getPlayers().length == 2);
        home.findViewById(R.id.icon_setting).performClick();
        SettingsFragment settings = await(home, SettingsFragment.class);
        tap(HomeScreens.showing(settings.requireView(), home.getString(R.string.manage_rooms)));
        idleUntil(() -> HomeScreens.described(settings.requireView(), "sound") != null);
        tap(HomeScreens.described(settings.requireView(), "sound"));
        return await(home, ManageSyladexFragment.class);
    }

    /** The app on the gateway stand-in, with the speakers' manager fresh and the gateway linked with the speakers or never. */
    private void connect(String gatewayVersion, boolean linked) {
        Context context = RuntimeEnvironment.getApplication();
        FreshStartApplication.freshSpeakerManager();
        Dependencies.getInstance().removeAllPlayers();
        gateway.at("15011/15012").remove("9118");
        if (linked) {
            gateway.at("15011/15012").addProperty("9118", "1");
        }
        AppComponents store = AppComponents.getInstance(context);
        store.setGroupNameAt(9901, "coap://" + GatewayStandIn.HOST + ":" + gateway.plainPort);
        store.resubscribeRelations();
        // The gateway's data has arrived (its first room list) before the set-up host listens for it
        idleUntil(() -> store.getGatewayDetails() != null && !store.listedGroupIds.isEmpty() && store.isDirty() == linked);
        AppDataModel state = FragmentNavigator.getInstance(context).getAppState();
        state.gatewayVersion = gatewayVersion;
        state.serverAddKey = "coap://" + GatewayStandIn.HOST + ":" + gateway.plainPort;
        state.gatewayPort = gateway.plainPort;
        FragmentNavigator.getInstance(context).saveAppState(state);
    }

    private GatewayDiscoveryActivity setupHost() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GatewayDiscoveryActivity.class).putExtra("APPLICATION_STATE", 33010);
        host = Robolectric.buildActivity(GatewayDiscoveryActivity.class, start).setup();
        return (GatewayDiscoveryActivity) host.get();
    }

    private static <T extends Fragment> T await(FragmentActivity host, Class<T> screen) {
        Fragment[] shown = new Fragment[1];
        idleUntil(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                if (screen.isInstance(f) && f.isResumed()) {
                    shown[0] = f;
                }
            }
            return shown[0] != null;
        });
        return screen.cast(shown[0]);
    }

    private static void idleUntil(Supplier<Boolean> condition) {
        // The app's clock keeps pace with the stand-ins' (its timeouts never run ahead of their answers)
        long last = System.currentTimeMillis();
        for (long end = last + 30_000; System.currentTimeMillis() < end && !condition.get();) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
        assertTrue(condition.get());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The clickable compose node that shows the label, or null. */
    private static SemanticsNode button(View view, String label) {
        if (view instanceof RootForTest) {
            return button(((RootForTest) view).getSemanticsOwner().getRootSemanticsNode(), label);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SemanticsNode found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SemanticsNode button(SemanticsNode node, String label) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                && String.valueOf(node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null)).contains(label)) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = button(child, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}


