package app.rating;

/** The app's launches as AppEventReceiver kind 0 counts them (stored as APP_LAUNCH_COUNT). */
public final class AppUsageStats {
    public int launchCount;
}
