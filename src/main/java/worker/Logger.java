/*
 * A logging interface with an on/off switch. Each level takes a format string and arguments, and
 * error also takes a Throwable.
 */
package worker;

public interface Logger {
    void setEnabled(boolean enabled);
    void error(Throwable e, String format, Object... argv);
    void warn(String format, Object... argv);
    void info(String format, Object... argv);
    void debug(String format, Object... argv);
}
