/*
 * Writes the payload's "data" object as one row into the local table named by "code", off the UI
 * thread. If the table exists, only its current columns are filled, each from the data value with
 * the same name. If it does not exist, it is created first with one text column per data key.
 * Every path, including empty input and runtime failures, ends by running the continuation on the
 * UI thread.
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

public class InsertDbAfterAction implements AfterActionHandler {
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
                if(data == null){
                    notifyEnd(activity, runnable);
                    return;
                }
                // 查询数据库是否存在表
                if(DbQueryHelper.hasTable(path)){
                    // 存在表
                    // 查出表的字段
                    Set<String> columns = DbQueryHelper.getColumns(path);
                    // prepareSqlValues strips its last character as a trailing comma, so it needs
                    // at least one column to build valid SQL.
                    if(columns.isEmpty()){
                        // 表没有字段，直接执行下一步
                        notifyEnd(activity, runnable);
                        return;
                    }
                    // 插入数据
                    StringBuilder sqlBuilder = new StringBuilder();
                    // Data keys with no matching column are ignored, and columns absent from data
                    // get null; e.g. columns {name, age} with data {name:"a", x:1} inserts ("a",
                    // null).
                    Object[] values = InsertDbAfterAction.this.prepareSqlValues(path, columns, data, sqlBuilder,null);
                    DbQueryHelper.execSql(sqlBuilder.toString(),values);
                }else{
                    // 不存在表
                    if(data.isEmpty()){
                        // An empty data object would leave both statements with no columns.
                        notifyEnd(activity, runnable);
                        return;
                    }
                    StringBuilder createTableSql = new StringBuilder();
                    StringBuilder insertSql = new StringBuilder();
                    // data.keySet() fixes the column order for both the CREATE and INSERT
                    // statements and for the values array, so all three stay aligned.
                    Object[] values = InsertDbAfterAction.this.prepareSqlValues(path, data.keySet(), data,insertSql,createTableSql);
                    // 创建表
                    DbQueryHelper.execSql(createTableSql.toString(),null);
                    // 插入数据
                    DbQueryHelper.execSql(insertSql.toString(),values);
                }
                } catch (RuntimeException e) {
                    // Nothing is written; the caller is still notified below.
                }
                notifyEnd(activity, runnable);
            }
        });



    }

    /**
     * Builds the insert, and the create statement as well when createTableSql is non-null, in one
     * pass; e.g. path t with columns [a, b] gives insert into "t" ("a","b") values(?,?) and CREATE
     * TABLE "t" ("a" text,"b" text), returning values [data.a, data.b].
     */
    private Object[] prepareSqlValues(String path, Set<String> columns, JSONObject data, StringBuilder sqlBuilder,
                                 StringBuilder createTableSql) {
        StringBuilder placeHolders = new StringBuilder();
        if(createTableSql != null){
            createTableSql.append("CREATE TABLE ").append(quoteIdentifier(path)).append(" (");
        }
        sqlBuilder.append("insert into ").append(quoteIdentifier(path)).append(" (");
        // One slot per column, matching the placeholders in the same order.
        Object[] values = new Object[columns.size()];
        int i=0;
        for (String column : columns) {
            if(createTableSql != null){
                createTableSql.append(quoteIdentifier(column)).append(" text,");
            }
            // 字段加入sql
            sqlBuilder.append(quoteIdentifier(column)).append(",");
            placeHolders.append("?").append(",");
            // 字段值加入values
            values[i++] = data.get(column);
        }
        // 去掉最后一个逗号
        if(createTableSql!=null) createTableSql.deleteCharAt(createTableSql.length()-1).append(")");
        // Drops the trailing comma left by the loop.
        sqlBuilder.deleteCharAt(sqlBuilder.length()-1).append(")");
        sqlBuilder.append(" values(");
        placeHolders.deleteCharAt(placeHolders.length()-1).append(")");
        sqlBuilder.append(placeHolders.toString());
        return values;
    }

    /**
     * Quotes an identifier by wrapping it in double quotes and doubling any inner quote.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Posts the continuation to the activity's UI thread; a null runnable is skipped.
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
