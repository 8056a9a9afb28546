/*
 * Exposes database calls to page JavaScript through JavascriptInterface methods. Each method hands
 * SQL and arguments to DbQueryHelper and returns its result as a boolean or a JSON string. The two
 * batch methods first parse a JSON string into SQL text and per-statement argument arrays. Any
 * parse error makes them return false before the database is touched.
 */
package com.lorsavio.lib.common.html.plugin;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.JsonUtils;
import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileMethod_Database {
	public BaseActivity activity;
	public WebView webView;
	
	public MobileMethod_Database(BaseActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}
	@JavascriptInterface
	public String execQuery(String sql, String[] selectionArgs) {
		DebugLog.debug("MobileMethod_Database", "execQuery");
		// Query rows come back as a list of column maps, which are serialized to a JSON array
		// string for the page.
		List<Map<String, Object>> result = DbQueryHelper.query(sql, selectionArgs);
		return JsonUtils.listToJsonString(result);
	}
	
	@JavascriptInterface
	public boolean execSql(String sql, String[] values) {
		DebugLog.debug("MobileMethod_Database", "execSql");
		Boolean isSuccess = DbQueryHelper.execSql(sql, values);
		return isSuccess;
	}
	
	//多条SQL语句同时执行
    @JavascriptInterface
	public boolean execMultiSqls(String sqlvalues) {
		DebugLog.debug("MobileMethod_Database", "execMultiSqls");
		Boolean isSuccess = false;
		List<String> sqlList = new ArrayList<String>();
		List<Object[]> values = new ArrayList<Object[]>();
		
		try {
			// Expected input is an array of objects, for example [{"sql":"...","value":[1,"a"]}].
			// Each object adds one SQL string and one argument array at the same list index.
			JSONArray jsarray = new JSONArray(sqlvalues);
			int sqlNum = jsarray.length();
			
			for(int i=0; i<sqlNum; i++) {
				// A non-object entry makes the cast or the getString call throw, so the whole
				// batch returns false.
				JSONObject jsob = (JSONObject) jsarray.opt(i);
				sqlList.add(jsob.getString("sql"));
				JSONArray opr = jsob.getJSONArray("value");
				int oprLen = opr.length();
				Object[] oprv = new Object[oprLen];
				for(int j=0; j<oprLen; j++) {
					oprv[j] = opr.get(j);
				}
				values.add(oprv);
			}
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		
		// sqlList and values have equal length, and the entry at index i holds the arguments for
		// statement i.
		isSuccess = DbQueryHelper.execMultiSqls(sqlList, values);
		
		return isSuccess; 
	}
    
	//多条SQL语句同时执行，仅用来处理sql是相同的，执行多次（即sql替换的参数不同）
    @JavascriptInterface
	public boolean execSimpleMultiSqls(String sqlvalues) {
		DebugLog.debug("MobileMethod_Database", "execMultiSqls");
		Boolean isSuccess = false;
		String sql  = null;
		List<Object[]> values = new ArrayList<Object[]>();
		try {
			// Expected input is one object with a single sql and a values array of arrays. For
			// example, {"sql":"...","values":[[1],[2]]} runs the statement twice.
			JSONObject jsob = new JSONObject(sqlvalues);
			
			sql = jsob.getString("sql");
			JSONArray jsarray = jsob.getJSONArray("values");
			int sqlNum = jsarray.length();
			
			for(int i=0; i<sqlNum; i++) {
				JSONArray opr = (JSONArray)jsarray.opt(i);
				int oprLen = opr.length();
				Object[] oprv = new Object[oprLen];
				for(int j=0; j<oprLen; j++) {
					oprv[j] = opr.get(j);
				}
				values.add(oprv);
			}
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		isSuccess = DbQueryHelper.execBatch(sql, values);
		return isSuccess; 
	}
    
	@JavascriptInterface
	public String getUniqueResult(String sql, String[] selectionArgs) {
		DebugLog.debug("MobileMethod_Database", "getUniqueResult");
		Map<String, Object> map =  DbQueryHelper.queryUnique(sql, selectionArgs);
		return JsonUtils.mapToJsonString(map);
	}
}
