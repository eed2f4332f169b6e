/*
 * Opens HTTP connections for https URIs only, with a 15-second connect timeout and a 10-second
 * read timeout, through one shared instance.
 */
package app.net;

import android.net.Uri;

import app.util.AppUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public final class SecureConnectionFactory implements ConnectionFactory {

    public static final SecureConnectionFactory INSTANCE = new SecureConnectionFactory();

    public static final int CONNECT_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(15L);
    public static final int READ_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(10);

    @Override
    public final HttpURLConnection openConnection2(Uri url) throws IOException {
        AppUtils.requireNonNull(url, "url must not be null");
        AppUtils.checkArgument("only https connections are permitted", "https".equals(url.getScheme()));
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        // Redirects are not followed, so a request cannot be moved away from the URI that passed
        // the https check; callers receive any 3xx response themselves.
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

}
