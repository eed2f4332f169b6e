package app.scene.edit;

import app.analytics.AnalyticsLogger;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.scene.ui.AssignSceneFragment;
import app.util.AppUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.Action;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.InputAction;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.ipso.ShortcutButton;
import com.selravik.tradfri.lighting.shared.model.SceneLogModel;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutSceneBinder {

    public final AssignSceneFragment host;

    public final GatewayController listener;

    public final GatewayRepository gateway;

    public final String minVersion;

    public final int eventType;

    public final int accessoryId;

    public Scene scene;
    public int currentStep;
    public final int buttonId;

    /**
     * scene is not set here; it must be assigned before createShortcutButton, and applyShortcut
     * does nothing while it is null.
     */
    public ShortcutSceneBinder(AssignSceneFragment view, GatewayRepository gatewayRepository, GatewayController listener, int id, int step, int event, String minVersion, int button) {
        super();
        this.host = view;
        this.gateway = gatewayRepository;
        this.listener = listener;
        this.accessoryId = id;
        this.currentStep = step;
        this.eventType = event;
        this.buttonId = button;
        this.minVersion = minVersion;
    }

    /**
     * @param accessory Accessory to be checked
     * @return true if the accessory's first shortcut button has an action list else false
     */
    public static boolean hasShortcutActions(HSAccessory accessory) {
        // Only the first button is examined; later buttons with actions still give false if the
        // first has none.
        return accessory != null && accessory.getInputAction() != null && accessory.getInputAction().getShortcutButtonList() != null && accessory.getInputAction().getShortcutButtonList().size() > 0 && accessory.getInputAction().getShortcutButtonList().get(0).getShortcutActionList() != null;
    }

    /**
     * Create and return a {@link ShortcutButton} for List of {@link Action}
     *
     * @param event     event type of the scene action
     * @param accessory Accessory for which shortcut action need to be called
     * @return a {@link ShortcutButton} for List of {@link Action}
     */
    public ShortcutButton createShortcutButton(int event, HSAccessory accessory) {
        ShortcutButton shortcutButton = new ShortcutButton();

        ArrayList<Action> actions = new ArrayList<>();
        Action sceneAction = new Action();
        sceneAction.setSceneID(this.scene.getInstanceIdInt());
        sceneAction.setEventType(event);
        actions.add(sceneAction);
        shortcutButton.setId(this.buttonId);

        // For any event other than 1, the scene already on the input action is kept as an extra
        // event 1 action. E.g. event 2, stored scene 7, new scene 12 gives [12 on event 2, 7 on
        // event 1]. accessory is read only on this path.
        if (event != 1 && accessory.getInputAction() != null && accessory.getInputAction().getSceneId() > 0) {
            Action groupAction = new Action();
            groupAction.setSceneID(accessory.getInputAction().getSceneId());
            groupAction.setEventType(1);
            actions.add(groupAction);
        }
        shortcutButton.setShortcutActionList(actions);
        return shortcutButton;
    }

    /**
     * Find the input action against the {@link ShortcutButton} id
     *
     * @param accessory clone of the selected accessory
     */
    public List findButtonActions(HSAccessory accessory) {
        // Relies on hasShortcutActions having checked the input action and button list. Null means
        // no button has this id, or the matching one has no list.
        for (int i = 0; i < accessory.getInputAction().getShortcutButtonList().size(); i++) {
            ShortcutButton shortcutButton = accessory.getInputAction().getShortcutButtonList().get(i);
            if (shortcutButton.getId() == this.buttonId) {
                return shortcutButton.getShortcutActionList();
            }
        }
        return null;
    }

    /**
     * Assigns the scene to the accessory's shortcut button, or on older gateways hands it to the listener,
     * then logs the shortcut event.
     */
    public void applyShortcut() {
        if (this.scene != null) {
            this.host.showLoader();
            String version = this.gateway.getGatewayDetails().getVersion();

            if (FragmentNavigator.compareVersions(version, this.minVersion) >= 0) {
                //pass the scene and update it if the button already has this event
                //else add this scene to the accessory
                HSAccessory savedDevice = this.gateway.getAccessoryById(String.valueOf(this.accessoryId));
                HSAccessory accessory;
                try {
                    // Edits happen on the clone, which is what gets passed to selectAccessory.
                    accessory = savedDevice.clone();
                    if (ShortcutSceneBinder.hasShortcutActions(accessory)) {
                        List actions = findButtonActions(accessory);
                        int event = this.eventType;
                        if (actions != null) {
                            boolean found = false;
                            for (int i = 0; i < actions.size(); i++) {
                                Action action = (Action) actions.get(i);
                                // Only the first action with the same event is updated; if none
                                // matches, a new action is added after the loop.
                                if (action.getEventType() == event) {
                                    //update scene in the list to this scene
                                    action.setSceneID(this.scene.getInstanceIdInt());
                                    action.setAction(1);
                                    // Event 1 also mirrors the scene id onto the input action
                                    // itself.
                                    if (event == 1) {
                                        accessory.getInputAction().setSceneId(this.scene.getInstanceIdInt());
                                    }
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                Action newAction = new Action();
                                newAction.setSceneID(this.scene.getInstanceIdInt());
                                newAction.setEventType(event);
                                actions.add(newAction);
                                if (event == 1) {
                                    accessory.getInputAction().setSceneId(this.scene.getInstanceIdInt());
                                }
                            }
                        } else {
                            //button id does not exist in the list
                            //Need to add this button action to accessory too.
                            ShortcutButton button = createShortcutButton(event, accessory);
                            accessory.getInputAction().getShortcutButtonList().add(button);
                        }
                    } else {
                        //add this scene and create input action object too.
                        ShortcutButton button = createShortcutButton(this.eventType, accessory);
                        ArrayList<ShortcutButton> shortcutButtonList = new ArrayList<>();
                        shortcutButtonList.add(button);
                        InputAction inputAction = accessory.getInputAction();
                        if (inputAction == null) {
                            inputAction = new InputAction();
                            accessory.setInputAction(inputAction);
                        }
                        // Replaces any existing buttons, so the list ends with this one button
                        // only.
                        inputAction.setShortcutButtonList(shortcutButtonList);

                        //Only the single press event keeps the scene on the input action itself.
                        if (this.eventType == 1) {
                            accessory.getInputAction().setSceneId(this.scene.getInstanceIdInt());
                        } else {
                            accessory.getInputAction().setSceneId(0);
                        }
                    }

                } catch (RuntimeException e) {
                    // selectAccessory still runs afterwards, receiving null.
                    accessory = null;
                    e.getMessage();
                    String msg = "msg";
                    Logger2.logDebug(msg);
                }

                this.listener.selectAccessory(accessory);
            } else {
                // Where the version check fails, the listener receives the accessory id and scene
                // id directly.
                this.listener.setGroupBrightness(this.accessoryId, this.scene.getInstanceIdInt());
            }
            // Logged on both branches, and after a clone failure too.
            this.logShortcutEvent(1);
        }
    }

    /**
     * Log the shortcut scene event
     */
    public void logShortcutEvent(int step) {
        String accessoryId = String.valueOf(this.accessoryId);
        // Reads the stored accessory, not the edited clone from applyShortcut.
        HSAccessory accessory = this.gateway.getAccessoryById(accessoryId);
        // Status 3 needs both version checks non-negative, 2 only the gateway one, otherwise it
        // stays 1.
        int status = 1;
        int gatewayStatus = FragmentNavigator.compareVersions(this.gateway.getGatewayDetails().getVersion(), this.minVersion);
        int version = FragmentNavigator.compareVersions(accessory.getDevice().getFirmwareVersion(), this.host.getString(R.string.shortcut_button_version_2_3_075));
        if (gatewayStatus >= 0 && version >= 0) {
            status = 3;
        } else if (gatewayStatus >= 0) {
            status = 2;
        }

        // The built label must be numeric text, or parseInt throws NumberFormatException.
        int label = Integer.parseInt(AppUtils.buildAccessoryLabel(accessory, this.buttonId, this.eventType));
        AnalyticsLogger logger = AnalyticsLogger.getInstance(this.host.getContext());
        // The model is built even when logging is off; only sending is gated.
        SceneLogModel model = logger.createSceneModel(1171, step, this.scene, 0L, null, false, false, 0, 0, label, status);
        if (AnalyticsLogger.enabled) {
            Logger2.logEvent(logger.context, 1171, 1300, model, 0);
        }

    }
}
