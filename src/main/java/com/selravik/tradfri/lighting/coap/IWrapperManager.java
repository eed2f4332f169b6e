package com.selravik.tradfri.lighting.coap;

import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;
import com.selravik.tradfri.lighting.network_model.ResourceObserveRelation;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.eclipse.californium.core.WebLink;

/**
 * This interface defines a set of actions that are supported by IWrapperManager class.
 *
 * This specific class have mirror functions with Rest methods for ease of understanding.
 *
 */
public interface IWrapperManager {

    /**
     * CoapWrapper ignores a null relation here.
     */
    public void cancelObserve(ResourceObserveRelation relation);

    /**
     * A DELETE method action.
     *
     * This Async requests executes the DELETE action on the end points of the CoAP stack.
     */
    public void delete(NetworkRequest request, NetworkResponseHandler handler);

    /**
     * Discover function
     *
     * @param request
     * @return Set<WebLink>
     */
    public Set<WebLink> discover(NetworkRequest request);

    /**
     * A GET method action.
     *
     * This Async requests executes the GET action on the end points of the CoAP stack.
     */
    public void get(NetworkRequest request, NetworkResponseHandler handler);

    /**
     * In CoapWrapper this becomes false after any report on the error channel and returns to true
     * when the next request is configured.
     */
    public boolean isSessionValid();

    public ResourceObserveRelation observe(NetworkRequest request, NetworkResponseHandler handler);

    /**
     * The timeout replaces any timeout carried by the request.
     */
    public boolean ping(NetworkRequest request, long timeout);

    /**
     * POST method action.
     *
     * This Async requests executes the POST action on the end points of the CoAP stack.
     */
    public void post(NetworkRequest request, NetworkResponseHandler handler);

    /**
     * PUT method action.
     *
     * This Async requests executes the PUT action on the end points of the CoAP stack.
     */
    public void put(NetworkRequest request, NetworkResponseHandler handler);

    /**
     * CoapWrapper requires a non-null relation here.
     */
    public void reRegisterObserve(ResourceObserveRelation relation);

    /**
     * The channel that receives connector error codes. CoapWrapper forwards codes to it only after
     * it has been set.
     */
    public void setErrorReceiver(NetworkErrorChannel errorChannel);

    public void setExecutor(ExecutorService executor);

    public void stop();

    /**
     * These are the blocking variants. CoapWrapper returns null from them when no response
     * arrives.
     */
    public NetworkResponse delete(NetworkRequest request);

    public NetworkResponse get(NetworkRequest request);

    public NetworkResponse post(NetworkRequest request);

    public NetworkResponse put(NetworkRequest request);
}
