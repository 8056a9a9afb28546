/*
 * Exposes SQL execution to page JavaScript by passing calls on to SqlExecutor and returning a
 * boolean or JSON text. Single statements and queries pass the SQL and its string parameters
 * straight through. The two batch methods first parse JSON into SQL strings and parameter rows,
 * and they return false without running anything if parsing fails. Query results are turned into
 * JSON with JsonUtils: a list of column-to-value maps for execQuery and a single value for
 * getUniqueResult.
 */
package com.lorsavio.lib.core.html.plugin;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.database.SqlExecutor;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileMethod_Database {

    private final static String TAG = "MobileMethod_Database";
    private BaseActivity mActivity;
    private WebView mWebView;

    public MobileMethod_Database(BaseActivity activity, WebView webView){
        mActivity = activity;
        mWebView = webView;
    }

    @JavascriptInterface
    public boolean execSql(String sql, String[] values){
        Logger.log(TAG,"execSql");
        boolean sucess = SqlExecutor.execSql(sql,values);
        return sucess;
    }

    /**
     * Expects a JSON array of objects, each with "sql" and a "value" array, for example
     * [{"sql":"insert into t values(?)","value":[1]}]. Each object yields sqlList[i] and
     * valuesList[i] at the same index.
     */
    @JavascriptInterface
    public boolean execMultiSqls(String sqlArrayStr){
        Logger.log(TAG,"execMultiSqls");
        List<String> sqlList = new ArrayList<String>();
        List<Object[]> valuesList = new ArrayList<Object[]>();

        try {
            JSONArray jsonArray = new JSONArray(sqlArrayStr);
            for(int i = 0,len = jsonArray.length();i < len;i ++){
                // A non-object element makes this cast throw, and so does a missing "sql" or
                // "value" key; the catch below turns either case into false.
                JSONObject sqlObj = (JSONObject) jsonArray.opt(i);
                sqlList.add(sqlObj.getString("sql"));
                JSONArray values = sqlObj.getJSONArray("value");
                Object[] valueLine = new Object[values.length()];
                for(int j = 0;j < valueLine.length;j ++){
                    // Values keep their JSON types (numbers, strings, booleans, nested JSON) and
                    // are not turned into strings.
                    valueLine[j] = values.get(j);
                }
                valuesList.add(valueLine);
            }
        }catch (Exception e){
            // Any parse failure drops the whole batch before SqlExecutor is called, so none of its
            // statements run.
            e.printStackTrace();
            return false;
        }

        boolean sucess = SqlExecutor.execMultiSqls(sqlList,valuesList);
        return sucess;
    }

    @JavascriptInterface
    public boolean execSimpleMultiSqls(String simpleSqlArrayStr){
        Logger.log(TAG,"execMultiSqls");
        List<Object[]> valuesList = new ArrayList<Object[]>();
        String sql = null;
        try {
            JSONObject sqlObj = new JSONObject(simpleSqlArrayStr);
            sql = sqlObj.getString("sql");
            JSONArray jsonArray = sqlObj.getJSONArray("values");
            for(int i = 0,len = jsonArray.length();i < len;i ++){
                JSONArray values = (JSONArray) jsonArray.opt(i);
                Object[] valueLine = new Object[values.length()];
                for(int j = 0;j < valueLine.length;j ++){
                    valueLine[j] = values.get(j);
                }
                valuesList.add(valueLine);
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        boolean sucess = SqlExecutor.execMultiSqls(sql,valuesList);
        return sucess;
    }

    @JavascriptInterface
    public String execQuery(String sql, String[] values){
        Logger.log(TAG,"execQuery");
        List<Map<String, String>> dataList = SqlExecutor.query(sql, values);
        // Each row arrives as a map from column name to string value, so the page receives a JSON
        // array of objects.
        String resultStr = JsonUtils.toJson(dataList);
        return resultStr;
    }

    @JavascriptInterface
    public String getUniqueResult(String sql, String[] values){
        Logger.log(TAG,"getUniqueResult");
        String data = SqlExecutor.uniqueQuery(sql,values);
        // The single value is encoded as one JSON value, not wrapped in an array or an object.
        String resultStr = JsonUtils.toJsonValue(data);
        return resultStr;
    }

}
