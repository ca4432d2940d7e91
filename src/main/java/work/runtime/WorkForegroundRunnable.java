/*
 * Decides whether a worker can proceed directly or must first go through a foreground step. The
 * fast path passes null to settableFuture. Otherwise a new future is created, one task is posted
 * to the background executor, and a second task is registered as a listener on that future, on the
 * same executor.
 */
package work.runtime;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.impl.utils.futures.SettableFuture;

import callbacks.FutureListenerRunnable;
import compat.DeviceUtils;
import executors.BackgroundExecutor;
import futures.ListenableFuture;
import runnables.DelegatingRunnable;
import util.TaskExecutor;
import workmodel.WorkSpec;

/**
 * Completes {@link #settableFuture} at once, unless the work is expedited and the
 * foreground step has to run first.
 */
public final class WorkForegroundRunnable implements Runnable {

    public static final String TAG = Logger.tagWithPrefix("WorkForegroundRunnable");

    /**
     * Created together with the runnable and public, so the caller can wait on it. Only the fast
     * path in run touches it directly.
     */
    public final SettableFuture settableFuture = new SettableFuture();

    public final Context context;
    public final WorkSpec workSpec;
    public final ListenableWorker worker;
    public final TaskExecutor taskExecutor;
    public final WorkForegroundUpdater foregroundUpdater;

    public WorkForegroundRunnable(
            @NonNull Context context,
            @NonNull WorkSpec workSpec,
            @NonNull ListenableWorker worker,
            @NonNull WorkForegroundUpdater foregroundUpdater,
            @NonNull TaskExecutor taskExecutor) {

        this.context = context;
        this.workSpec = workSpec;
        this.worker = worker;
        this.foregroundUpdater = foregroundUpdater;
        this.taskExecutor = taskExecutor;
    }

    @Override
    public final void run() {
        // True for non-expedited work, and for expedited work when supportsExpeditedJobs() returns
        // true. Only expedited work on a device where it returns false goes further.
        if (!workSpec.expedited || DeviceUtils.supportsExpeditedJobs()) {
            settableFuture.i(null);
            return;
        }

        // Expedited work: the foreground step and its follow-up run on the background executor.
        ListenableFuture foregroundFuture = new SettableFuture();
        // The FutureListenerRunnable and the DelegatingRunnable both receive this and
        // foregroundFuture, with codes 10 and 11 respectively.
        TaskExecutor taskExecutor = this.taskExecutor;
        ((BackgroundExecutor) taskExecutor.backgroundExecutor).execute(
                new FutureListenerRunnable(this, foregroundFuture, 10, false));
        foregroundFuture.addListener(
                new DelegatingRunnable(this, foregroundFuture, 11, false),
                (BackgroundExecutor) taskExecutor.backgroundExecutor);
    }
}
