/*
 * Thread factory that gives every thread it creates the same fixed name, using the platform
 * default factory underneath. Each task is wrapped in PriorityRunnable mode 0, so it runs at
 * default thread priority.
 */
package transport.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final String threadName;

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable command) {
        Thread thread = defaultFactory.newThread(new PriorityRunnable(command, 0));
        thread.setName(threadName);
        return thread;
    }
}
