/*
 * Pairs session ids with callbacks in a ConcurrentHashMap that add fills and onResponse drains.
 */
package core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已发出、等待服务端应答的请求（按 sessionId），应答到达时执行其回调
 */
public final class ResponseManager {
    private static final ResponseManager instance = new ResponseManager();
    private final Map<Integer, Runnable> pending = new ConcurrentHashMap<>();

    public static ResponseManager getInstance() {
        return instance;
    }

    public void add(int sessionId, Runnable onResponse) {
        // Adding an id a second time replaces the earlier callback, which then never runs.
        pending.put(sessionId, onResponse);
    }

    public void onResponse(int sessionId) {
        // Removing first makes each callback run at most once; an unknown or repeated id is
        // ignored.
        Runnable callback = pending.remove(sessionId);
        if (callback != null) {
            callback.run();
        }
    }
}
