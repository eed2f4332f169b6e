package app.scene.ui;

import static app.scene.ui.HomeScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.ipso.Action;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.shared.manager.LightingController;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.adapter.AccessoryTypeViewHolder;
import app.adapter.SceneListViewHolder;
import app.colorwheel.AccessoryControlFragment;
import state.DeviceEntry;
import state.ScheduleState;
import state.SpeakerSessionState;
import app.pairing3.ControlScenesFragment;
import app.scene2.ShortcutButtonListFragment;
import app.ui.groups.ItemTouchCallback;
import app.util4.AccessoryUtils;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import standin.GatewayStandIn;

import static org.robolectric.Shadows.shadowOf;

/** The scene list and editor, opened by the home host's SHOW_SCENE_SCREEN as the home screen raises it, and the assign screen. */
@RunWith(RobolectricTestRunner.class)
public class SceneScreensTest extends HomeScreens {
    private Scene named(String name) {
        for (Object scene : store.getScenesForGroup("131073")) {
            if (name.equals(((Scene) scene).getName())) return (Scene) scene;
        }
        return null;
    }

    /** A scene of the living room, made as the editor sends it, for the screens to work on. */
    private Scene sceneNamed(String name) throws Exception {
        Scene scene = new Scene();
        scene.setName(name);
        LightSetting light = new LightSetting();
        light.setInstanceId("65536");
        light.setOnOff(1);
        light.setDimmerActual(80);
        scene.setLightSettings(new ArrayList<>(List.of(light)));
        LightingController.getInstance(RuntimeEnvironment.getApplication()).applyScene(scene, "131073");
        await(() -> named(name) != null);
        made.add(named(name).getInstanceId());
        return named(name);
    }

    /** The item of a scene row's menu, chosen as the menu's listener gets it. */
    private void menu(SceneFragment screen, String scene, int item) {
        View icon = described(screen.getView(), scene + "_editIcon");
        icon.performClick();
        SceneListViewHolder row = (SceneListViewHolder) screen.recyclerView.findContainingViewHolder(icon);
        row.onSceneMenuItemClick(row.popupMenu.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The scene list shows the room's scenes; tapping one activates it on the gateway
    @Test
    public void aSceneTappedInTheListIsActivated() throws Exception {
        Scene scene = sceneNamed("Reading");
        SceneFragment screen = (SceneFragment) open("SHOW_SCENE_SCREEN", null);
        await(() -> described(screen.getView(), "Reading_activateIcon") != null);
        described(screen.getView(), "Reading_activateIcon").performClick();
        await(() -> GatewayStandIn.get().at("15004/131073").get("9039").getAsInt() == scene.getInstanceIdInt());
        await(() -> GatewayStandIn.get().at("15001/65536").getAsJsonArray("3311").get(0).getAsJsonObject().get("5851").getAsInt() == 80);
        ActivateSceneDialog dialog = (ActivateSceneDialog) home.getSupportFragmentManager().findFragmentByTag(ActivateSceneDialog.class.getCanonicalName());
        assertEquals("Reading", dialog.sceneNameText.getText().toString());
    }

    // A scene's menu opens the editor, which lists its light; a new name saved there reaches the gateway and the list, the light kept
    @Test
    public void aSceneIsRenamedInTheEditor() throws Exception {
        Scene scene = sceneNamed("Dinner");
        SceneFragment screen = (SceneFragment) open("SHOW_SCENE_SCREEN", null);
        await(() -> described(screen.getView(), "Dinner_editIcon") != null);
        menu(screen, "Dinner", com.selravik.tradfri.lighting.R.id.edit_scene);
        CreateSceneFragment editor = (CreateSceneFragment) shown();
        assertEquals("Dinner", editor.sceneNameEdit.getText().toString());
        await(() -> showing(editor.scenePreviewRecycler, "Colour light") != null);
        // the light's level 80 of 254 shows as its percentage
        assertTrue(showing(editor.scenePreviewRecycler, "31%") != null);
        editor.sceneNameEdit.setText("Supper");
        editor.saveButton.performClick();
        await(() -> "Supper".equals(GatewayStandIn.get().at("15005/131073/" + scene.getInstanceId()).get("9001").getAsString()));
        await(() -> shown() instanceof SceneFragment);
        await(() -> described(screen.getView(), "Supper_activateIcon") != null);
        assertEquals(65536, GatewayStandIn.get().at("15005/131073/" + scene.getInstanceId()).getAsJsonArray("15013").get(0).getAsJsonObject().get("9003").getAsInt());
    }

    // In reorder mode a dragged scene keeps its new place; a scene deleted from its menu leaves the gateway
    @Test
    public void scenesAreReorderedAndDeleted() throws Exception {
        Scene first = sceneNamed("Morning");
        sceneNamed("Party");
        SceneFragment screen = (SceneFragment) open("SHOW_SCENE_SCREEN", null);
        // the list goes by creation time (to the second): Party, made in a later second than Morning, may lie below the list's end
        screen.recyclerView.scrollToPosition(screen.adapter.getItemCount() - 1);
        await(() -> described(screen.getView(), "Party_editIcon") != null);
        screen.settingIconLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object top = screen.adapter.scenes.get(0), next = screen.adapter.scenes.get(1);
        RecyclerView list = screen.recyclerView;
        ItemTouchCallback drag = new ItemTouchCallback(screen.adapter);
        drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        drag.clearView(list, list.findViewHolderForAdapterPosition(2));
        screen.settingIconLayout.performClick();
        // Opened again, the list keeps the dragged order
        SceneFragment again = (SceneFragment) open("SHOW_SCENE_SCREEN", null);
        assertEquals(List.of(next, top), again.adapter.scenes.subList(0, 2));

        again.recyclerView.scrollToPosition(again.adapter.getItemCount() - 1);
        await(() -> described(again.getView(), "Morning_editIcon") != null);
        menu(again, "Morning", com.selravik.tradfri.lighting.R.id.delete_scene);
        ((AlertDialog) again.confirmDeleteDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> GatewayStandIn.get().at("15005/131073/" + first.getInstanceId()) == null);
        await(() -> described(again.getView(), "Morning_activateIcon") == null);
    }

    /** A change of the device made on the gateway from another client, which the gateway tells the app of. */
    private void changedElsewhere(String device, String change) throws Exception {
        CoapClient other = new CoapClient("coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start() + "/15001/" + device);
        CoapEndpoint endpoint = new CoapEndpoint.Builder().build();
        other.setEndpoint(endpoint);
        other.put(change, 50);
        other.shutdown();
        endpoint.destroy();
    }

    // The store keeps its light (the mood editor's rows hold it): a level set on it stays when a notification of the light
    // brings nothing new (the observe's renewal each minute); a change made elsewhere is read into the same object
    @Test
    public void aLevelSetOnTheStoresLightOutlivesANotification() throws Exception {
        HSAccessory light = store.getAccessoryById("65536");
        light.getLightList().get(0).setDimmer(40);
        long before = store.lastUpdateTime;
        changedElsewhere("65536", "{}");
        await(() -> store.lastUpdateTime != before);
        assertEquals(40, store.getAccessoryById("65536").getLightList().get(0).getDimmer());
        changedElsewhere("65536", "{\"3311\":[{\"5851\":120}]}");
        await(() -> store.getAccessoryById("65536").getLightList().get(0).getDimmerActual() == 120);
        assertTrue(store.getAccessoryById("65536") == light);
    }

    /** A new scene's device picker. */
    private SceneAccessoriesFragment newScenePicker() throws Exception {
        Bundle data = new Bundle();
        data.putSerializable("SCENE_BUNDLE", new Scene());
        return (SceneAccessoriesFragment) open("SCENE_ACCESSORIES_FRAGMENT", data);
    }

    /** A tap on a kind's card in the device picker: the kind's item. */
    private static View openKind(SceneAccessoriesFragment screen, String kind) {
        View item = screen.accessoryRecycler.findContainingItemView(described(screen.getView(), kind));
        ((AccessoryTypeViewHolder) screen.accessoryRecycler.getChildViewHolder(item)).cardView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return item;
    }

    // A level set in a new scene's light sheet is the scene's: the saved scene holds it, the store's light keeps the gateway's
    @Test
    public void aNewScenesLightLevelStaysOffTheStoresLight() throws Exception {
        SceneAccessoriesFragment screen = newScenePicker();
        HSAccessory row = screen.presenter.findAccessory(65536);
        screen.presenter.onLightChecked(row, false);
        Bundle data = new Bundle();
        data.putSerializable("SELECTED_ACCESSORY", row);
        AccessoryControlFragment sheet = new AccessoryControlFragment();
        sheet.setArguments(data);
        sheet.show(screen.getParentFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        sheet.onBrightnessChanged(42);
        shadowOf(Looper.getMainLooper()).idle();
        screen.presenter.saveSceneSettings();
        assertEquals(42 * 254 / 100, ((Scene) screen.presenter.scene).getLightSettings().get(0).getDimmerActual());
        int gateway = GatewayStandIn.get().at("15001/65536").getAsJsonArray("3311").get(0).getAsJsonObject().get("5851").getAsInt();
        assertEquals(gateway, store.getAccessoryById("65536").getLightList().get(0).getDimmerActual());
    }

    // A new scene's device picker lists the plug with the outlets, not with the lights
    @Test
    public void theScenePickerListsThePlugWithTheOutlets() throws Exception {
        SceneAccessoriesFragment screen = newScenePicker();
        List<String> lights = new ArrayList<>(), outlets = new ArrayList<>();
        for (Object kind : ((SpeakerSessionState) screen.presenter.group).accessoryTypes) {
            ScheduleState section = (ScheduleState) kind;
            for (Object entry : section.actions != null ? section.actions : new ArrayList<>()) {
                (section.priority == 1 ? lights : section.priority == 3 ? outlets : new ArrayList<String>()).add(((DeviceEntry) entry).device.getName());
            }
        }
        assertTrue(lights.contains("Colour light") && !lights.contains("Plug"));
        assertTrue(outlets.contains("Plug"));
    }

    // A kind of the new scene's device picker opens by a tap on its card, its rows below its name (Air > Air purifier)
    @Test
    public void aKindOpensByATapOnItsCard() throws Exception {
        SceneAccessoriesFragment screen = newScenePicker();
        View air = openKind(screen, "Air");
        View purifier = showing(air, "Air purifier");
        assertTrue(purifier.isShown());
        int[] name = new int[2], row = new int[2];
        described(air, "Air").getLocationOnScreen(name);
        purifier.getLocationOnScreen(row);
        assertTrue(row[1] > name[1]);
    }

    // A room's checkbox in a new scene's device picker picks the room's lights at once, counted on the card, and unpicks them
    @Test
    public void aRoomsCheckboxPicksItsLights() throws Exception {
        SceneAccessoriesFragment screen = newScenePicker();
        openKind(screen, "Lights");
        await(() -> described(screen.getView(), "Lights_Living room_select_room") != null);
        View room = described(screen.getView(), "Lights_Living room_select_room");
        assertTrue(room.isEnabled());
        room.performClick();
        await(() -> showing(screen.getView(), "1 selected") != null);
        assertEquals(List.of(65536), ((SpeakerSessionState) screen.presenter.group).speakers);
        described(screen.getView(), "Lights_Living room_select_room").performClick();
        assertTrue(((SpeakerSessionState) screen.presenter.group).speakers.isEmpty());
    }

    // Save on a scene left unchanged closes the editor with its toast
    @Test
    public void anUnchangedSceneSavedClosesTheEditor() throws Exception {
        sceneNamed("Evening");
        SceneFragment screen = (SceneFragment) open("SHOW_SCENE_SCREEN", null);
        await(() -> described(screen.getView(), "Evening_editIcon") != null);
        menu(screen, "Evening", com.selravik.tradfri.lighting.R.id.edit_scene);
        CreateSceneFragment editor = (CreateSceneFragment) shown();
        await(() -> showing(editor.scenePreviewRecycler, "Colour light") != null);
        editor.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof SceneFragment);
        assertEquals("Scene saved", ShadowToast.getTextOfLatestToast());
    }

    // The new scene opened from the scenes intro hands its back to the host, which closes it (it had asked itself again)
    @Test
    public void aNewSceneFromTheIntroClosesOnBack() throws Exception {
        Object before = shown();
        Bundle intro = new Bundle();
        intro.putBoolean("FROM_INTRO_HOME", true);
        intro.putSerializable("SCENE_DETAILS", new Scene());
        assertTrue(open("CREATE_SCENES_EVENT", intro) instanceof CreateSceneFragment);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, shown());
    }

    // A name pasted over the typed one that is too long (over 15 bytes) gives way to the name typed before it
    @Test
    public void aTooLongPastedNameKeepsTheNameTypedBefore() throws Exception {
        Bundle args = new Bundle();
        args.putSerializable("SCENE_DETAILS", new Scene());
        CreateSceneFragment editor = (CreateSceneFragment) open("CREATE_SCENES_EVENT", args);
        editor.sceneNameEdit.setText("Evening");
        editor.sceneNameEdit.setText("Evening reading lamp");
        assertEquals("Evening", editor.sceneNameEdit.getText().toString());
    }

    // From a pairing at home, the step after a second-generation sound remote's onboarded screen lists the remotes' buttons
    @Test
    public void theScenesStepAfterASoundRemoteOpensTheButtonList() throws Exception {
        ControlScenesFragment screen = (ControlScenesFragment) open("CONTROL_SCENES_FRAGMENT", new Bundle());
        screen.binding.button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof ShortcutButtonListFragment);
    }

    private int pressScene() {
        List actions = store.getAccessoryById("65543").getInputAction().getShortcutButtonList().get(0).getShortcutActionList();
        return actions == null || actions.isEmpty() ? 0 : ((Action) actions.get(0)).getSceneID();
    }

    // The shortcut list's single-press row (the button reports each press without a scene) opens the assign screen, whose
    // scene reaches the gateway and shows on the row
    @Test
    public void aShortcutButtonPressIsGivenAScene() throws Exception {
        Scene scene = sceneNamed("Wake up");
        await(() -> store.getAccessoryById("65543") != null);
        String button = store.getAccessoryById("65543").getName();
        ShortcutButtonListFragment list = (ShortcutButtonListFragment) open("MANAGE_SHORTCUT_SECTION", null);
        await(() -> described(list.getView(), button + "_SP_add") != null);
        described(list.getView(), button + "_SP_add").performClick();
        await(() -> shown() instanceof AssignSceneFragment);
        AssignSceneFragment screen = (AssignSceneFragment) shown();
        await(() -> showing(screen.getView(), "Wake up") != null);
        screen.sceneList.findContainingItemView(showing(screen.getView(), "Wake up")).performClick();
        screen.assignButton.performClick();
        await(() -> pressScene() == scene.getInstanceIdInt());
        await(() -> shown() == list && showing(list.getView(), "Wake up") != null);
        // Its row's dropdown arrow folds its presses away (the list redraws)
        described(list.getView(), button + "_dropdown").performClick();
        await(() -> described(list.getView(), button + "_SP_add") == null);
        // The scene's editor counts the button once under its header (a row for the button, one for its press)
        Bundle edit = new Bundle();
        edit.putSerializable("SCENE_DETAILS", named("Wake up"));
        CreateSceneFragment editor = (CreateSceneFragment) open("CREATE_SCENES_EVENT", edit);
        await(() -> described(editor.scenePreviewRecycler, "Shortcut button_Accessory count: 1") != null);
        // The button leaves as it was found: no scene on its presses (later tests set their own).
        LightingController.getInstance(home).deleteAccessory(65543);
    }

    // A two-button shortcut button (model 43) lists both buttons' presses; its second button's single press takes a scene
    @Test
    @Config(qualifiers = "h2400dp")
    public void theSecondButtonOfATwoButtonShortcutButtonIsGivenAScene() throws Exception {
        Scene scene = sceneNamed("Dusk");
        GatewayStandIn.get().nextDevice("SOMRIG shortcut button");
        LightingController.getInstance(home).startScan();
        await(() -> store.getAllAccessories().stream().anyMatch(a -> AccessoryUtils.isModel43Accessory((HSAccessory) a)));
        HSAccessory button = (HSAccessory) store.getAllAccessories().stream().filter(a -> AccessoryUtils.isModel43Accessory((HSAccessory) a)).findFirst().get();
        ShortcutButtonListFragment list = (ShortcutButtonListFragment) open("MANAGE_SHORTCUT_SECTION", null);
        await(() -> described(list.getView(), button.getName() + "_2_Dot_SP_add") != null);
        described(list.getView(), button.getName() + "_2_Dot_SP_add").performClick();
        await(() -> shown() instanceof AssignSceneFragment);
        AssignSceneFragment screen = (AssignSceneFragment) shown();
        await(() -> showing(screen.getView(), "Dusk") != null);
        screen.sceneList.findContainingItemView(showing(screen.getView(), "Dusk")).performClick();
        screen.assignButton.performClick();
        await(() -> GatewayStandIn.get().at("15001/" + button.getInstanceId()).getAsJsonObject("15019").getAsJsonArray("9250").get(1)
                .toString().contains(scene.getInstanceId()));
        LightingController.getInstance(home).deleteAccessory(button.getInstanceIdInt());
    }
}
