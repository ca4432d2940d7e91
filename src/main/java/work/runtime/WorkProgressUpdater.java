/*
 * Stores the given database and task executor unchanged in final fields and defines TAG for
 * logging. No methods act on them here.
 */
package work.runtime;

import androidx.annotation.NonNull;
import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;

import util.TaskExecutor;

/**
 * Holds the database and task executor used for progress updates.
 */
public final class WorkProgressUpdater {

    public static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");

    public final WorkDatabase database;
    public final TaskExecutor taskExecutor;

    public WorkProgressUpdater(
            @NonNull WorkDatabase workDatabase,
            @NonNull TaskExecutor taskExecutor) {

        this.database = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}
