/*
 * Two calls: store a session string, or drop the stored one.
 */
package session;

/**
 * 会话的保存（快速重连用）
 */
public interface Connection {
    void saveSession(String session);

    void clearSession();
}
