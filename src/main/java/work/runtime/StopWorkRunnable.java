/*
 * Stops one work spec through the Processor and logs the result. run first checks, under the
 * processor's lock, whether enqueuedWork holds the id, then takes the foreground or the full stop
 * path. All of this runs after database.c(), with h() reached only on success and f() in a finally
 * block.
 */
package work.runtime;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;

import workmanager.Processor;
import workmanager.WorkManagerImpl;
import workmodel.WorkSpecDao;

/**
 * Stops a work spec through the {@link Processor}, inside a database transaction.
 * Unless only the foreground part is stopped, a spec that the processor does not hold
 * but that is still marked running is set back to enqueued first.
 */
public final class StopWorkRunnable implements Runnable {

    public static final String TAG = Logger.tagWithPrefix("StopWorkRunnable");

    public final WorkManagerImpl workManagerImpl;
    public final String workSpecId;
    /**
     * When true, run calls stopForegroundWork and leaves the stored state untouched.
     */
    public final boolean stopForeground;

    public StopWorkRunnable(
            @NonNull WorkManagerImpl workManagerImpl,
            @NonNull String workSpecId,
            boolean stopForeground) {

        this.workManagerImpl = workManagerImpl;
        this.workSpecId = workSpecId;
        this.stopForeground = stopForeground;
    }

    @Override
    public final void run() {
        WorkDatabase database = workManagerImpl.workDatabase;
        Processor processor = workManagerImpl.processor;
        WorkSpecDao workSpecDao = database.n();
        database.c();
        try {
            String workSpecId = this.workSpecId;
            boolean isEnqueuedInProcessor;
            // The lock is shared with the processor. The result is a snapshot used after the lock
            // is released.
            synchronized (processor.lock) {
                isEnqueuedInProcessor = processor.enqueuedWork.containsKey(workSpecId);
            }

            boolean isStopped;
            if (stopForeground) {
                isStopped = workManagerImpl.processor.stopForegroundWork(
                        this.workSpecId);
            } else {
                // For example, a spec whose row says RUNNING but which is absent from enqueuedWork
                // is set to ENQUEUED, then passed to stopWork.
                if (!isEnqueuedInProcessor
                        && workSpecDao.getState(workSpecId) == WorkInfo.State.RUNNING) {

                    workSpecDao.setState(WorkInfo.State.ENQUEUED, workSpecId);
                }
                isStopped = workManagerImpl.processor.stopWork(this.workSpecId);
            }

            // Logs the id and whatever the chosen stop call returned, labelled stopWork even on
            // the foreground path. Example: "StopWorkRunnable for abc; Processor.stopWork =
            // false".
            Logger.get().a(
                    TAG,
                    "StopWorkRunnable for "
                    + workSpecId
                    + "; Processor.stopWork = "
                    + isStopped);

            // Reached only if nothing above threw. f() in the finally block runs on both the
            // normal and the exception path.
            database.h();
        } finally {
            database.f();
        }
    }
}
