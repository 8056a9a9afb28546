/*
 * Keeps three mutable slots on the shared INSTANCE, set and read through plain accessors with no
 * locking. callback and connection stay null until their setters run.
 */
package core;

import app.util.io.ConsoleLogger;
import session.Connection;
import worker.Logger;
import worker.WorkerCallback;

/**
 * 推送客户端共用的日志、事件回调和会话保存，启动客户端时设置
 */
public final class LogHub {
    public static final LogHub INSTANCE = new LogHub();

    /**
     * Defaults to a ConsoleLogger, so getLogger returns a usable logger before any setLogger call.
     */
    private Logger logger = new ConsoleLogger();
    private WorkerCallback callback;
    private Connection connection;

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public WorkerCallback getCallback() {
        return callback;
    }

    public void setCallback(WorkerCallback callback) {
        this.callback = callback;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }
}
