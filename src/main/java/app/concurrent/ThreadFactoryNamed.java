package app.concurrent;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the threads of the app's shared pools (ThreadPools), named by the pool's number.
 */
public final class ThreadFactoryNamed implements ThreadFactory {
    public final int pool;

    public ThreadFactoryNamed(int pool) {
        this.pool = pool;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "pool-" + pool);
        thread.setDaemon(true);
        return thread;
    }
}
