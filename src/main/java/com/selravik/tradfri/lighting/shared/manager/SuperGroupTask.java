/*
 * Builds one request through the controller's scene service, chosen by kind. Kind 0 serializes a
 * SuperGroupModel with groupId and a one-element id list, sends it synchronously to /15004/add and
 * logs the response. Every other kind builds an HSAccessory and an InputAction from the two ints
 * and passes them, with three keys, to sendShortcutAssignment. The two int fields therefore play
 * different roles in each kind.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.google.gson.GsonBuilder;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.InputAction;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.shared.model.SuperGroupModel;
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy;

import app.analytics.Logger2;
import app.coap.CoapConnection;
import network.requests.SceneShortcutRequests;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Objects;

// Adds an accessory to a super group, or binds a scene to an accessory's input action.
public final class SuperGroupTask implements Runnable {

    public final LightingController owner;
    /**
     * In kind 0 these are a group id and a member id. In the default kind groupId becomes the
     * accessory's instance id and instanceId becomes the scene id.
     */
    public final int groupId;
    public final int instanceId;
    public final int kind;

    public SuperGroupTask(LightingController owner, int groupId, int instanceId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.groupId = groupId;
        this.instanceId = instanceId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SceneShortcutRequests requests = owner.sceneService;
                ArrayList<String> list = new ArrayList<>();
                list.add("9003");
                list.add("9038");
                ArrayList<Integer> instanceIds = new ArrayList<>();
                // The model always holds exactly one id; for example groupId 131080 and instanceId
                // 65540 serialize a model with group 131080 and ids [65540], with the key list
                // given to the exclusion strategy.
                instanceIds.add(Integer.valueOf(instanceId));
                SuperGroupModel model = new SuperGroupModel();
                model.setGroupId(groupId);
                model.setInstanceIds(instanceIds);
                String s = new GsonBuilder().setExclusionStrategies(new FrevkensExclusionStrategy(list)).create()
                        .toJson(model);
                String tag = requests.tag;
                Logger2.logDebug(tag);
                NetworkRequest request = new NetworkRequest();
                request.setRequestUrl("/15004/add");
                request.setTimeout(5000L);
                request.setPayload(s.getBytes(Charset.defaultCharset()));
                request.setRequestType(2);
                // Waits for the response, which is passed to logResponse along with the
                // payload.
                NetworkResponse response = ((CoapConnection) requests.getClient()).sendRequest(request);
                requests.logResponse("addAccessoryToSuperGroup response: ", s, response);
                Objects.toString(response);
                Logger2.logDebug(tag);
                break;
            }
            default: {
                SceneShortcutRequests requests = owner.sceneService;
                HSAccessory accessory = new HSAccessory();
                // Here groupId fills the accessory's instance id and instanceId the action's scene
                // id, not the roles kind 0 gives them.
                accessory.setInstanceIdInt(groupId);
                InputAction action = new InputAction();
                action.setSceneId(instanceId);
                accessory.setInputAction(action);
                // These keys go with the accessory to sendShortcutAssignment; only the instance id
                // and input action are set on it.
                ArrayList list = new ArrayList<>();
                list.add("15019");
                list.add("9039");
                list.add("9003");
                requests.sendShortcutAssignment(accessory, list);
                break;
            }
        }
    }
}
