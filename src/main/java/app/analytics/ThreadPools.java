/*
 * Holds backgroundExecutor, a fixed pool of ten threads built once, when the class loads, with a
 * ThreadFactoryNamed; ActivityLifecycleTracker uses it to run ConnectionTask.
 */
package app.analytics;

import app.concurrent.ThreadFactoryNamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadPools {
    public static final ExecutorService backgroundExecutor;

    static {
        Executors.newFixedThreadPool(2, new ThreadFactoryNamed(2));
        backgroundExecutor = Executors.newFixedThreadPool(10, new ThreadFactoryNamed(3));
        Executors.newFixedThreadPool(2, new ThreadFactoryNamed(4));
    }
}
