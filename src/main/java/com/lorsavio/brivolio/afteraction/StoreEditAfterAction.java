/*
 * After a customer is edited, writes the code returned by the server into the local store_info row
 * matching the returned guid, then runs the optional UI refresh callback.
 */
package com.lorsavio.brivolio.afteraction;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;

import action.AfterActionHandler;
import db.DbQueryHelper;

/**
 * 客户编辑后置处理类
 */
public class StoreEditAfterAction implements AfterActionHandler {

    @Override
    public void handleAfterAction(Activity activity, String bizId, String responseStr, NetPostMgr.NetWorkParam netWorkParam, Runnable uiRefreshHandler){
        DebugLog.debug("StoreEditAfterAction", "handleAfterAction");
        if(!TextUtils.isEmpty(responseStr)){
            JSONObject resultParamMap = JSON.parseObject(responseStr);
            String guid = resultParamMap.getString("guid");
            String code = resultParamMap.getString("code");
            // Both guid and code must be non-empty before the row is touched, and the creator name
            // is left as it was; an empty response or a missing field skips the update but still
            // refreshes.
            if(!TextUtils.isEmpty(guid) && !TextUtils.isEmpty(code)) {
                DbQueryHelper.execute("update store_info set code = ? where guid = ?", new Object[]{code, guid});
            }
        }
        if(uiRefreshHandler != null){
            uiRefreshHandler.run();
        }
    }
}
