package work.runtime;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import runnables.DelegatingRunnable;

/**
 * An {@link java.util.concurrent.Executor} which wraps another one, and enforces serial
 * execution of all enqueued instances of {@link Runnable}.
 */
public final class SerialExecutor implements Executor {
    public volatile Runnable activeRunnable;
    public final Object lock;

    /**
     * The actual {@link ExecutorService} which performs the work.
     */
    public final ExecutorService executor;
    /**
     * The internal {@link ArrayDeque} used to implement the work
     * queue.
     */
    public final ArrayDeque tasks;

    public SerialExecutor(ExecutorService executor) {
        this.executor = executor;
        this.tasks = new ArrayDeque();
        this.lock = new Object();
    }

    /**
     * Takes the head of the queue under the lock and records it as active. On an empty queue
     * activeRunnable becomes null, so the next execute call starts a new run.
     */
    public final void scheduleNext() {
        synchronized (this.lock) {
            Runnable poll = (Runnable) this.tasks.poll();
            this.activeRunnable = poll;
            if (poll != null) {
                this.executor.execute(poll);
            }
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        synchronized (this.lock) {
            this.tasks.add(new DelegatingRunnable(10, this, runnable));
            // A new task is handed on only when none is active; otherwise it waits in tasks.
            if (this.activeRunnable == null) {
                scheduleNext();
            }
        }
    }
}
