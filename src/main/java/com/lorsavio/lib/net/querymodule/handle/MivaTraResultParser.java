/*
 * Turns a raw network response into a QueryResultInfo and hands it to the QueryResultCallback set
 * through setQuerySuccListener, not to the inherited success handler. If a single unique key was
 * set, the whole response is stored under it; otherwise the response is parsed as JSON and only
 * the keys given to setKeys are copied over. After notifying, it runs the inherited
 * finallyCallback and closes the wait dialog unless keepWaitDialog is set.
 */
package com.lorsavio.lib.net.querymodule.handle;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.net.handle.NetResultParser;

import query.QueryParamSettable;
import query.QueryResultCallback;
import callback.SuccessCallback;

public class MivaTraResultParser extends NetResultParser implements QueryParamSettable{
	public QueryResultCallback querySuccListener;
	public String [] uniqueKeys;
	public String uniqueKey;
	
	public MivaTraResultParser(Context context) {
		super(context);
	}
	
	@Override
	public void setUniqueKey(String key) {
		this.uniqueKey = key;
	}
	
	@Override
	public void setKeys(String... keys) {
		uniqueKeys = keys;
	}
	
	@Override
	public void setSuccHandler(SuccessCallback succHandler) {
		// Always fails, so a caller that registers a plain SuccessCallback learns at once that
		// results arrive only through setQuerySuccListener.
		throw new RuntimeException("MivaTraResultParser should not use setSuccListener method,"
				+ "try to use setQuerySuccListener");
	}

	public final void notifyQuerySucc(QueryResultInfo info) {
		if(querySuccListener!=null){
			querySuccListener.doWhenSucc(info);
		}
	}

	public void setQuerySuccListener(QueryResultCallback querySuccListener) {
		this.querySuccListener = querySuccListener;
	}
	
	@Override
	public void onSucc(String result){
		QueryResultInfo info=new QueryResultInfo();
		try{
			// A single unique key takes priority over the key list, and the response is stored
			// unparsed.
			if(uniqueKey!=null){
				info.setUniqueKey(uniqueKey);
				info.putResult(uniqueKey, result);
			}else{
				JSONObject jobj=JSON.parseObject(result);
				// A null parse, null key list or empty key list leaves info empty but still
				// reaches the notification below.
				if(jobj!=null && uniqueKeys!=null && uniqueKeys.length>0){
					for(String ukey:uniqueKeys){
						info.setUniqueKey(ukey);
						info.putResult(ukey, jobj.getString(ukey));
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		notifyQuerySucc(info);
		if(finallyCallback!=null){
			finallyCallback.run();
		}
		if(!keepWaitDialog)
			AbstractBasicActivity.closeWaitDialog(context);
	}
}
