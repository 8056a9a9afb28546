/*
 * Deletes one row from a local table after a post: the JSON payload's "code" field names the table
 * and its "guid" field picks the row. The work runs off the UI thread, and every path ends by
 * running the continuation back on the UI thread.
 */
package com.lorsavio.lib.net.afteraction;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.net.util.NetPostMgr;

import action.AfterActionHandler;
import db.DbQueryHelper;

public class DeleteDbAfterAction implements AfterActionHandler {
    @Override
    public void handleAfterAction(final Activity activity,String actionPath,String gourpPath,final NetPostMgr.NetWorkParam param,
                                  final Runnable runnable) {
        // AsyncTask.execute runs the body on AsyncTask's default executor, away from the main
        // thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
               final String json = param.getJson();
               if(TextUtils.isEmpty(json)){
                   notifyEnd(activity, runnable);
                   return;
               }
               try {
               // A parse failure throws a runtime exception, which the catch below swallows before
               // notifying.
               JSONObject object = JSON.parseObject(json);
               String tableName = object.getString("code");
               if(TextUtils.isEmpty(tableName)){
                   notifyEnd(activity, runnable);
                   return;
               }
               // 获取guid
               final String guid = object.getString("guid");
               // 执行sql
               String sql = "delete from "+quoteIdentifier(tableName)+" where guid=?";
               // The guid is bound as a parameter, while the table name cannot be bound and is
               // quoted instead; an absent "guid" is bound as null.
               DbQueryHelper.execSql(sql,new Object[]{guid});
               } catch (RuntimeException e) {
                   // Nothing is deleted; the caller is still notified below.
               }
               notifyEnd(activity, runnable);
            }
        });
    }

    /**
     * Wraps a name in double quotes and doubles any inner quote, e.g. order"s becomes "order""s".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * The activity must be non-null, since the continuation is posted to its UI thread.
     */
    private void notifyEnd(Activity activity,final Runnable runnable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(runnable != null){
                    runnable.run();
                }
            }
        });
    }
}
