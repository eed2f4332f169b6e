/*
 * Runs one accessory job chosen by kind. Kind 0 and kind 1 each build a JSON body from a
 * single-entry map, wrap it in a NetworkRequest with a 5000 timeout, and send it synchronously
 * over the owning requester's client cast to CoapConnection. They then pass the label, the body
 * and the returned response to that requester's logResponse. Kind 3 leaves the work to the
 * controller's accessory store. Kind 2 and every other kind hand the accessory to the scene
 * service's assignShortcut.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.google.gson.Gson;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;

import app.analytics.Logger2;
import app.coap.CoapConnection;
import app.coap.UrlBuilder;
import network.requests.AccessoryUpdater;
import network.requests.SyladexPairingRequests;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// Runs one of the per-accessory jobs of the controller, selected by kind.
public final class AccessoryTask implements Runnable {

    /**
     * owner supplies accessoryStore for kinds 0 and 3, cloudService for kind 1 and sceneService
     * for the other kinds; kind is fixed at construction and picks the branch on every run.
     */
    public final LightingController owner;
    public final HSAccessory accessory;
    public final int kind;

    public AccessoryTask(LightingController owner, HSAccessory accessory, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.accessory = accessory;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AccessoryUpdater accessoryUpdater = owner.accessoryStore;
                Gson gson = new Gson();
                HashMap<String, Integer> map = new HashMap<>();
                // Gson writes this one-entry map as a single JSON object, so the payload sent is
                // {"5713":5} whatever the accessory.
                map.put("5713", 5);
                String s = gson.toJson(map);
                String tag = accessoryUpdater.tag;
                accessory.getInstanceId();
                Logger2.logDebug(tag);
                NetworkRequest request = new NetworkRequest();
                // Here the accessory is addressed only through the URL, built from its string
                // instance id, while the body stays the same for every accessory.
                request.setRequestUrl(UrlBuilder.devicePath(accessory.getInstanceId()));
                request.setPayload(s.getBytes(Charset.defaultCharset()));
                request.setTimeout(5000L);
                request.setRequestType(2);
                accessoryUpdater.logResponse("sendIdentifyCommand PUT", s,
                        ((CoapConnection) accessoryUpdater.getClient()).sendRequest(request));
                break;
            }

            case 1: {
                SyladexPairingRequests pairing = owner.cloudService;
                Gson gson = new Gson();
                HashMap<String, Integer> map = new HashMap<>();
                // This branch uses the integer id and puts it in the body; for example an
                // accessory with id 65537 gives the body {"9003":65537}.
                map.put("9003", accessory.getInstanceIdInt());
                String s = gson.toJson(map);
                String tag = pairing.tag;
                accessory.getInstanceId();
                Logger2.logDebug(tag);
                NetworkRequest request = new NetworkRequest();
                // The URL is fixed, so the accessory is identified only by the id in the payload.
                request.setRequestUrl("/15011/9110/remove");
                request.setPayload(s.getBytes(Charset.defaultCharset()));
                request.setTimeout(5000L);
                request.setRequestType(2);
                pairing.logResponse("unpairSoundController PUT", s,
                        ((CoapConnection) pairing.getClient()).sendRequest(request));
                break;
            }

            case 2: {
                // Kind 2 and the default branch make the same call, so any kind other than 0, 1
                // and 3 assigns a shortcut.
                owner.sceneService.assignShortcut(accessory);
                break;
            }

            case 3: {
                LightingController controller = owner;
                ReentrantReadWriteLock lock = LightingController.instanceLock;
                Objects.toString(accessory);
                Logger2.release();
                // This branch sends nothing itself; it passes the accessory with the flag false to
                // the store's updateAccessory.
                controller.accessoryStore.updateAccessory(accessory, false);
                break;
            }

            default: {
                owner.sceneService.assignShortcut(accessory);
                break;
            }
        }
    }
}
