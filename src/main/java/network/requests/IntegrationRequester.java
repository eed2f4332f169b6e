/*
 * Manages third-party integrations for a gateway over two transports. registerIntegration posts an
 * integration type over HTTPS and, on success, hands the returned cognitoId to the callback as
 * result 10. sendCognitoId sends an identity id over the shared connection, and disableIntegration
 * sends a delete-type request to a given URL. Failures reach the inherited callback as result 9
 * with an ERROR_TYPE code of 1704, 1705 or 1706, while a failed certificate pin check posts result
 * 22 with 13162. All of these network calls run synchronously on the calling thread.
 */
package network.requests;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selravik.tradfri.lighting.ipso.CognitoId;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.Logger2;
import app.coap.CoapConnection;
import app.coap.UrlBuilder;
import app.support.TextHelpers;
import app.util.AppUtils;

public class IntegrationRequester extends RequestBase
{
    public static IntegrationRequester instance;

    @Override
    public int getRequestType()
    {
        return 7;
    }


    public final void disableIntegration(String urlString)
    {
        Logger2.logWarning("xf.b");

        NetworkResponse response = null;

        NetworkRequest request = new NetworkRequest();

        request.setRequestUrl(urlString);
        request.setTimeout(5000);
        request.setRequestType(3);
        response = ((CoapConnection) getClient()).sendSync(request);

        // A null response is treated like an unsuccessful one and reported as 1706; the response
        // is logged in either case.
        if (response == null || !response.isSuccess())
        {
            notifyFailure(1706);
        }
        else
        {
            Logger2.logDebug("xf.b");

        }

        logResponse("disable Alexa", null, response);
    }


    public final void registerIntegration(String uri, int intType, String authToken, String gatewayId)
    {
        HttpsURLConnection connection = null;
        BufferedReader reader = null;
        DataOutputStream dos = null;
        JSONObject jsonObject = null;

        try
        {
            String uriString = uri;

            Logger2.logTrace("xf.b");

            URL url = new URL(uriString);
            connection = (HttpsURLConnection)url.openConnection();

            connection.setRequestMethod("POST");
            // The headers carry the gateway id and the bearer token; the body is written only
            // after the pin check below passes.
            connection.setRequestProperty("gatewayuuid", gatewayId);
            connection.setRequestProperty("Authorization", "Bearer " + authToken);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            boolean pinnedCert = AppUtils.isPinnedCertificate(connection);

            if (pinnedCert)
            {
                jsonObject = new JSONObject();
                // Only intType 2 maps to the first type string; every other value falls through to
                // the second.
                if (intType == 2)
                {
                    jsonObject.put("integrationType", "ALEXA");
                }
                else
                {
                    jsonObject.put("integrationType", "GOOGLE_HOME");
                }

                dos = new DataOutputStream(connection.getOutputStream());
                // writeBytes keeps only the low byte of each char, which loses nothing here
                // because every key and value in this JSON is an ASCII literal.
                dos.writeBytes(jsonObject.toString());
                dos.flush();

                int resultCode = connection.getResponseCode();

                Logger2.logDebug("xf.b");
                if (resultCode == HttpsURLConnection.HTTP_OK)
                {
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), Charset.defaultCharset()));
                    String jsonStr = AppUtils.readAllText(reader);
                    Logger2.logDebug("xf.b");

                    jsonObject = new JSONObject(jsonStr);
                    // getString throws JSONException when the key is missing, and that lands in
                    // the catch below as failure 1704; a value that is present but empty also
                    // becomes 1704.
                    String cognitoId = jsonObject.getString("cognitoId");
                    Logger2.logDebug("xf.b");

                    if (!TextUtils.isEmpty(cognitoId))
                    {
                        Bundle data = new Bundle();
                        data.putString("COGNITO_ID_RESPONSE", cognitoId);
                        data.putInt("INTEGRATION_TYPE", intType);

                        callback.onResult(this, 10, data);
                    }
                    else
                    {
                        notifyFailure(1704);
                    }
                }
                else
                {
                    // The error body is read and discarded; any non-200 status, such as 401 or
                    // 500, becomes failure 1704.
                    reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), Charset.defaultCharset()));
                    AppUtils.readAllText(reader);
                    Logger2.logDebug("xf.b");
                    notifyFailure(1704);
                }
            }
            else
            {
                notifyError(13162);
            }
        }
        catch (UnknownHostException e1)
        {
            Logger2.logInfo("xf.b");
            notifyFailure(1704);
        }
        catch (JSONException e1)
        {
            Logger2.logInfo("xf.b");
            notifyFailure(1704);
        }
        catch (Exception e)
        {
            Logger2.logInfo("xf.b");
            notifyFailure(1704);
        }
        finally
        {
            // The output stream is closed separately because its close can throw; the reader and
            // the connection are released afterwards whether or not that close failed.
            if (dos != null)
            {
                try
                {
                    dos.close();
                }
                catch (IOException e)
                {
                    Logger2.logInfo("xf.b");
                }
            }
            UrlBuilder.closeQuietly(reader);
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }


    public final void notifyError(int errorType)
    {
        Bundle data = TextHelpers.bundleWithInt(errorType, "ERROR_TYPE");

        callback.onResult(this, 22, data);
    }


    public final void sendCognitoId(String identityId, String urlString)
    {
        NetworkResponse networkResponse = null;

        NetworkRequest request = null;

        Logger2.logDebug("xf.b");
        // Only a null identityId returns early; an empty string is still serialized and sent.
        if (identityId == null)
        {
            Logger2.logDebug("xf.b");
            return;
        }

        request = new NetworkRequest();
        CognitoId cognitoId = new CognitoId();
        cognitoId.setIdentityId(identityId);
        Gson gson = new Gson();
        String payLoad = gson.toJson(cognitoId);

        request.setPayload(payLoad.getBytes(Charset.defaultCharset()));

        request.setRequestUrl(urlString);
        request.setTimeout(5000);
        // This uses type 1, unlike the type 3 used by disableIntegration.
        request.setRequestType(1);

        networkResponse = ((CoapConnection) getClient()).sendSync(request);

        if (networkResponse != null && networkResponse.isSuccess())
        {
            Logger2.logDebug("xf.b");
        }
        else
        {
            // Both a null response and an unsuccessful one become failure 1705.
            notifyFailure(1705);
        }

        logResponse("send sendCognitoID id POST", payLoad, networkResponse);
    }


    /**
     * Posts result 9 with the code under ERROR_TYPE; pin failures go through notifyError as result
     * 22 instead.
     */
    public final void notifyFailure(int errorType)
    {
        Bundle data = TextHelpers.bundleWithInt(errorType, "ERROR_TYPE");
        callback.onResult(this, 9, data);
    }

    /**
     * Posts the same result 9, and adds the integration type and the raw response payload as
     * strings.
     */
    public final void notifyFailure(int errorType, String integrationType, String payload)
    {
        Bundle data = TextHelpers.bundleWithInt(errorType, "ERROR_TYPE");
        data.putString("INTEGRATION_TYPE", integrationType);
        data.putString("RESPONSE_PAYLOAD", payload);
        callback.onResult(this, 9, data);
    }
}
