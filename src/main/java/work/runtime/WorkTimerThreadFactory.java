/*
 * Builds each thread with the default factory and names it with a counter, e.g.
 * WorkManager-WorkTimer-thread-0, then -1.
 */
package work.runtime;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class WorkTimerThreadFactory implements ThreadFactory {
    /**
     * Incremented without synchronization, after each thread is named.
     */
    public int i;

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = Executors.defaultThreadFactory().newThread(runnable);
        newThread.setName("WorkManager-WorkTimer-thread-" + this.i);
        this.i++;
        return newThread;
    }
}
