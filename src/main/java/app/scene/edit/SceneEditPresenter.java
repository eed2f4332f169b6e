/*
 * Runs the create/edit scene screen by turning a Scene into the rows of the preview list, choosing
 * whether and how a save goes to the gateway, and comparing the scene the gateway sends back with
 * the one that was edited. onSceneSelected builds the rows through buildAdapterItems, which
 * installs a new AccessoryAdapter on the fragment on every call. onSaveClicked closes or offers
 * activation when nothing changed; otherwise it saves through applyScene, or through renameScene
 * with a scene that mergeScene and applyDeviceDiff have compared against the gateway's stored
 * copy. onSceneReceived then clears the saving flags and hands diffScenes results to the view. The
 * saving and remoteUpdatePending fields carry state from saveScene to onSceneReceived, and
 * ToggleState's shared singleton flags are read and written here too.
 */
package app.scene.edit;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.Action;
import com.selravik.tradfri.lighting.ipso.AddDevicesToScene;
import com.selravik.tradfri.lighting.ipso.AirSetting;
import com.selravik.tradfri.lighting.ipso.BlindSetting;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.IPSODevice;
import com.selravik.tradfri.lighting.ipso.InstanceId;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.ipso.PlugSetting;
import com.selravik.tradfri.lighting.ipso.RemoveDevicesFromScene;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.ipso.ShortcutButton;
import com.selravik.tradfri.lighting.ipso.SpeakerGroup;
import com.selravik.tradfri.lighting.ipso.SpeakerSetting;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import com.selravik.tradfri.lighting.shared.model.SyladexGroup;
import com.selravik.tradfri.syladex.controlapi.favorites.Favorite;
import com.selravik.tradfri.syladex.controlapi.groups.Group;
import com.selravik.tradfri.syladex.controlapi.groups.Players;
import com.selravik.tradfri.syladex.controlapi.playlists.Playlist;

import app.util4.AccessoryUtils;
import app.devicelist2.AccessoryAdapter;
import app.analytics.AnalyticsLogger;
import app.util.AppUtils;
import app.data3.AppComponent;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.state2.ToggleState;
import app.layout.LightingUtils;
import state.ActionInstance;
import state.SelectionHolder;
import state.ValueHolder;
import app.support.SceneAdapterModel;
import app.scene.ui.ActivateSceneDialog;
import app.scene.ui.CreateSceneFragment;
import app.scene.ui.SceneTimeoutTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter behind the create/edit scene screen ({@link CreateSceneFragment}).
 */
public final class SceneEditPresenter {
    /**
     * Scene the screen was opened with; it is the baseline for diffScenes, the scene whose own id
     * isNameTaken skips, and the scene whose light colours copyLightColors overwrites.
     */
    public final Scene initialScene;
    public final SceneAdapterModel adapterModel;
    public final GatewayRepository gateway;
    public final AppComponent speakerManager;
    public final GatewayController sceneSender;
    public final AppDataManager preferences;

    public final CreateSceneFragment view;
    /**
     * Set only in onSceneReceived, from the diff between initialScene and the gateway's returned
     * scene.
     */
    public ArrayList sceneChanges;
    public int pendingMode;
    /**
     * Set to true by saveScene and back to false by onSceneReceived.
     */
    public boolean saving;
    public String sceneName;
    public int errorMessageId;
    /**
     * True only while an update sent through renameScene awaits the gateway's reply;
     * onSceneReceived reads it to choose analytics logging over requestSceneUpdate.
     */
    public boolean remoteUpdatePending;
    /**
     * Cleared when the gateway reply arrives in onSceneReceived.
     */
    public boolean sceneDirty;
    public String statusText = "";

    public SceneEditPresenter(final CreateSceneFragment view, final Scene scene, SceneAdapterModel sceneRequest,
                              GatewayRepository scenesApiManager, GatewayController scenesApiUtils,
                              AppComponent speakerManager, AppDataManager sharedManager) {
        this.view = view;
        this.initialScene = scene;
        this.gateway = scenesApiManager;
        this.speakerManager = speakerManager;
        this.sceneSender = scenesApiUtils;
        this.adapterModel = sceneRequest;
        sceneName = scene.getName();
        preferences = sharedManager;
        // Defaults the error text to the "try again" saving message.
        errorMessageId = R.string.error_saving_scene_try_again;
        // onSaveClicked reads this shared flag for scenes with mood value 4, so a new presenter
        // always starts with that path off until something else sets it.
        ToggleState.getInstance().isVisible = false;
    }

    /**
     * Splits one device type's settings into additions, removals and changed settings, and writes
     * them onto previewScene. Items equal in both lists are dropped. An item left on both sides
     * with the same instance id counts as changed and is kept from currentList. Example: original
     * [L1 on, L2], current [L1 off, L3] gives additions [L3], removals [id of L2] and settings [L1
     * off]. The add and remove objects are passed in so that several calls can fill one pair.
     */
    public static void applyDeviceDiff(AddDevicesToScene addDevicesToScene,
                                       RemoveDevicesFromScene removeDevicesToScene,
                                       ArrayList currentList, ArrayList originalList,
                                       Scene previewScene, int deviceType) {
        // removeAll below compares by equals, so a device whose settings changed stays in both
        // copies until the id pairing further down.
        ArrayList removeList = new ArrayList(originalList);
        ArrayList addList = new ArrayList(currentList);

        removeList.removeAll(currentList);
        addList.removeAll(originalList);

        ArrayList matchedAdd = new ArrayList();
        ArrayList matchedRemove = new ArrayList();

        // Pairs by instance id and breaks at the first match, so each added item takes at most one
        // removed partner.
        for (Object addItem : addList) {
            for (Object removeItem : removeList) {
                if (((InstanceId) addItem).getInstanceIdInt() == ((InstanceId) removeItem).getInstanceIdInt()) {
                    matchedAdd.add(addItem);
                    matchedRemove.add(removeItem);
                    break;
                }
            }
        }

        // Paired items are changes, not real additions or removals, so they leave both lists here.
        addList.removeAll(matchedAdd);
        removeList.removeAll(matchedRemove);

        // Type 2 stores lights, 4 blinds and 16 air settings; any other value, such as the 6 that
        // mergeScene passes, is treated as plugs.
        if (deviceType == 2) {
            if (addList.size() > 0) {
                addDevicesToScene.setLightSetting(addList);
                previewScene.setDevicesToBeAdded(addDevicesToScene);
            }
            if (removeList.size() > 0) {
                // Removal lists carry bare id objects built by copyInstanceIds, not the full
                // setting objects.
                removeDevicesToScene.setLightAccessoryIds(copyInstanceIds(removeList));
                previewScene.setDevicesToBeRemoved(removeDevicesToScene);
            }
            // The scene's light list is replaced by only the changed lights, so devices equal on
            // both sides leave it entirely.
            previewScene.setLightSettings(matchedAdd);
        } else if (deviceType == 4) {
            if (addList.size() > 0) {
                addDevicesToScene.setBlindSetting(addList);
                previewScene.setDevicesToBeAdded(addDevicesToScene);
            }
            if (removeList.size() > 0) {
                removeDevicesToScene.setBlindAccessoryIds(copyInstanceIds(removeList));
                previewScene.setDevicesToBeRemoved(removeDevicesToScene);
            }
            previewScene.setBlindSetting(matchedAdd);
        } else if (deviceType == 16) {
            if (addList.size() > 0) {
                addDevicesToScene.setAirSettings(addList);
                previewScene.setDevicesToBeAdded(addDevicesToScene);
            }
            if (removeList.size() > 0) {
                removeDevicesToScene.setAirAccessoryIds(copyInstanceIds(removeList));
                previewScene.setDevicesToBeRemoved(removeDevicesToScene);
            }
            previewScene.setAirSettings(matchedAdd);
        } else {
            if (addList.size() > 0) {
                addDevicesToScene.setPlugSetting(addList);
                previewScene.setDevicesToBeAdded(addDevicesToScene);
            }
            if (removeList.size() > 0) {
                removeDevicesToScene.setPlugAccessoryIds(copyInstanceIds(removeList));
                previewScene.setDevicesToBeRemoved(removeDevicesToScene);
            }
            previewScene.setPlugSetting(matchedAdd);
        }
    }

    /**
     * Builds a new InstanceId per item that carries only the instance id string, so the result
     * holds no other setting fields.
     */
    public static ArrayList copyInstanceIds(ArrayList sourceList) {
        ArrayList result = new ArrayList();
        for (Object item : sourceList) {
            InstanceId instance = new InstanceId();
            instance.setInstanceId(((InstanceId) item).getInstanceId());
            result.add(instance);
        }
        return result;
    }

    /**
     * Header rows store their header type in start and their sort order in end of the
     * SelectionHolder.
     */
    public static SelectionHolder createHeaderItem(int headerType, int sortOrder) {
        SelectionHolder item = new SelectionHolder();
        item.start = headerType;
        item.end = sortOrder;
        return item;
    }

    /**
     * For every light whose onOff is 0, clears the colour and sets the dimmer to 0, so a
     * switched-off light saves no leftover colour or brightness; a null list is left alone.
     */
    public static void resetOffLightSettings(Scene scene) {
        ArrayList<LightSetting> settings = scene.getLightSettings();
        if (settings == null) {
            return;
        }
        for (LightSetting setting : settings) {
            if (setting.getOnOff() == 0) {
                setting.setColor(null);
                setting.setDimmerActual(0);
            }
        }
    }

    /**
     * Clears everything queued on the view's handler, then schedules a SceneTimeoutTask after five
     * seconds as a fallback in case no gateway reply arrives, before the request is sent.
     */
    public final void deleteScene() {
        Handler handler = view.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new SceneTimeoutTask(view, 0), 5000L);
        }
        AnalyticsLogger.getInstance(view.getContext()).logScene(1172, 1, view.scene, 0L, null, false, false);
        // The group id comes from the group that owns the scene, not from the currently selected
        // group.
        String groupId = gateway.getGroupForScene(initialScene.getInstanceId()).getInstanceId();
        String sceneId = initialScene.getInstanceId();
        // Passes the owning group's id and the scene's id to sceneSender.login.
        sceneSender.login(groupId, sceneId);
    }

    /**
     * Rebuilds every row for the scene in a fixed order: accessory and shortcut rows (only for
     * scenes that already have an id), then lights, plugs, blinds, the speaker row and air
     * settings, each set under its own header. It then sets the save buttons and attaches a new
     * adapter.
     */
    public final void buildAdapterItems(Scene scene) {
        ArrayList resultList = new ArrayList();

        // Scenes not yet stored on the gateway have an id of 0 or less, so they get no accessory
        // section.
        if (scene.getInstanceIdInt() > 0) {
            List<HSAccessory> affectedAccessories = gateway.getScenesByGroup(scene.getInstanceIdInt());
            if (affectedAccessories != null && affectedAccessories.size() > 0) {
                resultList.add(createHeaderItem(9, 5));
                for (int i = 0; i < affectedAccessories.size(); i++) {
                    HSAccessory accessory = affectedAccessories.get(i);
                    resultList.add(createItem(10, accessory));

                    // An accessory with no input action or no button list gets a synthetic Action
                    // with event type 1 that points at this scene, shown as a row of type 11.
                    if (accessory.getInputAction() == null || accessory.getInputAction().getShortcutButtonList() == null) {
                        ActionInstance actionInstance = new ActionInstance();
                        Action action = new Action();
                        action.setEventType(1);
                        action.setSceneID(scene.getInstanceIdInt());
                        actionInstance.action = action;
                        actionInstance.setInstanceId(accessory.getInstanceId());
                        // Only the last accessory in the list gets enabled false, so for three
                        // accessories indices 0 and 1 are enabled and index 2 is not.
                        actionInstance.enabled = i < affectedAccessories.size() - 1;
                        resultList.add(createItem(11, actionInstance));
                        continue;
                    }

                    // These two accessory models have every button walked; other accessories only
                    // have their first button read, below.
                    if (AccessoryUtils.isModel40Accessory(accessory) || AccessoryUtils.isModel43Accessory(accessory)) {
                        for (int j = 0; j < accessory.getInputAction().getShortcutButtonList().size(); j++) {
                            if (accessory.getInputAction().getShortcutButtonList().get(j).getShortcutActionList() != null) {
                                // Button id 1 gets a row of type 12 and every other button a row
                                // of type 13, in each case only when one of its actions targets
                                // this scene; the break stops a second row for the same button.
                                if (accessory.getInputAction().getShortcutButtonList().get(j).getId() == 1) {
                                    List<Action> shortcutActions = accessory.getInputAction().getShortcutButtonList().get(j).getShortcutActionList();
                                    int sceneId = scene.getInstanceIdInt();
                                    for (int k = 0; k < shortcutActions.size(); k++) {
                                        if (shortcutActions.get(k).getSceneID() == sceneId) {
                                            resultList.add(createItem(12, accessory));
                                            break;
                                        }
                                    }
                                } else {
                                    List<Action> shortcutActions = accessory.getInputAction().getShortcutButtonList().get(j).getShortcutActionList();
                                    int sceneId = scene.getInstanceIdInt();
                                    for (int k = 0; k < shortcutActions.size(); k++) {
                                        if (shortcutActions.get(k).getSceneID() == sceneId) {
                                            resultList.add(createItem(13, accessory));
                                            break;
                                        }
                                    }
                                }
                                // Runs for every button that has an action list, whether or not a
                                // type 12 or 13 row was added for it.
                                addShortcutActions(accessory.getInputAction().getShortcutButtonList().get(j), scene,
                                        accessory, resultList, i, affectedAccessories);
                            }
                        }
                    } else if (accessory.getInputAction().getShortcutButtonList().get(0).getShortcutActionList() != null) {
                        addShortcutActions(accessory.getInputAction().getShortcutButtonList().get(0), scene,
                                accessory, resultList, i, affectedAccessories);
                    }
                }
            }
        }

        if (scene.getLightSettings() != null && scene.getLightSettings().size() > 0) {
            resultList.add(createHeaderItem(1, 1));
            for (LightSetting lightSetting : scene.getLightSettings()) {
                resultList.add(createItem(2, lightSetting));
            }
        }

        if (scene.getPlugSetting() != null && scene.getPlugSetting().size() > 0) {
            resultList.add(createHeaderItem(5, 3));
            for (PlugSetting plugSetting : scene.getPlugSetting()) {
                resultList.add(createItem(6, plugSetting));
            }
        }

        if (scene.getBlindSetting() != null && scene.getBlindSetting().size() > 0) {
            resultList.add(createHeaderItem(3, 2));
            for (BlindSetting blindSetting : scene.getBlindSetting()) {
                resultList.add(createItem(4, blindSetting));
            }
        }

        if (scene.getSpeakerSetting() != null && scene.getSpeakerSetting().size() > 0) {
            SpeakerSetting speakerSetting = scene.getSpeakerSetting().get(0);
            // Operation type 3 is handled apart: its speaker row shows only when players are
            // known, the gateway reports dirty and at least one known player is not linked in the
            // setting.
            if (speakerSetting.getSpeakerGroup().getOperationType() != 3) {
                resultList.add(createHeaderItem(7, 4));
                resultList.add(createItem(8, scene.getSpeakerSetting().get(0)));
            } else {
                Players[] players = ((SyladexGroupManager) speakerManager).getPlayers();
                if (players != null && players.length > 0 && gateway.isDirty()) {
                    // The ternary repeats a check the outer if has already passed, so the first
                    // speaker setting is always the one passed here.
                    int unlinkedCount = countUnlinkedPlayers(scene.getSpeakerSetting() != null && scene.getSpeakerSetting().size() > 0
                            ? scene.getSpeakerSetting().get(0) : null);
                    if (unlinkedCount > 0) {
                        resultList.add(createHeaderItem(7, 4));
                        resultList.add(createItem(8, scene.getSpeakerSetting() != null && scene.getSpeakerSetting().size() > 0
                                ? scene.getSpeakerSetting().get(0) : null));
                    }
                }
            }
        } else if (gateway.isDirty() && scene.getIkeaMoods() == 3) {
            resultList.add(createHeaderItem(7, 4));
            resultList.add(createItem(8, null));
        }

        if (scene.getAirSettings() != null && scene.getAirSettings().size() > 0) {
            resultList.add(createHeaderItem(15, 6));
            for (AirSetting airSetting : scene.getAirSettings()) {
                resultList.add(createItem(16, airSetting));
            }
        }

        // The model's rows are replaced wholesale, so rows from an earlier call never remain.
        adapterModel.rows = resultList;

        String sceneTitle = scene.getName();
        // A non-empty name that no other scene uses lets the view work out the button state
        // itself; otherwise both save buttons are enabled exactly when at least one of the five
        // settings lists has entries.
        if (!sceneTitle.isEmpty() && !isNameTaken(sceneTitle)) {
            view.updateSaveButtonState();
        } else {
            boolean hasActions = (scene.getLightSettings() != null && scene.getLightSettings().size() > 0)
                    || (scene.getBlindSetting() != null && scene.getBlindSetting().size() > 0)
                    || (scene.getPlugSetting() != null && scene.getPlugSetting().size() > 0)
                    || (scene.getSpeakerSetting() != null && scene.getSpeakerSetting().size() > 0)
                    || (scene.getAirSettings() != null && scene.getAirSettings().size() > 0);
            view.saveButton.setEnabled(hasActions);
            view.previewSaveButton.setEnabled(hasActions);
        }

        // A new adapter is built on each call and stored on the view, so the recycler always shows
        // the rows just built; its host comes from view.presenter rather than from this instance.
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) view.getActivity();
        SceneEditPresenter presenter = view.presenter;
        GatewayRepository gatewayRepo = view.getCacheManager();
        AccessoryAdapter adapterObj = new AccessoryAdapter();
        adapterObj.data = adapterModel;
        adapterObj.host = presenter;
        adapterObj.apiManager = gatewayRepo;
        adapterObj.context = activity;
        adapterObj.inflater = LayoutInflater.from(activity);
        view.airSettingRequest = adapterObj;
        view.scenePreviewRecycler.setAdapter(adapterObj);
    }

    /**
     * Only when the gateway reports dirty and speaker groups exist: finds the group that holds the
     * scene's first player, stores that group's household key on the speaker group, then fetches
     * playlists for operation 1 or favorites for operation 0. Other operation types get only the
     * household key.
     */
    public final void syncSpeakerGroup(Scene scene) {
        if (gateway.isDirty()) {
            SyladexGroupManager manager = (SyladexGroupManager) speakerManager;
            if (manager.getAllGroups().size() > 0 && scene.getSpeakerSetting() != null && scene.getSpeakerSetting().size() > 0) {
                SpeakerGroup speakerGroup = scene.getSpeakerSetting().get(0).getSpeakerGroup();
                if (speakerGroup != null && speakerGroup.getPlayerIds().size() > 0) {
                    Group group = manager.findGroupByPlayerId(speakerGroup.getPlayerIds().get(0));
                    if (group != null) {
                        SyladexGroup syladexGroup = manager.getGroupById(group.getId());
                        if (syladexGroup != null) {
                            speakerGroup.setHouseHoldId(syladexGroup.getHouseholdKey());
                            int opType = speakerGroup.getOperationType();
                            if (opType == 1) {
                                manager.fetchPlaylists(syladexGroup.getHouseholdKey());
                            } else if (opType == 0) {
                                manager.fetchFavorites(syladexGroup.getHouseholdKey());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists per-device differences between scene1 and scene2 for lights, plugs, blinds and air
     * settings, in that order. A type is compared only when scene1 has entries for it. If cloning
     * fails, both clones stay null and the list comes back empty.
     */
    public final ArrayList diffScenes(Scene scene1, Scene scene2) {
        ArrayList differences = new ArrayList();
        Scene clonedScene1 = null;
        Scene clonedScene2 = null;
        try {
            // keeps the catch clause legal when clone() declares no checked exception
            if (false) {
                throw (CloneNotSupportedException) null;
            }
            clonedScene1 = scene1.clone();
            clonedScene2 = scene2.clone();
        } catch (CloneNotSupportedException e) {
            view.logDebug("clone failed error model");
        }

        if (clonedScene2 != null && clonedScene1 != null) {
            if (clonedScene1.getLightSettings() != null && clonedScene1.getLightSettings().size() > 0) {
                collectChanges(differences, clonedScene1.getLightSettings(), clonedScene2.getLightSettings());
            }
            if (clonedScene1.getPlugSetting() != null && clonedScene1.getPlugSetting().size() > 0) {
                collectChanges(differences, clonedScene1.getPlugSetting(), clonedScene2.getPlugSetting());
            }
            if (clonedScene1.getBlindSetting() != null && clonedScene1.getBlindSetting().size() > 0) {
                collectChanges(differences, clonedScene1.getBlindSetting(), clonedScene2.getBlindSetting());
            }
            if (clonedScene1.getAirSettings() != null && clonedScene1.getAirSettings().size() > 0) {
                collectChanges(differences, clonedScene1.getAirSettings(), clonedScene2.getAirSettings());
            }
        }
        return differences;
    }

    /**
     * Resolves the speaker setting's music id against the speaker manager's favorites for
     * operation 0 or playlists for operation 1. A null setting or group leaves the type at -1, and
     * any type other than 0 or 1 gives an empty string, as does a lookup that finds nothing.
     */
    public final String getSpeakerSourceName(SpeakerSetting speakerSetting) {
        int opType = -1;
        if (speakerSetting != null && speakerSetting.getSpeakerGroup() != null) {
            opType = speakerSetting.getSpeakerGroup().getOperationType();
        }
        AppComponent manager = speakerManager;
        if (opType == 0) {
            String musicId = speakerSetting.getSpeakerGroup().getMusicId();
            Favorite favorite = ((SyladexGroupManager) manager).findFavorite(musicId);
            if (favorite != null) {
                return favorite.getName();
            }
            return "";
        } else if (opType == 1) {
            String musicId2 = speakerSetting.getSpeakerGroup().getMusicId();
            Playlist playlist = ((SyladexGroupManager) manager).findPlaylist(musicId2);
            if (playlist != null) {
                return playlist.getName();
            }
            return "";
        }
        return "";
    }

    /**
     * Wraps a payload in a row of the given type, but a payload with an instance id whose
     * accessory the gateway reports as broken becomes a type 14 row carrying the accessory instead
     * of the setting.
     */
    public final SelectionHolder createItem(int itemType, Object instance) {
        String deviceId;
        SelectionHolder item = new SelectionHolder();
        if (instance instanceof InstanceId) {
            deviceId = ((InstanceId) instance).getInstanceId();
            HSAccessory accessory = gateway.getAccessoryById(deviceId);
            if (accessory != null && accessory.isBroken()) {
                item.start = 14;
                item.payload = accessory;
                return item;
            }
            item.start = itemType;
            item.payload = instance;
            return item;
        }
        item.start = itemType;
        item.payload = instance;
        return item;
    }

    /**
     * Joins the names of known players in the group with " + " between them; unknown players and
     * blank names are skipped. An empty string comes back when the manager or its player list is
     * null or when no name matched.
     */
    public final String getPlayerNames(SpeakerSetting speakerSetting) {
        SyladexGroupManager speakerGroupManager = (SyladexGroupManager) speakerManager;
        if (speakerGroupManager != null && speakerGroupManager.getPlayers() != null) {
            ArrayList<String> playerIds = speakerSetting.getSpeakerGroup().getPlayerIds();
            StringBuilder batteryLevel = new StringBuilder();
            for (String playerId : playerIds) {
                Players player = speakerGroupManager.findPlayer(playerId);
                if (player != null && player.getName() != null && !player.getName().isEmpty()) {
                    batteryLevel.append(player.getName());
                    batteryLevel.append(" + ");
                }
            }
            String result = batteryLevel.toString();
            if (result.length() > 0) {
                // Trimming removes the trailing space of the final separator, and the extra minus
                // one cuts the plus sign as well.
                return result.substring(0, result.trim().length() - 1);
            }
            return result;
        }
        return "";
    }

    /**
     * For each entry of list1, adds at most one ValueHolder to results. A device found in list2 by
     * instance id adds an entry only if its tracked value differs, and its status comes from
     * setChangeStatus. A device missing from list2 adds an entry with status 4 if the selected
     * group links its id, else 2. Example: a blind at position 30 against 50 gives one entry; two
     * plugs that are both on give none.
     */
    public final void collectChanges(ArrayList results, ArrayList list1, ArrayList list2) {
        for (Object device1 : list1) {
            boolean found = false;
            for (Object device2 : list2) {
                if (((InstanceId) device1).getInstanceIdInt() == ((InstanceId) device2).getInstanceIdInt()) {
                    found = true;
                    ValueHolder changeItem = new ValueHolder();
                    if (device1 instanceof LightSetting) {
                        LightSetting ls1 = (LightSetting) device1;
                        LightSetting ls2 = (LightSetting) device2;
                        // A light that is on is compared on dimmer, on state and actual colour;
                        // one that is off is compared only on its onOff value, so colour and
                        // dimmer differences on an off light are ignored.
                        if (ls1.isOnOff()) {
                            if (ls1.getDimmerActual() != ls2.getDimmerActual() || ls1.isOnOff() != ls2.isOnOff() || !TextUtils.equals(ls1.getActualColor(), ls2.getActualColor())) {
                                setChangeStatus(changeItem, ls1.getInstanceId());
                                changeItem.value = ls1;
                            } else {
                                changeItem = null;
                            }
                        } else if (ls1.getOnOff() != ls2.getOnOff()) {
                            setChangeStatus(changeItem, ls1.getInstanceId());
                            changeItem.value = ls1;
                        } else {
                            changeItem = null;
                        }
                    } else if (device1 instanceof PlugSetting) {
                        PlugSetting ps1 = (PlugSetting) device1;
                        PlugSetting ps2 = (PlugSetting) device2;
                        if (ps1.getOnOff() != ps2.getOnOff()) {
                            setChangeStatus(changeItem, ps1.getInstanceId());
                            changeItem.value = ps1;
                        } else {
                            changeItem = null;
                        }
                    } else if (device1 instanceof BlindSetting) {
                        BlindSetting bs1 = (BlindSetting) device1;
                        BlindSetting bs2 = (BlindSetting) device2;
                        if (bs1.getActualPosition() != bs2.getActualPosition()) {
                            setChangeStatus(changeItem, bs1.getInstanceId());
                            changeItem.value = bs1;
                        } else {
                            changeItem = null;
                        }
                    } else if (device1 instanceof AirSetting) {
                        AirSetting as1 = (AirSetting) device1;
                        AirSetting as2 = (AirSetting) device2;
                        if (as1.getFanLevel() != as2.getFanLevel()) {
                            setChangeStatus(changeItem, as1.getInstanceId());
                            changeItem.value = as1;
                        } else {
                            changeItem = null;
                        }
                    } else {
                        changeItem = null;
                    }
                    if (changeItem != null) {
                        results.add(changeItem);
                    }
                    // Stops at the first list2 entry with the same id, so duplicate ids in list2
                    // are never compared.
                    break;
                }
            }
            if (!found) {
                ValueHolder changeItem = new ValueHolder();
                if (gateway.getSelectedGroup().getAccessoryLink().getHsLink().getInstanceIDs().contains(((InstanceId) device1).getInstanceIdInt())) {
                    changeItem.min = 4;
                } else {
                    changeItem.min = 2;
                }
                changeItem.value = device1;
                results.add(changeItem);
            }
        }
    }

    /**
     * Starts from the number of known players and subtracts each one that the setting's group
     * lists, so with 3 players and 1 linked the result is 2. Players are subtracted only while the
     * gateway reports dirty; otherwise the full count is returned, and a null player array gives
     * 0.
     */
    public final int countUnlinkedPlayers(SpeakerSetting speakerSetting) {
        int linkedCount = 0;
        SyladexGroupManager speakerGroupManager = (SyladexGroupManager) speakerManager;
        Players[] players = speakerGroupManager.getPlayers();

        if (players != null) {
            linkedCount = players.length;
        }

        if (players != null && gateway.isDirty()) {
            // A null setting or group counts as no linked players, so every known player counts as
            // unlinked.
            ArrayList linkedPlayerIds = speakerSetting != null && speakerSetting.getSpeakerGroup() != null
                    ? speakerSetting.getSpeakerGroup().getPlayerIds()
                    : new ArrayList();

            for (Players player : players) {
                if (linkedPlayerIds.contains(player.getId())) {
                    linkedCount--;
                }
            }
        }
        return linkedCount;
    }

    /**
     * Returns the setting's player ids that the speaker manager cannot find, in the setting's
     * order; a null setting gives an empty list.
     */
    public final ArrayList getMissingPlayerIds(SpeakerSetting speakerSetting) {
        ArrayList missing = new ArrayList();
        if (speakerSetting != null) {
            ArrayList<String> speakerIds = speakerSetting.getSpeakerGroup().getPlayerIds();
            for (String speakerId : speakerIds) {
                SyladexGroupManager manager = (SyladexGroupManager) speakerManager;
                Players syladexPlayer = manager.findPlayer(speakerId);
                if (syladexPlayer == null) {
                    missing.add(speakerId);
                }
            }
        }
        return missing;
    }

    /**
     * Scenes with mood value 3 store the ALL_OFF_POPUP preference and lock the name field instead
     * of syncing speakers; rows are rebuilt in both cases.
     */
    public final void onSceneSelected(Scene scene) {
        if (scene.getIkeaMoods() == 3) {
            preferences.putBoolean("ALL_OFF_POPUP", true);
            view.sceneNameEdit.setEnabled(false);
        } else {
            syncSpeakerGroup(scene);
        }
        buildAdapterItems(scene);
    }

    /**
     * Chooses among three outcomes: no save when the scene equals the gateway's stored copy, the
     * update path of saveScene (argument true) or the create path (argument false). The create
     * path from an existing scene is capped at fewer than 20 stored scenes. Mood value 4 scenes go
     * to the update path only when one of their light, plug or blind devices is not linked to the
     * selected group.
     */
    public final void onSaveClicked(Scene scene) {
        // The shared checked flag is cleared first and set again only when the activation dialog
        // is shown.
        ToggleState.getInstance().isChecked = false;

        // An unchanged scene sends nothing: a normal save goes back and shows the saved toast,
        // while a preview save offers to activate the scene.
        if (scene.equals(gateway.getScene(scene.getInstanceIdInt()))) {
            if (!view.isPreviewSave) {
                view.handleBackPress();
                Toast.makeText(view.getActivity().getApplicationContext(), view.getString(R.string.scene_saved), Toast.LENGTH_SHORT).show();
            } else {
                ToggleState.getInstance().isChecked = true;
                ActivateSceneDialog.newInstance(view.scene).show(view.getActivity().getSupportFragmentManager(), ActivateSceneDialog.class.getCanonicalName());
            }
        } else if (scene.getInstanceIdInt() > 0) {
            if (scene.getIkeaMoods() == 4) {
                if (ToggleState.getInstance().isVisible) {
                    // Example: with 20 stored scenes the too-many-scenes dialog shows instead of
                    // creating another.
                    if (gateway.getScenes().size() < 20) {
                        saveScene(scene, false);
                    } else {
                        view.showManySceneDialog();
                    }
                } else {
                    ArrayList<Integer> linkedAccessoryIds = gateway.getSelectedGroup().getAccessoryLink().getHsLink().getInstanceIDs();
                    ArrayList affectedAccessories = new ArrayList();
                    if (scene.getLightSettings() != null) {
                        affectedAccessories.addAll(scene.getLightSettings());
                    }
                    if (scene.getPlugSetting() != null) {
                        affectedAccessories.addAll(scene.getPlugSetting());
                    }
                    if (scene.getBlindSetting() != null) {
                        affectedAccessories.addAll(scene.getBlindSetting());
                    }

                    boolean requiresConfirmation = false;
                    // Air settings are left out of this check, so only lights, plugs and blinds
                    // can force the update path.
                    for (Object accessoryObj : affectedAccessories) {
                        if (!linkedAccessoryIds.contains(((InstanceId) accessoryObj).getInstanceIdInt())) {
                            requiresConfirmation = true;
                            break;
                        }
                    }

                    if (requiresConfirmation) {
                        saveScene(scene, true);
                    } else if (gateway.getScenes().size() < 20) {
                        saveScene(scene, false);
                    } else {
                        view.showManySceneDialog();
                    }
                }
            } else {
                saveScene(scene, true);
            }
        } else {
            // Scenes without a stored id always take the create path, with no check of the scene
            // count.
            saveScene(scene, false);
        }
    }

    /**
     * Compares names ignoring case, so "Evening" clashes with "evening". Scenes with mood value 3
     * and the scene being edited, matched by instance id, are never counted as a clash.
     */
    public final boolean isNameTaken(String sceneName) {
        List<Scene> allScenes = gateway.getScenes();
        for (Scene scene : allScenes) {
            if (scene.getIkeaMoods() != 3 && initialScene.getInstanceIdInt() != scene.getInstanceIdInt()
                    && sceneName.equalsIgnoreCase(scene.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges the gateway's stored copy of the scene for the selected group with initialScene and
     * gathers the instance ids from each settings list of the result. When a stored copy exists,
     * mergeScene has already cut each list with entries down to the changed devices, so only those
     * ids appear.
     */
    public final ArrayList collectInstanceIds() {
        Scene merged = mergeScene(gateway.getSceneForGroup(
                gateway.getSelectedGroup().getInstanceId(), initialScene.getInstanceId()), initialScene);
        ArrayList ids = new ArrayList();
        if (merged.getLightSettings() != null) {
            for (LightSetting ls : merged.getLightSettings()) {
                ids.add(ls.getInstanceId());
            }
        }
        if (merged.getBlindSetting() != null) {
            for (BlindSetting bs : merged.getBlindSetting()) {
                ids.add(bs.getInstanceId());
            }
        }
        if (merged.getPlugSetting() != null) {
            for (PlugSetting ps : merged.getPlugSetting()) {
                ids.add(ps.getInstanceId());
            }
        }
        if (merged.getAirSettings() != null) {
            for (AirSetting as : merged.getAirSettings()) {
                ids.add(as.getInstanceId());
            }
        }
        return ids;
    }

    /**
     * Clears saving and sceneDirty, closes the dialogs, then either logs the finished update with
     * its elapsed seconds or asks the view to refresh with the collected ids. Both branches call
     * collectInstanceIds, so it runs before the diff is shown.
     */
    public final void onSceneReceived(Scene sceneReceivedFromGateway) {
        saving = false;
        sceneDirty = false;
        view.dismissDialogs();

        if (remoteUpdatePending) {
            // Reset first, so a later reply is not taken as part of this update.
            remoteUpdatePending = false;
            ArrayList instanceIds = collectInstanceIds();
            AnalyticsLogger.getInstance(view.getContext()).logSceneWithErrors(1169, 3, view.scene,
                    AppUtils.secondsSince(view.createStartTime), instanceIds, false, false, 0, 0);
        } else {
            view.requestSceneUpdate(collectInstanceIds(), 0, 0);
        }

        if (sceneReceivedFromGateway != null) {
            // The edited scene is the left side of the diff, so each change entry carries the
            // setting the user asked for.
            sceneChanges = new ArrayList(diffScenes(initialScene, sceneReceivedFromGateway));
            view.showSceneErrorList(sceneChanges, initialScene);
        } else {
            view.logDebug("onPostCreateEditSceneTimeout sceneReceivedFromGateway is null");
        }
    }

    /** Sends the scene to the gateway, either as an update of an existing scene or as a new one. */
    public final void saveScene(Scene scene, boolean allowPreviewSave) {
        // Defaults to the selected group; only the update path can swap it for the group that owns
        // the scene.
        IPSODevice targetGroup = gateway.getSelectedGroup();

        if (allowPreviewSave) {
            view.showSavingSceneDialog();
        } else {
            view.showCreatingSceneDialog();
        }

        if (scene.getPlugSetting() != null && scene.getPlugSetting().size() > 0
                || scene.getLightSettings() != null && scene.getLightSettings().size() > 0
                || scene.getBlindSetting() != null && scene.getBlindSetting().size() > 0
                || scene.getAirSettings() != null && scene.getAirSettings().size() > 0) {
            // A scene with any device settings is saved with flag 0; one with none at all gets 1.
            scene.setUseCurrentLightSettings(0);
        } else {
            scene.setUseCurrentLightSettings(1);
        }
        saving = true;

        if (allowPreviewSave) {
            // Marks the update so onSceneReceived logs it instead of asking the view to refresh.
            remoteUpdatePending = true;
            AnalyticsLogger.getInstance(view.getContext()).logScene(1169, 1, view.scene, 0L, null, false, false);
            if (scene.getIkeaMoods() == 4) {
                targetGroup = gateway.getGroupForScene(scene.getInstanceId());
            }
            // Sends the merged scene, so the gateway gets adds, removes and changed settings
            // rather than the whole edited scene.
            Scene mergedScene = mergeScene(gateway.getSceneForGroup(targetGroup.getInstanceId(), scene.getInstanceId()), scene);
            adjustColorTemperature(mergedScene);
            sceneSender.renameScene(mergedScene, targetGroup.getInstanceId());
            return;
        }

        AnalyticsLogger.getInstance(view.getContext()).logScene(1167, 1, view.scene, 0L, null, false, false);
        // Only the create path runs this step here; the update path gets it inside mergeScene,
        // where it acts on the passed scene after the clone is taken.
        resetOffLightSettings(scene);
        adjustColorTemperature(scene);
        sceneSender.applyScene(scene, targetGroup.getInstanceId());
    }

    /**
     * Clones updatedScene and, for each device type present in either scene, replaces the clone's
     * list with applyDeviceDiff's result against originalScene. One add and one remove object are
     * shared by all four calls, so a single merged scene carries every type's additions and
     * removals. A null originalScene returns the clone unchanged; a failed clone returns null.
     */
    public final Scene mergeScene(Scene originalScene, Scene updatedScene) {
        Scene mergedScene;
        AddDevicesToScene addDevicesToScene = new AddDevicesToScene();
        RemoveDevicesFromScene removeDevicesToScene = new RemoveDevicesFromScene();

        mergedScene = null;
        try {
            // keeps the catch clause legal when clone() declares no checked exception
            if (false) {
                throw (CloneNotSupportedException) null;
            }
            mergedScene = updatedScene.clone();
        } catch (CloneNotSupportedException e) {
            view.logDebug("Cloning issue failed cloning of scene");
        }

        if (mergedScene != null && originalScene != null) {
            if (originalScene.getLightSettings() != null || mergedScene.getLightSettings() != null) {
                applyDeviceDiff(addDevicesToScene, removeDevicesToScene, mergedScene.getLightSettings(),
                        originalScene.getLightSettings(), mergedScene, 2);
            }
            if (originalScene.getPlugSetting() != null || mergedScene.getPlugSetting() != null) {
                // Plugs pass 6, which applyDeviceDiff handles in its final else branch.
                applyDeviceDiff(addDevicesToScene, removeDevicesToScene, mergedScene.getPlugSetting(),
                        originalScene.getPlugSetting(), mergedScene, 6);
            }
            if (originalScene.getBlindSetting() != null || mergedScene.getBlindSetting() != null) {
                applyDeviceDiff(addDevicesToScene, removeDevicesToScene, mergedScene.getBlindSetting(),
                        originalScene.getBlindSetting(), mergedScene, 4);
            }
            if (originalScene.getAirSettings() != null || mergedScene.getAirSettings() != null) {
                applyDeviceDiff(addDevicesToScene, removeDevicesToScene, mergedScene.getAirSettings(),
                        originalScene.getAirSettings(), mergedScene, 16);
            }
        }
        // Switched-off lights are cleared on the passed scene, not on the merged clone returned
        // below.
        resetOffLightSettings(updatedScene);
        return mergedScene;
    }

    /**
     * Adds a type 11 row for each action on the button that targets the scene by a positive id,
     * tagged with the button id and enabled false. Only a match on the button's last action can
     * become enabled, and only when the accessory is not the last in accessoryData. Example: with
     * three accessories, a match on the last action is enabled at index 0 but not at index 2.
     */
    public final void addShortcutActions(ShortcutButton buttonObject, Scene targetScene,
                                         HSAccessory hsAccessory, ArrayList listItems,
                                         int arrayIndex, List accessoryData) {
        ActionInstance actionInstance;
        List<Action> shortcutActions = buttonObject.getShortcutActionList();

        if (!shortcutActions.isEmpty()) {
            for (int ix = 0; ix < shortcutActions.size(); ix++) {
                Action action = shortcutActions.get(ix);
                // Reset each pass, so the last-action check below sees only a row made in this
                // same pass.
                actionInstance = null;

                if (action.getSceneID() > 0 && action.getSceneID() == targetScene.getInstanceIdInt()) {
                    actionInstance = new ActionInstance();
                    actionInstance.action = action;
                    actionInstance.setInstanceId(hsAccessory.getInstanceId());
                    actionInstance.enabled = false;
                    actionInstance.level = buttonObject.getId();
                    listItems.add(createItem(11, actionInstance));
                }

                if (ix == shortcutActions.size() - 1 && arrayIndex < accessoryData.size() - 1 && actionInstance != null) {
                    actionInstance.enabled = true;
                }
            }
        }
    }

    /**
     * Status 1 marks a change on an accessory the gateway reports as broken; every other case,
     * including an unknown id, gets 4.
     */
    public final void setChangeStatus(ValueHolder valueHolder, String accessoryId) {
        HSAccessory hsDataModel = gateway.getAccessoryById(accessoryId);
        if (hsDataModel != null && hsDataModel.isBroken()) {
            valueHolder.min = 1;
        } else {
            valueHolder.min = 4;
        }
    }

    /**
     * Copies colour, hue, saturation and colour temperature from the given scene's lights onto the
     * lights of initialScene with the same instance id string, changing initialScene in place.
     * Lights with no match keep their values; a null scene or empty list changes nothing.
     */
    public final void copyLightColors(Scene scene) {
        if (scene != null) {
            Scene initialSceneCopy = initialScene;

            if (initialSceneCopy != null) {
                ArrayList<LightSetting> cachedLightSettings = initialSceneCopy.getLightSettings();
                ArrayList<LightSetting> currentLightSettings = scene.getLightSettings();

                if (cachedLightSettings != null && !cachedLightSettings.isEmpty()) {
                    for (int i = 0; i < cachedLightSettings.size(); i++) {
                        LightSetting setting = cachedLightSettings.get(i);
                        if (currentLightSettings != null && !currentLightSettings.isEmpty()) {
                            for (int j = 0; j < currentLightSettings.size(); j++) {
                                LightSetting currentSetting = currentLightSettings.get(j);
                                if (currentSetting.getInstanceId().equals(setting.getInstanceId())) {
                                    setting.setColor(currentSetting.getActualColor());
                                    setting.setHue(currentSetting.getHue());
                                    setting.setSaturation(currentSetting.getSaturation());
                                    setting.setColorTemperature(currentSetting.getColorTemperature());
                                    // Only the first light with a matching id is used.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces each non-zero colour temperature with the value LightingUtils.clampColorTemp gives
     * for that light's accessory; a temperature of 0 is skipped and left as it is.
     */
    public final void adjustColorTemperature(Scene scene) {
        if (scene != null && scene.getLightSettings() != null) {
            ArrayList<LightSetting> settings = scene.getLightSettings();
            for (int i = 0; i < settings.size(); i++) {
                LightSetting setting = settings.get(i);
                if (setting.getColorTemperature() != 0) {
                    HSAccessory accessory = gateway.getAccessoryById(setting.getInstanceId());
                    setting.setColorTemperature(LightingUtils.clampColorTemp(setting.getColorTemperature(), accessory));
                }
            }
        }
    }
}
