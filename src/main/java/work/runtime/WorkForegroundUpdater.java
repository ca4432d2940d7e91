/*
 * Keeps three collaborators in final fields. The WorkDatabase passed in is not stored; only the
 * DAO taken from it in the constructor is kept.
 */
package work.runtime;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;

import util.TaskExecutor;
import workmanager.Processor;
import workmodel.WorkSpecDao;

/**
 * Holds the processor, task executor and work spec DAO used for foreground updates.
 */
public final class WorkForegroundUpdater {

    static {
        Logger.tagWithPrefix("WMFgUpdater");
    }

    public final WorkSpecDao workSpecDao;
    public final Processor processor;
    public final TaskExecutor taskExecutor;

    public WorkForegroundUpdater(
            @NonNull WorkDatabase workDatabase,
            @NonNull Processor processor,
            @NonNull TaskExecutor taskExecutor) {

        this.processor = processor;
        this.taskExecutor = taskExecutor;
        // The DAO is fetched once here and reused, so later users never touch the database object
        // directly.
        this.workSpecDao = workDatabase.n();
    }
}
