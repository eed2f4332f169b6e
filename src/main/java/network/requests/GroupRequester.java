/*
 * Updates or deletes a group over the shared connection. updateGroup serializes the group to JSON
 * without the fields named in exclusions and sends it to the group's URL. It either sends
 * asynchronously and posts results to the inherited callback, or sends synchronously and only
 * logs. deleteGroup sends a request of type 3 with no body to the URL built from the numeric id,
 * and only logs the response.
 */
package network.requests;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;
import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper;
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy;

import java.nio.charset.Charset;
import java.util.List;

import app.analytics.Logger2;
import app.coap.CoapConnection;
import app.coap.UrlBuilder;

/**
 * Request controller for group update and delete requests.
 */
public class GroupRequester extends RequestBase {

	public final String tag = GroupRequester.class.getCanonicalName();

	public static GroupRequester instance;

	@Override
	public int getRequestType() {
		return 0;
	}

	public void updateGroup(HSGroup hsGroup, List<String> exclusions, boolean async) {
		// A null group or a null exclusion list ends the call with a log entry and no request.
		if (hsGroup == null || exclusions == null) {
			Logger2.logDebug(tag);
			return;
		}
		NetworkRequest request = new NetworkRequest();

		// Create JSON exclusion strategy.
		GsonBuilder builder = new GsonBuilder();
		FrevkensExclusionStrategy exclusionStrategy = new FrevkensExclusionStrategy(exclusions);

		// Register the exclusion strategy with the GSON builder
		// object and get the final gson.
		Gson gson = builder.setExclusionStrategies(exclusionStrategy).create();
		String payload = gson.toJson(hsGroup);

		request.setPayload(payload.getBytes(Charset.defaultCharset()));
		request.setRequestUrl(UrlBuilder.groupUrl(hsGroup.getInstanceId()));
		request.setTimeout(5000);
		request.setRequestType(2);

		// Async results report success with code 0x11; the sync path only logs the response and gives
		// callers no callback.
		if (async) {
			((CoapConnection) getClient()).sendAsync(request, new NetworkResponseHandler() {
				@Override
				public void onSuccess(ObserverResponseWrapper response) {
					response.toString();
					Logger2.logDebug(tag);
					callback.onResult(GroupRequester.this, 0x11, null);
				}

				@Override
				public void onError(String error, int statusCode) {
					Logger2.logDebug(tag);
					// The received status code is passed on as the result code with no bundle, so
					// the callback sees either 0x11 or that status.
					callback.onResult(GroupRequester.this, statusCode, null);
				}
			});
		} else {
			NetworkResponse response = ((CoapConnection) getClient()).sendSync(request);
			logResponse("updateGroup PUT", payload, response);
		}
	}

	public void deleteGroup(int groupId) {
		NetworkResponse response = null;
		NetworkRequest request = null;
		request = new NetworkRequest();
		// The URL is built from the decimal string of groupId; for example, 5 becomes "5".
		request.setRequestUrl(UrlBuilder.groupUrl(String.valueOf(groupId)));
		request.setTimeout(5000);
		// No payload is set for the delete, and the response is only logged, so callers get no
		// report of the outcome.
		request.setRequestType(3);
		response = ((CoapConnection) getClient()).sendSync(request);
		logResponse("deleteGroup DELETE", null, response);
	}
}
