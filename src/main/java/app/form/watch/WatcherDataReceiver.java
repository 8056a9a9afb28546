/*
 * Single callback through which an implementer receives a result string.
 */
package app.form.watch;

/**
 * 接受watch的返回状态赋值控件
 */
public interface WatcherDataReceiver {
    void setWatcherData(String result);
}
