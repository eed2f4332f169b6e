package app.steps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.analytics.AppDataModel;
import app.analytics.FragmentNavigator;
import app.filter2.HomeFragment;
import app.scene.ui.ChooseMusicFragment;
import app.scene.ui.HomeScreens;
import app.scene.ui.SceneAccessoriesFragment;
import standin.GatewayStandIn;
import standin.NsdStandIn;
import standin.SpeakerStandIn;
import volume.VolumeFragment;

/** The speakers found on the network, played from the home screen's speaker sheet and turned up on its volume screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NsdStandIn.class, qualifiers = "w411dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HomeSpeakerControlsTest extends HomeScreens {
    private SpeakerStandIn speakers;
    private SyladexGroupManager manager;

    /**
     * The speakers are on the network and the gateway is linked with them when the app starts, so
     * that its start searches for them (a gateway older than 1.21.32 joins them straight from the search).
     */
    @Override
    public void openHome() throws Exception {
        speakers = new SpeakerStandIn();
        GatewayStandIn.get().at("15011/15012").addProperty("9118", "1");
        AppDataModel state = FragmentNavigator.getInstance(RuntimeEnvironment.getApplication()).getAppState();
        state.gatewayVersion = "1.20.0";
        FragmentNavigator.getInstance(RuntimeEnvironment.getApplication()).saveAppState(state);
        super.openHome();
    }

    /** The speakers' connections end with the test, and the gateway is unlinked again. */
    @After
    public void stopSpeakers() throws Exception {
        if (manager != null) {
            manager.clearAll();
        }
        speakers.stop();
        GatewayStandIn.get().at("15011/15012").remove("9118");
    }

    /** Waits with the clock moving: the speaker sheet slides in before its rows take taps. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The speakers found by the app's search and their group connected. */
    private void joinSpeakers() throws Exception {
        manager = (SyladexGroupManager) FragmentNavigator.getAppComponent(home);
        until(() -> manager.getGroupById(SpeakerStandIn.GROUP_ID) != null
                && manager.getGroupById(SpeakerStandIn.GROUP_ID).getPlaybackInfo().getPlaybackInterface() != null);
    }

    /** Taps the row that holds the view. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static boolean shows(View root, int id, String text) {
        return text.contentEquals(((TextView) root.findViewById(id)).getText()) && root.findViewById(id).isShown();
    }

    // C7 and H5: play/pause/skip, group volume and mute of the speakers from home
    @Test
    public void theSpeakersArePlayedSkippedAndTurnedUpFromHome() throws Exception {
        joinSpeakers();
        View root = home.getWindow().getDecorView();
        until(() -> root.findViewById(R.id.img_play) != null && root.findViewById(R.id.img_play).isShown()
                && shows(root, R.id.group_song_name, speakers.currentTitle()));
        root.findViewById(R.id.img_play).performClick();
        until(speakers::isPlaying);
        String title = speakers.currentTitle();
        until(() -> root.findViewById(R.id.next_song_button).isEnabled());
        root.findViewById(R.id.next_song_button).performClick();
        until(() -> !speakers.currentTitle().equals(title) && shows(root, R.id.group_song_name, speakers.currentTitle()));

        root.findViewById(R.id.iv_group_volume).performClick();
        until(() -> shown() instanceof VolumeFragment);
        VolumeFragment volume = (VolumeFragment) shown();
        until(() -> SpeakerStandIn.GROUP_NAME.contentEquals(volume.groupNameText.getText()));
        volume.volumeSeekBar.setProgress(35);
        volume.onProgressChanged(volume.volumeSeekBar, 35, true);
        until(() -> speakers.volume(SpeakerStandIn.GROUP_ID) == 35);
        volume.muteIcon.performClick();
        until(() -> speakers.isMuted(SpeakerStandIn.GROUP_ID));

        volume.requireView().findViewById(R.id.ivBack).performClick();
        // Back on home, the sheet shows the group's new volume and its playing: a tap pauses it
        until(() -> shown() instanceof HomeFragment && ((HomeFragment) shown()).volumeSeekBar.getProgress() == 35
                && root.findViewById(R.id.img_play) != null && root.findViewById(R.id.img_play).isShown()
                && manager.getGroupById(SpeakerStandIn.GROUP_ID).getPlaybackInfo().isPlaying());
        root.findViewById(R.id.img_play).performClick();
        until(() -> !speakers.isPlaying());
    }

    // H6: the music for a new scene: the chooser, opened from the scene's speaker card, lists the speakers' favorites and playlists;
    // the one ticked shows on the card
    @Test
    public void theScenesMusicIsChosenFromTheSpeakersFavoritesAndPlaylists() throws Exception {
        joinSpeakers();
        View root = home.getWindow().getDecorView();
        home.handleEvent(null, "SHOW_SCENE_SCREEN");
        until(() -> root.findViewById(R.id.fb_create_scene) != null && root.findViewById(R.id.fb_create_scene).isShown());
        root.findViewById(R.id.fb_create_scene).performClick();
        until(() -> shown() != null && shown().getView() != null && shown().requireView().findViewById(R.id.ll_add_device) != null);
        shown().requireView().findViewById(R.id.ll_add_device).performClick();
        until(() -> shown() instanceof SceneAccessoriesFragment && shown().requireView().findViewById(R.id.choose_music_child_layout) != null);
        shown().requireView().findViewById(R.id.choose_music_child_layout).performClick();
        until(() -> home.getSupportFragmentManager().findFragmentByTag(ChooseMusicFragment.class.getCanonicalName()) != null);
        View music = ((ChooseMusicFragment) home.getSupportFragmentManager().findFragmentByTag(ChooseMusicFragment.class.getCanonicalName())).requireView();
        // The household's favorites and playlists, the favorites opened
        until(() -> HomeScreens.showing(music, home.getString(R.string.my_favorites)) != null);
        tap(HomeScreens.showing(music, home.getString(R.string.my_favorites)));
        until(() -> HomeScreens.showing(music, "Jazz classics") != null && HomeScreens.showing(music, home.getString(R.string.my_playlists)) != null);
        // Ticked and done, the queue warning accepted: the scene's speaker card shows the music
        tap(HomeScreens.showing(music, "Jazz classics"));
        music.findViewById(R.id.button_done).performClick();
        SceneAccessoriesFragment scene = (SceneAccessoriesFragment) shown();
        until(() -> scene.syladexQueueDialog != null && scene.syladexQueueDialog.isShowing());
        ((AlertDialog) scene.syladexQueueDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> HomeScreens.showing(shown().requireView(), "Jazz classics") != null);
    }
}
