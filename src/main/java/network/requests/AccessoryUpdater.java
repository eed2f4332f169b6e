/*
 * Serializes an accessory to JSON, leaving out the fields named in an exclusion list, and sends it
 * to that accessory's URL over the shared connection. updateAccessory is the guarded entry point:
 * it checks the name and always excludes the field key "9001" before delegating to sendAccessory.
 * The async path only logs its outcome. The sync path logs the response and, for accessories that
 * have an STV list, reports the outcome through the inherited callback.
 */
package network.requests;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;
import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper;
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import app.analytics.Logger2;
import app.coap.CoapConnection;
import app.coap.UrlBuilder;

public class AccessoryUpdater extends RequestBase {
	public final String tag = AccessoryUpdater.class.getCanonicalName();
	public static AccessoryUpdater instance;

	@Override
	public int getRequestType() {
		// Type code 1 sets this controller apart from the other RequestBase subclasses here, each
		// of which returns a different constant.
		return 1;
	}

	public void updateAccessory(HSAccessory accessory, boolean async) {
		if (accessory == null)
			return;
		String strName = accessory.getName();
		// A null name or an over-long one is dropped without a request. For example, a
		// 51-character name returns here, while "  Lamp  " trims to 4 characters and is sent.
		if (!TextUtils.isEmpty(strName) && strName.trim().length() <= 50) {
			ArrayList<String> asList = new ArrayList<String>();
			// On this path, field key "9001" is always left out of the payload.
			asList.add("9001");
			sendAccessory(accessory, asList, async);
		}
	}

	public void sendAccessory(HSAccessory accessory, List<String> exclusionList, boolean async) {
		// Create JSON exclusion strategy.
		GsonBuilder builder = new GsonBuilder();
		FrevkensExclusionStrategy exclusionStrategy = new FrevkensExclusionStrategy(exclusionList);
		// Register the exclusion strategy with the GSON builder
		// object and get the final gson.
		Gson gson = builder.setExclusionStrategies(exclusionStrategy).create();
		String payload = gson.toJson(accessory);
		accessory.getInstanceId();
		Logger2.logDebug(tag);

		// Send request to update the accessory.
		NetworkRequest request = new NetworkRequest();
		request.setRequestUrl(UrlBuilder.accessoryUrl(accessory.getInstanceId()));
		request.setPayload(payload.getBytes(Charset.defaultCharset()));
		request.setTimeout(5000);
		// Type 2 matches the other update paths in these controllers, while the delete requests
		// use 3.
		request.setRequestType(2);

		// Async sends only log their result; only the sync path logs and, when the
		// accessory has an STV list, posts result 28.
		if (async) {
			((CoapConnection) getClient()).sendAsync(request, new NetworkResponseHandler() {
				@Override
				public void onSuccess(ObserverResponseWrapper response) {
					response.toString();
					Logger2.logDebug(tag);
				}

				@Override
				public void onError(String error, int statusCode) {
					Logger2.logDebug(tag);
				}
			});
		} else {
			NetworkResponse response = ((CoapConnection) getClient()).sendSync(request);
			logResponse("updateAccessory PUT", payload, response);
			if (accessory.getStvList() != null) {
				Bundle bundle = new Bundle();
				// IS_SUCCESS is false both when the sync call returned null and when it reports
				// failure.
				bundle.putBoolean("IS_SUCCESS", response != null && response.isSuccess());
				bundle.putSerializable("HS_ACCESSORY", accessory);
				callback.onResult(this, 28, bundle);
			}
		}
	}
}
