/*
 * Runs an AsyncTask with its typed arguments; implementations choose how it is executed.
 */
package com.torvonix.myzxing.common.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
    <T>void execute(AsyncTask<T, ?, ?> task, T... args);
}
