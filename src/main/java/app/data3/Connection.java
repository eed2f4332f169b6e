package app.data3;

import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;
import com.selravik.tradfri.lighting.network_model.ResourceObserveRelation;

/**
 * The gateway connection (app.coap.CoapConnection): blocking and asynchronous requests and observe
 * relations, each on a URL relative to the gateway's base URL.
 */
public interface Connection {
    NetworkResponse sendSync(NetworkRequest request);

    void sendAsync(NetworkRequest request, NetworkResponseHandler handler);

    ResourceObserveRelation observeResource(NetworkRequest request, NetworkResponseHandler handler);

    /** The names the smart-task and sunrise tasks use for sendSync. */
    default NetworkResponse send(NetworkRequest request) {
        return sendSync(request);
    }

    default NetworkResponse sendRequest(NetworkRequest request) {
        return sendSync(request);
    }

    /** The name the subscription tasks use for observeResource. */
    default ResourceObserveRelation observe(NetworkRequest request, NetworkResponseHandler handler) {
        return observeResource(request, handler);
    }
}
