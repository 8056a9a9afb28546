/*
 * One call, handshake, with no arguments and no result.
 */
package worker;

/**
 * 推送客户端连接的生命周期：握手建立会话
 */
public interface ConnectionLifecycle {
    void handshake();
}
