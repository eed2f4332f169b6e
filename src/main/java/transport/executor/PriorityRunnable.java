/*
 * Wraps a task and applies a policy chosen by mode. Mode 0 resets the running thread to default
 * priority before the task runs and lets any exception propagate. Any other mode catches and logs
 * an Exception from the task instead.
 */
package transport.executor;

import android.os.Process;
import android.util.Log;

public final class PriorityRunnable implements Runnable {

    public final int mode;

    public final Runnable runnable;

    public PriorityRunnable(Runnable runnable, int mode) {
        this.mode = mode;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                runnable.run();
                break;
            default:
                try {
                    runnable.run();
                } catch (Exception e) {
                    Log.e("TransportRuntime.".concat("Executor"), "Background execution failure.", e);
                }
        }
    }
}
