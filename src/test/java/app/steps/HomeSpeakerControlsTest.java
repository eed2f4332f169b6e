package app.steps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import com.selravik.tradfri.lighting.shared.syladex.SyladexGroupDiscovery;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.analytics.AppDataModel;
import app.analytics.FragmentNavigator;
import app.filter2.HomeFragment;
import app.scene.ui.HomeScreens;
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

    /** The speakers' connections end with the test. */
    @After
    public void stopSpeakers() throws Exception {
        if (manager != null) {
            manager.clearAll();
        }
        speakers.stop();
    }

    /** Waits with the clock moving: the speaker sheet slides in before its rows take taps. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The two speakers answer the app's search: their replies reach its discovery as received. */
    private void answerSearch() throws Exception {
        Method received = SyladexGroupDiscovery.class.getDeclaredMethod("processSsdp", String.class);
        received.setAccessible(true);
        received.invoke(manager.groupDiscovery, speakers.ssdpReply(0));
        received.invoke(manager.groupDiscovery, speakers.ssdpReply(1));
    }

    private static boolean shows(View root, int id, String text) {
        return text.contentEquals(((TextView) root.findViewById(id)).getText()) && root.findViewById(id).isShown();
    }

    // C7 and H5: play/pause/skip, group volume and mute of the speakers from home
    @Test
    public void theSpeakersArePlayedSkippedAndTurnedUpFromHome() throws Exception {
        speakers = new SpeakerStandIn();
        // A gateway older than 1.21.32 joins the speakers straight from discovery
        AppDataModel state = FragmentNavigator.getInstance(home).getAppState();
        state.gatewayVersion = "1.20.0";
        FragmentNavigator.getInstance(home).saveAppState(state);
        manager = (SyladexGroupManager) FragmentNavigator.getAppComponent(home);
        answerSearch();
        until(() -> manager.getGroupById(SpeakerStandIn.GROUP_ID) != null
                && manager.getGroupById(SpeakerStandIn.GROUP_ID).getPlaybackInfo().getPlaybackInterface() != null);
        // The app searches three times, a second apart: the speakers answer again once their group is connected
        answerSearch();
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
}
