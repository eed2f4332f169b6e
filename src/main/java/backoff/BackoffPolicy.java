/*
 * Decides when a request may be tried again after failed responses. Both synchronized methods
 * share failureCount and nextAllowedTime under the object lock: onResponse updates them from each
 * response code, and isAllowed reads them. The constructor gets or creates the shared AuthHelper
 * and UiRunnable instances.
 */
package backoff;

import timing.UiRunnable;

import app.googlehome.auth.AuthHelper;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class BackoffPolicy {

    public int failureCount;
    public long nextAllowedTime;

    /**
     * Wait of 24 hours for failures other than 429 and 5xx.
     */
    public static final long DEFAULT_DELAY_MILLIS = TimeUnit.HOURS.toMillis(24);
    /**
     * Caps only the exponential wait, at 1,800,000 ms.
     */
    public static final long MAX_DELAY_MILLIS = TimeUnit.MINUTES.toMillis(30);

    public final UiRunnable settings;

    public final synchronized boolean isAllowed() {
        // Any time with no failures counts as allowed. After a failure, it is allowed only
        // strictly after nextAllowedTime.
        return failureCount == 0 || System.currentTimeMillis() > nextAllowedTime;
    }

    public final synchronized void onResponse(int responseCode) {
        if ((200 <= responseCode && responseCode < 300) ||
                401 == responseCode ||
                404 == responseCode) {
            // 2xx, 401 and 404 reset the count. nextAllowedTime is left as it is but is not read
            // while the count is zero.
            failureCount = 0;
        } else {
            failureCount++;
            long delayMillis;
            // Rate limiting and server errors back off exponentially with random jitter
            if (responseCode == 429 || (500 <= responseCode && responseCode < 600)) {
                // The base is in milliseconds: at failureCount 3 it is 8, plus 0 to 999 of jitter,
                // giving 8 to 1007 ms. The cap is reached only from failureCount 21 on.
                double pow = Math.pow(2.0d, failureCount);
                delayMillis = (long) Math.min(pow + (long) (Math.random() * 1000.0d), (double) MAX_DELAY_MILLIS);
            } else {
                delayMillis = DEFAULT_DELAY_MILLIS;
            }
            nextAllowedTime = System.currentTimeMillis() + delayMillis;
        }
    }

    public BackoffPolicy() {
        if (AuthHelper.instance == null) {
            // Reading the static field makes sure UiRunnable is initialized first
            Pattern pattern = UiRunnable.pattern;
            // Both singletons are created lazily on first use, and later instances reuse them.
            AuthHelper.instance = new AuthHelper(0);
        }
        AuthHelper authHelper = AuthHelper.instance;
        if (UiRunnable.instance == null) {
            UiRunnable.instance = new UiRunnable(authHelper);
        }
        settings = UiRunnable.instance;
    }
}
