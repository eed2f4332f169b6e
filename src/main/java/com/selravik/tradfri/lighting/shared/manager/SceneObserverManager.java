/*
 * Starts CoAP observations on gateway resources (groups, devices, group scenes, scenes and the hub
 * config at /15010) through the CoapManager singleton, all reporting to the one
 * AccessoryListManager made in the constructor. Static helpers build a request that has only its
 * URL set and return the relation, which may be null. Instance methods loop over ids and store
 * each non-null relation in a ConcurrentHashMap keyed by id, so the relation can be looked up or
 * cancelled later. The hub relation is kept on its own and replaced on every call.
 */
package com.selravik.tradfri.lighting.shared.manager;

import app.analytics.Logger2;
import app.analytics.ThreadPools;
import app.coap.CoapManager;
import app.coap.UrlBuilder;
import app.support.TextHelpers;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;
import com.selravik.tradfri.lighting.network_model.ResourceObserveRelation;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the observation relations for groups, devices, scenes and the hub, keyed by id, plus the
 * handler they all report to.
 */
public class SceneObserverManager
{

    public static SceneObserverManager instance;
    /**
     * Current hub-config observation: null until observeHubConfig first runs, then cancelled and
     * replaced on each later call.
     */
    public Object hubRelation;
    /**
     * Each relation field holds a ConcurrentHashMap<String, ResourceObserveRelation> made in the
     * constructor, but its type is Object, so every use casts it back; storing anything else would
     * fail at that cast.
     */
    public Object deviceRelations;
    public Object groupRelations;
    public Object groupSceneRelations;
    public Object sceneRelations;
    public Object pendingRelations;
    /**
     * The single handler every observation here reports to.
     */
    public Object networkHandler;

    public SceneObserverManager(AppComponents components)
    {
        deviceRelations = new ConcurrentHashMap<String, ResourceObserveRelation>();
        groupRelations = new ConcurrentHashMap<String, ResourceObserveRelation>();
        groupSceneRelations = new ConcurrentHashMap<String, ResourceObserveRelation>();
        sceneRelations = new ConcurrentHashMap<String, ResourceObserveRelation>();
        pendingRelations = new ConcurrentHashMap<String, ResourceObserveRelation>();
        // The executor and components are set right after construction, before any observation is
        // given this handler.
        networkHandler = new AccessoryListManager(10, false);
        ((AccessoryListManager)networkHandler).executor = ThreadPools.backgroundExecutor;
        ((AccessoryListManager)networkHandler).components = components;
    }

    /**
     * A null return is possible; the instance methods check for it before storing.
     */
    public static ResourceObserveRelation observeGroup(NetworkResponseHandler handler,
            String id)
    {
        Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.k0");
        NetworkRequest request = new NetworkRequest();
        request.setRequestUrl(UrlBuilder.groupUrl(id));
        return CoapManager.getInstance().observeResource(request, handler);
    }

    public static ResourceObserveRelation observeDevice(NetworkResponseHandler handler,
            String id)
    {
        Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.k0");
        NetworkRequest request = new NetworkRequest();
        request.setRequestUrl(UrlBuilder.deviceUrl(id));
        return CoapManager.getInstance().observeResource(request, handler);
    }

    public static ResourceObserveRelation observeScenes(NetworkResponseHandler handler,
            String id)
    {
        Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.k0");
        NetworkRequest request = new NetworkRequest();
        // Despite the method name, the observed path is whatever UrlBuilder.smartTaskUrl returns
        // for id.
        request.setRequestUrl(UrlBuilder.smartTaskUrl(id));
        return CoapManager.getInstance().observeResource(request, handler);
    }

    public static ResourceObserveRelation observeSceneResource(NetworkResponseHandler handler,
            String id)
    {
        Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.k0");
        NetworkRequest request = new NetworkRequest();
        // This path is built inline as /15005/<id> rather than through UrlBuilder.
        request.setRequestUrl("/15005/" + id);
        return CoapManager.getInstance().observeResource(request, handler);
    }


    public static ResourceObserveRelation observeGroupScene(String groupId,
            String sceneId, NetworkResponseHandler handler)
    {
        Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.k0");
        NetworkRequest request = new NetworkRequest();
        request.setRequestUrl(UrlBuilder.groupSceneUrl(groupId, sceneId));
        return CoapManager.getInstance().observeResource(request, handler);
    }

    public void observeGroups(List<Integer> ids)
    {
        // Null ids are skipped, and ids already keyed are not observed again: with ids [3, null,
        // 3] and an empty map, 3 is observed and stored under "3", null is passed over, and the
        // second 3 is found by containsKey. If the first observe returns null, nothing is stored
        // and the second 3 tries again.
        ConcurrentHashMap<String,ResourceObserveRelation> relations = (ConcurrentHashMap<String,ResourceObserveRelation>)groupRelations;

        for (Integer id : ids)
        {
            if (id != null)
            {
                String key = String.valueOf(id);
                if (!relations.containsKey(key))
                {
                    ResourceObserveRelation relation = observeGroup((AccessoryListManager)networkHandler, key);
                    if (relation != null) {
                        relations.put(key, relation);
                    }
                }
            }
        }
    }

    public void observeDevices(List<Integer> ids)
    {
        // Same rules as observeGroups, applied to device ids and deviceRelations.
        ConcurrentHashMap<String,ResourceObserveRelation> relations = (ConcurrentHashMap<String,ResourceObserveRelation>)deviceRelations;

        for (Integer id : ids)
        {
            if (id != null)
            {
                String key = String.valueOf(id);
                if (!relations.containsKey(key))
                {
                    ResourceObserveRelation relation = observeDevice((AccessoryListManager)networkHandler, key);
                    if (relation != null) {
                        relations.put(key, relation);
                    }
                }
            }
        }
    }

    /**
     * sceneId is used as the group part of each observed path. The skip test reads the caller's
     * sceneMap, not groupSceneRelations, under the key "<sceneId>_<id>"; for example sceneId "7"
     * and id 5 give "7_5".
     */
    public void observeGroupScenes(String sceneId, List<Integer> sceneIds, Map<String, Scene> sceneMap) {
        for (Integer sceneIdTrunked : sceneIds) {
            Scene existingTrunkedSccene = sceneMap.get(sceneId + "_" + sceneIdTrunked);
            if (existingTrunkedSccene == null) {
                ResourceObserveRelation groupSceneRelation = observeGroupScene(sceneId, "" + sceneIdTrunked, (AccessoryListManager)networkHandler);

                if (groupSceneRelation != null) {
                    ((ConcurrentHashMap<String, ResourceObserveRelation>)groupSceneRelations).put(sceneId + "_" + sceneIdTrunked, groupSceneRelation);
                }
            }
        }
    }

    public void observeScene(String id)
    {
        // Unlike observeGroups, there is no lookup first; put stores the new relation under id.
        ResourceObserveRelation relation = observeSceneResource((AccessoryListManager)networkHandler, id);
        if (relation != null) {
            ((ConcurrentHashMap<String, ResourceObserveRelation>) sceneRelations).put(id, relation);
        }
    }

    public void observeHubConfig()
    {
        // Cancelling first leaves at most one hub observation tracked at a time.
        ResourceObserveRelation previousRelation = (ResourceObserveRelation)hubRelation;
        if (previousRelation != null) {
            previousRelation.cancel();
        }
        AccessoryListManager networkResponseHandler = (AccessoryListManager)networkHandler;
        Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.k0");
        NetworkRequest request = new NetworkRequest();
        request.setRequestUrl("/15010");
        // The field takes the result even when it is null, so the next call has nothing to cancel.
        hubRelation = CoapManager.getInstance().observeResource(request, networkResponseHandler);
    }


    /**
     * The key is the combined "<group>_<scene>" form used by observeGroupScenes. A live relation
     * is cancelled, and the entry is removed either way, so an unknown key does nothing. A null
     * key makes ConcurrentHashMap.get throw NullPointerException.
     */
    public void removeSceneObserver(String groupSceneId)  {
        Logger2.logDebug("removeSceneObserver ");
        ConcurrentHashMap<String, ResourceObserveRelation> relations = (ConcurrentHashMap<String, ResourceObserveRelation>)groupSceneRelations;
        if (relations.get(groupSceneId) != null) {
            ResourceObserveRelation observeRelation = relations.get(groupSceneId);
            observeRelation.cancel();
            Logger2.flush();
        }
        relations.size();
        Logger2.flush();
        relations.remove(groupSceneId);
        relations.size();
        Logger2.flush();
    }

}
