package com.selravik.tradfri.lighting.coap;

import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;
import com.selravik.tradfri.lighting.network_model.ResourceObserveRelation;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.WebLink;
import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.coap.Option;
import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.Endpoint;
import org.eclipse.californium.core.network.config.NetworkConfig;
import org.eclipse.californium.elements.exception.ConnectorException;

/**
 * A generic inter-communication class that provides an absolute source between
 * CoAP IWrapperManager and lighting-library.
 * This class generally acts as a communicator between lighting-library and
 * CoAP protocol stack implementation.
 *
 * This class also handles the generation of special events to lighting-library
 * in case there is an error in CoAP stack execution
 */
public class CoapWrapper implements IWrapperManager {

    public static final Logger LOGGER = Logger.getLogger(CoapWrapper.class.getName());
    private NetworkErrorChannel mClientErrorChannel;
    // Forwards connector errors to the client error channel
    private NetworkErrorChannel mCoAPErrorChannel = new NetworkErrorChannel() {
        @Override
        public void receiveData(int errorDataId, int dataLength) {
            isSessionValid = false;
            if (mClientErrorChannel != null) {
                mClientErrorChannel.receiveData(errorDataId, dataLength);
            }
        }
    };

    /**
     * A generic CoAP class that directly communicates with the jar implementation.
     */
    private CoapClient client;

    /**
     * check to validate the vaidity of a session
     */
    private boolean isSessionValid = true;

    /**
     * Creates the wrapper, loading the network configuration and, when DTLS is
     * enabled, setting up a PSK based connector.
     *
     * @param configInputStream
     * @param isDTLSEnabled
     * @param psk
     * @param psHint
     * @param isEnableVerification
     */
    public CoapWrapper(InputStream configInputStream, boolean isDTLSEnabled, String psk, String psHint, boolean isEnableVerification) {
        // The loaded config must become the standard before the endpoint is built, because the
        // endpoint reads NetworkConfig.getStandard().
        NetworkConfig config = NetworkConfig.createStandardFromStream(configInputStream);
        NetworkConfig.setStandard(config);
        client = new CoapClient();
        // Without DTLS the client keeps its default endpoint.
        if (isDTLSEnabled) {
            WolfConnector wolfConnector = new WolfConnector(psHint, psk, isEnableVerification);
            wolfConnector.setErrorReceiver(mCoAPErrorChannel);
            CoapEndpoint endPoint = new CoapEndpoint.Builder().setConnector(wolfConnector).setNetworkConfig(NetworkConfig.getStandard()).build();
            client.setEndpoint(endPoint);
        }
    }

    /**
     * Configure the CoAP client with expected properties.
     *
     * @param request
     * @param coapRequest
     */
    private void configureCoapClient(NetworkRequest request, Request coapRequest) {
        // Assume that everything is perfectly fine while configuration happens.
        isSessionValid = true;

        // One client is shared by every request, so the URI and timeout set here stay in effect
        // until the next call overwrites them.
        // The request takes its URI with it too: the shared client's may be another thread's by the time it is sent.
        if (request.getResourceId() != null) {
            client.setURI(request.getUri() + "/" + request.getResourceId());
            coapRequest.setURI(request.getUri() + "/" + request.getResourceId());
        } else {
            client.setURI(request.getUri());
            coapRequest.setURI(request.getUri());
        }

        // Zero and negative timeouts are both passed on as 0.
        if (request.getTimeout() > 0) {
            // set the custom timeout
            client.setTimeout(request.getTimeout());
        } else {
            // no custom timeout given
            client.setTimeout(0L);
        }

        // Use non-confirmable messages when requested
        if (request.getType().equalsIgnoreCase("NON")) {
            // The client keeps NON mode for later requests; nothing in this class switches it
            // back.
            client.useNONs();
            coapRequest.setType(CoAP.Type.NON);
        }

        if (request.isAcceptRequired()) {
            coapRequest.getOptions().setAccept(request.getAccept());
        }

        if (request.getPayload() != null) {
            coapRequest.setPayload(request.getPayload());
        }

        // The content format is set even when there is no payload.
        coapRequest.getOptions().setContentFormat(request.getFormatt());

        HashMap<Integer, String> lMap = request.getOptions();
        // Each entry becomes an option whose number is the map key. A null or empty map adds
        // nothing.
        if ((lMap != null) && (lMap.size() > 0)) {
            Set<Map.Entry<Integer, String>> entrySet = lMap.entrySet();
            for (Map.Entry<Integer, String> entry : entrySet) {
                Option option = new Option(entry.getKey(), entry.getValue());
                coapRequest.getOptions().addOption(option);
            }
        }
    }

    /**
     * The blocking exchange; null when the connector fails, as when no response arrives.
     */
    private CoapResponse advanced(Request coapRequest) {
        try {
            return client.advanced(coapRequest);
        } catch (ConnectorException | IOException e) {
            return null;
        }
    }

    /**
     * Creates a response packet to handle responses
     */
    private NetworkResponse createNetworkResponse(CoapResponse coapResponse) {
        // Returns null when no response was received, so the blocking delete, get, post and put
        // also return null in that case.
        NetworkResponse networkResponse = null;
        if (coapResponse != null) {
            networkResponse = new NetworkResponse(coapResponse);
        }
        return networkResponse;
    }

    /**
     * A method call to cancel the observation of a given device
     */
    @Override
    public void cancelObserve(ResourceObserveRelation relation) {
        if (relation != null) {
            relation.cancel();
        }
    }

    /**
     * Sends an asynchronous DELETE request
     */
    @Override
    public void delete(NetworkRequest request, NetworkResponseHandler handler) {
        Request coapRequest = Request.newDelete();
        ResponseHandler responseHandler = new ResponseHandler(handler, request.getRequestUrl());

        // This must run before sending, because it sets the URI and timeout on the shared client
        // that sends the request.
        configureCoapClient(request, coapRequest);
        client.advanced(responseHandler, coapRequest);

    }

    @Override
    public Set<WebLink> discover(NetworkRequest request) {
        isSessionValid = true;
        client.setURI(request.getUri());
        try {
            return client.discover();
        } catch (ConnectorException | IOException e) {
            return null;
        }
    }

    @Override
    public void get(NetworkRequest request, NetworkResponseHandler handler) {
        Request coapRequest = Request.newGet();
        ResponseHandler responseHandler = new ResponseHandler(handler, request.getRequestUrl());

        configureCoapClient(request, coapRequest);
        client.advanced(responseHandler, coapRequest);

    }

    public String getPsk() {
        if ((client != null) && (client.getEndpoint() instanceof CoapEndpoint) && ((CoapEndpoint) client.getEndpoint()).getConnector() instanceof WolfConnector) {
            CoapEndpoint coapEndpoint = (CoapEndpoint) client.getEndpoint();
            return ((WolfConnector) coapEndpoint.getConnector()).getPsk();
        } else {
            return "";
        }
    }

    @Override
    public boolean isSessionValid() {
        return isSessionValid;
    }

    @Override
    public synchronized ResourceObserveRelation observe(NetworkRequest request, NetworkResponseHandler handler) {
        // The request carries its own URI, set before configureCoapClient so that both the request
        // and the client point at the same resource.
        Request coapRequest = Request.newGet().setObserve();
        if (request.getResourceId() != null) {
            coapRequest.setURI(request.getUri() + "/" + request.getResourceId());
        } else {
            coapRequest.setURI(request.getUri());
        }

        configureCoapClient(request, coapRequest);

        ResponseHandler responseHandler = new ResponseHandler(handler, request.getRequestUrl());
        return new ResourceObserveRelation(client.observe(coapRequest, responseHandler));
    }

    @Override
    public boolean ping(NetworkRequest request, long timeout) {

        configureCoapClient(request, new Request(null));
        // This is set after configureCoapClient so that it replaces the timeout taken from the
        // request.
        client.setTimeout(timeout);

        // Ping the server within the given timeout.
        return client.ping();
    }

    @Override
    public void post(NetworkRequest request, NetworkResponseHandler handler) {
        Request coapRequest = Request.newPost();
        ResponseHandler responseHandler = new ResponseHandler(handler, request.getRequestUrl());

        configureCoapClient(request, coapRequest);

        client.advanced(responseHandler, coapRequest);

    }

    @Override
    public void put(NetworkRequest request, NetworkResponseHandler handler) {
        Request coapRequest = Request.newPut();
        ResponseHandler responseHandler = new ResponseHandler(handler, request.getRequestUrl());
        configureCoapClient(request, coapRequest);

        client.advanced(responseHandler, coapRequest);

    }

    @Override
    public void reRegisterObserve(ResourceObserveRelation relation) {
        // Unlike cancelObserve, this requires a non-null relation.
        relation.reRegister();
    }

    @Override
    public void setErrorReceiver(NetworkErrorChannel channel) {
        mClientErrorChannel = channel;
    }

    @Override
    public void setExecutor(ExecutorService executor) {

        if (client != null) {
            client.setExecutors(executor, new ScheduledThreadPoolExecutor(1), false);
        }
    }

    @Override
    public void stop() {
        LOGGER.log(Level.INFO, "Inside stop");
        if (client != null) {
            LOGGER.log(Level.INFO, "stop -> client not null");
            Endpoint cep = client.getEndpoint();
            if (cep != null) {
                LOGGER.log(Level.INFO, "stop -> stopping endpoint");
                // The endpoint is stopped before the client is shut down. When there is no
                // endpoint, shutdown is skipped.
                cep.stop();
                client.shutdown();
            }
        }
    }

    @Override
    // Returning the corresponding CoAP response
    public NetworkResponse delete(NetworkRequest request) {
        Request coapRequest = Request.newDelete();

        configureCoapClient(request, coapRequest);

        return createNetworkResponse(advanced(coapRequest));
    }

    @Override
    public NetworkResponse get(NetworkRequest request) {
        Request coapRequest = Request.newGet();

        configureCoapClient(request, coapRequest);

        return createNetworkResponse(advanced(coapRequest));
    }

    @Override
    public NetworkResponse post(NetworkRequest request) {
        Request coapRequest = Request.newPost();

        configureCoapClient(request, coapRequest);

        return createNetworkResponse(advanced(coapRequest));

    }

    @Override
    public NetworkResponse put(NetworkRequest request) {
        Request coapRequest = Request.newPut();

        configureCoapClient(request, coapRequest);

        // If the request still has no destination, its URI is set from request.getUri() alone,
        // without the resource id.
        if (coapRequest.getDestination() == null) {
            coapRequest.setURI(request.getUri());
        }

        return createNetworkResponse(advanced(coapRequest));

    }
}
