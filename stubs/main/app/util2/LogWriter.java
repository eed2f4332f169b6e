package app.util2;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Stand-in for the Android logger of the hosted log-ingestion service that Logger2.sendLog writes to
 * (a third-party service, not served and not rebuilt): the queue of log lines, whether its sending
 * thread has started, and that thread. Nothing in the app creates one (Logger2.logWriter stays null),
 * so no log leaves the phone.
 */
public final class LogWriter {
    public final ArrayBlockingQueue<String> queue = new ArrayBlockingQueue<>(1024);
    public boolean initialized;
    public final LogThread primary = new LogThread(queue);

    public void enqueueLog(String message) {
        if (!queue.offer(message)) {
            queue.poll();
            queue.offer(message);
        }
    }
}
