/*
 * After a customer is added, copies the guid and code from the server response into the local
 * store_info row and stamps the current user as creator, then runs the UI refresh callback if one
 * was given.
 */
package com.lorsavio.brivolio.afteraction;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;

import action.AfterActionHandler;
import db.DbQueryHelper;

/**
 * 客户新增后置处理类
 */
public class StoreAddAfterAction implements AfterActionHandler {

    @Override
    public void handleAfterAction(Activity activity, String bizId, String responseStr, NetPostMgr.NetWorkParam netWorkParam, Runnable uiRefreshHandler){
        DebugLog.debug("StoreAddAfterAction", "handleAfterAction");
        // An empty response skips the update, but the refresh still runs; absent guid or code
        // fields reach the update as null.
        if(!TextUtils.isEmpty(responseStr)){
            JSONObject resultParamMap = JSON.parseObject(responseStr);
            String guid = resultParamMap.getString("guid");
            String code = resultParamMap.getString("code");
            DbQueryHelper.execute("update store_info set code = ?,create_name=? where guid = ?",new Object[]{code,BaseApplication.getUserName(),guid});
        }
        if(uiRefreshHandler != null){
            uiRefreshHandler.run();
        }
    }
}
