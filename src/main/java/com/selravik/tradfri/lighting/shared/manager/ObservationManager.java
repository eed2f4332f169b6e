package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.network_model.ResourceObserveRelation;

/**
 * The gateway-wide observe relations (gateway details, groups, devices, notifications, push
 * registration, smart tasks) and the listener their notifications go to.
 */
public class ObservationManager {
    public final AppComponents components;
    public Object listener;
    public ResourceObserveRelation observation15012;
    public ResourceObserveRelation observation15004;
    public ResourceObserveRelation observation15001;
    public ResourceObserveRelation observation15006;
    public ResourceObserveRelation observation9124;

    public ObservationManager(AppComponents components) {
        this.components = components;
        this.listener = components.sceneObserver.networkHandler;
    }

    public void observeHubConfig() {
        components.sceneObserver.observeHubConfig();
    }

    /** Cancels every relation, so that the next subscription opens them anew. */
    public void cancelAll() {
        for (ResourceObserveRelation relation : new ResourceObserveRelation[]{observation15012, observation15004,
                observation15001, observation15006, observation9124}) {
            if (relation != null) {
                relation.cancel();
            }
        }
        SceneObserverManager session = components.sceneObserver;
        for (Object relations : new Object[]{session.deviceRelations, session.groupRelations, session.groupSceneRelations,
                session.sceneRelations}) {
            for (ResourceObserveRelation relation : ((java.util.Map<String, ResourceObserveRelation>) relations).values()) {
                relation.cancel();
            }
            ((java.util.Map<String, ResourceObserveRelation>) relations).clear();
        }
    }
}
