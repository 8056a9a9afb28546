package com.lorsavio.lib.tool.util;

import android.os.AsyncTask;

/**
 * 在后台线程池上执行一个任务
 */
public class RunnableTask {
    private final Runnable runnable;

    public RunnableTask(Runnable runnable) {
        this.runnable = runnable;
    }

    public void executeTask() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    /** One at a time, in the order given (AsyncTask's serial executor): the push receiver's messages are handled in the order they came. */
    public void execute() {
        AsyncTask.SERIAL_EXECUTOR.execute(runnable);
    }
}
