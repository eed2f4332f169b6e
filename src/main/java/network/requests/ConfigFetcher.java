/*
 * Fetches a configuration JSON over HTTPS for a market and product list and returns it as a
 * string. fetchConfig reads the body only after the connection passes AppUtils.isPinnedCertificate
 * and the server answers HTTP 200. A failed pin check instead reports error 13168 through
 * notifyError, which posts result 22 to the inherited callback. A non-200 answer, a failed pin
 * check and an IOException all return null.
 */
package network.requests;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.analytics.Logger2;
import app.coap.UrlBuilder;
import app.support.TextHelpers;
import app.util.AppUtils;

public class ConfigFetcher extends RequestBase
{
    public static ConfigFetcher instance;

    @Override
    public int getRequestType()
    {
        return 8;
    }

    public final String fetchConfig(String market, String products)
    {
        String jsonString = null;
        HttpsURLConnection connection = null;
        BufferedReader reader = null;

        try
        {
            // market and products go into the query string exactly as given, so callers pass
            // values that are already encoded.
            String uriString = "https://config.example/support/v1/config?market=" + market
                    + "&products=" + products;

            URL url = new URL(uriString);
            url.toString();

            Logger2.logDebug("xf.g");
            connection = (HttpsURLConnection)url.openConnection();

            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("charset", "utf-8");

            // The response code is read only after this check passes.
            boolean pinnedCert = AppUtils.isPinnedCertificate(connection);

            if (pinnedCert)
            {
                int responseCode = connection.getResponseCode();

                if (responseCode == HttpsURLConnection.HTTP_OK)
                {
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    jsonString = AppUtils.readAllText(reader);

                    Logger2.logDebug("xf.g");
                }

                Logger2.logDebug("xf.g");
            }
            else
            {
                // App has detected that it's communicating with an unintended party.
                notifyError(13168);
            }
        }
        catch (IOException e)
        {
            e.getMessage();
            Logger2.logDebug("xf.g");
        }
        finally
        {
            // Runs on every path, including the pin-failure and IOException cases; reader is still
            // null when no body was read.
            UrlBuilder.closeQuietly(reader);
            if (connection != null)
            {
                connection.disconnect();
            }
        }

        return jsonString;
    }

    public final void notifyError(int errorType)
    {
        // Puts errorType under ERROR_TYPE and posts it as result 22.
        Bundle data = TextHelpers.bundleWithInt(errorType, "ERROR_TYPE");

        callback.onResult(this, 22, data);
    }

}
