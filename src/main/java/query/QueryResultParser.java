/*
 * Turns a successful raw response into a QueryResultInfo and hands it to a QueryResultCallback. It
 * then runs the inherited done action and hides the waiting indicator. Callers set a key with
 * setUniqueKey or setKeys and register the listener with setQuerySuccListener before onSucc fires.
 */
package query;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.tool.mvvm.support.ActivityStatus;

import request.RequestStatusHandler;

import callback.SuccessCallback;

public class QueryResultParser extends RequestStatusHandler implements QueryParamSettable {
    public String uniqueKey;
    public String[] keys;

    public QueryResultParser() {
    }

    public QueryResultParser(MutableLiveData<ActivityStatus> statusLiveData) {
        super(statusLiveData);
    }

    public QueryResultCallback querySuccListener;

    @Override
    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey=uniqueKey;
    }

    @Override
    public void setKeys(String... keys) {
        this.keys=keys;
    }

    @Override
    public void setSuccListener(SuccessCallback listener) {
        // Always throws, since results go out as QueryResultInfo and not through the plain success
        // callback.
        throw new RuntimeException("MivaTraResultParser should not use setSuccListener method,try to use setQuerySuccListener");
    }

    public void setQuerySuccListener(QueryResultCallback listener) {
        this.querySuccListener=listener;
    }
    private void notifySuccess( QueryResultInfo result){
        if(this.querySuccListener!=null){
            this.querySuccListener.doWhenSucc(result);
        }
    }


    @Override
    public void onSucc(String result) {
        QueryResultInfo info=new QueryResultInfo();
        try{
            // A unique key takes priority: the whole raw response is stored under it and keys is
            // ignored.
            if(uniqueKey!=null){
                info.setUniqueKey(this.uniqueKey);
                info.putResult(uniqueKey,result);
            }else{
                JSONObject resultJson= JSON.parseObject(result);
                if(resultJson!=null){
                    // If keys is null or empty, nothing is stored and the listener gets an empty
                    // info.
                    if(keys!=null && keys.length>0){
                        // Each key copies that JSON field as a string and also becomes the info's
                        // unique key, so the last key wins. For keys a and b with body
                        // {"a":1,"b":"x"}, the info holds a as "1" and b as "x", with unique key
                        // b.
                        for(String key:keys){
                            info.setUniqueKey(key);
                            info.putResult(key,resultJson.getString(key));
                        }
                    }
                }
            }
        }catch (Exception e){
            // A parse failure is only printed. The listener below is still notified with whatever
            // was filled in, possibly nothing.
            e.printStackTrace();
        }
        notifySuccess(info);
        if(doneAction!=null){
            doneAction.run();
        }
        // The wait indicator is hidden only when the loading flag is false and a status LiveData
        // was supplied.
        if(!loading){
            if(statusLiveData!=null){
                statusLiveData.setValue(new ActivityStatus(ActivityStatus.TYPE_HIDE_WAIT));
            }
        }

    }

}
