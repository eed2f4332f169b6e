package app.mood;

import static app.scene.ui.HomeScreens.await;
import static app.scene.ui.HomeScreens.showing;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.shared.manager.LightingController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.blinds.dialog.ColorDialogFragment;
import app.moods.AccessoryViewHolder;
import app.moods.BottomViewHolder;
import app.scene.ui.HomeScreens;
import app.scene.ui.IkeaMoodsFragment;
import app.scene.ui.IntroCreateSceneFragment;
import app.scene.ui.IntroSceneSetupFragment;
import app.scene.ui.MigrationMoodListFragment;
import standin.GatewayStandIn;

/** The mood screens, opened by the home host's MIGRATION_IKEA_MOODS and MOOD_FRAGMENT events. */
@RunWith(RobolectricTestRunner.class)
public class MoodScreensTest extends HomeScreens {

    private static View tagged(View view, String tag) {
        if (tag.equals(String.valueOf(view.getTag()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Scene named(String name) {
        for (Object scene : store.getScenesForGroup("131073")) {
            if (name.equals(((Scene) scene).getName())) return (Scene) scene;
        }
        return null;
    }

    /** The room's new-mood tile touched: the mood editor it opens. */
    private CreateMoodFragment newMood() throws Exception {
        MoodListFragment moods = (MoodListFragment) open("MOOD_FRAGMENT", null);
        String newMood = home.getString(R.string.new_mood);
        await(() -> tagged(moods.getView(), newMood) != null);
        tagged(moods.getView(), newMood).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        CreateMoodFragment editor = (CreateMoodFragment) shown();
        await(() -> editor.moodAdapter != null && editor.moodAdapter.topHolder != null);
        return editor;
    }

    /** The Done button at the editor's end pressed. */
    private static void done(CreateMoodFragment editor) {
        RecyclerView list = editor.recyclerView;
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomViewHolder) list.findViewHolderForAdapterPosition(last)).doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    // The room's new-mood tile opens the mood editor; a mood named there is saved to the room on the gateway
    @Test
    public void aMoodNamedInTheEditorIsSavedToTheRoom() throws Exception {
        CreateMoodFragment editor = newMood();
        editor.moodAdapter.topHolder.nameEditText.setText("Cosy");
        done(editor);
        await(() -> named("Cosy") != null);
        made.add(named("Cosy").getInstanceId());
        await(() -> "Cosy".equals(GatewayStandIn.get().at("15005/131073/" + named("Cosy").getInstanceId()).get("9001").getAsString()));
    }

    // A name pasted over the 50-byte limit gives way to the name typed before it, not to an empty field
    @Test
    public void aNameOverTheLimitLeavesTheNameTypedBefore() throws Exception {
        CreateMoodFragment editor = newMood();
        editor.moodAdapter.topHolder.nameEditText.setText("Cosy");
        editor.moodAdapter.topHolder.nameEditText.setText("Cosy evening in the living room with every light on");
        assertEquals("Cosy", editor.moodAdapter.topHolder.nameEditText.getText().toString());
    }

    // The editor's light row opens the light's dialog; the level its slider sets is saved with the mood
    @Test
    public void aLightsLevelSetInItsDialogIsSavedWithTheMood() throws Exception {
        CreateMoodFragment editor = newMood();
        View row = showing(editor.getView(), "Colour light");
        while (!(row.getTag() instanceof AccessoryViewHolder)) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorDialogFragment dialog = (ColorDialogFragment) home.getSupportFragmentManager().findFragmentByTag(ColorDialogFragment.class.getCanonicalName());
        dialog.brightnessBar.setProgress(30);
        dialog.seekBarView.onStopTrackingTouch(dialog.brightnessBar);
        dialog.getView().findViewById(R.id.closeIcon).performClick();
        editor.moodAdapter.topHolder.nameEditText.setText("Dusk");
        done(editor);
        await(() -> named("Dusk") != null);
        String id = named("Dusk").getInstanceId();
        made.add(id);
        // 30 % of the gateway's 254
        await(() -> String.valueOf(GatewayStandIn.get().at("15005/131073/" + id).get("15013")).contains("{\"9003\":65536,\"5850\":1,\"5851\":76"));
    }

    // From the moods' migration screen, a room's own mood chosen in the list is converted to a scene (mood type 4) on the gateway
    @Test
    public void aChosenMoodIsConvertedToAScene() throws Exception {
        Scene mood = new Scene();
        mood.setName("Harvest");
        LightSetting light = new LightSetting();
        light.setInstanceId("65536");
        light.setOnOff(1);
        mood.setLightSettings(new ArrayList<>(List.of(light)));
        LightingController.getInstance(home).applyScene(mood, "131073");
        await(() -> named("Harvest") != null);
        String id = named("Harvest").getInstanceId();
        made.add(id);
        IkeaMoodsFragment intro = (IkeaMoodsFragment) open("MIGRATION_IKEA_MOODS", null);
        intro.getView().findViewById(R.id.bt_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MigrationMoodListFragment list = (MigrationMoodListFragment) shown();
        await(() -> showing(list.getView(), "Harvest") != null);
        ((ViewGroup) showing(list.getView(), "Harvest").getParent()).findViewById(R.id.mood_checkbox).performClick();
        JsonObject gateway = GatewayStandIn.get().at("15011/15012");
        JsonElement flag = gateway.get("9204");
        try {
            list.getView().findViewById(R.id.bt_next).performClick();
            await(() -> String.valueOf(GatewayStandIn.get().at("15005/131073/" + id).get("9068")).equals("4"));
            // The converted moods lead on to the scene setup, which marks the gateway's moods as migrated.
            await(() -> shown() instanceof IntroCreateSceneFragment && String.valueOf(gateway.get("9204")).equals("1"));
        } finally {
            // The stand-in is shared by the run: the home screen of later tests shows the explore row again.
            gateway.remove("9204");
            if (flag != null) gateway.add("9204", flag);
        }
    }

    // The scene set-up's Start setup moves no device: the gateway's group of every device (its default group) holds
    // them all, so nothing is missing from it, and the rooms keep their devices
    @Test
    public void startSetupLeavesTheRoomsTheirDevices() throws Exception {
        store.selectGroupItem(store.getGroupById("131073"));
        await(() -> store.getDefaultGroup() != null);
        IntroSceneSetupFragment intro = (IntroSceneSetupFragment) open("INTRO_SCENE_SETUP", new Bundle());
        intro.getView().findViewById(R.id.bt_scene_setup).performClick();
        await(() -> shown() instanceof IkeaMoodsFragment);
        assertEquals("[65537,65539]", GatewayStandIn.get().at("15004/131074").getAsJsonObject("9018").getAsJsonObject("15002").get("9003").toString());
    }
}
