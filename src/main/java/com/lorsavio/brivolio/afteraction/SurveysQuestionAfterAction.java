/*
 * Marks a survey question page as done in the local table and posts a store activity event. Both
 * ids come from the request that was sent, not from the server response; the optional UI refresh
 * runs last.
 */
package com.lorsavio.brivolio.afteraction;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.event.StoreActivityEvent;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;

import action.AfterActionHandler;
import db.DbQueryHelper;

public class SurveysQuestionAfterAction implements AfterActionHandler {
    public SurveysQuestionAfterAction() {
    }

    @Override
    public void handleAfterAction(Activity activity, String bizId, String responseStr, NetPostMgr.NetWorkParam netWorkParam, Runnable uiRefreshHandler) {
        DebugLog.debug("SurveysQuestionAfterAction", "handleAfterAction");
        // Needs a non-null netWorkParam whose JSON carries page_guid and bizGuid; responseStr is
        // never read.
        String json = netWorkParam.getJson();
        JSONObject jsonMap = JSON.parseObject(json);
        String page_guid = jsonMap.getString("page_guid");
        String bizGuid = jsonMap.getString("bizGuid");
        // The done flag is set before the event is posted, so listeners reacting to the event see
        // the page as done.
        DbQueryHelper.execute("update get_surveys_question_list set done = 1 where guid = ?", new Object[]{page_guid});
        EventBusUtil.post(new StoreActivityEvent(bizGuid));
        if (uiRefreshHandler != null) {
            uiRefreshHandler.run();
        }
    }
}
