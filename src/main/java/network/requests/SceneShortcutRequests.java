/*
 * Serializes scene and accessory objects to JSON with Gson, leaving out a per-call list of
 * property keys through FrevkensExclusionStrategy, and sends accessory payloads over a
 * CoapConnection. buildSceneJson is a static helper that only returns the JSON string.
 * assignShortcut picks the keys for a shortcut accessory and hands them to sendShortcutAssignment,
 * which serializes, sends synchronously and logs. handleResponseError stands apart: callers pass
 * it a response, and it reports failures through the inherited callback.
 */
package network.requests;

import android.os.Bundle;

import app.analytics.FeatureFlag;
import app.analytics.Logger2;
import app.coap.CoapConnection;
import app.util4.AccessoryUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class SceneShortcutRequests extends RequestBase {
    public final String tag = SceneShortcutRequests.class.getCanonicalName();
    public static SceneShortcutRequests instance;

    @Override
    public int getRequestType() {
        return 2;
    }

    /**
     * The listed keys go to the exclusion strategy that Gson consults for each field while writing
     * the scene.
     */
    public static String buildSceneJson(Scene scene) {
        // This mutates the caller's scene, so the version string stays set on it after the method
        // returns.
        scene.setCoapVersion("1.1");

        // The list is rebuilt on every call because 9070 and 5711 depend on this scene and on a
        // flag read at call time.
        ArrayList<String> propertiesToExclude = new ArrayList<>();

        // 9070 is only excluded when the scene does not use the current light settings
        if (scene.getUseCurrentLightSettings() == 0)
            propertiesToExclude.add("9070");

        propertiesToExclude.add("9001");
        propertiesToExclude.add("9109");
        propertiesToExclude.add("9203");
        propertiesToExclude.add("15013");
        propertiesToExclude.add("15016");
        propertiesToExclude.add("15021");
        propertiesToExclude.add("15020");
        propertiesToExclude.add("9117");
        propertiesToExclude.add("9122");
        propertiesToExclude.add("9115");
        propertiesToExclude.add("15017");
        propertiesToExclude.add("9116");
        propertiesToExclude.add("9123");
        propertiesToExclude.add("15023");
        propertiesToExclude.add("15022");
        propertiesToExclude.add("9003");
        propertiesToExclude.add("5850");
        propertiesToExclude.add("5851");
        propertiesToExclude.add("5706");
        propertiesToExclude.add("5536");
        propertiesToExclude.add("5707");
        propertiesToExclude.add("5708");

        // 5711 is excluded only while TEMP_PICKER is enabled, so the flag's value at call time
        // changes the shape of the JSON.
        if (FeatureFlag.TEMP_PICKER.enabled) {
            propertiesToExclude.add("5711");
        }

        propertiesToExclude.add("15026");
        propertiesToExclude.add("5900");

        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new FrevkensExclusionStrategy(propertiesToExclude))
                .create();

        return gson.toJson(scene);
    }

    /**
     * Builds the key list for an assign request and delegates the sending. pairSyladex uses the
     * same list, minus 9039, for model-40 accessories.
     */
    public void assignShortcut(HSAccessory shortcut) {
        ArrayList<String> exclusionsForAssignRequest = new ArrayList<>();
        exclusionsForAssignRequest.add("9003");
        exclusionsForAssignRequest.add("15019");
        // 9039 is excluded unless isModel40Accessory and isModel43Accessory both return true for
        // this accessory.
        if (!AccessoryUtils.isModel40Accessory(shortcut) || !AccessoryUtils.isModel43Accessory(shortcut)) {
            exclusionsForAssignRequest.add("9039");
        }
        exclusionsForAssignRequest.add("9250");
        exclusionsForAssignRequest.add("9251");
        exclusionsForAssignRequest.add("9252");
        exclusionsForAssignRequest.add("9253");
        exclusionsForAssignRequest.add("9254");
        exclusionsForAssignRequest.add("9255");
        exclusionsForAssignRequest.add("15017");
        exclusionsForAssignRequest.add("9115");

        sendShortcutAssignment(shortcut, exclusionsForAssignRequest);
    }

    /**
     * Callers can pass their own exclusion list. The whole accessory, minus those keys, becomes
     * the payload.
     */
    public final void sendShortcutAssignment(HSAccessory shortcut, ArrayList<String> exclusionsForAssignRequest) {
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new FrevkensExclusionStrategy(exclusionsForAssignRequest))
                .create();

        String payload = gson.toJson(shortcut);

        Logger2.logDebug(tag);

        NetworkRequest shortcutAssignRequest = new NetworkRequest();
        shortcutAssignRequest.setRequestUrl("/15011/9110/add");
        shortcutAssignRequest.setTimeout(5000L);
        // The bytes use the platform default charset, so the encoding follows the device setting.
        shortcutAssignRequest.setPayload(payload.getBytes(Charset.defaultCharset()));
        shortcutAssignRequest.setRequestType(2);

        // getClient() is cast to CoapConnection, so any other client type throws ClassCastException.
        NetworkResponse networkResponse = ((CoapConnection) getClient()).sendSync(shortcutAssignRequest);

        // The response is logged together with the sent payload. Nothing is returned to the
        // caller.
        logResponse("assignSceneToShortcutButton request: ", payload, networkResponse);

        String log = "assignSceneToShortcutButton payload ".concat(payload);
        Logger2.logDebug(tag);
    }

    /**
     * A null or successful response does nothing. A failed one triggers callback.onResult with
     * result 3 and the response code's value under ERROR_CODE.
     */
    public final void handleResponseError(NetworkResponse networkResponse) {
        if (networkResponse != null) {
            if (!networkResponse.isSuccess()) {
                Bundle extras = new Bundle();
                extras.putSerializable("ERROR_CODE", networkResponse.getCode().value);

                callback.onResult(this, 3, extras);
            }
        }
    }
}
