/*
 * Runs one gateway job picked by the integer kind given at construction, using an AppComponents
 * owner and a target string. Kinds 0, 2, 3 and 5 call owner.pingGateway with a timeout. Kinds 0, 2
 * and 3 resubscribe relations on success and broadcast a follow-up intent either way. Kind 5 only
 * reports the result. Kinds 1, 4 and every other value hand the target to the owner's
 * GatewayDiscovery with a GatewayStateCallback whose mode number depends on the kind.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.content.Intent;
import android.text.TextUtils;

import app.analytics.Logger2;

public final class ConnectionTask implements Runnable {

	/**
	 * Picks the branch in run: 0 to 5 have their own cases, and any other value falls to the
	 * default branch.
	 */
	public final int kind;
	public final AppComponents owner;
	public final String target;

	public ConnectionTask(AppComponents owner, String target, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0: {
				String target = this.target;
				AppComponents owner = this.owner;
				// On failure no rediscovery is requested, unlike kinds 2 and 3; listeners only
				// learn that observers could not be reset.
				if (owner.pingGateway(4000L, target))
					owner.resubscribeRelations();
				else
					owner.broadcastIntent(new Intent("action.unable.to.reset.observers"));
				return;
			}
			case 1: {
				GatewayDiscovery discovery = this.owner.sceneSession;
				String tag = discovery.TAG;
				Logger2.logTrace(tag);
				GatewayStateCallback stateCallback = new GatewayStateCallback(discovery, 0);
				discovery.resolveGateway(this.target, stateCallback);
				Logger2.logTrace(tag);
				return;
			}
			// Same flow as kind 3, but with a 1000 timeout instead of 4000, and
			// pendingSceneRefresh is left untouched.
			case 2: {
				String target = this.target;
				AppComponents owner = this.owner;
				if (owner.pingGateway(1000L, target)) {
					owner.resubscribeRelations();
					Intent intent = new Intent("action.ping.completed");
					intent.putExtra("PING_STATUS", true);
					owner.broadcastIntent(intent);
				} else {
					owner.broadcastIntent(new Intent("discover_again_and_reconnect"));
				}

				return;
			}
			case 3: {
				String target = this.target;
				AppComponents owner = this.owner;
				if (owner.pingGateway(4000L, target)) {
					owner.resubscribeRelations();
					Intent intent = new Intent("action.ping.completed");
					intent.putExtra("PING_STATUS", true);
					owner.broadcastIntent(intent);
				} else {
					owner.broadcastIntent(new Intent("discover_again_and_reconnect"));
				}

				// Cleared on both outcomes, after the broadcast has been sent.
				owner.pendingSceneRefresh = false;
				return;
			}
			case 4: {
				GatewayDiscovery discovery = this.owner.sceneSession;
				String tag = discovery.TAG;
				Logger2.logTrace(tag);
				// Identical to kind 1 apart from callback mode 1 instead of 0.
				GatewayStateCallback stateCallback = new GatewayStateCallback(discovery, 1);
				discovery.resolveGateway(this.target, stateCallback);
				Logger2.logTrace(tag);
				return;
			}
			case 5: {
				String target = this.target;
				AppComponents owner = this.owner;
				// Unlike the other ping kinds, the result is always broadcast as PING_STATUS, true
				// or false, and relations are not resubscribed.
				boolean reachable = owner.pingGateway(4000L, target);
				Intent intent = new Intent("action.ping.completed");
				intent.putExtra("PING_STATUS", reachable);
				owner.broadcastIntent(intent);
				return;
			}
			default: {
				GatewayDiscovery discovery = this.owner.sceneSession;
				String tag = discovery.TAG;
				Logger2.logTrace(tag);
				String target = this.target;
				// Only a non-empty target already present in discoveredServices is resolved;
				// otherwise timeout code 4 is broadcast and no resolution is attempted.
				if (!TextUtils.isEmpty(target) && discovery.discoveredServices.containsKey(target)) {
					GatewayStateCallback stateCallback = new GatewayStateCallback(discovery, 2);
					discovery.resolveGateway(target, stateCallback);
				} else {
					Logger2.logTrace(tag);
					discovery.broadcastTimeout(4);
				}

				Logger2.logTrace(tag);
			}
		}
	}
}
