/*
 * Runs one group or gateway-settings update picked by the integer kind. It receives three untyped
 * arguments and an int whose meaning depends on the kind: a scene or group id, or a time offset.
 * The first argument is cast to LightingController in every case, and its groupService or
 * deviceService sends the request. Kinds 0 to 2 build JSON payloads with Gson and send them
 * synchronously to /15004/add or /15004/remove. Kind 3 turns daylight-saving start and end times
 * into GatewayDetails fields. Any kind outside 0 to 3 does nothing.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.text.TextUtils;

import app.analytics.Logger2;
import app.coap.CoapConnection;
import org.joda.time.DateTime;
import com.google.gson.Gson;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import network.requests.CommissioningRequester;
import network.requests.GroupRequester;
import network.requests.RequestBase;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class GroupMembershipTask implements Runnable {

	public final int kind;
	public final Object first;
	public final Object second;
	/**
	 * Holds the scene id for kind 0, the group id for kinds 1 and 2, and the DST offset for kind
	 * 3.
	 */
	public final int instanceId;
	public final Object third;

	/**
	 * Stores the same five fields as the other constructor; the two differ only in whether
	 * instanceId or third comes third in the parameter list.
	 */
	public GroupMembershipTask(Object first, Object second, int instanceId, Object third, int kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.instanceId = instanceId;
		this.third = third;
	}

	public GroupMembershipTask(Object first, Object second, Object third, int instanceId, int kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
		this.instanceId = instanceId;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0: {
				LightingController owner = (LightingController) this.first;
				List<Integer> removePayload = (List) this.second;
				List<Integer> addPayload = (List) this.third;
				int sceneId = this.instanceId;
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Objects.toString(removePayload);
				Objects.toString(addPayload);
				Logger2.instance.getClass();
				GroupRequester groupRequester = owner.groupService;
				groupRequester.getClass();
				// Entries present in both lists need neither a remove nor an add.
				ArrayList common = new ArrayList(addPayload);
				// Example: remove [1, 2, 3] and add [2, 3, 4] give common [2, 3], so only [1] is
				// removed and [4] is added. The caller's two lists are changed in place.
				common.retainAll(removePayload);
				removePayload.removeAll(common);
				addPayload.removeAll(common);
				String tag = groupRequester.tag;
				common.toString();
				removePayload.toString();
				addPayload.toString();
				Logger2.logWarning(tag);
				Gson gson = new Gson();
				NetworkResponse response;
				// The remove request is always sent before the add, and each is skipped when its
				// list ends up empty. Neither response is checked beyond logging.
				if (removePayload.size() > 0) {
					HashMap removeMap = new HashMap();
					removeMap.put("9038", sceneId);
					removeMap.put("9003", removePayload);
					String removeJson = gson.toJson(removeMap);
					NetworkRequest removeRequest = new NetworkRequest();
					removeRequest.setPayload(removeJson.getBytes(Charset.defaultCharset()));
					removeRequest.setRequestUrl("/15004/remove");
					removeRequest.setTimeout(5000L);
					removeRequest.setRequestType(2);
					response = ((CoapConnection) groupRequester.getClient()).sendSync(removeRequest);
					groupRequester.logResponse("updateChandelier  PUT", removeJson, response);
				}

				if (addPayload.size() > 0) {
					HashMap addMap = new HashMap();
					addMap.put("9038", sceneId);
					addMap.put("9003", addPayload);
					String addJson = gson.toJson(addMap);
					NetworkRequest addRequest = new NetworkRequest();
					addRequest.setPayload(addJson.getBytes(Charset.defaultCharset()));
					addRequest.setRequestUrl("/15004/add");
					addRequest.setTimeout(5000L);
					addRequest.setRequestType(2);
					response = ((CoapConnection) groupRequester.getClient()).sendSync(addRequest);
					groupRequester.logResponse("updateChandelier  PUT", addJson, response);
				}

				return;
			}
			case 1: {
				LightingController owner = (LightingController) this.first;
				Integer accessoryId = (Integer) this.second;
				int groupId = this.instanceId;
				String groupName = (String) this.third;
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				RequestBase requester = owner.groupService;
				requester.getClass();
				NetworkResponse response;
				// Unboxing a null accessoryId throws a NullPointerException here; an id of 0 sends
				// nothing.
				if (accessoryId != 0) {
					ArrayList accessories = new ArrayList();
					accessories.add(accessoryId);
					Gson gson = new Gson();
					HashMap payloadMap = new HashMap();
					payloadMap.put("9003", accessories);
					// The name is used only when it is non-empty and groupId is -1; e.g. name
					// "Hall" with groupId 7 still sends {"9038": 7}.
					if (TextUtils.isEmpty(groupName)) {
						payloadMap.put("9038", groupId);
					} else if (groupId == -1) {
						payloadMap.put("9001", groupName);
					} else {
						payloadMap.put("9038", groupId);
					}

					String payload = gson.toJson(payloadMap);
					Logger2.release();
					NetworkRequest request = new NetworkRequest();
					request.setPayload(payload.getBytes(Charset.defaultCharset()));
					request.setRequestUrl("/15004/add");
					request.setTimeout(5000L);
					request.setRequestType(2);
					response = ((CoapConnection) requester.getClient()).sendSync(request);
					if (response != null) {
						requester.logResponse("addAccessories moveAccessory PUT", payload, response);
						response.isSuccess();
					}
				}

				Logger2.flush();
				return;
			}
			case 2: {
				LightingController owner = (LightingController) this.first;
				List<Integer> accessories = (List) this.second;
				int groupId = this.instanceId;
				String groupName = (String) this.third;
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Objects.toString(accessories);
				Logger2.release();
				RequestBase requester = owner.groupService;
				requester.getClass();
				Gson gson = new Gson();
				HashMap payloadMap = new HashMap<>();
				// Unlike kind 1, the name is chosen whenever groupId is -1, even if it is empty.
				if (groupId == -1)
					payloadMap.put("9001", groupName);
				else
					payloadMap.put("9038", groupId);
				payloadMap.put("9003", accessories);
				String payload = gson.toJson(payloadMap);
				Logger2.release();
				NetworkRequest request = new NetworkRequest();
				request.setPayload(payload.getBytes(Charset.defaultCharset()));
				request.setRequestUrl("/15004/add");
				request.setTimeout(5000L);
				request.setRequestType(2);
				NetworkResponse response = ((CoapConnection) requester.getClient()).sendSync(request);
				requester.logResponse("moveChandelier add accessory  PUT", payload, response);
				// The store is notified only when the request returns nothing or fails; a
				// successful add triggers no notification here.
				boolean isFailure = response == null || !response.isSuccess();
				if (isFailure)
					owner.store.notifyAccessoryAddedToGroup();
				return;
			}
			case 3: {
				LightingController owner = (LightingController) this.first;
				DateTime start = (DateTime) this.second;
				DateTime end = (DateTime) this.third;
				int offset = this.instanceId;
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Objects.toString(start);
				Objects.toString(end);
				Logger2.release();
				CommissioningRequester commissioningRequester = owner.deviceService;
				commissioningRequester.getClass();
				GatewayDetails details = new GatewayDetails();
				start.getClass();
				// Each field is read in the DateTime's own chronology, so month, day, hour and
				// minute follow its time zone rather than UTC.
				details.setDstStartMonth(start.getChronology().monthOfYear().get(start.getMillis()));
				details.setDstStartDay(start.getChronology().dayOfMonth().get(start.getMillis()));
				details.setDstStartHour(start.getChronology().hourOfDay().get(start.getMillis()));
				details.setDstStartMinute(start.getChronology().minuteOfHour().get(start.getMillis()));
				// Integer division gives whole epoch seconds, e.g. 90,000,500 ms becomes 90,000.
				details.setDstStartInterval(start.getMillis() / 1000);
				end.getClass();
				details.setDstEndMonth(end.getChronology().monthOfYear().get(end.getMillis()));
				details.setDstEndDay(end.getChronology().dayOfMonth().get(end.getMillis()));
				details.setDstEndHour(end.getChronology().hourOfDay().get(end.getMillis()));
				details.setDstEndMinute(end.getChronology().minuteOfHour().get(end.getMillis()));
				details.setDstEndInterval(end.getMillis() / 1000);
				// The offset comes from instanceId. The key list below holds eleven keys, matching
				// the eleven values set above.
				details.setDstTimeOffSet(offset);
				ArrayList includedKeys = new ArrayList();
				includedKeys.add("9072");
				includedKeys.add("9073");
				includedKeys.add("9074");
				includedKeys.add("9075");
				includedKeys.add("9208");
				includedKeys.add("9076");
				includedKeys.add("9077");
				includedKeys.add("9078");
				includedKeys.add("9079");
				includedKeys.add("9209");
				includedKeys.add("9080");
				commissioningRequester.sendGatewayDetails(details, includedKeys);
				return;
			}
		}
	}
}
