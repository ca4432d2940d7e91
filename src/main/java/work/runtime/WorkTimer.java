package work.runtime;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import androidx.annotation.NonNull;
import androidx.work.Logger;

import execution.ExecutionListener;

/**
 * Schedules a timeout task per work spec id.
 * <p>
 * {@link #startTimer(String, ExecutionListener)} replaces any timer already kept for the id;
 * {@link #stopTimer(String)} drops the task and listener kept for it.
 */
public final class WorkTimer {

    public static final String TAG = Logger.tagWithPrefix("WorkTimer");

    // Runs the scheduled timeout tasks.
    public final ScheduledExecutorService executor;

    public final HashMap timerTasks;
    public final HashMap listeners;
    public final Object lock;

    public WorkTimer() {
        // One thread is enough: it only runs the delayed timeout tasks.
        WorkTimerThreadFactory threadFactory = new WorkTimerThreadFactory();
        threadFactory.i = 0;
        this.timerTasks = new HashMap();
        this.listeners = new HashMap();
        this.lock = new Object();
        this.executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    /**
     * Starts timer.
     *
     * @param workSpecId The id of the work
     * @param listener   An {@link ExecutionListener} to call back on
     */
    public final void startTimer(@NonNull final String workSpecId,
                                 @NonNull ExecutionListener listener) {
        synchronized (lock) {
            Logger.get().a(TAG, "Starting timer for " + workSpecId);
            // Any earlier entry for this id is cleared first, so a restart keeps one task and one
            // listener per id. Calling stopTimer while lock is held works because Java monitors
            // are reentrant.
            stopTimer(workSpecId);
            WorkTimerTask task = new WorkTimerTask(this, workSpecId);
            timerTasks.put(workSpecId, task);
            listeners.put(workSpecId, listener);
            // 600000 ms is 10 minutes after this call.
            executor.schedule(task, 600000L, TimeUnit.MILLISECONDS);
        }
    }


    /**
     * Stops the timer.
     *
     * @param workSpecId The id of the timed work
     */
    public final void stopTimer(@NonNull String workSpecId) {
        synchronized (lock) {
            // The listener is removed only when a task was kept for the id; an unknown id changes
            // nothing.
            WorkTimerTask task = (WorkTimerTask) timerTasks.remove(workSpecId);
            if (task != null) {
                Logger.get().a(TAG, "Stopping timer for " + workSpecId);
                listeners.remove(workSpecId);
            }
        }
    }
}
