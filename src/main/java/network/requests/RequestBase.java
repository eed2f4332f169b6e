/*
 * Abstract base for the request controllers. Each subclass reports a type constant, reaches the
 * network through the shared CoapManager instance, and posts results to the public callback field.
 * That field must be set before any method that reports a result runs.
 */
package network.requests;

import com.selravik.tradfri.lighting.network_model.NetworkResponse;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.eclipse.californium.core.coap.CoAP;

import app.analytics.Logger2;
import app.analytics.ThreadPools;
import app.coap.CoapManager;
import app.data3.ActivityResultHandler;
import app.data3.Connection;

public abstract class RequestBase
{
    // The associated callback.
    public ActivityResultHandler callback;

    public RequestBase()
    {
        // Reads the shared background executor.
        ExecutorService executor = ThreadPools.backgroundExecutor;
    }


    public abstract int getRequestType();

    /**
     * Every controller shares the single CoapManager instance; subclasses cast it to CoapConnection.
     */
    public Connection getClient()
    {
        return CoapManager.getInstance();
    }


    public void logResponse(String tag, String payload, NetworkResponse response)
    {
        // A null response, such as the one a failed send returns, is accepted and only logged.
        if (response != null)
        {
            Objects.toString(response.getCode());
            CoAP.ResponseCode.isSuccess(response.getCode());
            Logger2.logTrace("Response: ");
        }
        else
        {
            Logger2.logTrace("Response: ");
        }
    }

}
