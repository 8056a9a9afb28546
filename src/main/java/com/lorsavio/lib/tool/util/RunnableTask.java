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

    public void execute() {
        executeTask();
    }
}
