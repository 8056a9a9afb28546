package web.bridge;

import com.alibaba.fastjson.JSONObject;

/**
 * H5 桥梁接口处理器接口。
 */
public interface BridgeHandler {
    /**
     * 执行具体的桥梁逻辑。
     *
     * @param host 执行宿主，提供 Activity/WebView。
     * @param action 动作名称。
     * @param json 原始 JSON 请求参数。
     * @param callback H5 回调执行器。
     * @return 执行结果。
     */
    Object execute(BridgeHost host, String action, JSONObject json, BridgeCallback callback);
}
