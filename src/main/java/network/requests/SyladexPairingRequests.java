/*
 * Sends a synchronous CoAP request that pairs a player id with a device, choosing the payload
 * shape by accessory model. For model-40 accessories the player id is written into the accessory's
 * own input action, and the whole accessory is serialized with a fixed exclusion list. For other
 * accessories a small SyladexPlayerSetting carrying the instance id and player id is serialized
 * instead. The caller supplies the request URL, and the result is true only for a non-null
 * successful response.
 */
package network.requests;

import app.coap.CoapConnection;
import app.util4.AccessoryUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.InputAction;
import com.selravik.tradfri.lighting.ipso.PlayerInfo;
import com.selravik.tradfri.lighting.ipso.SyladexPlayerSetting;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class SyladexPairingRequests extends RequestBase {

    public final String tag =  SyladexPairingRequests.class.getCanonicalName();

    public static SyladexPairingRequests instance;

    @Override
    public int getRequestType() {
        return 9;
    }

    /**
     * instanceId reaches the payload only in the non-model-40 branch. The model-40 branch mutates
     * instancesAndDevice, so the caller's object keeps the new player info.
     */
    public boolean pairSyladex(int instanceId, String playerId,
                             String requestUrl, HSAccessory instancesAndDevice) {
        String payload;

        if (AccessoryUtils.isModel40Accessory(instancesAndDevice)) {
            InputAction inputAction = instancesAndDevice.getInputAction();
            // A missing input action is created and attached so that the serialized accessory
            // carries the player info.
            if (inputAction == null) {
                inputAction = new InputAction();
                instancesAndDevice.setInputAction(inputAction);
            }

            PlayerInfo playerInfo = new PlayerInfo();

            ArrayList<String> ids = new ArrayList<>();
            ids.add(playerId);

            playerInfo.setPlayerIds(ids);

            inputAction.setPlayerInfo(playerInfo);

            // These are the keys assignShortcut excludes, except 9039, which this list never
            // includes.
            ArrayList<String> exclusionsList = new ArrayList<>();
            exclusionsList.add("9003");
            exclusionsList.add("15019");
            exclusionsList.add("9250");
            exclusionsList.add("9251");
            exclusionsList.add("9252");
            exclusionsList.add("9253");
            exclusionsList.add("9254");
            exclusionsList.add("9255");
            exclusionsList.add("15017");
            exclusionsList.add("9115");

            Gson gson = new GsonBuilder()
                    .setExclusionStrategies(new FrevkensExclusionStrategy(exclusionsList))
                    .create();

            payload = gson.toJson(instancesAndDevice);
        } else {
            SyladexPlayerSetting syladexPlayerSetting = new SyladexPlayerSetting();

            syladexPlayerSetting.setInstanceId(instanceId);

            PlayerInfo info = new PlayerInfo();

            ArrayList<String> ids = new ArrayList<>();
            ids.add(playerId);

            info.setPlayerIds(ids);

            syladexPlayerSetting.setPlayerInfo(info);

            // A plain Gson has no exclusion strategy, so every non-transient field of the setting
            // object is written.
            Gson gson = new Gson();
            payload = gson.toJson(syladexPlayerSetting);
        }

        NetworkRequest request = new NetworkRequest();
        request.setRequestUrl(requestUrl);
        request.setPayload(payload.getBytes(Charset.defaultCharset()));
        request.setTimeout(5000L);
        request.setRequestType(2);

        NetworkResponse networkResponse = ((CoapConnection) getClient()).sendSync(request);

        logResponse("pairSCToSyladex PUT", payload, networkResponse);

        // A null response counts as a failure instead of throwing.
        return networkResponse != null && networkResponse.isSuccess();
    }
}
