/*
 * Logs the results of JPush tag, alias and mobile-number operations. Each callback picks the value
 * it concerns and passes it to log, which writes a debug line on success and an error line
 * otherwise. The shared instance holds no state.
 */
package com.lorsavio.lib.im.push.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.lorsavio.utils.DebugLog;

/**
 * 极光推送标签、别名、手机号操作结果的处理：记录结果
 */
public class TagAliasOperatorHelper {
    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        // String.valueOf turns a null tag set into "null" instead of failing.
        log("tags", message, String.valueOf(message.getTags()));
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tags", message, String.valueOf(message.getTags()));
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        log("alias", message, message.getAlias());
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number", message, message.getMobileNumber());
    }

    private void log(String what, JPushMessage message, String value) {
        // An error code of 0 means the operation succeeded. The sequence number links the result
        // to the request that was sent.
        if (message.getErrorCode() == 0) {
            DebugLog.debug("JGPush", what + " success, sequence:" + message.getSequence() + ", value:" + value);
        } else {
            DebugLog.error("JGPush", what + " failed, sequence:" + message.getSequence() + ", errorCode:" + message.getErrorCode());
        }
    }
}
