/*
 * Runs one gateway command picked by the integer kind given at construction, taking its
 * requesters, receivers and store from the owning LightingController. Several kinds build a
 * NetworkRequest with a resource path, timeout and request type and send it through a requester's
 * client, either blocking with sendSync or with sendAsync and a handler. Others fill a
 * GatewayDetails object and pass it to sendGatewayDetails or sendCommissioning together with a
 * list of keys. Kind 0 instead makes an HTTPS GET, and kind 14 deletes groups. Results reach
 * callers through requester callbacks, error notifications or local broadcasts rather than a
 * return value.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.Logger2;
import app.coap.CoapConnection;
import app.data3.Connection;
import app.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;
import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper;
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy;
import app.coap.UrlBuilder;
import network.requests.CommissioningRequester;
import network.requests.IntegrationRequester;
import network.requests.RequestBase;
import network.requests.ResponseForwarder;
import network.requests.SettingsRequester;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.net.ssl.HttpsURLConnection;

import org.eclipse.californium.core.coap.CoAP;

public final class GatewayCommandTask implements Runnable {

	/**
	 * Selects the branch in run: 0 to 14 have their own cases, and any other value runs the
	 * mood-migration default.
	 */
	public final int kind;
	public final LightingController owner;

	public GatewayCommandTask(LightingController owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				IntegrationRequester integrationRequester = this.owner.plugService;
				integrationRequester.getClass();
				Logger2.logDebug("xf.b");
				BufferedReader reader = null;
				try {
					// Plain HTTPS fetch rather than CoAP; the body is read only after the pin
					// check passes and the status is 200.
					HttpsURLConnection connection = (HttpsURLConnection) (new URL("https://supportdetails.config.example/AppDetails")).openConnection();
					connection.setRequestMethod("GET");
					// A failed pin check reports error 13166 and returns before any response is
					// read; the finally block still runs.
					if (!AppUtils.isPinnedCertificate(connection)) {
						integrationRequester.notifyError(13166);
						return;
					}

					int responseCode = connection.getResponseCode();
					Logger2.logDebug("xf.b");
					if (responseCode == HttpsURLConnection.HTTP_OK) {
						reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

						try {
							String appVersionInfo = AppUtils.readAllText(reader);
							Logger2.logDebug("xf.b");
							// An empty body produces no callback at all, so callers hear nothing
							// rather than an empty value.
							if (!TextUtils.isEmpty(appVersionInfo)) {
								Bundle bundle = new Bundle();
								bundle.putString("BE_APP_VERSION_INFO", appVersionInfo);
								integrationRequester.callback.onResult(integrationRequester, 21, bundle);
							}
						} catch (Exception e) {
							Logger2.logInfo("xf.b");
							return;
						}
					}

					Logger2.logDebug("xf.b");
					return;
				} catch (Exception e) {
					Logger2.logInfo("xf.b");
				} finally {
					UrlBuilder.closeQuietly(reader);
				}

				return;
			}
			case 1: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				IntegrationRequester integrationRequester = this.owner.plugService;
				integrationRequester.getClass();
				Logger2.logDebug("xf.b");
				NetworkRequest request = new NetworkRequest();
				request.setRequestUrl("/15011/9094");
				request.setTimeout(5000L);
				request.setRequestType(3);
				// Blocks until the response arrives or the 5000 timeout runs out. A null response
				// counts as failure and triggers notifyFailure(1707), and the response is logged
				// either way.
				NetworkResponse response = ((CoapConnection) integrationRequester.getClient()).sendSync(request);
				if (response != null && response.isSuccess()) {
					Logger2.logDebug("xf.b");
				} else {
					integrationRequester.notifyFailure(1707);
				}

				integrationRequester.logResponse("delete Certificate", (String) null, response);
				return;
			}
			case 2: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				// Kinds 2 and 4 differ only in the resource path handed to disableIntegration.
				this.owner.plugService.disableIntegration("/15011/9104");
				return;
			}
			case 3: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				CommissioningRequester commissioningRequester = this.owner.deviceService;
				commissioningRequester.getClass();
				GatewayDetails details = new GatewayDetails();
				// Kinds 3 and 5 differ only in this mode value, 0 here and 180 there. Both
				// serialize the details with an exclusion strategy built from a key list holding
				// just "9061".
				details.setCommissioningMode(0);
				ArrayList includedKeys = new ArrayList();
				includedKeys.add("9061");
				commissioningRequester.sendCommissioning((new GsonBuilder()).setExclusionStrategies(new FrevkensExclusionStrategy(includedKeys)).create().toJson(details));
				return;
			}
			case 4: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				this.owner.plugService.disableIntegration("/15011/9095");
				return;
			}
			case 5: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				CommissioningRequester commissioningRequester = this.owner.deviceService;
				commissioningRequester.getClass();
				GatewayDetails details = new GatewayDetails();
				details.setCommissioningMode(180);
				ArrayList includedKeys = new ArrayList();
				includedKeys.add("9061");
				commissioningRequester.sendCommissioning((new GsonBuilder()).setExclusionStrategies(new FrevkensExclusionStrategy(includedKeys)).create().toJson(details));
				return;
			}
			case 6: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				CommissioningRequester commissioningRequester = this.owner.deviceService;
				commissioningRequester.getClass();
				NetworkRequest request = new NetworkRequest();
				request.setRequestUrl("/15011/9034");
				request.setTimeout(5000L);
				// Sent with an empty payload; only a non-null response is logged, and no outcome
				// is reported to any callback.
				request.setPayload("".getBytes(Charset.defaultCharset()));
				request.setRequestType(2);
				NetworkResponse response = commissioningRequester.executeRequest(request);
				if (response != null) {
					commissioningRequester.logResponse("updateFirmware PUT", "", response);
					String tag = commissioningRequester.tag;
					response.toString();
					Logger2.logDebug(tag);
				}

				return;
			}
			case 7: {
				// Runs only when no client identity is pending, so a second run during an exchange
				// does nothing.
				if (TextUtils.isEmpty(this.owner.name)) {
					// A random UUID without its hyphens gives a 32-character hexadecimal identity:
					// 36 characters minus 4 dashes.
					this.owner.name = UUID.randomUUID().toString().replaceAll("-", "");
					Logger2.logTrace(this.owner.className);
					// The receiver is registered before the request is sent, so the status
					// broadcast can clear the name and unregister the receiver whenever it
					// arrives.
					IntentFilter filter = new IntentFilter();
					filter.addAction("action.get.new.psk.status");
					final LightingController controller = this.owner;
					controller.settings.registerReceiver(new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							// The exchange has ended: the next one makes a new identity.
							controller.settings.unregisterReceiver(this);
							controller.name = null;
						}
					}, filter);
					SettingsRequester settingsRequester = this.owner.lightService;
					String clientIdentity = this.owner.name;
					settingsRequester.getClass();
					NetworkRequest request = new NetworkRequest();
					request.setRequestUrl("/15011/9063");
					// Uses a longer 15000 timeout than the 5000 used elsewhere in this class; the
					// payload is the JSON object {"9090": identity}.
					request.setTimeout(15000L);
					request.setRequestType(1);
					String tag = settingsRequester.tag;
					request.getRequestUrl();
					Logger2.logTrace(tag);
					Gson gson = new Gson();
					HashMap payloadMap = new HashMap();
					payloadMap.put("9090", clientIdentity);
					String payload = gson.toJson(payloadMap);
					Logger2.logTrace(tag);
					request.setPayload(payload.getBytes(Charset.defaultCharset()));
					NetworkResponse response = ((CoapConnection) settingsRequester.getClient()).sendSync(request);
					String newPsk = "";
					boolean responseReceived = true;
					boolean authenticated = false;
					Bundle bundle = new Bundle();
					if (response != null) {
						response.getPayloadString();
						Logger2.logTrace(tag);
						// Success marks the client as authenticated. NEW_PSK gets the whole
						// payload only if it is non-empty and contains "9091"; otherwise it stays
						// empty.
						if (response.isSuccess()) {
							Logger2.logDebug(tag);
							authenticated = true;
							if (!TextUtils.isEmpty(response.getPayloadString()) && response.getPayloadString().contains("9091")) {
								newPsk = response.getPayloadString();
							}
						} else if (CoAP.ResponseCode.METHOD_NOT_ALLOWED == response.getCode()) {
							authenticated = true;
							Logger2.logDebug(tag);
						} else {
							Logger2.logDebug(tag);
							bundle.putString("RESPONSE_CODE", String.valueOf(response.getCode()));
							bundle.putString("RESPONSE_PAYLOAD", response.getPayloadString());
						}
					} else {
						// A null response leaves AUTH_STATUS false and sets
						// IS_API_RESPONSE_RECEIVED false, so the callback can tell a missing
						// answer from a rejection.
						responseReceived = false;
					}

					// Without a callback the result is only logged. With one, the callback gets
					// result code 5 and the identity that was sent.
					if (settingsRequester.callback != null) {
						Logger2.logDebug(tag);
						bundle.putBoolean("AUTH_STATUS", authenticated);
						bundle.putBoolean("IS_API_RESPONSE_RECEIVED", responseReceived);
						bundle.putString("NEW_PSK", newPsk);
						bundle.putString("CLIENT_IDENTITY", clientIdentity);
						settingsRequester.callback.onResult(settingsRequester, 5, bundle);
					}

					settingsRequester.logResponse("getNewPsk authenticate ", payload, response);
				}

				return;
			}
			case 8: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				CommissioningRequester commissioningRequester = this.owner.deviceService;
				GatewayResponseReceiver receiver = this.owner.bridge;
				commissioningRequester.getClass();
				NetworkRequest request = new NetworkRequest();
				request.setRequestUrl("/15011/15012");
				request.setTimeout(5000L);
				request.setRequestType(0);

				// The ResponseForwarder passes the asynchronous reply to the owner's bridge
				// receiver. A RuntimeException thrown while sending is logged rather than
				// propagated.
				try {
					Connection connection = commissioningRequester.getClient();
					ResponseForwarder forwarder = new ResponseForwarder(commissioningRequester, receiver);
					((CoapConnection) connection).sendAsync(request, forwarder);
				} catch (RuntimeException e) {
					Logger2.sendLog("Exception due to " + e.getMessage());
				}

				return;
			}
			case 9: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				this.owner.getClass();
				// Only broadcasts the time-out action; no request is made.
				Intent intent = new Intent("action.time.out");
				this.owner.preferences.sendIntent(intent);
				return;
			}
			case 10: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				RequestBase requester = this.owner.stvService;
				requester.getClass();
				NetworkRequest request = new NetworkRequest();
				request.setRequestUrl("/15006");
				request.setTimeout(5000L);
				request.setRequestType(0);
				Connection connection = requester.getClient();
				// Asynchronous; the notifications that come back replace the stored ones.
				final LightingController controller = this.owner;
				NetworkResponseHandler adapter = new NetworkResponseHandler() {
					@Override
					public void onSuccess(ObserverResponseWrapper response) {
						// Failed or empty notifications are ignored and errors are only logged, so
						// in those cases the store keeps its previous data.
						if (response.isSuccess() && !TextUtils.isEmpty(response.getPayloadString())) {
							new ObserveDataManager(controller.store).onUpdateFinished(response.getPayloadString());
						}
					}

					@Override
					public void onError(String error, int statusCode) {
						Logger2.logDebug(controller.className);
					}
				};
				((CoapConnection) connection).sendAsync(request, adapter);
				return;
			}
			case 11: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				CommissioningRequester commissioningRequester = this.owner.deviceService;
				commissioningRequester.getClass();
				GatewayDetails details = new GatewayDetails();
				details.setGatewayLocalTimeZoneOffset(0L);
				// Integer division truncates to whole seconds, e.g. 1,700,000,000,999 ms becomes
				// 1,700,000,000; the time zone offset is fixed at 0.
				details.setCurrentTimestamp(System.currentTimeMillis() / 1000L);
				ArrayList includedKeys = new ArrayList();
				includedKeys.add("9236");
				includedKeys.add("9059");
				commissioningRequester.sendGatewayDetails(details, includedKeys);
				return;
			}
			case 12: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				CommissioningRequester commissioningRequester = this.owner.deviceService;
				long timestamp = System.currentTimeMillis() / 1000L;
				commissioningRequester.getClass();
				GatewayDetails details = new GatewayDetails();
				// Sends only the timestamp under key 9059 and, unlike kind 11, does not set the
				// time zone offset.
				details.setCurrentTimestamp(timestamp);
				ArrayList includedKeys = new ArrayList();
				includedKeys.add("9059");
				commissioningRequester.sendGatewayDetails(details, includedKeys);
				return;
			}
			case 13: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				CommissioningRequester commissioningRequester = this.owner.deviceService;
				commissioningRequester.getClass();
				GatewayDetails details = new GatewayDetails();
				// Only the forced-update field is set, to an empty string, and key 9032 is the
				// only key listed.
				details.setForceOtaUpdateCheck("");
				ArrayList includedKeys = new ArrayList();
				includedKeys.add("9032");
				commissioningRequester.sendGatewayDetails(details, includedKeys);
				return;
			}
			case 14: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				// Each scene id from the store is logged with event 1109 and then passed to
				// deleteGroup, in list order; an empty list does nothing. The raw list elements
				// are cast to Integer.
				List sceneIds = this.owner.store.getSceneIds();

				for (int index = 0; index < sceneIds.size(); ++index) {
					this.owner.syncManager.logScreenEvent(1109, "" + sceneIds.get(index), this.owner.className);
					this.owner.groupService.deleteGroup((Integer) sceneIds.get(index));
				}

				return;
			}
			default: {
				ReentrantReadWriteLock lock = LightingController.instanceLock;
				Logger2.release();
				CommissioningRequester commissioningRequester = this.owner.deviceService;
				commissioningRequester.getClass();
				GatewayDetails details = new GatewayDetails();
				// Every kind not matched above ends here and sets the mood migration flag to 1
				// under key 9204.
				details.setMoodMigrationFlag(1);
				ArrayList includedKeys = new ArrayList();
				includedKeys.add("9204");
				commissioningRequester.sendGatewayDetails(details, includedKeys);
			}
		}
	}
}
