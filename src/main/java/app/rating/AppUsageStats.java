package app.rating;

/**
 * The app's launch count as the app-event receiver keeps it in memory for the rate-your-app prompt.
 */
public final class AppUsageStats {
    public int launchCount;
}
