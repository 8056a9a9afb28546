/*
 * Has no state beyond the one eagerly built instance that getInstance returns.
 */
package core;

/**
 * 推送消息应答的管理（单例）
 */
public final class AckManager {
    private static final AckManager instance = new AckManager();

    public static AckManager getInstance() {
        return instance;
    }
}
