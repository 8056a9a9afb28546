/*
 * Turns a saved session into a JSON string with fastjson: sessionId and expireTime are always
 * written, and key and iv as Base64 text only when cipher is a CipherKey; any other cipher value,
 * or null, is left out.
 */
package bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

import crypto.CipherKey;

/**
 * 保存下来的会话（快速重连用）：会话 id、过期时间和会话密钥
 */
public final class BindUserInfo {
    public String sessionId;
    public long expireTime;
    public Object cipher;

    public static String encode(BindUserInfo info) {
        JSONObject json = new JSONObject();
        json.put("sessionId", info.sessionId);
        json.put("expireTime", info.expireTime);
        if (info.cipher instanceof CipherKey) {
            CipherKey key = (CipherKey) info.cipher;
            json.put("key", Base64.getEncoder().encodeToString(key.key));
            json.put("iv", Base64.getEncoder().encodeToString(key.iv));
        }
        return JSON.toJSONString(json);
    }
}
