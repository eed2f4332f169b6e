package app.util2;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;

/**
 * Stand-in for the sending thread of the hosted log-ingestion service's Android logger (see
 * LogWriter): it takes the queued lines and appends each, one a line, to the log file in place of
 * the service.
 */
public final class LogThread extends Thread {
    private final BlockingQueue<String> queue;
    public final File file;

    public LogThread(BlockingQueue<String> queue, File file) {
        this.queue = queue;
        this.file = file;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (true) {
                String line = queue.take();
                try (OutputStream out = new FileOutputStream(file, true)) {
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    Log.e("LogThread", "log not written: " + e);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
