/*
 * Parses a stored token entry in one of two formats: a JSON object with token, appVersion and
 * timestamp fields, or a bare token string.
 */
package messaging.internal;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenInfo {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Seven days in milliseconds, 604800000.
     */
    public static final long EXPIRY_MILLIS = TimeUnit.DAYS.toMillis(7);
    public final String appVersion;
    public final String token;
    public final long timestamp;

    public TokenInfo(String token2, String appVersion2, long timestamp2) {
        this.token = token2;
        this.appVersion = appVersion2;
        this.timestamp = timestamp2;
    }

    public static TokenInfo parse(String raw) {
        // Both null and "" give null.
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        // Input is treated as JSON only when its first character is "{"; bad JSON or a missing key
        // is caught and gives null.
        if (raw.startsWith("{")) {
            try {
                JSONObject obj = new JSONObject(raw);
                return new TokenInfo(obj.getString("token"), obj.getString("appVersion"), obj.getLong("timestamp"));
            } catch (JSONException e) {
                String message = String.valueOf(e);
                new StringBuilder(message.length() + 23);
                return null;
            }
        } else {
            // A bare string becomes the token, with a null app version and timestamp 0.
            return new TokenInfo(raw, null, 0);
        }
    }
}
