package app.util2;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Stand-in for the Android logger of the hosted log-ingestion service that Logger2.sendLog writes to
 * (a third-party service, not served and not rebuilt): the queue of log lines, whether its sending
 * thread has started, and that thread, which delivers the lines to the app's log file
 * (files/analytics.log) instead of the service. Logger2.logWriter holds the one the application
 * makes at start.
 */
public final class LogWriter {
    public final ArrayBlockingQueue<String> queue = new ArrayBlockingQueue<>(1024);
    public boolean initialized;
    public final LogThread primary;

    public LogWriter(Context context) {
        primary = new LogThread(queue, new File(context.getFilesDir(), "analytics.log"));
    }

    public void enqueueLog(String message) {
        if (!queue.offer(message)) {
            queue.poll();
            queue.offer(message);
        }
    }
}
