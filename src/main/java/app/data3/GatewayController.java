package app.data3;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.ipso.LightSetting;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.shared.model.SyladexOAuthInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Commands sent to the gateway. Ids are not typed the same way everywhere: groups and scenes are
 * addressed by int in some methods, by String in others and by Integer in a few, so check each
 * signature.
 */
public interface GatewayController 
{
    void updateGatewayName(String name);

    void renameGroup(int groupId, String name);

    void removeDevice(String deviceId);

    /** Keeps the gateway's firmware version with the app's state. */
    void setGatewayVersion(String version);

    void identifyAccessory(HSAccessory accessory);

    void saveSyladexAuth(SyladexOAuthInfo info);

    void renameScene(Scene scene, String name);

    void disconnect();

    void reboot();

    void removeScene(String sceneId);

    void checkUpdates();

    void selectGateway(String gatewayId);

    void createGroup(String name, String icon, boolean enabled);

    void removeAccessory(HSAccessory accessory);

    void setGatewayCredentials(String gatewayId, String username);

    /**
     * List and ArrayList parameters here are raw types, so the compiler does not check element
     * types. Callers must pass the element type the implementation expects.
     */
    void setGroupList(List list);

    void addAccessoryToGroup(int groupId, HSAccessory accessory);

    void setDeviceLabel(int deviceId, String label);

    void setGroupName(int groupId, String groupName);

    void startPairing();

    void clearPairing();

    void setLocale(boolean enabled, Locale locale);

    void registerGateway(String gatewayId, String gatewayUrl, String authToken, String sessionToken);

    void applyScene(String groupId, String sceneId);

    void updateGroup(HSGroup group, String name);

    void updateGroup(HSGroup group, List attributes);

    void setAccessoryName(String accessoryId, String name);

    void identifyDevice(String deviceId);

    void updateSceneSettings(String sceneId, String type, boolean value);

    void setSceneAccessories(int sceneId, ArrayList list);

    void pairAccessory(HSAccessory accessory);

    void setAccessoryList(int groupId, List list);

    void setSceneTimes(String start, String end);

    void login(String username, String password);

    void setColorTemp(int deviceId, String value);

    void sendCommand(String deviceId, String first, String second);

    void sendGroupCommand(String groupId, String first, String second);

    void toggleAccessory(HSAccessory accessory);

    /**
     * The group id is boxed here, unlike most group methods, so the signature accepts null.
     */
    void setGroupOption(Integer groupId, int option, String mode);

    void setAutoUpdate(boolean enabled);

    void setSceneOption(Integer sceneId, int option, String mode);

    void setNotifications(boolean enabled);

    void moveAccessory(int groupId, HSAccessory accessory);

    void removeGroup(int groupId);

    /** Sends the data-logging choice to the gateway (removeGroup queues that request, 9201). */
    default void setStartupPosition(int state) { removeGroup(state); }

    /** Sets an air purifier's mode and sends it (moveAccessory). */
    default void showStvState(int mode, HSAccessory accessory) { moveAccessory(mode, accessory); }

    /**
     * The filter-care screens' names for the filter snooze (addAccessoryToGroup, POST /15011/9132):
     * an expired filter that still looks usable gets a new life, its runtime plus the one or two
     * months (in minutes, as the Stv counts) that the inspection granted.
     */
    default void setFilterRuntime(int filterNewLife, HSAccessory accessory) { addAccessoryToGroup(filterNewLife, accessory); }

    default void updateFilterRuntime(int filterNewLife, HSAccessory accessory) { addAccessoryToGroup(filterNewLife, accessory); }

    void blinkAccessory(HSAccessory accessory);

    void clearCache();

    void setBrightness(int brightness);

    void refreshGateway();

    void updateCredentials(String gatewayId, String first, String second, String third);

    void setAuthToken(String token);

    /**
     * This is the only method here that returns a value. Everything else is fire-and-forget from
     * the caller's view.
     */
    boolean isGatewayReady();

    void applyLightSetting(LightSetting lightSetting);

    void syncGateway();

    void reloadGateway();

    /**
     * Added and removed members are separate lists, so one call can change membership in both
     * directions.
     */
    void updateGroupMembers(int groupId, List added, List removed);

    void setDeviceEnabled(String deviceId, boolean enabled);

    void selectScene(String sceneId);

    void resetSettings();

    void createScene(String name, int first, int second, List list);

    void saveGatewayInfo(String gatewayId, String first, String second, String third, String version);

    void startScan();

    void setGatewayState(String state);

    void updateDevice(String deviceId, String content, String bindingId, boolean notify);

    void stopScan();

    void clearGroups();

    void setRandomEnabled(String value);

    void clearScenes();

    void applyGroups(ArrayList list, boolean enabled);

    /** Sends the lights' and outlets' settings (LightSetting), as applyGroups does. */
    default void sendLightSettings(List settings, boolean enabled) {
        applyGroups(new ArrayList(settings), enabled);
    }

    void cancelUpdate();

    void setGroupBrightness(int groupId, int brightness);

    void setDstEnabled(String value);

    void setGroupAccessories(HSGroup group, List list);

    void sendAccessoryCommand(String accessoryId, String first, String second);

    void clearSelected();

    void resetScenes();

    void setSceneList(List list);

    void selectLightSetting(String deviceId);

    void setLightSetting(LightSetting lightSetting, boolean enabled);

    void setGatewaySettings(String key, String value);

    void setGroupColor(int groupId, int color);

    void updateScene(Scene scene, String name);

    void updateAccessory(HSAccessory accessory);

    void resetAccessory(HSAccessory accessory);

    void setGroupScenes(String groupId, List list);

    void setAccessoryOn(String accessoryId, String value);

    /**
     * The names LightingController implements these commands under; the methods above that share a
     * signature with one of them run the same command.
     */
    boolean isConnected();

    void loadGateway();

    void resetGateway();

    void stopPairing();

    void renameAccessory(HSAccessory accessory);

    void selectAccessory(HSAccessory hsAccessory);

    void renameGroup(HSGroup group, String oldGroup);

    void applyLightSettingToAll(LightSetting lightSetting, boolean z);

    void applyScene(Scene scene, String sceneId);

    void setGroupMembers(String id, List groupName);

    void setSceneTimes(String scene, String gatewayID, String selectedGroupsName);

    void setColorTemp(int groupId, int colorTemp);

    void setGatewayName(String menuOption);

    void deleteDevice(String deviceName);

    void selectSunsetSetting(String name);

    void setToken(String secretKey);

    void selectGroup(String name);

    void setGatewayIp(String deviceName);

    void setGatewayUrl(String menuOption);

    void setSceneName(int deviceId, String deviceName);

    /** Links a sound remote to a speaker player again (/15011/9110/update): the task setSceneName runs. */
    default void updateSyladexLink(int instanceId, String playerId) { setSceneName(instanceId, playerId); }

    /** Links a sound remote to a speaker player (/15011/9110/add): the task setDeviceName runs. */
    default void createSyladexLink(int instanceId, String playerId) { setDeviceName(instanceId, playerId); }

    void setDeviceName(int deviceId, String deviceName);

    void setAccessoryLabel(int deviceId, String deviceLabel);

    void updateGroupName(String groupName, String sceneIconID);

    void requestScene(String groupName, String sceneIconID);

    void setSceneIcon(String sceneIconID, String groupName);

    void setAccessoryCredentials(String id, String secret);

    void setGroupSettings(String gatewayName, String groupName);

    void start();

    void connect();

    /** Takes a shortcut button's scenes off it (/15011/9110/remove). */
    void deleteAccessory(int accessoryId);
    /** Fetches the meta config (the integration backend's addresses) again; the assistants' list asks for it. */
    default void requestConfig() {
        clearScenes();
    }

    // The voice-assistant screens' names for the integration requests above

    /** POSTs the first assistant's authorization code to the backend (saveGatewayInfo). */
    default void linkAccount(String authCode, String integrationType, String accessToken, String url, String region) {
        saveGatewayInfo(authCode, integrationType, accessToken, url, region);
    }

    /** Asks the backend whether the assistant is linked (updateCredentials). */
    default void checkIntegrationStatus(String integrationType, String gatewayUuid, String accessToken, String url) {
        updateCredentials(integrationType, gatewayUuid, accessToken, url);
    }

    /** Registers the gateway with the second assistant's backend (setSceneTimes). */
    default void postCognitoId(String url, String token, String gatewayUuid) {
        setSceneTimes(url, token, gatewayUuid);
    }

    default void postGoogleCognitoId(String url, String token, String gatewayUuid) {
        setSceneTimes(url, token, gatewayUuid);
    }

    /** Registers the gateway with the first assistant's backend (sendCommand). */
    default void postAlexaCognitoId(String url, String token, String gatewayUuid) {
        sendCommand(url, token, gatewayUuid);
    }

    /** Fetches the gateway's certificate (sendGroupCommand). */
    default void fetchCertificate(String url, String apiKey, String gatewayUuid) {
        sendGroupCommand(url, apiKey, gatewayUuid);
    }

    /** Unpairs the second assistant on the gateway (stopPairing's task: DELETE /15011/9104). */
    default void disableGoogleHome() {
        stopPairing();
    }

    /** Unpairs the first assistant on the gateway (reboot's task: DELETE /15011/9095). */
    default void reset() {
        reboot();
    }

    /** Removes the gateway's certificate (cancelUpdate's task: DELETE /15011/9094). */
    default void startRequest() {
        cancelUpdate();
    }

    // The combine screen's names: a combined light is a group of one room's lights of one type.

    /** Takes linked out and puts wanted into the combined light (/15004/remove, /15004/add). */
    default void updateGroupAccessories(int groupId, List linked, List wanted) {
        updateGroupMembers(groupId, linked, wanted);
    }

    /** Makes a combined light named name of the lights (/15004/add with 9001, createScene's task). */
    default void createGroup(String name, List accessoryIds) {
        createScene(name, 0, -1, accessoryIds);
    }

    /** Removes a light from the gateway (DELETE /15001/id). */
    default void removeAccessoryFromCombination(String accessoryId) {
        removeDevice(accessoryId);
    }

    /** Deletes a combined light (DELETE /15004/id). */
    default void removeCombination(String groupId) {
        setDeviceEnabled(groupId, false);
    }

    /** Forgets a combined light not yet made on the gateway (pending is true) or deletes it by id. */
    default void removeCombinationByName(String name, boolean pending) {
        setDeviceEnabled(name, pending);
    }
}
