/*
 * Writes timestamped log lines, tagged mpush, to standard out for debug and info and to standard
 * error for warn and error. Nothing is printed until setEnabled(true) is called. Each message is
 * used as a printf format with the given args.
 */
package app.util.io;

import worker.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 控制台日志
 *
 */
public final class ConsoleLogger implements Logger {

    public final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * Starts disabled, so the logger is silent by default.
     */
    public boolean enabled = false;

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void debug(String message, Object... args) {
        // The message is joined into the format string itself, so any '%' in it is read as a
        // format specifier.
        if (enabled)
            System.out.printf(timeFormat.format(new Date()) + " [I] [mpush] " + message + "\n", args);
    }

    @Override
    public void info(String message, Object... args) {
        if (enabled)
            System.out.printf(timeFormat.format(new Date()) + " [D] [mpush] " + message + "\n", args);
    }

    @Override
    public void warn(String message, Object... args) {
        if (enabled)
            System.err.printf(timeFormat.format(new Date()) + " [W] [mpush] " + message + "\n", args);
    }

    @Override
    public void error(Throwable error, String message, Object... args) {
        // The stack trace is printed after the line and only while the logger is enabled.
        if (enabled) {
            System.err.printf(timeFormat.format(new Date()) + " [E] [mpush] " + message + "\n", args);
            error.printStackTrace();
        }
    }
}
