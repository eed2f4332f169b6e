/*
 * Thread factory that names each thread with a running counter, using the platform default factory
 * underneath. Each task is wrapped in PriorityRunnable mode 0, so it runs at default priority.
 */
package transport.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NumberedThreadFactory implements ThreadFactory {

    public final AtomicInteger threadCount = new AtomicInteger();

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public final String threadName = "GAC_Executor";

    @Override
    public final Thread newThread(Runnable command) {
        Thread thread = defaultFactory.newThread(new PriorityRunnable(command, 0));

        // getAndIncrement is atomic, so concurrent calls never share a number; the first thread
        // gets [0] and the next [1].
        int threadCountValue = threadCount.getAndIncrement();
        String name = threadName + "[" + threadCountValue + "]";
        thread.setName(name);

        return thread;
    }
}
