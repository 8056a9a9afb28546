/*
 * Sends the locally stored page run durations to the server in one request on a background pool
 * thread. It deletes them only after the server answers with state 1. On any failure the rows stay
 * in the table and go out again on the next call.
 */
package com.lorsavio.lib.common.util;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.common.bean.RunDuration;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.util.NetPostMgr;

import java.util.List;

import db.DbQueryHelper;

/**
 * 页面运行时长（表statis_run_duration）的上传
 */
public abstract class Util4DurationTimes {

    /**
     * 后台上传尚未上传的运行时长，成功后清空本地记录
     */
    public static void uploadRunDurations(Context context) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Ordering by rowid makes the rows sent the oldest ones, and the delete below
                // removes rows by that same order and count.
                List<RunDuration> rows = DbQueryHelper.queryList(RunDuration.class, "select * from " + RunDuration.tabname + " order by rowid", null);
                if (rows == null || rows.isEmpty()) {
                    return;
                }
                JSONObject jo = new JSONObject();
                jo.put("tenantId", BaseApplication.getTenantId());
                jo.put("empGuid", BaseApplication.getUserGuid());
                jo.put("durations", JSON.toJSON(rows));
                NetPostMgr.ResponseInfo res = NetWorkMgr.INSTANCE.execCloudInterfaceSync("app-service/log/v1/run-duration", jo);
                if (res != null && res.getState() == 1) {
                    // Deletes only as many of the oldest rows as were sent. For example, if 5 rows
                    // are sent while 2 more are inserted meanwhile, the 5 lowest rowids go and the
                    // 2 added later wait for the next upload.
                    DbQueryHelper.execSql("delete from " + RunDuration.tabname + " where rowid in (select rowid from "
                            + RunDuration.tabname + " order by rowid limit ?)", new Object[]{rows.size()});
                }
            }
        });
    }
}
