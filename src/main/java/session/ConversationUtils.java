/*
 * A plain mutable holder with public fields and two setters that do no checks; heartbeat starts at
 * 0, cipher and bindUser at null.
 */
package session;

/**
 * 一条推送连接的会话状态：心跳间隔、会话密钥、绑定的用户
 */
public final class ConversationUtils {
    public int heartbeat;
    public Object cipher;
    public String bindUser;

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }

    public void setCipher(Object cipher) {
        this.cipher = cipher;
    }
}
