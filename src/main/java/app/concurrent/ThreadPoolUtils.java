package app.concurrent;

import java.util.concurrent.ExecutorService;

public final class ThreadPoolUtils {

    private ThreadPoolUtils() {
    }

    /** Stops the pool: tasks already queued still run, new ones are refused. */
    public static void shutdown(ExecutorService executor) {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }
}
