package app.steps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.FreshStartApplication;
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
import app.timer.EditTimersFragment;
import app.timer.TimersFragment;
import app.timer.CreateTimerViewHolder;
import com.selravik.tradfri.lighting.ipso.SmartTask;
import java.util.ArrayList;
import java.util.Set;
import java.util.stream.Collectors;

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
        FreshStartApplication.freshSpeakerManager();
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
        // The app's clock keeps pace with the stand-ins' (its timeouts never run ahead of their answers)
        long last = System.currentTimeMillis();
        for (long end = last + 30_000; System.currentTimeMillis() < end && !condition.getAsBoolean();) {
            Thread.sleep(50);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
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

    // Play/pause/skip, group volume and mute of the speakers from home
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

    // The music for a new scene: the chooser, opened from the scene's speaker card, lists the speakers' favorites and playlists;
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
        chooseJazzClassics(shown().requireView().findViewById(R.id.choose_music));
        SceneAccessoriesFragment scene = (SceneAccessoriesFragment) shown();
        until(() -> scene.syladexQueueDialog != null && scene.syladexQueueDialog.isShowing());
        ((AlertDialog) scene.syladexQueueDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> HomeScreens.showing(shown().requireView(), "Jazz classics") != null);
    }

    /** "Choose music" (the word, or its row) opens the chooser, which lists the household's favorites and playlists: the favorites opened, "Jazz classics" ticked and done. */
    private void chooseJazzClassics(View chooseMusic) throws Exception {
        tap(chooseMusic);
        until(() -> home.getSupportFragmentManager().findFragmentByTag(ChooseMusicFragment.class.getCanonicalName()) != null);
        View music = ((ChooseMusicFragment) home.getSupportFragmentManager().findFragmentByTag(ChooseMusicFragment.class.getCanonicalName())).requireView();
        until(() -> HomeScreens.showing(music, home.getString(R.string.my_favorites)) != null);
        tap(HomeScreens.showing(music, home.getString(R.string.my_favorites)));
        until(() -> HomeScreens.showing(music, "Jazz classics") != null && HomeScreens.showing(music, home.getString(R.string.my_playlists)) != null);
        tap(HomeScreens.showing(music, "Jazz classics"));
        music.findViewById(R.id.button_done).performClick();
    }

    // The music for a new wake-up timer: a speaker ticked by its name, the card's one "Choose music" (the wake-up has no off-time
    // section) opens the chooser, and the favorite chosen shows on the timer's speaker card and is saved with the timer
    @Test
    public void theWakeUpTimersMusicIsChosenAndSaved() throws Exception {
        joinSpeakers();
        View root = home.getWindow().getDecorView();
        root.findViewById(R.id.timer_card_layout).performClick();
        until(() -> shown() instanceof TimersFragment);
        TimersFragment timers = (TimersFragment) shown();
        int wakeUp = 0;
        while (((SmartTask) timers.adapter.timers.get(wakeUp)).getInstanceIdInt() != 0 || ((SmartTask) timers.adapter.timers.get(wakeUp)).getSmartTaskType() != 4) wakeUp++;
        timers.binding4.recyclerView.scrollToPosition(wakeUp);
        shadowOf(Looper.getMainLooper()).idle();
        ((CreateTimerViewHolder) timers.binding4.recyclerView.findViewHolderForAdapterPosition(wakeUp)).binding.headerBinding.leftLayout.performClick();
        until(() -> shown() instanceof EditTimersFragment && HomeScreens.showing(((EditTimersFragment) shown()).accessoriesRecycler, home.getString(R.string.speakers)) != null);
        EditTimersFragment editor = (EditTimersFragment) shown();
        // The speakers' card opened, the first speaker ticked
        tap(HomeScreens.showing(editor.accessoriesRecycler, home.getString(R.string.speakers)));
        until(() -> HomeScreens.showing(editor.accessoriesRecycler.findViewById(R.id.speakerRecycler), SpeakerStandIn.PLAYERS[0][1]) != null);
        ((View) HomeScreens.showing(editor.accessoriesRecycler.findViewById(R.id.speakerRecycler), SpeakerStandIn.PLAYERS[0][1]).getParent())
                .findViewById(R.id.speakerAccessoryCheckbox).performClick();
        ArrayList<View> chooseMusic = new ArrayList<>();
        until(() -> {
            chooseMusic.clear();
            editor.accessoriesRecycler.findViewsWithText(chooseMusic, home.getString(R.string.choose_music), View.FIND_VIEWS_WITH_TEXT);
            return chooseMusic.size() == 1;
        });
        chooseJazzClassics(chooseMusic.get(0));
        until(() -> HomeScreens.showing(editor.accessoriesRecycler, "Jazz classics") != null);
        Set<String> before = GatewayStandIn.get().server.getRoot().getChild("15010").getChildren().stream().map(r -> r.getName()).collect(Collectors.toSet());
        editor.getSaveButton().performClick();
        until(() -> GatewayStandIn.get().server.getRoot().getChild("15010").getChildren().stream().anyMatch(r -> !before.contains(r.getName())
                && GatewayStandIn.get().at("15010/" + r.getName()).toString().contains("F2")));
    }
}
