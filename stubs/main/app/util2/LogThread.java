package app.util2;

import android.util.Log;

import java.util.concurrent.BlockingQueue;

/**
 * Stand-in for the sending thread of the hosted log-ingestion service's Android logger (see
 * LogWriter): it takes the queued lines and writes them to the phone's log instead of the service.
 */
public final class LogThread extends Thread {
    private final BlockingQueue<String> queue;

    public LogThread(BlockingQueue<String> queue) {
        this.queue = queue;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (true) {
                Log.i("LogThread", queue.take());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
