/*
 * Updates the row whose guid matches the payload's "guid" in the table named by "code", setting
 * each key of "data" to its value. The work runs off the UI thread and never creates tables. Every
 * path ends by running the continuation on the UI thread.
 */
package com.lorsavio.lib.net.afteraction;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.net.util.NetPostMgr;

import java.util.Set;

import action.AfterActionHandler;
import db.DbQueryHelper;

public class UpdateDbAfterAction implements AfterActionHandler {
    @Override
    public void handleAfterAction(final Activity activity,String actionPath,String gourpPath,final NetPostMgr.NetWorkParam param,
                                  final Runnable runnable) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
               final String json = param.getJson();
               if(TextUtils.isEmpty(json)){
                   notifyEnd(activity, runnable);
                   return;
               }
               try {
               JSONObject object = JSON.parseObject(json);
               String path = object.getString("code");
               if(TextUtils.isEmpty(path)){
                   notifyEnd(activity, runnable);
                   return;
               }
               // 获取data
                final JSONObject data = object.getJSONObject("data");
                // An empty data object would leave "set" with no assignments, so the update is
                // skipped.
                if(data == null || data.isEmpty()){
                    notifyEnd(activity, runnable);
                    return;
                }
                // 获取guid
                final String guid = object.getString("guid");
                StringBuilder sqlBuilder = new StringBuilder();
                // Columns are taken from the data keys as they are; there is no check against the
                // table's schema here.
                Object[] values = UpdateDbAfterAction.this.prepareSqlValues(path,guid, data, sqlBuilder);
                // 执行sql
                DbQueryHelper.execSql(sqlBuilder.toString(),values);
                } catch (RuntimeException e) {
                    // Nothing is updated; the caller is still notified below.
                }

                notifyEnd(activity, runnable);
            }
        });



    }

    /**
     * E.g. data {name:"x", qty:2} and guid g give update "t" set "name"=?,"qty"=? where guid=?
     * with values ["x", 2, g], in keySet order.
     */
    private Object[] prepareSqlValues(String path, String guid, JSONObject data, StringBuilder sqlBuilder) {
        sqlBuilder.append("update ").append(quoteIdentifier(path));
        sqlBuilder.append(" set ");
        // 最后一个位置放guid
        Object[] values = new Object[data.size() + 1];
        int i=0;
        Set<String> keys = data.keySet();
        for (String key : keys) {
            // 字段加入sql
            sqlBuilder.append(quoteIdentifier(key)).append("=").append("?,");
            // 字段值加入values
            values[i++] = data.get(key);
        }
        // 去掉最后一个逗号
        sqlBuilder.deleteCharAt(sqlBuilder.length()-1).append(" where guid=?");
        values[i] = guid;
        return values;
    }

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
