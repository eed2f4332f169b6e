/*
 * A listener for gateway events: pairing and login results, group, gateway, accessory and scene
 * changes, devices added or removed, firmware update availability and completion, and tokens saved
 * or removed.
 */
package app.data3;

public interface ConnectionCallbacks {
    void onPairingResult(String first, String second);

    void onGroupChanged(String value);

    void onGatewayChanged(String value);

    void onAccessoryChanged(String value);

    void onSceneChanged(String value);

    void onSceneRemoved(String value);

    void onDeviceAdded(String value);

    void onDeviceRemoved(String value);

    void onLoginError(String first, String second);

    void onUpdateAvailable(String value);

    void onUpdateFinished(String value);

    void onTokenSaved(String value);

    void onTokenRemoved(String value);
}
